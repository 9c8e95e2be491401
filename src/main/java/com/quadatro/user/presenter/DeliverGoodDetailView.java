/*
 * Callbacks for DeliverGoodDetailPresenter: the loaded delivery detail, and a signal that the
 * delivery was submitted.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.DeliverGoodDetailEntity;

public interface DeliverGoodDetailView  extends BaseView {
	void showDeliverDetail(DeliverGoodDetailEntity data);

	void onDeliverSuccess();
}
