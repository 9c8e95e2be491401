/*
 * Drives an order-evaluation screen: it loads an order's details and then the business linked to
 * that order, and it submits the user's rating. Each request is an Rx chain that shows a loading
 * indicator on subscribe and hides it after success or error. Each chain is registered through
 * addSubscription. Results reach the screen by casting the shared view to EvaluateView, so the
 * view passed in must implement that interface. The order request always runs before the business
 * request, because the second needs the business id from the first response.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.module.user.presenter.EvaluateView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;

import java.io.File;

import rx.Observable;

public class EvaluatePresenter extends BasePresenter {

    /**
     * Cache directory named "image", resolved once at construction from the application context
     * rather than from the context passed in.
     */
    public final File imageDir;

    public EvaluatePresenter(Context context, BaseView view) {
        super(context, view);
        imageDir = CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "image");
    }

    /** 加载业务信息 */
    public void loadBizInformation(String orderId, String appToken){
        // Order info is pushed to the view in doOnNext before flatMap starts the business request,
        // so the order can be shown while the second call runs. If the order call fails, neither
        // data method on the view is called.
        Observable<BizInformationEntity> observable = ApiModel.getInstance()
                .getOrderInfos(orderId,appToken)
                .doOnNext(this::showOrderInfo)
                .flatMap(orderInfosEntity -> {
                    return requestBizInformation(orderId,orderInfosEntity);
                });
        addSubscription(observable
                                .doOnSubscribe(this::showBizLoading)
                                .doAfterTerminate(this::hideLoading)
                                .subscribe(new HttpFunc(context) {
                                    @Override
                                    public void onNext(Object object) {
                                        super.onNext(object);
                                        BizInformationEntity informationEntity = (BizInformationEntity) object;
                                        ((EvaluateView)view).showBizInformation(informationEntity);
                                    }
                                }));
    }

    /** 显示订单信息 */
    private void showOrderInfo(OrderInfosEntity entity){
        ((EvaluateView)view).showOrderInfos(entity);
    }

    /**
     * Reads the business id through data and then order info. If either is null, the exception
     * thrown inside flatMap reaches the subscriber as an error instead of a result. The id is sent
     * as text, so 12 becomes "12".
     */
    private static Observable<BizInformationEntity> requestBizInformation(String orderId, OrderInfosEntity entity){

        return ApiModel.getInstance()
                        .getBizInformation(orderId,
                                            String.valueOf(entity.getData().getOrderInfo().getBusiness_id()));
    }

    /** 显示加载UI */
    private void showBizLoading(){
        super.showLoading(context);
    }

    /** 提交评价信息 */
    public void submitEvaluation(String orderId, String userToken, float appearance,
                                 String content, String image1, String model,
                                 String image2, String image3,float service,
                                 String tag1, String tag2, String tag3, String tag4,
                                 String tag5) {

        // Rejects only when all three ratings are missing. For example, appearance 0, model "-1"
        // and service 0 show the toast, but model "0" passes because 0 is not below 0. Since &&
        // short-circuits, model is parsed only when appearance is below 1, and a non-numeric model
        // then throws NumberFormatException.
        if (appearance < 1 && Integer.parseInt(model) < 0 && service < 1){

            ToastUtils.show(context,"必须对其一项进行评价");
            return;
        }

        // Both float ratings are sent as text, so a rating of 4 goes out as "4.0".
        Observable<NomalEntity> observable = ApiModel.getInstance()
                                            .submitOrderEvaluation(orderId, userToken, String.valueOf(appearance),content,
                                                                    image1, model, image2, image3, String.valueOf(service), tag1,tag2, tag3, tag4, tag5)
                                            ;
        addSubscription(observable
                                .doOnSubscribe(this::showSubmitLoading)
                                .doAfterTerminate(this::hideLoading)
                                .subscribe(new HttpFunc(context) {

                                    @Override
                                    public void onNext(Object object) {
                                        handleResult((NomalEntity) object);
                                    }

                                    public void handleResult(NomalEntity response){

                                        // The base handler gets the response first, then the view
                                        // is told the evaluation was submitted.
                                        super.onNext(response);
                                        ((EvaluateView) view).onEvaluateSubmitted();
                                    }
                                }));
    }

    private void showSubmitLoading(){
        super.showLoading(context);
    }

}
