/*
 * Renders an order list in which each element is either a section header or an order card, both
 * drawn from one layout. Head types 1 and 2 show only a title line; any other type hides the title
 * and fills the card from the order status, rent type and related flags. Because views are
 * recycled, each bind first resets the parts that some branches change: the row click listener,
 * the status color and the buy-out panel. Card taps go to the base adapter's item click listener,
 * and three optional listeners receive car confirmation, continued payment and evaluation taps.
 */
package com.quadatro.user.module.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.MyOrdersEntity;

public class MyOrdersAdapter extends BaseAdapter {

    /**
     * Each of the three listeners is optional; while one is null, taps on its button do nothing.
     */
    private EvaluateOrderListener evaluateOrderListener;
    private OnCarConfirmListener carConfirmListener;
    private GoOnPayRentListener goOnPayRentListener;

    public MyOrdersAdapter(Context context) {
        super(context);
    }

    public void setEvaluateOrderListener(EvaluateOrderListener orderListener) {
        this.evaluateOrderListener = orderListener;
    }

    public void setCarConfirmListener(OnCarConfirmListener listener) {
        this.carConfirmListener = listener;
    }

    public void setGoOnPayRentListener(GoOnPayRentListener listener) {
        this.goOnPayRentListener = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int position) {
        // One layout serves headers and cards alike; the bind step toggles which part is visible.
        return new MyOrdersViewHolder(LayoutInflater.from(context).inflate(R.layout.my_orders_layout_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolderNormal, int position) {
        MyOrdersEntity.DataBean.OrdersBean item = (MyOrdersEntity.DataBean.OrdersBean) items.get(position);
        MyOrdersViewHolder holder = (MyOrdersViewHolder) viewHolderNormal;
        // Cleared first so that a header row reusing a former card's view does not keep the card's
        // click handler; only card rows set it again below.
        holder.itemView.setOnClickListener(null);
        // Head type 1 is the in-progress section title and head type 2 the completed section
        // title; both hide the card.
        if (item.getHead_type() == 1) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.bigItemView.setVisibility(View.GONE);
            holder.titleText.setText("进行中订单");
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.RunningColor));
        } else if (item.getHead_type() == 2) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.bigItemView.setVisibility(View.GONE);
            holder.titleText.setText("已完成订单");
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.ActiveColor));
        } else {
            holder.titleText.setVisibility(View.GONE);
            holder.bigItemView.setVisibility(View.VISIBLE);
            // Restores the text color captured when the holder was created, because the status 0
            // branch overrides it and a recycled holder would otherwise keep that color.
            holder.statusText.setTextColor(holder.defaultStatusColors);
            // Hidden by default and shown again only by the status 0 branch.
            holder.saleByRentLayout.setVisibility(View.GONE);
            // Status 3 (leasing) switches between the normal leasing view and the car confirmation
            // panel using waiting_confirm; a value other than 0 or 1 leaves both as they were.
            if (item.getOrder_status() == 3) {
                if (item.getWaiting_confirm() == 0) {
                    holder.carConfirmLayout.setVisibility(View.GONE);
                    holder.leasingStatusView.setVisibility(View.VISIBLE);
                } else if (item.getWaiting_confirm() == 1) {
                    holder.carConfirmLayout.setVisibility(View.VISIBLE);
                    holder.leasingStatusView.setVisibility(View.GONE);
                }
                holder.statusText.setText("租赁中");
                holder.evaluateLayout.setVisibility(View.GONE);
            } else if (item.getOrder_status() == 2) {
                holder.leasingStatusView.setVisibility(View.GONE);
                holder.carConfirmLayout.setVisibility(View.GONE);
                holder.saleByRentLayout.setVisibility(View.GONE);
                holder.evaluateLayout.setVisibility(View.GONE);
                holder.statusText.setText("待发货");
            } else if (item.getOrder_status() == 0) {
                holder.leasingStatusView.setVisibility(View.GONE);
                holder.carConfirmLayout.setVisibility(View.GONE);
                holder.evaluateLayout.setVisibility(View.GONE);
                int isBfxyz = item.getIs_bfxyz();
                int bfxyzSaleStatus = item.getBfxyz_sale_status();
                if (isBfxyz == 1 && bfxyzSaleStatus == 1) {
                    holder.statusText.setText("待付款");
                    holder.statusText.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.RunningColor));
                } else {
                    holder.statusText.setText("未支付");
                    holder.statusText.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.ActiveColor));
                }
                // The buy-out payment panel appears only for rent type 3 with rent_sale_status 1;
                // for example, rent type 3 with sale status 0 keeps it hidden.
                if (item.getRent_type() == 3 && item.getRent_sale_status() == 1) {
                    holder.saleByRentLayout.setVisibility(View.VISIBLE);
                }
            } else if (item.getOrder_status() == 4) {
                holder.leasingStatusView.setVisibility(View.GONE);
                holder.carConfirmLayout.setVisibility(View.GONE);
                // The evaluate panel shows only while lease_evaluate is 0; any other value hides
                // it.
                holder.evaluateLayout.setVisibility(item.getLease_evaluate() == 0 ? View.VISIBLE : View.GONE);
                holder.statusText.setText("已完成");
            } else if (item.getOrder_status() == 5) {
                holder.leasingStatusView.setVisibility(View.GONE);
                holder.carConfirmLayout.setVisibility(View.GONE);
                holder.evaluateLayout.setVisibility(View.GONE);
                holder.statusText.setText("退租中");
            } else if (item.getOrder_status() == 6) {
                holder.leasingStatusView.setVisibility(View.GONE);
                holder.carConfirmLayout.setVisibility(View.GONE);
                holder.evaluateLayout.setVisibility(View.GONE);
                holder.statusText.setText("退单中");
            } else if (item.getOrder_status() == 7) {
                holder.leasingStatusView.setVisibility(View.GONE);
                holder.carConfirmLayout.setVisibility(View.GONE);
                holder.evaluateLayout.setVisibility(View.GONE);
                holder.statusText.setText("回购中");
            }
            // TextUtils.isEmpty treats null and "" alike, so both show the no-rent-yet
            // placeholder.
            if (!TextUtils.isEmpty(item.getRent_fee_day())) {
                holder.timeText.setText(item.getRent_fee_day());
            } else {
                holder.timeText.setText("暂无交租");
            }
            holder.nameText.setText(item.getProduct_name());
            holder.balanceText.setText("¥" + item.getRent() + "/月");

            // Listeners are set only for card rows, and they capture this bind's item and
            // position.
            holder.itemView.setOnClickListener(v -> handleItemClick(holder, position, v));
            holder.leasingCarConfirmView.setOnClickListener(v -> onCarConfirmClick(item, v));
            // Continued payment reports the list position, while confirmation and evaluation
            // report the order id.
            holder.saleByRentPayButton.setOnClickListener(v -> onGoOnPayRentClick(position, v));
            holder.evaluateButton.setOnClickListener(v -> onEvaluateClick(item, v));
        }
    }

    private void handleItemClick(MyOrdersViewHolder holder, int position, View v) {
        if (itemClickListener == null) {
            return;
        }
        itemClickListener.onItemClick(holder.itemView, position);
    }

    private void onCarConfirmClick(MyOrdersEntity.DataBean.OrdersBean item, View v) {
        if (carConfirmListener == null) {
            return;
        }
        carConfirmListener.carConfirm(item.getId());
    }

    private void onGoOnPayRentClick(int position, View v) {
        if (goOnPayRentListener == null) {
            return;
        }
        goOnPayRentListener.goOnPayRent(position);
    }

    private void onEvaluateClick(MyOrdersEntity.DataBean.OrdersBean item, View v) {
        if (evaluateOrderListener == null) {
            return;
        }
        evaluateOrderListener.evaluateOrder(item.getId());
    }

    /**
     * Caches every view of the shared layout; defaultStatusColors keeps the layout's original
     * status color for the reset in bind.
     */
    static class MyOrdersViewHolder extends BaseViewHolder {

        private final TextView titleText;
        private final TextView nameText;
        private final TextView statusText;
        private final TextView timeText;
        private final View leasingStatusView;
        private final TextView promptText;
        private final TextView balanceText;
        private final View bigItemView;
        private final View carConfirmLayout;
        private final View leasingCarConfirmView;
        private final View saleByRentLayout;
        private final View saleByRentPayButton;
        private final View evaluateLayout;
        private final View evaluateButton;
        private final ColorStateList defaultStatusColors;

        MyOrdersViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) findView(R.id.my_orders_title_item);
            nameText = (TextView) findView(R.id.my_orders_name_item);
            statusText = (TextView) findView(R.id.my_orders_status_item);
            timeText = (TextView) findView(R.id.my_orders_time_item);
            leasingStatusView = findView(R.id.my_orders_status_leaseing);
            promptText = (TextView) findView(R.id.my_orders_status_prompt);
            balanceText = (TextView) findView(R.id.my_orders_balance_item);
            bigItemView = findView(R.id.my_orders_big_item);
            carConfirmLayout = findView(R.id.my_orders_car_confirm_layout);
            leasingCarConfirmView = findView(R.id.my_orders_leasing_car_comfirm);
            saleByRentLayout = findView(R.id.my_orders_sale_by_rent_layout);
            saleByRentPayButton = findView(R.id.my_orders_sale_by_rent_payBtu);
            evaluateLayout = findView(R.id.my_orders_evaluate_layout);
            evaluateButton = findView(R.id.my_orders_evaluate_btu_comfirm);
            // Read before any bind changes the color, so it holds the color defined in the layout.
            defaultStatusColors = statusText.getTextColors();
        }
    }

    /**
     * Receives the position of the card whose buy-out pay button was tapped.
     */
    public interface GoOnPayRentListener {
        void goOnPayRent(int position);
    }

    /**
     * Receives the id of the order whose car confirmation view was tapped.
     */
    public interface OnCarConfirmListener {
        void carConfirm(int orderId);
    }

    /**
     * Receives the id of the order whose evaluate button was tapped.
     */
    public interface EvaluateOrderListener {
        void evaluateOrder(int orderId);
    }
}
