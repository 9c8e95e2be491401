/*
 * Name and phone are stored verbatim. The setters do no trimming, formatting or format check.
 */
package com.quadatro.user.entity;

/**
 * 紧急联系人一项：通讯录读出或由接口数据转来。
 */
public class ContactItem {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
