package com.tencent.imsdk;

/** Stand-in for Tencent IM's profile keys (see TIMFriendshipManager). */
public class TIMUserProfile {
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick";
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";
}
