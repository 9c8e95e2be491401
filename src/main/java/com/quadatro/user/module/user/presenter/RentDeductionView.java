/*
 * Callbacks that show rent deduction data and signal that a withdrawal submission succeeded.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.RentDeductionEntity;

public interface RentDeductionView extends BaseView {
  void showRentDeduction(RentDeductionEntity entity);

  void onDeductionSubmitted();
}
