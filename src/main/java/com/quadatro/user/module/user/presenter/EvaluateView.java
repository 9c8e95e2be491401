/*
 * Declares the callbacks a view implements to receive business information, a signal that an
 * evaluation was submitted, and order information.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.OrderInfosEntity;

public interface EvaluateView extends BaseView {

  void showBizInformation(BizInformationEntity entity);

  void onEvaluateSubmitted();

  void showOrderInfos(OrderInfosEntity entity);
}
