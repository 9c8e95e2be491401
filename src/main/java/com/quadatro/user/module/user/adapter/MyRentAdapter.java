/*
 * Binds rent fee-log rows, showing the due date, amount and payment status, and shows a pay-again
 * button when order-level settings and the row's status allow it.
 */
package com.quadatro.user.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.OrderInfosEntity;

public class MyRentAdapter extends BaseQuickAdapter<OrderInfosEntity.DataBean.FeeLogBean, BaseViewHolder> {

    /**
     * Order-wide values applied to every row; set them before the data is bound, as convert reads
     * them each time a row binds.
     */
    private int orderStatus;
    private int leaseStage;
    private int orderType;

    public MyRentAdapter() {
        super(R.layout.my_rent_layout_item);
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setLeaseStage(int leaseStage) {
        this.leaseStage = leaseStage;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfosEntity.DataBean.FeeLogBean item) {
        helper.setText(R.id.my_rent_time_item, "交租日" + item.getFee_date());
        helper.setText(R.id.my_rent_balance_item, "¥" + item.getRent());
        //缴纳状态: 0未缴纳, 1已缴纳, 2支付失败
        if (item.getIs_pay() == 0) {
            helper.setText(R.id.my_rent_pay_status_item, "未缴纳");
        } else if (item.getIs_pay() == 1) {
            helper.setText(R.id.my_rent_pay_status_item, "已缴纳");
        } else if (item.getIs_pay() == 2) {
            helper.setText(R.id.my_rent_pay_status_item, "支付失败");
        }
        // Pay-again shows only if orderStatus is 1 or 3, leaseStage is 3, orderType is 2, and this
        // row is unpaid (0) or failed (2). Example: status 3, stage 3, type 2 with is_pay 2 shows
        // it; the same row with is_pay 1 hides it.
        helper.setGone(R.id.my_rent_pay_again,
                (orderStatus == 1 || orderStatus == 3)
                && leaseStage == 3
                && orderType == 2
                && (item.getIs_pay() == 0 || item.getIs_pay() == 2));
        // Registers both buttons for BaseQuickAdapter's child-click callback, where the owner
        // tells them apart by view id.
        helper.addOnClickListener(new int[]{R.id.my_rent_pay_again});
        helper.addOnClickListener(new int[]{R.id.my_rent_look_info_item});
    }
}
