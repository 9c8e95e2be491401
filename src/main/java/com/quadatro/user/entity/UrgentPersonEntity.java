/*
 * Holds the emergency-contact reply as a list of DataBean, each a name and a phone string. The
 * list stays null unless filled, so iterate it with a guard.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 紧急联系人 (getEmergencyContacts).
 */
public class UrgentPersonEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
