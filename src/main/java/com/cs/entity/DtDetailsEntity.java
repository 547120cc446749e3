/*
 * Holds one record plus a two-level tree of nested records: DataBean carries a list of
 * ReviewListBean entries, and each of those carries a list of ChildBean entries. ChildBean repeats
 * the ReviewListBean fields but has no list of its own, so the tree stops two levels below
 * DataBean. All three bean types are static nested classes with only private fields and plain
 * accessors, so they can be built separately and linked by passing lists into setReview_list and
 * setChild. No method validates or derives anything; each value read back is exactly what was last
 * set, or 0 or null if never set.
 */
package com.cs.entity;

import java.util.List;

public class DtDetailsEntity {

    /**
     * Primitive int, so an instance whose code was never set reads 0, which cannot be told apart
     * from a code explicitly set to 0.
     */
    private int code;
    /**
     * Null until setData runs; any reader must check it before walking into the nested lists.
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
         * adddate and addtime are both int here, unlike the String adddate in GetLikeSubmit, so
         * values cannot move between those classes without conversion.
         */
        private int adddate;
        private int addtime;
        private String adminid;
        /**
         * atlas is a single String and atlasArray below is a separate List; no code keeps the two
         * consistent, so a caller that changes one must update the other itself.
         */
        private String atlas;
        private int chktime;
        private int cityid;
        /**
         * content and title are stored as given; nothing trims, escapes or limits their length.
         */
        private String content;
        private String headpic;
        private int id;
        /**
         * The is-prefixed fields are int, not boolean, so any int value can be stored; nothing
         * limits them to 0 or 1, and unset ones read as 0.
         */
        private int isagree;
        private int ischeck;
        private int isidcard;
        private int isnymph;
        private int likeBtn;
        private String nickname;
        /**
         * reviewnum is stored independently of review_list and never compared with
         * review_list.size(), so the two can disagree, for example reviewnum 5 beside a list of 2
         * entries.
         */
        private int reviewnum;
        /**
         * sex is an int with no range check, so any value passes through unchanged.
         */
        private int sex;
        private int succnum;
        private String title;
        private int type;
        private String userid;
        /**
         * Holds strings only; entries may be null or empty, since nothing filters what is stored.
         */
        private List<String> atlasArray;
        /**
         * Null, not an empty list, until setReview_list is called, so loops over getReview_list()
         * need a null check.
         */
        private List<ReviewListBean> review_list;

        public int getAdddate() {
            return adddate;
        }

        public int getAddtime() {
            return addtime;
        }

        public String getAdminid() {
            return adminid;
        }

        public String getAtlas() {
            return atlas;
        }

        public int getChktime() {
            return chktime;
        }

        public int getCityid() {
            return cityid;
        }

        public String getContent() {
            return content;
        }

        public String getHeadpic() {
            return headpic;
        }

        /**
         * id is a primitive int, so an unset record reads 0 rather than null, which a caller
         * cannot distinguish from a real id of 0.
         */
        public int getId() {
            return id;
        }

        public int getIsagree() {
            return isagree;
        }

        public int getIscheck() {
            return ischeck;
        }

        public int getIsidcard() {
            return isidcard;
        }

        public int getIsnymph() {
            return isnymph;
        }

        public int getLikeBtn() {
            return likeBtn;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReviewnum() {
            return reviewnum;
        }

        public int getSex() {
            return sex;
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

        public String getUserid() {
            return userid;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes the caller makes to it are
         * visible through this bean.
         */
        public List<String> getAtlasArray() {
            return atlasArray;
        }

        public List<ReviewListBean> getReview_list() {
            return review_list;
        }

        public void setAdddate(int adddate) {
            this.adddate = adddate;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setAdminid(String adminid) {
            this.adminid = adminid;
        }

        public void setAtlas(String atlas) {
            this.atlas = atlas;
        }

        public void setChktime(int chktime) {
            this.chktime = chktime;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsagree(int isagree) {
            this.isagree = isagree;
        }

        public void setIscheck(int ischeck) {
            this.ischeck = ischeck;
        }

        public void setIsidcard(int isidcard) {
            this.isidcard = isidcard;
        }

        public void setIsnymph(int isnymph) {
            this.isnymph = isnymph;
        }

        public void setLikeBtn(int likeBtn) {
            this.likeBtn = likeBtn;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReviewnum(int reviewnum) {
            this.reviewnum = reviewnum;
        }

        public void setSex(int sex) {
            this.sex = sex;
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

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setAtlasArray(List<String> atlasArray) {
            this.atlasArray = atlasArray;
        }

        /**
         * Keeps the reference passed in; if the caller later changes that list, getReview_list
         * returns the changed contents.
         */
        public void setReview_list(List<ReviewListBean> review_list) {
            this.review_list = review_list;
        }

        /**
         * One entry in review_list; it repeats identity fields from DataBean and adds agree_num,
         * contid, pid and pubuserid, plus its own child list.
         */
        public static class ReviewListBean {

            private int adddate;
            private int addtime;
            /**
             * Underscore names such as agree_num carry into the accessor names (getAgree_num), so
             * the bean property name is agree_num.
             */
            private int agree_num;
            private int cityid;
            private String content;
            /**
             * contid, pid and id are plain ints; no code links an entry to the DataBean id or to a
             * parent entry, so any relation between them exists only in the values set.
             */
            private int contid;
            private String headpic;
            private int id;
            private int isagree;
            private int ischeck;
            private String nickname;
            private int pid;
            private String pubuserid;
            private int sex;
            private String userid;
            /**
             * Null until setChild runs; an entry without nested entries may carry either null or
             * an empty list, and readers need to handle both.
             */
            private List<ChildBean> child;

            public int getAdddate() {
                return adddate;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getAgree_num() {
                return agree_num;
            }

            public int getCityid() {
                return cityid;
            }

            public String getContent() {
                return content;
            }

            public int getContid() {
                return contid;
            }

            public String getHeadpic() {
                return headpic;
            }

            public int getId() {
                return id;
            }

            public int getIsagree() {
                return isagree;
            }

            public int getIscheck() {
                return ischeck;
            }

            public String getNickname() {
                return nickname;
            }

            public int getPid() {
                return pid;
            }

            public String getPubuserid() {
                return pubuserid;
            }

            public int getSex() {
                return sex;
            }

            public String getUserid() {
                return userid;
            }

            /**
             * Returns the same list reference that was stored, not a copy, as getReview_list does.
             */
            public List<ChildBean> getChild() {
                return child;
            }

            public void setAdddate(int adddate) {
                this.adddate = adddate;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public void setAgree_num(int agree_num) {
                this.agree_num = agree_num;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setContid(int contid) {
                this.contid = contid;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsagree(int isagree) {
                this.isagree = isagree;
            }

            public void setIscheck(int ischeck) {
                this.ischeck = ischeck;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setPubuserid(String pubuserid) {
                this.pubuserid = pubuserid;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            /**
             * Leaf of the tree: it has the same fifteen fields as ReviewListBean but no child
             * list, so entries nested under a ChildBean cannot be represented.
             */
            public static class ChildBean {

                private int adddate;
                private int addtime;
                private int agree_num;
                private int cityid;
                private String content;
                private int contid;
                private String headpic;
                private int id;
                private int isagree;
                private int ischeck;
                private String nickname;
                private int pid;
                private String pubuserid;
                private int sex;
                /**
                 * Each ChildBean field matches a ReviewListBean field in name and type, so copying
                 * between the two is a field-by-field setter call with no conversion.
                 */
                private String userid;

                public int getAdddate() {
                    return adddate;
                }

                public int getAddtime() {
                    return addtime;
                }

                public int getAgree_num() {
                    return agree_num;
                }

                public int getCityid() {
                    return cityid;
                }

                public String getContent() {
                    return content;
                }

                public int getContid() {
                    return contid;
                }

                public String getHeadpic() {
                    return headpic;
                }

                public int getId() {
                    return id;
                }

                public int getIsagree() {
                    return isagree;
                }

                public int getIscheck() {
                    return ischeck;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getPid() {
                    return pid;
                }

                public String getPubuserid() {
                    return pubuserid;
                }

                public int getSex() {
                    return sex;
                }

                public String getUserid() {
                    return userid;
                }

                public void setAdddate(int adddate) {
                    this.adddate = adddate;
                }

                public void setAddtime(int addtime) {
                    this.addtime = addtime;
                }

                public void setAgree_num(int agree_num) {
                    this.agree_num = agree_num;
                }

                public void setCityid(int cityid) {
                    this.cityid = cityid;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setContid(int contid) {
                    this.contid = contid;
                }

                public void setHeadpic(String headpic) {
                    this.headpic = headpic;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIsagree(int isagree) {
                    this.isagree = isagree;
                }

                public void setIscheck(int ischeck) {
                    this.ischeck = ischeck;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setPid(int pid) {
                    this.pid = pid;
                }

                public void setPubuserid(String pubuserid) {
                    this.pubuserid = pubuserid;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
                }
            }
        }
    }
}
