/*
 * Holds one page of lease orders. DataBean pairs the page info with the order rows of this page,
 * and each row exposes its fields through getters only, so it stays as the reply built it. A row
 * carries the order's identity and status, its rent terms, the product shown, and the delivery
 * contact and address.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 订单列表（getLeaseOrderList），分页。
 */
public class MyOrderEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PageInfoBean pageInfo;
        private List<ItemsBean> items;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class PageInfoBean {

            /**
             * Counts the orders across all pages, while items holds only the current page.
             */
            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class ItemsBean {

            private int id;
            private String order_sn;
            private int order_status;
            /**
             * A raw int code whose values are not defined in this class; a missing key reads as 0.
             */
            private int rent_type;
            /**
             * Money values such as rent and deposit arrive as strings, so any sum or comparison
             * needs a parse first, and a null or non-numeric value makes that parse fail.
             */
            private String rent;
            private String deposit;
            private String rent_time;
            private String created_at;
            private String product_name;
            private String main_img;
            /**
             * An int flag that stays 0 when the reply omits it.
             */
            private int is_need_pay_rent;
            private String need_pay_rent_msg;
            private String name;
            private String phone;
            /**
             * The address arrives split into province, city, area and street parts, and this class
             * gives no combined form.
             */
            private String province;
            private String city;
            private String area;
            private String address;

            public int getId() {
                return id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getRent_type() {
                return rent_type;
            }

            public String getRent() {
                return rent;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getRent_time() {
                return rent_time;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getMain_img() {
                return main_img;
            }

            public int getIs_need_pay_rent() {
                return is_need_pay_rent;
            }

            public String getNeed_pay_rent_msg() {
                return need_pay_rent_msg;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
