/*
 * Mirrors the structure of GetVipList: an int code and a DataBean with user fields, a trial offer,
 * a package list and a privilege list. These are separate classes with a few differences. Here the
 * trial offer's money is a primitive int, and both the package and privilege entries add a desc
 * string. Because the nested types are distinct classes, a GetVipList package bean cannot be
 * stored in this class's lists or the reverse, so values must be copied field by field. All
 * members are plain getters and setters with no checks.
 */
package com.cs.entity;

import java.util.List;

public class GetVipZx {

    private int code;
    /**
     * This is null until setData runs, so calling getData().getVipPackage() on a fresh object
     * throws NullPointerException.
     */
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
         * exptime is a plain int with no unit or range enforced, and it reads 0 until set.
         */
        private int exptime;
        private String headpic;
        private int isgetvip;
        private int isvip;
        private String nickname;
        private VipTryoutBean vipTryout;
        /**
         * Both lists are held by reference: the setter keeps the caller's list and the getter
         * hands back that same list, not a copy.
         */
        private List<VipPackageBean> vipPackage;
        private List<VipTequanArrayBean> vipTequanArray;

        public int getExptime() {
            return exptime;
        }

        public String getHeadpic() {
            return headpic;
        }

        public int getIsgetvip() {
            return isgetvip;
        }

        public int getIsvip() {
            return isvip;
        }

        public String getNickname() {
            return nickname;
        }

        public VipTryoutBean getVipTryout() {
            return vipTryout;
        }

        public List<VipPackageBean> getVipPackage() {
            return vipPackage;
        }

        public List<VipTequanArrayBean> getVipTequanArray() {
            return vipTequanArray;
        }

        public void setExptime(int exptime) {
            this.exptime = exptime;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setIsgetvip(int isgetvip) {
            this.isgetvip = isgetvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setVipTryout(VipTryoutBean vipTryout) {
            this.vipTryout = vipTryout;
        }

        public void setVipPackage(List<VipPackageBean> vipPackage) {
            this.vipPackage = vipPackage;
        }

        public void setVipTequanArray(List<VipTequanArrayBean> vipTequanArray) {
            this.vipTequanArray = vipTequanArray;
        }

        public static class VipTryoutBean {

            private String id;
            /**
             * This is an int, not the Double used for the same field in GetVipList, so it reads 0
             * rather than null when unset and cannot hold a fractional part.
             */
            private int money;
            private String text;
            private String title;

            public String getId() {
                return id;
            }

            public int getMoney() {
                return money;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class VipPackageBean {

            private int daynum;
            /**
             * An extra text field that the GetVipList package bean lacks; it reads null when not
             * set.
             */
            private String desc;
            private String id;
            /**
             * isrecom and isshow are ints with no range enforced, and the class neither limits
             * them to 0 or 1 nor acts on them.
             */
            private int isrecom;
            private int isshow;
            /**
             * A boxed Double that may be null, and auto-unboxing it in arithmetic throws
             * NullPointerException in that case.
             */
            private Double money;
            private int monthnum;
            /**
             * sparemoney is an int while money is a Double, so an expression such as money -
             * sparemoney with 29.9 and 10 unboxes money and widens sparemoney, giving about 19.9
             * as a double.
             */
            private int sparemoney;
            private String text;
            private String title;

            public int getDaynum() {
                return daynum;
            }

            public String getDesc() {
                return desc;
            }

            public String getId() {
                return id;
            }

            public int getIsrecom() {
                return isrecom;
            }

            public int getIsshow() {
                return isshow;
            }

            public Double getMoney() {
                return money;
            }

            public int getMonthnum() {
                return monthnum;
            }

            public int getSparemoney() {
                return sparemoney;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public void setDaynum(int daynum) {
                this.daynum = daynum;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsrecom(int isrecom) {
                this.isrecom = isrecom;
            }

            public void setIsshow(int isshow) {
                this.isshow = isshow;
            }

            public void setMoney(Double money) {
                this.money = money;
            }

            public void setMonthnum(int monthnum) {
                this.monthnum = monthnum;
            }

            public void setSparemoney(int sparemoney) {
                this.sparemoney = sparemoney;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * A privilege entry with an added desc beside img and title; every field is a String and
         * reads null until set.
         */
        public static class VipTequanArrayBean {

            private String desc;
            private String img;
            private String title;

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
