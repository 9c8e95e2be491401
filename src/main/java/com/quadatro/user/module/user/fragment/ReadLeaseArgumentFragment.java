/*
 * Displays an agreement PDF that a presenter downloads, using request values taken from the host
 * ReadArgumentActivity. onCreate copies those values and the stored user id and creates the
 * presenter. onCreateView reads loadType from arguments and calls requestData, which chooses
 * between two download calls. The presenter answers through the ReadFragmentView callbacks, where
 * showFile renders the file, and onDestroy detaches the presenter and releases the PDF view.
 */
package com.quadatro.user.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.module.user.ReadArgumentActivity;
import com.quadatro.user.module.user.presenter.ReadFragmentPresenter;
import com.quadatro.user.module.user.presenter.ReadFragmentView;

import java.io.File;

public class ReadLeaseArgumentFragment extends BaseFragment implements ReadFragmentView {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    private Unbinder unbinder;
    /**
     * 0 requests the signed agreement and 2 the plain agreement; any other value, including the
     * default -1, requests nothing.
     */
    private int loadType;
    private String userId;
    private int amountValue;
    private int periodValue;
    private int channelType;
    private String requestNo;
    private String productCode;
    private ReadFragmentPresenter presenter;

    public static ReadLeaseArgumentFragment newInstance(int loadType) {
        Bundle bundle = new Bundle();
        bundle.putInt("loadType", loadType);
        ReadLeaseArgumentFragment fragment = new ReadLeaseArgumentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Needs onCreate to have filled the fields and created the presenter, which holds because
     * onCreateView calls it.
     */
    private void requestData() {
        if (loadType == 0) {
            String channel = "";
            // Maps channelType to a channel string; unmatched values such as 3 leave the empty
            // string.
            switch (channelType) {
                case 1:
                    channel = "xyz";
                    break;
                case 2:
                    channel = "yjz";
                    break;
                case 4:
                    channel = "zmxy";
                    break;
                default:
                    break;
            }
            // The third argument is always passed as an empty string.
            presenter.downloadSignedAgreement(userId,
                    productCode,
                    "",
                    requestNo,
                    String.valueOf(amountValue),
                    channel);
        } else if (loadType == 2) {
            // A zero period skips the request entirely, so the PDF view stays blank.
            if (periodValue == 0){
                return;
            }

            presenter.downloadAgreement(userId,
                    productCode,
                    requestNo,
                    String.valueOf(amountValue),
                    String.valueOf(periodValue));
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing stored id becomes the string "-1".
        userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        // The host must be a ReadArgumentActivity or these casts throw ClassCastException.
        // amountValue comes from attrId, periodValue from activityId, channelType from leaseType,
        // requestNo from businessId and productCode from productId.
        amountValue = ((ReadArgumentActivity) getActivity()).attrId;
        periodValue = ((ReadArgumentActivity) getActivity()).activityId;
        channelType = ((ReadArgumentActivity) getActivity()).leaseType;
        requestNo = ((ReadArgumentActivity) getActivity()).businessId;
        productCode = ((ReadArgumentActivity) getActivity()).productId;
        presenter = new ReadFragmentPresenter(getActivity(), this);

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lease_argu_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // Falls back to -1 when the key is absent, which requestData treats as no request.
            loadType = getArguments().getInt("loadType", -1);
        }

        // Runs on every view creation, so a recreated view downloads again.
        requestData();
        return view;
    }

    @Override
    public void showUrl(String url) {

    }

    @Override
    public void showFile(File file) {
        // Opens at the first page, scrolls vertically with 10 units of spacing between pages,
        // renders annotations and turns double-tap zoom off.
        pdfView.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .enableDoubletap(false)
                .swipeHorizontal(false)
                .enableSwipe(true)
                .spacing(10)
                .load();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the PDF view is recycled and its reference dropped.
        presenter.unsubscribe();
        pdfView.recycle();
        pdfView = null;
        unbinder.unbind();
        super.onDestroy();
    }
}
