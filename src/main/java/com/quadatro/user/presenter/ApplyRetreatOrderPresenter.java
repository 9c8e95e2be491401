/*
 * Backs the refund-request screen. One call loads the selectable reasons and the deduction amount
 * together, and another validates and submits the request. Both wrap their ApiModel call with a
 * loader that is shown on subscribe and hidden after termination. Both deliver results to the view
 * cast to ApplyRetreatOrderView, which the constructor's view must implement.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CutAmountEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.ReasonEntity;
import com.quadatro.user.utils.ToastUtils;

import rx.Observable;
import rx.functions.Action0;

public class ApplyRetreatOrderPresenter extends BasePresenter {


    public ApplyRetreatOrderPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Merges the two requests so they run concurrently and share one subscriber. Results arrive in
     * whichever order the server answers, and onNext dispatches on the runtime type, ignoring
     * anything that is neither entity. The loader hides once both requests have completed, or at
     * the first error, which also ends the merged stream.
     */
    public void loadRetreatOptions() {
        addSubscription(Observable
                .merge(ApiModel.getInstance().getCancelReasons(),
                        ApiModel.getInstance().getCutAmount())

                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showOptionsLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new HttpFunc<Object>(context) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (o instanceof ReasonEntity) {
                            ((ApplyRetreatOrderView) view).showReasons((ReasonEntity) o);
                        } else if (o instanceof CutAmountEntity) {
                            ((ApplyRetreatOrderView) view).showCutAmount((CutAmountEntity) o);
                        }

                    }
                }));
    }

    private void showOptionsLoading() {
        showLoading(context);
    }

    /**
     * Requires a reason, a payee name and a payee account, checked in that order with a toast at
     * the first empty one. orderCode and description are sent without checks, so an empty
     * description is accepted. On success the view gets onRetreatSubmitted.
     */
    public void submitRetreatOrder(String orderCode, String description, String sqReason, String refundUserName, String refundAccountNumber) {
        if (TextUtils.isEmpty(sqReason)) {
            ToastUtils.show(context, "请选择退单原因");
            return;
        }
        if (TextUtils.isEmpty(refundUserName)) {
            ToastUtils.show(context, "请输入收款账号姓名");
            return;
        }
        if (TextUtils.isEmpty(refundAccountNumber)) {
            ToastUtils.show(context, "请输入收款账号");
            return;
        }
        addSubscription(ApiModel.getInstance().applyRefund(orderCode, description, sqReason, refundUserName, refundAccountNumber)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showRetreatLoading();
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
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity entity) {
                        super.onNext(entity);
                        ((ApplyRetreatOrderView) view).onRetreatSubmitted();
                    }
                }));
    }

    private void showRetreatLoading() {
        showLoading(context);
    }
}
