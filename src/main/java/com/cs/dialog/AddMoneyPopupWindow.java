/*
 * Shows two buttons. One starts the recharge activity and then closes this one; the other only
 * closes it. Because this screen finishes, backing out of recharge returns to whatever was under
 * this popup.
 */
package com.cs.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cs.activity.Post_Money;
import com.tencent.qcloud.tim.uikit.R;

/**
 * Popup-style activity shown when the coins don't cover a call: it leads to the recharge screen,
 * or closes.
 */
public class AddMoneyPopupWindow extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_popup_window);
        findViewById(R.id.btn_add_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddMoneyPopupWindow.this, Post_Money.class));
                finish();
            }
        });
        findViewById(R.id.btn_add_money_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
