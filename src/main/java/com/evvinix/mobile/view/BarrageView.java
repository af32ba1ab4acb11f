/*
 * Scrolls text across the view from right to left using two tasks on the main-thread Handler.
 * addTask adds one TextView every INTERVAL, cycling through mList_text. moveTask shifts every live
 * item left by its own speed each FRAME and removes any item that has passed the left edge. The
 * first non-empty list passed to setmList_text starts both tasks, and detaching from the window
 * stops them.
 */
package com.evvinix.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 弹幕：把文字从右向左依次飘过，一条一个 TextView（BarrageItem）
 */
public class BarrageView extends RelativeLayout {

    private static final int INTERVAL = 1500;   //两条弹幕的间隔 ms
    private static final int FRAME = 30;        //刷新间隔 ms

    private final Random random = new Random();
    /**
     * Because the Handler uses the main looper, both tasks run on the UI thread and may add, move
     * and remove views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Mirrors the TextViews currently added as children; moveTask removes entries from both
     * together.
     */
    private final List<BarrageItem> items = new ArrayList<>();
    private List<String> mList_text = new ArrayList<>();
    /**
     * Index of the next text to show, wrapped to 0 inside addTask.
     */
    private int next;
    /**
     * True while the tasks are scheduled; it stops setmList_text from starting a second move loop.
     */
    private boolean running;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置要播放的弹幕文字，从头开始循环播放 */
    public void setmList_text(List<String> list) {
        // The list is copied, so later changes by the caller do not affect playback; null becomes
        // an empty list.
        mList_text = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        next = 0;
        // The first non-empty list starts both loops. Later non-empty lists re-post addTask, after
        // removing any pending run, so the new list starts at once with a single add loop. An
        // empty list leaves addTask to stop itself, while moveTask keeps running.
        if (!running && !mList_text.isEmpty()) {
            running = true;
            handler.post(addTask);
            handler.post(moveTask);
        } else if (!mList_text.isEmpty()) {
            handler.removeCallbacks(addTask);
            handler.post(addTask);
        }
    }

    /**
     * Returns the internal copy, not the list that was passed in.
     */
    public List<String> getmList_text() {
        return mList_text;
    }

    /** 正在屏幕上的弹幕 */
    public List<BarrageItem> getItems() {
        return items;
    }

    private final Runnable addTask = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting ends the add loop until setmList_text posts it again.
            if (!running || mList_text.isEmpty()) {
                return;
            }
            // Wrapping before the read also covers a list that shrank. With 3 texts, the indices
            // run 0, 1, 2, 0 and so on.
            if (next >= mList_text.size()) {
                next = 0;
            }
            addItem(mList_text.get(next++));
            handler.postDelayed(this, INTERVAL);
        }
    };

    private final Runnable moveTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Walking backwards lets items.remove(i) run without skipping the next entry.
            for (int i = items.size() - 1; i >= 0; i--) {
                BarrageItem item = items.get(i);
                item.textView.setTranslationX(item.textView.getTranslationX() - item.moveSpeed);
                // An item is removed once its right edge passes x = 0. Starting at 1080 px, a 200
                // px item moving 3 px per frame needs 1280 / 3 ≈ 427 frames, about 12.8 s at 30 ms
                // per frame.
                if (item.textView.getTranslationX() < -item.textMeasuredWidth) {
                    removeView(item.textView);
                    items.remove(i);
                }
            }
            handler.postDelayed(this, FRAME);
        }
    };

    private void addItem(String text) {
        BarrageItem item = new BarrageItem();
        item.text = text;
        // Text size is 14–17 sp, red and green are 200–255, blue is 120–219, and speed is 2–4 px
        // per frame.
        item.textSize = 14 + random.nextInt(4);
        item.textColor = Color.rgb(200 + random.nextInt(56), 200 + random.nextInt(56), 120 + random.nextInt(100));
        item.moveSpeed = 2 + random.nextInt(3);
        item.textView = new TextView(getContext());
        item.textView.setText(text);
        item.textView.setTextColor(item.textColor);
        item.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        item.textView.setSingleLine(true);
        // measure(0, 0) is UNSPECIFIED in both directions, so it gives the single line's natural
        // width and height before layout.
        item.textView.measure(0, 0);
        item.textMeasuredWidth = item.textView.getMeasuredWidth();
        int lineHeight = Math.max(1, item.textView.getMeasuredHeight());
        // Height 300 with a 45 px line gives 6 slots, so topMargin is one of 0, 45, …, 225. The
        // max(1, …) keeps nextInt valid when the view is shorter than a line or still at height 0.
        int lines = Math.max(1, getHeight() / lineHeight);
        item.verticalPos = random.nextInt(lines) * lineHeight;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = item.verticalPos;
        item.textView.setLayoutParams(lp);
        // Each item starts one view-width to the right, just off the right edge.
        item.textView.setTranslationX(getWidth());
        addView(item.textView);
        items.add(item);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing running and removing both callbacks stops the loops. Items already added stay
        // as children until the view is discarded.
        running = false;
        handler.removeCallbacks(addTask);
        handler.removeCallbacks(moveTask);
        super.onDetachedFromWindow();
    }
}
