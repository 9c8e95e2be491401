/*
 * Callbacks for the credit certification screen; CreditCertificationPresenter passes null to
 * showError after a successful confirmation.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CreditCertifiEntity;

public interface CreditCertifiView extends BaseView {
    void showCertification(CreditCertifiEntity data);
    void showError(String message);
}
