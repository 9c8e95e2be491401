package com.quadatro.user.entity;

import com.quadatro.user.base.BaseView;

/**
 * Callbacks MyElectricCarPresenter invokes after casting its view to this type.
 */
public interface MyElectricCarView extends BaseView {
    void getCarInfo(MyElectriCarEntity entity);

    void getGpsToken(GetAccessTokenEntity entity);

    // 倒计时结束或出错
    void resetBtu();

    // 倒计时剩余秒数
    void getCheckCode(int second);

    void getDeviceInstructions(DeviceInstructionEntity entity);

    void sendDeviceInstruction();
}
