// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app uses.
// It talks UDP to the server at ConfigEntity's address (the SDK's Protocal as JSON) and hands the server's
// login answer (type 50) to the ChatBaseEvent; no other event fires.
package net.openmob.mobileimsdk.android;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

/**
 * Keeps the IM client's state and one UDP socket to ConfigEntity's server, opened by send along
 * with a daemon thread that reads the replies. Unlike MobileIMSDK, which hands received messages
 * to ChatTransDataEvent and delivery results to MessageQoSEvent, this stub only ever calls
 * ChatBaseEvent.onLoginMessage, so those two listeners are stored but never called.
 */
public class ClientCoreSDK {
    private static final ClientCoreSDK INSTANCE = new ClientCoreSDK();
    private Context context;
    private boolean initialized;
    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;
    private MessageQoSEvent messageQoSEvent;
    private DatagramSocket socket;

    private ClientCoreSDK() {
    }

    public static ClientCoreSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }

    public synchronized void release() {
        initialized = false;
        if (socket != null) {
            socket.close();
        }
    }


    public void setChatBaseEvent(ChatBaseEvent event) {
        chatBaseEvent = event;
    }

    public void setChatTransDataEvent(ChatTransDataEvent event) {
        chatTransDataEvent = event;
    }

    public void setMessageQoSEvent(MessageQoSEvent event) {
        messageQoSEvent = event;
    }

    /** Sends one packet to the server, opening the socket (and its receiving thread) on first use. */
    public synchronized void send(byte[] packet) throws IOException {
        if (socket == null || socket.isClosed()) {
            final DatagramSocket opened = new DatagramSocket();
            opened.connect(new InetSocketAddress(ConfigEntity.serverIP, ConfigEntity.serverUDPPort));
            socket = opened;
            Thread receiver = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(opened);
                }
            }, "MobileIMSDK-receiver");
            receiver.setDaemon(true);
            receiver.start();
        }
        socket.send(new DatagramPacket(packet, packet.length));
    }

    private void receive(DatagramSocket from) {
        byte[] buffer = new byte[8192];
        while (!from.isClosed()) {
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                from.receive(in);
            } catch (IOException e) {
                return;
            }
            JSONObject p = JSON.parseObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
            if (p.getIntValue("type") == 50 && chatBaseEvent != null) {
                chatBaseEvent.onLoginMessage(JSON.parseObject(p.getString("dataContent")).getIntValue("code"));
            }
        }
    }
}
