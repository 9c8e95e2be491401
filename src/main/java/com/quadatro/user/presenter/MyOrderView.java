package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyOrderEntity;

/**
 * Receives MyOrderPresenter.loadOrderPage results, either the orders or an error notice.
 */
public interface MyOrderView extends BaseView {
    void showOrders(MyOrderEntity entity);

    void showOrdersError();
}
