/*
 * Another user's profile: user id, nickname and avatar, all strings read through getters. code is
 * parsed but has no getter.
 */
package com.cs.entity;

/**
 * Another user's name and avatar from video_v1_getOtherDetail.
 */
public class GetOther {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String nickname;
        private String headpic;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadpic() {
            return headpic;
        }
    }
}
