package com.tencent.trtc;

/** Stand-in for the real-time audio and video SDK's definitions (see TRTCCloud). */
public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static class TRTCParams {
        public String userId;
        public String userSig;
        public int roomId;
    }
}
