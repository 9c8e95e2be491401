/*
 * Lists message entries, choosing a title and image visibility from each entry's tag and marking
 * unread ones with a red dot. bindItemViewHolder reads one MessageEntity.DataBean.MsgListBean per
 * position from the inherited datas list and sets every view in both branches of each choice. It
 * wires the row click to onItemViewClick, which forwards to the inherited itemClickListener.
 * MessageViewHolder caches the five child views once.
 */
package com.quadatro.user.module.user.adapter;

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
import com.quadatro.user.entity.MessageEntity;

public class MessageAdapter extends BaseAdapter {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.message_layout_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        // The cast assumes datas holds only MsgListBean items.
        MessageEntity.DataBean.MsgListBean bean = (MessageEntity.DataBean.MsgListBean) datas.get(position);
        int tag = bean.getTag();
        int isRead = bean.getIs_read();
        String content = bean.getContent();
        String image = bean.getImage();
        String createTime = bean.getCreated_at();
        // Tag 1 gives "system notice" with the image hidden; tag 2 gives "platform message" with
        // the image shown; any other tag shows "unknown" with no image.
        if (tag == 1) {
            messageHolder.titleView.setText("系统通知");
            messageHolder.imageView.setVisibility(View.GONE);
        } else if (tag == 2) {
            messageHolder.titleView.setText("平台消息");
            messageHolder.imageView.setVisibility(View.VISIBLE);
            // Only tag-2 messages load an image; default_pic covers both loading and a failed or
            // missing URL.
            Glide.with(context).load(image).placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(messageHolder.imageView);
        } else {
            messageHolder.titleView.setText("未知");
            messageHolder.imageView.setVisibility(View.GONE);
        }
        // An is_read of 0 shows the red dot; any other value hides it, which clears a dot left on
        // a recycled holder.
        if (isRead == 0) {
            messageHolder.redPointView.setVisibility(View.VISIBLE);
        }else {
            messageHolder.redPointView.setVisibility(View.GONE);
        }
        messageHolder.contentView.setText(content);
        messageHolder.timeView.setText(createTime);
        // The lambda captures the bind-time position, which is what the click listener receives.
        messageHolder.itemView.setOnClickListener(v -> onItemViewClick(messageHolder, position, v));
    }


    /**
     * Does nothing when no itemClickListener is registered.
     */
    private void onItemViewClick(MessageViewHolder holder, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.itemView, position);
        }
    }

    /**
     * Finds the title, red-dot, time, content and image views once per holder.
     */
    static class MessageViewHolder extends BaseViewHolder {

        private final TextView titleView;
        private final TextView redPointView;
        private final TextView timeView;
        private final TextView contentView;
        private final ImageView imageView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findView(R.id.message_title_type_item);
            redPointView = (TextView) findView(R.id.message_red_point_item);
            timeView = (TextView) findView(R.id.message_time_item);
            contentView = (TextView) findView(R.id.message_content_item);
            imageView = (ImageView) findView(R.id.message_image_item);
        }
    }
}
