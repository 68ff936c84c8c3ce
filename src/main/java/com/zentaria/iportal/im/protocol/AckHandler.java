/*
 * Handles incoming chat packets that need an acknowledgement and the acks that come back.
 * handleAck records a qos 1 packet in the received tracker and answers with an ack whose msg field
 * carries the packet's fp; handleChat reads that msg field on an arriving ack to clear the
 * matching entry in the sent tracker.
 */
package com.zentaria.iportal.im.protocol;

import com.zentaria.iportal.im.message.Packet;
import com.zentaria.iportal.im.model.ChatMessage;
import com.zentaria.iportal.im.tracker.ReceivedMessageTracker;
import com.zentaria.iportal.im.tracker.SentMessageTracker;

public class AckHandler {
    public static void handleAck(Packet packet) {
        if (packet != null) {
            if (packet.getQos() == 1) {
                ReceivedMessageTracker receivedTracker = ReceivedMessageTracker.getInstance();
                // A repeated fp is tracked and acked again without a second listener call; only
                // the first arrival notifies.
                if (receivedTracker.isReceived(packet.getFp())) {
                    receivedTracker.trackPacket(packet);
                    PacketSender.send(buildAck(packet));
                } else {
                    receivedTracker.trackPacket(packet);
                    PacketSender.send(buildAck(packet));
                    if (receivedTracker.getListener() != null) {
                        receivedTracker.getListener().onMessageAcked(packet.getFp());
                    }
                }
            }
        }
    }

    public static void handleChat(Packet packet) {
        if (packet != null) {
            if (packet.getModule() == ProtocolCodes.MODULE_CHAT) {
                if (packet.getCmd() == ProtocolCodes.CMD_CHAT) {
                    SentMessageTracker.getInstance().removePending(JsonUtils.fromBytes(packet.getContent(), ChatMessage.class).getMsg());
                }
            }
        }
    }

    private static Packet buildAck(Packet packet) {
        // The ack goes out with qos 0, so it is neither kept pending offline nor acknowledged in
        // turn.
        Packet ack = new Packet(ProtocolCodes.MODULE_CHAT, ProtocolCodes.CMD_CHAT, (short)0);
        ack.setFp(packet.getFp());
        ChatMessage request = JsonUtils.fromBytes(packet.getContent(), ChatMessage.class);
        ChatMessage response = new ChatMessage();
        // From and to are swapped so the ack travels back to the original sender, e.g. a message
        // from a to b yields an ack from b to a.
        response.setFromJid(request.getToJid());
        response.setToJid(request.getFromJid());
        response.setMsg(packet.getFp());
        ack.setContent(JsonUtils.toBytes(response));
        return ack;
    }
}
