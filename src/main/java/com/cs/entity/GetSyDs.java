/*
 * Holds an integer code alongside a list of DataBean records, each with scalar fields plus two
 * nested lists of album and label entries. Every getter returns its field as stored, and every
 * setter assigns the passed value directly, with no checks, copying or derived values. The
 * object's state is therefore exactly what callers last set. A caller fills the outer object, then
 * walks data and each record's two lists, all of which stay null until their setters run.
 */
package com.cs.entity;

import java.util.List;

public class GetSyDs {

    /**
     * Primitive int, so a fresh instance reads 0 until setCode runs; an unset object and an
     * explicit 0 look the same to callers.
     */
    private int code;
    /**
     * Null until setData is called, so callers iterating it must check for null first. The setter
     * keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getData.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so records can be created without an enclosing GetSyDs.
     * GetTxListEntity, GetUserDetail and GetUserInfo each nest their own DataBean, and each is a
     * separate type that is not interchangeable with this one.
     */
    public static class DataBean {

        /**
         * The field name is capitalized, while the accessor pair getDistance/setDistance gives the
         * bean property the name distance. Code matching on field names sees Distance, and code
         * matching on accessors sees distance. It is held as a String, not a number.
         */
        private String Distance;
        /**
         * cityid and cityidText are set through separate setters; nothing here derives the text
         * from the int, so the two can disagree.
         */
        private int cityid;
        private String cityidText;
        private String frmid;
        private String headpic;
        /**
         * The underscore carries into the accessor names getIs_ds and setIs_ds, which is the
         * spelling any accessor-based lookup must use.
         */
        private int is_ds;
        private int isidcard;
        private int isline;
        private int isnymph;
        private int isvip;
        private String mobile;
        /**
         * myage and mybirth are stored independently; no code here computes the age from the birth
         * string or checks that they match.
         */
        private int myage;
        private String mybirth;
        private int myheight;
        /**
         * Declared as Object, unlike the String fields around it, so it can hold any value a
         * caller sets, including a number or null. Readers must check its runtime type before
         * casting it to String.
         */
        private Object myincomeText;
        private String nickname;
        private String professionText;
        /**
         * professionid and professionText are another int/String pair with no link between them in
         * this class.
         */
        private int professionid;
        private int sex;
        private String userid;
        private String xuanyan;
        private String yqcode;
        /**
         * Both lists start null and are stored by reference. The getters hand back the same list
         * object, so adding or removing through a getter changes this record.
         */
        private List<AlbumArrayBean> albumArray;
        private List<MhlabelArrayBean> mhlabelArray;

        public List<AlbumArrayBean> getAlbumArray() {
            return albumArray;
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

        public List<MhlabelArrayBean> getMhlabelArray() {
            return mhlabelArray;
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

        public void setAlbumArray(List<AlbumArrayBean> albumArray) {
            this.albumArray = albumArray;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setCityidText(String cityidText) {
            this.cityidText = cityidText;
        }

        public void setDistance(String Distance) {
            this.Distance = Distance;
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

        public void setMhlabelArray(List<MhlabelArrayBean> mhlabelArray) {
            this.mhlabelArray = mhlabelArray;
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
         * Label entry with an int id, a String title and an int value. These default to 0, null
         * and 0 until set.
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

        /**
         * Album entry with ischeck, thumb and title. It is a distinct type from the AlbumArrayBean
         * nested in GetUserDetail, which also carries an int type, so lists of one cannot be
         * passed where the other is expected.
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
    }
}
