/*
 * Holds one barrage entry's view, text, color, size, speed and vertical position as public fields.
 */
package com.evvinix.mobile.view;

import android.widget.TextView;

/**
 * 弹幕
 */

public class BarrageItem {
    public TextView textView;
    public int textColor;
    public int textSize;
    public int moveSpeed;
    public int verticalPos; //弹幕存在的 垂直方向上的 位置，
    public String text ;
    public int textMeasuredWidth;//textview 的宽度。
}
