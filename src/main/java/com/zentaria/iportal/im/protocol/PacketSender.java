/*
 * Sends packets over the ConnectionManager's current session and starts connections. send and
 * sendLogin both go through writePacket, which writes when the session is connected and otherwise
 * hands qos 1 packets to the sent tracker to be held pending.
 */
package com.zentaria.iportal.im.protocol;

import com.zentaria.iportal.im.connection.ConnectionManager;
import com.zentaria.iportal.im.message.Packet;
import com.zentaria.iportal.im.model.Account;
import com.zentaria.iportal.im.tracker.SentMessageTracker;

import org.apache.mina.core.session.IoSession;

public class PacketSender {
    /**
     * Always returns true. Without a connected session, a qos 1 packet is kept pending; others are dropped silently.
     */
    public static boolean send(Packet packet) {
        IoSession sess = ConnectionManager.getInstance().getSession();
        writePacket(sess, packet);
        return true;
    }

    /**
     * Runs the blocking connect on a new thread so the caller does not wait for the connect
     * attempt.
     */
    public static void connectInBackground(final Account account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionManager.getInstance().connect(account);
            }
        }).start();
    }

    public static boolean sendLogin(final Account account) {
        // The login packet keeps the default qos of 0, so it is not held pending when there is no
        // session.
        Packet packet = new Packet();
        packet.setModule(ProtocolCodes.MODULE_USER);
        packet.setCmd(ProtocolCodes.CMD_USER_LOGIN);
        // The content is the account itself serialized to JSON.
        packet.setContent(JsonUtils.toBytes(account));
        IoSession sess = ConnectionManager.getInstance().getSession();
        writePacket(sess, packet);
        return true;
    }

    private static void writePacket(IoSession sess, Packet packet) {
        if (sess == null || !sess.isConnected()) {
            if (packet.getQos() == 1) {
                SentMessageTracker.getInstance().addPending(packet);
            }
            return;
        }
        if (sess.isConnected()) {
            sess.write(packet);
        } else {
            if (packet.getQos() == 1) {
                SentMessageTracker.getInstance().addPending(packet);
            }
        }
    }
}
