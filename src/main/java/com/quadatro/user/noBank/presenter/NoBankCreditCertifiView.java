/*
 * Callback the credit certification presenter calls with the server's certification result.
 */
package com.quadatro.user.noBank.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CreditCertifiEntity;

public interface NoBankCreditCertifiView extends BaseView {

    void showCreditCertifi(CreditCertifiEntity entity);
}
