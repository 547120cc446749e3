/*
 * Mutable holder pairing an int code with a DataBean of seven flat fields; each method only reads
 * or writes one field, and data stays null until setData is called.
 */
package com.cs.entity;

public class GetMyQbEntity {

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
     * Static nested, so it can be built without an outer instance and attached with setData.
     */
    public static class DataBean {

        /**
         * allawd, cahawd and useawd are Strings while allfee and usefee are ints, so combining
         * them means parsing the String ones first; nothing here converts or cross-checks them.
         */
        private String allawd;
        private int allfee;
        private String cahawd;
        private String feeIntro;
        private int isidcard;
        private String useawd;
        private int usefee;

        public String getAllawd() {
            return allawd;
        }

        public int getAllfee() {
            return allfee;
        }

        public String getCahawd() {
            return cahawd;
        }

        public String getFeeIntro() {
            return feeIntro;
        }

        public int getIsidcard() {
            return isidcard;
        }

        public String getUseawd() {
            return useawd;
        }

        public int getUsefee() {
            return usefee;
        }

        public void setAllawd(String allawd) {
            this.allawd = allawd;
        }

        public void setAllfee(int allfee) {
            this.allfee = allfee;
        }

        public void setCahawd(String cahawd) {
            this.cahawd = cahawd;
        }

        public void setFeeIntro(String feeIntro) {
            this.feeIntro = feeIntro;
        }

        public void setIsidcard(int isidcard) {
            this.isidcard = isidcard;
        }

        public void setUseawd(String useawd) {
            this.useawd = useawd;
        }

        public void setUsefee(int usefee) {
            this.usefee = usefee;
        }
    }
}
