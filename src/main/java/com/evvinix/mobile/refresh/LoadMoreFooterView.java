package com.evvinix.mobile.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * Load-more footer, placed in layouts as the swipe_load_more_footer child of SwipeToLoadLayout.
 * Shows "上拉加载更多" while idle or pulled and "正在加载" while loading.
 */
public class LoadMoreFooterView extends TextView implements SwipeTrigger, SwipeLoadMoreTrigger {
    public static final String TEXT_PULL = "上拉加载更多";
    public static final String TEXT_LOADING = "正在加载";

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // 16dp above and below the text, so the footer has room even as wrap_content.
        int padding = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        setText(TEXT_PULL);
    }

    @Override
    public void onMove(int offset, boolean pastThreshold) {
        setText(TEXT_PULL);
    }

    @Override
    public void onLoadMore() {
        setText(TEXT_LOADING);
    }

    @Override
    public void onReset() {
        setText(TEXT_PULL);
    }
}
