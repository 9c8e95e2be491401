/*
 * Shows a lease agreement PDF with a page counter. initViews sends the stored user id and five
 * intent extras to LeaseNewArgumentPresenter. The downloaded file arrives in showDownloadedFile,
 * which loads it into the PDF view with this activity as the page listener.
 */
package com.quadatro.user.module.user;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.presenter.LeaseNewArgumentPresenter;
import com.quadatro.user.presenter.LeaseNewArgumentView;

import java.io.File;

public class LeaseNewArgumentActivity extends BaseActivity implements OnPageChangeListener, LeaseNewArgumentView {
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.pdfPage)
    TextView pdfPage;


    private LeaseNewArgumentPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.lease_new_argument_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("租赁协议");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Missing or empty extras are sent as empty strings; the user id becomes "-1" when none is
        // stored.
        String productId = getIntent().getStringExtra("product_id");
        String orderId = getIntent().getStringExtra("order_id");
        String dzMachineId = getIntent().getStringExtra("business_id");
        String attrId = getIntent().getStringExtra("attr_id");
        String leaseType = getIntent().getStringExtra("lease_type");

        presenter = new LeaseNewArgumentPresenter(this, this);
        presenter.requestAgreement(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)),
                TextUtils.isEmpty(productId) ? "" : productId,
                TextUtils.isEmpty(orderId) ? "" : orderId,
                TextUtils.isEmpty(dzMachineId) ? "" : dzMachineId,
                 TextUtils.isEmpty(attrId) ? "" : attrId,
                 TextUtils.isEmpty(leaseType) ? "" : leaseType
                );
    }

    @Override
    protected void initData() {
        
    }

    @Override
    public void showDownloadedFile(File file) {
        // Opens at the first page and scrolls vertically with 10 units between pages; double-tap
        // zoom is off, and onPageChanged updates the counter.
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
            // page is zero-based, so page 0 of 5 shows "1/5"; the null check covers calls made
            // after the view has been unbound.
            pdfPage.setText((page + 1) + "/" + pageCount);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before the views go away, since showDownloadedFile uses pdfView.
        presenter.unsubscribe();
        pdfView = null;
        super.onDestroy();
    }
}
