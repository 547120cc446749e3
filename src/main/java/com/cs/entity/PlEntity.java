/*
 * Holds an int code and a DataBean of one record's ids, flags and time values, all stored as given
 * through getters and setters. Every field except userid is a primitive int, so an unset field
 * reads as 0 rather than null, and "missing" cannot be told apart from "zero".
 */
package com.cs.entity;

public class PlEntity {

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
         * adddate is an int here, unlike the String adddate in OrderSubmit and VipOrderEntity, so
         * values cannot be copied across without conversion.
         */
        private int adddate;
        private int addtime;
        private int cityid;
        private int contid;
        private int id;
        private int isagree;
        private int reviewid;
        /**
         * This is the only String in the bean, so it alone can be null, and code reading it should
         * expect that.
         */
        private String userid;

        public int getAdddate() {
            return adddate;
        }

        public int getAddtime() {
            return addtime;
        }

        public int getCityid() {
            return cityid;
        }

        public int getContid() {
            return contid;
        }

        public int getId() {
            return id;
        }

        public int getIsagree() {
            return isagree;
        }

        public int getReviewid() {
            return reviewid;
        }

        public String getUserid() {
            return userid;
        }

        public void setAdddate(int adddate) {
            this.adddate = adddate;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setContid(int contid) {
            this.contid = contid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsagree(int isagree) {
            this.isagree = isagree;
        }

        public void setReviewid(int reviewid) {
            this.reviewid = reviewid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
