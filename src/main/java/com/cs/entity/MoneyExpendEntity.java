package com.cs.entity;

/**
 * A minute of a call paid through video_v1_moneyExpend: is_over 1 paid, 2 not enough coins (the
 * call ends), 3 paid with too few coins left for the next minute, else the call is over.
 */
public class MoneyExpendEntity {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_over;

        public int getIs_over() {
            return is_over;
        }
    }
}
