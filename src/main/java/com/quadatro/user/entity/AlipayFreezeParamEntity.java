/*
 * Reply wrapper read through getData().getUrl(). Gson sets code and msg, but they have no accessor
 * here.
 */
package com.quadatro.user.entity;

/**
 * 支付宝预授权冻结的返回：data.url 是拉起支付宝授权的地址。
 */
public class AlipayFreezeParamEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
