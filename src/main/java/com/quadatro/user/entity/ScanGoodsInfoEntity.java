package com.quadatro.user.entity;

/**
 * 扫商品二维码 (scanQrCode with user_id and qrcode): the scanned product.
 */
public class ScanGoodsInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int product_id;

        public int getProduct_id() {
            return product_id;
        }
    }
}
