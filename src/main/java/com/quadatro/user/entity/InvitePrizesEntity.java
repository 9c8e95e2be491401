/*
 * data.code is the invite code string, separate from the outer int code that the converter checks.
 * level stays 0 when absent.
 */
package com.quadatro.user.entity;

/**
 * 推广信息（getUserPromoteInfo）：邀请码、等级和分享链接。
 */
public class InvitePrizesEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private int level;
        private String url;

        public String getCode() {
            return code;
        }

        public int getLevel() {
            return level;
        }

        public String getUrl() {
            return url;
        }
    }
}
