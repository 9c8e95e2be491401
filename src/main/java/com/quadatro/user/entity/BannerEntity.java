/*
 * Carousel list in which each item holds image, link and title strings exactly as sent, with no
 * URL checking. data is null when the key is missing.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 首页轮播图（getLeaseSlideImg）。
 */
public class BannerEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img_url;
        private String target_url;
        private String title;

        public String getImg_url() {
            return img_url;
        }

        public String getTarget_url() {
            return target_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
