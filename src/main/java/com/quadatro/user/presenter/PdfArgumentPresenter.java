/*
 * Downloads an agreement PDF and hands the saved File to the view. The chain requests the
 * agreement record, keeps its URL in pdfUrl, downloads that URL as a byte stream, copies the
 * stream into a cache-directory file recorded in pdfFile, and finally passes pdfFile to a
 * LeaseNewArgumentView. The fields carry state between chain steps, so storeUrl must run before
 * saveStreamToFile.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AgreementEntity;
import com.quadatro.user.utils.CommUtil;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

public class PdfArgumentPresenter extends BasePresenter {
    private String pdfUrl;
    private File pdfFile;

    public PdfArgumentPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void downloadAgreement(String activity_id, String shop_id, String order_no, String phone, String identity_number) {
        Subscription subscription = ApiModel.getInstance()
                .getActivityAgreement(activity_id, shop_id, order_no, phone, identity_number)
                .doOnNext(entity -> {
                    storeUrl(entity);
                })
                .flatMap(entity -> {
                    return fetchAgreementStream(entity);
                })
                .map(ResponseBody::byteStream)
                .doOnSubscribe(() -> onDownloadStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .doOnNext(stream -> {
                    saveStreamToFile(stream);
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        // The view is cast to LeaseNewArgumentView and receives the file written
                        // by saveStreamToFile in the preceding doOnNext.
                        InputStream inputStream = (InputStream) o;
                        super.onNext(inputStream);
                        ((LeaseNewArgumentView) view).showDownloadedFile(pdfFile);
                    }
                });
        addSubscription(subscription);
    }

    private void storeUrl(AgreementEntity entity) {
        pdfUrl = entity.getData().getUrl();
    }

    /**
     * Reads the URL from the entity rather than from pdfUrl; both hold the same value at this
     * point.
     */
    private static Observable<ResponseBody> fetchAgreementStream(AgreementEntity entity) {
        return ApiModel.getInstance().downloadFile(entity.getData().getUrl());
    }

    private void onDownloadStart() {
        showLoading(context);
    }

    private void saveStreamToFile(InputStream inputStream) {
        // The file name is the text after the last slash: for a URL ending in /files/lease.pdf it
        // is lease.pdf, and a URL with no slash is used whole because lastIndexOf gives -1.
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1, pdfUrl.length());
        pdfFile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"), fileName);
        try {
            CommUtil.getInstance().copyStreamToFile(inputStream, pdfFile);
        } catch (Exception e) {
            // A failed copy is passed on as an error, so the view is not handed the file.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
