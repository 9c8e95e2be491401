/*
 * Wraps the latest-version reply. data pairs a version string with its download URL; comparing
 * that version with the installed one is left to callers.
 */
package com.quadatro.user.entity;

/**
 * 最新版本 (getLatestVersion).
 */
public class VersionUpdateEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;
        private String download_url;

        public String getVersion() {
            return version;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
