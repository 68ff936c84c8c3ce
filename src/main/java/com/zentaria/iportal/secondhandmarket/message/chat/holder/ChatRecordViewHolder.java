/*
 * Binds one chat-record row: the constructor looks up the avatar, nickname, last message, time,
 * message count and unread count views in the row layout once and exposes them as public fields
 * for whichever code fills the row.
 */
package com.zentaria.iportal.secondhandmarket.message.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.BaseViewHolder2;
import com.zentaria.iportalandroidspeed.R;

public class ChatRecordViewHolder extends BaseViewHolder2 {

    public ImageView avatar;
    public TextView nickname;
    public TextView lastMessage;
    public TextView time;
    public TextView messageCount;
    public TextView unreadCount;

    public ChatRecordViewHolder(View itemView) {
        super(itemView);
        // Each lookup runs once per holder, so rebinding a recycled row reuses these references
        // instead of searching the view tree again.
        avatar = (ImageView) itemView.findViewById(R.id.chat_friend_avatar);
        nickname = (TextView) itemView.findViewById(R.id.chat_friend_nickname);
        lastMessage = (TextView) itemView.findViewById(R.id.chat_message);
        time = (TextView) itemView.findViewById(R.id.chat_time);
        messageCount = (TextView) itemView.findViewById(R.id.chat_message_count);
        unreadCount = (TextView) itemView.findViewById(R.id.tv_record_unread);
    }
}
