/*
 * A Dialog for choosing between two options shown as images in a radio group. The Builder collects
 * a title, two image URLs, button text and a listener. create() inflates the layout, loads the
 * images with Glide and wires the positive button. With a listener, a tap reports the checked
 * option: BUTTON_POSITIVE for the left, BUTTON_NEGATIVE for the right, BUTTON_NEUTRAL for none.
 * Without one, the button just dismisses. The constructors are protected, so instances come from
 * the Builder; create() returns the dialog unshown.
 */
package com.evvinix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.utils.image.GlideUtils;

public class HumanSelectDialog extends Dialog {
    protected HumanSelectDialog(Context context) {
        super(context);
    }

    protected HumanSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected HumanSelectDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener;
        private String positiveText;
        private String urlLeft;
        private String urlRight;
        /**
         * Kept as a field because the radio-group listener updates it; each create() replaces it
         * with the new dialog's button.
         */
        private Button positiveButton;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setUrlLeft(String urlLeft) {
            this.urlLeft = urlLeft;
            return this;
        }

        public Builder setUrlRight(String urlRight) {
            this.urlRight = urlRight;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public HumanSelectDialog create() {
            final HumanSelectDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HumanSelectDialog(context, R.style.PickerDialog);
            View layout = inflater.inflate(R.layout.dialog_human_select, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_human_select_title);
            final RadioGroup group = (RadioGroup) layout.findViewById(R.id.rg_dialog_select_human);
            positiveButton = (Button) layout.findViewById(R.id.btn_dialog_select_positive);
            // Both options set the same text, and only once a selection changes, so before any
            // choice the button keeps the layout's text. A null positiveText leaves the text
            // untouched.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_dialog_human_select_left:
                            if (positiveText != null) {
                                positiveButton.setText(positiveText);
                            }
                            break;
                        case R.id.rb_dialog_human_select_right:
                            if (positiveText != null) {
                                positiveButton.setText(positiveText);
                            }
                            break;
                    }
                }
            });
            if (title != null) {
                // Keeps a non-null title on one line.
                tvTitle.setSingleLine();
                tvTitle.setText(title);
            }
            // Each image is loaded only when its URL is set; otherwise the layout's default image
            // stays. Both use the shared avatarOptions from GlideUtils.
            if (urlLeft != null) {
                ImageView imgLeft = (ImageView) layout.findViewById(R.id.img_dialog_select_left);
                Glide.with(context).load(urlLeft).apply(GlideUtils.avatarOptions).into(imgLeft);
            }
            if (urlRight != null) {
                ImageView imgRight = (ImageView) layout.findViewById(R.id.img_dialog_select_right);
                Glide.with(context).load(urlRight).apply(GlideUtils.avatarOptions).into(imgRight);
            }
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked id decides which button constant is reported. This handler
                        // does not dismiss, so closing the dialog is left to the listener.
                        int checkedId = group.getCheckedRadioButtonId();
                        if (checkedId == R.id.rb_dialog_human_select_left) {
                            positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        } else if (checkedId == R.id.rb_dialog_human_select_right) {
                            positiveListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        } else {
                            // No option checked yet, so the listener gets BUTTON_NEUTRAL.
                            positiveListener.onClick(dialog, Dialog.BUTTON_NEUTRAL);
                        }
                    }
                });
            } else {
                // Without a listener, the button only closes the dialog regardless of the
                // selection.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // The layout is set as content last and the dialog is returned unshown, so the caller
            // must call show().
            dialog.setContentView(layout);

            return dialog;
        }
    }
}
