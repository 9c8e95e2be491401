package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.BankPaymentEntity;
import com.quadatro.user.entity.CreateOrderEntity;

import java.io.File;

/**
 * Callbacks for CreateNewOrderPresenter; each is called after the matching request succeeds.
 */
public interface CreateNewOrderView  extends BaseView {
	void showInsurancePrice(String price);

	void showBankCard(BankCardEntity data);

	void showAgreementFile(File file);

	void showAccountVerific(AccountVerificEntity entity);

	/**
	 * Receives the remaining seconds, falling to 0.
	 */
	void showCountdown(int data);

	/**
	 * Called when the countdown completes or fails.
	 */
	void resetCountdown();

	void showOrderCreated(CreateOrderEntity data);

	void showBankPayment(BankPaymentEntity data);

	void showError(String message);

	void onPaySuccess();

	void showAlipayOrder(CreateOrderEntity createOrderEntity);
}
