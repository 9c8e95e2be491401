/*
 * Receives the pass or fail result of a credit check from ZhiMaCreditScorePresenter.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;

public interface ZhiMaCreditScoreView extends BaseView {
    void showCreditPassed();

    void showCreditFailed();
}
