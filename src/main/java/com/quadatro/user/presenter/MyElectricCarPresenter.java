/*
 * Drives a vehicle screen: it fetches a GPS access token and the vehicle details, loads and sends
 * device instructions, and runs a one-second countdown for a verification-code button. Each result
 * goes to a MyElectricCarView, which the constructor's view must implement. Requests are
 * registered with addSubscription. All but loadGpsToken show a loading indicator on subscribe and
 * hide it after they complete or fail. The three send methods differ only in the API call and
 * extra argument, and all report success through sendDeviceInstruction.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.DeviceInstructionEntity;
import com.quadatro.user.entity.GetAccessTokenEntity;
import com.quadatro.user.entity.MyElectriCarEntity;
import com.quadatro.user.entity.MyElectricCarView;
import com.quadatro.user.entity.NomalEntity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MyElectricCarPresenter extends BasePresenter {

    /**
     * Reassigned on every startCountdown call. An earlier countdown is not unsubscribed here, and
     * it also stays registered through addSubscription.
     */
    public Subscription countdownSubscription;

    public MyElectricCarPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void loadCarInfo(int mobile) {
        // The token reaches the view through getGpsToken before the car details are requested. If
        // the token request fails, no details are fetched and the subscriber sees only the error.
        addSubscription(ApiModel.getInstance().getAccessToken(mobile).doOnNext(accessTokenEntity -> { showGpsToken(accessTokenEntity); })
                .flatMap(accessTokenEntity -> { return fetchCarDetail(mobile, accessTokenEntity); })
                .doOnSubscribe(() -> showCarInfoLoading())
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((MyElectriCarEntity) o);
                    }

                    public void handleResult(MyElectriCarEntity entity) {
                        super.onNext(entity);
                        ((MyElectricCarView) view).getCarInfo(entity);
                    }
                }));
    }
    private void showGpsToken(GetAccessTokenEntity entity){
        ((MyElectricCarView)view).getGpsToken(entity);
    }
    /**
     * Ignores the token entity; it only makes the details request wait for the token.
     */
    private static Observable fetchCarDetail(int mobile, GetAccessTokenEntity entity){
        return ApiModel.getInstance().getMyElectriCar(mobile);
    }

    private void showCarInfoLoading() {
        showLoading(context);
    }

    public void loadGpsToken(int mobile) {
        // Fetches the token alone and shows no loading indicator. The result reaches the view
        // through the same getGpsToken callback that loadCarInfo uses.
        addSubscription(ApiModel.getInstance().getAccessToken(mobile).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((GetAccessTokenEntity) o);
            }

            public void handleResult(GetAccessTokenEntity entity) {
                super.onNext(entity);
                ((MyElectricCarView) view).getGpsToken(entity);
            }
        }));
    }

    public void refreshCarInfo(int uid) {
        // Same details request and getCarInfo callback as the second step of loadCarInfo, but
        // without fetching a token first. The id is passed as getMyElectriCar's only argument.
        addSubscription(ApiModel.getInstance().getMyElectriCar(uid).doOnSubscribe(() -> showRefreshLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((MyElectriCarEntity) o);
            }

            public void handleResult(MyElectriCarEntity entity) {
                super.onNext(entity);
                ((MyElectricCarView) view).getCarInfo(entity);
            }
        }));
    }

    private void showRefreshLoading() {
        showLoading(context);
    }

    public void loadDeviceInstructions(String serialNumber) {
        addSubscription(ApiModel.getInstance().getDeviceInstruction(serialNumber).doOnSubscribe(() -> showInstructionLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((DeviceInstructionEntity) o);
            }

            public void handleResult(DeviceInstructionEntity deviceInstructionEntity) {
                super.onNext(deviceInstructionEntity);
                ((MyElectricCarView) view).getDeviceInstructions(deviceInstructionEntity);
            }
        }));
    }

    private void showInstructionLoading() {
        showLoading(context);
    }

    public void sendInstruction(int uid, String verify_code) {
        addSubscription(ApiModel.getInstance().sendCarInstruction(uid, verify_code).doOnSubscribe(() -> showSendLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((NomalEntity) o);
            }

            public void handleResult(NomalEntity nomalEntity) {
                super.onNext(nomalEntity);
                ((MyElectricCarView) view).sendDeviceInstruction();
            }
        }));
    }

    private void showSendLoading() {
        showLoading(context);
    }

    public void sendInstructionWithValue(int uid, String verify_code, int voice) {
        // Adds the voice value to the instruction request. Success reaches the same
        // sendDeviceInstruction callback as sendInstruction, so the view cannot tell the two
        // apart.
        addSubscription(ApiModel.getInstance().sendCarInstructionWithTip(uid, verify_code, voice).doOnSubscribe(() -> showSendValueLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((NomalEntity) o);
            }

            public void handleResult(NomalEntity entity) {
                super.onNext(entity);
                ((MyElectricCarView) view).sendDeviceInstruction();
            }
        }));
    }

    private void showSendValueLoading() {
        showLoading(context);
    }

    public void sendInstructionWithParam(int uid, String verify_code, String fence) {
        // The fence string goes to setCarFence, and success is again reported only through
        // sendDeviceInstruction.
        addSubscription(ApiModel.getInstance().setCarFence(uid, verify_code, fence).doOnSubscribe(() -> showParamLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((NomalEntity) o);
            }

            public void handleResult(NomalEntity entity) {
                super.onNext(entity);
                ((MyElectricCarView) view).sendDeviceInstruction();
            }
        }));
    }

    private void showParamLoading() {
        showLoading(context);
    }

    /**
     * The interval starts with zero delay, so the first tick, carrying the full time, arrives at
     * once. With time 3, getCheckCode receives 3, 2, 1, 0 about a second apart, and then resetBtu
     * runs on completion. With time 0 it receives only 0.
     */
    public void startCountdown(int time) {
        // emits time, time - 1, ..., 0 once per second
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(i -> time - i.intValue())
                .take(time + 1)
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        ((MyElectricCarView) view).resetBtu();
                    }

                    // An error ends the countdown the same way completion does, by calling
                    // resetBtu.
                    @Override
                    public void onError(Throwable e) {
                        ((MyElectricCarView) view).resetBtu();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleTick((Integer) o);
                    }

                    public void handleTick(Integer numberTick) {
                        ((MyElectricCarView) view).getCheckCode(numberTick);
                    }
                });
        addSubscription(countdownSubscription);
    }

}
