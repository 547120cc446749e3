/*
 * Holds an integer code, a DataBean record and two top-level Strings, token and jonPusb, which sit
 * beside data rather than inside it. Each accessor returns or assigns one field with no checks. A
 * fresh object therefore reads code 0 and null for data, token and jonPusb until the setters run.
 */
package com.cs.entity;

public class GetUserInfo {

    private int code;
    private DataBean data;
    /**
     * jonPusb and token are read from this outer object, not through getData, so they stay
     * reachable even when data is null.
     */
    private String jonPusb;
    private String token;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getJonPusb() {
        return jonPusb;
    }

    public String getToken() {
        return token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setJonPusb(String jonPusb) {
        this.jonPusb = jonPusb;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The record shares many field names with the other DataBean classes, but some shared names
     * use different types.
     */
    public static class DataBean {

        private String chnid;
        /**
         * cityid is a String here but an int in GetSyDs and GetUserDetail. Turning it into an int
         * needs Integer.parseInt, which throws NumberFormatException on non-digit text or null.
         */
        private String cityid;
        private String cityidText;
        /**
         * exptime is an int here, matching its type in GetUserDetail.
         */
        private int exptime;
        private String frmid;
        private String headpic;
        /**
         * ishong, isidcard, isinfo and isvip are independent ints, each defaulting to 0.
         */
        private int ishong;
        private int isidcard;
        private int isinfo;
        private int isvip;
        private String mobile;
        private String nickname;
        private String openid;
        private String resid;
        /**
         * sex is a String here while the other records hold it as an int; for example, "1" and 1
         * do not compare equal without conversion.
         */
        private String sex;
        private String unionid;
        private String userid;
        /**
         * userkey is an int, as in GetUserDetail, while userid stays a String in both records.
         */
        private int userkey;
        private String yqcode;

        public String getChnid() {
            return chnid;
        }

        public String getCityid() {
            return cityid;
        }

        public String getCityidText() {
            return cityidText;
        }

        public int getExptime() {
            return exptime;
        }

        public String getFrmid() {
            return frmid;
        }

        public String getHeadpic() {
            return headpic;
        }

        public int getIshong() {
            return ishong;
        }

        public int getIsidcard() {
            return isidcard;
        }

        public int getIsinfo() {
            return isinfo;
        }

        public int getIsvip() {
            return isvip;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public String getResid() {
            return resid;
        }

        public String getSex() {
            return sex;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getUserid() {
            return userid;
        }

        public int getUserkey() {
            return userkey;
        }

        public String getYqcode() {
            return yqcode;
        }

        public void setChnid(String chnid) {
            this.chnid = chnid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public void setCityidText(String cityidText) {
            this.cityidText = cityidText;
        }

        public void setExptime(int exptime) {
            this.exptime = exptime;
        }

        public void setFrmid(String frmid) {
            this.frmid = frmid;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setIshong(int ishong) {
            this.ishong = ishong;
        }

        public void setIsidcard(int isidcard) {
            this.isidcard = isidcard;
        }

        public void setIsinfo(int isinfo) {
            this.isinfo = isinfo;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserkey(int userkey) {
            this.userkey = userkey;
        }

        public void setYqcode(String yqcode) {
            this.yqcode = yqcode;
        }
    }
}
