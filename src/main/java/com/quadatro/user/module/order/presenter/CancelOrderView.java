/*
 * Callbacks that CancelOrderPresenter invokes after reasons load and after each submission
 * succeeds.
 */
package com.quadatro.user.module.order.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ReasonEntity;

public interface CancelOrderView extends BaseView {
    void onReasonsLoaded (ReasonEntity reasonEntity);

    void onCancelSuccess ();

    void onRefundSuccess ();
}
