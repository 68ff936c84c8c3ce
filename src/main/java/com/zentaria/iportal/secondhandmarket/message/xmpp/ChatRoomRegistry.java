/*
 * Keeps the group rooms of the user, keyed by room address, and attaches a listener to each room
 * so its messages are stored. initialize empties the map and joins and registers rooms the user is
 * invited to. register adds a room only once. refresh joins again each registered room that is no
 * longer joined. The singleton's monitor guards the map, and joins run outside it.
 */
package com.zentaria.iportal.secondhandmarket.message.xmpp;

import com.zentaria.iportal.utils.Logger2;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The group rooms the logged-in user takes part in, by room address. A registered room stores
 * every message it receives (ChatRoomHistory). initialize starts an empty registry after a login
 * and accepts invitations by joining and registering the room; refresh joins again every
 * registered room the connection has left (after a reconnection, for example).
 */
public final class ChatRoomRegistry {

    private static final ChatRoomRegistry INSTANCE = new ChatRoomRegistry();

    /**
     * A room address appears at most once, and iteration follows the order rooms were registered
     * in.
     */
    private final Map<String, MultiUserChat> rooms = new LinkedHashMap<>();

    private ChatRoomRegistry() {
    }

    public static ChatRoomRegistry getInstance() {
        return INSTANCE;
    }

    public static void initialize() {
        // Clearing drops the rooms of an earlier login from the map, but their message listeners
        // are not removed here.
        INSTANCE.clear();
        MultiUserChatManager manager = ChatManager2.getInstance().getMultiUserChatManager();
        // With no manager, no invitation listener is added, so invitations go unanswered until
        // initialize runs again.
        if (manager == null) {
            return;
        }
        manager.addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection conn, MultiUserChat room, String inviter,
                                           String reason, String password, Message message) {
                try {
                    // The room is joined before it is registered, so a room that fails to join is
                    // only logged and never enters the map.
                    room.join(nickname(conn), password);
                    register(room);
                } catch (XMPPException | SmackException e) {
                    Logger2.info("smack join on invitation failed: " + e);
                }
            }
        });
    }

    public static void refresh() {
        List<MultiUserChat> registered;
        // The copy is taken under the lock so that the network joins below run without holding it.
        synchronized (INSTANCE) {
            registered = new ArrayList<>(INSTANCE.rooms.values());
        }
        for (MultiUserChat room : registered) {
            // A failed rejoin leaves the room registered, so the next refresh tries it again.
            if (!room.isJoined()) {
                try {
                    room.join(nickname(ChatManager2.getInstance().getConnection()));
                } catch (XMPPException | SmackException | IllegalStateException e) {
                    Logger2.info("smack rejoin failed: " + e);
                }
            }
        }
    }

    public static void register(final MultiUserChat room) {
        if (room == null) {
            return;
        }
        synchronized (INSTANCE) {
            // An address already present returns here, so a room never gets a second listener that
            // would store each message twice.
            if (INSTANCE.rooms.containsKey(room.getRoom())) {
                return;
            }
            INSTANCE.rooms.put(room.getRoom(), room);
        }
        room.addMessageListener(new MessageListener() {
            @Override
            public void processMessage(Message message) {
                ChatRoomHistory.save(room, message);
            }
        });
    }

    public synchronized void clear() {
        rooms.clear();
    }

    /**
     * For a user "alice@host/res" the nickname is "alice"; with no user it is "".
     */
    private static String nickname(XMPPConnection connection) {
        String user = connection.getUser();
        if (user == null) {
            return "";
        }
        return user.contains("@") ? user.substring(0, user.indexOf("@")) : user;
    }
}
