/*
 * Maps the reply of the sign-in entrance into nested beans. data.list holds one entry per user
 * card, each with profile text, two int flags, a list of album thumbnails and a list of labels.
 * The classes have getters only, so nothing here sets a field.
 */
package com.cs.entity;

import java.util.List;

/**
 * The user cards shown on the sign-in entrance.
 */
public class GetLoginIndex {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String headpic;
            private String nickname;
            private String xuanyan;
            /**
             * Int flags as the server sends them; elsewhere in this program isvip "1" and isnymph
             * "1" mark the flag as set.
             */
            private int isvip;
            private int isnymph;
            private List<AlbumArrayBean> albumArray;
            private List<MhlabelArrayBean> mhlabelArray;

            public String getHeadpic() {
                return headpic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getXuanyan() {
                return xuanyan;
            }

            public int getIsvip() {
                return isvip;
            }

            public int getIsnymph() {
                return isnymph;
            }

            public List<AlbumArrayBean> getAlbumArray() {
                return albumArray;
            }

            public List<MhlabelArrayBean> getMhlabelArray() {
                return mhlabelArray;
            }

            /**
             * Only the thumbnail address of each album picture is kept.
             */
            public static class AlbumArrayBean {
                private String thumb;

                public String getThumb() {
                    return thumb;
                }
            }

            /**
             * A label pairs an int value with the title that is displayed for it.
             */
            public static class MhlabelArrayBean {
                private int value;
                private String title;

                public int getValue() {
                    return value;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
