/*
 * Holds a store's listed products as a flat data list with no page info. Each row gives the name,
 * image, rent text, the plat and is_zmxy ints, and the stock counters.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 网点在架商品（getBizProductInfo）。可租库存 = stock - blocked_stock - hidden_stock - renting。
 */
public class MyProductEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String main_img;
        private String rent;
        private int plat;
        /**
         * Only the four counters are stored here; the subtraction is left to callers. For example,
         * stock 10, blocked_stock 2, hidden_stock 1 and renting 3 leave 10 - 2 - 1 - 3 = 4 to
         * rent. Nothing here keeps that result from going below zero if the counts disagree.
         */
        private int stock;
        private int blocked_stock;
        private int hidden_stock;
        private int renting;
        private int is_zmxy;
        private int lease_product_count;
        private int sales_volume;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMain_img() {
            return main_img;
        }

        public String getRent() {
            return rent;
        }

        public int getPlat() {
            return plat;
        }

        public int getStock() {
            return stock;
        }

        public int getBlocked_stock() {
            return blocked_stock;
        }

        public int getHidden_stock() {
            return hidden_stock;
        }

        public int getRenting() {
            return renting;
        }

        public int getIs_zmxy() {
            return is_zmxy;
        }

        public int getLease_product_count() {
            return lease_product_count;
        }

        public int getSales_volume() {
            return sales_volume;
        }
    }
}
