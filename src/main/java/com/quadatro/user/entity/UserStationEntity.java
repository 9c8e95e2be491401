/*
 * Wraps the station lookup. When data is present it gives the station id, the business id and the
 * station name; the int ids read 0 if absent.
 */
package com.quadatro.user.entity;

/**
 * 用户所属站点 (getUserStation); null data means the user belongs to no station.
 */
public class UserStationEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int station_id;
        private int business_id;
        private String name;

        public int getStation_id() {
            return station_id;
        }

        public int getBusiness_id() {
            return business_id;
        }

        public String getName() {
            return name;
        }
    }
}
