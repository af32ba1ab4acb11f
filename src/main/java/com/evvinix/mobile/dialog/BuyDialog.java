/*
 * A Dialog for picking a purchase quantity. Its Builder collects texts, a button listener, a count
 * callback and a maximum, then create() inflates the buy layout. create() wires a stepper that
 * keeps the count between 1 and maxNum and attaches both buttons. The positive button reports the
 * chosen count to CountListener, then calls the button listener and dismisses; the negative button
 * only calls the listener and dismisses. create() returns the dialog unshown, so setters must be
 * called before create() and the caller must call show().
 */
package com.evvinix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvinix.mobile.R;

public class BuyDialog extends Dialog {

    public BuyDialog(@NonNull Context context) {
        super(context);
    }

    public BuyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BuyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener listener;
        /**
         * These view references are filled in by create() and replaced on every call, so a reused
         * Builder points at the views of the latest dialog.
         */
        private TextView txtMax;
        private TextView txtTitle;
        private TextView txtMsg;
        private Button btnPositive;
        private Button btnNegative;
        private ImageButton btnMinus;
        private ImageButton btnPlus;
        private TextView textCount;
        private int count;
        private CountListener countListener;
        /**
         * Defaults to 0 when setMaxNum is never called. The plus button then never increments,
         * because 1 < 0 is false.
         */
        private int maxNum;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.message = msg;
            return this;
        }

        public Builder setButtonText(String positiveText, String negativeText) {
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            return this;
        }

        public Builder setButtonListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCountLister(CountListener countLister) {
            this.countListener = countLister;
            return this;
        }

        public Builder setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public BuyDialog create() {
            final BuyDialog dialog = new BuyDialog(context, R.style.AlertDialogStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy, null);
            txtTitle = (TextView) view.findViewById(R.id.txt_dialog_title);
            txtMax = (TextView) view.findViewById(R.id.txt_max);
            txtMsg = (TextView) view.findViewById(R.id.txt_dialog_msg);
            btnPositive = (Button) view.findViewById(R.id.btn_dialog_sure);
            btnNegative = (Button) view.findViewById(R.id.btn_dialog_cancel);
            btnMinus = (ImageButton) view.findViewById(R.id.ib_minus);
            btnPlus = (ImageButton) view.findViewById(R.id.ib_plus);
            textCount = (TextView) view.findViewById(R.id.txt_count);

            // Reset on every create, so each new dialog starts at a quantity of 1.
            count = 1;

            txtMax.setText("您最多可以购买" + String.valueOf(maxNum) + "件");
            btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lower bound of 1: from 2 a tap goes to 1, and further taps are ignored.
                    if (count > 1) {
                        count--;
                        textCount.setText(String.valueOf(count));
                    }
                }
            });
            btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Upper bound of maxNum: with maxNum 3, taps go 1→2→3 and a fourth tap is
                    // ignored.
                    if (count < maxNum) {
                        count++;
                        textCount.setText(String.valueOf(count));
                    }
                }
            });

            // A null or empty value leaves the layout's own text in place; the same holds for the
            // message and both button texts.
            if (!TextUtils.isEmpty(title)) {
                txtTitle.setText(title);
            }

            if (!TextUtils.isEmpty(message)) {
                txtMsg.setText(message);
            }

            if (!TextUtils.isEmpty(positiveText)) {
                btnPositive.setText(positiveText);
            }

            if (!TextUtils.isEmpty(negativeText)) {
                btnNegative.setText(negativeText);
            }

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is reported before the button listener runs, then the dialog
                    // closes. Both callbacks are called without a null check, so both must be set
                    // before this button is tapped.
                    countListener.onCountSet(count);
                    listener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negative path does not report the count and passes BUTTON_NEGATIVE.
                    listener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });


            // The content view is attached last, after all handlers are wired.
            dialog.setContentView(view);
            return dialog;
        }
    }


    public interface CountListener {
        void onCountSet(int count);
    }
}
