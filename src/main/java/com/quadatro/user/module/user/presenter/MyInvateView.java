/*
 * Callbacks through which MyInvatePresenter gives a view the invite data and the rent deduction
 * data for a page.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyInvateEntity;
import com.quadatro.user.entity.RentDeductionEntity;

public interface MyInvateView extends BaseView {
  void showInvateInfo(MyInvateEntity entity);

  void showRentDeduction(RentDeductionEntity entity);
}
