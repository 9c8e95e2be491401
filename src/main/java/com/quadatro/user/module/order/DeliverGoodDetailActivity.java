/*
 * Shows the delivery detail of one order: a product serial number, up to four photos in a
 * two-column grid and a list of parts. initViews reads the order id from the launching intent and
 * builds the presenter; initData wires both lists and asks the presenter to load, and the result
 * comes back through showDeliverDetail, which fills the views. Tapping a photo opens a full-screen
 * preview starting at that photo, and onDestroy unsubscribes the presenter.
 */
package com.quadatro.user.module.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.DeliverGoodDetailEntity;
import com.quadatro.user.module.order.adapter.CarImageAdapter;
import com.quadatro.user.module.product.adapter.CarComfirmAdapter;
import com.quadatro.user.module.user.ImageNormalPreviewActivity;
import com.quadatro.user.presenter.DeliverGoodDetailPresenter;
import com.quadatro.user.presenter.DeliverGoodDetailView;

import java.util.ArrayList;
import java.util.List;

public class DeliverGoodDetailActivity extends BaseActivity implements DeliverGoodDetailView {

    @BindView(R.id.deliver_good_detail_productSn)
    TextView deliverGoodDetailProductSn;
    @BindView(R.id.deliver_good_detail_partRecy)
    RecyclerView deliverGoodDetailPartRecy;
    @BindView(R.id.deliver_good_detail_noimg)
    TextView deliverGoodDetailNoimg;
    @BindView(R.id.deliver_good_detail_carRecy)
    RecyclerView deliverGoodDetailCarRecy;
    /**
     * Grid adapter for the photos; its items are also the list handed to the preview screen, so
     * the tapped position indexes the same order.
     */
    private CarImageAdapter carImageAdapter;
    private CarComfirmAdapter partAdapter;
    private String orderId;
    private DeliverGoodDetailPresenter presenter;
    /**
     * Non-empty photo URLs collected by showDeliverDetail in slot order 1 to 4.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    protected void initViews() {

        setTitleText("发货明细");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Set from the "order_id" extra; null when the caller did not supply it, and passed to the
        // presenter unchanged.
        orderId = getIntent().getStringExtra("order_id");
        presenter = new DeliverGoodDetailPresenter(this, this);
    }

    /**
     * Needs the presenter from initViews to exist already; the TargetApi annotation covers
     * setNestedScrollingEnabled, a View method added in API 21.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initData() {
        deliverGoodDetailPartRecy.setLayoutManager(new LinearLayoutManager(this));
        deliverGoodDetailPartRecy.setHasFixedSize(true);
        // Nested scrolling is turned off so this list does not take scroll gestures itself and
        // moves with the surrounding layout; the photo grid below gets the same setting.
        deliverGoodDetailPartRecy.setNestedScrollingEnabled(false);
        partAdapter = new CarComfirmAdapter(this);
        deliverGoodDetailPartRecy.setAdapter(partAdapter);

        deliverGoodDetailCarRecy.setLayoutManager(new GridLayoutManager(this, 2));
        deliverGoodDetailCarRecy.setHasFixedSize(true);
        deliverGoodDetailCarRecy.setNestedScrollingEnabled(false);
        carImageAdapter = new CarImageAdapter(this);
        deliverGoodDetailCarRecy.setAdapter(carImageAdapter);
        // The click position is an index into carImageAdapter's items, which the preview uses as
        // its start index.
        carImageAdapter.setItemClickListener((view, position) -> {
            openImagePreview(view, position);
        });

        // The user id is read as an int under key "id"; when absent, the default -1 is sent as the
        // string "-1".
        presenter.loadDeliverDetail(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderId);
    }

    /**
     * 打开图片预览
     */
    private void openImagePreview(View view, int position) {
        // The cast is needed because the extra is put as an ArrayList; it throws
        // ClassCastException if getItems returns another List type.
        ArrayList<String> reportImages = (ArrayList<String>) carImageAdapter.getItems();

        Intent intent = new Intent(this, ImageNormalPreviewActivity.class);
        intent.putExtra("extras", reportImages);
        intent.putExtra("position", position);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    public void showDeliverDetail(DeliverGoodDetailEntity entity) {
        if (entity.getData() != null) {
            DeliverGoodDetailEntity.DataBean.ImageListBean image_list = entity.getData().getImage_list();
            deliverGoodDetailProductSn.setText(entity.getData().getProduct_sn());
            if (image_list != null) {
                String image1 = image_list.getImage1();
                String image2 = image_list.getImage2();
                String image3 = image_list.getImage3();
                String image4 = image_list.getImage4();
                if (!TextUtils.isEmpty(image1)) {
                    imageList.add(image1);
                }
                if (!TextUtils.isEmpty(image2)) {
                    imageList.add(image2);
                }
                if (!TextUtils.isEmpty(image3)) {
                    imageList.add(image3);
                }
                if (!TextUtils.isEmpty(image4)) {
                    imageList.add(image4);
                }
                if (!imageList.isEmpty()) {
                    carImageAdapter.setItems(imageList);
                    carImageAdapter.notifyDataSetChanged();
                } else {
                    deliverGoodDetailNoimg.setVisibility(View.VISIBLE);
                    deliverGoodDetailCarRecy.setVisibility(View.GONE);
                }

            } else {
                deliverGoodDetailNoimg.setVisibility(View.VISIBLE);
                deliverGoodDetailCarRecy.setVisibility(View.GONE);
            }

            // A null parts list leaves the parts adapter with whatever it held before.
            if (entity.getData().getParts_list() != null) {
                partAdapter.setItems(entity.getData().getParts_list());
                partAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Required by DeliverGoodDetailView; this screen takes no action on it.
     */
    @Override
    public void onDeliverSuccess() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions once the activity is destroyed.
        presenter.unsubscribe();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.deliver_good_detail_layout;
    }
}
