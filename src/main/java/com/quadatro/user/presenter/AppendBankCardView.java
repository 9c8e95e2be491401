package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.OpenBankPaymentEntity;

/**
 * Callbacks AppendBankCardPresenter invokes after casting its view to this type.
 */
public interface AppendBankCardView extends BaseView {
    // 设置银行卡成功
    void onBankCardChanged();

    // 升级银行卡（验证码确认）成功
    void onUpgradeSuccess();

    // 验证码已下发
    void onVerifyCodeSent(AccountVerificEntity entity);

    // 4103：银行卡不支持
    void onBankNotSupported();

    // 4102：预留手机号不正确
    void onMobileInvalid();

    // 4104：签发机关错误
    void showIssueDialog();

    // 4105：卡号对应的银行名
    void onNeedHelp(String bankName);

    // 倒计时剩余秒数
    void onCountdownTick(int second);

    // 倒计时结束或出错
    void onCountdownFinished();

    // 开通银行代扣成功
    void onPaymentOpened(OpenBankPaymentEntity entity);
}
