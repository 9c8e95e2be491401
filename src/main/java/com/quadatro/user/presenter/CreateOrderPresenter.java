/*
 * Creates an order without any payment step: it checks the required fields, sends the order
 * request with a loading indicator around it, and hands the result to showOrder on the view, which
 * must implement CreateOrderView.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CreateOrderEntity;

public class CreateOrderPresenter extends BasePresenter{
	public CreateOrderPresenter(Context context, BaseView view) {
		super(context, view);
	}

	//订单创建
	public void createOrder(String account, String token, String fundingAmount, String fundingTerm,
	                        String rentImei, String rentAddress, String rentPrice, String rentPriceUnit,
	                        String rentPricePeriod, String rentPeriod, String rentPeriodUnit, String attribute,
	                        String rentGoodId, String goodId) {
		// An empty value in any of token, fundingTerm, rentAddress, rentPrice, rentPriceUnit,
		// rentPricePeriod or rentImei stops here with the same toast asking the user to pick a
		// service outlet; account, fundingAmount, rentPeriod, rentPeriodUnit and the goods ids are
		// not checked.
		if (TextUtils.isEmpty(token)||TextUtils.isEmpty(fundingTerm)||TextUtils.isEmpty(rentAddress)||
				TextUtils.isEmpty(rentPrice)||TextUtils.isEmpty(rentPriceUnit)
				||TextUtils.isEmpty(rentPricePeriod)||TextUtils.isEmpty(rentImei)){
			Toast.makeText(context,"请先选择一个服务网点",Toast.LENGTH_SHORT).show();
			return;
		}
		// attribute is checked only after those fields, so its toast appears only when all of them
		// are present.
		if (TextUtils.isEmpty(attribute)) {
			Toast.makeText(context, "订单数据异常", Toast.LENGTH_SHORT).show();
			return;
		}

		addSubscription(ApiModel.getInstance()
				.createOrder(account, token, fundingAmount, fundingTerm, rentImei, rentAddress,
						rentPrice, rentPriceUnit, rentPricePeriod, rentPeriod, rentPeriodUnit, attribute,
						rentGoodId, goodId, "0", "")

				.doOnSubscribe(() -> showCreateOrderLoading())
				.doAfterTerminate(() -> hideCreateOrderLoading())
				.subscribe(new HttpFunc<CreateOrderEntity>(context) {

					@Override
					public void onNext(CreateOrderEntity createOrderEntity) {
						super.onNext(createOrderEntity);
						((CreateOrderView)view).showOrder(createOrderEntity);
					}
				}));
	}

	private void showCreateOrderLoading() {
		showLoading(context);
	}

	private void hideCreateOrderLoading() {
		hideLoading();
	}
}
