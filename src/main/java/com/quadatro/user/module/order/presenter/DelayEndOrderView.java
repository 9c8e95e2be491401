/*
 * Callbacks for DelayEndOrderPresenter: one when the delay information arrives, and one when the
 * delay request succeeds.
 */
package com.quadatro.user.module.order.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.UserInformationEntity;

public interface DelayEndOrderView extends BaseView {
    public void onDelayInfoLoaded (UserInformationEntity userInformationEntity);

    public void onDelaySuccess ();
}
