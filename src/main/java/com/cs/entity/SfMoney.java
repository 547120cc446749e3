package com.cs.entity;

/**
 * My price for a video call, from user_v1_getSetInit.
 */
public class SfMoney {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int video_price;

        public int getVideo_price() {
            return video_price;
        }
    }
}
