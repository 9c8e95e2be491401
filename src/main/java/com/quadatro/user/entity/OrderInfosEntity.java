/*
 * Holds one order's full detail: DataBean pairs an OrderInfoBean with a FeeLogBean list. The order
 * bean carries ids, shop and product, rent terms and amounts, dates, many int status codes, and
 * two nested beans for an attached activity and coupon. Only FeeLogBean is Serializable, so the
 * log list can be handed on by itself while the order bean cannot. Everything is read through
 * getters, and no type here has a setter.
 */
package com.quadatro.user.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情 (getLeaseOrderInformationNew): order info, its activity and coupon, and the rent payment log.
 */
public class OrderInfosEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null if the reply has no orderInfo, and every nested read starts here, so check it
         * first.
         */
        private OrderInfoBean orderInfo;
        private List<FeeLogBean> feeLog;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<FeeLogBean> getFeeLog() {
            return feeLog;
        }

        public static class OrderInfoBean {

            /**
             * id, business_id and product_id are ints, unlike the string order_sn; a missing one
             * reads as 0.
             */
            private int id;
            private String order_sn;
            private int order_status;
            private int business_id;
            private String shop_name;
            private int product_id;
            private String product_name;
            private String product_sn;
            private String main_img;
            private int rent_type;
            private int rent_time;
            /**
             * rent through loan_amount are money values held as strings. Building a total from
             * rent and deposit, for instance, needs both parsed, and a null or non-numeric value
             * makes the parse throw.
             */
            private String rent;
            private String deposit;
            private String insurance;
            /**
             * The insurance agreement's path as plain text; nothing here checks its form.
             */
            private String insurance_agreement_path;
            private String total_rent_fee;
            private String loan_amount;
            /**
             * Dates come as text in the reply's own form and are not parsed here, so comparing two
             * of them needs a parse or a format both sides share.
             */
            private String rent_expire_date;
            private String repay_rent_date;
            private String updated_at;
            /**
             * From here to bfxyz_sale_status the fields are int codes and flags; none has its
             * values defined in this class, and any missing key reads as 0.
             */
            private int is_need_pay_rent;
            private int is_apply_prolong;
            private int waiting_confirm;
            private int buy_back_status;
            private int rent_sale_status;
            private int lease_statement_status;
            private int is_bfxyz;
            private int bfxyz_sale_status;
            /**
             * bfxyz_money and zd_total_money are amounts kept as strings, like the rent fields
             * above; zd_type is an int code that is 0 when absent.
             */
            private String bfxyz_money;
            private int zd_type;
            private String zd_subject;
            private String zd_total_money;
            /**
             * activity and coupon are nested objects that stay null when the reply sends none, so
             * check getActivity() or getCoupon() for null before reading their fields.
             */
            private ActivityBean activity;
            private CouponBean coupon;

            public int getId() {
                return id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getBusiness_id() {
                return business_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public int getProduct_id() {
                return product_id;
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

            public int getRent_type() {
                return rent_type;
            }

            public int getRent_time() {
                return rent_time;
            }

            public String getRent() {
                return rent;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getInsurance() {
                return insurance;
            }

            public String getInsurance_agreement_path() {
                return insurance_agreement_path;
            }

            public String getTotal_rent_fee() {
                return total_rent_fee;
            }

            public String getLoan_amount() {
                return loan_amount;
            }

            public String getRent_expire_date() {
                return rent_expire_date;
            }

            public String getRepay_rent_date() {
                return repay_rent_date;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public int getIs_need_pay_rent() {
                return is_need_pay_rent;
            }

            public int getIs_apply_prolong() {
                return is_apply_prolong;
            }

            public int getWaiting_confirm() {
                return waiting_confirm;
            }

            public int getBuy_back_status() {
                return buy_back_status;
            }

            public int getRent_sale_status() {
                return rent_sale_status;
            }

            public int getLease_statement_status() {
                return lease_statement_status;
            }

            public int getIs_bfxyz() {
                return is_bfxyz;
            }

            public int getBfxyz_sale_status() {
                return bfxyz_sale_status;
            }

            public String getBfxyz_money() {
                return bfxyz_money;
            }

            public int getZd_type() {
                return zd_type;
            }

            public String getZd_subject() {
                return zd_subject;
            }

            public String getZd_total_money() {
                return zd_total_money;
            }

            public ActivityBean getActivity() {
                return activity;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            /**
             * An activity tied to the order: its id, display name, and url as plain text.
             */
            public static class ActivityBean {

                private int id;
                private String name;
                private String url;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }

            public static class CouponBean {

                /**
                 * The coupon's title is its only field; nothing else about the coupon is carried.
                 */
                private String coupon_title;

                public String getCoupon_title() {
                    return coupon_title;
                }
            }
        }

        /**
         * Serializable: the log list is handed to MyRentActivity as an Intent extra.
         */
        public static class FeeLogBean implements Serializable {

            /**
             * Every field is an int or a String, and both serialize, so the whole list fits in an
             * Intent extra as it is. Adding a field of a type that is not serializable would make
             * that fail at runtime.
             */
            private int id;
            /**
             * The period number of this entry; fee_date is its date, rent is the amount as text,
             * and is_pay is an int flag that reads 0 when absent.
             */
            private int period;
            private String fee_date;
            private String rent;
            private int is_pay;

            public int getId() {
                return id;
            }

            public int getPeriod() {
                return period;
            }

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
