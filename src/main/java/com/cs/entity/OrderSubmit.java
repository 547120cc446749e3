/*
 * Holds an int code and a DataBean of order-related ids, amounts, time values and nickname and
 * headpic strings. Every member is a plain getter or setter, so nothing is computed, checked or
 * formatted here. Int fields read 0 and String fields read null until set.
 */
package com.cs.entity;

public class OrderSubmit {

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
         * adddate is a String while addtime is an int; they are kept separately, and nothing
         * converts one into the other.
         */
        private String adddate;
        /**
         * As an int, addtime tops out at 2147483647, so a larger value cannot be stored in this
         * field.
         */
        private int addtime;
        private String frmid;
        private int goldnum;
        private String headpic;
        private String nickname;
        private String orderno;
        /**
         * payfee and goldnum are whole-number ints, so any fractional amount has to be scaled or
         * rounded before setPayfee or setGoldnum is called.
         */
        private int payfee;
        /**
         * Identifiers such as rechargeid, resid, frmid and userid are Strings, so leading zeros
         * survive and no numeric comparison applies.
         */
        private String rechargeid;
        private String resid;
        private String userid;

        public String getAdddate() {
            return adddate;
        }

        public int getAddtime() {
            return addtime;
        }

        public String getFrmid() {
            return frmid;
        }

        public int getGoldnum() {
            return goldnum;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrderno() {
            return orderno;
        }

        public int getPayfee() {
            return payfee;
        }

        public String getRechargeid() {
            return rechargeid;
        }

        public String getResid() {
            return resid;
        }

        public String getUserid() {
            return userid;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setFrmid(String frmid) {
            this.frmid = frmid;
        }

        public void setGoldnum(int goldnum) {
            this.goldnum = goldnum;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPayfee(int payfee) {
            this.payfee = payfee;
        }

        public void setRechargeid(String rechargeid) {
            this.rechargeid = rechargeid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
