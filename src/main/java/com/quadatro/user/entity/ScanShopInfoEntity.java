/*
 * Holds the reply to scanning a store's code. data is one DataBean describing the store, its
 * contact, its address split into province, city, area and street, its coordinates, and a set of
 * integer counters and flags. Nothing here validates or converts values; each getter hands back
 * the field as stored.
 */
package com.quadatro.user.entity;

/**
 * 扫门店二维码 (scanQrCode with a query map): the scanned store.
 */
public class ScanShopInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * business_id is a String here, while ServiceAddressNewEntity.ItemsBean keeps the same
         * field as an int, so comparing the two needs a conversion.
         */
        private String business_id;
        private int user_id;
        private String shop_name;
        private String name;
        private String phone;
        private String shop_img;
        private String shop_province;
        private String shop_city;
        private String shop_area;
        private String shop_address;
        /**
         * Coordinates arrive as text. A caller building a map position must parse them and handle
         * blank or malformed values, as ServiceAddressNewEntity.ItemsBean.parse does.
         */
        private String shop_latitude;
        private String shop_longitude;
        private int is_rest;
        private int is_zmxy;
        /**
         * stock, blocked_stock, hidden_stock, renting and the other counts are separate ints with
         * no relation enforced between them here; each reads 0 if never set.
         */
        private int stock;
        private int blocked_stock;
        private int hidden_stock;
        private int renting;
        private int lease_product_count;
        private int sales_volume;

        public String getBusiness_id() {
            return business_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getShop_img() {
            return shop_img;
        }

        public String getShop_province() {
            return shop_province;
        }

        public String getShop_city() {
            return shop_city;
        }

        public String getShop_area() {
            return shop_area;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getShop_latitude() {
            return shop_latitude;
        }

        public String getShop_longitude() {
            return shop_longitude;
        }

        public int getIs_rest() {
            return is_rest;
        }

        public int getIs_zmxy() {
            return is_zmxy;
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

        public int getLease_product_count() {
            return lease_product_count;
        }

        public int getSales_volume() {
            return sales_volume;
        }
    }
}
