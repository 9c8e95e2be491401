/*
 * Callbacks EndLeasePresenter uses: the unwrapped lease details, and a successful end-lease
 * submission.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.EndLeaseInfoEntity;

public interface EndLeaseView extends BaseView {
    void showEndLeaseInfo(EndLeaseInfoEntity.DataBean endLeaseInfoEntity);

    void onEndLeaseSuccess();
}
