/*
 * Test screen whose four buttons drive a BackgroundMusic instance. Play starts "test.mp3", while
 * stop, pause and resume act on the stored instance. onDestroy calls end on that instance when the
 * screen goes away.
 */
package com.cs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cs.utils.BackgroundMusic;
import com.tencent.qcloud.tim.uikit.R;

//音乐
public class Test4 extends AppCompatActivity {

    BackgroundMusic backgroundMusic;
    private Button btnPlay,btnStop,btnPause,btnResume;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        btnPlay=findViewById(R.id.btnPlay);
        btnStop=findViewById(R.id.btnStop);
        btnPause=findViewById(R.id.btnPause);
        btnResume=findViewById(R.id.btnResume);
        // Fetched here so that stop, pause and resume have an instance even before play is
        // pressed.
        backgroundMusic = BackgroundMusic.getInstance(Test4.this);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yy", "1");
                // Play fetches the instance again and overwrites the field, so the other buttons
                // and onDestroy use whatever getInstance returned last.
                backgroundMusic = BackgroundMusic.getInstance(Test4.this);
                backgroundMusic.playBackgroundMusic("test.mp3", false);
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yy", "1");
                backgroundMusic.stopBackgroundMusic();
            }
        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundMusic.pauseBackgroundMusic();
            }
        });
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundMusic.resumeBackgroundMusic();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // end runs once, when this screen is destroyed, on the instance last stored in the field.
        if (backgroundMusic != null) {
            backgroundMusic.end();
        }
    }
}
