/*
 * Holds the seven strings a WeChat Pay app request needs, each returned unchanged by its getter.
 */
package com.quadatro.user.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数, read with Gson from the sign_data JSON the server returns for a WeChat payment.
 */
public class WxParamEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX and mapped back to the JSON key
     * "package" by this annotation.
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
