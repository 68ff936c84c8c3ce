package portalstub.im;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in IM server: one frame of the app's MINA message protocol, as the server sees it
 * (the client's side is com.zentaria.iportal.im.message.Packet). On the wire, big-endian:
 * magic(4) = 9625, qos(2), module(2), cmd(2), fp(36, only when qos is 1), length(4), body.
 */
public final class ImPacket {

    /** Qos 1 asks the receiver for an ack and carries a 36-character fingerprint. */
    public static final short QOS_ACKED = 1;

    /** Acks (module 1, cmd 1) and heartbeats (module 1, cmd 2 from the server, cmd 3 from the client). */
    public static final short MODULE_ACK = 1;
    public static final short CMD_ACK = 1;
    public static final short CMD_SERVER_PING = 2;
    public static final short CMD_CLIENT_PING = 3;
    /** Interface data for the home screen: cmd 10 is {"count","current"}, cmd 11 an array of changes. */
    public static final short MODULE_INTERFACE = 2;
    public static final short CMD_HOME_COUNTS = 10;
    public static final short CMD_HOME_CHANGES = 11;
    /** Chat messages: cmd 101 one-to-one, 102 group; the body is a ChatMessage JSON. */
    public static final short MODULE_CHAT = 100;
    public static final short CMD_CHAT_SINGLE = 101;
    public static final short CMD_CHAT_GROUP = 102;
    /** Online status: the login (body: the Account JSON) and its answer share cmd 201. */
    public static final short MODULE_USER = 200;
    public static final short CMD_LOGIN = 201;
    public static final short CMD_LOGOUT = 202;
    public static final short CMD_UNAUTHORIZED = 401;

    private final short module;
    private final short cmd;
    private final short qos;
    private final String fp;
    private final byte[] content;
    /** The user id of the session the packet came from (null before login, or for packets we send). */
    private volatile String from;

    public ImPacket(short module, short cmd, short qos, String fp, byte[] content) {
        if (qos == QOS_ACKED && (fp == null || fp.getBytes(StandardCharsets.US_ASCII).length != 36)) {
            throw new IllegalArgumentException("a qos 1 packet needs a 36-character fp, got " + fp);
        }
        this.module = module;
        this.cmd = cmd;
        this.qos = qos;
        this.fp = qos == QOS_ACKED ? fp : null;
        this.content = content == null ? new byte[0] : content;
    }

    /** A qos 0 packet with a UTF-8 JSON body (null for none). */
    public static ImPacket of(short module, short cmd, String json) {
        return new ImPacket(module, cmd, (short) 0, null, utf8(json));
    }

    /** A qos 1 packet with a fresh fingerprint; the client acks it (module 1 only, see the notes). */
    public static ImPacket acked(short module, short cmd, String json) {
        return new ImPacket(module, cmd, QOS_ACKED, UUID.randomUUID().toString(), utf8(json));
    }

    private static byte[] utf8(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public short module() {
        return module;
    }

    public short cmd() {
        return cmd;
    }

    public short qos() {
        return qos;
    }

    /** The fingerprint, or null when qos is not 1 (it is not on the wire then). */
    public String fp() {
        return fp;
    }

    public byte[] content() {
        return content.clone();
    }

    int length() {
        return content.length;
    }

    byte[] rawContent() {
        return content;
    }

    public String text() {
        return new String(content, StandardCharsets.UTF_8);
    }

    public String from() {
        return from;
    }

    void from(String userId) {
        this.from = userId;
    }

    public boolean is(int module, int cmd) {
        return this.module == module && this.cmd == cmd;
    }

    @Override
    public String toString() {
        return "ImPacket[module=" + module + ", cmd=" + cmd + ", qos=" + qos + (fp == null ? "" : ", fp=" + fp)
                + (from == null ? "" : ", from=" + from) + ", body=" + text() + "]";
    }
}
