/*
 * Mutable holder for a nested record: a top-level int code plus a DataBean that pairs an InfoBean
 * with a UserBean, where InfoBean in turn owns lists of small element beans. Every class has only
 * private fields with plain get/set pairs and the implicit no-argument constructor, so an instance
 * starts empty and is filled by setters in any order; no setter depends on another having run
 * first. Nothing validates, copies or cross-checks values: getters return exactly what the setters
 * stored, and fields never set stay 0 for int and null for String and List. All nested classes are
 * static, so each can be created on its own without an outer instance.
 */
package com.cs.entity;

import java.util.List;

/**
 * Top of the tree. Reading a nested value takes a chain such as getData().getInfo().getNickname(),
 * and each step returns null if that level was never set, so callers must check data and then info
 * or user before going deeper.
 */
public class GetMyFragment {

    /**
     * A primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0;
     * the class itself gives no meaning to any value.
     */
    private int code;
    /**
     * The only link to the nested beans; it stays null until setData runs, and replacing it swaps
     * the whole info and user pair at once.
     */
    private DataBean data;

    /**
     * Returns the stored primitive, which is 0 on a freshly built object.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through the returned DataBean show
     * up in this object too.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Any int is accepted; there is no range check.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Accepts null, which puts the object back into the state where getData() yields null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds one InfoBean and one UserBean side by side; either may be null on its own, for example
     * info set while user was never assigned.
     */
    public static class DataBean {

        private InfoBean info;
        private UserBean user;

        public InfoBean getInfo() {
            return info;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Setting info does not touch user, so the two setters can run in either order.
         */
        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Keeps the given UserBean by reference; later edits to that object are visible through
         * getUser().
         */
        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Flat record of scalar ints and Strings followed by eight List fields and a few extras.
         * Several scalars come as an int and a String sharing a stem with a Text suffix
         * (myeducat/myeducatText, myincome/myincomeText, myshengx/myshengxText,
         * myxingzuo/myxingzuoText, myhunshi/myhunshiText, cityid/cityidText) plus
         * mybirth/mybirthText as two Strings; each half is stored on its own, so setting one
         * leaves the other unchanged.
         */
        public static class InfoBean {

            /**
             * cityid and cityidText are independent; setting cityid to 5 leaves cityidText at
             * whatever it held before, null if never set.
             */
            private int cityid;
            private int id;
            private int isgetvip;
            /**
             * A single String, while likeauthorArray below holds a list of LikeauthorArrayBean;
             * the same String-plus-list pairing exists for likebooks, likefood, likemovie,
             * likemusic, likesport and myhobby, and no method derives one form from the other, so
             * they can disagree.
             */
            private String likeauthor;
            private String likebooks;
            private String likefood;
            private String likemovie;
            private String likemusic;
            /**
             * Both mybirth and mybirthText are plain Strings; the class neither parses nor formats
             * either one.
             */
            private String mybirth;
            private int myeducat;
            private String myhobby;
            private int myincome;
            private String myintro;
            private int myshengx;
            private int myxingzuo;
            /**
             * Pairs with professionText rather than a professionidText field, so a search for the
             * Text suffix by stem misses this pair.
             */
            private int professionid;
            private String xuanyan;
            private String yqcode;
            /**
             * This and the other int fields such as addtime, actdate, deltime and acttime are
             * stored as given with no range check; a missing value and 0 both read as 0, so code
             * that treats 0 as absent cannot spot an explicit 0.
             */
            private int exptime;
            private String myeducatText;
            private int addtime;
            private int actdate;
            private int deltime;
            private String myincomeText;
            private int hujiid;
            private String myshengxText;
            private int likenum;
            private String frmid;
            private String cityidText;
            private String professionText;
            private int isline;
            private String mybirthText;
            private String likesport;
            private int acttime;
            private String myxingzuoText;
            private int myheight;
            private String chnid;
            /**
             * Kept separately from mybirth and mybirthText; nothing recomputes one from another,
             * so they can hold values that do not match.
             */
            private int myage;
            /**
             * An int with no enum or range check; any int value is accepted and returned
             * unchanged.
             */
            private int sex;
            private String myhunshiText;
            private String headpic;
            private String mobile;
            private String nickname;
            /**
             * Fields starting with is here (isvip, isidcard, isnymph, isline, isgetvip) are ints,
             * not booleans, so a value of 2 is stored as-is and checks written as == 1 and as != 0
             * give different answers for it.
             */
            private int isvip;
            private int myhunshi;
            private int isidcard;
            private int isnymph;
            /**
             * A String, while id and userkey are ints; comparing identifiers across these fields
             * needs an explicit conversion such as String.valueOf(id).
             */
            private String userid;
            /**
             * List fields start null, not empty; a loop such as for (x : getLikebooksArray())
             * throws NullPointerException until a list has been set.
             */
            private List<LikebooksArrayBean> likebooksArray;
            private List<LikemovieArrayBean> likemovieArray;
            private List<LikeauthorArrayBean> likeauthorArray;
            private List<LikemusicArrayBean> likemusicArray;
            private List<LikefoodArrayBean> likefoodArray;
            private List<LikesportArrayBean> likesportArray;
            private List<MyhobbyArrayBean> myhobbyArray;
            /**
             * albumArray and contentArray use AlbumArrayBean and ContentArrayBean, which have
             * identical fields but are unrelated types, so a List<AlbumArrayBean> cannot be
             * assigned to contentArray without building new ContentArrayBean objects.
             */
            private List<AlbumArrayBean> albumArray;
            /**
             * Stored like the other ints and not derived from any other field.
             */
            private int score;
            private List<ContentArrayBean> contentArray;
            private String resid;
            private int userkey;
            /**
             * Elements are UserinfoArrayBean, whose id and value are ints, unlike the String-only
             * element beans used by the like lists.
             */
            private List<UserinfoArrayBean> userinfoArray;

            /**
             * Returns the live list; adding to the result of getContentArray() changes this bean's
             * list, and if the caller passed that same list to setContentArray, the caller sees
             * the change too.
             */
            public List<ContentArrayBean> getContentArray() {
                return contentArray;
            }

            /**
             * Stores the given reference without copying; passing null returns the field to its
             * initial state.
             */
            public void setContentArray(List<ContentArrayBean> contentArray) {
                this.contentArray = contentArray;
            }

            public String getResid() {
                return resid;
            }

            public void setResid(String resid) {
                this.resid = resid;
            }

            public int getUserkey() {
                return userkey;
            }

            public void setUserkey(int userkey) {
                this.userkey = userkey;
            }

            public List<UserinfoArrayBean> getUserinfoArray() {
                return userinfoArray;
            }

            public void setUserinfoArray(List<UserinfoArrayBean> userinfoArray) {
                this.userinfoArray = userinfoArray;
            }

            /**
             * Reads only InfoBean.cityid; UserBean.getCityid() under the same DataBean is a
             * separate field and can return another value.
             */
            public int getCityid() {
                return cityid;
            }

            public int getId() {
                return id;
            }

            public int getIsgetvip() {
                return isgetvip;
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

            public String getMybirth() {
                return mybirth;
            }

            public int getMyeducat() {
                return myeducat;
            }

            public String getMyhobby() {
                return myhobby;
            }

            public int getMyincome() {
                return myincome;
            }

            public String getMyintro() {
                return myintro;
            }

            public int getMyshengx() {
                return myshengx;
            }

            public int getMyxingzuo() {
                return myxingzuo;
            }

            public int getProfessionid() {
                return professionid;
            }

            public String getXuanyan() {
                return xuanyan;
            }

            public String getYqcode() {
                return yqcode;
            }

            public int getExptime() {
                return exptime;
            }

            public String getMyeducatText() {
                return myeducatText;
            }

            public int getAddtime() {
                return addtime;
            }

            public int getActdate() {
                return actdate;
            }

            public int getDeltime() {
                return deltime;
            }

            public String getMyincomeText() {
                return myincomeText;
            }

            public int getHujiid() {
                return hujiid;
            }

            public String getMyshengxText() {
                return myshengxText;
            }

            public int getLikenum() {
                return likenum;
            }

            public String getFrmid() {
                return frmid;
            }

            public String getCityidText() {
                return cityidText;
            }

            public String getProfessionText() {
                return professionText;
            }

            public int getIsline() {
                return isline;
            }

            public String getMybirthText() {
                return mybirthText;
            }

            public String getLikesport() {
                return likesport;
            }

            public int getActtime() {
                return acttime;
            }

            public String getMyxingzuoText() {
                return myxingzuoText;
            }

            public int getMyheight() {
                return myheight;
            }

            public String getChnid() {
                return chnid;
            }

            public int getMyage() {
                return myage;
            }

            public int getSex() {
                return sex;
            }

            public String getMyhunshiText() {
                return myhunshiText;
            }

            public String getHeadpic() {
                return headpic;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            /**
             * Reads only this bean's isvip; UserBean.getIsvip() is stored separately.
             */
            public int getIsvip() {
                return isvip;
            }

            public int getMyhunshi() {
                return myhunshi;
            }

            public int getIsidcard() {
                return isidcard;
            }

            public int getIsnymph() {
                return isnymph;
            }

            public String getUserid() {
                return userid;
            }

            /**
             * Returns null when setLikebooksArray was never called or was called with null; an
             * empty list and a missing list are different states here.
             */
            public List<LikebooksArrayBean> getLikebooksArray() {
                return likebooksArray;
            }

            public List<LikemovieArrayBean> getLikemovieArray() {
                return likemovieArray;
            }

            public List<LikeauthorArrayBean> getLikeauthorArray() {
                return likeauthorArray;
            }

            public List<LikemusicArrayBean> getLikemusicArray() {
                return likemusicArray;
            }

            public List<LikefoodArrayBean> getLikefoodArray() {
                return likefoodArray;
            }

            public List<LikesportArrayBean> getLikesportArray() {
                return likesportArray;
            }

            public List<MyhobbyArrayBean> getMyhobbyArray() {
                return myhobbyArray;
            }

            public List<AlbumArrayBean> getAlbumArray() {
                return albumArray;
            }

            public int getScore() {
                return score;
            }

            /**
             * Updates only cityid; cityidText keeps its previous value.
             */
            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsgetvip(int isgetvip) {
                this.isgetvip = isgetvip;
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

            public void setMybirth(String mybirth) {
                this.mybirth = mybirth;
            }

            /**
             * Does not refresh myeducatText; call setMyeducatText as well when both must match.
             */
            public void setMyeducat(int myeducat) {
                this.myeducat = myeducat;
            }

            public void setMyhobby(String myhobby) {
                this.myhobby = myhobby;
            }

            public void setMyincome(int myincome) {
                this.myincome = myincome;
            }

            public void setMyintro(String myintro) {
                this.myintro = myintro;
            }

            public void setMyshengx(int myshengx) {
                this.myshengx = myshengx;
            }

            public void setMyxingzuo(int myxingzuo) {
                this.myxingzuo = myxingzuo;
            }

            public void setProfessionid(int professionid) {
                this.professionid = professionid;
            }

            public void setXuanyan(String xuanyan) {
                this.xuanyan = xuanyan;
            }

            public void setYqcode(String yqcode) {
                this.yqcode = yqcode;
            }

            public void setExptime(int exptime) {
                this.exptime = exptime;
            }

            public void setMyeducatText(String myeducatText) {
                this.myeducatText = myeducatText;
            }

            public void setAddtime(int addtime) {
                this.addtime = addtime;
            }

            public void setActdate(int actdate) {
                this.actdate = actdate;
            }

            public void setDeltime(int deltime) {
                this.deltime = deltime;
            }

            public void setMyincomeText(String myincomeText) {
                this.myincomeText = myincomeText;
            }

            public void setHujiid(int hujiid) {
                this.hujiid = hujiid;
            }

            public void setMyshengxText(String myshengxText) {
                this.myshengxText = myshengxText;
            }

            public void setLikenum(int likenum) {
                this.likenum = likenum;
            }

            public void setFrmid(String frmid) {
                this.frmid = frmid;
            }

            public void setCityidText(String cityidText) {
                this.cityidText = cityidText;
            }

            public void setProfessionText(String professionText) {
                this.professionText = professionText;
            }

            public void setIsline(int isline) {
                this.isline = isline;
            }

            public void setMybirthText(String mybirthText) {
                this.mybirthText = mybirthText;
            }

            public void setLikesport(String likesport) {
                this.likesport = likesport;
            }

            public void setActtime(int acttime) {
                this.acttime = acttime;
            }

            public void setMyxingzuoText(String myxingzuoText) {
                this.myxingzuoText = myxingzuoText;
            }

            public void setMyheight(int myheight) {
                this.myheight = myheight;
            }

            public void setChnid(String chnid) {
                this.chnid = chnid;
            }

            public void setMyage(int myage) {
                this.myage = myage;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setMyhunshiText(String myhunshiText) {
                this.myhunshiText = myhunshiText;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setIsvip(int isvip) {
                this.isvip = isvip;
            }

            public void setMyhunshi(int myhunshi) {
                this.myhunshi = myhunshi;
            }

            public void setIsidcard(int isidcard) {
                this.isidcard = isidcard;
            }

            public void setIsnymph(int isnymph) {
                this.isnymph = isnymph;
            }

            /**
             * Sets only this InfoBean's userid; the userid field in UserBean is separate and is
             * not updated.
             */
            public void setUserid(String userid) {
                this.userid = userid;
            }

            /**
             * The list is kept by reference, so later changes to the caller's list appear in this
             * bean; pass a copy when the two must stay independent.
             */
            public void setLikebooksArray(List<LikebooksArrayBean> likebooksArray) {
                this.likebooksArray = likebooksArray;
            }

            public void setLikemovieArray(List<LikemovieArrayBean> likemovieArray) {
                this.likemovieArray = likemovieArray;
            }

            public void setLikeauthorArray(List<LikeauthorArrayBean> likeauthorArray) {
                this.likeauthorArray = likeauthorArray;
            }

            public void setLikemusicArray(List<LikemusicArrayBean> likemusicArray) {
                this.likemusicArray = likemusicArray;
            }

            public void setLikefoodArray(List<LikefoodArrayBean> likefoodArray) {
                this.likefoodArray = likefoodArray;
            }

            public void setLikesportArray(List<LikesportArrayBean> likesportArray) {
                this.likesportArray = likesportArray;
            }

            public void setMyhobbyArray(List<MyhobbyArrayBean> myhobbyArray) {
                this.myhobbyArray = myhobbyArray;
            }

            public void setAlbumArray(List<AlbumArrayBean> albumArray) {
                this.albumArray = albumArray;
            }

            /**
             * Accepts any int, including negatives; nothing here bounds or recomputes it.
             */
            public void setScore(int score) {
                this.score = score;
            }

            /**
             * Small element with int id, String title and int value; until set, id and value read
             * 0 and title reads null.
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

            /**
             * Element of albumArray with int id, ischeck and type plus String thumb and title. It
             * has the same shape as ContentArrayBean, but the two share no supertype besides
             * Object, so code handling both must be written twice or convert between them.
             */
            public static class AlbumArrayBean {

                private int id;
                /**
                 * A plain int flag; any int is kept unchanged and an unset one reads 0.
                 */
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
             * Element of contentArray; mirrors AlbumArrayBean field for field, and a change to one
             * class's fields is not carried over to the other.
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
             * Element of likeauthorArray with five String fields: bgcolor, fontcolor, id, title
             * and type. Here id and type are Strings, whereas AlbumArrayBean uses ints for the
             * same names, so shared handling of both kinds needs a conversion.
             */
            public static class LikeauthorArrayBean {

                /**
                 * bgcolor and fontcolor are raw Strings; no format is checked, so whatever text is
                 * set comes back unchanged, null included.
                 */
                private String bgcolor;
                private String fontcolor;
                private String id;
                private String title;
                private String type;

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getFontcolor() {
                    return fontcolor;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setFontcolor(String fontcolor) {
                    this.fontcolor = fontcolor;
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
             * Element of likebooksArray with the same five String fields as LikeauthorArrayBean;
             * being a separate class, a list of it cannot be assigned to any other list field.
             */
            public static class LikebooksArrayBean {

                private String bgcolor;
                private String fontcolor;
                private String id;
                private String title;
                private String type;

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getFontcolor() {
                    return fontcolor;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setFontcolor(String fontcolor) {
                    this.fontcolor = fontcolor;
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
             * Element of likemovieArray, again the same five Strings; values are only stored and
             * returned, never validated.
             */
            public static class LikemovieArrayBean {

                private String bgcolor;
                private String fontcolor;
                private String id;
                private String title;
                private String type;

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getFontcolor() {
                    return fontcolor;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setFontcolor(String fontcolor) {
                    this.fontcolor = fontcolor;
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
             * Element of likefoodArray, identical in shape to the other like element classes but
             * not interchangeable with them.
             */
            public static class LikefoodArrayBean {

                private String bgcolor;
                private String fontcolor;
                private String id;
                private String title;
                private String type;

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getFontcolor() {
                    return fontcolor;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setFontcolor(String fontcolor) {
                    this.fontcolor = fontcolor;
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
             * Element of likemusicArray; all fields are Strings that stay null until set, so title
             * can be null when shown.
             */
            public static class LikemusicArrayBean {

                private String bgcolor;
                private String fontcolor;
                private String id;
                private String title;
                private String type;

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getFontcolor() {
                    return fontcolor;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setFontcolor(String fontcolor) {
                    this.fontcolor = fontcolor;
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
             * Element of likesportArray with the same five String fields and plain accessors.
             */
            public static class LikesportArrayBean {

                private String bgcolor;
                private String fontcolor;
                private String id;
                private String title;
                private String type;

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getFontcolor() {
                    return fontcolor;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setFontcolor(String fontcolor) {
                    this.fontcolor = fontcolor;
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
             * Element of myhobbyArray, the last of the String-only element classes; like the
             * others it has no equals or hashCode override, so two elements with equal fields
             * still compare unequal with equals.
             */
            public static class MyhobbyArrayBean {

                private String bgcolor;
                private String fontcolor;
                private String id;
                private String title;
                private String type;

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getFontcolor() {
                    return fontcolor;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setFontcolor(String fontcolor) {
                    this.fontcolor = fontcolor;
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
        }

        /**
         * Second user record under DataBean, overlapping InfoBean on userid, userkey, sex, mobile,
         * chnid, nickname, frmid, headpic, cityid, cityidText, isvip, isidcard, resid, yqcode and
         * exptime, and adding ishong, unionid, isinfo, expdate and openid. The copies in the two
         * beans are separate fields, so they can hold different values and no accessor reconciles
         * them.
         */
        public static class UserBean {

            private String userid;
            private int userkey;
            private int sex;
            private String mobile;
            private String chnid;
            private String nickname;
            private String frmid;
            private String headpic;
            private int cityid;
            private int isvip;
            /**
             * ishong and isinfo are int flags like isvip: any int is accepted and an unset one
             * reads 0.
             */
            private int ishong;
            private int isidcard;
            /**
             * unionid and openid stay null until set, so calling equals on them before a null
             * check throws NullPointerException.
             */
            private String unionid;
            private String resid;
            private int isinfo;
            private String cityidText;
            /**
             * expdate and exptime are separate ints here, and InfoBean has exptime only; setting
             * one leaves the other unchanged.
             */
            private int expdate;
            private String yqcode;
            private int exptime;
            private String openid;

            public String getUserid() {
                return userid;
            }

            public int getUserkey() {
                return userkey;
            }

            public int getSex() {
                return sex;
            }

            public String getMobile() {
                return mobile;
            }

            public String getChnid() {
                return chnid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getFrmid() {
                return frmid;
            }

            public String getHeadpic() {
                return headpic;
            }

            public int getCityid() {
                return cityid;
            }

            /**
             * Reads only UserBean.isvip; InfoBean.getIsvip() can return a different value for the
             * same DataBean.
             */
            public int getIsvip() {
                return isvip;
            }

            public int getIshong() {
                return ishong;
            }

            public int getIsidcard() {
                return isidcard;
            }

            public String getUnionid() {
                return unionid;
            }

            public String getResid() {
                return resid;
            }

            public int getIsinfo() {
                return isinfo;
            }

            public String getCityidText() {
                return cityidText;
            }

            public int getExpdate() {
                return expdate;
            }

            public String getYqcode() {
                return yqcode;
            }

            public int getExptime() {
                return exptime;
            }

            public String getOpenid() {
                return openid;
            }

            /**
             * Affects only UserBean.userid; the InfoBean copy under the same DataBean stays as it
             * was.
             */
            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setUserkey(int userkey) {
                this.userkey = userkey;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setChnid(String chnid) {
                this.chnid = chnid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setFrmid(String frmid) {
                this.frmid = frmid;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public void setIsvip(int isvip) {
                this.isvip = isvip;
            }

            public void setIshong(int ishong) {
                this.ishong = ishong;
            }

            public void setIsidcard(int isidcard) {
                this.isidcard = isidcard;
            }

            public void setUnionid(String unionid) {
                this.unionid = unionid;
            }

            public void setResid(String resid) {
                this.resid = resid;
            }

            public void setIsinfo(int isinfo) {
                this.isinfo = isinfo;
            }

            public void setCityidText(String cityidText) {
                this.cityidText = cityidText;
            }

            public void setExpdate(int expdate) {
                this.expdate = expdate;
            }

            public void setYqcode(String yqcode) {
                this.yqcode = yqcode;
            }

            public void setExptime(int exptime) {
                this.exptime = exptime;
            }

            /**
             * Like every setter in this tree it returns void, so setters cannot be chained and
             * each field needs its own statement.
             */
            public void setOpenid(String openid) {
                this.openid = openid;
            }
        }
    }
}
