/*
 * Fetches agreement URLs and downloads agreement documents into the app cache, then hands the URL
 * or the saved File to a ReadFragmentView. Each download chain requests agreement metadata, stores
 * its URL in a field, downloads that URL as a byte stream, copies the stream into a cache file
 * named after the URL's last path segment, and finally reports that file. Both download flows
 * share the url and downloadfile fields, so those fields hold whatever the latest response wrote.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AgreementEntity;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.utils.CommUtil;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Action0;

public class ReadFragmentPresenter extends BasePresenter{

    /**
     * Set from the metadata response before the download runs, and read when the saved file is
     * named.
     */
    private String url;
    /**
     * Assigned by the save step just before the subscriber's onNext reads it to show the file.
     */
    private File downloadfile;

    public ReadFragmentPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Calls showUrl only when the response carries data; a response without data produces no view
     * callback.
     */
    public void loadAgreementUrl(String userId, String product_id,String token){

        addSubscription(ApiModel.getInstance()
            .getArgument(userId,product_id,token)
            .doOnSubscribe((Action0) this::showLoading)
            .doAfterTerminate(this::hideLoading)
            .subscribe(new HttpFunc(context) {
                @Override
                public void onNext(Object t) {
                    showArgumentUrl((ArgumentEntity) t);
                }

                public void showArgumentUrl(ArgumentEntity entity) {
                    super.onNext(entity);
                    if(entity.getData()!=null) {
                        ((ReadFragmentView) view).showUrl(entity.getData().getUrl());
                    }
                }
            }));

    }

    private void showLoading() {
        showLoading(context);
    }

    /**
     * Operator order matters here. The first doOnNext stores the URL before flatMap starts the
     * download, and the save doOnNext runs before the subscriber, so downloadfile is already set
     * when showFile reads it. If the stream copy fails, the failure becomes an error event and
     * showFile is skipped.
     */
    public void downloadAgreement(String userId, String product_id,String product_type,String token,String milliseconds){
        addSubscription(ApiModel.getInstance()
                .getActivityAgreement(userId, product_id, product_type, token,milliseconds)
                .doOnNext(entity -> storeContractUrl(entity))
                .flatMap(entity -> { return fetchContractStream(entity); })
                .map(ResponseBody::byteStream)
                .doOnSubscribe((Action0) this::showDownloadLoading)
                .doAfterTerminate(this::hideLoading)
                .doOnNext(stream -> saveAgreementFile(stream))
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        showDownloadedFile((InputStream)t);
                    }

                    public void showDownloadedFile(InputStream stream) {
                        super.onNext(stream);
                        ((ReadFragmentView) view).showFile(downloadfile);
                    }
                }));

    }

    private void storeContractUrl(AgreementEntity entity) {
        this.url = entity.getData().getUrl();
    }

    /**
     * Static because it needs only the URL from the entity; downstream, its ResponseBody is mapped
     * to a raw byte stream.
     */
    private static Observable<ResponseBody> fetchContractStream(AgreementEntity entity) {
        return ApiModel.getInstance().downloadFile(entity.getData().getUrl());
    }

    private void showDownloadLoading() {
        showLoading(context);
    }

    private void saveAgreementFile(InputStream stream) {
        // Keeps the text after the last slash, so a URL ending in docs/a.pdf gives a.pdf; a URL
        // with no slash makes lastIndexOf return -1, and the whole URL is used.
        String filename = url.substring(url.lastIndexOf("/")+1,url.length());
        // The file sits in the gzFile cache directory from CommUtil, so two agreements with the
        // same final path segment map to the same path.
        downloadfile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"),filename);
        // A failed copy is logged and rethrown, so it reaches the subscriber's error
        // path.
        try {
            CommUtil.getInstance().copyStreamToFile(stream, downloadfile);
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Same chain as downloadAgreement, but it requests the agreement tied to order_id through
     * getProductAgreement; it writes the same url and downloadfile fields.
     */
    public void downloadSignedAgreement(String userId, String product_id,String product_type,String token,String milliseconds,String order_id){
        addSubscription(ApiModel.getInstance()
                .getProductAgreement(userId, product_id, product_type, token,milliseconds,order_id)
                .doOnNext(entity -> storeContractUrlForDownload(entity))
                .flatMap(entity -> { return fetchContractFile(entity); })
                .map(ResponseBody::byteStream)
                .doOnSubscribe((Action0) this::showSignedLoading)
                .doAfterTerminate(this::hideLoading)
                .doOnNext(stream -> saveSignedAgreementFile(stream))
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        showSignedFile((InputStream)t);
                    }

                    public void showSignedFile(InputStream stream) {
                        super.onNext(stream);
                        ((ReadFragmentView) view).showFile(downloadfile);
                    }
                }));

    }

    private void storeContractUrlForDownload(AgreementEntity entity) {
        this.url = entity.getData().getUrl();
    }

    private static Observable<ResponseBody> fetchContractFile(AgreementEntity entity) {
        return ApiModel.getInstance().downloadFile(entity.getData().getUrl());
    }

    private void showSignedLoading() {
        showLoading(context);
    }

    private void saveSignedAgreementFile(InputStream stream) {
        String filename = url.substring(url.lastIndexOf("/")+1,url.length());
        downloadfile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"),filename);
        try {
            CommUtil.getInstance().copyStreamToFile(stream, downloadfile);
        }catch (Exception e){
            e.printStackTrace();
            // Rethrown as an unchecked exception because doOnNext actions cannot throw checked
            // exceptions; Rx delivers it to the subscriber as onError.
            throw new RuntimeException(e);
        }
    }
}
