package com.zentaria.iportal.secondhandmarket.message.xmpp;

import com.zentaria.iportal.utils.Logger2;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Follows the market chat connection. Once a login is accepted (and not merely resumed) the
 * messages kept for the user while offline are read and stored, before presence is sent; after
 * a reconnection the joined rooms are joined again. Creating it also registers the parser of the
 * market fields of messages, before the connection opens.
 */
public class XmppConnectionListener implements ConnectionListener {

    public XmppConnectionListener() {
        MarketBodyExtension.registerProvider();
    }

    @Override
    public void connected(XMPPConnection connection) {
        Logger2.info("smack connected: " + connection.getHost());
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        Logger2.info("smack authenticated: " + connection.getUser());
        if (!resumed) {
            ChatManager2.getInstance().syncOfflineMessages();
        }
    }

    @Override
    public void connectionClosed() {
        Logger2.info("smack connection closed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Logger2.info("smack connection closed on error: " + e);
    }

    @Override
    public void reconnectionSuccessful() {
        Logger2.info("smack reconnected");
        ChatRoomRegistry.refresh();
    }

    @Override
    public void reconnectingIn(int seconds) {
        Logger2.info("smack reconnecting in " + seconds + " s");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Logger2.info("smack reconnection failed: " + e);
    }
}
