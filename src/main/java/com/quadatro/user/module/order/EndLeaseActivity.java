/*
 * Lets the user end a lease: it loads the order's contact, address, deposit refund and a list of
 * reasons, shows the reasons in a three-column grid with check toggles, and submits the checked
 * ones. initViews starts the load and initData sets up the grid; showEndLeaseInfo then fills the
 * views and appends an extra entry with id 0 whose text comes from the free-text field. The submit
 * button joins the checked reasons into one string for the presenter, and success posts a refresh
 * event and closes the screen.
 */
package com.quadatro.user.module.order;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.module.order.adapter.EndLeaseAdapter;
import com.quadatro.user.presenter.EndLeasePresenter;
import com.quadatro.user.presenter.EndLeaseView;
import com.quadatro.user.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EndLeaseActivity extends BaseActivity implements EndLeaseView {

    @BindView(R.id.end_lease_name)
    TextView endLeaseName;
    @BindView(R.id.end_lease_mobile)
    TextView endLeaseMobile;
    @BindView(R.id.end_lease_address)
    TextView endLeaseAddress;
    @BindView(R.id.end_lease_backMoney)
    TextView endLeaseBackMoney;
    @BindView(R.id.end_lease_deposit_layout)
    LinearLayout endLeaseDepositLayout;
    @BindView(R.id.end_lease_recy)
    RecyclerView endLeaseRecy;
    @BindView(R.id.end_lease_reason_edittext)
    EditText endLeaseReasonEdittext;
    @BindView(R.id.end_lease_reason_layout)
    LinearLayout endLeaseReasonLayout;
    /**
     * Starts as the intent's "order_id" and is replaced by the id in the loaded data; whichever is
     * current is sent on submit.
     */
    private String orderId = "";
    private EndLeasePresenter presenter;
    private EndLeaseAdapter reasonAdapter;
    /**
     * Server reasons plus the trailing id 0 entry; this list is handed to the adapter as its data.
     */
    private List<EndLeaseInfoEntity.DataBean.ReasonsBean> reasons = new ArrayList<>();

    /**
     * Reused across submits and cleared at the start of each.
     */
    private StringBuilder reasonText = new StringBuilder();
    @Override
    protected void initViews() {
        setTitleText("结束租赁");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        orderId = getIntent().getStringExtra("order_id");

        presenter = new EndLeasePresenter(this, this);
        // The load starts before initData creates reasonAdapter, which showEndLeaseInfo uses, so
        // its result has to arrive after initData has run.
        presenter.loadEndLeaseInfo(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderId);
    }

    @Override
    protected void initData() {
        endLeaseRecy.setLayoutManager(new GridLayoutManager(this, 3));
        reasonAdapter = new EndLeaseAdapter();
        endLeaseRecy.setAdapter(reasonAdapter);

        // The cast selects the OnItemClickListener type for the lambda.
        reasonAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            onReasonItemClick(adapter, view, position);
        });
    }

    /**
     * Flips the tapped reason's check flag and redraws only that cell. The last cell is the id 0
     * entry added in showEndLeaseInfo, so toggling it shows or hides the free-text box: checking
     * it makes the box visible, unchecking hides it again.
     */
    private void onReasonItemClick(BaseQuickAdapter adapter, View view, int position) {
        EndLeaseInfoEntity.DataBean.ReasonsBean entity = (EndLeaseInfoEntity.DataBean.ReasonsBean) adapter.getItem(position);
        if (entity != null){
            if (entity.isCheck()){
                entity.setCheck(false);
            } else {
                entity.setCheck(true);
            }

            if (position == adapter.getItemCount() - 1){
                if (entity.isCheck()){
                    endLeaseReasonLayout.setVisibility(View.VISIBLE);
                } else {
                    endLeaseReasonLayout.setVisibility(View.GONE);
                }
            }

            adapter.notifyItemChanged(position);
        }
    }

    @OnClick(R.id.end_lease_exit_btu)
    public void onViewClicked() {
        // All spaces are stripped, so input "not needed" is sent as "notneeded".
        String reasonInput = endLeaseReasonEdittext.getText().toString().replace(" ", "");
        boolean firstItem = true;
        // Clearing first keeps text from an earlier press out of this one.
        if (this.reasonText != null && this.reasonText.length() > 0) {
            this.reasonText.delete(0, this.reasonText.length());
        }
        if (reasonAdapter.getItemCount() > 0) {
            // Each checked entry becomes id-reason, joined by "|" in list order, with the id 0
            // entry using the typed text, e.g. ids 3 "A" and 0 with input "xy" give "3-A|0-xy".
            // With nothing checked an empty string is sent.
            for (EndLeaseInfoEntity.DataBean.ReasonsBean entity : reasonAdapter.getData()) {
                if (entity.isCheck()) {
                    String id = String.valueOf(entity.getId());
                    String reason = entity.getReason();
                    if (firstItem) {
                        if (Integer.parseInt(id) == 0){
                            this.reasonText.append(id).append("-").append(reasonInput);
                        } else {
                            this.reasonText.append(id).append("-").append(reason);
                        }
                        firstItem = false;
                    } else {
                        if (Integer.parseInt(id) == 0){
                            this.reasonText.append("|").append(id).append("-").append(reasonInput);
                        } else {
                            this.reasonText.append("|").append(id).append("-").append(reason);
                        }
                    }
                }
            }
        }

        presenter.submitEndLease(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderId, this.reasonText.toString());
    }

    @Override
    public void onEndLeaseSuccess() {
        // Posts a MyOrderEvent carrying "refreshOrderInfos" on the default EventBus, then closes
        // this screen.
        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
        finish();
    }

    @Override
    public void showEndLeaseInfo(EndLeaseInfoEntity.DataBean data) {
        if (data != null) {

            // Later submits use this id, not the intent extra.
            orderId = String.valueOf(data.getId());
            String province = data.getProvince();
            String city = data.getCity();
            String area = data.getArea();
            String address = data.getAddress();
            String name = data.getName();
            String phone = data.getPhone();
            String backMoney = data.getRefund_money();
            int rentType = data.getRent_type();

            //设置地址
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(area)) {
                String area1 = "";
                if (province.equals(city)) {
                    area1 = city.concat(area);
                    endLeaseAddress.setText(area1.concat(address == null ? "" : address));
                } else {
                    area1 = province.concat(city).concat(area);
                    endLeaseAddress.setText(area1.concat(address == null ? "" : address));
                }
            }
            endLeaseName.setText(name);
            endLeaseMobile.setText(phone);
            // Rent type 1 hides the refund row; any other type shows the refund prefixed by ¥,
            // with "¥0" when StringUtil.isEmpty reports it empty.
            if (rentType == 1) {
                endLeaseDepositLayout.setVisibility(View.GONE);
            } else {
                endLeaseDepositLayout.setVisibility(View.VISIBLE);
                endLeaseBackMoney.setText("¥".concat(StringUtil.isEmpty(backMoney) ? "0" : backMoney));
            }

            // Clearing first keeps a repeated load from duplicating reasons or the extra entry.
            reasons.clear();
            reasons.addAll(data.getReasons());
            // The extra entry is always last: onReasonItemClick relies on its position to toggle
            // the free-text box, and onViewClicked on its id 0 to use the typed text.
            EndLeaseInfoEntity.DataBean.ReasonsBean otherEntity = new EndLeaseInfoEntity.DataBean.ReasonsBean();
            otherEntity.setId(0);
            otherEntity.setReason("其他");
            reasons.add(otherEntity);
            //设置原因列表
            reasonAdapter.setNewData(reasons);

        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base class tears the activity down.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.end_lease_layout;
    }
}
