/*
 * Same shape as the other single-url replies: a data object whose only field, url, is filled by
 * Gson.
 */
package com.quadatro.user.entity;

/**
 * 按别名取内容的返回（getContentByAlias）：data.url 是协议或政策页面地址。
 */
public class ArgumentEntity {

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
