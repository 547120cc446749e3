/*
 * Holds an int code and a DataBean of VIP order fields: the order number, package id, nickname and
 * headpic, channel ids, and the fee in two forms. All members are plain getters and setters with
 * no conversion or checks. Readers must take care with the types of the two fee fields and of the
 * Object-typed daynum.
 */
package com.cs.entity;

public class VipOrderEntity {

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

        private String adddate;
        private int addtime;
        private String chnid;
        /**
         * Typed as Object, so it may hold a number, a String or null; callers must check with
         * instanceof before casting, or a ClassCastException follows.
         */
        private Object daynum;
        private String frmid;
        private String headpic;
        private String nickname;
        private String orderno;
        /**
         * packid is a String id, kept as text so its exact form is preserved.
         */
        private String packid;
        /**
         * payfee is an int and payfeeyuan is a String, and the two are set independently. Nothing
         * keeps them consistent: setting payfee to 1990, for example, leaves payfeeyuan unchanged.
         */
        private int payfee;
        private String payfeeyuan;
        private String resid;
        private String userid;

        public String getAdddate() {
            return adddate;
        }

        public int getAddtime() {
            return addtime;
        }

        public String getChnid() {
            return chnid;
        }

        /**
         * Returns the stored Object as it is, so a cast such as (Integer) getDaynum() fails if a
         * Double or String was set.
         */
        public Object getDaynum() {
            return daynum;
        }

        public String getFrmid() {
            return frmid;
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

        public String getPackid() {
            return packid;
        }

        public int getPayfee() {
            return payfee;
        }

        public String getPayfeeyuan() {
            return payfeeyuan;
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

        public void setChnid(String chnid) {
            this.chnid = chnid;
        }

        public void setDaynum(Object daynum) {
            this.daynum = daynum;
        }

        public void setFrmid(String frmid) {
            this.frmid = frmid;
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

        public void setPackid(String packid) {
            this.packid = packid;
        }

        public void setPayfee(int payfee) {
            this.payfee = payfee;
        }

        public void setPayfeeyuan(String payfeeyuan) {
            this.payfeeyuan = payfeeyuan;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
