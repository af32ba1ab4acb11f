/*
 * Builds and shows a custom alert dialog from an inflated layout. builder() creates the views and
 * the Dialog and hides the title, message and both buttons. Each setter fills in text, installs a
 * click handler and records in a flag that its part was requested. show() passes those flags to
 * setLayout(), which unhides the requested parts and picks button backgrounds, then displays the
 * dialog. builder() must run before any setter or show(), because the views and the Dialog are
 * only created there. Setters return this so calls can be chained.
 */
package com.evvinix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvinix.mobile.R;

public class BaseAlertDialog {
    private Context context;
    private Dialog dialog;
    private CardView lLayout_bg;
    private TextView txt_dialog_title;
    private TextView txt_dialog_msg;
    private Button btn_dialog_sure;
    private Button btn_dialog_cancel;
    /**
     * These four flags record which parts a setter asked for. Visibility is applied only in
     * setLayout() at show time, and no code here resets the flags.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public BaseAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Everything starts GONE, so only the parts a later setter requests become visible. Each call
     * builds a fresh Dialog and replaces the earlier views.
     */
    public BaseAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (CardView) view.findViewById(R.id.lLayout_bg);
        txt_dialog_title = (TextView) view.findViewById(R.id.txt_dialog_title);
        txt_dialog_title.setVisibility(View.GONE);
        txt_dialog_msg = (TextView) view.findViewById(R.id.txt_dialog_msg);
        txt_dialog_msg.setVisibility(View.GONE);
        btn_dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_cancel.setVisibility(View.GONE);
        btn_dialog_sure = (Button) view.findViewById(R.id.btn_dialog_sure);
        btn_dialog_sure.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The view is attached to the Dialog before the card gets WRAP_CONTENT params, so the
        // card's background is sized to its content.
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public BaseAlertDialog setTitle(String title) {
        showTitle = true;
        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder title.
        if (TextUtils.isEmpty(title)) {
            txt_dialog_title.setText("标题");
        } else {
            txt_dialog_title.setText(title);
        }
        return this;
    }

    public BaseAlertDialog setMsg(String msg) {
        showMsg = true;
        // Unlike setTitle, only the exact empty string gets the placeholder here; null is passed
        // straight to setText.
        if ("".equals(msg)) {
            txt_dialog_msg.setText("内容");
        } else {
            txt_dialog_msg.setText(msg);
        }
        return this;
    }

    /**
     * Delegates to the Dialog, so it only works after builder().
     */
    public BaseAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BaseAlertDialog setSureButton(String text, final OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        // The caller's listener runs first and the dialog is then dismissed either way, so callers
        // need not dismiss it themselves. A null listener just closes the dialog.
        btn_dialog_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public BaseAlertDialog setCancelButton(String text, final OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_dialog_cancel.setText("取消");
        } else {
            btn_dialog_cancel.setText(text);
        }
        btn_dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }
    /**
     * Same text fallback as the overload above, but a click only dismisses the dialog.
     */
    public BaseAlertDialog setCancelButton(String text){
        showNegBtn = true;
        if ("".equals(text)) {
            btn_dialog_cancel.setText("取消");
        } else {
            btn_dialog_cancel.setText(text);
        }
        btn_dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // With neither title nor message requested, a fixed fallback title is shown so the dialog
        // is never blank.
        if (!showTitle && !showMsg) {
            txt_dialog_title.setText("提示");
            txt_dialog_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_dialog_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_dialog_msg.setVisibility(View.VISIBLE);
        }
        // With no button requested, the sure button gets default text, the single-button
        // background and a dismiss-only handler.
        if (!showPosBtn && !showNegBtn) {
            btn_dialog_sure.setText("确定");
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure.setBackgroundResource(R.drawable.bg_btn_dialog);
            btn_dialog_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // With both buttons, sure takes the right-hand background and cancel the left-hand one; a
        // lone button gets the full-width background in the cases below.
        if (showPosBtn && showNegBtn) {
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure.setBackgroundResource(R.drawable.bg_right_btn_dialog);
            btn_dialog_cancel.setVisibility(View.VISIBLE);
            btn_dialog_cancel.setBackgroundResource(R.drawable.bg_left_btn_dialog);
        }
        if (showPosBtn && !showNegBtn) {
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure.setBackgroundResource(R.drawable.bg_btn_dialog);
        }
        if (!showPosBtn && showNegBtn) {
            btn_dialog_cancel.setVisibility(View.VISIBLE);
            btn_dialog_cancel.setBackgroundResource(R.drawable.bg_btn_dialog);
        }
    }

    /**
     * setLayout runs on every show, so a setter called between two shows takes effect on the
     * second.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
