/*
 * Holds one recommended store: its id, owner user id, shop name, contact, image, address parts,
 * coordinates, distance, status flags and stock counters. Unlike the other reply types here,
 * DataBean has setters for most fields, so the same bean can come from the reply or be built in
 * code. The four fields without a setter, distance, blocked_stock, hidden_stock and renting, stay
 * null or 0 on a bean built in code.
 */
package com.quadatro.user.entity;

/**
 * 推荐服务网点 (getRecommendBusinessNetwork): the nearest store. DataBean is also filled by hand
 * from a map marker when the user picks a store.
 */
public class RecommServiceAddressEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * business_id is a String here while user_id is an int, so code comparing it with an int
         * id must convert it first.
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
         * Latitude and longitude are strings; placing the store on a map needs each one parsed to
         * a number, and a null or non-numeric value makes that parse throw.
         */
        private String shop_latitude;
        private String shop_longitude;
        /**
         * The distance as sent in the reply, as text. It has no setter, so a bean built in code
         * leaves it null, and any display of it must handle that case.
         */
        private String distance;
        /**
         * is_rest and is_zmxy are int flags; on a bean built in code they hold whatever setIs_rest
         * and setIs_zmxy put in, and otherwise 0.
         */
        private int is_rest;
        private int is_zmxy;
        /**
         * stock is the only counter with a setter. If a caller subtracts the other three from
         * stock, as the formula on MyProductEntity does, a bean built in code gives stock itself:
         * with stock 5, that is 5 - 0 - 0 - 0 = 5. From the reply, stock 5, blocked_stock 1,
         * hidden_stock 0 and renting 2 give 2.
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

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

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

        public String getShop_img() {
            return shop_img;
        }

        public void setShop_img(String shop_img) {
            this.shop_img = shop_img;
        }

        public String getShop_province() {
            return shop_province;
        }

        public void setShop_province(String shop_province) {
            this.shop_province = shop_province;
        }

        public String getShop_city() {
            return shop_city;
        }

        public void setShop_city(String shop_city) {
            this.shop_city = shop_city;
        }

        public String getShop_area() {
            return shop_area;
        }

        public void setShop_area(String shop_area) {
            this.shop_area = shop_area;
        }

        public String getShop_address() {
            return shop_address;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public String getShop_latitude() {
            return shop_latitude;
        }

        public void setShop_latitude(String shop_latitude) {
            this.shop_latitude = shop_latitude;
        }

        public String getShop_longitude() {
            return shop_longitude;
        }

        public void setShop_longitude(String shop_longitude) {
            this.shop_longitude = shop_longitude;
        }

        public String getDistance() {
            return distance;
        }

        public int getIs_rest() {
            return is_rest;
        }

        public void setIs_rest(int is_rest) {
            this.is_rest = is_rest;
        }

        public int getIs_zmxy() {
            return is_zmxy;
        }

        public void setIs_zmxy(int is_zmxy) {
            this.is_zmxy = is_zmxy;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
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

        public void setLease_product_count(int lease_product_count) {
            this.lease_product_count = lease_product_count;
        }

        public int getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(int sales_volume) {
            this.sales_volume = sales_volume;
        }
    }
}
