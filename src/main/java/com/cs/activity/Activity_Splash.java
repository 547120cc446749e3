/*
 * Shows a splash screen for one second, then opens MainActivity if the saved "login" preference
 * equals the exact literal "tuer", and LoginActivity otherwise. It closes itself in both cases.
 */
package com.cs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.cs.yiyun.MainActivity;
import com.tencent.qcloud.tim.uikit.R;

public class Activity_Splash extends AppCompatActivity {
    /**
     * Created on the main thread, so the delayed runnable and gotoNext run on the UI thread.
     */
    final Handler handler = new Handler();

    /**
     * Determines the next destination based on user login status and redirects accordingly.
     */
    private void gotoNext() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String loginFlag = preferences.getString("login", "");
        // A missing key gives the empty default, which fails this comparison and leads to the
        // login screen.
        if (loginFlag.equals("tuer")) {
            Intent mainPage = new Intent(Activity_Splash.this, MainActivity.class);
            startActivity(mainPage);
            finish();
        } else {
            Intent loginPage = new Intent(Activity_Splash.this, LoginActivity.class);
            startActivity(loginPage);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoNext();
            }
        }, 1000);  // Introducing a 1-second delay before redirecting
    }
}
