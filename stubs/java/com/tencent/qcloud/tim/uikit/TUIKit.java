package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * Stand-in for Tencent's IM UI kit (a messaging service that can't be had here): it keeps the
 * signed-in user in memory and answers on the main thread, with no network.
 */
public class TUIKit {
    private static Context appContext;
    private static String loginUser;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    public static void login(final String userId, final String userSig, final IUIKitCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
                    callBack.onError("TUIKit", 6017, "userId or userSig is empty");
                    return;
                }
                loginUser = userId;
                callBack.onSuccess(null);
            }
        });
    }
}
