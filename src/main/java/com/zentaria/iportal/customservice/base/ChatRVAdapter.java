/*
 * Renders a list of FaqInfo entries as a chat transcript in a RecyclerView with three row kinds:
 * sent messages, received messages and a divider. getItemViewType maps each entry's id to an
 * Item_Type ordinal, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills each holder according to its class. Received rows may carry a nested list
 * of entries shown through its own TopAskAdapter.
 */
package com.zentaria.iportal.customservice.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.customservice.bean.FaqInfo;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.HtmlTextView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.Calendar;
import java.util.List;

public class ChatRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<FaqInfo> messages;
    private com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().circleCrop();

    public ChatRVAdapter(Context context, List<FaqInfo> messageBeans) {
        this.messages = messageBeans;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type gets its own holder class, which onBindViewHolder later tells apart with
        // instanceof.
        if (viewType == Item_Type.CHATSENDTYPE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_send_to, parent, false);
            viewHolder = new ChatSendViewHolder(view);
        } else if (viewType == Item_Type.CHATFROMTYPE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_receive_from, parent, false);
            viewHolder = new ChatReceiveViewHolder(view);
        } else if (viewType == Item_Type.DIVIDERTYPE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_divider, parent, false);
            viewHolder = new DividerViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row kind is chosen by holder class, so any holder that is neither a send nor a
        // receive holder is cast to DividerViewHolder.
        FaqInfo messageBean = messages.get(position);
        if (holder instanceof ChatSendViewHolder) {
            ChatSendViewHolder viewHolder = (ChatSendViewHolder) holder;
            viewHolder.htmlContent.setText(messageBean.getContent());
            viewHolder.user_info.setText(messageBean.getRemark());
            // The sender avatar is decoded from the file path stored in AppPrefs on every bind and
            // given corners of radius 20 through BitmapUtils.roundCorners.
            viewHolder.icon_head.setImageBitmap(BitmapUtils.roundCorners(BitmapFactory.decodeFile(AppPrefs.headIconPath(context)),20));
        } else if (holder instanceof ChatReceiveViewHolder) {
            final ChatReceiveViewHolder viewHolder = (ChatReceiveViewHolder) holder;
            viewHolder.htmlContent.setText(messageBean.getContent());
            viewHolder.user_info.setText(messageBean.getRemark());
            // Received rows take the avatar from a bundled drawable, rounded the same way.
            viewHolder.icon_head.setImageBitmap(BitmapUtils.roundCorners(BitmapFactory.decodeResource(context.getResources(), R.drawable.a000063_1),20));
            // Hidden first because holders are recycled: a row without items must not keep a list
            // shown for an earlier entry.
            viewHolder.listView.setVisibility(View.GONE);
            if (messageBean.getItems() != null) {
                viewHolder.listView.setVisibility(View.VISIBLE);
                // A new TopAskAdapter is built over this entry's items on each bind.
                TopAskAdapter topAskAdapter = new TopAskAdapter(context, messageBean.getItems());
                viewHolder.listView.setAdapter(topAskAdapter);
            }

        } else {

            DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
            // The label is the clock time at the moment the row is bound, formatted as yyyy-MM-dd
            // HH:mm:ss; no field of the FaqInfo entry is read here.
            long stamp = Calendar.getInstance().getTimeInMillis();
            String timeLabel = DateUtils.formatMillisWithPattern(stamp, "yyyy-MM-dd HH:mm:ss");
            dividerViewHolder.tv_time_label.setText(timeLabel);
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so the get calls elsewhere are never made on it.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Id 0 gives the sent row, 1 the received row and 2 the divider; an entry with id 1, for
        // example, yields CHATFROMTYPE.ordinal(), which is 1. Any other id gives -1, which matches
        // no branch in onCreateViewHolder.
        return messages.get(position).getId() == 0 ? Item_Type.CHATSENDTYPE.ordinal()
                : messages.get(position).getId() == 1 ? Item_Type.CHATFROMTYPE.ordinal()
                : messages.get(position).getId() == 2 ? Item_Type.DIVIDERTYPE.ordinal() : -1;
    }

    /**
     * Each constant's ordinal, 0 to 2 in declaration order, is the view type number passed between
     * getItemViewType and onCreateViewHolder.
     */
    public enum Item_Type {
        CHATSENDTYPE, CHATFROMTYPE, DIVIDERTYPE
    }

    /**
     * Views of one sent-message row; ButterKnife.bind in the constructor fills them, so they are
     * set as soon as the holder exists.
     */
    public static class ChatSendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_message_time)
        TextView tv_message_time;
        @BindView(R.id.user_info)
        TextView user_info;
        @BindView(R.id.htmlContent)
        HtmlTextView htmlContent;
        @BindView(R.id.listView)
        MyListView listView;
        @BindView(R.id.icon_head)
        ImageView icon_head;

        public ChatSendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Same fields as the sent holder, bound from the received-message layout; listView shows the
     * entry's nested items.
     */
    public static class ChatReceiveViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_message_time)
        TextView tv_message_time;
        @BindView(R.id.user_info)
        TextView user_info;
        @BindView(R.id.htmlContent)
        HtmlTextView htmlContent;
        @BindView(R.id.listView)
        MyListView listView;
        @BindView(R.id.icon_head)
        ImageView icon_head;

        public ChatReceiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
    /**
     * Views of the divider row; only tv_time_label is written in onBindViewHolder.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_label)
        AppCompatTextView tv_time_label;
        @BindView(R.id.ll_history_label)
        LinearLayout ll_history_label;

        public DividerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
