package com.tencent.imsdk;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.HashMap;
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
}
