/*
 * Row holder whose findView searches only inside this row's itemView and returns null when the id
 * is not in the row.
 */
package com.quadatro.user.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }
}
