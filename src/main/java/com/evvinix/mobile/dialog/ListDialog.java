/*
 * Builds a dialog that lists text items as full-width buttons under an optional title and reports
 * the index of the tapped item. Builder collects the title, items and listener. create() inflates
 * the layout, adds one button per item and returns the dialog without showing it, so the caller
 * must call show().
 */
package com.evvinix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.utils.ICDisplayUtils;

import java.util.List;

public class ListDialog extends Dialog {
    public ListDialog(@NonNull Context context) {
        super(context);
    }

    public ListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds settings until create(). They are read only there, so changes made after create()
     * don't affect a dialog already returned.
     */
    public static class Builder {
        private Context context;
        private String title;
        private List<String> items;
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setTitle(String title) {

            this.title = title;
            return this;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Each call inflates a fresh view and dialog. With null or empty items the container gets
         * no buttons, and with a null listener the buttons are added but do nothing on click.
         * Example: items ["A","B","C"] gives three buttons, and tapping "B" calls onItemClick(1)
         * and then dismisses.
         */
        public ListDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
            TextView txtTitle = (TextView) view.findViewById(R.id.txt_dialog_title);
            LinearLayout layoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);

            // Declared final so the click listeners can close over it and dismiss it.
            final ListDialog dialog = new ListDialog(context, R.style.AlertDialogStyle);

            // A null or empty title keeps the layout's own text.
            if(!TextUtils.isEmpty(title)){
                txtTitle.setText(title);
            }

            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ICDisplayUtils.dp2Px(context, 38));
                    Button button = new Button(context);
                    button.setLayoutParams(layoutParams);
                    button.setPadding(ICDisplayUtils.dp2Px(context, 20), 0, 0, 0);
                    button.setGravity(Gravity.CENTER_VERTICAL);
                    button.setText(items.get(i));
                    button.setBackgroundResource(R.drawable.bg_left_btn_dialog);


                    if (listener != null) {
                        // Copies the loop index into a final local so each listener reports its
                        // own position, which matches the index into items.
                        final int finalI = i;
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemClick(finalI);
                                dialog.dismiss();
                            }
                        });
                    }
                    layoutContainer.addView(button);

                }
            }
            dialog.setContentView(view);
            // Tapping outside the dialog closes it without calling the listener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * idx is the zero-based position of the tapped item in the list passed to setItems.
     */
    public interface OnItemClickListener {
        void onItemClick(int idx);
    }
}
