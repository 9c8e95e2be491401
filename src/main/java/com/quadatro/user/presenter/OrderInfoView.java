/*
 * Callbacks through which OrderInfoPresenter hands the order and its end-lease data to the screen.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.OrderInfoEntity;

public interface OrderInfoView extends BaseView {

    void showOrderInfo(OrderInfoEntity order);

    void showEndLeaseInfo(EndLeaseInfoEntity.DataBean data);
}
