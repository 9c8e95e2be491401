package com.quadatro.user.entity;

/**
 * One selectable reason row (退租 / 取消订单) and whether it is ticked.
 */
public class ReasonBean {

    private String reason;
    private boolean check;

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
