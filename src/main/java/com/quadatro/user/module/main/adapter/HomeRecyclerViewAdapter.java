/*
 * Shows a list of recommended products in a RecyclerView. createItemViewHolder inflates one row
 * layout and caches its four views in HomeRecyclerViewHolder. bindItemViewHolder then takes the
 * ListBean at the position from the inherited items list, sizes the picture and fills the name,
 * price and image. The priceType field applies to every row: it either shows the rent with its
 * unit or a fixed no-price text. Row clicks go to the inherited itemClickListener.
 */
package com.quadatro.user.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.jude.utils.JUtils;

public class HomeRecyclerViewAdapter extends BaseAdapter {

    /**
     * An unset int starts at 0, so until setPriceType(1) is called every row shows the no-price
     * text and hides the unit.
     */
    private int priceType;

    /**
     * @param priceType 1 正常 0 无定价
     */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public HomeRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new HomeRecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.home_layout_item,parent,false));
    }

    @Override
    public void bindItemViewHolder(final BaseViewHolder viewHolder, final int position) {
        HomeRecyclerViewHolder holder = (HomeRecyclerViewHolder) viewHolder;
        final RecommendProductNewEntity.DataBean.ListBean model = (RecommendProductNewEntity.DataBean.ListBean) items.get(position);

        ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        // The picture keeps a fixed 11:5 shape over the screen width less 10dp. The multiplication
        // runs before the integer division, so little precision is lost; for example, 1080px wide
        // at density 3 gives (1080 - 30) * 5 / 11 = 477px.
        layoutParams.height = (JUtils.getScreenWidth() - JUtils.dip2px(10.0F)) * 5/11;
        holder.picture.setLayoutParams(layoutParams);

        holder.nameText.setText(model.getName());
        // Any other value leaves the price text and unit visibility as the recycled row had them
        // from an earlier bind.
        if (priceType == 1) {
            holder.priceText.setText(model.getRent());
            holder.unitText.setVisibility(View.VISIBLE);
        } else if (priceType == 0){
            holder.priceText.setText("暂无定价");
            holder.unitText.setVisibility(View.GONE);
        }
        // Loading and failed loads both show default_pic. RESULT caches the center-cropped output,
        // so a repeat bind needs no new transform.
        Glide.with(context).load(model.getRecommend_img()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picture);
        // The position is captured at bind time, so the click reports the index this row had when
        // it was last bound.
        holder.itemView.setOnClickListener(v -> onItemClicked(viewHolder, position, v));
    }

    private void onItemClicked(BaseViewHolder viewHolder, int position, View v) {
        // Clicks are dropped silently while no listener has been set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder.itemView,position);
        }
    }

    static class HomeRecyclerViewHolder extends BaseViewHolder{
        private final ImageView picture;
        private final TextView nameText;
        private final TextView priceText;
        private final TextView unitText;

        HomeRecyclerViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) findView(R.id.activity_main_pic_item);
            nameText = (TextView) findView(R.id.activity_main_name_item);
            priceText = (TextView) findView(R.id.activity_main_pirce_item);
            unitText = (TextView) findView(R.id.activity_main_unit_item);
        }
    }
}
