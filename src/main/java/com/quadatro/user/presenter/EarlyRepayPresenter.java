/*
 * Backs an early-repayment screen in three ways. It chains network requests in order and pushes
 * intermediate and final results to an EarlyRepayView. It launches Alipay or WeChat payment from
 * server-signed order data. It also gets a one-shot location after a runtime permission request.
 * Every request chain shows the loading indicator when subscribed, hides it after termination and
 * registers its subscription with addSubscription. Permission results come back through listeners
 * built in the constructor and matched by request code 100. A grant starts the location client,
 * whose listener reports the first fix and then releases the client.
 */
package com.quadatro.user.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.quadatro.user.R;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AlipayOrderParamEntity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CustomerServiceTelEntity;
import com.quadatro.user.entity.MaxBuyBackEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

public class EarlyRepayPresenter extends BasePresenter {
    /**
     * Forwards the permission library's rationale callback to showPermissionRationale, whose
     * dialog lets the user resume or cancel the request.
     */
    private RationaleListener rationaleListener;
    /**
     * Receives permission results; only request code 100, the code requestLocationPermission uses,
     * is acted on.
     */
    private PermissionListener permissionListener;
    /**
     * The running location client, or null when none is running; startLocation replaces it and the
     * listener clears it after the first fix.
     */
    private LocationClient locationClient;

    public EarlyRepayPresenter(Context context, BaseView view) {
        super(context, view);
        rationaleListener = (requestCode, rationale) -> {
            showPermissionRationale(requestCode, rationale);
        };

        permissionListener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // 权限申请成功回调。
                // 这里的requestCode就是申请时设置的requestCode。
                if (requestCode == 100) {
                    // A grant for code 100 starts a single location request.
                    startLocation();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                if (requestCode == 100) {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission((BaseActivity) context, deniedPermissions)) {
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    public void loadRepayInfo(int orderId) {

        // Two requests run in order: the customer service number is fetched and shown first, then
        // the unpaid rent for orderId is fetched. If the first request fails, the second never
        // starts.
        Subscription subscription = ApiModel.getInstance().getCustomerServiceTel()
                .doOnNext(this::showCustomerServiceTel)
                .flatMap(customerServiceTelEntity -> {
                    // The phone entity only orders the calls; the rent request depends on orderId
                    // alone.
                    return buildRepayInfoObservable(orderId, customerServiceTelEntity);
                })
                .doOnSubscribe(() -> showRepayLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {


                    // Called from onNext below; the base HttpFunc onNext runs before the view
                    // shows the unpaid rent.
                    public void handleUnpaidRent(UnPayedLeaseRentEntity unPayedLeaseRentEntity) {
                        super.onNext(unPayedLeaseRentEntity);
                        ((EarlyRepayView) view).showUnpaidRent(unPayedLeaseRentEntity);
                    }

                    @Override
                    public void onNext(Object t) {
                        handleUnpaidRent((UnPayedLeaseRentEntity) t);
                    }
                });
        addSubscription(subscription);
    }

    private void showCustomerServiceTel(CustomerServiceTelEntity customerServiceTelEntity) {
        ((EarlyRepayView) view).showCustomerService(customerServiceTelEntity);
    }

    private static Observable<UnPayedLeaseRentEntity> buildRepayInfoObservable(int orderId, CustomerServiceTelEntity customerServiceTelEntity) {
        return ApiModel.getInstance().getUnpaidRent(orderId);
    }

    private void showRepayLoading() {
        showLoading(context);
    }

    public void loadRepayOrders(int orderId, String userId, String token, String productId, String type) {
        // Five requests run strictly in order, each started by the previous result: getUnpaidRent,
        // getMaxBuyBack, getCustomerServiceTel, getBizInformation, then getOrderInfos. Each
        // intermediate result reaches the view as soon as it arrives. A failure midway therefore
        // leaves the earlier sections filled and skips the rest.
        Subscription subscription = ApiModel.getInstance().getUnpaidRent(orderId)
                .doOnNext(this::showUnpaidRent)
                .flatMap(unPayedLeaseRentEntity -> {
                    // buildRepayOrdersObservable issues getMaxBuyBack with orderId converted to
                    // text, so 42 becomes "42".
                    return buildRepayOrdersObservable(orderId, userId, token, productId, unPayedLeaseRentEntity);
                })
                .doOnNext(this::showMaxBuyBack)
                .flatMap(maxBuyBackEntity -> {
                    return buildCustomerServiceTelObservable(maxBuyBackEntity);
                })
                .doOnNext(this::showCustomerService)
                .flatMap(customerServiceTelEntity -> {
                    // buildCustomerServiceObservable requests business information for orderId and
                    // type.
                    return buildCustomerServiceObservable(orderId, type, customerServiceTelEntity);
                })
                .doOnNext(this::showBizInformation)
                .flatMap(bizInformationEntity -> {
                    // buildBizInformationObservable requests the order information that the
                    // subscriber finally shows.
                    return buildBizInformationObservable(orderId, token, bizInformationEntity);
                })
                .doOnSubscribe(() -> showRepayOrdersLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        handleOrderInfos((OrderInfosEntity) t);
                    }

                    public void handleOrderInfos(OrderInfosEntity orderInfosEntity) {
                        super.onNext(orderInfosEntity);
                        ((EarlyRepayView) view).showOrderInfos(orderInfosEntity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Unlike the other chains, a failure here also tells the view through
                        // onLoadError, after the base HttpFunc error handling has run.
                        super.onError(t);
                        ((EarlyRepayView) view).onLoadError();
                    }
                });
        addSubscription(subscription);
    }

    private void showUnpaidRent(UnPayedLeaseRentEntity unPayedLeaseRentEntity) {
        ((EarlyRepayView) view).showUnpaidRent(unPayedLeaseRentEntity);
    }

    private static Observable<MaxBuyBackEntity> buildRepayOrdersObservable(int orderId, String userId, String token, String productId, UnPayedLeaseRentEntity unPayedLeaseRentEntity) {
        return ApiModel.getInstance().getMaxBuyBack(String.valueOf(orderId), userId, token, productId);
    }

    private void showMaxBuyBack(MaxBuyBackEntity maxBuyBackEntity) {
        ((EarlyRepayView) view).showMaxBuyBack(maxBuyBackEntity);
    }

    private static Observable<CustomerServiceTelEntity> buildCustomerServiceTelObservable(MaxBuyBackEntity maxBuyBackEntity) {
        return ApiModel.getInstance().getCustomerServiceTel();
    }

    private void showCustomerService(CustomerServiceTelEntity customerServiceTelEntity) {
        ((EarlyRepayView) view).showCustomerService(customerServiceTelEntity);
    }

    private static Observable<BizInformationEntity> buildCustomerServiceObservable(int orderId, String type, CustomerServiceTelEntity customerServiceTelEntity) {
        return ApiModel.getInstance().getBizInformation(String.valueOf(orderId), type);
    }

    private void showBizInformation(BizInformationEntity bizInformationEntity) {
        ((EarlyRepayView) view).showBizInformation(bizInformationEntity);
    }

    private static Observable<OrderInfosEntity> buildBizInformationObservable(int orderId, String token, BizInformationEntity bizInformationEntity) {
        return ApiModel.getInstance().getOrderInfos(String.valueOf(orderId), token);
    }

    private void showRepayOrdersLoading() {
        showLoading(context);
    }

    public void loadHuabeiOrders(String id, String token, String type, String bizNo, String bizAmount) {

        // The business amount is submitted first. On success onRepayDone fires, and then order
        // information is fetched again for id and shown.
        Subscription subscription = ApiModel.getInstance().submitBizAmount(id, token, type, bizNo, bizAmount)
                .doOnNext(this::showRepaySuccess)
                .flatMap(nomalEntity -> {
                    return buildHuabeiObservable(id, type, nomalEntity);
                })
                .doOnSubscribe(() -> showPayLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        handleOrderInfos((OrderInfosEntity) t);
                    }

                    public void handleOrderInfos(OrderInfosEntity orderInfosEntity) {
                        super.onNext(orderInfosEntity);
                        ((EarlyRepayView) view).showOrderInfos(orderInfosEntity);
                    }
                });
        addSubscription(subscription);
    }

    private void showRepaySuccess(NomalEntity nomalEntity) {
        ((EarlyRepayView) view).onRepayDone();
    }

    private static Observable<OrderInfosEntity> buildHuabeiObservable(String id, String type, NomalEntity nomalEntity) {
        return ApiModel.getInstance().getOrderInfos(id, type);
    }

    private void showPayLoading() {
        showLoading(context);
    }

    public void loadRepayStatus(String id, String orderNo) {
        // The order is confirmed first. On success onRepayDone fires, and then order information
        // is fetched again for the view.
        Subscription subscription = ApiModel.getInstance().confirmOrder(id, orderNo)
                .doOnNext(this::showRepayStatus)
                .flatMap(nomalEntity -> {
                    return buildRepayStatusObservable(id, orderNo, nomalEntity);
                })
                .doOnSubscribe(() -> showStatusLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        handleOrderInfos((OrderInfosEntity) t);
                    }

                    public void handleOrderInfos(OrderInfosEntity orderInfosEntity) {
                        super.onNext(orderInfosEntity);
                        ((EarlyRepayView) view).showOrderInfos(orderInfosEntity);
                    }
                });
        addSubscription(subscription);
    }

    private void showRepayStatus(NomalEntity nomalEntity) {
        ((EarlyRepayView) view).onRepayDone();
    }

    private static Observable<OrderInfosEntity> buildRepayStatusObservable(String id, String orderNo, NomalEntity nomalEntity) {
        return ApiModel.getInstance().getOrderInfos(id, orderNo);
    }

    private void showStatusLoading() {
        showLoading(context);
    }

    /*============================================alipay=======================================*/
    public void payByAlipay(String id, String type, String order_no, String source) {
        // Fetches server-signed payment data, then launches the payment SDK that type selects.
        Subscription subscription = ApiModel.getInstance().getAlipayOrderParam(id, type, order_no, source)
                .doOnSubscribe(() -> showAlipayLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        handleAlipayOrderParam((AlipayOrderParamEntity) t);
                    }

                    public void handleAlipayOrderParam(AlipayOrderParamEntity alipayOrderParamEntity) {
                        super.onNext(alipayOrderParamEntity);
                        // type must not be null, since switching on a null String throws. "alipay"
                        // goes to the Alipay SDK and "wxpay" to WeChat; any other value starts no
                        // payment after the base onNext.
                        switch (type) {
                            case "alipay":
                                payByAliPay(alipayOrderParamEntity.getData().getSign_data());
                                break;

                            case "wxpay":
                                // The WeChat path receives the same sign_data string but parses it
                                // as JSON in payByWechat, whereas Alipay takes it unchanged.
                                payByWechat(alipayOrderParamEntity.getData().getSign_data());
                                break;
                        }
                    }
                });
        addSubscription(subscription);
    }

    private void showAlipayLoading() {
        showLoading(context);
    }
    /*============================================alipay=======================================*/

    /*============================================huabei=======================================*/
    public void payByHuabei(String id, String type, String order_no, String source, String amount) {
        // Same flow as payByAlipay, except it uses getHbAlipayOrderParam with an amount and
        // selects the Alipay branch with "huabei" instead of "alipay".
        Subscription subscription = ApiModel.getInstance().getHbAlipayOrderParam(id, type, order_no, source, amount)
                .doOnSubscribe(() -> showHuabeiLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        handleAlipayOrderParam((AlipayOrderParamEntity) t);
                    }

                    public void handleAlipayOrderParam(AlipayOrderParamEntity alipayOrderParamEntity) {
                        super.onNext(alipayOrderParamEntity);
                        // Any type other than these two cases leaves the payment unstarted and
                        // shows no message.
                        switch (type) {
                            case "huabei":
                                payByAliPay(alipayOrderParamEntity.getData().getSign_data());
                                break;

                            case "wxpay":
                                payByWechat(alipayOrderParamEntity.getData().getSign_data());
                                break;
                        }
                    }
                });
        addSubscription(subscription);
    }

    private void showHuabeiLoading() {
        showLoading(context);
    }
    /*============================================huabei=======================================*/

    /*============================================wechat=======================================*/
    private void payByWechat(String signData) {
        // sign_data must be a JSON object whose fields map onto WxParamEntity; malformed JSON
        // makes Gson throw JsonSyntaxException.
        WxParamEntity wxParamEntity = new Gson().fromJson(signData, WxParamEntity.class);
        // Success is reported to the view's onPaySuccess; failure and cancellation only show
        // toasts.
        WxPayHelper.getInstance().pay(wxParamEntity, new WxPayHelper.WxPayCallBack() {
            @Override
            public void onSuccess() {
                ((EarlyRepayView) view).onPaySuccess();
            }

            @Override
            public void onFailure(String result) {
                // Only "bad" and "fail" produce a message; any other failure string is silently
                // ignored.
                switch (result) {
                    case "bad":
                        Toast.makeText(context, "手机未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case "fail":
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*============================================wechat=======================================*/

    /*============================================alipay=======================================*/
    private void payByAliPay(String signData) {
        // A new AliPayHelper is created for every payment with the presenter's context; success
        // goes to the view's onPaySuccess.
        new AliPayHelper().pay(context, signData, new AliPayHelper.AliPayCallBack() {
            @Override
            public void onSuccess() {
                ((EarlyRepayView) view).onPaySuccess();
            }

            @Override
            public void onFailure(String result) {
                // Each listed result code shows its own toast, and the default branch ignores any
                // other code.
                switch (result) {
                    case "8000":
                        Toast.makeText(context, "支付中", Toast.LENGTH_SHORT).show();
                        break;

                    case "4000":
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;

                    case "5000":
                        Toast.makeText(context, "重复请求", Toast.LENGTH_SHORT).show();
                        break;

                    case "6002":
                        Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                        break;

                    case "6004":
                        Toast.makeText(context, "支付结果未知", Toast.LENGTH_SHORT).show();
                        break;
                    case "6005":
                        Toast.makeText(context, "其它错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*============================================alipay=======================================*/

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void requestLocationPermission() {
        // Request code 100 must match the check in permissionListener, or a grant would never
        // start location. If the library asks for a rationale, rationaleListener shows the dialog
        // before the system prompt.
        AndPermission.with(context)
                .requestCode(100)
                .permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    private void startLocation() {
        // Stops any client left from an earlier call before replacing the field, so the old client
        // does not keep running unreferenced.
        if (locationClient != null) {
            locationClient.stop();
        }
        // Uses the application context, so the client does not hold a reference to the activity.
        locationClient = new LocationClient(context.getApplicationContext());
        // The listener is registered before start, so it is in place when results arrive.
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，设置为0则只定位一次
        option.setScanSpan(0);
        //需要地址数据
        option.setIsNeedAddress(true);
        //需要POI数据
        option.setIsNeedLocationPoiList(true);
        //需要位置语义化数据
        option.setIsNeedLocationDescribe(true);
        //使用gps
        option.setOpenGps(true);
        option.setLocationNotify(false);
        //定位SDK内部是一个service，设置是否在stop的时候杀死这个进程
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location is ignored and the client keeps running; only a non-null fix stops
            // it.
            if (bdLocation != null) {
                ((BaseActivity) context).runOnUiThread(() -> {
                    // runOnUiThread puts the view update on the main thread whichever thread
                    // delivers the callback. It needs the context to be a BaseActivity.
                    updateLocation(bdLocation);
                });
                // The client is stopped and cleared after the first fix, so a later startLocation
                // builds a fresh one and its null check skips the stop.
                locationClient.stop();
                locationClient = null;
            }

        }

        private void updateLocation(BDLocation bdLocation) {
            ((EarlyRepayView) view).showLocation(bdLocation);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    private void showPermissionRationale(int requestCode, Rationale rationale) {
        // Inside this method the local variable named view is the inflated dialog layout, which
        // hides the presenter's view field.
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        // The layout is inflated without a parent and then added with full width and wrapped
        // height.
        dialog.addContentView(view, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        View dragView = window.getDecorView();
        // Adds 50 pixels of horizontal padding to the dialog window. setPadding takes raw pixels,
        // so the visible gap changes with screen density.
        dragView.setPadding(50, 0, 50, 0);
        dialog.show();
        TextView diaTitle = view.findViewById(R.id.dialog_title);
        TextView diaCon = view.findViewById(R.id.dialog_content);
        TextView cancel = view.findViewById(R.id.cancle);
        TextView confirm = view.findViewById(R.id.confirm);
        diaTitle.setText("友情提示");
        diaCon.setText("您已拒绝过获取手机信息/定位/读写存储权限，没有这些权限无法精确获取您的位置信息");
        cancel.setText("取消");
        confirm.setText("去授权");

        cancel.setOnClickListener(view1 -> {
            // 用户拒绝授权。
            dialog.dismiss();
            // Tells the permission library to drop the request after the dialog closes.
            rationale.cancel();
        });

        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            // Lets the permission library continue the request, so the system permission prompt
            // follows.
            rationale.resume();
        });
    }

    /**
     * Reads the application's label from its string resource, using the context argument rather
     * than the presenter's field.
     */
    public String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // If the label is not a string resource, labelRes is 0 and getString throws. That, or
            // any other lookup failure, makes the method return null.
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
