/*
 * getItemOffsets reserves one pixel after each item that has a following item, and onDraw paints
 * the divider inside that strip for each attached child. Both use hasDividerAfter, so the reserved
 * space and the drawn lines follow the same rule. mBounds is reused for every child within a draw
 * pass.
 */
package com.evvinix.mobile.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px line between neighbouring items with the theme's android:listDivider drawable (a
 * light grey line if the theme has none). Orientation 1 (VERTICAL) is a vertical list with lines
 * under items; 0 (HORIZONTAL) a horizontal list with lines right of items. No line follows the
 * last item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int DIVIDER_SIZE = 1;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;
    private final Rect mBounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation must be 0 (HORIZONTAL) or 1 (VERTICAL)");
        }
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // getDrawable returns null when the theme defines no listDivider, and that selects the
        // grey fallback.
        Drawable divider = a.getDrawable(0);
        a.recycle();
        mDivider = divider != null ? divider : new ColorDrawable(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDividerAfter(view, parent, state)) {
            // The last item and views with no adapter position get no space, so the list does not
            // end with a blank pixel.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        } else {
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(child, parent, state)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                // Adding the rounded translation keeps the line attached to an item while it
                // animates. For example, bounds bottom 120 and translationY 10.4 give a bottom of
                // 130, so the line covers the row from 129 to 130, inside the space reserved by
                // getItemOffsets.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // The line spans the parent's width inside its padding, not the child's width; the
                // drawable's own size is ignored.
                mDivider.setBounds(parent.getPaddingLeft(), bottom - DIVIDER_SIZE,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - DIVIDER_SIZE, parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    private boolean hasDividerAfter(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 return true and position 4 returns false; NO_POSITION,
        // such as a view being removed, also returns false.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }
}
