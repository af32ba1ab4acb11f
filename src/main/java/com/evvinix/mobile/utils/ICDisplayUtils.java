/*
 * Converts between screen pixels and a fixed 705 by 410 reference canvas in both directions. Each
 * axis is scaled by the ratio of the canvas size to the current screen size, and dp values are
 * also converted to pixels.
 */
package com.evvinix.mobile.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具；3D 祭拜台的坐标按 705x410 的参考画布保存
 */
public class ICDisplayUtils {
    private static final float PC_WIDTH = 705.0f;
    private static final float PC_HEIGHT = 410.0f;

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕 x 换算到参考画布 */
    public static float getPcX3D(Context context, float x) {
        // On a 1080-pixel-wide screen, x 540 maps to 540 * 705 / 1080 = 352.5.
        return x * PC_WIDTH / getWidth(context);
    }

    public static float getPcY3D(Context context, float y) {
        return y * PC_HEIGHT / getHeight(context);
    }

    /** 参考画布 x 换算到屏幕 */
    public static int getRealX3D(Context context, float x) {
        // The reverse of getPcX3D, truncated to an int: 352.5 on a 1080-pixel-wide screen maps
        // back to 540.
        return (int) (x * getWidth(context) / PC_WIDTH);
    }

    public static int getRealY3D(Context context, float y) {
        return (int) (y * getHeight(context) / PC_HEIGHT);
    }
}
