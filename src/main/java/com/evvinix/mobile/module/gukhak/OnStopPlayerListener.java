/*
 * Callback with one method that asks its implementer to stop a player.
 */
package com.evvinix.mobile.module.gukhak;

public interface OnStopPlayerListener {
    void stopPlayer();
}
