/*
 * Holds the init lists in nested beans. Each profession has a title and child jobs, each job
 * having an int id and a title. Six like lists share LikeBean's id and text. The six subclasses
 * add nothing and only give each list its own element type.
 */
package com.cs.entity;

import java.util.List;

/**
 * The lists of pub_v1_init: the professions with their jobs, and the six kinds of likes.
 */
public class GetZyList {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProfessionBean> profession;
        private List<SportBean> sport;
        private List<MusicBean> music;
        private List<FoodBean> food;
        private List<MovieBean> movie;
        private List<BooksBean> books;
        private List<AuthorBean> author;

        public List<ProfessionBean> getProfession() {
            return profession;
        }

        public List<SportBean> getSport() {
            return sport;
        }

        public List<MusicBean> getMusic() {
            return music;
        }

        public List<FoodBean> getFood() {
            return food;
        }

        public List<MovieBean> getMovie() {
            return movie;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        public List<AuthorBean> getAuthor() {
            return author;
        }

        public static class ProfessionBean {
            private String title;
            private List<ChildBean> child;

            public String getTitle() {
                return title;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            /**
             * Jobs exist only under their profession; the id identifies a job and the title labels
             * it.
             */
            public static class ChildBean {
                private int id;
                private String title;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }

        /** One thing to like, of any kind. */
        public static class LikeBean {
            /**
             * The fields are private but inherited, so a parser that walks superclass fields, as
             * Gson does, fills id and text for every like kind.
             */
            private int id;
            private String text;

            public int getId() {
                return id;
            }

            public String getText() {
                return text;
            }
        }

        public static class SportBean extends LikeBean {
        }

        public static class MusicBean extends LikeBean {
        }

        public static class FoodBean extends LikeBean {
        }

        public static class MovieBean extends LikeBean {
        }

        public static class BooksBean extends LikeBean {
        }

        public static class AuthorBean extends LikeBean {
        }
    }
}
