/*
 * Reads fields from the map TIMFriendshipManager keeps, and an unset one gives null.
 */
package com.tencent.imsdk;

import java.util.Map;

/** Stand-in for Tencent IM's profile and its keys (see TIMFriendshipManager). */
public class TIMUserProfile {
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick";
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";
    private final Map<String, Object> fields;

    TIMUserProfile(Map<String, Object> fields) {
        this.fields = fields;
    }

    public String getNickName() {
        return (String) fields.get(TIM_PROFILE_TYPE_KEY_NICK);
    }

    public String getFaceUrl() {
        return (String) fields.get(TIM_PROFILE_TYPE_KEY_FACEURL);
    }
}
