/*
 * Loads a user's profile and bank card by user id as two separate requests. Each entity goes to a
 * view that must implement UserInfoView. Each request shows the loading indicator when subscribed
 * and hides it after it terminates, whether it succeeded or failed.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.UserInformationEntity;

public class UserInfoPresenter extends BasePresenter {
    public UserInfoPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * The entity is first passed to HttpFunc's own onNext and then to showUserInfo.
     */
    public void loadUserInfo(int userId){

        addSubscription(ApiModel.getInstance()
                .getUserInformation(userId)
                .doOnSubscribe(()->showUserInfoLoading())
                .doAfterTerminate(()->hideUserInfoLoading())
                .subscribe(new HttpFunc(context){

                    @Override
                    public void onNext(Object o) {

                        UserInformationEntity entity = (UserInformationEntity) o;

                        handleUserInfo(entity);

                    }

                    public void handleUserInfo(UserInformationEntity entity){

                        super.onNext(entity);

                        ((UserInfoView)view).showUserInfo(entity);

                    }


                }));



    }

    private void showUserInfoLoading(){

        showLoading(context);
    }

    private void hideUserInfoLoading(){

        hideLoading();
    }

    /**
     * Independent of loadUserInfo, so the two can be called in either order or together.
     */
    public void loadBankCard(int userId){

        addSubscription(ApiModel.getInstance()
                .getBankCard(userId)
                .doOnSubscribe(()->showBankLoading())
                .doAfterTerminate(()->hideBankLoading())
                .subscribe(new HttpFunc(context){

                    @Override
                    public void onNext(Object o) {

                        BankCardEntity entity = (BankCardEntity) o;

                        handleBankCard(entity);

                    }

                    public void handleBankCard(BankCardEntity entity){

                        super.onNext(entity);

                        ((UserInfoView)view).showBankCard(entity);

                    }


                }));

    }


    private void showBankLoading(){

        showLoading(context);

    }

    private void hideBankLoading(){

        hideLoading();

    }
}
