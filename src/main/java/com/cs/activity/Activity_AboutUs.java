/*
 * Shows a static screen under a white, immersive status bar, with a shared title bar whose back
 * arrow closes the activity. onCreate inflates the layout first, then calls initTitleBar, which
 * looks up views inside it.
 */
package com.cs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

public class Activity_AboutUs extends AppCompatActivity {

    /**
     * Styles the system bars through ImmersionBar, then fills the included title bar: sets the
     * heading, hides the right-hand text action and wires the back arrow to finish().
     */
    private void initTitleBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // The three child views are looked up inside title_bar, so the inflated layout must
        // contain that container with these ids.
        View  view = findViewById(R.id.title_bar);
        TextView title = view.findViewById(R.id.title_text);
        TextView right = view.findViewById(R.id.title_right_text);
        ImageView back = view.findViewById(R.id.title_back);

        title.setText("关于我们");

        // Hidden and emptied, so the empty listener below cannot be triggered while the view stays
        // gone.
        right.setVisibility(View.GONE);
        right.setText("");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        // Must follow setContentView, or findViewById(R.id.title_bar) returns null and
        // initTitleBar throws.
        initTitleBar();

    }
}
