/*
 * Holds an int code and a DataBean with nickname, headpic and status values, one trial offer, a
 * list of packages and a list of privilege entries. Each class only stores values through getters
 * and setters, and nothing validates, copies or derives them. The nested classes are static, so a
 * VipPackageBean or VipTequanArrayBean can be built on its own and then put into a list. Primitive
 * int fields read as 0 until set, while the String, Double, bean and List fields read as null.
 */
package com.cs.entity;

import java.util.List;

public class GetVipList {

    private int code;
    /**
     * This is null until setData is called, so callers reading nested values must check it first.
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

        private int exptime;
        private String headpic;
        /**
         * isgetvip and isvip are plain ints with no range enforced here, so any meaning as a flag
         * comes from whoever sets them.
         */
        private int isgetvip;
        private int isvip;
        private String nickname;
        /**
         * A single trial offer object, separate from the package list, which reads null when no
         * trial has been set.
         */
        private VipTryoutBean vipTryout;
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

        /**
         * Returns the stored list reference itself, not a copy, so changes made through it are
         * seen by every holder of this DataBean.
         */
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

        /**
         * Keeps the caller's list by reference, so later additions to that list show up here
         * without another set call.
         */
        public void setVipPackage(List<VipPackageBean> vipPackage) {
            this.vipPackage = vipPackage;
        }

        public void setVipTequanArray(List<VipTequanArrayBean> vipTequanArray) {
            this.vipTequanArray = vipTequanArray;
        }

        public static class VipTryoutBean {

            private String id;
            /**
             * money is a boxed Double, so it can be null, and unboxing a null into a double throws
             * NullPointerException.
             */
            private Double money;
            private String text;
            private String title;

            public String getId() {
                return id;
            }

            public Double getMoney() {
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

            public void setMoney(Double money) {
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

            /**
             * daynum and monthnum are stored independently, and nothing here keeps them consistent
             * with each other.
             */
            private int daynum;
            private String id;
            private int isrecom;
            private int isshow;
            /**
             * Unlike the int sparemoney beside it, money is a nullable Double and can carry a
             * fractional part such as 19.9, which an int field could not hold.
             */
            private Double money;
            private int monthnum;
            private int sparemoney;
            private String text;
            private String title;

            public int getDaynum() {
                return daynum;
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
         * Holds only an image string and a title per entry, while the GetVipZx counterpart also
         * carries desc.
         */
        public static class VipTequanArrayBean {

            private String img;
            private String title;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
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
