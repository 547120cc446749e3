/*
 * Holds an int code and a DataBean with one int per payment channel, each simply stored and
 * returned. A channel that was never set reads 0.
 */
package com.cs.entity;

/**
 * 支付状态
 */
public class TypeStatteEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * These are ints here, while VipAliPayEntity keeps alipay and zyfWxH5Pay as Strings, so
         * values cannot be assigned directly between the two.
         */
        private int alipay;
        private int wechat;
        private int zyfWxH5Pay;

        public int getAlipay() {
            return alipay;
        }

        public int getWechat() {
            return wechat;
        }

        public int getZyfWxH5Pay() {
            return zyfWxH5Pay;
        }

        public void setAlipay(int alipay) {
            this.alipay = alipay;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }

        public void setZyfWxH5Pay(int zyfWxH5Pay) {
            this.zyfWxH5Pay = zyfWxH5Pay;
        }
    }
}
