/*
 * Runs a countdown while a loading dialog is shown, then asks the server for the result of a
 * credit check and tells a ZhiMaCreditScoreView whether it passed. startPollingCheck opens the
 * dialog and ticks once a second. When the countdown completes it calls queryCreditScore, which
 * closes the dialog on a reply or an error. The dialog is a KProgressHUD built on first use and
 * kept in one field. hideLoading drops it, so the next showLoading builds a new one from the
 * context it is given.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CheckCreditEntity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ZhiMaCreditScorePresenter extends BasePresenter {
    /**
     * Null while no dialog exists; showLoading sets it and hideLoading clears it.
     */
    private KProgressHUD loadingDialog;

    public ZhiMaCreditScorePresenter(Context ctx, BaseView v) {
        super(ctx, v);
    }

    @Override
    public void showLoading(Context ctx) {
        if (loadingDialog == null) {
            loadingDialog = KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public void startPollingCheck(int timeout, int creditId) {
        showLoading(context);
        // interval emits 0, 1, 2 and so on each second, map turns each into seconds left, and take
        // keeps timeout+1 values. With timeout 3 the ticks are 3, 2, 1, 0 at 0 to 3 seconds, then
        // onCompleted starts the query. observeOn delivers ticks and completion on the main
        // thread, where the dialog and view are touched.
        addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(count -> timeout - count.intValue())
                .take(timeout + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        queryCreditScore(creditId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        handleTick(integer);
                    }

                    public void handleTick(Integer tickLeft) {
                    }
                }));
    }

    public void queryCreditScore(int creditId) {
        addSubscription(ApiModel.getInstance().checkCreditById(creditId)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object entity) {
                        handleCreditResult((CheckCreditEntity) entity);
                    }

                    public void handleCreditResult(CheckCreditEntity checkCreditEntity) {
                        super.onNext(checkCreditEntity);
                        hideLoading();
                        // A nonzero err_code in the response data means the check failed; only
                        // zero counts as passed.
                        if (checkCreditEntity.getData().getErr_code() != 0) {
                            ((ZhiMaCreditScoreView) view).showCreditFailed();
                        } else {
                            ((ZhiMaCreditScoreView) view).showCreditPassed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed after HttpFunc's own error handling, so a failed
                        // request does not leave the countdown dialog on screen.
                        super.onError(e);
                        hideLoading();
                    }
                }));
    }
}
