package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's callback (see V2TIMSignalingManager). */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
