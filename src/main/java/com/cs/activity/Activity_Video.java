/*
 * Plays the video at the "url" extra in a full-screen window, looping, with playback starting in
 * onCreate. The player follows the activity lifecycle: onPause pauses it, onResume resumes it and
 * onDestroy releases it. Back is offered to the player before the activity closes.
 */
package com.cs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.tencent.qcloud.tim.uikit.R;

public class Activity_Video  extends AppCompatActivity{

    private VideoView videoView;
    private String  videoUrl;
    private ImageView vodback;
    @Override
    public void onBackPressed() {

        // The player returns true when it has handled back itself, and only otherwise does the
        // activity close.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // FLAG_FULLSCREEN hides the status bar while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoUrl =getIntent().getStringExtra("url");
        videoView = findViewById(R.id.videoview);
        vodback=findViewById(R.id.vod_back);
        videoView.setUrl(videoUrl);
        StandardVideoController controller = new StandardVideoController(this);
        videoView.setLooping(true);
        videoView.start();
        vodback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Video.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is destroyed.
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }



}
