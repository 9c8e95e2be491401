/*
 * Lets the user pick a cancellation reason for an order and submit it. initViews reads the order
 * id, deposit, rent amount and rent type from the launching intent. initData then fills in the
 * amounts, sets up the reason list and calls the presenter; rows arrive later through
 * onReasonsLoaded. Tapping a row keeps at most one reason checked and shows the free-text box for
 * the 其他 entry. Submit sends a cancel request when rentType is 1 and a refund request otherwise,
 * and either success returns result 0x20 and closes the screen.
 */
package com.quadatro.user.module.order;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ReasonBean;
import com.quadatro.user.entity.ReasonEntity;
import com.quadatro.user.module.order.presenter.CancelOrderPresenter;
import com.quadatro.user.module.order.presenter.CancelOrderView;
import com.quadatro.user.module.user.adapter.ApplyRetreatOrderAdapter;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderActivity extends BaseActivity implements CancelOrderView {

    @BindView(R.id.cancel_order_img)
    ImageView cancelOrderImg;
    @BindView(R.id.cancel_order_recy)
    RecyclerView cancelOrderRecy;
    @BindView(R.id.cancel_order_balance)
    TextView cancelOrderBalance;
    @BindView(R.id.cancel_order_edittext)
    EditText cancelOrderEdittext;
    @BindView(R.id.cancel_order_edit_reason)
    View cancelOrderEditReason;
    @BindView(R.id.cancel_order_deposit)
    TextView cancelOrderDeposit;
    @BindView(R.id.cancel_order_submit)
    Button cancelOrderSubmit;

    @BindView(R.id.rl_deposit)
    RelativeLayout rlDeposit;
    @BindView(R.id.tv_deposit_tip)
    TextView tvDepositTip;

    /**
     * Backing list for the adapter; onReasonsLoaded appends to it, so each delivery adds rows to
     * any already held.
     */
    private List<ReasonBean> reasons = new ArrayList<>();
    /**
     * Row checked by the last tap; after a second tap on the same row it is still referenced but
     * unchecked.
     */
    private ReasonBean selectedReason;
    private ApplyRetreatOrderAdapter applyRetreatAdapter;
    private CancelOrderPresenter presenter;
    private String orderId;
    private String depositMoney;
    private String rentMoney = "";
    /**
     * Chooses the submit path (1 means cancel, any other value means refund) and, when 4, shows
     * the deposit tip; it is 0 when the extra is absent.
     */
    private int rentType;

    @Override protected int getLayoutId() {
        return R.layout.cancel_order_layout;
    }

    @Override protected void initViews() {
        setTitleText("取消订单");
        setNavigationIconRes(R.drawable.icon_whitearrow_normal);
        orderId = getIntent().getStringExtra("order_id");
        depositMoney = getIntent().getStringExtra("bfxyz_money");
        rentType = getIntent().getIntExtra("rent_type", 0);
        rentMoney = getIntent().getStringExtra("rent_money");
    }

    @Override protected void initData() {

        if (rentType == 4) {
            tvDepositTip.setVisibility(View.VISIBLE);
        }
        // The deposit string is shown as passed in, while the rent amount goes through CommUtil's
        // money formatting first.
        cancelOrderDeposit.setText("￥".concat(depositMoney));
        cancelOrderBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(rentMoney)));
        ViewGroup.LayoutParams params = cancelOrderImg.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Banner height is 8/25 of the screen width with integer division, e.g. 1080 px wide gives
        // 8640 / 25 = 345 px.
        params.height = JUtils.getScreenWidth() * 8 / 25;
        cancelOrderImg.setImageResource(R.drawable.bg_apply_retreat);

        cancelOrderRecy.setLayoutManager(new LinearLayoutManager(this));
        cancelOrderRecy.addItemDecoration(
            new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#f4f4f4"))
                .size(1)
                .build());
        applyRetreatAdapter = new ApplyRetreatOrderAdapter();
        cancelOrderRecy.setAdapter(applyRetreatAdapter);
        applyRetreatAdapter.setOnItemClickListener(
            (BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onReasonClicked(adapter, view, position));
        // The presenter holds this activity as its view; cancelOrder is called once here, and rows
        // appear only when onReasonsLoaded later supplies data.
        presenter = new CancelOrderPresenter(this, this);
        presenter.cancelOrder();
    }

    /**
     * Toggles the tapped row and unchecks the previous selection when it is a different row, so at
     * most one reason is checked; tapping the checked row again leaves none checked.
     */
    private void onReasonClicked(BaseQuickAdapter adapter, View view, int position) {
        ReasonBean item = (ReasonBean) adapter.getItem(position);
        if (item != null) {
            item.setCheck(!item.isCheck());
            if (selectedReason != null && selectedReason != item) selectedReason.setCheck(false);
            selectedReason = item;
            // Unchecked rows hide the text box, and a checked row whose text contains 其他 shows it
            // and stops the scan, so later unchecked rows cannot hide it again; a checked ordinary
            // reason changes nothing.
            for (ReasonBean reasonBean : applyRetreatAdapter.getData()) {
                if (reasonBean.isCheck()) {
                    if (reasonBean.getReason().contains("其他")) {
                        cancelOrderEditReason.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    cancelOrderEditReason.setVisibility(View.GONE);
                }
            }

            applyRetreatAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onReasonsLoaded(ReasonEntity reasonEntity) {
        // Does nothing when the data or its reason list is null or empty, leaving existing rows in
        // place.
        if (reasonEntity.getData() != null) {
            List<String> list = reasonEntity.getData().getReason();
            if (list != null && !list.isEmpty()) {
                for (String s : list) {
                    ReasonBean bean = new ReasonBean();
                    bean.setReason(s);
                    reasons.add(bean);
                }
                applyRetreatAdapter.setNewData(reasons);
            }
        }
    }

    /**
     * Hands back the launching intent with refreshOrderInfos set to true under result code 0x20,
     * then closes.
     */
    @Override public void onCancelSuccess() {
        ToastUtils.show("取消成功");
        Intent intent = getIntent();
        intent.putExtra("refreshOrderInfos", true);
        setResult(0x20, intent);
        finish();
    }

    /**
     * A refund success takes the same return path as a cancel success.
     */
    @Override public void onRefundSuccess() {
        onCancelSuccess();
    }

    @OnClick(R.id.cancel_order_submit) public void onViewClicked() {
        String otherRes = CommUtil.getInstance().getTextWithoutSpaces(cancelOrderEdittext);
        String res = null;
        // 选中"其他"时使用输入框内容，未选中任何原因时为 null
        for (ReasonBean reasonBean : applyRetreatAdapter.getData()) {
            if (reasonBean.isCheck()) {
                res = reasonBean.getReason().contains("其他") ? otherRes : reasonBean.getReason();
                break;
            }
        }
        // With no stored id the default -1 is sent as the string "-1".
        String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        // The reason text may be null when nothing is checked and is passed on as is.
        if (rentType != 1) {
            presenter.submitRefundRequest(userId, orderId, res);
        } else {
            presenter.submitCancelRequest(userId, orderId, res);
        }
    }

    @Override protected void onDestroy() {
        // The presenter holds this activity as its view, so it is detached before the base class
        // tears down.
        presenter.detachView();
        super.onDestroy();
    }
}
