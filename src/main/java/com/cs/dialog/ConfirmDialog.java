/*
 * Builds a small centred confirm or cancel dialog. The Builder inflates the layout and sizes the
 * window, setListeners stores both callbacks, and create attaches them to the two text buttons,
 * each of which dismisses the dialog first.
 */
package com.cs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class ConfirmDialog extends Dialog {
    /**
     * Private, so only Builder constructs it, always with the CustomEntryDialog theme.
     */
    private ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private View contentView;
        private TextView titleText, confirmText, cancelText, messageText;
        private ConfirmDialog dialog;

        public Builder(Context context) {
            dialog = new ConfirmDialog(context, R.style.CustomEntryDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_confirm_layout, null, false);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            titleText = contentView.findViewById(R.id.tv_title);
            confirmText = contentView.findViewById(R.id.confirm_text);
            cancelText = contentView.findViewById(R.id.cancel_text);
            messageText = contentView.findViewById(R.id.tv_message);

            Window dialogWindow = dialog.getWindow();
            // Adds 38 pixels of side padding to the window's decor view, so the centred content
            // keeps a margin from the screen edges.
            dialogWindow.getDecorView().setPadding(38, 0, 38, 0);
            if (dialog != null && dialogWindow != null) {
                // Wrap-content width and height with centre gravity make the window hug the layout
                // instead of filling the screen.
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                if (layoutParams != null) {
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                }
            }
        }

        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        /**
         * Either listener may be left unset only if its button is never tapped, because create's
         * handlers call both without a check.
         */
        public Builder setListeners(View.OnClickListener confirmListener,
                                    View.OnClickListener cancelListener) {
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Wires the two buttons and returns the dialog unshown. This can be called after
         * setListeners, since the handlers read the fields at click time.
         */
        public ConfirmDialog create() {
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback lets the callback show another dialog without
                    // this one on top.
                    dialog.dismiss();
                    confirmListener.onClick(v);
                }
            });
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelListener.onClick(v);
                }
            });
            dialog.setContentView(contentView);
            // 是否需要手机后退键，默认自动消失
            dialog.setCancelable(true);
            // 点击边缘，默认自动消失
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
