/*
 * Drives the order detail screen. It loads order, end-lease, insurance price and business data;
 * downloads agreement, contract, protocol and plain PDF files into a cache location; and requests
 * permissions before taking a one-shot location fix. Network work runs as RxJava chains that show
 * a loading indicator on subscribe, hide it after termination and are registered through
 * addSubscription. The three document downloads share agreementUrl, agreementFile and fileName:
 * one step stores the URL, a later step writes the stream to a file named from it, and the
 * subscriber reads agreementFile, so these fields hold whichever download wrote last. The context
 * must be a BaseActivity, and an OrderInfosActivity for location.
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
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadatro.user.R;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AgreementEntity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.InsuranceEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.utils.CommUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;

public class OrderInfosPresenter extends BasePresenter {
    /**
     * Stays true until the first successful order load, so the insurance and business request is
     * made once per presenter; a failed load leaves it true for the next attempt.
     */
    private boolean firstLoad = true;
    /**
     * Written by the save-URL step of each document download and read by the matching save-file
     * step to derive the file name.
     */
    private String agreementUrl;
    private LocationClient locationClient;
    /**
     * File written by the latest downloadPdf call.
     */
    private File downloadedFile;
    /**
     * File written by the latest agreement, contract or protocol download; the subscribers read it
     * after the save step has run.
     */
    private File agreementFile;
    private String fileName;
    private RationaleListener rationaleListener;
    private PermissionListener permissionListener;

    public OrderInfosPresenter(Context context, BaseView view) {
        super(context, view);
        // AndPermission calls this when a rationale is due, and the custom dialog then decides
        // whether the request resumes or is cancelled.
        rationaleListener = (requestCode, rationale) -> showPermissionRationale(requestCode, rationale);
        permissionListener = new PermissionListener() {

            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // 权限申请成功回调。
                // 这里的requestCode就是申请时设置的requestCode。
                // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
                if (requestCode == 100) {
                    // Request code 100 is the one set in requestStoragePermission, so only that
                    // grant starts a location fix.
                    startLocation();
                }

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // 权限申请失败回调。
                if (requestCode == 100) {

                    // 是否有不再提示并拒绝的权限。
                    if (AndPermission.hasAlwaysDeniedPermission((BaseActivity) context, deniedPermissions)) {
                        // Permanently denied permissions can only be re-enabled in system
                        // settings, which is why this message differs from the one in the else
                        // branch.
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    public void loadOrderInfos(String token, String orderId) {
        Subscription subscription = ApiModel.getInstance().getOrderInfos(token, orderId)
                .doOnSubscribe(this::showOrderInfosLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleOrderInfos((OrderInfosEntity) o);
                    }

                    public void handleOrderInfos(OrderInfosEntity orderInfosEntity) {
                        super.onNext(orderInfosEntity);
                        ((OrderInfosView) view).showOrderInfos(orderInfosEntity);

                        // The flag is cleared before the follow-up request starts. The ids come
                        // from the first loaded order, with business_id and product_id passed
                        // positionally.
                        if (firstLoad) {
                            firstLoad = false;
                            // 请求保险信息和商家信息
                            loadInsuranceAndBizInfo(
                                    token,
                                    // 商家id
                                    String.valueOf(orderInfosEntity.getData().getOrderInfo().getBusiness_id()),
                                    // 订单要使用保险的类型
                                    String.valueOf(orderInfosEntity.getData().getOrderInfo().getProduct_id()));
                        }
                    }

                    // Besides HttpFunc's own error handling, the view is told directly to hide its
                    // loading indicator.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((OrderInfosView) view).hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    private void showOrderInfosLoading() {
        showLoading(context);
    }

    public void loadEndLeaseInfos(String token, String orderId) {
        Subscription subscription =
                ApiModel.getInstance().getEndLeaseInfo(token, orderId)
                        .doOnSubscribe(this::showEndLeaseInfosLoading)
                        .doAfterTerminate(this::hideLoading)
                        .subscribe(new HttpFunc(context) {
                            @Override
                            public void onNext(Object o) {
                                handleEndLeaseInfos((EndLeaseInfoEntity) o);
                            }

                            public void handleEndLeaseInfos(EndLeaseInfoEntity object) {
                                super.onNext(object);
                                // A null data field leaves the view untouched.
                                if (object.getData() != null) {
                                    ((OrderInfosView) view).showEndLeaseInfo(object.getData());
                                }
                            }
                        });
        addSubscription(subscription);
    }

    private void showEndLeaseInfosLoading() {
        showLoading(context);
    }

    /**
     * Asks for the agreement of the given product type, downloads the file at the returned URL and
     * writes it to the cache. It then gunzips that file into narada.pdf and shows the result.
     * saveAgreementUrl has to run before saveAgreementFile, which reads the stored URL.
     */
    public void downloadAgreement(String token, String orderId, String productType) {
        Subscription subscription =
                ApiModel.getInstance().getAgreementByType(token, orderId, productType)
                        .doOnNext(agreementEntity -> {
                            // This must come before the file step, which splits agreementUrl to
                            // name the saved file.
                            saveAgreementUrl(agreementEntity);
                        })
                        .flatMap(OrderInfosPresenter::requestAgreementFile)
                        .map(ResponseBody::byteStream)
                        .doOnSubscribe(this::showAgreementLoading)
                        .doAfterTerminate(this::hideLoading)
                        .doOnNext(stream -> {
                            // The stream is written to agreementFile before the subscriber sees
                            // it; a failed write throws inside doOnNext, and RxJava routes that to
                            // onError.
                            saveAgreementFile(stream);
                        })
                        .subscribe(new HttpFunc(context) {
                            @Override
                            public void onNext(Object o) {
                                handleAgreementStream((InputStream) o);
                            }

                            public void handleAgreementStream(InputStream inputStream) {
                                super.onNext(inputStream);
                                try {
                                    // The saved download is read back as gzip data, inflated and
                                    // written under the fixed name narada.pdf, so every agreement
                                    // download uses the same output name.
                                    byte[] bytes = CommUtil.getInstance().readFileToBytes(agreementFile);
                                    byte[] unzip = CommUtil.getInstance().gunzip(bytes);
                                    File pdfFile = CommUtil.getInstance()
                                            .saveBytesToFile(context.getApplicationContext(), unzip, "gzFile", "narada.pdf");
                                    ((OrderInfosView) view).showFile(pdfFile);
                                } catch (Exception e) {
                                    // Any failure while reading, inflating or saving only prints
                                    // and shows a toast; the view receives no file.
                                    e.printStackTrace();
                                    Toast.makeText(context, "文件打开失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
        addSubscription(subscription);
    }

    private void saveAgreementUrl(AgreementEntity agreementEntity) {
        agreementUrl = agreementEntity.getData().getUrl();
    }

    private static Observable<ResponseBody> requestAgreementFile(AgreementEntity agreementEntity) {
        return ApiModel.getInstance().downloadFile(agreementEntity.getData().getUrl());
    }

    private void showAgreementLoading() {
        showLoading(context);
    }

    private void saveAgreementFile(InputStream stream) {
        // For example, a URL ending in x/docs/a.gz gives the index of the last slash and a
        // fileName of a.gz. A URL with no slash gives -1, so the whole URL becomes the name.
        int index = agreementUrl.lastIndexOf("/");
        fileName = agreementUrl.substring(index + 1, agreementUrl.length());

        agreementFile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"), fileName);
        try {
            CommUtil.getInstance().copyStreamToFile(stream, agreementFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing turns a failed write into onError for the chain, so the subscriber is
            // never handed a stream whose file was not written.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same chain as downloadAgreement, but the URL comes from getOrderAgreement and the saved file
     * is shown as downloaded, without being unzipped.
     */
    public void downloadContract(String token, String orderId) {
        Subscription subscription =
                ApiModel.getInstance().getOrderAgreement(token, orderId)
                        .doOnNext(agreementEntity -> {
                            // This must run before saveContractFile, which reads agreementUrl.
                            saveContractUrl(agreementEntity);
                        })
                        .flatMap(OrderInfosPresenter::requestContractFile)
                        .map(ResponseBody::byteStream)
                        .doOnSubscribe(this::showContractLoading)
                        .doAfterTerminate(this::hideLoading)
                        .doOnNext(stream -> {
                            saveContractFile(stream);
                        })
                        .subscribe(new HttpFunc(context) {
                            @Override
                            public void onNext(Object o) {
                                handleContractStream((InputStream) o);
                            }

                            public void handleContractStream(InputStream inputStream) {
                                super.onNext(inputStream);
                                ((OrderInfosView) view).showFile(agreementFile);
                            }
                        });
        addSubscription(subscription);
    }

    private void saveContractUrl(AgreementEntity agreementEntity) {
        agreementUrl = agreementEntity.getData().getUrl();
    }

    private static Observable<ResponseBody> requestContractFile(AgreementEntity agreementEntity) {
        return ApiModel.getInstance().downloadFile(agreementEntity.getData().getUrl());
    }

    private void showContractLoading() {
        showLoading(context);
    }

    /**
     * Same naming and writing rule as saveAgreementFile, and it writes the same shared fields.
     */
    private void saveContractFile(InputStream stream) {
        int index = agreementUrl.lastIndexOf("/");
        fileName = agreementUrl.substring(index + 1, agreementUrl.length());

        agreementFile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"), fileName);
        try {
            CommUtil.getInstance().copyStreamToFile(stream, agreementFile);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Same shape as downloadContract, with the URL from getAgreementByOrder; the saved file is
     * shown without being unzipped.
     */
    public void downloadProtocol(String token, String orderId) {
        Subscription subscription =
                ApiModel.getInstance().getAgreementByOrder(token, orderId)
                        .doOnNext(agreementEntity -> {
                            // This must run before saveProtocolFile, which reads agreementUrl.
                            saveProtocolUrl(agreementEntity);
                        })
                        .flatMap(OrderInfosPresenter::requestProtocolFile)
                        .map(ResponseBody::byteStream)
                        .doOnSubscribe(this::showProtocolLoading)
                        .doAfterTerminate(this::hideLoading)
                        .doOnNext(stream -> {
                            saveProtocolFile(stream);
                        })
                        .subscribe(new HttpFunc(context) {
                            @Override
                            public void onNext(Object o) {
                                handleProtocolStream((InputStream) o);
                            }

                            public void handleProtocolStream(InputStream inputStream) {
                                super.onNext(inputStream);
                                ((OrderInfosView) view).showFile(agreementFile);
                            }
                        });
        addSubscription(subscription);
    }

    private void saveProtocolUrl(AgreementEntity agreementEntity) {
        agreementUrl = agreementEntity.getData().getUrl();
    }

    private static Observable<ResponseBody> requestProtocolFile(AgreementEntity agreementEntity) {
        return ApiModel.getInstance().downloadFile(agreementEntity.getData().getUrl());
    }

    private void showProtocolLoading() {
        showLoading(context);
    }

    private void saveProtocolFile(InputStream stream) {
        int index = agreementUrl.lastIndexOf("/");
        fileName = agreementUrl.substring(index + 1, agreementUrl.length());

        agreementFile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"), fileName);
        try {
            CommUtil.getInstance().copyStreamToFile(stream, agreementFile);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 加载保险定制化信息与商家信息
     *
     * @param token token
     */
    private void loadInsuranceAndBizInfo(String token, String orderId, String productType) {
        // merge subscribes to both requests at once and emits each result as it arrives, in either
        // order, so onNext tells them apart by type. If either request fails, the merged stream
        // ends with onError.
        Subscription subscription = Observable.merge(
                ApiModel.getInstance().getInsuranceByType(productType),
                ApiModel.getInstance().getBizInformation(token, orderId))
                .doOnSubscribe(this::showInsuranceLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc<Object>(context) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // An insurance result without data leaves the shown price unchanged.
                        if (o instanceof InsuranceEntity) {
                            InsuranceEntity insuranceEntity = (InsuranceEntity) o;
                            if (insuranceEntity.getData() != null) {
                                ((OrderInfosView) view).showPrice(insuranceEntity.getData().getPrice());
                            }
                        } else if (o instanceof BizInformationEntity) {
                            ((OrderInfosView) view).showBizInformation((BizInformationEntity) o);
                        }
                    }
                });
        addSubscription(subscription);
    }

    private void showInsuranceLoading() {
        showLoading(context);
    }

    /**
     * 变更为普通订单并刷新订单详情
     *
     * @param token   token
     * @param orderId orderId
     */
    public void loadNomalOrderInfos(String token, String orderId) {
        // The refresh starts only after cancelOrderRecord emits. A failure there skips the refresh
        // and goes straight to onError.
        Subscription subscription =
                // 变更为普通订单
                ApiModel.getInstance().cancelOrderRecord(token, orderId)
                        // 刷新数据
                        .flatMap(isNormalOrder -> {
                            return requestNomalOrderInfos(token, orderId, isNormalOrder);
                        })
                        .doOnSubscribe(this::showNomalLoading)
                        .doAfterTerminate(this::hideLoading)
                        .subscribe(new HttpFunc(context) {
                            @Override
                            public void onNext(Object o) {
                                handleNomalOrderInfos((OrderInfosEntity) o);
                            }

                            public void handleNomalOrderInfos(OrderInfosEntity orderInfos) {
                                super.onNext(orderInfos);
                                ((OrderInfosView) view).showOrderInfos(orderInfos);
                            }
                        });
        addSubscription(subscription);
    }

    private static Observable requestNomalOrderInfos(String token, String orderId, NomalEntity nomalEntity) {
        return ApiModel.getInstance().getOrderInfos(token, orderId);
    }

    private void showNomalLoading() {
        showLoading(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission() {
        // Request code 100 ties this request to the checks in permissionListener, where a grant
        // starts a location fix.
        AndPermission.with(context)
                // 这里的100就是requestCode，返回的时候用于匹配结果。
                .requestCode(100)
                // 把你要申请的权限填进数组，可以填多个。
                .permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // 设置权限申请失败时的提示对话框。
                .rationale(rationaleListener)
                // 设置权限申请的监听。
                .callback(permissionListener)
                // 开始申请。
                .start();
    }

    private void startLocation() {

        // Any previous client is stopped before being replaced, so at most one client from this
        // presenter is running.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix; the listener also stops and drops the client
        // after the first non-null result.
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

    private void showPermissionRationale(int requestCode, Rationale rationale) {
        // A custom dialog replaces AndPermission's default rationale, and the user's choice goes
        // back through rationale.resume or rationale.cancel.
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 50 pixels of padding on each side keep the full-width content away from the screen
        // edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        dialogTitle.setText("友情提示");
        dialogContent.setText("您已拒绝过获取手机信息/定位/读写存储权限，没有这些权限无法精确获取您的位置信息");
        cancle.setText("取消");
        confirm.setText("去授权");

        cancle.setOnClickListener((v) -> {
            onRationaleCancel(dialog, rationale, v);
        });
        confirm.setOnClickListener((v) -> {
            onRationaleConfirm(dialog, rationale, v);
        });
    }

    /**
     * Dismisses the dialog, then tells AndPermission to abandon the request.
     */
    private static void onRationaleCancel(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.cancel();
    }

    /**
     * Dismisses the dialog, then lets AndPermission continue the request.
     */
    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.resume();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The view update is posted to the UI thread through the activity. The client is then
            // stopped and cleared, so the next startLocation builds a fresh one.
            if (bdLocation != null) {
                ((BaseActivity) context).runOnUiThread(() -> MyLocationListener.this.updateLocation(bdLocation));
                locationClient.stop();
                locationClient = null;
            }
        }

        /**
         * The fix is stored on OrderInfosActivity before the view is notified, so
         * onLocationReceived can read it from there.
         */
        private void updateLocation(BDLocation bdLocation) {
            ((OrderInfosActivity) context).location = bdLocation;
            ((OrderInfosView) view).onLocationReceived();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Downloads straight from url and shows the file without unzipping. The name is taken from the
     * last path segment, as in saveAgreementFile.
     */
    public void downloadPdf(final String url) {
        Subscription subscription = ApiModel.getInstance().downloadFile(url)
                .map(ResponseBody::byteStream)
                .doOnSubscribe(this::showDownloadLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleDownloadStream((InputStream) o);
                    }

                    public void handleDownloadStream(InputStream inputStream) {
                        super.onNext(inputStream);
                        int index = url.lastIndexOf("/");
                        String fileName = url.substring(index + 1, url.length());
                        downloadedFile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"), fileName);

                        try {
                            // A failed copy shows a toast, and the view is not given the file.
                            CommUtil.getInstance().copyStreamToFile(inputStream, downloadedFile);
                            ((OrderInfosView) view).showFile(downloadedFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addSubscription(subscription);
    }

    private void showDownloadLoading() {
        showLoading(context);
    }

    /**
     * Reads the label resource from this app's package info. It returns null on any failure, for
     * example when the label is a literal string and labelRes is 0, which makes getString throw.
     */
    public String getAppName(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
