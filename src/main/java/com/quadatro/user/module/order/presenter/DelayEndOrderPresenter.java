/*
 * Loads the user information needed to delay the end of a rental and submits the delay request,
 * passing each successful result to a DelayEndOrderView. Both calls show a loading indicator on
 * subscribe and hide it once the request finishes or fails. The view is cast to DelayEndOrderView
 * on success, so it must implement that interface.
 */
package com.quadatro.user.module.order.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.UserInformationEntity;

import rx.functions.Action0;

public class DelayEndOrderPresenter extends BasePresenter {
    public DelayEndOrderPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * 加载延期退租时的相关信息
     */
    public void loadDelayEndInfo (int id) {
        // id is passed straight to getUserInformation, and the view receives the whole
        // UserInformationEntity.
        addSubscription (ApiModel.getInstance ()
                .getUserInformation (id)
                .doOnSubscribe (() -> prepareDelayInfo ())
                .doAfterTerminate ((Action0) this::hideLoading)
                .subscribe(new HttpFunc (context) {
                    @Override
                    public void onNext (Object userInformationEntity) {
                        onSuccess ((UserInformationEntity) userInformationEntity);
                    }

                    public void onSuccess (UserInformationEntity userInformationEntity) {
                        super.onNext (userInformationEntity);
                        ((DelayEndOrderView) view).onDelayInfoLoaded (userInformationEntity);
                    }
                })
        );
    }

    private void prepareDelayInfo () {
        showLoading (context);
    }

    /**
     * 申请延期退租
     */
    public void submitDelayEnd (String orderId, String id, String type) {
        // No argument is checked before sending, unlike the reason checks in CancelOrderPresenter;
        // type is passed to updateOrderType as given.
        addSubscription (ApiModel.getInstance ()
                .updateOrderType (orderId, id, type)
                .doOnSubscribe (() -> prepareDelaySubmit ())
                .doAfterTerminate ((Action0) this::hideLoading)
                .subscribe(new HttpFunc (context) {
                    @Override
                    public void onNext (Object nomalEntity) {
                        // The cast assumes the response is a NomalEntity; its contents are not
                        // passed on to the view.
                        onSuccess ((NomalEntity) nomalEntity);
                    }

                    public void onSuccess (NomalEntity nomalEntity) {
                        super.onNext (nomalEntity);
                        ((DelayEndOrderView) view).onDelaySuccess ();
                    }
                })
        );
    }

    private void prepareDelaySubmit () {
        showLoading (context);
    }
}
