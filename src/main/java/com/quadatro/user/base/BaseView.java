package com.quadatro.user.base;

/**
 * 各页面视图接口的共同父接口；Presenter 持有它，用时转成具体页面的接口。
 */
public interface BaseView {
}
