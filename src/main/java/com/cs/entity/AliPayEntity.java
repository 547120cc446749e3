/*
 * Holds an int code and one DataBean payload, with no logic beyond getters and setters. Every
 * field is private and reached only through its accessor pair, so code that fills or reads an
 * instance goes through setData and getData to reach the nested bean. Nothing checks values: int
 * fields read as 0 and object fields read as null until their setter runs.
 */
package com.cs.entity;

public class AliPayEntity {

    private int code;
    /**
     * Stays null until setData is called, so a reader chaining getData().getOrderno() must check
     * for null first or get a NullPointerException.
     */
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

    /**
     * Static nested class, so it can be created without an AliPayEntity instance and attached
     * later through setData.
     */
    public static class DataBean {

        private int addtime;
        private String alipay;
        private String chnid;
        private int ispay;
        private int modelid;
        private String orderno;
        private int payfee;
        private String payment;
        private String payno;
        private int paynum;
        /**
         * Typed as Object rather than a concrete type, so it accepts any value; readers must check
         * its runtime type before casting what getUnion_code returns.
         */
        private Object union_code;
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

        /**
         * Under JavaBeans naming the property behind this getter is union_code, matching the field
         * name with its underscore.
         */
        public Object getUnion_code() {
            return union_code;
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

        public void setUnion_code(Object union_code) {
            this.union_code = union_code;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setZyfWxH5Pay(String zyfWxH5Pay) {
            this.zyfWxH5Pay = zyfWxH5Pay;
        }
    }
}
