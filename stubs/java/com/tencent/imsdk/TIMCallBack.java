package com.tencent.imsdk;

/** Stand-in for Tencent IM's callback (see TIMFriendshipManager). */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
