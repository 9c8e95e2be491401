/*
 * Runs three server requests for cancelling an order: loading the cancel reasons, submitting a
 * chosen reason id, and submitting a refund reason. Each request shows a loading indicator when
 * subscribed and hides it after the stream ends, whether it succeeds or fails. On success it hands
 * the result to the view, which must implement CancelOrderView because it is cast to that type.
 */
package com.quadatro.user.module.order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.ReasonEntity;
import com.quadatro.user.utils.ToastUtils;

import rx.functions.Action0;

/**
 * @description 取消订单
 */

public class CancelOrderPresenter extends BasePresenter {

    public CancelOrderPresenter (Context context, BaseView view) {
        super (context, view);
    }

    /**
     * 加载取消订单理由
     */
    public void cancelOrder () {
        // The result goes to onReasonsLoaded, and doAfterTerminate hides the loading indicator
        // whether the request succeeds or fails.
        addSubscription (ApiModel.getInstance ()
                .getCancelReasons ()
                .doOnSubscribe (() -> prepareCancel ())
                .doAfterTerminate ((Action0) this::hideLoading)
                .subscribe(new HttpFunc (context) {
                    @Override
                    public void onNext (Object reasonEntity) {
                        // onNext receives an untyped object, and the cast assumes the stream emits
                        // a ReasonEntity.
                        onSuccess ((ReasonEntity) reasonEntity);
                    }

                    public void onSuccess (ReasonEntity reasonEntity) {
                        // The base handler runs before the view callback.
                        super.onNext (reasonEntity);
                        ((CancelOrderView) view).onReasonsLoaded (reasonEntity);
                    }
                })
        );
    }

    private void prepareCancel () {
        showLoading (context);
    }

    /**
     * 提交取消订单原因
     */
    public void submitCancelRequest (String orderId, String id, String reasonId) {
        // An empty or null reason id shows a prompt and returns without sending anything or
        // showing the loading indicator.
        if (TextUtils.isEmpty (reasonId)) {
            ToastUtils.show ("请先勾选原因");
            return;
        }
        // Sent through submitRefundReason; on success the view's onCancelSuccess is called.
        addSubscription (ApiModel.getInstance ()
                .submitRefundReason (orderId, id, reasonId)
                .doOnSubscribe (() -> prepareSubmit ())
                .doAfterTerminate ((Action0) this::hideLoading)
                .subscribe(new HttpFunc (context) {
                    @Override
                    public void onNext (Object nomalEntity) {
                        onSuccess ((NomalEntity) nomalEntity);
                    }

                    public void onSuccess (NomalEntity nomalEntity) {
                        super.onNext (nomalEntity);
                        ((CancelOrderView) view).onCancelSuccess ();
                    }
                })
        );
    }

    private void prepareSubmit () {
        showLoading (context);
    }

    /**
     * 提交退款申请
     * */
    public void submitRefundRequest (String orderId, String id, String reason) {
        // The same empty check as submitCancelRequest, applied here to the reason text.
        if (TextUtils.isEmpty (reason)) {
            ToastUtils.show ("请先勾选原因");
            return;
        }
        // Sent through cancelOrder; on success the view's onRefundSuccess is called.
        addSubscription (ApiModel.getInstance ()
                .cancelOrder (orderId, id, reason)
                .doOnSubscribe (() -> prepareRefund ())
                .doAfterTerminate ((Action0) this::hideLoading)
                .subscribe(new HttpFunc (context) {
                    @Override
                    public void onNext (Object nomalEntity) {
                        onSuccess ((NomalEntity) nomalEntity);
                    }

                    public void onSuccess (NomalEntity nomalEntity) {
                        super.onNext (nomalEntity);
                        ((CancelOrderView) view).onRefundSuccess ();
                    }
                })
        );
    }

    private void prepareRefund () {
        showLoading (context);
    }
}
