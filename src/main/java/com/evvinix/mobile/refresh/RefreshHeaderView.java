package com.evvinix.mobile.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * Pull-to-refresh header, placed in layouts as the swipe_refresh_header child of
 * SwipeToLoadLayout. Shows "下拉刷新" while idle or pulled and "正在刷新" while refreshing.
 */
public class RefreshHeaderView extends TextView implements SwipeTrigger, SwipeRefreshTrigger {
    public static final String TEXT_PULL = "下拉刷新";
    public static final String TEXT_REFRESHING = "正在刷新";

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // 16dp above and below the text, so the header has room even as wrap_content.
        int padding = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        setText(TEXT_PULL);
    }

    @Override
    public void onMove(int offset, boolean pastThreshold) {
        setText(TEXT_PULL);
    }

    @Override
    public void onRefresh() {
        setText(TEXT_REFRESHING);
    }

    @Override
    public void onReset() {
        setText(TEXT_PULL);
    }
}
