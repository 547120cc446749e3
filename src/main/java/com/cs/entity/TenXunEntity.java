/*
 * Only the text inside data is read; unlike the other responses there is no code field.
 */
package com.cs.entity;

/**
 * 腾讯IM管理员(ybadmin)发来的自定义消息
 */
public class TenXunEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String text;

        public String getText() {
            return text;
        }
    }
}
