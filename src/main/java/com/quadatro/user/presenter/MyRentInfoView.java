package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyRentInfoEntity;

/**
 * Implemented by the screen that shows rent information loaded by MyRentInfoPresenter.
 */
public interface MyRentInfoView extends BaseView {
    void showRentInfo(MyRentInfoEntity entity);
}
