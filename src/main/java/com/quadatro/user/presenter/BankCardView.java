/*
 * Callbacks through which BankCardPresenter shows a loaded card, a card-number string and a load
 * failure.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;

public interface BankCardView extends BaseView {
    void showBankCard(BankCardEntity bankCard);

    void showCardNumber(String bankCardNumber);

    void showBankCardError();
}
