// Stand-in for the unserved SwipeToLoadLayout library, written from the app's callers.
package com.aspsine.swipetoloadlayout;

/** Told when SwipeToLoadLayout enters the refreshing state. */
public interface OnRefreshListener {
    void onRefresh();
}
