/*
 * Builds a centred, non-cancellable agreement dialog whose message links to two policy pages. The
 * caller creates a Builder, which inflates the layout and sizes the window, then calls
 * setAgreementText, optionally setTitle, and setButtons before create. Each link opens
 * Activity_UserXy with a page address and a type extra. Both buttons dismiss the dialog and then
 * run the listener stored by setButtons.
 */
package com.cs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cs.activity.Activity_UserXy;
import com.tencent.qcloud.tim.uikit.R;

/**
 * 自定义信息处理用户协议弹窗
 */
public class AgreementDialog extends Dialog {

    /**
     * 构造方法
     *
     * @param context
     * @param theme
     */
    private AgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private View contentView;
        private TextView titleText, contentText;
        private Button confirmButton, cancelButton;
        /**
         * One dialog per Builder: every setter changes views inside this instance, and create
         * returns that same object.
         */
        private AgreementDialog dialog;

        public Builder(Context context) {
            dialog = new AgreementDialog(context, R.style.CustomEntryDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout parameters passed to addContentView below set
            // its size.
            contentView = inflater.inflate(R.layout.dialog_agreement_layout, null, false);

            /** 将全局的View放进Dialog */
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            titleText = contentView.findViewById(R.id.tv_title);
            confirmButton = contentView.findViewById(R.id.confirm_text);
            cancelButton = contentView.findViewById(R.id.cancel_text);
            contentText = contentView.findViewById(R.id.tv_message);

            /** 对话框按内容大小居中显示 */
            Window dialogWindow = dialog.getWindow();
            // Wrap-content in both directions plus centre gravity makes the window only as large
            // as its content.
            if (dialog != null && dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                if (layoutParams != null) {
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                }
            }
        }

        /**
         * LinkMovementMethod paints a highlight over a tapped span; setting it to transparent
         * removes that flash after a link is pressed.
         */
        private void clearHighlight(@NonNull Context context, View view) {
            if (view instanceof TextView) {
                ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        /**
         * Needs a Context that can start activities, because both link spans launch
         * Activity_UserXy through it. Returns this so calls can be chained.
         */
        public Builder setAgreementText(@NonNull final Context context, String agreementText) {
            contentText.setText(Html.fromHtml(""));
            SpannableStringBuilder spanText = new SpannableStringBuilder();
            // Span offsets below are tied to this exact text: index 4 is the first 《, so 5 to 9
            // covers the four characters of 服务协议, and 12 to 16 covers 隐私政策. Any change to the
            // wording needs new offsets.
            spanText.append("请你阅读《服务协议》和《隐私政策》如你同意隐私保护指引请点击开始接受我们的服务。");
            // 用户协议
            ClickableSpan protocolSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Clears the highlight before leaving, so the span does not stay tinted when
                    // the user returns.
                    clearHighlight(context, view);
                    Intent intent = new Intent()
                            .setClass(context, Activity_UserXy.class)
                            .putExtra("url", "http://api.app.example/yhxy.html")
                            .putExtra("type", "1");
                    context.startActivity(intent);
                }
            };
            // 隐私政策
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    clearHighlight(context, view);
                    Intent intent = new Intent()
                            .setClass(context, Activity_UserXy.class)
                            .putExtra("url", "http://api.app.example/ysxy.html")
                            .putExtra("type", "2");
                    context.startActivity(intent);
                }
            };
            // Exclusive-exclusive bounds keep text typed at either edge outside the link. With end
            // offsets 9 and 16, the closing 》 characters are not clickable.
            spanText.setSpan(protocolSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(privacySpan, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Two separate colour spans are needed, because setting the same span object a second
            // time moves it rather than copying it.
            ForegroundColorSpan cs1 = new ForegroundColorSpan(Color.parseColor("#7C10E0"));
            ForegroundColorSpan cs2 = new ForegroundColorSpan(Color.parseColor("#7C10E0"));
            spanText.setSpan(cs1, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(cs2, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, the TextView does not pass taps to
            // ClickableSpan.onClick.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(spanText);
            contentText.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * 设置标题
         * 可不设置，默认不显示
         *
         * @param title
         * @return
         */
        public Builder setTitle(@NonNull String title) {
            titleText.setText(title);
            // The title stays hidden unless this is called.
            titleText.setVisibility(View.VISIBLE);
            return this;
        }

        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        /**
         * 设置按钮
         *
         * @param confirmText     确定按钮文字
         * @param confirmListener 确定监听器
         * @param cancelListener  取消监听器
         * @return
         */
        public Builder setButtons(@NonNull String confirmText, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {

            // Only the listeners are stored, and create wires them later. Call this before any
            // button can be pressed, because create's handlers invoke these fields directly.
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Attaches the button handlers, makes the dialog non-cancellable and returns it. The
         * caller still calls show().
         */
        public AgreementDialog create() {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first lets the listener start another screen or dialog without
                    // this one still showing.
                    dialog.dismiss();
                    confirmListener.onClick(v);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelListener.onClick(v);
                }
            });

            dialog.setContentView(contentView);
            // With both set to false, the back key and touches outside do nothing, so the user
            // must choose a button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
