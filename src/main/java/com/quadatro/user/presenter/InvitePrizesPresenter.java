/*
 * Loads a user's invite rewards and then their invite details in one chained request. The rewards
 * reach the view as soon as they arrive. A second request by user id then fetches the invite
 * details, which are shown when it completes. A single loading indicator spans both requests, and
 * errors from either request go to the same handler.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.InvitePrizesEntity;
import com.quadatro.user.entity.MyInvateEntity;

import rx.Observable;

public class InvitePrizesPresenter extends BasePresenter {


    public InvitePrizesPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /** 加载数据 */
    public void loadInvitePrizes(int userId){

        addSubscription(ApiModel.getInstance()
                                .getInvitePrizes(userId)
                                .doOnNext(this::showPrizesOnView)
                                .flatMap(invitePrizesEntity -> {
                                    // The rewards entity is passed along, but the second request
                                    // depends only on userId.
                                    return requestInvitePrizes(userId, invitePrizesEntity);
                                })
                                .doOnSubscribe(this::showInviteLoading)
                                .doAfterTerminate(this::hideLoading)
                                .subscribe(new HttpFunc(context) {
                                    @Override
                                    public void onNext(Object object) {
                                        MyInvateEntity response = (MyInvateEntity) object;
                                        handleInviteInfo(response);
                                    }

                                    public void handleInviteInfo(MyInvateEntity response){

                                        super.onNext(response);
                                        ((InvitePrizesView)view).showInviteInfo(response);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                        ((InvitePrizesView)view).showLoadError();
                                        // showLoadError is called first for every error. A
                                        // non-null message other than the given text goes to the
                                        // base handler. A null message, or exactly that text,
                                        // calls showInviteError instead.
                                        if (throwable.getMessage() != null && !throwable.getMessage().equals("推广人身份有误请稍后")){

                                            super.onError(throwable);
                                        }else {

                                            ((InvitePrizesView)view).showInviteError();
                                        }
                                    }
                                }));
    }

    /** 显示奖励信息 */
    private void showPrizesOnView(InvitePrizesEntity invitePrizesEntity) {

        ((InvitePrizesView)view).showPrizes(invitePrizesEntity);
    }

    private static Observable<MyInvateEntity> requestInvitePrizes(int userId, InvitePrizesEntity invitePrizesEntity){

        return ApiModel.getInstance().getMyInvite(userId);
    }

    /** 界面显示加载 */
    private void showInviteLoading(){
        super.showLoading(context);
    }


}
