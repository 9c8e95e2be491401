/*
 * Serves the screen for changing an issuing authority. It loads user information for display and
 * submits a new authority with its city, reporting to a view that must implement UpdateIssueView.
 * Each request shows a loading indicator on subscribe and hides it after the stream terminates.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.UserInformationEntity;

public class UpdateIssuePresenter extends BasePresenter {
    public UpdateIssuePresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * An empty issueOrg shows a toast and returns before any request. On success, onIssueUpdated
     * is called after HttpFunc's own onNext has handled the result.
     */
    public void updateIssue(String cityName ,String issueOrg){

        if (TextUtils.isEmpty(issueOrg)) {
            Toast.makeText(context,"请填写新签发机关",Toast.LENGTH_SHORT).show();
            return;
        }

        addSubscription(ApiModel.getInstance()
                .bindOrganization(cityName,issueOrg)
                .doOnSubscribe(()->showUpdateLoading())
                .doAfterTerminate(()->hideUpdateLoading())
                .subscribe(new HttpFunc(context){

                    @Override
                    public void onNext(Object o) {

                        NomalEntity entity = (NomalEntity) o;

                        handleResult(entity);

                    }

                    public void handleResult(NomalEntity entity){

                        super.onNext(entity);

                        ((UpdateIssueView)view).onIssueUpdated();

                    }


                }));

    }

    private void showUpdateLoading(){

        showLoading(context);
    }

    /**
     * Runs from doAfterTerminate, so the indicator goes away after either success or error.
     */
    private void hideUpdateLoading(){

        hideLoading();
    }

    /**
     * Fetches the user's information by id; the entity goes to showUserInfo after HttpFunc's own
     * onNext.
     */
    public void loadUserInfo(int userId){

        addSubscription(ApiModel.getInstance()
                .getUserInformation(userId)
                .doOnSubscribe(()->showInfoLoading())
                .doAfterTerminate(()->hideInfoLoading())
                .subscribe(new HttpFunc(context){

                    @Override
                    public void onNext(Object o) {

                        UserInformationEntity entity = (UserInformationEntity) o;

                        handleUserInfo(entity);

                    }

                    public void handleUserInfo(UserInformationEntity entity){

                        super.onNext(entity);

                        ((UpdateIssueView)view).showUserInfo(entity);

                    }


                }));



    }

    private void showInfoLoading(){

        showLoading(context);
    }

    private void hideInfoLoading(){

        hideLoading();
    }

}
