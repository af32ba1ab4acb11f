// Stand-in for the unserved SwipeToLoadLayout library, written from the app's callers.
package com.aspsine.swipetoloadlayout;

/** Implemented by the header view; called when refreshing starts. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
