/*
 * Loads two agreement documents for display. One is a signed agreement chosen by version type,
 * device type and token; the other is a privacy agreement that needs no parameters. Each request
 * shows a loading indicator while it runs, hides it after success or error, and is registered
 * through addSubscription. The signed agreement is shown only as its URL, while the privacy
 * agreement reaches the view as the whole entity.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.PrivacyArguEntity;

import rx.Observable;

public class LeaseArgumentPresenter extends BasePresenter {

    public LeaseArgumentPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /** 加载签订协议 */
    public void loadArgument(String versionType,
                             String deviceType,
                             String token){

        // The three arguments are passed straight through in this order; nothing is checked
        // locally.
        Observable<ArgumentEntity> observable
                = ApiModel.getInstance().getArgument(versionType,deviceType,token);
        addSubscription(observable
                                .doOnSubscribe(this::showArgumentLoading)
                                .doAfterTerminate(this::hideLoading)
                                .subscribe(new HttpFunc(context) {
                                    @Override
                                    public void onNext(Object object) {
                                        // The cast matches the ArgumentEntity observable
                                        // subscribed above.
                                        ArgumentEntity response = (ArgumentEntity) object;
                                        handleArgument(response);
                                    }

                                    public void handleArgument(ArgumentEntity response){

                                        super.onNext(response);
                                        // Without data the URL is not shown and the view gets no
                                        // call.
                                        if (response.getData() != null){

                                            ((LeaseArgumentView) view).showArgumentUrl(response.getData().getUrl());
                                        }
                                    }
                                }));
    }

    private void showArgumentLoading(){
        super.showLoading(context);
    }

    /** 加载隐私协议 */
    public void loadPrivacyArgument(){

        Observable<PrivacyArguEntity> observable
                = ApiModel.getInstance().getPrivacyArgument();

        addSubscription(observable
                                .doOnSubscribe(this::showPrivacyLoading)
                                .doAfterTerminate(this::hideLoading)
                                .subscribe(new HttpFunc(context){

                                    @Override
                                    public void onNext(Object object) {

                                        PrivacyArguEntity response = (PrivacyArguEntity) object;
                                        handlePrivacy(response);
                                    }

                                    public void handlePrivacy(PrivacyArguEntity response){

                                        // Unlike the URL path, this one has no null check; the
                                        // view receives the entity unchecked and must handle
                                        // missing data itself.
                                        super.onNext(response);
                                        ((LeaseArgumentView)view).showPrivacyArgument(response);
                                    }
                                }));
    }

    private void showPrivacyLoading(){
        super.showLoading(context);
    }
}
