/*
 * Drives the product detail screen: most public methods start one ApiModel request, show a loading
 * indicator on subscribe and hide it after termination, register the request through
 * addSubscription, and pass the typed response to a ProductDetailView callback. The loan requests,
 * and one credit check, end in a 30-second countdown from startCountdown, whose ticks and finish
 * also go to the view. Nearby service addresses come from a chain: requestLocationPermissions
 * saves the shop code, a grant for request 100 calls startLocation, and the Baidu listener stores
 * the fix and calls loadRecommServiceAddress. Alipay authorization runs through AliPayHelper
 * callbacks. release() stops the location client and dismisses the rationale dialog.
 */
package com.quadatro.user.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AlipayFreezeParamEntity;
import com.quadatro.user.entity.ApplyLoanEntity;
import com.quadatro.user.entity.CheckCreditEntity;
import com.quadatro.user.entity.EndOfDayEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.ProductDescEntity;
import com.quadatro.user.entity.RecommServiceAddressEntity;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.quadatro.user.entity.ScanShopInfoEntity;
import com.quadatro.user.entity.UserOrderExtStatusEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProductDetailPresenter extends BasePresenter {
    /**
     * Called by AndPermission when a permission was denied before; the custom dialog it opens lets
     * the user resume or cancel that pending request.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> showPermissionRationale(requestCode, rationale);
    /**
     * Reacts only to request code 100, the code requestLocationPermissions uses: a grant starts
     * location, and a denial shows one of two toasts.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == 100) {
                startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 100) {
                // The first toast is for permissions the user has denied permanently and adds a
                // prompt to open the system settings; the second toast is used for every other
                // denial.
                if (AndPermission.hasAlwaysDeniedPermission((BaseActivity) context, deniedPermissions)) {
                    Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败，无法为您推荐附近服务网点，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败，无法为您推荐附近服务网点", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Last fix received by MyLocationListener; null until the first one arrives.
     */
    public BDLocation location;
    /**
     * Coordinates of the last fix as strings; empty until handleLocation sets them.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Set by requestLocationPermissions and read later in handleLocation, so the address lookup
     * uses the shop code from the most recent permission request.
     */
    private String shopCode;
    private LocationClient locationClient;
    /**
     * Holds only the permission rationale dialog, so that release() can dismiss it; the Zhima
     * dialogs use their own local variables.
     */
    public Dialog dialog;
    /**
     * Latest countdown started by startCountdown; each call overwrites this reference without
     * unsubscribing the previous one.
     */
    public Subscription subscription;

    public ProductDetailPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Fetches shop info for the member at the given coordinates and passes the ScanShopInfoEntity
     * to showScanShopInfo.
     */
    public void loadScanShopInfo(String memberId, String latitude, String longitude) {
        addSubscription(ApiModel.getInstance()
                .getScanShopInfo(memberId, latitude, longitude)
                .doOnSubscribe(this::showScanShopLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleScanShopInfo((ScanShopInfoEntity) o);
                    }

                    public void handleScanShopInfo(ScanShopInfoEntity scanShopInfoEntity) {
                        // In every handler here, super.onNext runs before the view is updated.
                        super.onNext(scanShopInfoEntity);
                        ((ProductDetailView) view).showScanShopInfo(scanShopInfoEntity);
                    }
                }));
    }

    /**
     * Shows the loading indicator. Every show*Loading helper below does the same, while
     * hideLoading is passed separately to each request.
     */
    private void showScanShopLoading() {
        showLoading(context);
    }

    public void loadProductDetail(int memberId, String orgCode, String productCode) {
        // Three requests feed one subscriber, so onNext runs once per response and must tell the
        // types apart. They answer in this order: showEndOfDay reads the availability that
        // showProductInfo stores.
        addSubscription(Observable.concat(
                ApiModel.getInstance().getRecommendProductsByProduct(String.valueOf(memberId), orgCode, productCode),
                ApiModel.getInstance().getProductDesc(memberId),
                ApiModel.getInstance().getEndOfDay())
                .doOnSubscribe(this::showProductDetailLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc<Object>(context) {
                    @Override
                    public void onNext(Object o) {
                        // Runs for each of the three responses before the type check.
                        super.onNext(o);
                        // Anything that is neither a RecommendProductNewEntity nor an
                        // EndOfDayEntity falls to the last branch and is cast to
                        // ProductDescEntity.
                        if (o instanceof RecommendProductNewEntity) {
                            ((ProductDetailView) view).showProductInfo((RecommendProductNewEntity) o);
                        } else if (o instanceof EndOfDayEntity) {
                            ((ProductDetailView) view).showEndOfDay((EndOfDayEntity) o);
                        } else {
                            ((ProductDetailView) view).showProductDesc((ProductDescEntity) o);
                        }
                    }
                }));
    }

    private void showProductDetailLoading() {
        showLoading(context);
    }

    /**
     * Longitude comes before latitude, both in the parameters and in the updateLocation call. On
     * success the NomalEntity content is not read; only showNomalSuccess is called.
     */
    public void submitNomal(String memId, String longitude, String latitude) {
        addSubscription(ApiModel.getInstance().updateLocation(memId, longitude, latitude)
                .doOnSubscribe(this::showSubmitNomalLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleNomal((NomalEntity) o);
                    }

                    public void handleNomal(NomalEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        ((ProductDetailView) view).showNomalSuccess();
                    }
                }));
    }

    private void showSubmitNomalLoading() {
        showLoading(context);
    }

    /**
     * Fetches the order's extension status and shows it through showAuthStatus.
     */
    public void loadUserOrderExtStatus(int memberId, int productId, String orderNo) {
        addSubscription(ApiModel.getInstance()
                .getOrderExtStatus(String.valueOf(memberId), String.valueOf(productId), orderNo)
                .doOnSubscribe(this::showUserOrderExtStatusLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleOrderExtStatus((UserOrderExtStatusEntity) o);
                    }

                    public void handleOrderExtStatus(UserOrderExtStatusEntity userOrderExtStatusEntity) {
                        super.onNext(userOrderExtStatusEntity);
                        ((ProductDetailView) view).showAuthStatus(userOrderExtStatusEntity);
                    }
                }));
    }

    private void showUserOrderExtStatusLoading() {
        showLoading(context);
    }

    /**
     * Same request as loadUserOrderExtStatus, but the result goes to showFreezeStatus.
     */
    public void loadOrderStatusInView(int memberId, int productId, String orderNo) {
        addSubscription(ApiModel.getInstance()
                .getOrderExtStatus(String.valueOf(memberId), String.valueOf(productId), orderNo)
                .doOnSubscribe(this::showOrderStatusInViewLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleOrderExtStatus((UserOrderExtStatusEntity) o);
                    }

                    public void handleOrderExtStatus(UserOrderExtStatusEntity userOrderExtStatusEntity) {
                        super.onNext(userOrderExtStatusEntity);
                        ((ProductDetailView) view).showFreezeStatus(userOrderExtStatusEntity);
                    }
                }));
    }

    private void showOrderStatusInViewLoading() {
        showLoading(context);
    }

    /**
     * Gets the Alipay freeze parameters for the order, then opens AliPayHelper with the returned
     * URL. productId is passed along because it decides which view callback follows a success.
     */
    public void requestAlipayAuth(int memberId, int productId, String orderNo) {
        addSubscription(ApiModel.getInstance()
                .getAlipayFreezeParam(String.valueOf(memberId), String.valueOf(productId), orderNo)
                .doOnSubscribe(this::showAlipayAuthLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleAlipayFreeze((AlipayFreezeParamEntity) o);
                    }

                    public void handleAlipayFreeze(AlipayFreezeParamEntity alipayFreezeParamEntity) {
                        super.onNext(alipayFreezeParamEntity);
                        startAlipayAuth(alipayFreezeParamEntity.getData().getUrl(), productId);
                    }
                }));
    }

    private void showAlipayAuthLoading() {
        showLoading(context);
    }

    /**
     * Only onSuccess reaches the view; failure and cancel end in toasts.
     */
    private void startAlipayAuth(String url, int productId) {
        new AliPayHelper().pay(context, url, new AliPayHelper.AliPayCallBack() {
            @Override
            public void onSuccess() {
                // Product 4 continues through showAlipayAuthSuccess. Every other product gets
                // showAlipayAuthFailure.
                if (productId == 4) {
                    ((ProductDetailView) view).showAlipayAuthSuccess();
                } else {
                    ((ProductDetailView) view).showAlipayAuthFailure();
                }
            }

            @Override
            public void onFailure(String resultStatus) {
                // A null status becomes "" because a switch on a null String throws
                // NullPointerException. "" and any status not listed fall to default and show
                // nothing.
                switch (resultStatus == null ? "" : resultStatus) {
                    case "5000":
                        ToastUtils.showToast(context, "重复请求");
                        break;
                    case "4000":
                        ToastUtils.showToast(context, "授权失败");
                        break;
                    case "6002":
                        ToastUtils.showToast(context, "网络连接出错");
                        break;
                    case "6004":
                        ToastUtils.showToast(context, "授权结果未知");
                        break;
                    case "8000":
                        ToastUtils.showToast(context, "授权中");
                        break;
                    case "6005":
                        ToastUtils.showToast(context, "其它错误");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Cancellation shows only a toast; the view is not told.
                ToastUtils.showToast(context, "授权中途取消");
            }
        });
    }

    /**
     * Binds the shop to the order first, and only then runs the credit check. The bindShop result
     * is ignored. If bindShop errors, checkCreditForBiz never runs and the error goes to the
     * subscriber's onError.
     */
    public void checkCreditStatus(int memberId, String idCard, String orgCode, String productCode, String orderNo, int rjZmxyFlag) {
        addSubscription(ApiModel.getInstance()
                .bindShop(String.valueOf(memberId), orgCode, productCode, orderNo)
                .flatMap((nomalEntity) -> ApiModel.getInstance().checkCreditForBiz(memberId, idCard, rjZmxyFlag, orderNo))
                .doOnSubscribe(this::showCheckCreditStatusLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleCheckCredit((CheckCreditEntity) o);
                    }

                    public void handleCheckCredit(CheckCreditEntity checkCreditEntity) {
                        super.onNext(checkCreditEntity);
                        ((ProductDetailView) view).showCreditState(checkCreditEntity.getData().getErr_code(), checkCreditEntity.getData().getErr_msg());
                    }
                }));
    }

    private void showCheckCreditStatusLoading() {
        showLoading(context);
    }

    /**
     * Runs the same credit check as checkCreditStatus, without binding the shop first.
     */
    public void verifyCredit(int memberId, String idCard, int rjZmxyFlag, String orderNo) {
        addSubscription(ApiModel.getInstance()
                .checkCreditForBiz(memberId, idCard, rjZmxyFlag, orderNo)
                .doOnSubscribe(this::showVerifyCreditLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleCheckCredit((CheckCreditEntity) o);
                    }

                    public void handleCheckCredit(CheckCreditEntity checkCreditEntity) {
                        super.onNext(checkCreditEntity);
                        ((ProductDetailView) view).showCheckCreditResult(checkCreditEntity.getData().getErr_code(), checkCreditEntity.getData().getErr_msg());
                    }
                }));
    }

    private void showVerifyCreditLoading() {
        showLoading(context);
    }

    /**
     * loanType is not sent with the request; it only becomes the countdown type.
     */
    public void applyLoan(int productId, int memberId, int loanType, String orderNo) {
        addSubscription(ApiModel.getInstance()
                .applyLoan(productId, memberId, orderNo)
                .doOnSubscribe(this::showApplyLoanLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleApplyLoan((ApplyLoanEntity) o);
                    }

                    public void handleApplyLoan(ApplyLoanEntity applyLoanEntity) {
                        super.onNext(applyLoanEntity);
                        // Saves the mobile returned by the server under loan_mobile in
                        // MyApplication.preferences before the 30-second countdown starts.
                        MyApplication.preferences.edit().putString("loan_mobile", applyLoanEntity.getData().getMobile()).apply();
                        startCountdown(30, loanType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error also starts the countdown after super.onError, so the view
                        // enters the countdown state whether or not the request succeeded.
                        super.onError(e);
                        startCountdown(30, loanType);
                    }
                }));
    }

    private void showApplyLoanLoading() {
        showLoading(context);
    }

    /**
     * Same flow as applyLoan, but it calls applyLoanWithBfxyz, which also sends type. As in
     * applyLoan, loanType only selects the countdown type.
     */
    public void applyLoanAlternate(int productId, int memberId, int type, int loanType, String orderNo) {
        addSubscription(ApiModel.getInstance()
                .applyLoanWithBfxyz(productId, memberId, type, orderNo)
                .doOnSubscribe(this::showApplyLoanAlternateLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleApplyLoan((ApplyLoanEntity) o);
                    }

                    public void handleApplyLoan(ApplyLoanEntity applyLoanEntity) {
                        super.onNext(applyLoanEntity);
                        MyApplication.preferences.edit().putString("loan_mobile", applyLoanEntity.getData().getMobile()).apply();
                        startCountdown(30, loanType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        startCountdown(30, loanType);
                    }
                }));
    }

    private void showApplyLoanAlternateLoading() {
        showLoading(context);
    }

    public void checkCreditAndCountdown(int memberId, String orderNo, int rjZmxyFlag) {
        addSubscription(ApiModel.getInstance()
                .checkCreditForProduct(memberId, orderNo, rjZmxyFlag)
                .doOnSubscribe(this::showCheckCreditAndCountdownLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleCheckCredit((CheckCreditEntity) o);
                    }

                    public void handleCheckCredit(CheckCreditEntity checkCreditEntity) {
                        super.onNext(checkCreditEntity);
                        // The mobile is saved before the err_code branch, so it is stored for
                        // every response and not only when the countdown starts.
                        MyApplication.preferences.edit().putString("loan_mobile", checkCreditEntity.getData().getMobile()).apply();
                        // Only err_code 5 starts a countdown, and that code itself becomes the
                        // countdown type. Any other code, and its message, goes to
                        // showCheckCreditResult.
                        if (checkCreditEntity.getData().getErr_code() != 5) {
                            ((ProductDetailView) view).showCheckCreditResult(checkCreditEntity.getData().getErr_code(), checkCreditEntity.getData().getErr_msg());
                        } else {
                            startCountdown(30, checkCreditEntity.getData().getErr_code());
                        }

                    }
                }));
    }

    private void showCheckCreditAndCountdownLoading() {
        showLoading(context);
    }

    /**
     * Emits time, time-1, ..., 0, one value per second. interval fires its first tick at once, map
     * turns tick n into time - n, and take(time + 1) stops after the zero. With time = 30 that
     * gives 31 ticks over 30 seconds, followed by onCompleted.
     */
    public void startCountdown(final int time, int type) {
        subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map((value) -> time - value.intValue())
                .take(time + 1)
                .subscribe(new Observer() {
                    // Both completion and error end in onCountDownFinish, so the view always
                    // leaves the countdown state.
                    @Override
                    public void onCompleted() {
                        ((ProductDetailView) view).onCountDownFinish(type);
                    }

                    // Has no @Override, but the signature matches, so this still implements
                    // Observer.onError; the same holds for onNext below.
                    public void onError(Throwable e) {
                        ((ProductDetailView) view).onCountDownFinish(type);
                    }

                    // The raw Observer delivers each value as Object; each one is the Integer
                    // produced by the map step above.
                    public void onNext(Object o) {
                        handleTick((Integer) o);
                    }

                    public void handleTick(Integer integer) {
                        ((ProductDetailView) view).showCountDown(integer, type);
                    }
                });
        // Also registered through addSubscription, besides being kept in the subscription field.
        addSubscription(subscription);
    }

    /**
     * Called only from handleLocation after a fix, with the shop code saved by
     * requestLocationPermissions.
     */
    private void loadRecommServiceAddress(String memberId, String latitude, String longitude, String shopCode) {
        addSubscription(ApiModel.getInstance()
                .getRecommServiceAddress(memberId, latitude, longitude, shopCode)
                .doOnSubscribe(this::showRecommServiceAddressLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleRecommAddress((RecommServiceAddressEntity) o);
                    }

                    public void handleRecommAddress(RecommServiceAddressEntity recommServiceAddressEntity) {
                        super.onNext(recommServiceAddressEntity);
                        ((ProductDetailView) view).showRecommServiceAddress(recommServiceAddressEntity);
                    }
                }));
    }

    private void showRecommServiceAddressLoading() {
        showLoading(context);
    }

    /**
     * Uses request code 100, the code permissionListener checks; a grant leads to startLocation
     * and then to the service address lookup.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void requestLocationPermissions(String shopCode) {
        // Saved before the request because the address lookup runs later and asynchronously, once
        // permission is granted and a fix arrives.
        this.shopCode = shopCode;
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
        // Each call builds a new client. The field keeps only the latest one, which is the one
        // release() stops. An earlier client is stopped first.
        if (locationClient != null) {
            locationClient.stop();
        }
        // Uses the application context, so the client holds no reference to the activity.
        locationClient = new LocationClient(context.getApplicationContext());
        // The listener stops this client after its first non-null fix.
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        // Requests high accuracy with GPS on and Baidu bd09ll coordinates, and asks for the
        // address, location description and POI list with each fix.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Receives fixes from the Baidu client. A non-null fix is posted to the UI thread and the
     * client is stopped; a null fix is ignored and the client keeps running.
     */
    public class MyLocationListener implements BDLocationListener {

        public void onReceiveLocation(BDLocation location) {
            // context must be a BaseActivity here, and in onFailed, because it is cast to one.
            if (location != null) {
                ((BaseActivity) context).runOnUiThread(() -> handleLocation(location));
                // Stopping right after posting the fix means only the first non-null fix triggers
                // an address lookup.
                locationClient.stop();
            }
        }

        /**
         * Runs on the UI thread. It saves the fix and its coordinates as strings, then requests
         * service addresses near that point for the member id stored under id in preferences, or
         * -1 if no id is stored.
         */
        private void handleLocation(BDLocation location) {
            KLog.e("getLatitude", "getLatitude=" + String.valueOf(location.getLatitude()));
            KLog.e("getLongitude", "getLongitude=" + String.valueOf(location.getLongitude()));
            KLog.e("getLocType", "getLocType=" + location.getLocType());
            KLog.e("getAddrStr", "getAddrStr=" + location.getAddrStr());
            KLog.e("getAddress", "getAddress=" + location.getAddress());
            KLog.e("getStreet", "getStreet=" + location.getStreet());
            ProductDetailPresenter.this.location = location;
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            loadRecommServiceAddress(String.valueOf(MyApplication.preferences.getInt("id", -1)), latitude, longitude, shopCode);
        }

        @Override
        public void onConnectHotSpotMessage(String wifi, int currentConnectionType) {
        }
    }

    /**
     * Puts the dialog in the shared field so release() can dismiss it; requestCode is not used.
     */
    private void showPermissionRationale(int requestCode, final Rationale rationale) {
        dialog = new Dialog(context, R.style.MyDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout params come from the addContentView call
        // below.
        View dialogContentView = inflater.inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogContentView, layoutParams);
        // Adds 50 px of horizontal padding on each side, which keeps the full-width content away
        // from the screen edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView dialogTitle = (TextView) dialogContentView.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) dialogContentView.findViewById(R.id.dialog_content);
        TextView txtCancle = (TextView) dialogContentView.findViewById(R.id.cancle);
        TextView txtOk = (TextView) dialogContentView.findViewById(R.id.confirm);

        dialogTitle.setText("友情提示");
        dialogContent.setText("您已拒绝过获取手机信息/定位/读写存储权限，没有这些权限无法为您推荐附近服务网点");
        txtCancle.setText("取消");
        txtOk.setText("去授权");

        // Both buttons dismiss the dialog first, then cancel or resume the pending AndPermission
        // request.
        txtCancle.setOnClickListener(view -> onRationaleCancelClick(rationale, view));
        txtOk.setOnClickListener(view -> onRationaleConfirmClick(rationale, view));
    }

    private void onRationaleCancelClick(Rationale rationale, View view) {
        dialog.dismiss();
        rationale.cancel();
    }

    private void onRationaleConfirmClick(Rationale rationale, View view) {
        dialog.dismiss();
        rationale.resume();
    }

    /**
     * Stops and clears the location client, and dismisses the rationale dialog if it is showing.
     * The Zhima dialogs and the countdown are not handled here.
     */
    public void release() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Opens a bottom dialog as wide as the screen. Its button closes the dialog and requests
     * Alipay authorization for the stored member id, the product and the order.
     */
    public void showZhimaAuthDialog(int productId, String orderNo) {
        // This local dialog shadows the field, so release() never dismisses it.
        Dialog dialog = new Dialog(context, R.style.Theme_Design_BottomSheetDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogContentView = inflater.inflate(R.layout.dialog_zmxy_auth_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogContentView, layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnAuth = (Button) dialogContentView.findViewById(R.id.btn_to_auth);
        btnAuth.setOnClickListener(view -> onZhimaAuthClick(dialog, productId, orderNo, view));
    }

    private void onZhimaAuthClick(Dialog dialog, int productId, String orderNo, View view) {
        dialog.dismiss();
        // The member id comes from the preferences key id, with -1 when it is absent.
        requestAlipayAuth(MyApplication.preferences.getInt("id", -1), productId, orderNo);
    }

    /**
     * Reuses the Zhima auth layout with a success message and a continue button. Continuing calls
     * showAlipayAuthSuccess, the same callback that a product 4 Alipay success triggers.
     */
    public void showZhimaAuthSuccessDialog() {
        Dialog dialog = new Dialog(context, R.style.Theme_Design_BottomSheetDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogContentView = inflater.inflate(R.layout.dialog_zmxy_auth_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogContentView, layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tvZhimaMsg = (TextView) dialogContentView.findViewById(R.id.tv_zhima_auth_msg);
        tvZhimaMsg.setText("芝麻信用授权成功，请继续下单");
        Button btnAuth = (Button) dialogContentView.findViewById(R.id.btn_to_auth);
        btnAuth.setText("继续");
        btnAuth.setOnClickListener(view -> onZhimaSuccessContinueClick(dialog, view));
    }

    private void onZhimaSuccessContinueClick(Dialog dialog, View view) {
        dialog.dismiss();
        ((ProductDetailView) this.view).showAlipayAuthSuccess();
    }
}
