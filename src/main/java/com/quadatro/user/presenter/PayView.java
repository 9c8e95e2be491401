/*
 * Callbacks that PayPresenter drives: payment success, fetched data, the SMS countdown ticks and
 * reset, and the view's loading indicator.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.HbPeriodBfxyzEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;

public interface PayView extends BaseView {

    // 成功
    void onSuccess();

    void showHbPeriod(HbPeriodBfxyzEntity entity);

    void showUnPayedLeaseRent(UnPayedLeaseRentEntity entity);

    void showAccountVerification(AccountVerificEntity entity);

    void resetCountdown();

    /**
     * Receives the remaining seconds, counting down to 0 from the value startCountdown was given.
     */
    void updateCountdown(int value);

    void hideLoading();

    void showLoading();

    void showBankCard(BankCardEntity entity);
}
