/*
 * Gson-bound shop details with flat string fields for the address parts and coordinates, plus a
 * list of image URLs. Nothing is parsed or validated on read. Callers that turn shop_latitude or
 * shop_longitude into numbers must handle empty or non-numeric text.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 商家（服务网点）信息（getBusinessInformation）。坐标以字符串下发。
 */
public class BizInformationEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * is_rest 为 1 表示店铺休息中。
     */
    public static class DataBean {

        /**
         * An absent or null is_rest leaves 0, which reads as open under the 1-means-resting rule.
         */
        private int is_rest;
        private String name;
        private String phone;
        private String shop_address;
        private String shop_area;
        private String shop_city;
        private String shop_img;
        /**
         * shop_imgs is null if the key is missing. It is separate from shop_img, which is a single
         * string.
         */
        private List<String> shop_imgs;
        private String shop_latitude;
        private String shop_longitude;
        private String shop_name;
        private String shop_province;
        /**
         * user_id stays 0 when absent.
         */
        private int user_id;

        public int getIs_rest() {
            return is_rest;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getShop_area() {
            return shop_area;
        }

        public String getShop_city() {
            return shop_city;
        }

        public String getShop_img() {
            return shop_img;
        }

        public List<String> getShop_imgs() {
            return shop_imgs;
        }

        public String getShop_latitude() {
            return shop_latitude;
        }

        public String getShop_longitude() {
            return shop_longitude;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_province() {
            return shop_province;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
