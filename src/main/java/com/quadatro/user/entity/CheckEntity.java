/*
 * Mutable row for one selectable option. price and deposit are kept as strings, so arithmetic or
 * comparison needs explicit parsing by the caller. attrId and checked start as 0 and false, and
 * nothing here enforces a single selection.
 */
package com.quadatro.user.entity;

/**
 * 商品详情里可选的一项（租赁方式、租期、规格），由页面组装。
 */
public class CheckEntity {

    private int attrId;
    private String title;
    private String price;
    private String deposit;
    private boolean checked;

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
