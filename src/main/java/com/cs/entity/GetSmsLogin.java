/*
 * Mutable holder of an int code, a DataBean of nineteen user fields, and three values kept at the
 * top level: imsign, linetipPush and token. Every method only reads or writes one field, with no
 * derived values or checks. Strings and data start null, ints 0 and the boolean false, so a caller
 * must set data before reading any user field through getData().
 */
package com.cs.entity;

public class GetSmsLogin {

    private int code;
    private DataBean data;
    /**
     * imsign and token live on the outer class, not inside DataBean, so they can be present while
     * data is null and the other way round.
     */
    private String imsign;
    /**
     * A primitive boolean, so it reads false when never set, never null.
     */
    private boolean linetipPush;
    private String token;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getImsign() {
        return imsign;
    }

    public String getToken() {
        return token;
    }

    /**
     * The boolean getter uses the is prefix, so the bean property name is linetipPush.
     */
    public boolean isLinetipPush() {
        return linetipPush;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setImsign(String imsign) {
        this.imsign = imsign;
    }

    public void setLinetipPush(boolean linetipPush) {
        this.linetipPush = linetipPush;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Static nested, so it can be filled and attached with setData without an outer instance.
     */
    public static class DataBean {

        /**
         * The nineteen fields are set independently; the String ones default to null and the int
         * ones to 0.
         */
        private String userid;
        private String mobile;
        private String nickname;
        private int sex;
        private String frmid;
        private String headpic;
        /**
         * isinfo, ishong, isvip and isidcard are int flags, not booleans, with no range check.
         */
        private int isinfo;
        private int cityid;
        private String cityidText;
        private String chnid;
        private String yqcode;
        private String resid;
        private int ishong;
        private int isvip;
        private int isidcard;
        /**
         * exptime is an int and nothing here compares it with the current time, so callers must
         * make that comparison themselves.
         */
        private int exptime;
        /**
         * userkey, openid and unionid are plain Strings returned exactly as stored by their
         * getters.
         */
        private String userkey;
        private String openid;
        private String unionid;

        public String getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getFrmid() {
            return frmid;
        }

        public String getHeadpic() {
            return headpic;
        }

        public int getIsinfo() {
            return isinfo;
        }

        public int getCityid() {
            return cityid;
        }

        public String getCityidText() {
            return cityidText;
        }

        public String getChnid() {
            return chnid;
        }

        public String getYqcode() {
            return yqcode;
        }

        public String getResid() {
            return resid;
        }

        public int getIshong() {
            return ishong;
        }

        public int getIsvip() {
            return isvip;
        }

        public int getIsidcard() {
            return isidcard;
        }

        public int getExptime() {
            return exptime;
        }

        public String getUserkey() {
            return userkey;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setFrmid(String frmid) {
            this.frmid = frmid;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setIsinfo(int isinfo) {
            this.isinfo = isinfo;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setCityidText(String cityidText) {
            this.cityidText = cityidText;
        }

        public void setChnid(String chnid) {
            this.chnid = chnid;
        }

        public void setYqcode(String yqcode) {
            this.yqcode = yqcode;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setIshong(int ishong) {
            this.ishong = ishong;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public void setIsidcard(int isidcard) {
            this.isidcard = isidcard;
        }

        public void setExptime(int exptime) {
            this.exptime = exptime;
        }

        public void setUserkey(String userkey) {
            this.userkey = userkey;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
