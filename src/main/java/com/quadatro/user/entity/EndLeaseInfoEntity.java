/*
 * Gson-bound end-of-lease details: return-point address fields, a refund amount kept as text, and
 * a reason list whose items also carry local UI state. Each field is filled once from the reply.
 * Only the reasons have setters afterward.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 退租信息（getLeaseOrderFinishInfo）：还车网点、退款金额和可选的退租原因。
 */
public class EndLeaseInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * id and rent_type are ints that stay 0 when absent.
         */
        private int id;
        private String province;
        private String city;
        private String area;
        private String address;
        private String name;
        private String phone;
        private String refund_money;
        private int rent_type;
        /**
         * Gson builds the reasons list in reply order. It is null when the key is absent, so
         * iterate only after a null check.
         */
        private List<ReasonsBean> reasons;

        public int getId() {
            return id;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRefund_money() {
            return refund_money;
        }

        public int getRent_type() {
            return rent_type;
        }

        public List<ReasonsBean> getReasons() {
            return reasons;
        }

        /**
         * 退租原因一项；check 是页面上的勾选状态。
         */
        public static class ReasonsBean {

            private int id;
            private String reason;
            /**
             * check starts false unless the reply carries a check key. Toggling it changes only
             * this object, so the selection lives in whatever list holds these items.
             */
            private boolean check;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
