/*
 * Unwraps the JSON object under "order" into the nested Order class. Order's getters hand over the
 * payment parameters (app ID, partner ID, prepay ID, nonce, timestamp, package and sign) as
 * read-only Strings. Neither class has setters, so the values come only from parsing.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单的返回: 调起微信支付用的参数.
 */
public class WXPayVo {
    @SerializedName("order")
    private Order mOrder; // 下单结果

    public Order getOrder() {
        return mOrder;
    }

    /**
     * A static nested class, so a parser can create it without an enclosing WXPayVo instance.
     */
    public static class Order {
        @SerializedName("appId")
        private String mAppId;
        @SerializedName("partnerId")
        private String mPartnerId; // 商户号
        @SerializedName("prepayId")
        private String mPrepayId; // 预支付交易会话ID
        @SerializedName("nonceStr")
        private String mNonceStr; // 随机字符串
        /**
         * The timestamp is kept as a String, so it is passed on exactly as received, with no
         * number conversion.
         */
        @SerializedName("timestamp")
        private String mTimestamp; // 时间戳
        /**
         * package is a reserved word in Java, so the JSON key "package" is mapped onto mPackage
         * through SerializedName.
         */
        @SerializedName("package")
        private String mPackage; // 扩展字段
        @SerializedName("sign")
        private String mSign; // 签名

        public String getAppId() {
            return mAppId;
        }

        public String getPartnerId() {
            return mPartnerId;
        }

        public String getPrepayId() {
            return mPrepayId;
        }

        public String getNonceStr() {
            return mNonceStr;
        }

        public String getTimestamp() {
            return mTimestamp;
        }

        public String getPackage() {
            return mPackage;
        }

        public String getSign() {
            return mSign;
        }
    }
}
