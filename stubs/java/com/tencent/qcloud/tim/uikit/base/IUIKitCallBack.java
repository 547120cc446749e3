package com.tencent.qcloud.tim.uikit.base;

/** Stand-in for the IM UI kit's callback (see TUIKit). */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
