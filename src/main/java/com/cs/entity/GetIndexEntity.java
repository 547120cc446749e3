/*
 * Holds an int code and a DataBean with count, pages, version fields (version, version_code,
 * downUrl, update_content), a list of ListBean records and a separate useridArray. Each ListBean
 * holds one record with two nested lists: albumArray of AlbumArrayBean (thumb and title) and
 * mhlabelArray of MhlabelArrayBean (id, title and value). Values enter only through setters and
 * leave through getters; nothing computes count or pages from the list or links useridArray to the
 * list entries.
 */
package com.cs.entity;

import java.util.List;

public class GetIndexEntity {

    private int code;
    /**
     * Null until setData is called.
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
         * count and pages are stored as given, not derived from list.size(); count 40 and pages 4
         * can sit beside a list of 10 entries with nothing checking that the numbers agree.
         */
        private int count;
        private String downUrl;
        private int pages;
        private String update_content;
        /**
         * version is a String and version_code an int, kept separately; any comparison between
         * them is left to callers.
         */
        private String version;
        private int version_code;
        /**
         * Entries stay in the order of the list passed to setList; the class never sorts or
         * filters them.
         */
        private List<ListBean> list;
        /**
         * useridArray is its own list, not built from the userid fields of the list entries, so
         * the two can differ in order or contents.
         */
        private List<String> useridArray;

        public int getCount() {
            return count;
        }

        public String getDownUrl() {
            return downUrl;
        }

        /**
         * Returns the stored list reference, so adding to it from outside changes this bean's
         * contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getPages() {
            return pages;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public List<String> getUseridArray() {
            return useridArray;
        }

        public String getVersion() {
            return version;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }

        public void setUseridArray(List<String> useridArray) {
            this.useridArray = useridArray;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public static class ListBean {

            /**
             * The field starts with a capital D while its accessors are getDistance and
             * setDistance; JavaBeans introspection turns those into the property name distance, so
             * field-based and accessor-based access use names that differ in case.
             */
            private String Distance;
            private int cityid;
            /**
             * frmid, yqcode and xuanyan are free Strings with no format check.
             */
            private String frmid;
            private String headpic;
            /**
             * Each is-prefixed flag here is an int, so values other than 0 and 1 pass through
             * unchanged and unset flags read 0.
             */
            private int is_ds;
            private int isidcard;
            private int isline;
            private int isnymph;
            private int isvip;
            private int likeBtn;
            /**
             * myage is stored separately from mybirth; nothing derives one from the other, so they
             * can disagree.
             */
            private int myage;
            private String mybirth;
            private int myheight;
            private String nickname;
            /**
             * professionText and professionid are stored separately; no lookup maps the id to the
             * text.
             */
            private String professionText;
            private int professionid;
            private int sex;
            private String userid;
            private String xuanyan;
            private String yqcode;
            /**
             * albumArray and mhlabelArray stay null until their setters run, so readers must
             * handle null as well as empty lists.
             */
            private List<AlbumArrayBean> albumArray;
            private List<MhlabelArrayBean> mhlabelArray;

            public List<AlbumArrayBean> getAlbumArray() {
                return albumArray;
            }

            public int getCityid() {
                return cityid;
            }

            public String getDistance() {
                return Distance;
            }

            public String getFrmid() {
                return frmid;
            }

            public String getHeadpic() {
                return headpic;
            }

            public int getIs_ds() {
                return is_ds;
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

            public int getLikeBtn() {
                return likeBtn;
            }

            public List<MhlabelArrayBean> getMhlabelArray() {
                return mhlabelArray;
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

            public void setAlbumArray(List<AlbumArrayBean> albumArray) {
                this.albumArray = albumArray;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            /**
             * The parameter distance differs in case from the field Distance, so the bare
             * assignment reaches the field without needing this.
             */
            public void setDistance(String distance) {
                Distance = distance;
            }

            public void setFrmid(String frmid) {
                this.frmid = frmid;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public void setIs_ds(int is_ds) {
                this.is_ds = is_ds;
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

            public void setLikeBtn(int likeBtn) {
                this.likeBtn = likeBtn;
            }

            public void setMhlabelArray(List<MhlabelArrayBean> mhlabelArray) {
                this.mhlabelArray = mhlabelArray;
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
             * Pairs a thumb String with a title String; both stay null until set.
             */
            public static class AlbumArrayBean {

                private String thumb;
                private String title;

                public String getThumb() {
                    return thumb;
                }

                public String getTitle() {
                    return title;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Holds an id, a title and an int value; no range is enforced on value.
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
