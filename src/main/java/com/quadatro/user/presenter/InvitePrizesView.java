/*
 * Screen contract for the invite page, with one callback for each loaded result and two error
 * callbacks that InvitePrizesPresenter can call together for one error.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.InvitePrizesEntity;
import com.quadatro.user.entity.MyInvateEntity;

public interface InvitePrizesView extends BaseView {

    /** 显示邀请奖励 */
    void showPrizes(InvitePrizesEntity invitePrizesEntity);

    /** 显示邀请信息 */
    void showInviteInfo(MyInvateEntity response);

    /** 加载出错 */
    void showLoadError();

    /** 推广人身份错误 */
    void showInviteError();
}
