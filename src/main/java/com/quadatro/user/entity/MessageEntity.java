/*
 * Holds one page of messages: DataBean pairs the page info, whose total counts every message, with
 * the message rows of this page. Each row is read-only except its read flag, which a caller can
 * change in place.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 消息列表（getMessageList），分页。
 */
public class MessageEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PageInfoBean pageInfo;
        private List<MsgListBean> msg_list;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<MsgListBean> getMsg_list() {
            return msg_list;
        }

        public static class PageInfoBean {

            /**
             * A total over all pages, not the size of msg_list; for example, total 25 with 20 rows
             * loaded leaves 5 still on the server.
             */
            private int total;

            public int getTotal() {
                return total;
            }
        }

        /**
         * tag 1 系统通知、2 平台消息；jump_type 1 跳订单（order_type 选页面），2 打开链接 jump_key。
         */
        public static class MsgListBean {

            private int id;
            private int tag;
            private String content;
            private String image;
            private String created_at;
            /**
             * Stays 0 if the reply omits it. setIs_read below is the only setter in the row, and
             * it changes this object itself.
             */
            private int is_read;
            private int jump_type;
            private String jump_key;
            /**
             * Has a meaning only when jump_type is 1; with jump_type 2 the target is in jump_key
             * instead.
             */
            private int order_type;

            public int getId() {
                return id;
            }

            public int getTag() {
                return tag;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getIs_read() {
                return is_read;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }

            public int getJump_type() {
                return jump_type;
            }

            public String getJump_key() {
                return jump_key;
            }

            public int getOrder_type() {
                return order_type;
            }
        }
    }
}
