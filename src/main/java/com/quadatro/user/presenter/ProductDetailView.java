/*
 * Callbacks the product detail presenter calls on its view: one display method per server
 * response, Alipay authorization outcomes, credit results as an error code plus message, and
 * countdown ticks and finish.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.EndOfDayEntity;
import com.quadatro.user.entity.ProductDescEntity;
import com.quadatro.user.entity.RecommServiceAddressEntity;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.quadatro.user.entity.ScanShopInfoEntity;
import com.quadatro.user.entity.UserOrderExtStatusEntity;

public interface ProductDetailView extends BaseView {
    void showAlipayAuthSuccess();

    void showAlipayAuthFailure();

    void showRecommServiceAddress(RecommServiceAddressEntity recommServiceAddressEntity);

    void showAuthStatus(UserOrderExtStatusEntity userOrderExtStatus);

    void showFreezeStatus(UserOrderExtStatusEntity userOrderExtStatus);

    void showProductInfo(RecommendProductNewEntity recommendProductEntity);

    void showProductDesc(ProductDescEntity productDescEntity);

    void showScanShopInfo(ScanShopInfoEntity scanShopInfoEntity);

    void showNomalSuccess();

    void showEndOfDay(EndOfDayEntity endOfDayEntity);

    /**
     * The presenter passes the remaining seconds first, for example 30 down to 0, and the
     * countdown type from startCountdown second.
     */
    void showCountDown(int stringRes, int value);

    void showCreditState(int errorCode, String errorMsg);

    void showCheckCreditResult(int errorCode, String errorMsg);

    /**
     * Receives the type passed to startCountdown, after completion or error.
     */
    void onCountDownFinish(int value);
}
