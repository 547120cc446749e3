package com.cs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

public class Activity_WebGo extends AppCompatActivity {
    private String url;
    private WebView webView;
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
        title.setText("网页支付");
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
        setContentView(R.layout.activity_weblook);
        Intent intent = getIntent();
         url = intent.getStringExtra("url");
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        webView.getSettings().setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        settings.setDisplayZoomControls(true);

        settings.setDefaultFontSize(12);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // From Lollipop on, mixed HTTP content is also blocked for the rest of this
                // WebView's loads.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // Cancelling stops loading the page whose certificate failed.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The WebView cannot load this custom scheme, so it goes to an app that handles
                // it; returning true keeps the WebView from trying, and when no app is installed
                // the exception is logged and the link is dropped.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Other URLs fall through to the default, which lets the WebView load them.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


//加载需要显示的网页
        webView.loadUrl(url);
        // The title bar is set up after the page starts loading and does not depend on the extras.
        initTitleBar();

    }

}
