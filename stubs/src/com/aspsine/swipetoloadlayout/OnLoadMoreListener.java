// Stand-in for the unserved SwipeToLoadLayout library, written from the app's callers.
package com.aspsine.swipetoloadlayout;

/** Told when SwipeToLoadLayout enters the loading-more state. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
