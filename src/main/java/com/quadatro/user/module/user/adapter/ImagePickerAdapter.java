/*
 * Shows selected images in a RecyclerView and appends a trailing "+" cell while fewer than
 * maxCount images are present. setData copies the caller's list and adds the placeholder item.
 * Each SelectedPicViewHolder then binds either the "+" drawable or the image path through
 * ImagePicker's configured loader. On a tap it reports the real index, or -1 for the "+" cell, to
 * the registered listener.
 */
package com.quadatro.user.module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadatro.user.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<ImageItem> items;
    private LayoutInflater inflater;
    private int maxCount;
    private OnRecyclerViewItemClickListener itemClickListener;
    private boolean hasAddButton;//是否添加"+"按钮

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen; the argument must not
     * be null. Example: maxCount 9 with 3 images gives 4 items, the last being an empty ImageItem
     * for "+". With 9 images no placeholder is added.
     */
    public void setData(List<ImageItem> items) {
        this.items = new ArrayList<>(items);
        // getItemCount here counts the copied images before the placeholder is appended.
        if (getItemCount() < maxCount) {
            this.items.add(new ImageItem());
            hasAddButton = true;
        }else {
            hasAddButton = false;
        }
        notifyDataSetChanged();
    }

    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        // maxCount and inflater are set before setData, which compares against maxCount; with
        // maxCount still at its default 0, no "+" cell would ever be added.
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setData(images);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;
        /**
         * Index reported to the click listener: the bound position for an image cell, or -1 for
         * the "+" cell.
         */
        private int position;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(final int position) {
            itemView.setOnClickListener(this);
            ImageItem item = items.get(position);
            // The "+" cell is recognised as the last position, but only while hasAddButton is set,
            // so a full list of maxCount images treats its last item as a real image.
            if (hasAddButton && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.add);
                this.position = -1;
            } else {
                // The cast requires the adapter's context to be an Activity; images are requested
                // at 400×400.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 400, 400);
                this.position = position;
            }

        }

        @Override
        public void onClick(View v) {
            // Forwards the clicked view and the stored position, so callers tell the add cell from
            // an image by checking for -1.
            if (ImagePickerAdapter.this.itemClickListener != null) {
                ImagePickerAdapter.this.itemClickListener.onItemClick(v, position);
            }
        }
    }
}
