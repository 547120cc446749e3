package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's entry point (see V2TIMSignalingManager). */
public class V2TIMManager {
    private static final V2TIMSignalingManager signaling = new V2TIMSignalingManager(null);

    /** The signalling of this phone's IM user. */
    public static V2TIMSignalingManager getSignalingManager() {
        return signaling;
    }
}
