/*
 * The token is nested in data.token; code is parsed but has no getter.
 */
package com.cs.entity;

/**
 * The Qiniu upload token from pub_upload.
 */
public class GetImgTokent {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
