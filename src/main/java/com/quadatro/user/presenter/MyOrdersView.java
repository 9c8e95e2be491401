package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyOrdersEntity;

/**
 * Receives MyOrderPresenter.loadOrderList results: the order list on success, an error notice on
 * failure.
 */
public interface MyOrdersView extends BaseView {
    void showOrderList(MyOrdersEntity entity);

    void showOrderListError();
}
