/*
 * Renders the order list in two layouts chosen by order status. Status 2 rows show delivery
 * details: order number, recipient, phone and address. Every other row shows the product, rent,
 * lease type and a payment area that depends on the status. getItemViewType returns the status,
 * createItemViewHolder picks the layout from it, and bindItemViewHolder fills whichever holder
 * class it receives. Row taps go to the base adapter's item click listener, and pay-button taps go
 * to a separately set PaymentOrderListener along with the whole order item.
 */
package com.quadatro.user.module.order.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.MyOrderEntity;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Optional; while it is null, pay-button taps are ignored.
     */
    private PaymentOrderListener paymentOrderListener;

    public MyOrderAdapter(Context context) {
        super(context);
    }

    public void setPaymentOrderListener(PaymentOrderListener orderListener){
        this.paymentOrderListener = orderListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw status code serves as the view type, so each distinct status gets its own
        // recycling pool even though only two layouts exist.
        return ((MyOrderEntity.DataBean.ItemsBean)items.get(position)).getOrder_status();
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int position) {
        // The value 2 matches order status 2 from getItemViewType and selects the wait-deliver
        // layout; every other value gets the general order layout.
        if (position==2){
            return new WaitDeliverViewHolder(LayoutInflater.from(context).inflate(R.layout.my_order_wait_deliver_item,parent,false));
        }else {
            return new MyOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.my_order_layout_item,parent,false));
        }
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolderNormal, int position) {
        MyOrderEntity.DataBean.ItemsBean item = (MyOrderEntity.DataBean.ItemsBean) items.get(position);
        // The branch follows the holder's class rather than the status, so it always matches
        // whatever layout createItemViewHolder built.
        if (viewHolderNormal instanceof WaitDeliverViewHolder){
            WaitDeliverViewHolder holder = (WaitDeliverViewHolder) viewHolderNormal;
            holder.orderIdText.setText(item.getOrder_sn());
            holder.statusText.setText("待发货");
            holder.nameText.setText(item.getName());
            holder.mobileText.setText(item.getPhone());
            // When province and city are the same string, the province is dropped so it is not
            // repeated: province "A", city "A", area "B" and address "C" give "ABC" instead of
            // "AABC".
            if (item.getProvince().equals(item.getCity())){
                holder.addressText.setText(item.getCity()+item.getArea()+item.getAddress());
            }else {
                holder.addressText.setText(item.getProvince()+item.getCity()+item.getArea()+item.getAddress());
            }
            holder.payTitleText.setText("请到服务网点提取车辆");
        }else {
            MyOrderViewHolder viewHolder = (MyOrderViewHolder) viewHolderNormal;
            viewHolder.orderIdText.setText(item.getOrder_sn());
            // Status 0 (unpaid) hides the whole payment area.
            if (item.getOrder_status()==0){
                viewHolder.statusText.setText("未支付");
                viewHolder.leasePayLayout.setVisibility(View.GONE);
            }else if (item.getOrder_status()==3){
                viewHolder.statusText.setText("租赁中");
                if (item.getRent_type() == 1){
                    viewHolder.payTitleText.setText(item.getNeed_pay_rent_msg()+"¥"+item.getRent()+"/月");
                    viewHolder.paymentButton.setText("支付租金");
                    if (item.getIs_need_pay_rent()==0){
                        viewHolder.paymentButton.setVisibility(View.GONE);
                        viewHolder.leasePayLayout.setVisibility(View.GONE);
                    }else {
                        viewHolder.paymentButton.setVisibility(View.VISIBLE);
                        viewHolder.leasePayLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    viewHolder.payTitleText.setText("租赁时间："+item.getCreated_at());
                    viewHolder.paymentButton.setVisibility(View.GONE);
                    viewHolder.leasePayLayout.setVisibility(View.VISIBLE);
                }
            }else if (item.getOrder_status() == 4){
                viewHolder.leasePayLayout.setVisibility(View.GONE);
                viewHolder.statusText.setText("已完成");
                viewHolder.payTitleText.setText("租赁时间："+item.getCreated_at());
                viewHolder.paymentButton.setVisibility(View.GONE);
            }else {
                viewHolder.leasePayLayout.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("退租中");
                viewHolder.payTitleText.setText("租赁时间："+item.getCreated_at());
                viewHolder.paymentButton.setVisibility(View.GONE);
            }
            // Rent types 1 and 2 each get their own label, background shape and text color; any
            // other type changes only the label text.
            if (item.getRent_type()==1){
                viewHolder.leaseTypeText.setText("信用租");
                viewHolder.leaseTypeText.setBackgroundResource(R.drawable.bg_credit_rent_text_shape);
                viewHolder.leaseTypeText.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
            }else if (item.getRent_type()==2){
                viewHolder.leaseTypeText.setText("押金租");
                viewHolder.leaseTypeText.setBackgroundResource(R.drawable.bg_yellow_credit_rent_text_shape);
                viewHolder.leaseTypeText.setTextColor(ContextCompat.getColor(context,R.color.yellowColor));
            }else {
                viewHolder.leaseTypeText.setText("未知");
            }
            viewHolder.productNameText.setText(item.getProduct_name());
            viewHolder.monthlyText.setText("租金："+"¥" + item.getRent()+"/月");
            // RESULT caches the transformed, center-cropped image on disk rather than the source
            // image.
            Glide.with(context)
                    .load(item.getMain_img())
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .crossFade()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(viewHolder.picImage);
            // The lambda captures this bind's item, so the callback receives the order the row
            // showed when it was last bound.
            viewHolder.paymentButton.setOnClickListener(v -> onPaymentClick(item, v));
        }
        // This applies to both layouts, and the position passed on is the one from this bind.
        viewHolderNormal.itemView.setOnClickListener(v -> handleItemClick(viewHolderNormal, position, v));

    }

    private void onPaymentClick(MyOrderEntity.DataBean.ItemsBean item, View v) {
        if (paymentOrderListener==null){
            return;
        }
        paymentOrderListener.paymentOrder(item);
    }

    /**
     * Reports the whole row view, unlike the car image list, which reports only the image view.
     */
    private void handleItemClick(BaseViewHolder holder, int position, View v) {
        if (itemClickListener==null){
            return;
        }
        itemClickListener.onItemClick(holder.itemView,position);
    }

    /**
     * Holder for the general order layout; its views are looked up once and reused on every bind.
     */
    static class MyOrderViewHolder extends BaseViewHolder {

        private final TextView orderIdText;
        private final TextView statusText;
        private final ImageView picImage;
        private final TextView productNameText;
        private final TextView monthlyText;
        private final TextView leaseTypeText;
        private final TextView payTitleText;
        private final Button paymentButton;
        private final RelativeLayout leasePayLayout;

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) findView(R.id.my_order_id_item);
            statusText = (TextView) findView(R.id.my_order_status_item);
            picImage = (ImageView) findView(R.id.my_order_pic_item);
            productNameText = (TextView) findView(R.id.my_order_product_name_item);
            monthlyText = (TextView) findView(R.id.my_order_monthly_item);
            leaseTypeText = (TextView) findView(R.id.my_order_lease_type_item);
            payTitleText = (TextView) findView(R.id.my_order_pay_title_item);
            paymentButton = (Button) findView(R.id.buy_order_paymentBtu_item);
            leasePayLayout = (RelativeLayout) findView(R.id.my_order_lease_pay_item);
        }
    }

    /**
     * Holder for the wait-deliver layout, which has no product image, lease type or pay button.
     */
    static class WaitDeliverViewHolder extends BaseViewHolder {

        private final TextView orderIdText;
        private final TextView statusText;
        private final TextView nameText;
        private final TextView mobileText;
        private final TextView addressText;
        private final TextView payTitleText;

        public WaitDeliverViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) findView(R.id.my_order_id_item);
            statusText = (TextView) findView(R.id.my_order_status_item);
            nameText = (TextView) findView(R.id.my_order_name_item);
            mobileText = (TextView) findView(R.id.my_order_mobile_item);
            addressText = (TextView) findView(R.id.my_order_address_item);
            payTitleText = (TextView) findView(R.id.my_order_pay_title_item);
        }
    }

    /**
     * Receives the order item whose pay button was tapped.
     */
    public interface PaymentOrderListener{
        void paymentOrder(MyOrderEntity.DataBean.ItemsBean item);
    }
}
