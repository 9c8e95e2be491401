/*
 * Holds the promotion result: two lists of invitee entries, those who have ordered and those still
 * ordering, each with its own count field.
 */
package com.quadatro.user.entity;

import java.util.ArrayList;

/**
 * 推广成果（getUserPromoteData）：已下单与下单中的被邀请人。
 */
public class MyInvateEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<String> ordered;
        /**
         * Sent as a separate value; nothing here ties it to ordered.size().
         */
        private int ordered_count;
        private ArrayList<String> ordering;
        private int ordering_count;

        public ArrayList<String> getOrdered() {
            return ordered;
        }

        public int getOrdered_count() {
            return ordered_count;
        }

        public ArrayList<String> getOrdering() {
            return ordering;
        }

        public int getOrdering_count() {
            return ordering_count;
        }
    }
}
