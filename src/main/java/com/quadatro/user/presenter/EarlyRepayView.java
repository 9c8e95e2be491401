/*
 * Screen callbacks that EarlyRepayPresenter calls with fetched repayment data, payment and
 * repayment outcomes, load failures and a location fix.
 */
package com.quadatro.user.presenter;

import com.baidu.location.BDLocation;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CustomerServiceTelEntity;
import com.quadatro.user.entity.MaxBuyBackEntity;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;

public interface EarlyRepayView extends BaseView {
    /**
     * Called on the UI thread with the first non-null location.
     */
    void showLocation(BDLocation bdLocation);

    void showBizInformation(BizInformationEntity bizInformationEntity);

    void showCustomerService(CustomerServiceTelEntity customerServiceTelEntity);

    void showMaxBuyBack(MaxBuyBackEntity maxBuyBackEntity);

    void showOrderInfos(OrderInfosEntity orderInfosEntity);

    void showUnpaidRent(UnPayedLeaseRentEntity unPayedLeaseRentEntity);

    void onPaySuccess();

    /**
     * Only the loadRepayOrders chain calls this, when any of its requests fails.
     */
    void onLoadError();

    void onRepayDone();
}
