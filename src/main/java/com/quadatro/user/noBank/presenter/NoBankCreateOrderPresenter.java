/*
 * Checks order fields and submits a station order, and separately fetches business information for
 * a business code. Each result is passed to the screen through NoBankCreateOrderView. Both
 * requests show the loading indicator when subscribed and hide it once the request completes or
 * fails. Each subscription is registered with addSubscription. The view given to the constructor
 * must implement NoBankCreateOrderView, because both success paths cast it to that interface.
 */
package com.quadatro.user.noBank.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CreateOrderEntity;

public class NoBankCreateOrderPresenter extends BasePresenter {

    public NoBankCreateOrderPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void createOrder(String userToken, String stationId, String productId, String bizCode,
                            String buyerPhone, String buyerName, String buyerIdCard, String buyerAddress,
                            String contactPerson, String orderRemark, String couponId, String orderInfo,
                            String deviceId, String phoneMakerAppKey, String offlineType,
                            String consumerMobile, String productModel) {

        // If any of the seven required buyer and station fields is empty, a toast is shown and no
        // request is sent. productId, couponId, orderRemark and the other trailing arguments are
        // not checked and may be empty.
        if (TextUtils.isEmpty(stationId) || TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(buyerName) ||
                TextUtils.isEmpty(buyerIdCard) || TextUtils.isEmpty(buyerAddress) || TextUtils.isEmpty(contactPerson)
                || TextUtils.isEmpty(buyerPhone)) {
            Toast.makeText(context, "请先选择一个服务网点", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when the required fields are present, so an empty orderInfo is the second
        // and last reason the order is blocked before the network call.
        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(context, "订单数据异常", Toast.LENGTH_SHORT).show();
            return;
        }

        // doAfterTerminate runs after either onCompleted or onError, so a failed order still hides
        // the indicator that doOnSubscribe showed.
        addSubscription(ApiModel.getInstance().createStationOrder(userToken, stationId, productId, bizCode, buyerPhone,
                buyerName, buyerIdCard, buyerAddress, contactPerson, orderRemark, couponId, orderInfo,
                deviceId, phoneMakerAppKey, offlineType, consumerMobile, productModel)
                .doOnSubscribe(() -> showCreateOrderProgress())
                .doAfterTerminate(() -> hideCreateOrderProgress())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object o) {
                        // The cast throws ClassCastException if the response is not a
                        // CreateOrderEntity.
                        handleCreateOrder((CreateOrderEntity) o);
                    }

                    public void handleCreateOrder(CreateOrderEntity entity) {
                        // HttpFunc's own onNext runs before the view is updated, and the view gets
                        // the same entity instance.
                        super.onNext(entity);
                        ((NoBankCreateOrderView) NoBankCreateOrderPresenter.this.view).showCreateOrder(entity);
                    }
                }));
    }

    private void showCreateOrderProgress() {
        showLoading(context);
    }

    private void hideCreateOrderProgress() {
        hideLoading();
    }


    /**
     * No input checks are done here: an empty or null bizCode is sent to the server as given, and
     * success goes to showBizInformation.
     */
    public void queryBizInformation(String userToken, String bizCode) {

        addSubscription(ApiModel.getInstance().getBizInformation(userToken, bizCode)
                .doOnSubscribe(() -> showBizInformationProgress())
                .doAfterTerminate(() -> hideBizInformationProgress())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object o) {
                        handleBizInformation((BizInformationEntity) o);
                    }

                    public void handleBizInformation(BizInformationEntity entity) {
                        super.onNext(entity);
                        ((NoBankCreateOrderView) NoBankCreateOrderPresenter.this.view).showBizInformation(entity);
                    }
                }));
    }

    private void showBizInformationProgress() {
        showLoading(context);
    }

    private void hideBizInformationProgress() {
        hideLoading();
    }
}
