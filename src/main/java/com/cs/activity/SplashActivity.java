/*
 * Shows a full-screen splash, then opens either the main screen or the login screen depending on a
 * saved flag, and closes itself. onCreate first walks the keys of the launch intent's extras, or
 * of the launch URI's query when there are no extras. It then sets the window flags and schedules
 * the switch for 1.5 seconds later.
 */
package com.cs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cs.yiyun.MainActivity;
import com.tencent.qcloud.tim.uikit.R;

import java.util.Set;

public class SplashActivity extends Activity {
    private View contentView;

    private void scheduleNavigation() {
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToNext();
            }
        }, 1500);
    }

    private void goToNext() {
        // This counts as logged in only when "login" in the "user" preferences equals "tuer"
        // exactly. A missing key yields "" and leads to LoginActivity.
        boolean login = getSharedPreferences("user", MODE_PRIVATE).getString("login", "").equals("tuer");
        startActivity(new Intent(this, login ? MainActivity.class : LoginActivity.class));
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Bundle bundle = getIntent().getExtras();
        Set<String> set = null;
        // The launch URI's query is consulted only when the intent carries no extras at all.
        if (bundle == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                set = uri.getQueryParameterNames();
                if (set != null) {
                    for (String key : set) {
                        String val = uri.getQueryParameter(key);
                    }
                }
            }
        } else {
            String ext = bundle.getString("ext");
            set = bundle.keySet();
            if (set != null) {
                for (String key : set) {
                    String val = bundle.getString(key);
                }
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        // scheduleNavigation posts onto this view, so the view must be looked up first. The
        // delayed run happens on the main thread.
        contentView = findViewById(R.id.hc_see);
        scheduleNavigation();
    }
}
