/*
 * Wraps the app-type reply. Callers read data.type, a plain string compared by its text, with no
 * enum or check applied here.
 */
package com.quadatro.user.entity;

/**
 * 用户应用类型 (getUserAppType): "jbox" or "zhima".
 */
public class UserAppTypeEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String type;

        public String getType() {
            return type;
        }
    }
}
