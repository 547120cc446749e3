/*
 * Holds an int code and a nested DataBean of three int amounts, with plain getters and setters and
 * no checks, so unset fields read as 0 and an unset data reads as null.
 */
package com.cs.entity;

public class GetUserMoney {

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
         * The three int amounts are kept apart and never combined here, so any total has to be
         * summed by the caller.
         */
        private int other_usefee;
        private int price;
        private int usefee;

        public int getOther_usefee() {
            return other_usefee;
        }

        public int getPrice() {
            return price;
        }

        public int getUsefee() {
            return usefee;
        }

        public void setOther_usefee(int other_usefee) {
            this.other_usefee = other_usefee;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setUsefee(int usefee) {
            this.usefee = usefee;
        }
    }
}
