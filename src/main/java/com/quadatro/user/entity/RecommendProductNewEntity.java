/*
 * Models the newer product-info reply. data wraps a single DataBean whose available flag governs
 * price display and whose list carries the products. Each ListBean adds a down payment, a minimum
 * tenancy, several integer flags, an optional ActivityBean promotion and a list of AttrBean
 * variants to the basic product fields. All fields are private with no setters, so only reflection
 * can fill them. Each getter returns the stored value or reference unchanged.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 推荐商品 / 商品信息 (getLeaseProductInfoNew). available 1 means prices are shown.
 */
public class RecommendProductNewEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as a plain int rather than a boolean, so unexpected values are carried through
         * rather than rejected; it stays 0 if never set.
         */
        private int available;
        /**
         * Stays null when never filled, so callers must guard against null as well as an empty
         * list.
         */
        private List<ListBean> list;

        public int getAvailable() {
            return available;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;
            private int type;
            private int plat;
            private String main_img;
            private String recommend_img;
            private List<String> imgs;
            /**
             * Money values here are strings kept exactly as sent; convert them before comparing or
             * adding, because string order differs from numeric order ("9" sorts after "10").
             */
            private String price;
            private String rent;
            private String deposit;
            private String down_payment;
            private String loan_money;
            private int loan_duration;
            /**
             * Int fields such as min_tenancy and loan_duration read 0 when never set, which a
             * caller cannot tell apart from a real zero.
             */
            private int min_tenancy;
            private String bfxyz_money;
            private String zmxyz_money;
            private int is_ysq;
            private int is_vca;
            private int is_upload_phone;
            /**
             * Null when the product has no promotion attached, so check it before reading its
             * fields.
             */
            private ActivityBean activity;
            /**
             * Each AttrBean carries its own price and deposit, separate from the product-level
             * price and deposit above.
             */
            private List<AttrBean> attr;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public int getPlat() {
                return plat;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getRecommend_img() {
                return recommend_img;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getPrice() {
                return price;
            }

            public String getRent() {
                return rent;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getDown_payment() {
                return down_payment;
            }

            public String getLoan_money() {
                return loan_money;
            }

            public int getLoan_duration() {
                return loan_duration;
            }

            public int getMin_tenancy() {
                return min_tenancy;
            }

            public String getBfxyz_money() {
                return bfxyz_money;
            }

            public String getZmxyz_money() {
                return zmxyz_money;
            }

            public int getIs_ysq() {
                return is_ysq;
            }

            public int getIs_vca() {
                return is_vca;
            }

            public int getIs_upload_phone() {
                return is_upload_phone;
            }

            public ActivityBean getActivity() {
                return activity;
            }

            public List<AttrBean> getAttr() {
                return attr;
            }

            public static class ActivityBean {

                private int id;
                private String name;
                private String img;
                private String url;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }

                public String getUrl() {
                    return url;
                }
            }

            public static class AttrBean {

                private int id;
                private String name;
                private String price;
                private String deposit;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getDeposit() {
                    return deposit;
                }
            }
        }
    }
}
