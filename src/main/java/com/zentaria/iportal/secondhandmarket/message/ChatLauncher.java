/*
 * Opens one-to-one and group chats by resolving a ChatUser, finding its stored ChatRecord or
 * creating a new one, and posting that record on the default EventBus. The roster and group paths
 * then launch the chat screen through startChatActivity, which passes the ChatUser as an intent
 * extra. The room-JID path first registers the room and loads its history, then only posts the
 * record.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.secondhandmarket.message.base.DallasFragment;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatRoomHistory;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatRoomRegistry;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.muc.MultiUserChat;

public final class ChatLauncher {

    public static void openChatFromRoster(Activity aty, RosterEntry entry,
                                          String eid) {
        ChatUser chatUser = ChatDao.chatUserFromRoster(entry, eid);
        // The record is keyed by the user's uuid. A null result means there is no stored
        // conversation yet, so an unsaved ChatRecord is built from the user instead.
        ChatRecord chatRecord = ChatDao.findChatRecord(chatUser.getUuid());
        if (chatRecord == null) {
            chatRecord = new ChatRecord(chatUser);
        }

        // The record is posted before the screen is started, so subscribers receive it ahead of
        // the launch.
        EventBus.getDefault().post(chatRecord);
        startChatActivity(aty, chatUser);
    }

    public static void startChatActivity(Activity aty, ChatUser chatUser) {
        ChatFragment chatFragment = new ChatFragment();
        // The instance is created only to read its class for the explicit Intent. ChatUser must be
        // Serializable or Parcelable for putExtra to accept it.
        Class clazz = chatFragment.getClass();
        Intent intent = new Intent(aty, clazz);
        intent.putExtra("ChatUser", chatUser);
        aty.startActivity(intent);
    }

    private static final String keyboardHeightKey = "_key_store_keyboard_height";
    private static int savedKeyboardHeight;
    private static int pendingKeyboardHeight = 0;

    public static void openGroupChat(DallasFragment aty, MultiUserChat room) {
        ChatUser chatUser = ChatDao.chatUserFromRoom(room);
        ChatRecord chatRecord = ChatDao.findChatRecord(chatUser.getUuid());
        if (chatRecord == null) {
            chatRecord = new ChatRecord(chatUser);
        }

        EventBus.getDefault().post(chatRecord);
        startChatActivity(aty, chatUser);
    }

    public static void openRoomChat(String roomJid)
    {
        MultiUserChat chatRoom = ChatManager2.getInstance().getRoom(roomJid);
        // Registration and history loading happen before the ChatUser is derived from the room. No
        // screen is started on this path.
        ChatRoomRegistry.register(chatRoom);
        ChatRoomHistory.load(chatRoom);

        ChatUser chatUser = ChatDao.chatUserFromRoom(chatRoom);
        ChatRecord chatRecord=ChatDao.findChatRecord(chatUser.getUuid());
        if (chatRecord == null) {
            chatRecord = new ChatRecord(chatUser);
        }

        EventBus.getDefault().post(chatRecord);
    }
}
