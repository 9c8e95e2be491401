/*
 * Lets the user apply to retreat an order. It reads order_id, order_balance and rent_type from the
 * starting intent, has ApplyRetreatOrderPresenter load the reason options, and shows them as a
 * single-choice list. The presenter calls back into showReasons, showCutAmount and
 * onRetreatSubmitted; the last returns result code 32 with refreshOrderInfos set and closes the
 * screen. Picking a reason whose text contains "其他" reveals a free-text box, and its content is
 * then sent instead of a reason label. The presenter is created in initViews and unsubscribed in
 * onDestroy.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.CutAmountEntity;
import com.quadatro.user.entity.ReasonBean;
import com.quadatro.user.entity.ReasonEntity;
import com.quadatro.user.module.user.adapter.ApplyRetreatOrderAdapter;
import com.quadatro.user.presenter.ApplyRetreatOrderPresenter;
import com.quadatro.user.presenter.ApplyRetreatOrderView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ApplyRetreatOrderActivity extends BaseActivity implements ApplyRetreatOrderView {

    private String orderId;
    private String orderBalance;
    /**
     * Compared against 4 in showCutAmount; it is 0 when the intent carries no rent_type.
     */
    private int rentType;
    private ApplyRetreatOrderPresenter presenter;

    @BindView(R.id.apply_retreat_order_recy)
    RecyclerView applyRetreatOrderRecy;
    @BindView(R.id.apply_retreat_order_balance)
    TextView applyRetreatOrderBalance;
    @BindView(R.id.apply_retreat_order_name)
    EditText applyRetreatOrderName;
    @BindView(R.id.apply_retreat_order_img)
    ImageView applyRetreatOrderImg;
    @BindView(R.id.apply_retreat_order_edittext)
    EditText applyRetreatOrderEdittext;
    @BindView(R.id.apply_retreat_order_edit_reason)
    LinearLayout applyRetreatOrderEditReason;
    @BindView(R.id.apply_retreat_order_alipay)
    EditText applyRetreatOrderAlipay;

    private ApplyRetreatOrderAdapter adapter;
    private List<ReasonBean> reasonList = new ArrayList<>();
    private ReasonBean selectedReason; // 用来记录当前选择的原因，点击的时候将这个重置为不选择

    @Override
    protected int getLayoutId() {
        return R.layout.apply_retreat_order_layout;
    }


    @Override
    protected void initViews() {
        setTitleText("申请退单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        orderId = getIntent().getStringExtra("order_id");
        orderBalance = getIntent().getStringExtra("order_balance");
        rentType = getIntent().getIntExtra("rent_type", 0);
        // Keeps the soft keyboard closed when the screen opens, even though the screen holds
        // several EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        presenter = new ApplyRetreatOrderPresenter(this, this);
        presenter.loadRetreatOptions();
    }

    @Override
    protected void initData() {
        ViewGroup.LayoutParams params = applyRetreatOrderImg.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer arithmetic: a value of 1080 from JUtils.getScreenWidth() gives 8640 / 25 = 345.
        params.height = JUtils.getScreenWidth() * 8 / 25;
        applyRetreatOrderImg.setImageResource(R.drawable.bg_apply_retreat);
        applyRetreatOrderRecy.setLayoutManager(new LinearLayoutManager(this));
        applyRetreatOrderRecy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#f4f4f4"))
                .size(1)
                .build());
        adapter = new ApplyRetreatOrderAdapter();
        applyRetreatOrderRecy.setAdapter(adapter);
        // Toggles the tapped reason and unchecks the previously selected one, so at most one
        // reason stays checked. Tapping the checked reason again unchecks it and leaves none
        // selected, while selectedReason still points at it.
        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
            ReasonBean bean = (ReasonBean) itemAdapter.getItem(position);
            if (bean != null) {
                bean.setCheck(!bean.isCheck());
                if (selectedReason != null && selectedReason != bean) { // 之前有选择
                    selectedReason.setCheck(false); // 将之前的取消，变为点击的变更为选中
                }
                selectedReason = bean;
                // Shows the free-text box only when the checked reason contains "其他". With [A, 其他,
                // B] and 其他 checked, A hides the box, 其他 shows it and stops the loop. With A
                // checked instead, A is passed over and the unchecked 其他 and B hide the box.
                for (ReasonBean reasonBean : adapter.getData()) {
                    if(!reasonBean.isCheck()){
                        applyRetreatOrderEditReason.setVisibility(View.GONE);
                        continue;
                    }
                    if (reasonBean.getReason().contains("其他")) {
                        applyRetreatOrderEditReason.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // Redraws every row because up to two items may have changed their check state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showReasons(ReasonEntity reasons) {
        // A null data object or an empty reason list leaves the list as it was. Otherwise each
        // string becomes a ReasonBean appended to reasonList, and the whole list is then handed to
        // the adapter.
        if (reasons.getData() != null) {
            List<String> reason = reasons.getData().getReason();
            if (reason != null && !reason.isEmpty()) {
                for (String s : reason) {
                    ReasonBean bean = new ReasonBean();
                    bean.setReason(s);
                    reasonList.add(bean);
                }
                adapter.setNewData(reasonList);
            }
        }
    }

    @Override
    public void showCutAmount(CutAmountEntity entity) {
        if (entity.getData() != null) {
            String amount = entity.getData().getAmount();
            double money;
            // For rent type 4 the shown amount is the order balance itself. Otherwise it is the
            // absolute difference between the balance and the returned amount: balance "100" with
            // amount "30" gives 70, and balance "20" with amount "30" gives 10. An empty balance
            // counts as 0, while amount must parse as a double or parseDouble throws.
            if (rentType == 4) {
                money = !TextUtils.isEmpty(orderBalance) ? Double.parseDouble(orderBalance) : 0;
            } else {
                double balance = !TextUtils.isEmpty(orderBalance) ? Double.parseDouble(orderBalance) : 0;
                money = Math.abs(balance - Double.parseDouble(amount));
            }
            // The double's String.valueOf text goes through CommUtil.formatMoney and is prefixed
            // with ¥.
            applyRetreatOrderBalance.setText("¥".concat(CommUtil.getInstance().formatMoney((String.valueOf(money)))));
        }
    }

    @Override
    public void onRetreatSubmitted() {
        ToastUtils.show(this, "申请退单成功");
        // Reusing the launching intent hands its original extras back to the caller along with
        // refreshOrderInfos.
        Intent intent = getIntent();
        intent.putExtra("refreshOrderInfos", true);
        ApplyRetreatOrderActivity.this.setResult(32, intent);
        finish();
    }

    @OnClick(R.id.apply_retreat_order_submit)
    public void onViewClicked() {
        // Only plain space characters are removed from the three inputs; tabs and other whitespace
        // stay.
        String editResult = applyRetreatOrderEdittext.getText().toString().replace(" ", "");
        String alipay = applyRetreatOrderAlipay.getText().toString().replace(" ", "");
        String reason = applyRetreatOrderName.getText().toString().replace(" ", "");
        // 未选择原因时不传原因；选择"其他"时使用输入的内容
        boolean reasonChecked = false;
        // The first checked reason decides the text. A label without "其他" replaces the typed
        // content, while for "其他" the typed content is sent.
        for (ReasonBean reasonBean : adapter.getData()) {
            if(reasonBean.isCheck()){
                if(!reasonBean.getReason().contains("其他")){
                    editResult = reasonBean.getReason();
                }
                reasonChecked = true;
                break;
            }
        }
        if (!reasonChecked) {
            editResult = null;
        }
        // The user id comes from the stored "id" preference and is sent as "-1" when none is
        // stored.
        presenter.submitRetreatOrder(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId,
                editResult, reason, alipay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
