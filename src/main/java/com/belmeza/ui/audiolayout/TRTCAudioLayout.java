/*
 * Inflates the item layout into itself and keeps its three child views. Callers set the name, load
 * the avatar through getImageView, and pass volumes to setAudioVolume.
 */
package com.belmeza.ui.audiolayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * One user's tile in a voice call: the avatar, the name, and a bar under them while the user speaks.
 */
public class TRTCAudioLayout extends LinearLayout {
    private final ImageView imageView;
    private final TextView nameText;
    private final View volumeBar;

    public TRTCAudioLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.trtcaudiocall_item_user_layout, this);
        imageView = findViewById(R.id.img_head);
        nameText = findViewById(R.id.tv_name);
        volumeBar = findViewById(R.id.view_volume);
    }

    public void setUserName(String userName) {
        nameText.setText(userName);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setAudioVolume(int volume) {
        // The bar shows only above 10: a volume of 10 hides it and 11 shows it. INVISIBLE keeps
        // the bar's space, so the tile does not shift.
        volumeBar.setVisibility(volume > 10 ? VISIBLE : INVISIBLE);
    }
}
