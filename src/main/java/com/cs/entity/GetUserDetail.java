/*
 * Holds an integer code and a DataBean that wraps an int cache value and one InfoBean. InfoBean
 * carries scalar fields plus four nested lists of album, content, hobby and user info entries. A
 * value is read by going through getData, then getInfo, then the field, and either of the first
 * two steps can return null if it was never set. Each accessor reads or assigns its field
 * directly. Many numeric fields have a String partner ending in Text, and nothing here keeps such
 * a pair in step.
 */
package com.cs.entity;

import java.util.List;

public class GetUserDetail {

    /**
     * Defaults to 0 on a fresh instance, the same as the code field in the other wrapper classes.
     */
    private int code;
    /**
     * Null until set, so calling getData().getInfo() on an object whose data was never assigned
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

    /**
     * Static nested holder with two members, an int cache and the InfoBean; it can be built
     * without an outer GetUserDetail instance.
     */
    public static class DataBean {

        /**
         * Plain int that defaults to 0 and is independent of info; setting it does not touch the
         * InfoBean.
         */
        private int cache;
        /**
         * Null until setInfo runs; callers reading profile fields must check it before
         * dereferencing.
         */
        private InfoBean info;

        public int getCache() {
            return cache;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setCache(int cache) {
            this.cache = cache;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Groups int fields, String fields and four lists. Every int reads 0 and every reference
         * field reads null until its setter runs.
         */
        public static class InfoBean {

            /**
             * actdate, acttime, addtime, deltime and exptime are all int, each capped at
             * 2147483647. No code here compares or orders them.
             */
            private int actdate;
            private int acttime;
            private int addtime;
            /**
             * chnid, frmid and resid are Strings, unlike the int ids nearby; they are stored as
             * given, with no format checks.
             */
            private String chnid;
            /**
             * cityid is an int here but a String in GetUserInfo, so copying between the two
             * records needs a conversion.
             */
            private int cityid;
            private String cityidText;
            private int deltime;
            private int exptime;
            private String frmid;
            private String headpic;
            private int hujiid;
            /**
             * The int id and the String userid are separate fields, and nothing here relates one
             * to the other.
             */
            private int id;
            /**
             * isgetvip and isvip are independent ints; setting one never changes the other.
             */
            private int isgetvip;
            private int isidcard;
            private int isline;
            private int isnymph;
            private int isvip;
            /**
             * likeBtn and onlineBtn keep a capital B in their accessors, getLikeBtn and
             * getOnlineBtn. likenum is a separate int that is not updated when likeBtn changes.
             */
            private int likeBtn;
            /**
             * The six like* fields are unparsed Strings, each set on its own with no splitting or
             * trimming.
             */
            private String likeauthor;
            private String likebooks;
            private String likefood;
            private String likemovie;
            private String likemusic;
            private int likenum;
            private String likesport;
            private String mobile;
            /**
             * myage, mybirth and mybirthText are three separately stored values; none is computed
             * from another.
             */
            private int myage;
            private String mybirth;
            private String mybirthText;
            /**
             * myeducat and myeducatText form an int/String pair that nothing here keeps aligned.
             */
            private int myeducat;
            private String myeducatText;
            private int myheight;
            /**
             * myhobby is a single String, while myhobbyArray is a list of MyhobbyArrayBean. They
             * are written through different setters and are not synchronized.
             */
            private String myhobby;
            private int myhunshi;
            /**
             * myhunshiText is set independently of the int myhunshi, so the two can describe
             * different values.
             */
            private String myhunshiText;
            private int myincome;
            /**
             * This field is typed String here, whereas the GetSyDs record declares it as Object.
             * Moving a GetSyDs value into it needs a cast or conversion.
             */
            private String myincomeText;
            private String myintro;
            /**
             * myshengx/myshengxText and myxingzuo/myxingzuoText follow the same unlinked
             * int-plus-text pattern.
             */
            private int myshengx;
            private String myshengxText;
            private int myxingzuo;
            private String myxingzuoText;
            private String nickname;
            private int onlineBtn;
            private String professionText;
            private int professionid;
            private String resid;
            private int score;
            /**
             * sex is an int here but a String in GetUserInfo; comparing the two needs a
             * conversion, for example 1 against "1".
             */
            private int sex;
            private String userid;
            private int userkey;
            /**
             * The underscore carries into getVideo_price/setVideo_price. As an int it holds whole
             * units only.
             */
            private int video_price;
            private String xuanyan;
            private String yqcode;
            /**
             * All four lists start null and are stored by reference without copying.
             */
            private List<AlbumArrayBean> albumArray;
            private List<ContentArrayBean> contentArray;
            private List<MyhobbyArrayBean> myhobbyArray;
            private List<UserinfoArrayBean> userinfoArray;

            public int getActdate() {
                return actdate;
            }

            public int getActtime() {
                return acttime;
            }

            public int getAddtime() {
                return addtime;
            }

            /**
             * Returns the stored list itself, so adding to it alters this InfoBean.
             */
            public List<AlbumArrayBean> getAlbumArray() {
                return albumArray;
            }

            public String getChnid() {
                return chnid;
            }

            public int getCityid() {
                return cityid;
            }

            public String getCityidText() {
                return cityidText;
            }

            public List<ContentArrayBean> getContentArray() {
                return contentArray;
            }

            public int getDeltime() {
                return deltime;
            }

            public int getExptime() {
                return exptime;
            }

            public String getFrmid() {
                return frmid;
            }

            public String getHeadpic() {
                return headpic;
            }

            public int getHujiid() {
                return hujiid;
            }

            public int getId() {
                return id;
            }

            public int getIsgetvip() {
                return isgetvip;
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

            public String getLikeauthor() {
                return likeauthor;
            }

            public String getLikebooks() {
                return likebooks;
            }

            public String getLikefood() {
                return likefood;
            }

            public String getLikemovie() {
                return likemovie;
            }

            public String getLikemusic() {
                return likemusic;
            }

            public int getLikenum() {
                return likenum;
            }

            public String getLikesport() {
                return likesport;
            }

            public String getMobile() {
                return mobile;
            }

            public int getMyage() {
                return myage;
            }

            public String getMybirth() {
                return mybirth;
            }

            public String getMybirthText() {
                return mybirthText;
            }

            public int getMyeducat() {
                return myeducat;
            }

            public String getMyeducatText() {
                return myeducatText;
            }

            public int getMyheight() {
                return myheight;
            }

            public String getMyhobby() {
                return myhobby;
            }

            /**
             * Returns the hobby list; it has no connection to the myhobby String returned by
             * getMyhobby.
             */
            public List<MyhobbyArrayBean> getMyhobbyArray() {
                return myhobbyArray;
            }

            public int getMyhunshi() {
                return myhunshi;
            }

            public String getMyhunshiText() {
                return myhunshiText;
            }

            public int getMyincome() {
                return myincome;
            }

            public String getMyincomeText() {
                return myincomeText;
            }

            public String getMyintro() {
                return myintro;
            }

            public int getMyshengx() {
                return myshengx;
            }

            public String getMyshengxText() {
                return myshengxText;
            }

            public int getMyxingzuo() {
                return myxingzuo;
            }

            public String getMyxingzuoText() {
                return myxingzuoText;
            }

            public String getNickname() {
                return nickname;
            }

            public int getOnlineBtn() {
                return onlineBtn;
            }

            public String getProfessionText() {
                return professionText;
            }

            public int getProfessionid() {
                return professionid;
            }

            public String getResid() {
                return resid;
            }

            public int getScore() {
                return score;
            }

            public int getSex() {
                return sex;
            }

            public String getUserid() {
                return userid;
            }

            public List<UserinfoArrayBean> getUserinfoArray() {
                return userinfoArray;
            }

            public int getUserkey() {
                return userkey;
            }

            public int getVideo_price() {
                return video_price;
            }

            public String getXuanyan() {
                return xuanyan;
            }

            public String getYqcode() {
                return yqcode;
            }

            public void setActdate(int actdate) {
                this.actdate = actdate;
            }

            public void setActtime(int acttime) {
                this.acttime = acttime;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            /**
             * Replaces the list reference wholesale. Passing null clears it, and no element is
             * copied.
             */
            public void setAlbumArray(List<AlbumArrayBean> albumArray) {
                this.albumArray = albumArray;
            }

            public void setChnid(String chnid) {
                this.chnid = chnid;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public void setCityidText(String cityidText) {
                this.cityidText = cityidText;
            }

            public void setContentArray(List<ContentArrayBean> contentArray) {
                this.contentArray = contentArray;
            }

            public void setDeltime(int deltime) {
                this.deltime = deltime;
            }

            public void setExptime(int exptime) {
                this.exptime = exptime;
            }

            public void setFrmid(String frmid) {
                this.frmid = frmid;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public void setHujiid(int hujiid) {
                this.hujiid = hujiid;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsgetvip(int isgetvip) {
                this.isgetvip = isgetvip;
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

            public void setLikeauthor(String likeauthor) {
                this.likeauthor = likeauthor;
            }

            public void setLikebooks(String likebooks) {
                this.likebooks = likebooks;
            }

            public void setLikefood(String likefood) {
                this.likefood = likefood;
            }

            public void setLikemovie(String likemovie) {
                this.likemovie = likemovie;
            }

            public void setLikemusic(String likemusic) {
                this.likemusic = likemusic;
            }

            public void setLikenum(int likenum) {
                this.likenum = likenum;
            }

            public void setLikesport(String likesport) {
                this.likesport = likesport;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setMyage(int myage) {
                this.myage = myage;
            }

            public void setMybirth(String mybirth) {
                this.mybirth = mybirth;
            }

            public void setMybirthText(String mybirthText) {
                this.mybirthText = mybirthText;
            }

            public void setMyeducat(int myeducat) {
                this.myeducat = myeducat;
            }

            public void setMyeducatText(String myeducatText) {
                this.myeducatText = myeducatText;
            }

            public void setMyheight(int myheight) {
                this.myheight = myheight;
            }

            public void setMyhobby(String myhobby) {
                this.myhobby = myhobby;
            }

            public void setMyhobbyArray(List<MyhobbyArrayBean> myhobbyArray) {
                this.myhobbyArray = myhobbyArray;
            }

            public void setMyhunshi(int myhunshi) {
                this.myhunshi = myhunshi;
            }

            public void setMyhunshiText(String myhunshiText) {
                this.myhunshiText = myhunshiText;
            }

            public void setMyincome(int myincome) {
                this.myincome = myincome;
            }

            public void setMyincomeText(String myincomeText) {
                this.myincomeText = myincomeText;
            }

            public void setMyintro(String myintro) {
                this.myintro = myintro;
            }

            public void setMyshengx(int myshengx) {
                this.myshengx = myshengx;
            }

            public void setMyshengxText(String myshengxText) {
                this.myshengxText = myshengxText;
            }

            public void setMyxingzuo(int myxingzuo) {
                this.myxingzuo = myxingzuo;
            }

            public void setMyxingzuoText(String myxingzuoText) {
                this.myxingzuoText = myxingzuoText;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOnlineBtn(int onlineBtn) {
                this.onlineBtn = onlineBtn;
            }

            public void setProfessionText(String professionText) {
                this.professionText = professionText;
            }

            public void setProfessionid(int professionid) {
                this.professionid = professionid;
            }

            public void setResid(String resid) {
                this.resid = resid;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            /**
             * Stores the caller's list as is; later edits to that list are visible through
             * getUserinfoArray.
             */
            public void setUserinfoArray(List<UserinfoArrayBean> userinfoArray) {
                this.userinfoArray = userinfoArray;
            }

            public void setUserkey(int userkey) {
                this.userkey = userkey;
            }

            public void setVideo_price(int video_price) {
                this.video_price = video_price;
            }

            public void setXuanyan(String xuanyan) {
                this.xuanyan = xuanyan;
            }

            public void setYqcode(String yqcode) {
                this.yqcode = yqcode;
            }

            /**
             * Album entry with ischeck, thumb, title and an int type. The extra type field is what
             * separates it from the album record in GetSyDs.
             */
            public static class AlbumArrayBean {

                private int ischeck;
                private String thumb;
                private String title;
                private int type;

                public int getIscheck() {
                    return ischeck;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getTitle() {
                    return title;
                }

                public int getType() {
                    return type;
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

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * Carries the same members as AlbumArrayBean plus an int id. The two are still
             * separate types, so a list of one cannot be assigned where the other is expected.
             */
            public static class ContentArrayBean {

                private int id;
                private int ischeck;
                private String thumb;
                private String title;
                private int type;

                public int getId() {
                    return id;
                }

                public int getIscheck() {
                    return ischeck;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getTitle() {
                    return title;
                }

                public int getType() {
                    return type;
                }

                public void setId(int id) {
                    this.id = id;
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

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * Stores id and type as Strings, unlike the int id and type in ContentArrayBean.
             * Comparing them needs parsing: Integer.parseInt("3") gives 3, while non-digit text
             * throws NumberFormatException.
             */
            public static class MyhobbyArrayBean {

                private String id;
                private String title;
                private String type;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Has the same shape as the label record in GetSyDs (int id, String title, int value),
             * but it is a different type.
             */
            public static class UserinfoArrayBean {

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
