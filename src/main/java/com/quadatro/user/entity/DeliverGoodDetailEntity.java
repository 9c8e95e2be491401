/*
 * Nested Gson-bound view of the handover screen. It holds a fixed four-slot image object rather
 * than a list, a parts list of name/count pairs, and scalar status fields. Any slot or list
 * missing from the reply stays null.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 交车确认信息（userConfirmInfo）：车架号、车况照片、配件清单和确认倒计时。
 */
public class DeliverGoodDetailEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * waiting_confirm 为 1 时待用户确认，time_left 是剩余秒数。
     */
    public static class DataBean {

        private ImageListBean image_list;
        private String mark;
        private List<PartsListBean> parts_list;
        private String product_sn;
        private String status_text;
        /**
         * time_left is a snapshot that does not count down by itself, so a display must subtract
         * the time elapsed since the reply. An absent value reads as 0 seconds.
         */
        private int time_left;
        private int waiting_confirm;

        public ImageListBean getImage_list() {
            return image_list;
        }

        public String getMark() {
            return mark;
        }

        public List<PartsListBean> getParts_list() {
            return parts_list;
        }

        public String getProduct_sn() {
            return product_sn;
        }

        public String getStatus_text() {
            return status_text;
        }

        public int getTime_left() {
            return time_left;
        }

        public int getWaiting_confirm() {
            return waiting_confirm;
        }

        /**
         * Exactly four named image slots. Gson ignores unknown keys, so a fifth photo in the reply
         * has no field and is dropped.
         */
        public static class ImageListBean {

            private String image1;
            private String image2;
            private String image3;
            private String image4;

            public String getImage1() {
                return image1;
            }

            public String getImage2() {
                return image2;
            }

            public String getImage3() {
                return image3;
            }

            public String getImage4() {
                return image4;
            }
        }

        public static class PartsListBean {

            private String name;
            /**
             * count is a string, so a quantity such as "2" needs parsing before arithmetic.
             */
            private String count;

            public String getName() {
                return name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
