/*
 * Loads agreement content and a VCA status for a user and forwards each response to a
 * ReadArgumentView. Each load is an independent request that shows a loading indicator on
 * subscribe and hides it after completion or failure. The two loads share no state and can run in
 * any order.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ReadArgumentEntity;
import com.quadatro.user.entity.VcaStatusEntity;

import rx.functions.Action0;

public class ReadArgumentPresenter extends BasePresenter {

  public ReadArgumentPresenter(Context context, BaseView view) {
    super(context, view);
  }

  /**
   * The user, product and token values go to getReadArgument unchanged; each response is cast to
   * ReadArgumentEntity and passed through the base HttpFunc handling before the view sees it.
   */
  public void loadArgumentDetail(String userId, String product_id, String product_type,
      String token) {

    addSubscription(ApiModel.getInstance()
        .getReadArgument(userId, product_id, product_type, token)
        .doOnSubscribe((Action0) this::showLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showArgument((ReadArgumentEntity) t);
          }

          public void showArgument(ReadArgumentEntity entity) {
            super.onNext(entity);
            ((ReadArgumentView) view).showArgument(entity);
          }
        }));
  }

  private void showLoading() {
    showLoading(context);
  }

  /**
   * Same pattern as loadArgumentDetail, but the response is cast to VcaStatusEntity and sent to
   * showVcaStatus.
   */
  public void loadVcaStatus(String userId, String order_id) {

    addSubscription(ApiModel.getInstance().getVcaStatus(userId, order_id)
        .doOnSubscribe((Action0) this::showStatusLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showVcaStatus((VcaStatusEntity) t);
          }

          public void showVcaStatus(VcaStatusEntity entity) {
            super.onNext(entity);
            ((ReadArgumentView) view).showVcaStatus(entity);
          }
        }));
  }

  private void showStatusLoading() {
    showLoading(context);
  }
}
