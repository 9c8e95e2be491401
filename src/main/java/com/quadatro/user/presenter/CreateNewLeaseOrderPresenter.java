/*
 * Presenter for the lease-order screen. Each request goes through ApiModel, shows a loading dialog
 * on subscribe, hides it after the stream ends, and hands the result to a CreateNewLeaseOrderView
 * callback. downloadAgreement runs a fixed chain: look up the agreement, download it, copy it to a
 * cache file, gunzip that file, and pass the unzipped copy to the view. createOrder picks one of
 * three requests by the numeric status, and only status 4 records the order id and sn in fields.
 * requestPermissions must succeed before a single Baidu location fix runs. The fix is written into
 * the hosting activity, so context is cast to BaseActivity and CreateNewLeaseOrderActivity.
 */
package com.quadatro.user.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quadatro.user.entity.AgreementEntity;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.InsuranceEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.UrgentPersonEntity;
import com.quadatro.user.module.order.CreateNewLeaseOrderActivity;
import com.quadatro.user.module.user.AppendBankCardActivity;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class CreateNewLeaseOrderPresenter extends BasePresenter {

    /**
     * Set by storeAgreementUrl early in the download chain and read later by savePdf; the operator
     * order guarantees the write comes first.
     */
    private String agreementUrl;
    private String fileName;
    /**
     * Raw downloaded file written by savePdf; the subscriber's onNext reads it back instead of
     * reading the already-consumed stream.
     */
    private File pdfFile;
    /**
     * Filled only on the status-4 path of createOrder; stays null for the other statuses.
     */
    public String orderSn;
    /**
     * Replaced on each startLocation call, which first stops any previous client so that two
     * clients never run at once.
     */
    private LocationClient locationClient;
    private String orderId;

    public CreateNewLeaseOrderPresenter(Context context, BaseView view) {
        super(context, view);
    }


    /**
     * 获取保险
     */
    public void loadInsurance(String money) {
        addSubscription(ApiModel.getInstance().getInsuranceByType(money)
                .doOnSubscribe(this::showInsuranceLoading)
                .doAfterTerminate(this::hideInsuranceLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext((InsuranceEntity) o);
                        InsuranceEntity data = (InsuranceEntity) o;
                        // When the response has no data payload, the view is never told a price.
                        if (data.getData() != null) {
                            ((CreateNewLeaseOrderView) view).showInsurancePrice(data.getData().getPrice());
                        }
                    }
                }));
    }

    private void showInsuranceLoading() {
        showLoading(context);
    }

    private void hideInsuranceLoading() {
        hideLoading();
    }

    /**
     * 获取验证码
     */
    public void requestVerifyCode(Button bt, String phone) {

        // The user-status call stands in for sending the code. On success the button is disabled
        // and the countdown re-enables it when it ends, so a failed request leaves the button
        // usable.
        addSubscription(ApiModel.getInstance().getUserStatus(phone)
                .doOnSubscribe(CreateNewLeaseOrderPresenter.this::showVerifyCodeLoading)
                .doAfterTerminate(CreateNewLeaseOrderPresenter.this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        NomalEntity entity = (NomalEntity) o;
                        super.onNext(entity);
                        bt.setEnabled(false);
                        ToastUtils.showToast("验证码发送成功");

                        startCountdown(bt, 60);
                    }
                }));
    }

    private void showVerifyCodeLoading() {
        showLoading(context);
    }

    /**
     * 60s 倒计时
     *
     * @param second 60
     */
    public void startCountdown(Button bt, final int second) {


        // interval(0, 1s) emits 0, 1, 2 and so on, map turns each tick into second minus tick, and
        // take(second + 1) stops after reaching zero. For second = 60 the button shows 60 down to
        // 0 over 61 ticks, then onCompleted restores it.
        addSubscription(Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(time -> second - time.intValue())
                .take(second + 1).subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        bt.setText("重新获取（" + o + "s）");
                    }

                    @Override
                    public void onCompleted() {
                        bt.setEnabled(true);
                        bt.setText("获取验证码");
                    }

                    @Override
                    public void onError(Throwable e) {

                        // An error restores the button exactly as completion does, so it is never
                        // left disabled.
                        bt.setEnabled(true);
                        bt.setText("获取验证码");

                    }
                }));
    }

    public void downloadAgreement(String token, String int_pay, String money, String month_number) {
        // Operator order matters here. storeAgreementUrl must run before savePdf, which needs
        // agreementUrl. savePdf (doOnNext) runs before the subscriber's onNext, so pdfFile exists
        // when onNext reads it. doOnSubscribe still fires when the chain is subscribed, even
        // though it sits after map.
        addSubscription(ApiModel.getInstance().getAgreement(token, int_pay, money, month_number)

                .doOnNext(CreateNewLeaseOrderPresenter.this::storeAgreementUrl)
                .flatMap(CreateNewLeaseOrderPresenter::fetchAgreementStream)
                .map(ResponseBody::byteStream)
                .doOnSubscribe(CreateNewLeaseOrderPresenter.this::showPdfLoading)
                .doAfterTerminate(CreateNewLeaseOrderPresenter.this::hideLoading)
                .doOnNext(CreateNewLeaseOrderPresenter.this::savePdf)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        InputStream iStream = (InputStream) o;
                        super.onNext(iStream);
                        try {
                            // The downloaded file is treated as gzip. It is read whole into
                            // memory, decompressed, and saved as narada.pdf in the gzFile cache
                            // directory. Any failure is routed into this subscriber's onError.
                            byte[] data = CommUtil.getInstance().readFileToBytes(pdfFile);
                            byte[] unzip = CommUtil.getInstance().gunzip(data);
                            File cacheFile = CommUtil.getInstance().saveBytesToFile(context.getApplicationContext(), unzip, "gzFile", "narada.pdf");
                            ((CreateNewLeaseOrderView) view).showAgreementPdf(cacheFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    // Only this error text leads to the bind-card dialog. Other errors are
                    // passed to super.
                    @Override
                    public void onError(Throwable e) {
                        if (e.getMessage() != null && e.getMessage().contains("开户信息不存在")) {
                            showBindCardDialog();
                        } else {
                            super.onError(e);
                        }
                    }
                }));
    }


    private void storeAgreementUrl(AgreementEntity agreementEntity) {
        // Throws if getData() is null, which ends the chain in onError.
        agreementUrl = agreementEntity.getData().getUrl();
    }

    private static Observable<ResponseBody> fetchAgreementStream(AgreementEntity agreementEntity) {
        return ApiModel.getInstance().downloadFile(agreementEntity.getData().getUrl());
    }

    private void showPdfLoading() {
        showLoading(context);
    }

    private void savePdf(InputStream iStream) {
        int index = agreementUrl.lastIndexOf("/");

        fileName = agreementUrl.substring(index + 1, agreementUrl.length());

        // Placed in the same gzFile cache directory that later receives the unzipped narada.pdf.
        pdfFile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"), fileName);
        try {
            // Copy failures are logged and rethrown, so the chain ends in onError.
            CommUtil.getInstance().copyStreamToFile(iStream, pdfFile);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }


    /**
     * 提交银行卡信息
     */
    public void submitBankInfo(String token, String order_sn, String pend) {
        // On success the view is only told that the submission happened; the response contents are
        // not passed on.
        addSubscription(ApiModel.getInstance()
                .uploadData(token, order_sn, pend)
                .doOnSubscribe(this::showBankLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        NomalEntity nomalEntity = (NomalEntity) o;
                        super.onNext(nomalEntity);
                        ((CreateNewLeaseOrderView) view).onBankInfoSubmitted();

                    }
                }));
    }

    private void showBankLoading() {
        showLoading(context);
    }

    //获取紧急联系人
    public void loadUrgentPerson(String token) {
        addSubscription(ApiModel
                .getInstance()
                .getUrgentPerson(token)
                .doOnSubscribe(this::showUrgentPersonLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        // The entity is handed to the view unchanged, with no null check on its
                        // data.
                        super.onNext((UrgentPersonEntity) o);
                        ((CreateNewLeaseOrderView) view).showUrgentPerson((UrgentPersonEntity) o);
                    }
                }));
    }

    private void showUrgentPersonLoading() {
        showLoading(context);
    }


    /**
     * 提交订单
     */
    public void createOrder(String token, String int_pay, String month_number, String isRenewOrder, String oud_order_sn, String goods_id, String products_id, String isFirst,
                            String color, String idcode, String status, String credit_insurance, String urgentPerson_name, String urgentPerson_relation, String urgentPerson_mobile, String
                                    coop_type) {

        // status must be a decimal integer; otherwise parseInt throws NumberFormatException before
        // any request is made. For example, "7" sets isNormal and selects the createBfxyzOrder
        // branch, "4" selects the last branch, and any other number such as "2" takes the first
        // branch.
        boolean isNormal = Integer.parseInt(status) == 4 || Integer.parseInt(status) == 7;

        if (!isNormal) {
            // Non-4/7 statuses send the caller's status and coop_type as given.
            addSubscription(ApiModel.getInstance().createOrder(token, int_pay, month_number, isRenewOrder, oud_order_sn, goods_id, products_id, isFirst, color, idcode, status, credit_insurance, urgentPerson_name, urgentPerson_relation, urgentPerson_mobile, coop_type)
                    .doOnSubscribe(this::showOrderLoading)
                    .doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            CreateOrderEntity entity = (CreateOrderEntity) o;
                            super.onNext(entity);
                            ((CreateNewLeaseOrderView) view).showOrderCreated(entity);
                        }
                    }));
        } else if (Integer.parseInt(status) == 7) {
            // Status 7 uses a separate endpoint and replaces both status and coop_type with "1",
            // ignoring the caller's values.
            addSubscription(ApiModel
                    .getInstance()
                    .createBfxyzOrder(token,
                            int_pay,
                            month_number,
                            isRenewOrder,
                            oud_order_sn,
                            goods_id,
                            products_id,
                            isFirst,
                            color, idcode,
                            "1",
                            credit_insurance,
                            urgentPerson_name,
                            urgentPerson_relation,
                            urgentPerson_mobile,
                            "1")
                    .doOnSubscribe(this::showRenewOrderLoading)
                    .doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            CreateOrderEntity entity = (CreateOrderEntity) o;
                            super.onNext(entity);
                            ((CreateNewLeaseOrderView) view).showOrderCreated(entity);
                        }
                    }));
        } else if (Integer.parseInt(status) == 4) {
            // When reached, this condition is always true, since isNormal holds and status is not
            // 7. It sends the same request as the first branch but also stores the order id and sn
            // through saveOrderInfo.
            addSubscription(ApiModel.getInstance().createOrder(token, int_pay, month_number, isRenewOrder, oud_order_sn, goods_id, products_id, isFirst, color, idcode, status, credit_insurance, urgentPerson_name, urgentPerson_relation, urgentPerson_mobile, coop_type)

                    .doOnNext(this::saveOrderInfo)
                    .doOnSubscribe(this::showNewOrderLoading)
                    .doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            CreateOrderEntity entity = (CreateOrderEntity) o;
                            super.onNext(entity);
                            ((CreateNewLeaseOrderView) view).showOrderCreated(entity);
                        }
                    }));
        }
    }

    private void showOrderLoading() {
        showLoading(context);
    }

    private void showRenewOrderLoading() {
        showLoading(context);
    }

    private void saveOrderInfo(CreateOrderEntity entity) {
        // order_id is turned into a String, whatever its numeric type.
        orderId = String.valueOf(entity.getData().getOrder_id());
        orderSn = entity.getData().getOrder_sn();
    }

    private void showNewOrderLoading() {
        showLoading(context);
    }

    /**
     * Request code 100 links this request to the rationale and result callbacks below; results
     * with other codes fall through the switch and are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void requestPermissions() {
        //请求权限
        AndPermission.with(context)
                .requestCode(100)
                .permission(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }


    /**
     * Initialized when the presenter is constructed, so the listener is ready before
     * requestPermissions is first called.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> showPermissionRationale(requestCode, rationale);

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 100:
                    // A location fix is started only after all five permissions are granted.
                    startLocation();

                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 100:

                    // 是否有不再提示并拒绝的权限。
                    if (AndPermission.hasAlwaysDeniedPermission((BaseActivity) context, deniedPermissions)) {
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };

    private void startLocation() {

        if (locationClient != null) {
            locationClient.stop();
        }
        //声明LocationClient类
        locationClient = new LocationClient(context.getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(new MyLocationListener());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度


        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标


        option.setScanSpan(0);
        //设置为0，则代表单次定位，即仅定位一次


        option.setIsNeedAddress(true);


        // Beyond the commented options, the fix also asks for an address, a location description
        // and a POI list, uses GPS, and refuses simulated GPS.
        option.setOpenGps(true);


        option.setLocationNotify(false);


        option.setIsNeedLocationDescribe(true);


        option.setIsNeedLocationPoiList(true);


        option.setIgnoreKillProcess(true);


        option.SetIgnoreCacheException(false);


        option.setEnableSimulateGps(false);
        // The options must be set before start(); start begins the single fix that
        // MyLocationListener receives.
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void showPermissionRationale(int requestCode, Rationale rationale) {

        // Shown after an earlier denial. Confirm resumes the pending permission request and cancel
        // abandons it, and both buttons dismiss the dialog first.
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 50 px of horizontal inset around the dialog content.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();


        TextView title = inflate.findViewById(R.id.dialog_title);
        TextView content = inflate.findViewById(R.id.dialog_content);
        TextView cancle = inflate.findViewById(R.id.cancle);
        TextView confirm = inflate.findViewById(R.id.confirm);

        title.setText("友情提示");
        content.setText("您已拒绝过获取手机信息/定位/读写存储权限，没有这些权限无法精确获取您的位置信息");
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(view -> {
            dialog.dismiss();
            rationale.cancel();
        });
        confirm.setOnClickListener(view -> {
            dialog.dismiss();
            rationale.resume();

        });
    }

    /**
     * Reuses the permission layout as a notice that cannot be dismissed. The two-button row is
     * hidden and the update view becomes the only button, which just closes the dialog.
     */
    public void showAlert(String text) {

        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        TextView title = inflate.findViewById(R.id.dialog_title);
        TextView content = inflate.findViewById(R.id.dialog_content);
        content.setGravity(Gravity.CENTER);
        inflate.findViewById(R.id.btu_layout).setVisibility(View.GONE);
        TextView confirm = inflate.findViewById(R.id.update);
        confirm.setVisibility(View.VISIBLE);
        title.setText("友情提示");
        content.setText(text);

        confirm.setText("我知道了");
        confirm.setOnClickListener(view -> {
            dialog.dismiss();


        });
    }


    //定位的回调监听
    public class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation bdLocation) {


            // Null results are ignored and the client keeps running. The first non-null fix is
            // stored on the activity and reported to the view on the UI thread, then the client is
            // stopped so no further callbacks arrive.
            if (bdLocation != null) {
                ((BaseActivity) context).runOnUiThread(() -> {
                    ((CreateNewLeaseOrderActivity) context).location = bdLocation;
                    ((CreateNewLeaseOrderView) view).onLocationUpdated();

                });
                locationClient.stop();
            }


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


    private void showBindCardDialog() {
        // Opened from downloadAgreement's onError when the account error appears. The user cannot
        // dismiss it by tapping outside or with back; only the cancel or bind button closes it.
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        TextView title = inflate.findViewById(R.id.dialog_title);
        TextView content = inflate.findViewById(R.id.dialog_content);
        TextView cancle = inflate.findViewById(R.id.cancle);
        TextView confirm = inflate.findViewById(R.id.confirm);
        confirm.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        cancle.setText("取消");
        confirm.setText("去绑卡");
        content.setGravity(Gravity.CENTER);
        title.setText("友情提示");
        content.setText("绑定银行卡后方可查看完整信息");
        cancle.setOnClickListener(v -> dialog.dismiss());
        // The bind button closes the dialog and opens the bank-card screen.
        confirm.setOnClickListener(v -> goToBindBankCard(dialog, v));
    }

    /**
     * 去绑定银行卡
     */
    private void goToBindBankCard(Dialog dialog, View v) {
        dialog.dismiss();
        // The stored "openName" value, or an empty string if none is stored, is passed as the
        // prefilled name, with hasBankCard set to false.
        String bank_name = MyApplication.sharedPreferences.getString("openName", "");
        Intent intent;
        intent = new Intent(context, AppendBankCardActivity.class);
        intent.putExtra("name", bank_name);
        intent.putExtra("hasBankCard", false);

        context.startActivity(intent);
    }


}
