package com.zentaria.iportal.secondhandmarket.message.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.chat.holder.ChatRecordViewHolder;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util.StringUtils;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.BaseRecyclerAdapter;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.BaseViewHolder2;
import com.zentaria.iportal.secondhandmarket.message.msgutil.DateUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Adapter for the chat list; each row shows a friend's avatar, nickname, last message, time and an
 * unread badge.
 */
public class ChatRecordAdapter extends BaseRecyclerAdapter<ChatRecord> {

    private Context context;
    /**
     * Used for first-row avatars only; Glide requests a 150 by 150 pixel image.
     */
    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20)).override(150, 150);

    public ChatRecordAdapter(Context context, List<ChatRecord> lists) {
        super(lists);
        this.context = context;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_record_item_layout, parent, false);
        return new ChatRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 baseViewHolder, int position, final ChatRecord t, ChatRecord s) {
        final ChatRecordViewHolder holder = (ChatRecordViewHolder) baseViewHolder;
        // The first row shows the stored avatar; every other row requests it from the server
        if (position > 0) {
            loadFriendAvatar(context, t, holder.avatar);
        } else {
            Glide.with(context).load(t.getFriendAvatar()).apply(requestOptions).into(holder.avatar);
        }

        holder.nickname.setText(t.getFriendNickname());
        // An empty last message leaves the view's text and visibility as they were.
        if (!StringUtils.isEmpty(t.getLastMessage())) {
            if (holder.lastMessage.getVisibility() == View.GONE) {
                holder.lastMessage.setVisibility(View.VISIBLE);
            }
            holder.lastMessage.setText(t.getLastMessage());
        }
        holder.time.setText(DateUtils.formatTime(t.getChatTime()));

        // Both branches set visibility because holders are recycled; a count of zero or below
        // hides the badge.
        if (t.getUnReadMessageCount() > 0) {
            holder.unreadCount.setText(t.getUnReadMessageCount() + "");
            holder.unreadCount.setVisibility(View.VISIBLE);
        } else {
            holder.unreadCount.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the friend's EmpId, which is the upper-cased username, so getFriendUsername must not
     * return null.
     */
    private void loadFriendAvatar(Context context, final ChatRecord chatRecord, final ImageView ivChatFriendAvatar) {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("EmpId", chatRecord.getFriendUsername().toUpperCase());
        // On failure or error the passed record is changed in place and its avatar becomes an
        // empty string.
        RestClient.builder()
                .params(weakHashMap)
                .flag(true)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        chatRecord.setFriendAvatar("");
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        chatRecord.setFriendAvatar("");
                    }
                })
                .builder()
                .post();
    }
}
