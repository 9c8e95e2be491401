/*
 * Carries only the wallet's is_open flag; as an int, it reads 0 when the reply omits it.
 */
package com.quadatro.user.entity;

/**
 * 钱包（getWalletAmount）：is_open 表示是否已开通。
 */
public class MyWalletEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_open;

        public int getIs_open() {
            return is_open;
        }
    }
}
