/*
 * Holds a result made of an integer code and a nested DataBean, which in turn carries two counters
 * and a list of ListBean records, each record being six plain fields. Every method only reads or
 * writes a single field, so nothing checks or links the values: count, pages and the list size are
 * not kept consistent here, and callers may fill or read them in any order.
 */
package com.cs.entity;

import java.util.List;

public class GetMoneyLog {
    private int code;
    /**
     * Stays null until setData is called, so getData on a fresh instance returns null.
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
        private int count;
        private int pages;
        /**
         * getList hands back this same list reference and setList stores the caller's list as
         * given, so changes made through either side are seen by both; it is null until set.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int act;
            private int addtime;
            private int modelid;
            private int money;
            private int nowfee;
            private String title;

            public int getAct() {
                return act;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getModelid() {
                return modelid;
            }

            public int getMoney() {
                return money;
            }

            public int getNowfee() {
                return nowfee;
            }

            public String getTitle() {
                return title;
            }

            public void setAct(int act) {
                this.act = act;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public void setModelid(int modelid) {
                this.modelid = modelid;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setNowfee(int nowfee) {
                this.nowfee = nowfee;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
