/*
 * Carries one product's top buy-back price as text in DataBean.max_price, so a caller must parse
 * it before any arithmetic.
 */
package com.quadatro.user.entity;

/**
 * 商品的最高回购价（getHighestBuyBackPriceByProductId）。
 */
public class MaxBuyBackEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String max_price;

        public String getMax_price() {
            return max_price;
        }
    }
}
