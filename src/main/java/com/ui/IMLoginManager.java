package com.ui;

import android.content.SharedPreferences;

import com.cs.utils.PublicUtils;
import com.cs.yiyun.MyApplication;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * Signs the user in to IM for the call screens, with the signature kept at sign-in when none is
 * given.
 */
public class IMLoginManager {
    private static final IMLoginManager instance = new IMLoginManager();

    public interface IMLoginCallback {
        void onSuccess();
    }

    public static IMLoginManager getInstance() {
        return instance;
    }

    /** Signs the stored user in again: the call engines, then IM unless it is already signed in. */
    public void login() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("user", 0);
        String userId = preferences.getString("userid", "");
        String userSig = preferences.getString("usersig", "");
        PublicUtils.loginVido(MyApplication.getInstance(), userId, userSig);
        PublicUtils.loginCallImpl(MyApplication.getInstance(), userId, userSig);
        if (!userId.equals(TUIKit.getLoginUser())) {
            login(userId, userSig, new IMLoginCallback() {
                @Override
                public void onSuccess() {
                }
            });
        }
    }

    public void login(String userId, String userSig, final IMLoginCallback callback) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("user", 0);
        TUIKit.login(userId, userSig.equals("") ? preferences.getString("usersig", "") : userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }
}
