/*
 * Single callback that receives the order information loaded by MyRentPresenter.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.OrderInfosEntity;

public interface MyRentView extends BaseView {
  void showRentOrder(OrderInfosEntity entity);
}
