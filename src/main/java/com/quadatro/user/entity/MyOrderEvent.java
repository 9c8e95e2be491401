/*
 * An event that carries only a string flag, set once in the constructor, with no setter, so a
 * posted event's flag cannot change.
 */
package com.quadatro.user.entity;

/**
 * EventBus 事件：订单变动后通知订单页刷新，flag 说明来由（如 "refreshOrder"、"refreshOrderInfos"）。
 */
public class MyOrderEvent {

    private String flag;

    public MyOrderEvent(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
