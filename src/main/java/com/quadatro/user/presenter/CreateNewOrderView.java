/*
 * Callbacks that CreateNewOrderPresenter calls on its view after each request; onCountdownTick
 * receives the remaining seconds in falling order, and resetCountdown marks the end of the
 * countdown whether it finishes or fails.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.BankPaymentEntity;
import com.quadatro.user.entity.CreateOrderEntity;

import java.io.File;

public interface CreateNewOrderView  extends BaseView {
	void onInsuranceLoaded(String price);

	void onBankCardsLoaded(BankCardEntity data);

	void onContractDownloaded(File file);

	void onVerifyCodeSent(AccountVerificEntity entity);

	void onCountdownTick(int data);

	void resetCountdown();

	void onOrderCreated(CreateOrderEntity data);

	void onBankPaySuccess(BankPaymentEntity data);

	void onBankPayFailed(String message);

	void goToMyOrders();

	void showBankPayVerify(CreateOrderEntity createOrderEntity);
}
