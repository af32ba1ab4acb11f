/*
 * Builds and shows a modal single-choice dialog backed by a RadioGroup, using a fluent chain:
 * builder() inflates the layout and creates the Dialog, the setters configure title, preselection
 * and buttons, and show() applies the button layout and displays it. builder() must run before any
 * setter, since every setter uses the views it creates. On confirm, the caller gets the view id of
 * the checked radio button through CheckCallback, not its position. Button flags set by the
 * setters are read only by setLayout() at show().
 */
package com.evvinix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvinix.mobile.R;

public class RadioDialog {
    private Context context;
    private Dialog dialog;

    private CardView lLayout_bg;
    private TextView txt_dialog_title;
    private Button btn_dialog_cancel;
    private Button btn_dialog_sure;
    private RadioGroup rgChecked;

    /**
     * Receives RadioGroup.getCheckedRadioButtonId(), which is -1 when nothing is checked.
     */
    public interface CheckCallback {
        void onChecked(int checkedId);
    }

    private CheckCallback checkCallback;
    private boolean showTitle = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public RadioDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called first. It leaves the cancel button hidden until setCancelButton is called,
     * and it makes the card wrap its content.
     */
    public RadioDialog builder() {
        // 获取弹窗视图
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (CardView) view.findViewById(R.id.lLayout_bg);
        txt_dialog_title = (TextView) view.findViewById(R.id.txt_dialog_input_title);
        btn_dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_cancel.setVisibility(View.GONE);
        btn_dialog_sure = (Button) view.findViewById(R.id.btn_dialog_sure);
        rgChecked = (RadioGroup)view.findViewById(R.id.rg_radio_dialog);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        //调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 设置Title
     */
    public RadioDialog setTitle(String title) {
        // A null or empty title shows the placeholder, and either way the title becomes visible at
        // show().
        showTitle = true;
        if (TextUtils.isEmpty(title)) {
            txt_dialog_title.setText("标题");
        } else {
            txt_dialog_title.setText(title);
        }
        return this;
    }

    /**
     * 设置单击监听
     */
    public RadioDialog setRadioCallback(final CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        showPosBtn = true;
        // Calls checkCallback without a null check, so a null argument throws on click. Any later
        // setSureButton call replaces this listener.
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCallback.onChecked(rgChecked.getCheckedRadioButtonId());
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Preselects one of the two radio buttons from a fixed label, and any other value leaves the
     * current selection as it is. sex must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public RadioDialog setContent(String sex) {

        switch (sex){
            case "女"://rb_radio_dialog_1
                rgChecked.check(R.id.rb_radio_dialog_1);
                break;
            case "男"://rb_radio_dialog_2
                rgChecked.check(R.id.rb_radio_dialog_2);
                break;
        }

        return this;
    }

    /**
     * 设置dialog是否能被取消
     */
    public RadioDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    /**
     * This overload never calls checkCallback. The optional listener runs and the dialog closes,
     * so the caller must read the selection itself.
     */
    public RadioDialog setSureButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Reports the checked id only when a callback was set earlier, then always dismisses.
     */
    public RadioDialog setSureButton(String text) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCallback != null) {
                    checkCallback.onChecked(rgChecked.getCheckedRadioButtonId());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * A non-null listener replaces the default dismiss, so it must close the dialog itself if the
     * dialog should close.
     */
    public RadioDialog setCancelButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_dialog_cancel.setText("取消");
        } else {
            btn_dialog_cancel.setText(text);
        }
        if (listener != null) {
            btn_dialog_cancel.setOnClickListener(listener);
        } else {
            btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Runs only from show(), after all setters, so the last flag values decide the layout. The
     * four branches cover each combination of the two button flags exactly once.
     */
    private void setLayout() {
        if (showTitle){
            txt_dialog_title.setVisibility(View.VISIBLE);
        }
        //只显示确定按钮
        if (!showPosBtn && !showNegBtn) {
            btn_dialog_sure.setText("确定");
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure.setBackgroundResource(R.drawable.bg_btn_dialog);
            // With no button configured, the confirm button only closes the dialog and reports
            // nothing.
            btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        //同时显示确定和取消
        if (showPosBtn && showNegBtn) {
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure.setBackgroundResource(R.drawable.bg_right_btn_dialog);
            btn_dialog_cancel.setVisibility(View.VISIBLE);
            btn_dialog_cancel.setBackgroundResource(R.drawable.bg_left_btn_dialog);
        }

        //只显示确定
        if (showPosBtn && !showNegBtn) {
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure.setBackgroundResource(R.drawable.bg_btn_dialog);
        }

        //只显示取消
        if (!showPosBtn && showNegBtn) {
            btn_dialog_cancel.setVisibility(View.VISIBLE);
            btn_dialog_cancel.setBackgroundResource(R.drawable.bg_btn_dialog);
        }
    }

    /**
     * builder() must have run first, or dialog is still null here.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
