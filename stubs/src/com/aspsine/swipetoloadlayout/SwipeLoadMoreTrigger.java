// Stand-in for the unserved SwipeToLoadLayout library, written from the app's callers.
package com.aspsine.swipetoloadlayout;

/** Implemented by the footer view; called when loading more starts. */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
