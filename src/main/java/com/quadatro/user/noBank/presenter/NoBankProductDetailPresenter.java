/*
 * Drives the product detail screen in three parts: a station lookup chained into a credit check,
 * credit authorization, and loading recommendations with the product description. The credit check
 * result code decides whether renting is allowed or denied, whether a toast is shown, or whether
 * authorization is needed. Authorization goes through loadCreditScoreInit, which hands an auth URL
 * to the view. Code 3 reads the isStationUser field of the context, so the context must be a
 * NoBankProductDetailActivity. Every request shows the loading indicator when subscribed and hides
 * it when it ends.
 */
package com.quadatro.user.noBank.presenter;

import android.content.Context;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CheckCreditEntity;
import com.quadatro.user.entity.CreditScoreInitEntitty;
import com.quadatro.user.entity.ProductDescEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.entity.UserStationEntity;
import com.quadatro.user.noBank.NoBankProductDetailActivity;

import rx.Observable;

public class NoBankProductDetailPresenter extends BasePresenter {

    public NoBankProductDetailPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void checkCredit(int stationId) {

        // Load the user's station first, then run the credit check
        addSubscription(ApiModel.getInstance().getUserStation(stationId)
                .doOnNext(entity -> showUserStation(entity))
                .flatMap(entity -> {
                    // flatMap starts checkCreditById only after a station arrives. If the station
                    // request errors, no credit check is sent and the error reaches the
                    // subscriber.
                    return queryUserStation(stationId, entity);
                })
                .doOnSubscribe(() -> showStationProgress())
                .doAfterTerminate(() -> hideStationProgress())
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleCheckCredit((CheckCreditEntity) o);
                    }

                    public void handleCheckCredit(CheckCreditEntity entity) {
                        super.onNext(entity);
                        // err_code decides the outcome: 0 allows renting and 1 or 2 deny it. For
                        // 3, renting is allowed only for station users, and everyone else gets a
                        // toast. 4 starts authorization, 5 shows a toast, and any other value does
                        // nothing.
                        switch (entity.getData().getErr_code()) {
                            case 0:
                                ((NoBankProductDetailView) NoBankProductDetailPresenter.this.view).showRentPermitted();
                                break;
                            case 1:
                            case 2:
                                ((NoBankProductDetailView) NoBankProductDetailPresenter.this.view).showRentDenied();
                                break;
                            case 3:
                                // This cast throws ClassCastException unless the presenter was
                                // built with a NoBankProductDetailActivity as its context.
                                if (((NoBankProductDetailActivity) NoBankProductDetailPresenter.this.context).isStationUser) {
                                    ((NoBankProductDetailView) NoBankProductDetailPresenter.this.view).showRentPermitted();
                                } else {
                                    Toast.makeText(NoBankProductDetailPresenter.this.context, "用户芝麻信用分不足", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 4:
                                // Credit authorization required: fetch the auth URL
                                loadCreditScoreInit(String.valueOf(stationId), "app");
                                break;
                            case 5:
                                Toast.makeText(NoBankProductDetailPresenter.this.context, "同一用户同时只允许租赁一单", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    private void showUserStation(UserStationEntity entity) {
        ((NoBankProductDetailView) view).showUserStation(entity);
    }

    private static Observable queryUserStation(int stationId, UserStationEntity entity) {
        // Only stationId is used to build the credit check request.
        return ApiModel.getInstance().checkCreditById(stationId);
    }

    private void showStationProgress() {
        showLoading(context);
    }

    private void hideStationProgress() {
        hideLoading();
    }


    public void loadCreditScoreInit(String userToken, String appName) {

        // The auth URL from the response is passed to the view as given, without checking for null
        // or empty.
        addSubscription(ApiModel.getInstance().initCreditScore(userToken, appName)
                .doOnSubscribe(() -> showCreditScoreProgress())
                .doAfterTerminate(() -> hideCreditScoreProgress())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object o) {
                        handleCreditScoreInit((CreditScoreInitEntitty) o);
                    }

                    public void handleCreditScoreInit(CreditScoreInitEntitty entity) {
                        super.onNext(entity);

                        ((NoBankProductDetailView) NoBankProductDetailPresenter.this.view).openAuthUrl(entity.getData().getAuth_url());
                    }
                }));
    }

    private void showCreditScoreProgress() {
        showLoading(context);
    }

    private void hideCreditScoreProgress() {
        hideLoading();
    }

    public void loadRecommendProduct(int productSpuId, String orderTabCode, String noBankSelect) {
        // merge subscribes to both requests at once and emits their results in arrival order, so
        // the two view calls can happen in either order. The indicator is hidden once both
        // complete, or as soon as either one errors.
        addSubscription(Observable.merge(ApiModel.getInstance().getProductRecommendation(String.valueOf(productSpuId), orderTabCode, noBankSelect),
                ApiModel.getInstance().getProductDesc(productSpuId))
                .doOnSubscribe(() -> showRecommendProgress())
                .doAfterTerminate(() -> hideRecommendProgress())
                .subscribe(new HttpFunc<Object>(context){
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Anything that is not a RecommendProductEntity is cast to
                        // ProductDescEntity, so a third response type would throw
                        // ClassCastException here.
                        if (o instanceof RecommendProductEntity){
                            ((NoBankProductDetailView) NoBankProductDetailPresenter.this.view).showRecommendProduct((RecommendProductEntity) o);
                        }else {
                            ((NoBankProductDetailView) NoBankProductDetailPresenter.this.view).showProductDesc((ProductDescEntity) o);
                        }
                    }
                }));
    }

    private void showRecommendProgress() {
        showLoading(context);
    }

    private void hideRecommendProgress() {
        hideLoading();
    }
}
