/*
 * Mutable holder for a paged list of posts: a String cache and an int code beside a DataBean with
 * count, pages, a list of Integer ids and a list of ListBean entries, each owning one
 * UserArrayBean and a list of Strings. Every accessor only reads or replaces one field, so no list
 * is copied, filtered or checked against another. Unset objects and lists read as null, so a
 * reader must null-check data, idArray, list, userArray and atlasArray before use.
 */
package com.cs.entity;

import java.util.List;

public class GetSheQu {

    /**
     * cache is stored beside code and data; nothing in this class reads it to decide anything.
     */
    private String cache;
    private int code;
    private DataBean data;


    public String getCache() {
        return cache;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * count and pages are kept as set and are not checked against the sizes of idArray or
         * list.
         */
        private int count;
        private int pages;
        /**
         * Holds boxed Integer values, so an element can be null and unboxing it to int would throw
         * a NullPointerException.
         */
        private List<Integer> idArray;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public int getPages() {
            return pages;
        }

        /**
         * Returns the stored list reference, so the two lists here can be changed from outside
         * through their getters.
         */
        public List<Integer> getIdArray() {
            return idArray;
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

        public void setIdArray(List<Integer> idArray) {
            this.idArray = idArray;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested entry; its setters accept any value, so ids are not checked for duplicates
         * across the list.
         */
        public static class ListBean {

            private int addtime;
            /**
             * atlas (one String) and atlasArray (a list of Strings) are stored separately; setting
             * one never updates the other, so they can disagree.
             */
            private String atlas;
            private String content;
            private int id;
            /**
             * isagree and succnum are plain ints with no range check, and 0 is also their unset
             * default.
             */
            private int isagree;
            private int succnum;
            private String title;
            private int type;
            /**
             * A single object despite the Array in its name, null until setUserArray runs.
             */
            private UserArrayBean userArray;
            private String userid;
            private List<String> atlasArray;

            public int getAddtime() {
                return addtime;
            }

            public String getAtlas() {
                return atlas;
            }

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public int getIsagree() {
                return isagree;
            }

            public int getSuccnum() {
                return succnum;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public UserArrayBean getUserArray() {
                return userArray;
            }

            public String getUserid() {
                return userid;
            }

            public List<String> getAtlasArray() {
                return atlasArray;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public void setAtlas(String atlas) {
                this.atlas = atlas;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsagree(int isagree) {
                this.isagree = isagree;
            }

            public void setSuccnum(int succnum) {
                this.succnum = succnum;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserArray(UserArrayBean userArray) {
                this.userArray = userArray;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setAtlasArray(List<String> atlasArray) {
                this.atlasArray = atlasArray;
            }

            /**
             * Static nested author details; sex is an int and sexText a String, set independently,
             * so they can disagree.
             */
            public static class UserArrayBean {

                private int cityid;
                private String cityidText;
                private String headpic;
                private String nickname;
                private int sex;
                private String sexText;
                private String userid;

                public int getCityid() {
                    return cityid;
                }

                public String getCityidText() {
                    return cityidText;
                }

                public String getHeadpic() {
                    return headpic;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getSex() {
                    return sex;
                }

                public String getSexText() {
                    return sexText;
                }

                public String getUserid() {
                    return userid;
                }

                public void setCityid(int cityid) {
                    this.cityid = cityid;
                }

                public void setCityidText(String cityidText) {
                    this.cityidText = cityidText;
                }

                public void setHeadpic(String headpic) {
                    this.headpic = headpic;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public void setSexText(String sexText) {
                    this.sexText = sexText;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
                }
            }
        }
    }
}
