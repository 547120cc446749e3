/*
 * Confirmation screen for the real-name flow with the shared white title bar. The back arrow and
 * the confirm button both just close it.
 */
package com.cs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

public class Activity_SmOk extends AppCompatActivity implements View.OnClickListener  {

    private Button confirmButton;

    /**
     * Hides the right-hand title button, so only the back arrow is active.
     */
    private void initTitleBar(){
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        View titleBar = findViewById(R.id.title_main);
        TextView title = titleBar.findViewById(R.id.txt_title);
        TextView rightButton = titleBar.findViewById(R.id.text_right);
        ImageView backButton = titleBar.findViewById(R.id.imageView_back);
        title.setText("实名认证");
        rightButton.setVisibility(View.GONE);
        rightButton.setText("");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smok);
        initTitleBar();
        confirmButton = findViewById(R.id.btn_confirm_ok);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm_ok:
                finish();
                break;
        }
    }
}
