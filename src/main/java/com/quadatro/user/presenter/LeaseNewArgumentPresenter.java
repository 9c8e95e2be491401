/*
 * Fetches a product agreement, downloads the PDF at its URL, and copies the response stream into
 * the cache folder gzFile under the URL's last path segment. The subscriber then rewrites those
 * bytes as narada.pdf and hands that file to LeaseNewArgumentView. The fields pdfUrl and pdfFile
 * carry state between chain steps, so saveUrl must run before saveStream, and saveStream must run
 * before the subscriber reads pdfFile.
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

public class LeaseNewArgumentPresenter extends BasePresenter {
    /**
     * Set by saveStream and read by the subscriber; it holds the cache copy named after the URL.
     */
    private File pdfFile;
    private String pdfUrl;
    private String fileName;

    public LeaseNewArgumentPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * The view given to the constructor must implement LeaseNewArgumentView, or the cast in the
     * subscriber fails.
     */
    public void requestAgreement(String str_token, String service_id, String category, String start_time, String end_time, String create_order) {
        addSubscription(ApiModel.getInstance().getProductAgreement(str_token, service_id, category, start_time, end_time, create_order)
                .doOnNext(this::saveUrl)
                .flatMap(LeaseNewArgumentPresenter::fetchPdfStream)
                .map(ResponseBody::byteStream)
                .doOnSubscribe(this::showAgreementLoading)
                .doAfterTerminate(this::hideLoading)
                .doOnNext(this::saveStream)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleStream((InputStream) o);
                    }

                    // Any exception while reading or rewriting the file is printed and swallowed,
                    // so in that case the view is never called.
                    public void handleStream(InputStream inputStream) {
                        super.onNext(inputStream);
                        try {
                            // Copy the downloaded agreement to a fixed file name for display
                            byte[] fileBytes = CommUtil.getInstance().readFileToBytes(pdfFile);
                            File file = CommUtil.getInstance().saveBytesToFile(context.getApplicationContext(), fileBytes, "gzFile", "narada.pdf");
                            ((LeaseNewArgumentView) view).showDownloadedFile(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void saveUrl(AgreementEntity agreementEntity) {
        pdfUrl = agreementEntity.getData().getUrl();
    }

    /**
     * Downloads from the URL in the agreement itself, which is the same value saveUrl stored in
     * pdfUrl.
     */
    private static Observable<ResponseBody> fetchPdfStream(AgreementEntity agreementEntity) {
        return ApiModel.getInstance().downloadFile(agreementEntity.getData().getUrl());
    }

    private void showAgreementLoading() {
        showLoading(context);
    }

    private void saveStream(InputStream inputStream) {
        // Takes the text after the last slash, so a URL ending in /docs/a.pdf gives a.pdf; with no
        // slash, lastIndexOf returns -1, the start index becomes 0 and the whole URL is used.
        fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1, pdfUrl.length());
        pdfFile = new File(CommUtil.getInstance().getCacheFile(context.getApplicationContext(), "gzFile"), fileName);
        try {
            CommUtil.getInstance().copyStreamToFile(inputStream, pdfFile);
        } catch (Exception e) {
            // A failed copy is passed on as an error, so pdfFile is not read.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
