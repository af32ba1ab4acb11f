/*
 * Builds and shows a modal text-input dialog through a fluent chain: builder() inflates the layout
 * and creates the Dialog, the setters configure title, text, hint and buttons, and show() finishes
 * the layout and displays it. builder() must run before any setter, because every setter writes to
 * views or to the Dialog that builder() creates. Setters record which parts were requested in the
 * showTitle, showPosBtn and showNegBtn flags, and setLayout() turns those flags into visibility
 * and backgrounds only when show() runs. The entered text reaches the caller through InputCallback
 * when the confirm button is clicked.
 */
package com.evvinix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinix.mobile.R;

public class InputDialog {

    /**
     * Receives the EditText's contents as a String when the confirm button is clicked.
     */
    public interface InputCallback {
        void inputFinished(String inputText);
    }

    private Context context;
    private Dialog dialog;

    private CardView lLayout_bg;
    private TextView txt_dialog_title;
    private EditText inputContent;
    private Button btn_dialog_cancel;
    private Button btn_dialog_sure;
    /**
     * Kept in a field so the two-argument setSureButton can also forward the text if a callback
     * was set earlier.
     */
    private InputCallback inputCallback;

    /**
     * These flags are read only by setLayout(). Setters only ever set them to true, so once a part
     * is requested it stays requested for this instance.
     */
    private boolean showTitle = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public InputDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called first and returns this for chaining. The cancel button starts hidden and is
     * shown later only if setCancelButton was called, and the card is reset to wrap its content so
     * the dialog sizes to the views inside it.
     */
    public InputDialog builder() {
        // 获取弹窗视图
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (CardView) view.findViewById(R.id.lLayout_bg);
        txt_dialog_title = (TextView) view.findViewById(R.id.txt_dialog_input_title);
        inputContent = (EditText) view.findViewById(R.id.input_dialog_content);
        btn_dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_cancel.setVisibility(View.GONE);
        btn_dialog_sure = (Button) view.findViewById(R.id.btn_dialog_sure);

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
    public InputDialog setTitle(String title) {
        // A null or empty title falls back to the placeholder text, so any call to setTitle makes
        // the title visible at show().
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
    public InputDialog setInputCallback(final InputCallback inputCallback) {
        this.inputCallback = inputCallback;
        showPosBtn = true;
        // Replaces any listener set earlier on the confirm button, so whichever of
        // setInputCallback or setSureButton is called last decides what a click does.
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback.inputFinished(inputContent.getText().toString());
                dialog.dismiss();
            }
        });
        return this;
    }

    public InputDialog setContent(String msg) {
        // Null or empty text leaves the field unchanged. Otherwise the whole text is selected, so
        // typing replaces it.
        if (!TextUtils.isEmpty(msg)){
            inputContent.setText(msg);
            inputContent.selectAll();
        }
        return this;
    }

    public InputDialog setHint(String msg){
        if (!TextUtils.isEmpty(msg)){
            inputContent.setHint(msg);
        }
        return this;
    }

    /**
     * 设置dialog是否能被取消
     */
    public InputDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    /**
     * An empty label uses the default text. On click, an empty field only shows a toast and keeps
     * the dialog open. A non-empty field closes the dialog whether or not listener is null.
     */
    public InputDialog setSureButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(inputContent.getText().toString())){
                    Toast.makeText(context,"请输入内容",Toast.LENGTH_SHORT).show();
                }else {
                    if (listener != null){
                        // The callback fires only when listener is non-null, so a null listener
                        // closes the dialog without delivering the text.
                        if (inputCallback != null) {
                            inputCallback.inputFinished(inputContent.getText().toString());
                        }
                        listener.onClick(v);
                        dialog.dismiss();
                    }

                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Unlike the two-argument form, this accepts empty input and calls inputCallback without a
     * null check, so setInputCallback must come first.
     */
    public InputDialog setSureButton(String text) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback.inputFinished(inputContent.getText().toString());
                dialog.dismiss();
            }
        });
        return this;
    }

    public InputDialog setCancelButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_dialog_cancel.setText("取消");
        } else {
            btn_dialog_cancel.setText(text);
        }
        // A null listener makes cancel simply dismiss. A non-null listener replaces that default,
        // so it must dismiss the dialog itself if the dialog should close.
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
     * Called only from show(), so it sees the final flag values, and the four button branches
     * cover each combination of the two flags exactly once. Example: setTitle plus
     * setInputCallback gives showPosBtn true and showNegBtn false, so only the confirm button
     * shows, with the single-button background.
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
            // With no button configured, the confirm button becomes a plain close button that
            // delivers no text.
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
     * Needs builder() to have run first, since setLayout() and dialog both rely on what it
     * created.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
