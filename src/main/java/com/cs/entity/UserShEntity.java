/*
 * Holds an int code and a DataBean with two int values, is_jinyong and is_sh, which are stored and
 * returned unchanged.
 */
package com.cs.entity;

public class UserShEntity {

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
         * No range is enforced, so values other than 0 and 1 pass through, and unset fields read
         * 0.
         */
        private int is_jinyong;
        private int is_sh;

        public int getIs_jinyong() {
            return is_jinyong;
        }

        public int getIs_sh() {
            return is_sh;
        }

        public void setIs_jinyong(int is_jinyong) {
            this.is_jinyong = is_jinyong;
        }

        public void setIs_sh(int is_sh) {
            this.is_sh = is_sh;
        }
    }
}
