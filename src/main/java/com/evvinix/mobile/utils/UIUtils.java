/*
 * Converts dp and sp to pixels using a given context's display metrics. It also reads screen
 * width, height and density from the application context's metrics, while getDisplayInfomation
 * asks an activity's default display for its size.
 */
package com.evvinix.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.evvinix.mobile.base.BaseApplication;

/**
 * 屏幕尺寸与单位换算
 */
public class UIUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        // Unlike dp2px, this returns an unrounded float, and scaledDensity includes the user's
        // font-size setting.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static Point getDisplayInfomation(Activity activity) {
        Point point = new Point();
        // Fills the point with the display size in pixels, with x as the width and y as the
        // height.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    private static DisplayMetrics metrics() {
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }
}
