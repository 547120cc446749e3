/*
 * Wraps an int code and a DataBean with two independent int counters, free_num and
 * see_detail_free_num. Both are stored and returned as given, with no decrement or limit logic.
 */
package com.cs.entity;

public class IndexEntity {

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
         * Both counters default to 0 and accept negative values, and nothing here ties one counter
         * to the other.
         */
        private int free_num;
        private int see_detail_free_num;

        public int getFree_num() {
            return free_num;
        }

        public int getSee_detail_free_num() {
            return see_detail_free_num;
        }

        public void setFree_num(int free_num) {
            this.free_num = free_num;
        }

        public void setSee_detail_free_num(int see_detail_free_num) {
            this.see_detail_free_num = see_detail_free_num;
        }
    }
}
