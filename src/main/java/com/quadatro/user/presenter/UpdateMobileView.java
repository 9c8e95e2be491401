/*
 * Callbacks UpdateMobilePresenter uses for the code button, countdown ticks and end, and a
 * finished number change.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;

public interface UpdateMobileView extends BaseView{

    void setCodeEnabled(boolean enable);

    void showCountdown(int time);

    void onMobileUpdated();

    void onCountdownEnd();

}
