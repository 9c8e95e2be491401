/*
 * Loads the detail of a goods delivery and submits the delivery with an image path, bar code and
 * order ids. Both requests show a loading indicator while running and report to the view cast to
 * DeliverGoodDetailView.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.DeliverGoodDetailEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.utils.CommUtil;

import java.io.File;

public class DeliverGoodDetailPresenter extends BasePresenter {
	/**
	 * Cache directory named "image", resolved once in the constructor from the application context
	 * and exposed to callers.
	 */
	public File imageDir;

	public DeliverGoodDetailPresenter(Context context, BaseView view) {
		super(context, view);
		imageDir = CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "image");
	}

	private void showDeliverDetailLoading() {
		showLoading(context);
	}

	public void loadDeliverDetail(String account, String rentGoodId) {
		// The whole response entity goes to showDeliverDetail unchanged.
		addSubscription(ApiModel.getInstance().getDeliverGoodDetail(account, rentGoodId)
				.doOnSubscribe(() -> showDeliverDetailLoading())
				.doAfterTerminate(() -> hideLoading())
				.subscribe(new HttpFunc<DeliverGoodDetailEntity>(context) {

					@Override
					public void onNext(DeliverGoodDetailEntity data) {
						super.onNext(data);
						((DeliverGoodDetailView) view).showDeliverDetail(data);
					}

				}));
	}

	private void showDeliverSubmitLoading() {
		showLoading(context);
	}

	public void submitDeliver(String account, String path, String barCode, String rentOrderId,
	                          String rentGoodId, String token) {
		// path goes to uploadImages unchanged together with the other ids; onDeliverSuccess is
		// called only when the request succeeds.
		addSubscription(ApiModel.getInstance().uploadImages(account, path, barCode, rentOrderId, rentGoodId, token)
				.doOnSubscribe(() -> showDeliverSubmitLoading())
				.doAfterTerminate(() -> hideLoading())
				.subscribe(new HttpFunc<NomalEntity>(context) {
					@Override
					public void onNext(NomalEntity data) {
						super.onNext(data);
						((DeliverGoodDetailView) view).onDeliverSuccess();
					}
				}));
	}
}
