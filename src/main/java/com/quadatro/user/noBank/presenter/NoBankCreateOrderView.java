/*
 * Callbacks the create-order presenter calls with a successful business-information lookup or a
 * created order.
 */
package com.quadatro.user.noBank.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CreateOrderEntity;

public interface NoBankCreateOrderView extends BaseView {
    void showBizInformation(BizInformationEntity entity);

    void showCreateOrder(CreateOrderEntity entity);
}
