/*
 * All three fields are ints that stay 0 when missing. An absent type is therefore not 1, and under
 * the class rule nothing pops up.
 */
package com.quadatro.user.entity;

/**
 * 首页弹窗（getUserIndexPopup）：type 为 1 时弹出，id 与 form 用于标记已读。
 */
public class IndexPopupEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int type;
        private int form;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getForm() {
            return form;
        }
    }
}
