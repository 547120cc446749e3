/*
 * Holds an int code and a DataBean with paired userid/fuserid strings, userkey/fuserkey ints,
 * isdel and islike flags and two time fields. It only stores and returns values; nothing relates
 * the paired fields or checks them.
 */
package com.cs.entity;

public class GetLikeSubmit {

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
         * adddate is a String here but an int in DtDetailsEntity, so values cannot be copied
         * between the two without conversion.
         */
        private String adddate;
        private int addtime;
        /**
         * fuserid and userid are Strings while fuserkey and userkey are ints; no code ties either
         * string to its key.
         */
        private String fuserid;
        private int fuserkey;
        /**
         * isdel and islike are ints with no range check; if never set they read 0.
         */
        private int isdel;
        private int islike;
        private String userid;
        private int userkey;

        public String getAdddate() {
            return adddate;
        }

        public int getAddtime() {
            return addtime;
        }

        public String getFuserid() {
            return fuserid;
        }

        public int getFuserkey() {
            return fuserkey;
        }

        public int getIsdel() {
            return isdel;
        }

        public int getIslike() {
            return islike;
        }

        public String getUserid() {
            return userid;
        }

        public int getUserkey() {
            return userkey;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setFuserid(String fuserid) {
            this.fuserid = fuserid;
        }

        public void setFuserkey(int fuserkey) {
            this.fuserkey = fuserkey;
        }

        public void setIsdel(int isdel) {
            this.isdel = isdel;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserkey(int userkey) {
            this.userkey = userkey;
        }
    }
}
