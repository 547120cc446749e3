/*
 * Mutable holder for a nested record tree: an int code plus a DataBean, which carries count, pages
 * and a list of ListBean entries, and each entry carries its own album list and label list.
 * Nothing is computed anywhere; every accessor only reads or replaces one field, so the tree has
 * content only after a caller fills it through the setters. Fields start at Java defaults (0 for
 * ints, null for Strings, objects and lists), so readers must expect null data, null lists and
 * zero flags. The nested classes are static, so each level can be built on its own and attached
 * with setData, setList, setAlbumArray or setMhlabelArray.
 */
package com.cs.entity;

import java.util.List;

/**
 * The getters and setters here only read or replace fields, so getData() returns null until
 * setData has been called.
 */
public class GetMyLikeUser {

    /**
     * Left at 0 when never set, so a reader cannot tell an unset code from an explicit 0.
     */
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
     * Static nested, so it can be created without a GetMyLikeUser instance and then attached
     * through setData.
     */
    public static class DataBean {

        /**
         * count, pages and list are stored independently; nothing here checks that the list size,
         * count and pages agree, so paging logic must not derive one from another without its own
         * check.
         */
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
         * Returns the stored list object itself, so adding or removing entries through the
         * returned list changes this bean; it is null until setList runs.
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

        /**
         * One entry of the list; it holds only flat fields plus two nested lists and has no
         * behavior of its own.
         */
        public static class ListBean {

            /**
             * Kept as an int, so no value above 2147483647 can be held; this class does no date
             * conversion.
             */
            private int addtime;
            private int cityid;
            private String cityidText;
            /**
             * The field starts with a capital letter while its accessors are getDistance and
             * setDistance, so anything mapping by field name sees Distance and anything mapping by
             * bean property sees distance; renaming either side changes which name matches.
             */
            private String Distance;
            private String frmid;
            private String fuserid;
            private String headpic;
            /**
             * These flags are plain ints, not booleans, and no range is enforced, so any int,
             * including 0 from an unset field, can come back.
             */
            private int isidcard;
            private int isline;
            private int isnymph;
            private int isvip;
            private int myage;
            private String mybirth;
            private int myheight;
            /**
             * Declared as Object, so whatever was set comes back unchanged; callers must check the
             * runtime type before casting, since a String, a number or null are all accepted.
             */
            private Object myincomeText;
            private String nickname;
            private String professionText;
            private int professionid;
            private int sex;
            private String userid;
            private String xuanyan;
            private String yqcode;
            /**
             * Both lists start null rather than empty, so iterate only after a null check.
             */
            private List<AlbumArrayBean> albumArray;
            private List<MhlabelArrayBean> mhlabelArray;

            public int getAddtime() {
                return addtime;
            }

            public int getCityid() {
                return cityid;
            }

            public String getCityidText() {
                return cityidText;
            }

            public String getDistance() {
                return Distance;
            }

            public String getFrmid() {
                return frmid;
            }

            public String getFuserid() {
                return fuserid;
            }

            public String getHeadpic() {
                return headpic;
            }

            public int getIsidcard() {
                return isidcard;
            }

            public int getIsline() {
                return isline;
            }

            public int getIsnymph() {
                return isnymph;
            }

            public int getIsvip() {
                return isvip;
            }

            public int getMyage() {
                return myage;
            }

            public String getMybirth() {
                return mybirth;
            }

            public int getMyheight() {
                return myheight;
            }

            public Object getMyincomeText() {
                return myincomeText;
            }

            public String getNickname() {
                return nickname;
            }

            public String getProfessionText() {
                return professionText;
            }

            public int getProfessionid() {
                return professionid;
            }

            public int getSex() {
                return sex;
            }

            public String getUserid() {
                return userid;
            }

            public String getXuanyan() {
                return xuanyan;
            }

            public String getYqcode() {
                return yqcode;
            }

            /**
             * Returns the same list reference that was stored; changes made through it alter this
             * entry.
             */
            public List<AlbumArrayBean> getAlbumArray() {
                return albumArray;
            }

            public List<MhlabelArrayBean> getMhlabelArray() {
                return mhlabelArray;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public void setCityidText(String cityidText) {
                this.cityidText = cityidText;
            }

            /**
             * The parameter is capitalized like the field, and the this. qualifier is required
             * because the parameter shadows the field.
             */
            public void setDistance(String Distance) {
                this.Distance = Distance;
            }

            public void setFrmid(String frmid) {
                this.frmid = frmid;
            }

            public void setFuserid(String fuserid) {
                this.fuserid = fuserid;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public void setIsidcard(int isidcard) {
                this.isidcard = isidcard;
            }

            public void setIsline(int isline) {
                this.isline = isline;
            }

            public void setIsnymph(int isnymph) {
                this.isnymph = isnymph;
            }

            public void setIsvip(int isvip) {
                this.isvip = isvip;
            }

            public void setMyage(int myage) {
                this.myage = myage;
            }

            public void setMybirth(String mybirth) {
                this.mybirth = mybirth;
            }

            public void setMyheight(int myheight) {
                this.myheight = myheight;
            }

            public void setMyincomeText(Object myincomeText) {
                this.myincomeText = myincomeText;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setProfessionText(String professionText) {
                this.professionText = professionText;
            }

            public void setProfessionid(int professionid) {
                this.professionid = professionid;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setXuanyan(String xuanyan) {
                this.xuanyan = xuanyan;
            }

            public void setYqcode(String yqcode) {
                this.yqcode = yqcode;
            }

            /**
             * Stores the caller's list reference as is, so later changes the caller makes to that
             * list show up here.
             */
            public void setAlbumArray(List<AlbumArrayBean> albumArray) {
                this.albumArray = albumArray;
            }

            public void setMhlabelArray(List<MhlabelArrayBean> mhlabelArray) {
                this.mhlabelArray = mhlabelArray;
            }

            /**
             * Static nested inside ListBean; an album entry is an int ischeck plus thumb and title
             * Strings, none validated.
             */
            public static class AlbumArrayBean {

                private int ischeck;
                private String thumb;
                private String title;

                public int getIscheck() {
                    return ischeck;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getTitle() {
                    return title;
                }

                public void setIscheck(int ischeck) {
                    this.ischeck = ischeck;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Label entry with int id and value plus a title; nothing ties value to id, so
             * duplicate ids across entries are kept as given.
             */
            public static class MhlabelArrayBean {

                private int id;
                private String title;
                private int value;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public int getValue() {
                    return value;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }
        }
    }
}
