/*
 * Carries the newest privacy policy's version number and page url; the version is an int, so it
 * compares numerically and reads 0 when absent.
 */
package com.quadatro.user.entity;

/**
 * 最新隐私政策 (getLatestPrivacyPolicy): its version and page url.
 */
public class PrivacyArguEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int version;
        private String url;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
