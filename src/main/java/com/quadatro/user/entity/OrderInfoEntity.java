/*
 * Holds one order's detail. DataBean pairs an OrderInfoBean, which has the status, rent terms,
 * fees, product and delivery address, with a list of FeeLogBean rows, one for each rent payment
 * entry, each carrying its date, amount and paid flag. Every field is read through getters only.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 订单详情 (getLeaseOrderInformation): order info plus its rent payment log.
 */
public class OrderInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Stays null if the reply carries no orderInfo, so callers must check it before reading
         * nested fields.
         */
        private OrderInfoBean orderInfo;
        /**
         * The list of payment entries; it is null if absent and may be empty when no rent has been
         * logged.
         */
        private List<FeeLogBean> feeLog;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<FeeLogBean> getFeeLog() {
            return feeLog;
        }

        public static class OrderInfoBean {

            private String order_sn;
            private int order_status;
            private int rent_type;
            /**
             * rent, deposit, price, bail and insurance are all amounts kept as strings. Adding
             * them, for example into a total, needs each one parsed first, and a single null or
             * non-numeric value makes the sum fail.
             */
            private String rent;
            private String deposit;
            private String price;
            private String bail;
            private String insurance;
            private String rent_fee_day;
            /**
             * A date or time as text, in whatever form the reply uses; nothing here parses it.
             */
            private String rent_start_time;
            /**
             * Like order_status and rent_type, an int code that reads 0 when the key is missing.
             */
            private int is_need_pay_rent;
            private String product_name;
            private String product_sn;
            private String main_img;
            private String name;
            private String phone;
            private String province;
            private String city;
            private String area;
            private String address;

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

            public String getPrice() {
                return price;
            }

            public String getBail() {
                return bail;
            }

            public String getInsurance() {
                return insurance;
            }

            public String getRent_fee_day() {
                return rent_fee_day;
            }

            public String getRent_start_time() {
                return rent_start_time;
            }

            public int getIs_need_pay_rent() {
                return is_need_pay_rent;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_sn() {
                return product_sn;
            }

            public String getMain_img() {
                return main_img;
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

        public static class FeeLogBean {

            /**
             * fee_date and rent are text, and is_pay is an int code that is 0 when absent. Each
             * row is one entry of the log, in the order the reply lists them.
             */
            private String fee_date;
            private String rent;
            private int is_pay;

            public String getFee_date() {
                return fee_date;
            }

            public String getRent() {
                return rent;
            }

            public int getIs_pay() {
                return is_pay;
            }
        }
    }
}
