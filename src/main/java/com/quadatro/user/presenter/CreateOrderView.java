/*
 * View callback that receives the order created by CreateOrderPresenter.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CreateOrderEntity;

public interface CreateOrderView extends BaseView {
	void showOrder(CreateOrderEntity createOrderEntity);
}
