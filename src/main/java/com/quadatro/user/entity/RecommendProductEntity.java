/*
 * Holds one reply to a product-info request: a status code and message plus a list of products,
 * each a DataBean with its id, name, images, prices and loan terms. Only the list has a getter;
 * code and msg have none, and no field has a setter.
 */
package com.quadatro.user.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息 (getLeaseProductInfo).
 */
public class RecommendProductEntity {

    private int code;
    private String msg;
    /**
     * Stays null unless filled, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable: passed between the order screens as the "dataBean" Intent extra.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String main_img;
        private List<String> imgs;
        private String price;
        private String rent;
        private String deposit;
        /**
         * bail and insurance are the only amounts held as double; price, rent, deposit and
         * loan_money stay as text and must be parsed before any arithmetic.
         */
        private double bail;
        private double insurance;
        private String loan_money;
        private int loan_duration;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMain_img() {
            return main_img;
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

        public double getBail() {
            return bail;
        }

        public double getInsurance() {
            return insurance;
        }

        public String getLoan_money() {
            return loan_money;
        }

        public int getLoan_duration() {
            return loan_duration;
        }
    }
}
