/*
 * Screen contract for showing a fee settlement and reacting to a completed payment.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.FeeSettlementEntity;

public interface FeeSettlementView extends BaseView {

    void showSettlement(FeeSettlementEntity feeEntity);

    void onPaySuccess();
}
