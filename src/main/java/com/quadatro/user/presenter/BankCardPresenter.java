/*
 * Loads and changes the user's bank card for the card screen. Each method wraps an ApiModel call
 * with a loader and sends the resulting BankCardEntity to the view cast to BankCardView. The two
 * account-changing methods chain a fresh getBankCard query after the change succeeds, so the
 * screen shows the card state that follows it.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.NomalEntity;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class BankCardPresenter extends BasePresenter {
    public BankCardPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void loadBankCard(int uid) {
        addSubscription(ApiModel.getInstance().getBankCard(uid)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showBankCardLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BankCardEntity) o);
                    }

                    public void handleResult(BankCardEntity entity) {
                        super.onNext(entity);
                        ((BankCardView) view).showBankCard(entity);
                    }

                    // Runs HttpFunc's default error handling first, then lets the view show its
                    // own error state; only loadBankCard adds this step.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ((BankCardView) view).showBankCardError();
                    }
                }));
    }

    private void showBankCardLoading() {
        showLoading(context);
    }

    /**
     * Calls unbindAccount for uid and shopId and, when it succeeds, queries the card again. The
     * view first gets showCardNumber with shopId and then showBankCard with the fresh entity. uid
     * must parse as an int for the follow-up query.
     */
    public void bindBankCard(final String uid, final String shopId) {
        // doAfterTerminate sits before flatMap, so hideLoading runs when the unbind request
        // terminates, while the follow-up card query may still be in flight.
        addSubscription(ApiModel.getInstance().unbindAccount(uid, shopId).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showBindLoading();
            }
        })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .flatMap(new Func1<NomalEntity, Observable<BankCardEntity>>() {
                    @Override
                    public Observable<BankCardEntity> call(NomalEntity nomalEntity) {
                        return queryBankByPhone(uid, nomalEntity);
                    }
                })
                .doOnNext(new Action1<BankCardEntity>() {
                    @Override
                    public void call(BankCardEntity bankCardEntity) {
                        showMaskedCardNumber(shopId, bankCardEntity);
                    }
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BankCardEntity) o);
                    }

                    public void handleResult(BankCardEntity entity) {
                        super.onNext(entity);
                        ((BankCardView) view).showBankCard(entity);
                    }
                }));
    }

    private void showBindLoading() {
        showLoading(context);
    }

    /**
     * Ignores the entity and re-fetches the card for uid. Integer.parseInt throws
     * NumberFormatException on a non-numeric uid, and flatMap reports that to the subscriber's
     * onError.
     */
    private static Observable<BankCardEntity> queryBankByPhone(String uid, NomalEntity entity) {
        return ApiModel.getInstance().getBankCard(Integer.parseInt(uid));
    }

    /**
     * Passes shopId, not a field of the entity, to showCardNumber.
     */
    private void showMaskedCardNumber(String shopId, BankCardEntity entity) {
        ((BankCardView) view).showCardNumber(shopId);
    }

    /**
     * Calls removeAccount for uid and shopId, then re-fetches the card and shows it. Unlike
     * bindBankCard there is no showCardNumber step, and the loader again hides when the removal
     * request ends.
     */
    public void loadBankCardList(final String uid, final String shopId) {
        addSubscription(ApiModel.getInstance().removeAccount(uid, shopId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showListLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .flatMap(new Func1<NomalEntity, Observable<BankCardEntity>>() {
                    @Override
                    public Observable<BankCardEntity> call(NomalEntity nomalEntity) {
                        return queryBankByCard(uid, nomalEntity);
                    }
                }).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BankCardEntity) o);
            }

            public void handleResult(BankCardEntity entity) {
                super.onNext(entity);
                ((BankCardView) view).showBankCard(entity);
            }
        }));
    }

    private void showListLoading() {
        showLoading(context);
    }

    /**
     * Identical to queryBankByPhone: the entity is unused and uid must parse as an int.
     */
    private static Observable<BankCardEntity> queryBankByCard(String uid, NomalEntity entity) {
        return ApiModel.getInstance().getBankCard(Integer.parseInt(uid));
    }
}
