/*
 * Declares the callbacks through which results reach a view: a VcaReadContent, a VcaStatusEntity,
 * a BizInformationEntity and an Integer result code, plus showLoading and hideLoading to bracket
 * work in progress.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.VcaReadContent;
import com.quadatro.user.entity.VcaStatusEntity;

public interface VideoResultView extends BaseView {

    void showVcaReadContent(VcaReadContent reaContentGetBean);

    void showVcaStatus(VcaStatusEntity vcaStatusEntity);

    void showBizInformation(BizInformationEntity bizInformationEntity);

    void showResultCode(Integer integer);

    void showLoading();
    void hideLoading();
}
