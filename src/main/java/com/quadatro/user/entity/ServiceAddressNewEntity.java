/*
 * Models the store-network reply as city groups of ItemsBean stores. A screen must call setLat and
 * setLng on each store before sorting. compareTo then ranks stores by great-circle distance from
 * that point, recomputed from the coordinate strings on every comparison. If the list is sorted
 * before the position is set, every store ties at Double.MAX_VALUE, so a stable sort such as
 * Collections.sort keeps the server's order.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 服务网点 (getBusinessNetworkNew): stores grouped by city.
 */
public class ServiceAddressNewEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String city;
        private List<ItemsBean> items;

        public String getCity() {
            return city;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One store. lat and lng hold the user's position, set by the screen; the natural order is
         * the distance from there to the store, nearest first.
         */
        public static class ItemsBean implements Comparable<ItemsBean> {

            /**
             * WGS-84 equatorial radius in metres, so distance() returns metres.
             */
            private static final double EARTH_RADIUS = 6378137;

            private int business_id;
            private int user_id;
            private String shop_name;
            private String name;
            private String phone;
            private String shop_img;
            private String shop_province;
            private String shop_city;
            private String shop_area;
            private String shop_address;
            private String shop_latitude;
            private String shop_longitude;
            private int is_rest;
            private int is_zmxy;
            private int stock;
            private int blocked_stock;
            private int hidden_stock;
            private int renting;
            private int lease_product_count;
            private int sales_volume;
            /**
             * Only setLat and setLng write these; they are null until then.
             */
            private String lat;
            private String lng;

            public int getBusiness_id() {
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

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            @Override
            public int compareTo(ItemsBean other) {
                // Two stores that both report Double.MAX_VALUE compare equal through
                // Double.compare, so stores with unreadable coordinates tie among themselves.
                return Double.compare(distance(), other.distance());
            }

            /**
             * 到用户位置 (lat, lng) 的直线距离, 单位: 米. A missing or unreadable coordinate gives
             * Double.MAX_VALUE, so such stores sort last and keep their order.
             */
            private double distance() {
                double lat1 = parse(lat), lng1 = parse(lng);
                double lat2 = parse(shop_latitude), lng2 = parse(shop_longitude);
                // One unreadable value on either side is enough: shop_latitude "" gives NaN, so
                // the store reports Double.MAX_VALUE.
                if (Double.isNaN(lat1) || Double.isNaN(lng1) || Double.isNaN(lat2) || Double.isNaN(lng2)) {
                    return Double.MAX_VALUE;
                }
                // Haversine formula, where a is the squared half-chord. Example: user at (0, 0)
                // and store at (0, 1) give dLat = 0 and dLng ≈ 0.017453 rad, so a ≈ 7.615e-5 and
                // the distance is 2 × 6378137 × asin(0.0087265) ≈ 111319 m.
                double dLat = Math.toRadians(lat2 - lat1);
                double dLng = Math.toRadians(lng2 - lng1);
                double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                        * Math.sin(dLng / 2) * Math.sin(dLng / 2);
                // Math.min(1, a) clamps rounding error: for nearly antipodal points a can exceed 1
                // by a hair, and asin of a square root above 1 would return NaN.
                return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, a)));
            }

            private static double parse(String value) {
                // Because of trim(), padded values such as " 39.9 " still parse.
                if (value == null || value.trim().isEmpty()) {
                    return Double.NaN;
                }
                try {
                    // Anything parseDouble rejects, such as "39,9" written with a comma, becomes
                    // NaN below.
                    return Double.parseDouble(value.trim());
                } catch (NumberFormatException e) {
                    return Double.NaN;
                }
            }
        }
    }
}
