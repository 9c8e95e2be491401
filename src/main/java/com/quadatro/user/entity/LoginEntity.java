/*
 * Holds the reply to a login or sign-up: a status code and message, plus a nested DataBean with
 * the account's id, token, contact and profile fields and two int flags. Everything is read
 * through getters, and only data has one.
 */
package com.quadatro.user.entity;

/**
 * 登录、注册的返回：data 是登录用户。is_business 非 0 是商家账号。
 */
public class LoginEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String token;
        private String mobile;
        private String nickname;
        private String name;
        private String avatar;
        /**
         * An int, so a reply that lacks this key leaves it at 0, which reads as a plain user
         * account.
         */
        private int is_business;
        private int is_zmxy_verified;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_business() {
            return is_business;
        }

        public int getIs_zmxy_verified() {
            return is_zmxy_verified;
        }
    }
}
