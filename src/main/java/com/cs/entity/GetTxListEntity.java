/*
 * Holds an integer code and a single DataBean, which in turn carries a list of ListBean entries
 * with two ints, count and pages, beside it. Accessors read and write fields directly with no
 * validation. Count, pages and the list size are therefore whatever callers set, and nothing keeps
 * them consistent with each other.
 */
package com.cs.entity;

import java.util.List;

public class GetTxListEntity {

    private int code;
    /**
     * Unlike GetSyDs, data here is a single object rather than a list. It stays null until setData
     * runs, so getData().getList() needs a null check on both steps.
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

    public static class DataBean {

        /**
         * count and pages are set independently. Nothing here compares count with list.size() or
         * computes pages from count, so a list of 3 entries can sit beside count 0 and pages 0.
         */
        private int count;
        private int pages;
        /**
         * Stored by reference and null until set; getList returns that same list, not a copy.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getPages() {
            return pages;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * One entry of the list. Its int fields default to 0 and its String fields to null for any
         * value never set.
         */
        public static class ListBean {

            /**
             * addtime, chktime and paytime are stored as int, so each is limited to a 32-bit
             * signed range, at most 2147483647.
             */
            private int addtime;
            /**
             * cashfee and handfee hold whole numbers only; no fractional part can be stored in
             * these fields.
             */
            private int cashfee;
            private String cashimg;
            private int chktime;
            private int handfee;
            /**
             * ispay and ispayText are set by separate setters, and no code maps the number to the
             * text.
             */
            private int ispay;
            private String ispayText;
            private String mobile;
            private String orderno;
            /**
             * payment and paymentText are two Strings set on their own; changing one leaves the
             * other untouched.
             */
            private String payment;
            private String paymentText;
            private int paytime;
            private String realname;
            private String remark;

            public int getAddtime() {
                return addtime;
            }

            public int getCashfee() {
                return cashfee;
            }

            public String getCashimg() {
                return cashimg;
            }

            public int getChktime() {
                return chktime;
            }

            public int getHandfee() {
                return handfee;
            }

            public int getIspay() {
                return ispay;
            }

            public String getIspayText() {
                return ispayText;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOrderno() {
                return orderno;
            }

            public String getPayment() {
                return payment;
            }

            public String getPaymentText() {
                return paymentText;
            }

            public int getPaytime() {
                return paytime;
            }

            public String getRealname() {
                return realname;
            }

            public String getRemark() {
                return remark;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public void setCashfee(int cashfee) {
                this.cashfee = cashfee;
            }

            public void setCashimg(String cashimg) {
                this.cashimg = cashimg;
            }

            public void setChktime(int chktime) {
                this.chktime = chktime;
            }

            public void setHandfee(int handfee) {
                this.handfee = handfee;
            }

            public void setIspay(int ispay) {
                this.ispay = ispay;
            }

            public void setIspayText(String ispayText) {
                this.ispayText = ispayText;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setOrderno(String orderno) {
                this.orderno = orderno;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public void setPaymentText(String paymentText) {
                this.paymentText = paymentText;
            }

            public void setPaytime(int paytime) {
                this.paytime = paytime;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
