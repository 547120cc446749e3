package com.cs.yiyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

/**
 * The root screen: the tabs of the app, each a fragment in main_content.
 */
public class MainActivity extends AppCompatActivity {
    //首页在前台时推送消息直接处理
    public static boolean exitFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        exitFlag = true;
    }

    @Override
    protected void onDestroy() {
        exitFlag = false;
        super.onDestroy();
    }
}
