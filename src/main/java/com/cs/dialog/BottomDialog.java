/*
 * Builds a full-width dialog at the bottom of the screen with two action rows and a cancel row.
 * The Builder inflates the layout and positions the window, setListeners stores two callbacks, and
 * create wires the rows and returns the dialog. Each action row dismisses and then runs its
 * callback; the cancel row only dismisses.
 */
package com.cs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 自定义底部Dialog
 */
public class BottomDialog extends Dialog {

    /**
     * 构造方法
     *
     * @param context
     */
    public BottomDialog(Context context, int themeResId) {
        // The caller picks the theme, unlike the other dialogs here, which fix theirs.
        super(context, themeResId);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private BottomDialog dialog;
        private View contentView;
        private RelativeLayout firstButton;
        private RelativeLayout secondButton;
        private LinearLayout cancelLayout;

        /**
         * Every view lookup happens here, so create and setListeners can assume the layout is
         * already inflated.
         */
        public Builder(Context context, int theme) {
            dialog = new BottomDialog(context, theme);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_bottom_layout, null, false);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            firstButton = contentView.findViewById(R.id.rl_first_button);
            secondButton = contentView.findViewById(R.id.rl_second_button);
            cancelLayout = contentView.findViewById(R.id.ll_cancel);

            /** 对话框宽度铺满屏幕，显示在底部 */
            Window dialogWindow = dialog.getWindow();
            if (dialog != null && dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                if (layoutParams != null) {
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
        }

        private View.OnClickListener firstListener;
        private View.OnClickListener secondListener;

        /**
         * Must be called before a row can be tapped, because create's handlers call both stored
         * listeners directly.
         */
        public Builder setListeners(@NonNull View.OnClickListener firstListener,
                                    View.OnClickListener secondListener) {

            this.firstListener = firstListener;
            this.secondListener = secondListener;
            return this;
        }

        public BottomDialog create() {
            // The dialog is dismissed before the callback runs, so the callback can open a new
            // screen cleanly.
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    firstListener.onClick(view);
                }
            });

            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    secondListener.onClick(view);
                }
            });

            // The cancel row has no callback; closing is its only effect.
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(contentView);
            // The back key and outside taps also dismiss the dialog, and in that case neither
            // stored listener runs.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
