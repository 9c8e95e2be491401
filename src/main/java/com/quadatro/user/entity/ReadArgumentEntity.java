package com.quadatro.user.entity;

import java.util.List;

/**
 * 阅读确认条款 (getReadConfirm): one entry for each item the user may have to tick.
 */
public class ReadArgumentEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * checked is the tick the user sets on screen.
     */
    public static class DataBean {

        private String msg;
        private int need_check;
        private boolean checked;

        public String getMsg() {
            return msg;
        }

        public int getNeed_check() {
            return need_check;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
