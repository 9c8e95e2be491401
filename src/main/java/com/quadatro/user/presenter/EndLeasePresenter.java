/*
 * Submits an end-lease request and loads end-lease details, reporting the results to an
 * EndLeaseView. Each request shows the loading indicator when subscribed, hides it after
 * completion or error, and hands its subscription to addSubscription. Errors go only to the base
 * HttpFunc handling.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.NomalEntity;

import rx.Subscription;
import rx.functions.Action0;

public class EndLeasePresenter extends BasePresenter {

    public EndLeasePresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void submitEndLease(String id, String orderNo, String bizNo) {
        // reportOrderReason carries id, orderNo and bizNo; onEndLeaseSuccess fires once per
        // successful emission.
        Subscription subscription = ApiModel.getInstance().reportOrderReason(id, orderNo, bizNo)
                .doOnSubscribe(() -> showEndLeaseLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object t) {
                        handleResult((NomalEntity) t);
                    }

                    public void handleResult(NomalEntity nomalEntity) {
                        // The base HttpFunc onNext runs before the view is told of success.
                        super.onNext(nomalEntity);
                        ((EndLeaseView) view).onEndLeaseSuccess();
                    }

                });
        addSubscription(subscription);
    }

    private void showEndLeaseLoading() {
        showLoading(context);
    }

    /**
     * Loads end lease details; doOnSubscribe and doAfterTerminate show and hide the loading
     * indicator.
     */
    public void loadEndLeaseInfo(String id, String token) {
        Subscription subscription = ApiModel.getInstance().getEndLeaseInfo(id, token)
                .doOnSubscribe(() -> showEndLeaseInfoLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object t) {
                        // The response must be an EndLeaseInfoEntity, or this cast throws
                        // ClassCastException.
                        handleEndLeaseInfo((EndLeaseInfoEntity) t);
                    }

                    public void handleEndLeaseInfo(EndLeaseInfoEntity endLeaseInfoEntity) {
                        super.onNext(endLeaseInfoEntity);
                        // A response with null data leaves the view untouched, while
                        // doAfterTerminate still hides the loading indicator.
                        if (endLeaseInfoEntity.getData() != null) {
                            ((EndLeaseView) view).showEndLeaseInfo(endLeaseInfoEntity.getData());
                        }
                    }

                });
        addSubscription(subscription);
    }

    private void showEndLeaseInfoLoading() {
        showLoading(context);
    }

}
