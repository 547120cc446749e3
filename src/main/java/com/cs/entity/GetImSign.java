package com.cs.entity;

/**
 * The IM sign-in of a user from pub_tencent: the user's IM name and signature.
 */
public class GetImSign {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sign;
        private String name;

        public String getSign() {
            return sign;
        }

        public String getName() {
            return name;
        }
    }
}
