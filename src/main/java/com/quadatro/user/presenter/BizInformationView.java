/*
 * Callbacks through which BizInformationPresenter delivers loaded business information and signals
 * that a new location fix is stored.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;

public interface BizInformationView extends BaseView {
    void showBizInformation(BizInformationEntity entity);

    void onLocationUpdated();
}
