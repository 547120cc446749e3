/*
 * Mutable holder for a paged record list: an int code, then a DataBean with count, pages and a
 * list of ListBean entries, each of which can point to one AwardUserArrayBean. Every accessor only
 * reads or replaces one field, so nothing is derived or validated and unset objects and lists read
 * as null. The nested classes are static, so a caller can build an entry, attach its
 * AwardUserArrayBean with setAwardUserArray, collect entries into a list and hand it to setList in
 * any order.
 */
package com.cs.entity;

import java.util.List;

public class GetMySyJfEntity {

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

    /**
     * count and pages are not computed from list; they hold whatever was set, so they can disagree
     * with the list size.
     */
    public static class DataBean {

        private int count;
        private int pages;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public int getPages() {
            return pages;
        }

        /**
         * Returns the stored list itself, null until setList runs; edits through it change this
         * bean.
         */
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

            private int addtime;
            /**
             * Despite the Array in its name this is a single object, not a list, and it is null
             * until setAwardUserArray runs.
             */
            private AwardUserArrayBean awardUserArray;
            private String fuserid;
            /**
             * money is a String, so any arithmetic needs parsing first; a non-numeric or null
             * value fails at that parse, not in this class.
             */
            private String money;
            /**
             * source, status and type are int codes stored beside sourceText, statusText and
             * typeText; the setters never keep a pair in step, so changing a code leaves its text
             * as it was.
             */
            private int source;
            private String sourceText;
            private int status;
            private String statusText;
            private int type;
            private String typeText;

            public int getAddtime() {
                return addtime;
            }

            public AwardUserArrayBean getAwardUserArray() {
                return awardUserArray;
            }

            public String getFuserid() {
                return fuserid;
            }

            public String getMoney() {
                return money;
            }

            public int getSource() {
                return source;
            }

            public String getSourceText() {
                return sourceText;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusText() {
                return statusText;
            }

            public int getType() {
                return type;
            }

            public String getTypeText() {
                return typeText;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public void setAwardUserArray(AwardUserArrayBean awardUserArray) {
                this.awardUserArray = awardUserArray;
            }

            public void setFuserid(String fuserid) {
                this.fuserid = fuserid;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public void setSourceText(String sourceText) {
                this.sourceText = sourceText;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatusText(String statusText) {
                this.statusText = statusText;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setTypeText(String typeText) {
                this.typeText = typeText;
            }

            /**
             * Static nested holder of four Strings, all null until set and returned exactly as
             * stored.
             */
            public static class AwardUserArrayBean {

                private String headpic;
                private String nickname;
                private String userid;
                private String yqcode;

                public String getHeadpic() {
                    return headpic;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getUserid() {
                    return userid;
                }

                public String getYqcode() {
                    return yqcode;
                }

                public void setHeadpic(String headpic) {
                    this.headpic = headpic;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
                }

                public void setYqcode(String yqcode) {
                    this.yqcode = yqcode;
                }
            }
        }
    }
}
