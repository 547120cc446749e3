/*
 * Holds an int code and a DataBean of one payment record: order and payment numbers, fee and
 * count, a paid status and per-channel String fields. Every member only stores and returns its
 * value. Nothing here validates the record, links it to an order or chooses a channel. Int fields
 * read 0 and String fields read null until set.
 */
package com.cs.entity;

public class VipAliPayEntity {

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

        private int addtime;
        /**
         * alipay and zyfWxH5Pay are Strings in this bean, while TypeStatteEntity holds the same
         * names as ints.
         */
        private String alipay;
        private String chnid;
        /**
         * ispay is an int with no range enforced, and an unset value reads 0, which cannot be told
         * apart from an explicit 0.
         */
        private int ispay;
        private int modelid;
        private String orderno;
        /**
         * payfee and paynum are ints, so fractional amounts cannot be held and values above
         * 2147483647 do not fit.
         */
        private int payfee;
        private String payment;
        /**
         * payno is kept apart from orderno, and nothing here checks that either one is present or
         * that they match.
         */
        private String payno;
        private int paynum;
        private String userid;
        private String zyfWxH5Pay;

        public int getAddtime() {
            return addtime;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getChnid() {
            return chnid;
        }

        public int getIspay() {
            return ispay;
        }

        public int getModelid() {
            return modelid;
        }

        public String getOrderno() {
            return orderno;
        }

        public int getPayfee() {
            return payfee;
        }

        public String getPayment() {
            return payment;
        }

        public String getPayno() {
            return payno;
        }

        public int getPaynum() {
            return paynum;
        }

        public String getUserid() {
            return userid;
        }

        public String getZyfWxH5Pay() {
            return zyfWxH5Pay;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public void setChnid(String chnid) {
            this.chnid = chnid;
        }

        public void setIspay(int ispay) {
            this.ispay = ispay;
        }

        public void setModelid(int modelid) {
            this.modelid = modelid;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPayfee(int payfee) {
            this.payfee = payfee;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setPayno(String payno) {
            this.payno = payno;
        }

        public void setPaynum(int paynum) {
            this.paynum = paynum;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setZyfWxH5Pay(String zyfWxH5Pay) {
            this.zyfWxH5Pay = zyfWxH5Pay;
        }
    }
}
