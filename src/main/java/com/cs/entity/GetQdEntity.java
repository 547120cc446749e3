/*
 * Mutable holder of an int code and a DataBean with six flat values plus a list of AwardArrayBean
 * entries; every accessor just reads or writes one field. Ints default to 0 and the String and
 * list to null, so a never-filled DataBean reports 0 for every count and an absent award list.
 */
package com.cs.entity;

import java.util.List;

public class GetQdEntity {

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
         * Because the field is named getcoin, its accessors become getGetcoin and setGetcoin, and
         * the bean property derived from them is still getcoin.
         */
        private int getcoin;
        private String headpic;
        /**
         * An int rather than a boolean, so the getter is getIsSign and any int, including 0 when
         * unset, can come back.
         */
        private int isSign;
        private int ljnum;
        private int lxnum;
        private int nextdaycoin;
        /**
         * Starts null; this class does not sort entries by day or check that days are unique.
         */
        private List<AwardArrayBean> awardArray;

        public int getGetcoin() {
            return getcoin;
        }

        public String getHeadpic() {
            return headpic;
        }

        public int getIsSign() {
            return isSign;
        }

        public int getLjnum() {
            return ljnum;
        }

        public int getLxnum() {
            return lxnum;
        }

        public int getNextdaycoin() {
            return nextdaycoin;
        }

        public List<AwardArrayBean> getAwardArray() {
            return awardArray;
        }

        public void setGetcoin(int getcoin) {
            this.getcoin = getcoin;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public void setLjnum(int ljnum) {
            this.ljnum = ljnum;
        }

        public void setLxnum(int lxnum) {
            this.lxnum = lxnum;
        }

        public void setNextdaycoin(int nextdaycoin) {
            this.nextdaycoin = nextdaycoin;
        }

        public void setAwardArray(List<AwardArrayBean> awardArray) {
            this.awardArray = awardArray;
        }

        /**
         * Static nested entry of two ints (day, num) and two Strings; no range check on either
         * int.
         */
        public static class AwardArrayBean {

            private int day;
            private int num;
            private String text;
            private String title;

            public int getDay() {
                return day;
            }

            public int getNum() {
                return num;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
