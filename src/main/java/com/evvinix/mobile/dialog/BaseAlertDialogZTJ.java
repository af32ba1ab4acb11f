/*
 * Shows a platform AlertDialog with a title, a message, a cancel button and a confirm button that
 * forwards to the stored listener. The constructors only store values; showDialog builds a new
 * dialog on every call.
 */
package com.evvinix.mobile.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseAlertDialogZTJ {
    private String title;
    private String msg;
    private android.content.DialogInterface.OnClickListener mListener;
    protected AlertDialog.Builder mAlertDialog;
    private Context mContext;

    //创建默认标题和消息的提示框
    public BaseAlertDialogZTJ(Context _context, android.content.DialogInterface.OnClickListener listener) {
        this.mContext = _context;
        mListener = listener;
    }


    /**
     * @param title    标题
     * @param msg      消息内容
     * @param listener 监听器
     */
    public BaseAlertDialogZTJ(Context mContext, String title, String msg, android.content.DialogInterface.OnClickListener listener) {
        this.title = title;
        this.msg = msg;
        mListener = listener;
        this.mContext = mContext;
    }

    public void showDialog() {
        // A null title becomes a fixed default prompt and a null message becomes empty, which is
        // always the case with the two-argument constructor. The negative button has no listener,
        // so it only closes the dialog; only the positive button reaches mListener.
        new AlertDialog.Builder(mContext).setTitle(title == null ? "提示" : title).setMessage(msg == null ? "" : msg).setNegativeButton("取消", null).setPositiveButton("确定", mListener).create().show();
    }


}
