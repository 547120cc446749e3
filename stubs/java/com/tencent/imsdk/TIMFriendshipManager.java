package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent IM's profile service (a messaging service that can't be had here): the
 * profiles of the users signed in through TUIKit, kept in memory.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, Map<String, Object>> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        String user = TUIKit.getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        if (!profiles.containsKey(user)) {
            profiles.put(user, new HashMap<String, Object>());
        }
        profiles.get(user).putAll(profile);
        callBack.onSuccess();
    }

    /** The profiles of the users, on the main thread; an unknown user is an error. */
    public void getUsersProfile(final List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<TIMUserProfile> found = new ArrayList<>();
                for (String user : users) {
                    if (!profiles.containsKey(user)) {
                        callBack.onError(70107, "user not exist: " + user);
                        return;
                    }
                    found.add(new TIMUserProfile(profiles.get(user)));
                }
                callBack.onSuccess(found);
            }
        });
    }
}
