/*
 * Callbacks for NomalMobilePresenter: registration success, the send button state, each countdown
 * value and the countdown's end.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;

public interface NomalMobileView extends BaseView {
  void onRegisterSuccess();

  void setSendButtonEnabled(boolean enabled);

  void showCountdown(Integer time);

  void onCountdownFinished();
}
