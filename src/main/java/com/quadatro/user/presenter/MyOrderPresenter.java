/*
 * Loads orders in two forms. loadOrderPage requests them by account, order id, status and version
 * for a MyOrderView. loadOrderList requests them by token for a MyOrdersView. Each shows a loading
 * indicator on subscribe and hides it afterwards. On failure, each calls the view's error callback
 * after HttpFunc's own error handling. The view must implement whichever interface the called
 * method casts to.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyOrderEntity;
import com.quadatro.user.entity.MyOrdersEntity;

public class MyOrderPresenter extends BasePresenter {
    public MyOrderPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void loadOrderPage(String account, String order_id, String order_status, String version) {
        addSubscription(ApiModel.getInstance().getMyOrders(account, order_id, order_status, version).doOnSubscribe(() -> showOrderPageLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((MyOrderEntity) o);
            }

            public void handleResult(MyOrderEntity entity) {
                super.onNext(entity);
                ((MyOrderView) view).showOrders(entity);
            }

            // These are the only requests in this package that forward a failure to the view. On
            // error showOrders is never called, so showOrdersError is the view's only signal.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ((MyOrderView) view).showOrdersError();
            }
        }));
    }

    private void showOrderPageLoading() {
        showLoading(context);
    }

    public void loadOrderList(String token) {
        addSubscription(ApiModel.getInstance().getMyOrdersList(token).doOnSubscribe(() -> showOrderListLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((MyOrdersEntity) o);
            }

            public void handleResult(MyOrdersEntity entity) {
                super.onNext(entity);
                ((MyOrdersView) view).showOrderList(entity);
            }

            // The list request follows the same pattern: showOrderListError is its only callback
            // on failure.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ((MyOrdersView) view).showOrderListError();
            }
        }));
    }

    private void showOrderListLoading() {
        showLoading(context);
    }
}
