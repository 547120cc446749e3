/*
 * Builds a bottom-anchored, full-width input box. Its send button trims the text, rejects empty
 * text with a toast, and otherwise passes the text to the listener, clears the field and
 * dismisses. The views are created in onCreate, which Dialog runs when first shown or created, so
 * showKeyboard needs that to have happened.
 */
package com.cs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 底部评论输入框: 输入文字后点发送, 回调给监听
 */
public class InputTextMsgDialog extends Dialog {
    private EditText messageText;
    private OnTextSendListener listener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView so the window spans the screen width, wraps its content height
        // and sits at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageText = findViewById(R.id.et_input_message);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = messageText.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(getContext(), "请输入文字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onTextSend(msg);
                }
                // Cleared before dismiss so the next show starts empty; without a listener the
                // text is simply dropped.
                messageText.setText("");
                dismiss();
            }
        });
    }

    //弹出软键盘, 可在任意线程调用
    public void showKeyboard() {
        // Posting defers focus and the keyboard request until the view's queue runs, after the
        // window is attached; a showSoftInput issued before then can be ignored.
        messageText.post(new Runnable() {
            @Override
            public void run() {
                messageText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
