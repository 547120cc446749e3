/*
 * Full-screen pager over image or video paths passed in the launching intent, opening at a given
 * index, with a bottom bar of buttons that start a conversation with another user. onCreate reads
 * every extra into fields first, then setupPagerAndListeners builds the adapter and listeners from
 * them, so that order must hold. Tapping a page whose type is "2" opens Activity_Video with its
 * url; the bottom bar is hidden when the source type is "my".
 */
package com.cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cs.adapter.BigImagePagerAdapter;
import com.cs.utils.PublicUtils;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class Activity_BigImageLooker extends AppCompatActivity{
    private ViewPager viewPager;
    private int position;
    private List<String> imgPaths;
    private List<String> types;
    private BigImagePagerAdapter adapter;
    private LinearLayout chatButtonLayout;
    private LinearLayout callButtonLayout;
    private LinearLayout shareButtonLayout;
    /**
     * Id, avatar path and name of the other user; only the bottom-bar buttons read them, to open a
     * conversation.
     */
    private String fuserId;
    private String sourceType;
    private String userHead;
    private String userName;
    private RelativeLayout bottomLayout;
    private ImageView headImage;


    private void initViews() {

    }

    /**
     * @Description adapter事件
     */
    private void setupPagerAndListeners() {
        // Needs imgPaths and types from onCreate, so it must run after they are read; position
        // picks the starting page, with smooth scrolling on.
        adapter = new BigImagePagerAdapter(this, imgPaths, types);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, true);
        adapter.setOnImageClickListener(new BigImagePagerAdapter.OnImageClickListener() {

            @Override
            public void onImageClick(String url, String type) {
                // Only type "2" reacts; taps on pages of any other type do nothing.
                if (type.equals("2")) {
                    Intent intent = new Intent(Activity_BigImageLooker.this, Activity_Video.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        // The chat and share buttons both pass "1" to goToChar, while the call button passes "0";
        // all three build the avatar address by prefixing a fixed image host to userHead.
        chatButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              PublicUtils.goToChar(Activity_BigImageLooker.this,"1",fuserId,userName,"http://img.example/" + userHead);
            }
        });
        callButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicUtils.goToChar(Activity_BigImageLooker.this,"0",fuserId,userName,"http://img.example/" + userHead);
            }
        });
        shareButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicUtils.goToChar(Activity_BigImageLooker.this,"1",fuserId,userName,"http://img.example/" + userHead);
            }
        });
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimagelooker);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        viewPager = this.findViewById(R.id.image_pager);
        chatButtonLayout = findViewById(R.id.chat_button);
        callButtonLayout = findViewById(R.id.call_button);
        shareButtonLayout = findViewById(R.id.share_button);
        bottomLayout = findViewById(R.id.bottom_layout);
        headImage = findViewById(R.id.user_head);

        Intent intent = getIntent();
        types = intent.getStringArrayListExtra("type");
        position = intent.getIntExtra("pos", 0);
        fuserId = intent.getStringExtra("fuserid");
        sourceType = intent.getStringExtra("istype");
        userHead = intent.getStringExtra("userhead");
        userName = intent.getStringExtra("username");

        // Only the exact value "my" hides the contact bar; any other value shows it.
        if (sourceType.equals("my")) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);

        }
        // Read last, but still before setupPagerAndListeners, which hands it to the adapter.
        imgPaths = intent.getStringArrayListExtra("imgPaths");
        setupPagerAndListeners();
        initViews();
    }
}
