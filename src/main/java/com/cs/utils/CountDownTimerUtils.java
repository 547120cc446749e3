package com.cs.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the code button: it shows the seconds left and can't be pressed again until the
 * time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView button;

    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setClickable(true);
    }
}
