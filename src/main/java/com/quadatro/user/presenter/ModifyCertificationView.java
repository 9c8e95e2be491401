package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;

/**
 * Implemented by the screen that ModifyCertificationPresenter notifies after its request succeeds.
 */
public interface ModifyCertificationView extends BaseView {
    void showCertificationSuccess();

}
