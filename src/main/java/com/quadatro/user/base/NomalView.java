/*
 * Adds a single onRefresh callback to BaseView.
 */
package com.quadatro.user.base;

/**
 * 只需要一个"操作成功，刷新页面"回调的页面。
 */
public interface NomalView extends BaseView {
    void onRefresh();
}
