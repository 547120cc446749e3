/*
 * Wraps an int code and a DataBean holding title, content, atlas text, an atlasArray list and
 * three int fields, isagree, reviewnum and succnum. Like the other entity classes it only stores
 * and returns values, with no checks.
 */
package com.cs.entity;

import java.util.List;

public class GetAgree {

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

    public static class DataBean {

        /**
         * atlas and atlasArray are independent fields; setting one never updates the other.
         */
        private String atlas;
        private String content;
        private int isagree;
        /**
         * reviewnum and succnum are plain ints with no lower bound, so negative values are stored
         * as given.
         */
        private int reviewnum;
        private int succnum;
        private String title;
        private List<String> atlasArray;

        public String getAtlas() {
            return atlas;
        }

        public String getContent() {
            return content;
        }

        public int getIsagree() {
            return isagree;
        }

        public int getReviewnum() {
            return reviewnum;
        }

        public int getSuccnum() {
            return succnum;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<String> getAtlasArray() {
            return atlasArray;
        }

        public void setAtlas(String atlas) {
            this.atlas = atlas;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsagree(int isagree) {
            this.isagree = isagree;
        }

        public void setReviewnum(int reviewnum) {
            this.reviewnum = reviewnum;
        }

        public void setSuccnum(int succnum) {
            this.succnum = succnum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAtlasArray(List<String> atlasArray) {
            this.atlasArray = atlasArray;
        }
    }
}
