/*
 * Wraps one reply whose data holds two strings, con1 and con2, each returned as stored; data stays
 * null unless filled.
 */
package com.quadatro.user.entity;

/**
 * 视频认证朗读内容 (getVcaReadContent).
 */
public class VcaReadContent {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String con1;
        private String con2;

        public String getCon1() {
            return con1;
        }

        public String getCon2() {
            return con2;
        }
    }
}
