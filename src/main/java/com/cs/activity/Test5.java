/*
 * Test screen whose single button opens VipPopupWindow as a new activity through an explicit
 * intent.
 */
package com.cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.cs.dialog.VipPopupWindow;
import com.tencent.qcloud.tim.uikit.R;

public class Test5 extends AppCompatActivity {
    private Button btnVip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        btnVip=findViewById(R.id.btnVip);
        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // setClass names the target directly, so VipPopupWindow must be declared as an
                // activity for startActivity to succeed.
                intent.setClass(Test5.this, VipPopupWindow.class);
                startActivity(intent);
            }
        });
    }
}
