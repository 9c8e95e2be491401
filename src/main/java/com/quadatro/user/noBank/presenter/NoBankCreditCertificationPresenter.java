/*
 * Sends a user's credit certification details in one request and passes the server's reply to
 * NoBankCreditCertifiView. The details include three contact numbers, a certification serial and
 * an SMS code. The loading indicator is shown on subscribe and hidden after the request ends,
 * whether it succeeds or fails. The subscription is registered with addSubscription.
 */
package com.quadatro.user.noBank.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CreditCertifiEntity;

public class NoBankCreditCertificationPresenter extends BasePresenter {

    public NoBankCreditCertificationPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void submitCreditCertification(String userToken, String realName, String phone, String idCode,
                                          String place, String company, String job
            , String salaryRange, String contactTel1, String contactTel2
            , String contactTel3, String certifiSn, String authSms) {

        // Every argument is forwarded unchanged and in the same order, with no empty checks. The
        // constructor's view must implement NoBankCreditCertifiView, or the success path throws
        // ClassCastException.
        addSubscription(ApiModel.getInstance().submitCreditCertification(userToken, realName, phone, idCode, place,
                company, job, salaryRange, contactTel1, contactTel2, contactTel3, certifiSn, authSms)
                .doOnSubscribe(() -> showCertificationProgress())
                .doAfterTerminate(() -> hideCertificationProgress())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object o) {
                        handleCreditCertifi((CreditCertifiEntity) o);
                    }

                    public void handleCreditCertifi(CreditCertifiEntity entity) {
                        // HttpFunc's onNext runs first, and then the same entity is handed to the
                        // view.
                        super.onNext(entity);
                        ((NoBankCreditCertifiView) NoBankCreditCertificationPresenter.this.view).showCreditCertifi(entity);
                    }
                }));
    }

    private void showCertificationProgress() {
        showLoading(context);
    }

    private void hideCertificationProgress() {
        hideLoading();
    }
}
