/*
 * Carries one message of the chat protocol: a module and command pair that chooses its meaning, a
 * qos value, a content byte array (JSON in the senders shown) and an fp string that identifies the
 * packet. Each constructor gives a fresh random UUID as fp, which acks echo back so the sender can
 * match them.
 */
package com.zentaria.iportal.im.message;

import com.zentaria.iportal.im.protocol.JsonUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public class Packet implements Serializable {
    private static final long serialVersionUID = 1564070019813473421L;
    private short module;
    private short cmd;
    /**
     * A qos of 1 marks a packet that PacketSender holds pending while offline and AckHandler
     * acknowledges on receipt.
     */
    private short qos;
    private int retryCount;
    protected String fp;
    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    private byte[] content;

    public Packet() {
        fp = UUID.randomUUID().toString();
        retryCount = 0;
    }

    public Packet(short module, short cmd, short qos) {
        this.module = module;
        this.cmd = cmd;
        this.qos = qos;
        fp = UUID.randomUUID().toString();
        retryCount = 0;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public short getModule() {
        return module;
    }

    public void setModule(short module) {
        this.module = module;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public short getQos() {
        return qos;
    }

    public void setQos(short qos) {
        this.qos = qos;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * The copy shares the same content array, keeps the fp so it still matches acks, and starts
     * its retry count at zero.
     */
    @Override
    public Object clone() {
        Packet packet = new Packet();
        packet.setCmd(this.cmd);
        packet.setModule(this.module);
        packet.setContent(this.content);
        packet.setQos(this.qos);
        packet.setFp(this.fp);
        return packet;
    }

    @Override
    public String toString() {
        if (this.content != null && this.content.length > 0) {
            // Content is decoded as a JSON map for display; if decoding fails JsonUtils prints the
            // error and null appears in the text.
            return "Packet [module=" + module + ", cmd=" + cmd + ", qos=" + qos + ", content=" + JsonUtils.fromBytes(content, Map.class) + ", fp=" + fp + "]";
        } else {
            return "Packet [module=" + module + ", cmd=" + cmd + ", qos=" + qos + ", fp=" + fp + "]";
        }

    }

    public void increaseRetryCount() {
        this.retryCount++;
    }
}
