/*
 * Callback with one method that asks its implementer to refresh its questions.
 */
package com.evvinix.mobile.module.gukhak;

public interface RefreshAskListener {
    void refreshAsk();
}
