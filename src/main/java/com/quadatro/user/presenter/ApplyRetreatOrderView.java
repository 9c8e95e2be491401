/*
 * Callbacks through which ApplyRetreatOrderPresenter hands the loaded refund reasons, the
 * deduction amount and submission success to the screen.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CutAmountEntity;
import com.quadatro.user.entity.ReasonEntity;

public interface ApplyRetreatOrderView extends BaseView {
    void showReasons(ReasonEntity reason);

    void showCutAmount(CutAmountEntity amount);

    void onRetreatSubmitted();
}
