package com.cs.entity;

/**
 * The call's billing record from video_v1_videoConnect and video_v1_getVideoId.
 */
public class GetYspId {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
