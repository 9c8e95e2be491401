/*
 * Fetches an agreement PDF through PdfArgumentPresenter and renders it with a page counter.
 * initViews sets the title from pdfType and creates the presenter, with this activity as both
 * context and view. initData passes the ids from the intent to downloadAgreement, which later
 * calls back showDownloadedFile with the file. onDestroy unsubscribes the presenter and drops
 * pdfView, so a late callback does nothing.
 */
package com.quadatro.user.module.order;

import android.text.TextUtils;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.presenter.LeaseNewArgumentView;
import com.quadatro.user.presenter.PdfArgumentPresenter;

import java.io.File;

/**
 * 下单前查看活动协议（以租代售协议）：按商品、店铺、属性和活动取协议文件，用 PDF 显示，下方显示"页码/总页数"。
 */
public class PdfArgumentActivity extends BaseActivity implements OnPageChangeListener, LeaseNewArgumentView {
    private PDFView pdfView;
    private TextView pdfPage;
    private PdfArgumentPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_argument_layout;
    }

    @Override
    protected void initViews() {
        // pdfType 以 "sale-by-rent" 开头的是以租代售协议
        String pdfType = getIntent().getStringExtra("pdfType");
        // A null pdfType or any other prefix falls back to the generic title.
        setTitleText(pdfType != null && pdfType.startsWith("sale-by-rent") ? getString(R.string.sale_by_rent_rent) : "协议");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfPage = (TextView) findViewById(R.id.pdfPage);
        // The activity is passed twice: once as context and once as the LeaseNewArgumentView that
        // receives the file.
        presenter = new PdfArgumentPresenter(this, this);
    }

    @Override
    protected void initData() {
        // Each id that is missing or empty is sent as an empty string rather than null.
        String productId = getIntent().getStringExtra("product_id");
        String businessId = getIntent().getStringExtra("business_id");
        String attrId = getIntent().getStringExtra("attr_id");
        String activityId = getIntent().getStringExtra("activity_id");
        // 参数依次为 用户id、商品id、店铺id、属性id、活动id；没有存用户 id 时为 "-1"
        presenter.downloadAgreement(String.valueOf(MyApplication.preferences.getInt("id", -1)),
                TextUtils.isEmpty(productId) ? "" : productId,
                TextUtils.isEmpty(businessId) ? "" : businessId,
                TextUtils.isEmpty(attrId) ? "" : attrId,
                TextUtils.isEmpty(activityId) ? "" : activityId);
    }

    @Override
    public void showDownloadedFile(File file) {
        // pdfView is nulled in onDestroy. A download that finishes after the page closes is
        // ignored here.
        if (pdfView == null) {
            return;
        }
        // Loading starts on page 0 with vertical swiping and 10 units of spacing. onPageChange
        // routes page updates to onPageChanged below.
        pdfView.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .enableDoubletap(false)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableSwipe(true)
                .spacing(10)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        if (pdfPage != null) {
            // page is zero-based, so the first of 5 pages shows as "1/5".
            pdfPage.setText((page + 1) + "/" + pageCount);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before clearing pdfView stops pending presenter work from reaching this
        // view.
        presenter.unsubscribe();
        pdfView = null;
        super.onDestroy();
    }
}
