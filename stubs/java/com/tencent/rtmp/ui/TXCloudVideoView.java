package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the SDK's video view (see com.tencent.trtc.TRTCCloud): there is no camera and no
 * stream here, so a view that shows a user's video is painted one solid colour and names that
 * user in its content description.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
