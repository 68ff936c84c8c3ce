package com.zentaria.iportal.secondhandmarket.message.xmpp;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.msgutil.MessageType;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MUCNotJoinedException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Group-room messages into the local message database. load takes the messages the room has
 * queued since it was joined (the history the server sends on joining) and stores them; save
 * stores one message. Stored room messages are multi messages whose friend is the room, and each
 * is posted on the EventBus like a one-to-one message.
 */
public final class ChatRoomHistory {

    private ChatRoomHistory() {
    }

    public static void load(MultiUserChat room) {
        if (room == null) {
            return;
        }
        try {
            Message message;
            while ((message = room.pollMessage()) != null) {
                save(room, message);
            }
        } catch (MUCNotJoinedException e) {
            // no message collector: the room has not been joined
        }
    }

    static void save(MultiUserChat room, Message message) {
        if (message.getBody() == null) {
            return;
        }
        String roomJid = room.getRoom();
        String roomName = roomJid.contains("@") ? roomJid.substring(0, roomJid.indexOf("@")) : roomJid;
        String from = message.getFrom() == null ? "" : message.getFrom();
        String sender = from.contains("/") ? from.substring(from.indexOf("/") + 1) : from;
        String me = AppPrefs.uid(App.getAppContext());
        me = me == null ? "" : me.toLowerCase();
        boolean mine = sender.equalsIgnoreCase(me) || sender.equalsIgnoreCase(room.getNickname());

        ChatMessage chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), mine);
        chatMessage.setMulti(true);
        chatMessage.setRead(true);
        chatMessage.setContent(message.getBody());
        chatMessage.setFriendUsername(roomName.toLowerCase());
        chatMessage.setFriendNickname(sender);
        chatMessage.setMeUsername(me);
        chatMessage.setMeNickname(me);
        ChatDatabase.getInstance().getDao().saveChatMessage(chatMessage);
        EventBus.getDefault().post(chatMessage);
    }
}
