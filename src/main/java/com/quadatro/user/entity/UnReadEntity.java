/*
 * Wraps the unread-message reply. The count sits one level down in data and reads 0 if never set,
 * while data itself stays null unless filled.
 */
package com.quadatro.user.entity;

/**
 * 未读消息数 (getUnreadMsgCount).
 */
public class UnReadEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
