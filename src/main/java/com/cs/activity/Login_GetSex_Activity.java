/*
 * Lets the user pick a sex in the sign-up flow and stores 1 or 2 under "sex" in the "user"
 * preferences before opening Login_GetName_Activity. The two image listeners set the sex field and
 * swap the pictures so only the chosen one looks active. The next button refuses to proceed while
 * sex is still 0.
 */
package com.cs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

public class Login_GetSex_Activity extends AppCompatActivity {

    private ImageView man_img, woman_img, backBtn, nextBtn, oveBtn;
    /**
     * 0 means nothing chosen yet, 1 the man image and 2 the woman image. Login_GetUserImg_Activity
     * later reads it back and sends it as text.
     */
    private int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_ac_logingetsex);
        //沉浸式状态栏
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        man_img = findViewById(R.id.sex_man_img);
        woman_img = findViewById(R.id.sex_woman_img);
        backBtn = findViewById(R.id.ac_login_logingetname_back);
        nextBtn = findViewById(R.id.ac_login_logingetname_next);
        oveBtn = findViewById(R.id.ac_login_logingetname_ove);
        man_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the man image, greys the woman image and lights the next button to
                // show the user can now proceed.
                man_img.setImageResource(R.mipmap.yl_img_man);
                woman_img.setImageResource(R.mipmap.yl_img_woman_g);
                nextBtn.setImageResource(R.mipmap.yl_btn2_next);
                sex = 1;
            }
        });
        //返回按钮
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(Login_GetSex_Activity.this,LoginActivity.class);
                startActivity(in);
                finish();
            }
        });
        woman_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 2;
                nextBtn.setImageResource(R.mipmap.yl_btn2_next);
                woman_img.setImageResource(R.mipmap.yl_img_woman);
                // Puts the man image into its unselected picture, mirroring the swap in the man
                // listener.
                man_img.setImageResource(R.mipmap.yl_img_mann);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sex == 0){
                    Toast.makeText(Login_GetSex_Activity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences.Editor user = getSharedPreferences("user", MODE_PRIVATE).edit();
                    // Stored as an int; choosing again and pressing next overwrites the earlier
                    // value.
                    user.putInt("sex", sex);
                    user.commit();
                    Intent in = new Intent();
                    in.setClass(Login_GetSex_Activity.this,Login_GetName_Activity.class);
                    // This screen stays on the back stack so the user can come back and change the
                    // choice.
                    startActivity(in);
                }
            }
        });
    }
}
