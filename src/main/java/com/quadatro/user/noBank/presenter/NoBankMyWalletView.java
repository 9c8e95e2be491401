package com.quadatro.user.noBank.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;

/**
 * onPaymentSuccess is called after SDK success and after a successful bank deduction reply.
 */
public interface NoBankMyWalletView extends BaseView {

    void showBankCard(BankCardEntity entity);

    void showUnPayedLeaseRent(UnPayedLeaseRentEntity entity);

    void onPaymentSuccess();
}
