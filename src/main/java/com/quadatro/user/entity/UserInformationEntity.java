/*
 * Holds the user's profile reply. data carries contact details, identity-document fields and
 * several integer status flags, all exposed through plain getters. Nothing here masks, validates
 * or formats the identity number or the phone fields; the getters return them as stored.
 */
package com.quadatro.user.entity;

/**
 * 用户信息 (getSelfUserInformation).
 */
public class UserInformationEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mobile;
        private String nickname;
        private String avatar;
        private String name;
        private String id_no;
        /**
         * The document's validity dates are strings in the server's format; compare them only
         * after parsing.
         */
        private String card_start_time;
        private String card_end_time;
        private String organ;
        private String useful_phone;
        /**
         * Flags are ints, not booleans, and read 0 when absent, so an absent flag looks the same
         * as a false one.
         */
        private int is_zmxy_verified;
        private int is_uploaded;
        private int is_rented;
        private int is_agree;
        /**
         * version is an int here, whereas VersionUpdateEntity keeps its version as a string.
         */
        private int version;

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getId_no() {
            return id_no;
        }

        public String getCard_start_time() {
            return card_start_time;
        }

        public String getCard_end_time() {
            return card_end_time;
        }

        public String getOrgan() {
            return organ;
        }

        public String getUseful_phone() {
            return useful_phone;
        }

        public int getIs_zmxy_verified() {
            return is_zmxy_verified;
        }

        public int getIs_uploaded() {
            return is_uploaded;
        }

        public int getIs_rented() {
            return is_rented;
        }

        public int getIs_agree() {
            return is_agree;
        }

        public int getVersion() {
            return version;
        }
    }
}
