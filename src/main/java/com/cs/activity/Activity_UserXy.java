/*
 * Shows the web page from the "url" extra in a WebView with JavaScript, DOM storage and zoom
 * turned on. The title comes from the "type" extra: "1" shows the user-agreement title and any
 * other value the privacy-policy title. The back key steps back through the WebView history before
 * it closes the screen.
 */
package com.cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

public class Activity_UserXy  extends AppCompatActivity {

    private String agreementType,url;
    private WebView webView;
    /**
     * Reads agreementType, so it must run after onCreate has taken the extras; onCreate calls it
     * last.
     */
    private void initTitleBar() {



        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .transparentBar()             //透明状态栏和导航栏
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色
                .init();

        View toolbar = findViewById(2131296994);
        TextView title = toolbar.findViewById(2131297099);
        TextView menu = toolbar.findViewById(2131297028);
        ImageView back = toolbar.findViewById(2131296561);
        String typestr="隐私政策";
        // Only "1" switches the title; every other type keeps the privacy-policy text.
        if(agreementType.equals("1")){
            typestr="用户协议";
        }
        title.setText(typestr);
        menu.setVisibility(View.GONE);
        menu.setText("");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {






            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragree);
        webView = findViewById(R.id.webView);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        agreementType=intent.getStringExtra("type");


        WebSettings settings = webView.getSettings();

        //点击返回键事件
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // The first press of back goes back one page when the WebView has history and
                // consumes the key; otherwise false lets the activity handle back and close.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }

                return false;
            }
        });
        webView.getSettings().setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // A wide viewport with single-column layout fits the page to the screen width, and the
        // zoom controls stay visible.
        settings.setUseWideViewPort(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        settings.setDisplayZoomControls(true);

        settings.setDefaultFontSize(12);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);



//加载需要显示的网页
        webView.loadUrl(url);
        // Called after the extras are read because the title depends on agreementType.
        initTitleBar();

    }

}
