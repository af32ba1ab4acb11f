/*
 * A vertical layout that scrolls its own content by up to the first child's measured height. It
 * measures itself taller by that height, so the remaining children fill the view once the header
 * has scrolled away. onInterceptTouchEvent takes over a drag past the touch slop only when the
 * scroll can move that way. onTouchEvent then scrolls by each move's delta, and scrollTo clamps
 * the result. setCanSrollable(false) turns off the extra height and all of this touch handling.
 */
package com.evvinix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直的 LinearLayout：第一个子 View 是头部（视频/封面），下面是 Tab 和列表。
 * 可滚动时，上滑先把头部收起，下滑在列表已到顶（OnCheckChildIsTopListener）时再把头部拉出。
 */
public class MyScrollableLayout extends LinearLayout {

    private boolean canScroll = true;
    private OnCheckChildIsTopListener mCheckListener;
    private float mLastY;
    private float mDownY;
    private boolean isDragging;
    private final int mTouchSlop;

    public interface OnCheckChildIsTopListener {
        boolean checkChildIsTop();
    }

    public MyScrollableLayout(Context context) {
        this(context, null);
    }

    public MyScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanSrollable(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnCheckChildIsTopListener(OnCheckChildIsTopListener listener) {
        mCheckListener = listener;
    }

    /** 头部完全展开 */
    public boolean isHeadTop() {
        return getScrollY() <= 0;
    }

    /** 头部的高度，也就是最多能滚动的距离 */
    private int getMaxScrollY() {
        View head = getChildCount() > 0 ? getChildAt(0) : null;
        // Uses the measured height, so the limit holds only after a measure pass; with no children
        // it is 0 and nothing scrolls.
        return head == null ? 0 : head.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including the drag in onTouchEvent, is clamped to [0, header height]. With
        // a 600 px header, scrollTo(0, 700) stops at 600 and scrollTo(0, -20) stops at 0.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 头部收起后下面的内容要占满，所以高度多出一个头部
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The first pass gives the header's height, and the second pass measures exactly that much
        // taller: 1920 px with a 600 px header gives 2520. UNSPECIFIED is skipped because its size
        // sets no limit.
        if (canScroll && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getMaxScrollY(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean up = dy < 0;
                    // With no listener, the child counts as at the top, so downward drags always
                    // reveal the header.
                    boolean childTop = mCheckListener == null || mCheckListener.checkChildIsTop();
                    // Takes the event only if an upward drag can still hide header, or a downward
                    // drag can show it while the child is at its top; otherwise the child keeps
                    // the gesture.
                    if ((up && getScrollY() < getMaxScrollY()) || (!up && getScrollY() > 0 && childTop)) {
                        isDragging = true;
                        // Starting from the takeover point means the first scroll counts only
                        // movement after interception, not the slop already travelled.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Claiming DOWN keeps the gesture here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes dy positive and raises scrollY, hiding more header:
                // going from y 500 to 470 scrolls 30 px.
                float dy = mLastY - ev.getY();
                mLastY = ev.getY();
                scrollTo(0, (int) (getScrollY() + dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
