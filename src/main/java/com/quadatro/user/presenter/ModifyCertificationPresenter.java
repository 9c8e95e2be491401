/*
 * Sends a deleteRecord request for the given record id and, when a response arrives, tells the
 * ModifyCertificationView that certification succeeded. A loading indicator is shown on subscribe
 * and hidden after the request completes or fails. The view passed in must implement
 * ModifyCertificationView for the success cast.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;

public class ModifyCertificationPresenter extends BasePresenter {
    public ModifyCertificationPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void submitCertification(int recordId) {
        // The only request made is deleteRecord(recordId). On error the success callback is
        // skipped and only the indicator is hidden.
        addSubscription(ApiModel.getInstance().deleteRecord(recordId).doOnSubscribe(() -> showCertificationLoading()).doAfterTerminate(() -> finishCertificationLoading()).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((NomalEntity) o);
            }

            public void handleResult(NomalEntity entity) {
                super.onNext(entity);
                ((ModifyCertificationView) view).showCertificationSuccess();
            }
        }));
    }

    private void showCertificationLoading() {
        showLoading(context);
    }

    /**
     * Hook that calls hideLoading, paired with showCertificationLoading, which shows the
     * indicator.
     */
    private void finishCertificationLoading() {
        hideLoading();
    }
}
