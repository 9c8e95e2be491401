/*
 * Drives the new-order screen: it loads the insurance price and bank cards, downloads and unpacks
 * an agreement file, creates an order, and then starts Alipay, WeChat Pay or a bank-card payment
 * confirmed by a texted verification code. Every request is an Rx chain registered through
 * addSubscription. Each chain shows a loading indicator on subscribe, hides it after success or
 * error, and reports to the view cast to CreateNewOrderView, so the view given to the constructor
 * must implement that interface. The agreement steps share the agreementUrl and agreementFile
 * fields. Order creation then leads to requestPayParams or showBankPayVerify, depending on
 * payType.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.AgreementEntity;
import com.quadatro.user.entity.AlipayOrderParamEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.BankPaymentEntity;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.InsuranceEntity;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.CommUtil;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CreateNewOrderPresenter extends BasePresenter {
	/**
	 * Gzipped agreement that saveAgreementFile writes into the "gzFile" cache directory; onNext in
	 * downloadAgreement reads it back, so it holds a usable value only after that step has run.
	 */
	private File agreementFile;
	private String agreementUrl;
	/**
	 * Holds only the most recent countdown started by startCountdown, so a caller can unsubscribe
	 * it; an earlier countdown is replaced here but stays registered through addSubscription.
	 */
	public Subscription subscription;
	private String agreementFileName;

	public CreateNewOrderPresenter(Context context, BaseView view) {
		super(context, view);
	}

	//加载保险
	public void loadInsurance() {
		// When the response has no data the view is not notified, but doAfterTerminate still hides
		// the loading indicator.
		addSubscription(ApiModel.getInstance().getInsurance()
				.doOnSubscribe(() -> showInsuranceLoading())
				.doAfterTerminate(() -> hideInsuranceLoading())
				.subscribe(new HttpFunc<InsuranceEntity>(context) {
					@Override
					public void onNext(InsuranceEntity insuranceEntity) {
						super.onNext(insuranceEntity);
						if (insuranceEntity.getData() != null) {
							((CreateNewOrderView) view).onInsuranceLoaded(insuranceEntity.getData().getPrice());
						}
					}
				}));
	}

	private void showInsuranceLoading() {
		showLoading(context);
	}

	private void hideInsuranceLoading() {
		hideLoading();
	}

	//加载银行卡
	public void loadBankCard(int rentGoodId) {
		// doAfterTerminate also runs on error, so the indicator is hidden even though the error
		// handler below does nothing.
		addSubscription(ApiModel.getInstance().getBankCard(rentGoodId)
				.doOnSubscribe(() -> showBankCardLoading())
				.doAfterTerminate(() -> hideBankCardLoading())
				.subscribe(new HttpFunc<BankCardEntity>(context) {

					@Override
					public void onNext(BankCardEntity bankCardEntity) {
						super.onNext(bankCardEntity);
						((CreateNewOrderView) view).onBankCardsLoaded(bankCardEntity);
					}

					//忽略错误
					@Override
					public void onError(Throwable e) {

					}
				}));
	}

	private void showBankCardLoading() {
		showLoading(context);
	}

	private void hideBankCardLoading() {
		hideLoading();
	}

	//下载协议
	public void downloadAgreement(String type, String channelCode, String cityName) {
		// The chain runs in order: remember the URL, download the file it names, take the body as
		// a stream, copy it to the cache file, then unpack that file in onNext. storeAgreementUrl
		// must run before saveAgreementFile because the file name is cut from agreementUrl.
		addSubscription(ApiModel.getInstance().getAgreementByType(type, channelCode, cityName)
				.doOnNext(data -> { storeAgreementUrl(data); })
				.flatMap(data -> { return requestAgreementStream(data); })
				.map(data -> toByteStream(data))
				.doOnSubscribe(() -> showAgreementLoading())
				.doAfterTerminate(() -> hideAgreementLoading())
				.doOnNext(data -> { saveAgreementFile(data); })
				.subscribe(new HttpFunc<InputStream>(context) {
					@Override
					public void onNext(InputStream data) {
						super.onNext(data);
						// saveAgreementFile has already drained the incoming stream into
						// agreementFile, so the gzip is read back from that file, unpacked and
						// written as agreement.pdf in the same cache directory; any failure here
						// shows a toast and the view gets no file.
						try {
							File agreementFile = CommUtil.getInstance()
									.saveBytesToFile(
											context.getApplicationContext(),
											CommUtil.getInstance().gunzip(CommUtil.getInstance().readFileToBytes(CreateNewOrderPresenter.this.agreementFile)),
											"gzFile",
											"agreement.pdf");
							((CreateNewOrderView) view).onContractDownloaded(agreementFile);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "协议加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}

	private void storeAgreementUrl(AgreementEntity data) {
		agreementUrl = data.getData().getUrl();
	}

	private static Observable<ResponseBody> requestAgreementStream(AgreementEntity data) {
		return ApiModel.getInstance().downloadFile(data.getData().getUrl());
	}

	private static InputStream toByteStream(ResponseBody data) {
		return data.byteStream();
	}

	private void showAgreementLoading() {
		showLoading(context);
	}

	private void hideAgreementLoading() {
		hideLoading();
	}

	private void saveAgreementFile(InputStream data) {
		// The name is everything after the last slash, so a path ending in docs/a.gz gives a.gz;
		// with no slash, lastIndexOf returns -1, the start becomes 0 and the whole string is used.
		agreementFileName = agreementUrl.substring(agreementUrl.lastIndexOf("/") + 1, agreementUrl.length());
		agreementFile = new File(CommUtil
				.getInstance()
				.getCacheFile(context.getApplicationContext(), "gzFile"), agreementFileName);
		// A copy error is printed and ends the download with an error.
		try {
			CommUtil.getInstance().copyStreamToFile(data, agreementFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	//订单创建
	public void createOrder(String account, String token, String fundingAmount, String fundingTerm,
	                        String rentImei, String rentAddress, String rentPrice, String rentPriceUnit,
	                        String rentPricePeriod, String rentPeriod, String rentPeriodUnit, String attribute,
	                        String rentGoodId, String goodId,
	                        String payRentGoodId, String payGoodId, String payType) {

		// Only attribute is checked; every other argument is sent as given, and the last two
		// request parameters are fixed at "0" and an empty string.
		if (TextUtils.isEmpty(attribute)) {
			Toast.makeText(context, "订单数据异常", Toast.LENGTH_SHORT).show();
			return;
		}

		addSubscription(ApiModel.getInstance()
				.createOrder(account, token, fundingAmount, fundingTerm, rentImei, rentAddress,
						rentPrice, rentPriceUnit, rentPricePeriod, rentPeriod, rentPeriodUnit, attribute,
						rentGoodId, goodId, "0", "")

				.doOnSubscribe(() -> showCreateOrderLoading())
				.doAfterTerminate(() -> hideLoading())
				.doOnNext(data -> { showCreatedOrder(data); })
				.subscribe(new HttpFunc<CreateOrderEntity>(context) {
					@Override
					public void onNext(CreateOrderEntity result) {
						super.onNext(result);
						// onOrderCreated is called for every payType. alipay and wxpay then
						// fetch signed pay parameters by order_id, jxpay hands the order to
						// showBankPayVerify, and any other value stops after creation.
						switch (payType) {
							case "alipay":
							case "wxpay":
								// The numeric order_id becomes the orderId string that
								// requestPayParams sends along with the account and the payment
								// goods ids.
								requestPayParams(account, payType, String.valueOf(result.getData().getOrder_id()), payRentGoodId, payGoodId);
								break;
							case "jxpay":
								((CreateNewOrderView) view).showBankPayVerify(result);
						}
					}
				}));
	}

	private void showCreateOrderLoading() {
		showLoading(context);
	}

	private void showCreatedOrder(CreateOrderEntity data) {
		((CreateNewOrderView) view).onOrderCreated(data);
	}

	/**
	 * payType wxpay/alipay
	 */
	public void requestPayParams(String account, String payType, String orderId, String rentGoodId, String goodId) {
		// Both wallets use the same request and receive the returned sign_data through their own
		// helper; a payType other than alipay or wxpay leaves the response unused.
		addSubscription(ApiModel.getInstance().getAlipayOrderWithAccount(account, payType, orderId, rentGoodId, goodId)
				.doOnSubscribe(() -> showPayParamsLoading())
				.doAfterTerminate(() -> hidePayParamsLoading())
				.subscribe(new HttpFunc<AlipayOrderParamEntity>(context) {
					@Override
					public void onNext(AlipayOrderParamEntity data) {
						super.onNext(data);
						switch (payType) {
							case "alipay":
								// Alipay receives sign_data as the raw order string, while
								// payWithWechat parses the same field as JSON into WxParamEntity.
								payWithAlipay(data.getData().getSign_data());
								break;
							case "wxpay":
								payWithWechat(data.getData().getSign_data());
								break;
						}
					}
				}));
	}

	private void showPayParamsLoading() {
		showLoading(context);
	}

	private void hidePayParamsLoading() {
		hideLoading();
	}

	/**
	 * 校验手机号
	 * 发送验证码
	 */
	public void sendVerifyCode(String createOrderId, String mobile) {
		// The number is checked first for emptiness and then for format with CheckUtil; either
		// failure shows a toast and sends no request.
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(context, "银行预留手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!CheckUtil.isMobileNumber(mobile)) {
			Toast.makeText(context, "手机号码不存在", Toast.LENGTH_SHORT).show();
			return;
		}

		addSubscription(ApiModel.getInstance()
				.verifyMobile(createOrderId, mobile)
				.doOnSubscribe(() -> showVerifyCodeLoading())
				.doAfterTerminate(() -> hideVerifyCodeLoading())
				.doOnNext(result -> { showVerifyResult(result); })
				.subscribe(new HttpFunc<AccountVerificEntity>(context) {
					@Override
					public void onNext(AccountVerificEntity entity) {
						super.onNext(entity);
						// The countdown starts only after a successful send, and only after
						// onVerifyCodeSent has already run in doOnNext.
						startCountdown(59);
					}
				}));
	}

	private void showVerifyCodeLoading() {
		showLoading(context);
	}

	private void hideVerifyCodeLoading() {
		hideLoading();
	}

	private void showVerifyResult(AccountVerificEntity entity) {
		((CreateNewOrderView) view).onVerifyCodeSent(entity);
	}

	/**
	 * 倒计时，从 time 秒递减到 0
	 */
	private void startCountdown(int time) {
		// interval emits 0, 1, 2 and so on each second, starting at once; map turns elapsed into
		// time minus elapsed, and take keeps time+1 values, so time 59 gives 59 down to 0 over
		// about 59 seconds before onCompleted resets the view.
		addSubscription(subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.map(elapsed -> time - elapsed.intValue())
				.take(time + 1)
				.subscribe(new Observer<Integer>() {
					@Override
					public void onCompleted() {
						((CreateNewOrderView) view).resetCountdown();
					}

					@Override
					public void onError(Throwable e) {
						((CreateNewOrderView) view).resetCountdown();
					}

					@Override
					public void onNext(Integer integer) {
						((CreateNewOrderView) view).onCountdownTick(integer);
					}
				}));
	}

	//绑卡并支付
	public void submitBankPayment(String createOrderId, String bankCardId,
	                              String tradeNo, String verCode, String mobile) {
		// The code is checked before tradeNo, so when both are empty only the code toast appears;
		// bankCardId and mobile are not checked.
		if (TextUtils.isEmpty(verCode)) {
			Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(tradeNo)) {
			Toast.makeText(context, "trade_no不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		addSubscription(ApiModel.getInstance().payBankCard(createOrderId, bankCardId, tradeNo, verCode, mobile)
				.doOnSubscribe(() -> showBankPaymentLoading())
				.doAfterTerminate(() -> hideBankPaymentLoading())
				.subscribe(new HttpFunc<BankPaymentEntity>(context) {
					@Override
					public void onNext(BankPaymentEntity data) {
						super.onNext(data);
						((CreateNewOrderView) view).onBankPaySuccess(data);
					}

					// This override does not call super, so the error goes straight to the view;
					// getMessage may be null when the exception carries no message.
					@Override
					public void onError(Throwable e) {
						((CreateNewOrderView) view).onBankPayFailed(e.getMessage());
					}
				}));
	}

	private void showBankPaymentLoading() {
		showLoading(context);
	}

	private void hideBankPaymentLoading() {
		hideLoading();
	}

	private void payWithWechat(String orderJson) {
		// Gson builds the WeChat parameters from the sign_data JSON, and WxPayHelper reports the
		// outcome through the callback.
		WxParamEntity entity = new Gson().fromJson(orderJson, WxParamEntity.class);
		WxPayHelper.getInstance().pay(entity, new WxPayHelper.WxPayCallBack() {
			@Override
			public void onSuccess() {
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				((CreateNewOrderView) view).goToMyOrders();
			}

			@Override
			public void onFailure(String message) {
				// Only the two known failure messages get a toast; any other message shows
				// nothing.
				switch (message) {
					case "bad":
						Toast.makeText(context, "手机未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
						break;
					case "fail":
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						break;
				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void payWithAlipay(String orderStr) {
		// A new AliPayHelper is built for each payment; on success both wallets show the same
		// toast and send the user to the orders list.
		new AliPayHelper().pay(context, orderStr, new AliPayHelper.AliPayCallBack() {
			@Override
			public void onSuccess() {
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				((CreateNewOrderView) view).goToMyOrders();
			}

			@Override
			public void onFailure(String resultStatus) {
				// Each status string listed here gets its own toast; any status not listed shows
				// nothing.
				switch (resultStatus) {
					case "4000":
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						break;
					case "6005":
						Toast.makeText(context, "其它错误", Toast.LENGTH_SHORT).show();
						break;
					case "6004":
						Toast.makeText(context, "支付结果未知", Toast.LENGTH_SHORT).show();
						break;
					case "6002":
						Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
						break;
					case "5000":
						Toast.makeText(context, "重复请求", Toast.LENGTH_SHORT).show();
						break;
					case "8000":
						Toast.makeText(context, "支付中", Toast.LENGTH_SHORT).show();
						break;
				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
