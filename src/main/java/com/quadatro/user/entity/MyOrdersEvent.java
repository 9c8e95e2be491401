/*
 * An event that holds a single string flag given at construction; it has no setter, so the flag
 * cannot change once the event is posted.
 */
package com.quadatro.user.entity;

/**
 * EventBus 事件：通知“我的订单”列表刷新，flag 说明来由（如 "freshMyOrders"）。
 */
public class MyOrdersEvent {

    private String flag;

    public MyOrdersEvent(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
