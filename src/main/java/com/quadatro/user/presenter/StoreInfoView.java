/*
 * Contract through which StoreInfoPresenter shows store info and products and signals that a new
 * location is ready on the activity.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.MyProductEntity;

public interface StoreInfoView extends BaseView{

    void showBizInfo(BizInformationEntity entity);
    void showProducts(MyProductEntity entity);

    void onLocationUpdated();


}
