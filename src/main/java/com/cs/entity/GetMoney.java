/*
 * Holds an int code and a DataBean with a usefee int and a list of ListBean entries, each with
 * gold, money, rid and title. It has only getters and setters, and no total is computed from the
 * list.
 */
package com.cs.entity;

import java.util.List;

public class GetMoney {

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
         * usefee is stored as given and never summed from or checked against the list entries.
         */
        private int usefee;
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public int getUsefee() {
            return usefee;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setUsefee(int usefee) {
            this.usefee = usefee;
        }

        public static class ListBean {

            private int gold;
            /**
             * Boxed Double, unlike the int gold, so it can be null; unboxing a null getMoney()
             * into a double throws NullPointerException.
             */
            private Double money;
            private String rid;
            private String title;

            public int getGold() {
                return gold;
            }

            public Double getMoney() {
                return money;
            }

            public String getRid() {
                return rid;
            }

            public String getTitle() {
                return title;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }

            public void setMoney(Double money) {
                this.money = money;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
