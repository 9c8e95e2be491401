/*
 * Shows each invited user's name string alongside one status label shared by the whole list.
 */
package com.quadatro.user.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;

public class MyInvateUserAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Read during convert, so setStatus only affects rows bound after it is called; 0 shows
     * "claimed", 1 shows "waiting to order".
     */
    private int status;

    public MyInvateUserAdapter() {
        super(R.layout.my_invate_user_item);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.my_invate_user_text, item);
        if (status == 0) {
            holder.setText(R.id.my_invate_user_status, "已领取");
        } else if (status == 1) {
            holder.setText(R.id.my_invate_user_status, "等待下单");
        }
    }
}
