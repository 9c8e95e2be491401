/*
 * Holds only a label and a selected flag. checked starts false and changes only through
 * setChecked, and title starts null.
 */
package com.quadatro.user.entity;

/**
 * 无银行版商品详情的租期选项，由页面组装。
 */
public class CheckTimeEntity {

    private String title;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
