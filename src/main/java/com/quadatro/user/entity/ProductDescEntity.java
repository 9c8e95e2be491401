/*
 * Holds three text blocks for a product: its description, its service notes and its questions.
 * Each is a string read through a getter and is null if the reply leaves it out.
 */
package com.quadatro.user.entity;

/**
 * 商品描述 (getLeaseProductDescription): the description, service and question texts.
 */
public class ProductDescEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String description;
        private String service;
        private String question;

        public String getDescription() {
            return description;
        }

        public String getService() {
            return service;
        }

        public String getQuestion() {
            return question;
        }
    }
}
