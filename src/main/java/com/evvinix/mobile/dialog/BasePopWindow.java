/*
 * Static helpers that inflate a layout into a PopupWindow and show it. showPopWindow dims the host
 * activity to 0.4 alpha while the popup is up and restores full alpha on dismiss;
 * showPopWindowNoBg shows it without dimming. Both store the inflated view in the static mInflate,
 * which showSharePopDown reads right after calling showPopWindow to wire its share buttons, so
 * that call and lookup must happen in this order. showSharePop either reshows an existing window
 * or builds a share window whose buttons report to the context.
 */
package com.evvinix.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evvinix.mobile.R;

public class BasePopWindow {

    /**
     * Holds the view from the most recent showPopWindow or showPopWindowNoBg call and is
     * overwritten by each one, so it must be read straight after the call that filled it.
     */
    public static View mInflate;

    /**
     * 添加布局到PopWindow
     *
     * @param context      上下文
     * @param popup        PopWindow的属性
     * @param layout       要显示的布局
     * @param widthPopup   宽
     * @param heightPopup  高
     * @param parent       父布局
     * @param x            位置X
     * @param y            位置Y
     * @param gravityPopup 对齐方式
     */
    public static void showPopWindow(final Activity context, PopupWindow popup, @LayoutRes int layout, int widthPopup, int heightPopup, View parent, int x, int y, int gravityPopup) {
        // Reassigning the parameter only affects this call; a caller that passed null still holds
        // null.
        if (popup == null) {
            popup = new PopupWindow(context);
        }
        mInflate = LayoutInflater.from(context).inflate(layout, null);
        popup.setWidth(widthPopup);
        popup.setHeight(heightPopup);
        popup.setContentView(mInflate);

        // Alpha 0.4 dims the whole activity window behind the popup; the dismiss listener below
        // sets it back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);

        // This replaces any dismiss listener already set on the window, so the dimming is always
        // undone when the popup closes.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });

        popup.setFocusable(true);
        popup.setTouchable(true);
        // A ColorDrawable of 0 is fully transparent, so the window gets a background without a
        // visible color.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(parent, gravityPopup, x, y);
    }

    /**
     * Same as showPopWindow but does not dim the activity or set a background drawable.
     */
    public static void showPopWindowNoBg(final Activity context, PopupWindow pop, @LayoutRes int layout, int widthPopup, int heightPopup, View parent, int x, int y, int gravityPopup) {
        if (pop == null) {
            pop = new PopupWindow(context);
        }
        mInflate = LayoutInflater.from(context).inflate(layout, null);
        pop.setWidth(widthPopup);
        pop.setHeight(heightPopup);
        pop.setContentView(mInflate);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(parent, gravityPopup, x, y);

    }


    /**
     * 显示Popupwindow
     */
    public static void showSharePop(PopupWindow popupWindow, View view, Context context) {
        // An existing window is shown again below view with whatever content it already has; no
        // new listeners are attached.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(view);
        } else {
            popupWindow = new PopupWindow(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_income, null);
            ImageButton ibShareVirWeibo = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_weibo);
            ImageButton ibShareVirQzone = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qzone);
            ImageButton ibShareVirWeixin = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_monments);
            ImageButton ibShareVirQR = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qr);
            // The context is cast to View.OnClickListener, so it must implement that interface or
            // this throws ClassCastException.
            ibShareVirQR.setOnClickListener((View.OnClickListener) context);
            ibShareVirWeibo.setOnClickListener((View.OnClickListener) context);
            ibShareVirQzone.setOnClickListener((View.OnClickListener) context);
            ibShareVirWeixin.setOnClickListener((View.OnClickListener) context);
            popupWindow.setContentView(contentView);
            // The window fills the width, takes its content's height and drops down below the
            // anchor view.
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(view);
        }
    }

    public static void showSharePopDown(PopupWindow popupWindow, View view, Activity context,View.OnClickListener listener) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
        }
        // Shows the share layout full width at the bottom of view's window with dimming; mInflate
        // now holds that layout, which the lookups below rely on.
        showPopWindow(context, popupWindow, R.layout.pop_pray_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, view, 0, 0, Gravity.BOTTOM);
        popupWindow.setAnimationStyle(R.style.pray_pop_anim_style);
        View qq = mInflate.findViewById(R.id.txt_share_pray_QQ);
        View wchart = mInflate.findViewById(R.id.txt_share_pray_wchart);
        View qzone = mInflate.findViewById(R.id.txt_share_pray_qzone);
        View wmoments = mInflate.findViewById(R.id.txt_share_pray_wmoments);
        View sina = mInflate.findViewById(R.id.txt_share_pray_sina);
        View share_cancle = mInflate.findViewById(R.id.btn_share_pray_cancle);
        // One listener handles all six views, so it must tell them apart by view id. With a null
        // listener the views get no handlers.
        if (listener!=null){

            qq.setOnClickListener(listener);
            wchart.setOnClickListener(listener);
            qzone.setOnClickListener(listener);
            wmoments.setOnClickListener(listener);
            sina.setOnClickListener(listener);
            share_cancle.setOnClickListener(listener);
        }


    }


}
