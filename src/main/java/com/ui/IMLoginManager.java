/*
 * Signs the user in to the IM toolkit and reads IM profiles through one shared instance. The
 * no-argument login reads the user id and signature from the "user" preferences and signs the call
 * engines in through PublicUtils. It signs in to IM only when TUIKit reports a different login
 * user. A successful IM login starts CallService and then runs the given callback. getUserInfo
 * turns the first returned profile into a UserModel for its callback.
 */
package com.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cs.utils.PublicUtils;
import com.cs.yiyun.MyApplication;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.ui.videolayout.CallService;

import java.util.Collections;
import java.util.List;

/**
 * Signs the user in to IM for the call screens, with the signature kept at sign-in when none is
 * given; once signed in, CallService hears incoming calls.
 */
public class IMLoginManager {
    private static final IMLoginManager instance = new IMLoginManager();

    public interface IMLoginCallback {
        void onSuccess();
    }

    public interface UserLoadCallback {
        void onUserLoaded(UserModel user);
    }

    public static IMLoginManager getInstance() {
        return instance;
    }

    /** Signs the stored user in again: the call engines, then IM unless it is already signed in. */
    public void login() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = preferences.getString("userid", "");
        String userSig = preferences.getString("usersig", "");
        PublicUtils.loginVido(MyApplication.getInstance(), userId, userSig);
        PublicUtils.loginCallImpl(MyApplication.getInstance(), userId, userSig);
        // Skips the IM sign-in when this id is already the signed-in user, although the two
        // call-engine logins above run on every call.
        if (!userId.equals(TUIKit.getLoginUser())) {
            // The callback here does nothing; CallService is still started by the overload below
            // when the login succeeds.
            login(userId, userSig, new IMLoginCallback() {
                @Override
                public void onSuccess() {
                }
            });
        }
    }

    public void login(String userId, String userSig, final IMLoginCallback callback) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        // An empty userSig falls back to the stored "usersig". userSig must not be null, because
        // equals is called on it.
        TUIKit.login(userId, userSig.equals("") ? preferences.getString("usersig", "") : userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // CallService starts only after the IM login succeeds; on error neither the
                // service nor the callback runs.
                MyApplication.getInstance().startService(new Intent(MyApplication.getInstance(), CallService.class));
                callback.onSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /** The name and avatar of the user's IM profile, called back on the main thread. */
    public void getUserInfo(final String userId, final UserLoadCallback callback) {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(userId), true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // Only the first profile is read, as exactly one id was asked for; userId is taken
                // from the argument, not from the profile.
                UserModel user = new UserModel();
                user.userId = userId;
                user.userName = profiles.get(0).getNickName();
                user.userAvatar = profiles.get(0).getFaceUrl();
                callback.onUserLoaded(user);
            }
        });
    }
}
