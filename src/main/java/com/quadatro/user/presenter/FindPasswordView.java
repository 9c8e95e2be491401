/*
 * Screen contract for the code button, the resend countdown and a completed password reset.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;

public interface FindPasswordView extends BaseView {

    void setCodeButtonEnabled(boolean isEnabled);

    void showCountdown(int count);

    void onCountdownFinished();

    void onPasswordReset();
}
