package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.MyWalletEntity;

/**
 * Receives MyWalletPresenter results. showPaySuccess can come from the server response for jxpay
 * or from either payment helper's success callback.
 */
public interface MyWalletView extends BaseView {
    void showBankCard(BankCardEntity entity);

    void showWalletInfo(MyWalletEntity entity);

    void showPaySuccess();
}
