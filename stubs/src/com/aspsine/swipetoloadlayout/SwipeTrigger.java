// Stand-in for the unserved SwipeToLoadLayout library, written from the app's callers.
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by a header or footer view of SwipeToLoadLayout to follow the pull gesture.
 */
public interface SwipeTrigger {
    /**
     * The user is pulling. offset is how far in pixels the header or footer is pulled into view;
     * pastThreshold is true when letting go now starts refreshing or loading.
     */
    void onMove(int offset, boolean pastThreshold);

    /** Back to idle: the pull was let go too early, or refreshing or loading finished. */
    void onReset();
}
