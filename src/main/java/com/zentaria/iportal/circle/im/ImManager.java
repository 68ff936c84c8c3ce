package com.zentaria.iportal.circle.im;

import android.content.Context;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.im.listener.ClientIoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Owns the circle's IM client (MobileIMSDK over UDP): sets it up once per login with the server
 * address kept in the DOMAIN_SHAREDPREF settings (keys AppContants.ConfigKeys.SERVER_IP and
 * SERVER_PORT), and hands the SDK's events on to whoever registered with one of the three
 * handlers. A listener receives the events of the SDK interface it implements.
 */
public class ImManager {

    /** Used while no IM server is configured. */
    private static final String DEFAULT_SERVER_IP = "127.0.0.1";
    private static final int DEFAULT_SERVER_PORT = 7901;

    private static ImManager instance = null;

    private final Context context;
    private boolean initialized = false;
    private final ChatBaseHandler chatBaseHandler;
    private final TransDataHandler transDataHandler;
    private final QoSHandler qoSHandler;

    private ImManager(Context context) {
        this.context = context.getApplicationContext();
        chatBaseHandler = new ChatBaseHandler();
        transDataHandler = new TransDataHandler();
        qoSHandler = new QoSHandler();
    }

    public static synchronized ImManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImManager(context);
        }
        return instance;
    }

    /**
     * Sets the SDK up with the configured server, once until reset() or release2() is called.
     */
    public synchronized void initIm() {
        if (initialized) {
            return;
        }
        ConfigEntity.serverIP = serverIp();
        ConfigEntity.serverUDPPort = serverPort();
        ClientCoreSDK.getInstance().init(context);
        ClientCoreSDK.getInstance().setChatBaseEvent(chatBaseHandler);
        ClientCoreSDK.getInstance().setChatTransDataEvent(transDataHandler);
        ClientCoreSDK.getInstance().setMessageQoSEvent(qoSHandler);
        initialized = true;
    }

    private static String serverIp() {
        String ip = AppPrefs.getDomain(AppContants.ConfigKeys.SERVER_IP);
        // Domain settings are stored with a trailing slash.
        if (ip.endsWith("/")) {
            ip = ip.substring(0, ip.length() - 1);
        }
        return ip.isEmpty() ? DEFAULT_SERVER_IP : ip;
    }

    private static int serverPort() {
        String port = AppPrefs.getDomain(AppContants.ConfigKeys.SERVER_PORT).replace("/", "");
        try {
            return Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return DEFAULT_SERVER_PORT;
        }
    }

    /**
     * Marks the client as not set up, so the next login sets it up again (after a logout).
     */
    public synchronized void reset() {
        initialized = false;
    }

    /**
     * Stops the SDK (its sockets and threads) and forgets the registered listeners, when the
     * circle is left.
     */
    public synchronized void release2() {
        if (initialized) {
            ClientCoreSDK.getInstance().release();
        }
        chatBaseHandler.listeners.clear();
        transDataHandler.listeners.clear();
        qoSHandler.listeners.clear();
        // the circle's screens of the message connection leave with it (as AtyCircleMain does on back)
        ClientIoHandler.defaultListeners.clear();
        ClientIoHandler.chatListeners.clear();
        initialized = false;
    }

    public ChatBaseHandler getChatBaseHandler() {
        return chatBaseHandler;
    }

    public TransDataHandler getTransDataHandler() {
        return transDataHandler;
    }

    public QoSHandler getQoSHandler() {
        return qoSHandler;
    }

    /** Login results and loss of the link. */
    public static class ChatBaseHandler implements ChatBaseEvent {
        private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

        public void addListener(Object listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void onLoginMessage(int dwErrorCode) {
            for (Object l : listeners) {
                if (l instanceof ChatBaseEvent) {
                    ((ChatBaseEvent) l).onLoginMessage(dwErrorCode);
                }
            }
        }

        @Override
        public void onLinkCloseMessage(int dwErrorCode) {
            for (Object l : listeners) {
                if (l instanceof ChatBaseEvent) {
                    ((ChatBaseEvent) l).onLinkCloseMessage(dwErrorCode);
                }
            }
        }
    }

    /** Incoming chat messages and server errors. */
    public static class TransDataHandler implements ChatTransDataEvent {
        private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

        public void addListener(Object listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void onTransBuffer(String fingerPrintOfProtocal, String userid, String dataContent, int typeu) {
            for (Object l : listeners) {
                if (l instanceof ChatTransDataEvent) {
                    ((ChatTransDataEvent) l).onTransBuffer(fingerPrintOfProtocal, userid, dataContent, typeu);
                }
            }
        }

        @Override
        public void onErrorResponse(int errorCode, String errorMsg) {
            for (Object l : listeners) {
                if (l instanceof ChatTransDataEvent) {
                    ((ChatTransDataEvent) l).onErrorResponse(errorCode, errorMsg);
                }
            }
        }
    }

    /** Delivery receipts and messages given up as lost. */
    public static class QoSHandler implements MessageQoSEvent {
        private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

        public void addListener(Object listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void messagesLost(ArrayList<Protocal> lostMessages) {
            for (Object l : listeners) {
                if (l instanceof MessageQoSEvent) {
                    ((MessageQoSEvent) l).messagesLost(lostMessages);
                }
            }
        }

        @Override
        public void messagesBeReceived(String theFingerPrint) {
            for (Object l : listeners) {
                if (l instanceof MessageQoSEvent) {
                    ((MessageQoSEvent) l).messagesBeReceived(theFingerPrint);
                }
            }
        }
    }
}
