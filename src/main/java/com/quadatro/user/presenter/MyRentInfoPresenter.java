/*
 * Requests rent information with a token, version, time and account, and hands the result to a
 * MyRentInfoView, which the constructor's view must implement. The paired private hooks show the
 * loading indicator on subscribe and hide it after completion or failure. On failure, this class
 * gives the view no callback.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyRentInfoEntity;

public class MyRentInfoPresenter extends BasePresenter {
    public MyRentInfoPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void loadRentInfo(String token, String version, String time, String account) {
        // All four arguments go to getMyRentInfo unchanged and in the same order.
        addSubscription(ApiModel.getInstance().getMyRentInfo(token, version, time, account).doOnSubscribe(() -> showRentLoading()).doAfterTerminate(() -> finishRentLoading()).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((MyRentInfoEntity) o);
            }

            public void handleResult(MyRentInfoEntity myRentInfoEntity) {
                super.onNext(myRentInfoEntity);
                ((MyRentInfoView) view).showRentInfo(myRentInfoEntity);
            }
        }));
    }

    private void showRentLoading() {
        showLoading(context);
    }

    /**
     * Hook that calls hideLoading, paired with showRentLoading, which shows the indicator.
     */
    private void finishRentLoading() {
        hideLoading();
    }
}
