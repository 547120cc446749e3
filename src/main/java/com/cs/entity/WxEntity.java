/*
 * Maps the pay reply into data.wechat, a bean with the seven string parameters of an app-pay
 * request: app id, partner id, prepay id, package, nonce, timestamp and signature. All of them,
 * timestamp included, are kept as strings.
 */
package com.cs.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat app-pay parameters from pub_v1_rechargePay and order_v1_vipPayment (payment "wechat").
 */
public class WxEntity {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private WechatBean wechat;

        public WechatBean getWechat() {
            return wechat;
        }

        public static class WechatBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * package is a Java keyword, so SerializedName binds the JSON key "package" to
             * packageX. The field may be renamed only if the annotation keeps the key.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
