/*
 * Displays the activity_money_frame layout and does nothing else: no state, listeners or intent
 * handling.
 */
package com.cs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.R;

public class Activity_AddMoney extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_frame);
    }
}
