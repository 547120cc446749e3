/*
 * Mutable holder of an int code and a single DataBean of seven flat fields; every method only
 * reads or writes one field, and data is null until setData is called.
 */
package com.cs.entity;

public class GetQdSum {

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

    /**
     * A single DataBean here, not a list, so there is no count or paging information.
     */
    public static class DataBean {

        /**
         * adddate and addmoth are Strings while addtime is an int; nothing derives one from
         * another or checks that they agree.
         */
        private String adddate;
        private String addmoth;
        private int addtime;
        /**
         * awardFlag, coin, id and lxnum are plain ints with no range check; 0 is both the unset
         * default and a possible real value.
         */
        private int awardFlag;
        private int coin;
        private int id;
        private int lxnum;

        public String getAdddate() {
            return adddate;
        }

        public String getAddmoth() {
            return addmoth;
        }

        public int getAddtime() {
            return addtime;
        }

        public int getAwardFlag() {
            return awardFlag;
        }

        public int getCoin() {
            return coin;
        }

        public int getId() {
            return id;
        }

        public int getLxnum() {
            return lxnum;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setAddmoth(String addmoth) {
            this.addmoth = addmoth;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setAwardFlag(int awardFlag) {
            this.awardFlag = awardFlag;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLxnum(int lxnum) {
            this.lxnum = lxnum;
        }
    }
}
