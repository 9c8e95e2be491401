/*
 * Adapter base that keeps the item list and delegates row creation and binding to two abstract
 * methods; the item count is the size of the list. The field initializer and setItems keep items
 * and datas pointing at the same list, so subclasses may read either one. Item clicks go through
 * itemClickListener, which subclasses must fire themselves.
 */
package com.quadatro.user.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表的基类：子类建行（createItemViewHolder）并填行（bindItemViewHolder），
 * 数据由 setItems 交给它。items 与 datas 是同一个列表。点击回调由子类在行上触发 itemClickListener。
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected List<T> items = new ArrayList<>();
    protected List<T> datas = items;
    protected OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 换成新的数据；null 表示清空。调用方自己 notifyDataSetChanged。
     */
    public void setItems(List<T> items) {
        // The caller's list is stored as given, not copied, so later edits to it show up after
        // notifyDataSetChanged. Null becomes an empty list, so getItemCount never meets a null
        // list.
        this.items = items == null ? new ArrayList<T>() : items;
        this.datas = this.items;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Alias of setItemClickListener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setItemClickListener(listener);
    }
}
