// Stand-in for the unserved SwipeToLoadLayout library, written from the app's callers.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Pull-to-refresh and pull-to-load-more container.
 *
 * <p>Children are found by id name: {@code swipe_refresh_header}, {@code swipe_target} and
 * {@code swipe_load_more_footer}. Without those ids a child implementing SwipeRefreshTrigger is
 * the header, one implementing SwipeLoadMoreTrigger the footer, and the first other child the
 * target. Only the target is required.
 *
 * <p>The target fills the layout (per its layout params). The header sits just above the top
 * edge and the footer just below the bottom edge, so both are hidden until pulled in. While
 * refreshing the target is pushed down by the header's height; while loading more it is pushed
 * up by the footer's height.
 *
 * <p>Refreshing starts when the target is at its top and is pulled down past the header's height,
 * or on {@link #setRefreshing(boolean) setRefreshing(true)}. Loading more starts when the target
 * is at its end and is pulled up past the footer's height, when the user scrolls a RecyclerView
 * target to its end, or on {@link #setLoadingMore(boolean) setLoadingMore(true)}. Each is ignored
 * while its kind is disabled, and each lasts until set back to false.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final String ID_HEADER = "swipe_refresh_header";
    private static final String ID_TARGET = "swipe_target";
    private static final String ID_FOOTER = "swipe_load_more_footer";

    /** Finger travel to view travel while pulling. */
    private static final float DRAG_RATE = 0.5f;
    /** Pull distance that triggers when there is no header or footer to measure, in dp. */
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private int mResolvedChildCount = -1;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private float mDownX;
    private float mDownY;
    /** A child asked this layout not to intercept the current gesture. */
    private boolean mChildDisallowedIntercept;
    private float mDragStartY;
    /** 1 while pulling the header down, -1 while pulling the footer up, 0 otherwise. */
    private int mDragDirection;
    private int mDragOffset;
    /** The vertical offset the children are currently placed with. */
    private int mAppliedOffset;

    private RecyclerView mWatchedRecyclerView;
    private final RecyclerView.OnScrollListener mEndScrollListener = new RecyclerView.OnScrollListener() {
        private boolean mUserScrolled;
        private boolean mScrolledDown;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mUserScrolled = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Only a user scroll that moved towards the end counts, not a programmatic one.
                if (mUserScrolled && mScrolledDown && !recyclerView.canScrollVertically(1)
                        && !mRefreshing && !mLoadingMore) {
                    setLoadingMore(true);
                }
                mUserScrolled = false;
                mScrolledDown = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                mScrolledDown = true;
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * true starts refreshing (shows the header and calls the OnRefreshListener) unless refresh is
     * disabled or already running; false ends it and hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        ensureChildren();
        if (refreshing) {
            if (mRefreshing || !mRefreshEnabled) {
                return;
            }
            mRefreshing = true;
            if (mHeaderView instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeaderView).onRefresh();
            }
            applyOffset();
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (mRefreshing) {
            mRefreshing = false;
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onReset();
            }
            applyOffset();
        }
    }

    /**
     * true starts loading more (shows the footer and calls the OnLoadMoreListener) unless load
     * more is disabled or already running; false ends it and hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        ensureChildren();
        if (loadingMore) {
            if (mLoadingMore || !mLoadMoreEnabled) {
                return;
            }
            mLoadingMore = true;
            if (mFooterView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
            }
            applyOffset();
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (mLoadingMore) {
            mLoadingMore = false;
            if (mFooterView instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooterView).onReset();
            }
            applyOffset();
        }
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resolveChildren();
    }

    private void ensureChildren() {
        if (mResolvedChildCount != getChildCount()
                || (mTargetView != null && mTargetView.getParent() != this)) {
            resolveChildren();
        }
    }

    private void resolveChildren() {
        View header = null;
        View target = null;
        View footer = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            String name = idName(child);
            if (ID_HEADER.equals(name)) {
                header = child;
            } else if (ID_TARGET.equals(name)) {
                target = child;
            } else if (ID_FOOTER.equals(name)) {
                footer = child;
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == header || child == target || child == footer) {
                continue;
            }
            if (header == null && child instanceof SwipeRefreshTrigger) {
                header = child;
            } else if (footer == null && child instanceof SwipeLoadMoreTrigger) {
                footer = child;
            } else if (target == null) {
                target = child;
            }
        }
        mHeaderView = header;
        mTargetView = target;
        mFooterView = footer;
        mResolvedChildCount = count;

        RecyclerView recyclerView = target instanceof RecyclerView ? (RecyclerView) target : null;
        if (recyclerView != mWatchedRecyclerView) {
            if (mWatchedRecyclerView != null) {
                mWatchedRecyclerView.removeOnScrollListener(mEndScrollListener);
            }
            mWatchedRecyclerView = recyclerView;
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(mEndScrollListener);
            }
        }
    }

    private String idName(View child) {
        int id = child.getId();
        if (id == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureChildren();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int marginsX = marginLeft(child) + marginRight(child);
            int marginsY = marginTop(child) + marginBottom(child);
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding + marginsX, lp.width);
            if (child == mHeaderView || child == mFooterView) {
                int childHeightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding + marginsY, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + marginsX);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + marginsY);
            }
        }
        int width = Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth());
        int height = Math.max(contentHeight + verticalPadding, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureChildren();
        int offset = currentOffset();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = getPaddingLeft() + marginLeft(child);
            int childTop;
            if (child == mHeaderView) {
                childTop = top + offset - marginBottom(child) - height;
            } else if (child == mFooterView) {
                childTop = bottom + offset + marginTop(child);
            } else {
                childTop = top + offset + marginTop(child);
            }
            child.layout(left, childTop, left + width, childTop + height);
        }
        mAppliedOffset = offset;
    }

    /** Moves the children to the offset of the current state without a new layout pass. */
    private void applyOffset() {
        int delta = currentOffset() - mAppliedOffset;
        if (delta == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        mAppliedOffset += delta;
        invalidate();
    }

    private int currentOffset() {
        if (mDragDirection != 0) {
            return mDragOffset;
        }
        if (mRefreshing) {
            return extent(mHeaderView);
        }
        if (mLoadingMore) {
            return -extent(mFooterView);
        }
        return 0;
    }

    /** Height including margins, 0 for a missing or gone view. */
    private static int extent(View view) {
        if (view == null || view.getVisibility() == GONE) {
            return 0;
        }
        return view.getMeasuredHeight() + marginTop(view) + marginBottom(view);
    }

    private int triggerDistance(int direction) {
        int extent = extent(direction > 0 ? mHeaderView : mFooterView);
        return extent > 0 ? extent : mDefaultTrigger;
    }

    private static int marginLeft(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).leftMargin : 0;
    }

    private static int marginRight(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).rightMargin : 0;
    }

    private static int marginTop(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).topMargin : 0;
    }

    private static int marginBottom(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).bottomMargin : 0;
    }

    // ---- touch ----

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mChildDisallowedIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mChildDisallowedIntercept = false;
        } else if (action == MotionEvent.ACTION_MOVE && mChildDisallowedIntercept && mDragDirection == 0
                && isEnabled() && mTargetView != null) {
            // The target (a RecyclerView that is scrolling or stopping a fling) keeps
            // onInterceptTouchEvent from being called. Once it reaches its edge the pull still
            // starts here, from where the finger is now; clearing the flag lets
            // onInterceptTouchEvent take the gesture over from the target.
            int index = ev.findPointerIndex(mActivePointerId);
            if (index >= 0) {
                float y = ev.getY(index);
                maybeStartDrag(ev.getX(index), y);
                if (mDragDirection != 0) {
                    mDragStartY = y;
                    requestDisallowInterceptTouchEvent(false);
                    // Clearing the flag also cleared it up the tree; the pull keeps the gesture.
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureChildren();
        if (!isEnabled() || mTargetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index >= 0) {
                    maybeStartDrag(ev.getX(index), ev.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureChildren();
        if (!isEnabled() || mTargetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float y = ev.getY(index);
                maybeStartDrag(ev.getX(index), y);
                if (mDragDirection != 0) {
                    updateDrag(y);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest finger takes over; the baselines move so the pull does not jump.
                int index = ev.getActionIndex();
                int oldIndex = ev.findPointerIndex(mActivePointerId);
                if (oldIndex >= 0) {
                    float shift = ev.getY(index) - ev.getY(oldIndex);
                    mDownX += ev.getX(index) - ev.getX(oldIndex);
                    mDownY += shift;
                    mDragStartY += shift;
                }
                mActivePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
                releaseDrag(true);
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseDrag(false);
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        mActivePointerId = ev.getPointerId(0);
        mDownX = ev.getX(0);
        mDownY = ev.getY(0);
        mDragDirection = 0;
        mDragOffset = 0;
    }

    private void maybeStartDrag(float x, float y) {
        if (mDragDirection != 0 || mRefreshing || mLoadingMore) {
            return;
        }
        float dy = y - mDownY;
        if (Math.abs(dy) <= Math.abs(x - mDownX)) {
            // Mostly sideways: leave it to horizontally scrolling children.
            return;
        }
        if (dy > mTouchSlop && mRefreshEnabled && !mTargetView.canScrollVertically(-1)) {
            mDragDirection = 1;
            mDragStartY = mDownY + mTouchSlop;
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !mTargetView.canScrollVertically(1)) {
            mDragDirection = -1;
            mDragStartY = mDownY - mTouchSlop;
        }
        if (mDragDirection != 0) {
            mDragOffset = 0;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void updateDrag(float y) {
        int trigger = triggerDistance(mDragDirection);
        int distance = (int) ((y - mDragStartY) * DRAG_RATE);
        if (mDragDirection > 0) {
            mDragOffset = Math.max(0, Math.min(distance, trigger * 2));
        } else {
            mDragOffset = Math.min(0, Math.max(distance, -trigger * 2));
        }
        View view = mDragDirection > 0 ? mHeaderView : mFooterView;
        if (view instanceof SwipeTrigger && !isBusy(mDragDirection)) {
            int pulled = Math.abs(mDragOffset);
            ((SwipeTrigger) view).onMove(pulled, pulled >= trigger);
        }
        applyOffset();
    }

    /** Ends a pull; if allowed and pulled far enough, refreshing or loading more starts. */
    private void releaseDrag(boolean allowTrigger) {
        int direction = mDragDirection;
        if (direction == 0) {
            return;
        }
        boolean reached = Math.abs(mDragOffset) >= triggerDistance(direction);
        mDragDirection = 0;
        mDragOffset = 0;
        if (allowTrigger && reached && direction > 0 && mRefreshEnabled) {
            setRefreshing(true);
        } else if (allowTrigger && reached && direction < 0 && mLoadMoreEnabled) {
            setLoadingMore(true);
        } else {
            View view = direction > 0 ? mHeaderView : mFooterView;
            if (view instanceof SwipeTrigger && !isBusy(direction)) {
                ((SwipeTrigger) view).onReset();
            }
        }
        applyOffset();
    }

    /**
     * Whether the state a pull in this direction would start is already running (loading can
     * start during a pull up, when the target's scroll ends at its end).
     */
    private boolean isBusy(int direction) {
        return direction > 0 ? mRefreshing : mLoadingMore;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) != mActivePointerId) {
            return;
        }
        int newIndex = index == 0 ? 1 : 0;
        float shift = ev.getY(newIndex) - ev.getY(index);
        mDownX += ev.getX(newIndex) - ev.getX(index);
        mDownY += shift;
        mDragStartY += shift;
        mActivePointerId = ev.getPointerId(newIndex);
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /** Child layout params: size plus margins. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
