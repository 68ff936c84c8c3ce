package portalstub.im;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import portalstub.Json;

/**
 * Stand-in for the app's MINA message server (the home screen's connection, package
 * com.zentaria.iportal.im), which cannot be had. It listens on 127.0.0.1 and speaks the app's frame
 * codec ({@link ImCodec}):
 * <ul>
 * <li>login: module 200 cmd 201 with the Account JSON ({"userId","password","state"}) binds the
 * session to that user and is answered with module 200 cmd 201 (AtyMain then sets
 * App.imLoggedIn); a user given to {@link #refuse} gets module 200 cmd 401 instead. Cmd 202 logs
 * the session out;</li>
 * <li>keep-alive: the client's heartbeat (module 1 cmd 3) is echoed back, which is what the client's
 * PacketKeepAliveFactory takes for the answer; {@link #ping} sends the server's heartbeat
 * (module 1 cmd 2), which the client echoes;</li>
 * <li>acks: every qos 1 packet is answered as the app's AckHandler answers, module 1 cmd 1 qos 0
 * with the same fp and the body {"fromJid": its toJid, "toJid": its fromJid, "msg": fp}; an ack
 * coming back for a qos 1 packet we pushed is recorded ({@link #isAcked});</li>
 * <li>pushes: {@link #sendTo} writes a packet to a logged-in user's session; {@link #sendHomeCounts}
 * is what the home screen (FrgHome) shows in its total and online counters.</li>
 * <li>circle contacts: module 600 (cmd 602, {"userId"}) is answered under the same module and cmd
 * with the contacts kept for that user ({@link #addContact}), {"isOk","msg","list":[{"title",
 * "list":[{"accountId","empName","iconUrl","edit","androidClass"}]}]}, as the circle's contacts
 * tab (ContactDelegate) reads them (edit "2": a person one can chat with); module 600 cmd 601
 * (the phone's numbers) is answered by {@link ImGroups};</li>
 * <li>circle groups and their members: modules 300 and 400, answered by {@link ImGroups} (a group
 * made with 300/303 is kept in {@link #groups()}).</li>
 * <li>chats: a chat message a user sends (module 100) and each one {@link #sendChat} pushes are kept,
 * and module 500 (cmd 502, {"userId"}) is answered by {@link ImGroups} with the user's history.</li>
 * </ul>
 * Every packet received (heartbeats included) is kept in {@link #received()}. Other modules are
 * only recorded, not answered.
 * <p>
 * The client finds it in the stand-in registry ({@link ImRegistry}, which starts and registers it);
 * alone from a shell: {@code java -cp <test classes and mina-core> portalstub.im.ImServer PORT}.
 */
public final class ImServer {

    private static final String USER = "im.user";
    private static final short MODULE_CONTACTS = 600;
    private static final short MODULE_GROUP = 300;
    private static final short MODULE_MEMBERS = 400;
    private static final short MODULE_HISTORY = 500;

    private final NioSocketAcceptor acceptor;
    private final Map<String, IoSession> users = new ConcurrentHashMap<>();
    private final List<ImPacket> received = new CopyOnWriteArrayList<>();
    private final Set<String> ackedFps = ConcurrentHashMap.newKeySet();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    private final Object monitor = new Object();
    /** Per user, the circle's contact sections in order: title -> contacts. */
    private final Map<String, Map<String, List<Map<String, Object>>>> contacts = new ConcurrentHashMap<>();

    private ImServer(NioSocketAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ImServer start(int port) throws IOException {
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        ImServer server = new ImServer(acceptor);
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ImCodec()));
        acceptor.getFilterChain().addLast("record", server.new Recorder());
        KeepAliveFilter keepAlive = new KeepAliveFilter(new KeepAlive(), IdleStatus.READER_IDLE,
                KeepAliveRequestTimeoutHandler.NOOP, 60, 30);
        acceptor.getFilterChain().addLast("heartbeat", keepAlive);
        acceptor.setHandler(server.new Handler());
        acceptor.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        return server;
    }

    public int port() {
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    /** "127.0.0.1:PORT", the "host:port" form the client reads for a server. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** Closes every session and the listening socket. */
    public void stop() {
        for (IoSession s : acceptor.getManagedSessions().values()) {
            s.closeNow();
        }
        acceptor.unbind();
        acceptor.dispose(true);
        users.clear();
    }

    // ---------------------------------------------------------------- pushing

    /** Writes the packet to the user's session; false when that user is not logged in. */
    public boolean sendTo(String userId, ImPacket packet) {
        IoSession s = users.get(userId);
        if (s == null || !s.isConnected()) {
            return false;
        }
        s.write(packet).awaitUninterruptibly(5000);
        return true;
    }

    /** A qos 0 packet with the given JSON body. */
    public boolean sendTo(String userId, int module, int cmd, String json) {
        return sendTo(userId, ImPacket.of((short) module, (short) cmd, json));
    }

    /** The home screen's counters: module 2 cmd 10 {"count": count, "current": current}. */
    public boolean sendHomeCounts(String userId, String count, String current) {
        return sendTo(userId, ImPacket.MODULE_INTERFACE, ImPacket.CMD_HOME_COUNTS,
                Json.write(Json.obj("count", count, "current", current)));
    }

    /**
     * A chat message (module 100; cmd 101 from one user, 102 to a group): the ChatMessage JSON
     * {"fromJid","fromName","toJid","toGid","msg","type"} the chat screens read; kept for the
     * user's history also when the user is not logged in.
     */
    public boolean sendChat(String userId, int cmd, String fromJid, String fromName, String toGid, String msg, int type) {
        Map<String, Object> chat = Json.obj("fromJid", fromJid, "fromName", fromName,
                "toJid", userId, "toGid", toGid == null ? "" : toGid, "msg", msg, "type", type);
        String json = Json.write(chat);
        circle.keep(chat);
        return sendTo(userId, ImPacket.MODULE_CHAT, cmd, json);
    }

    /** Sends the server's heartbeat (module 1 cmd 2); the client answers with the same packet. */
    public boolean ping(String userId) {
        return sendTo(userId, ImPacket.of(ImPacket.MODULE_ACK, ImPacket.CMD_SERVER_PING, null));
    }

    // ---------------------------------------------------------------- state for tests

    /** Answers this user's later logins with module 200 cmd 401 and keeps the session logged out. */
    public void refuse(String userId) {
        refused.add(userId);
    }

    public boolean isLoggedIn(String userId) {
        IoSession s = users.get(userId);
        return s != null && s.isConnected();
    }

    /** Waits until the user has logged in; false on time-out. */
    public boolean awaitLogin(String userId, long timeoutMillis) throws InterruptedException {
        return await(() -> isLoggedIn(userId), timeoutMillis);
    }

    /** Waits until a received packet matches; false on time-out. */
    public boolean awaitReceived(Predicate<ImPacket> match, long timeoutMillis) throws InterruptedException {
        return await(() -> received.stream().anyMatch(match), timeoutMillis);
    }

    /** Whether the client acked the qos 1 packet with this fingerprint. */
    public boolean isAcked(String fp) {
        return ackedFps.contains(fp);
    }

    public boolean awaitAck(String fp, long timeoutMillis) throws InterruptedException {
        return await(() -> isAcked(fp), timeoutMillis);
    }

    /** Every packet received, oldest first, heartbeats included. */
    public List<ImPacket> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    /** The circle's groups and members (modules 300 and 400). */
    private final ImGroups circle = new ImGroups(contacts);

    /** The circle groups made so far, in order: groupId -> {"groupId","groupName","hostId","members"}. */
    public Map<String, Map<String, Object>> groups() {
        return circle.groups;
    }

    /** The chats (group or contact ids) the user dropped from the circle's messages tab, in order. */
    public List<String> droppedChats(String userId) {
        return circle.dropped.getOrDefault(userId, List.of());
    }

    /** Keeps a contact of the user's circle, under a section title. */
    public void addContact(String userId, String title, String accountId, String empName) {
        contacts.computeIfAbsent(userId, k -> new java.util.LinkedHashMap<>())
                .computeIfAbsent(title, k -> new CopyOnWriteArrayList<>())
                .add(Json.obj("accountId", accountId, "empName", empName, "iconUrl", "", "edit", "2", "androidClass", ""));
        circle.name(accountId, empName);
    }

    /**
     * Keeps a member of the portal that people can find and add (search by account id, phone or
     * name); added as a contact, they stand under the section title.
     */
    public void addMember(String accountId, String empName, String nickName, String phone, int sexId, String title) {
        circle.members.put(accountId, Json.obj("accountId", accountId, "empName", empName, "nickName", nickName,
                "phone", phone, "sexId", sexId, "title", title));
        circle.name(accountId, empName);
    }

    /** Takes a contact out of the user's circle again (the state a test leaves behind). */
    public void removeContact(String userId, String accountId) {
        contacts.getOrDefault(userId, Map.of()).values().forEach(l -> l.removeIf(c -> accountId.equals(c.get("accountId"))));
        contacts.getOrDefault(userId, Map.of()).values().removeIf(List::isEmpty);
    }

    /** Makes a circle group as 300/303 does (groupName: the names joined by "、", host first); its id. */
    public String addGroup(String hostId, String groupName, String... memberIds) {
        return String.valueOf(((Map<?, ?>) circle.create(hostId, String.join(",", memberIds), groupName)).get("groupId"));
    }

    public int sessionCount() {
        return acceptor.getManagedSessionCount();
    }

    private interface Condition {
        boolean holds();
    }

    private boolean await(Condition c, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (monitor) {
            while (!c.holds()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                monitor.wait(left);
            }
        }
        return true;
    }

    private void changed() {
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }

    // ---------------------------------------------------------------- protocol

    /** Keeps every decoded packet, before the heartbeat filter swallows the heartbeats. */
    private final class Recorder extends IoFilterAdapter {
        @Override
        public void messageReceived(NextFilter next, IoSession session, Object message) throws Exception {
            ImPacket p = (ImPacket) message;
            p.from((String) session.getAttribute(USER));
            received.add(p);
            next.messageReceived(session, message);
            changed();
        }
    }

    private final class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            ImPacket p = (ImPacket) message;
            if (p.qos() == ImPacket.QOS_ACKED) {
                // Acked every time, also when it comes twice (its first ack may have been lost).
                session.write(ackFor(p));
            }
            if (p.is(ImPacket.MODULE_USER, ImPacket.CMD_LOGIN)) {
                login(session, p);
            } else if (p.is(ImPacket.MODULE_USER, ImPacket.CMD_LOGOUT)) {
                logout(session);
            } else if (p.module() == MODULE_CONTACTS && p.cmd() == 601) {
                session.write(ImPacket.of(MODULE_CONTACTS, p.cmd(), Json.write(circle.answer(p))));
            } else if (p.module() == MODULE_CONTACTS) {
                Object userId = bodyField(p, "userId");
                List<Object> sections = new java.util.ArrayList<>();
                contacts.getOrDefault(String.valueOf(userId), Map.of()).forEach((title, list) ->
                        sections.add(Json.obj("title", title, "list", list)));
                session.write(ImPacket.of(MODULE_CONTACTS, p.cmd(), Json.write(Json.obj("isOk", "1", "msg", "", "list", sections))));
            } else if (p.module() == ImPacket.MODULE_CHAT) {
                circle.keep(Json.parseObject(p.text()));
            } else if (p.module() == MODULE_GROUP || p.module() == MODULE_MEMBERS || p.module() == MODULE_HISTORY) {
                Object answer = circle.answer(p);
                if (answer != null) {
                    session.write(ImPacket.of(p.module(), p.cmd(), Json.write(answer)));
                }
            } else if (p.is(ImPacket.MODULE_ACK, ImPacket.CMD_ACK)) {
                Object msg = bodyField(p, "msg");
                ackedFps.add(msg != null ? String.valueOf(msg) : String.valueOf(p.fp()));
            }
            changed();
        }

        @Override
        public void sessionClosed(IoSession session) {
            logout(session);
            changed();
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            System.err.println("[im stand-in] " + session.getRemoteAddress() + ": " + cause);
            session.closeNow();
        }
    }

    private void login(IoSession session, ImPacket p) {
        Object userId = bodyField(p, "userId");
        String uid = userId == null ? "" : String.valueOf(userId);
        if (uid.isEmpty() || refused.contains(uid)) {
            session.write(ImPacket.of(ImPacket.MODULE_USER, ImPacket.CMD_UNAUTHORIZED,
                    Json.write(Json.obj("userId", uid, "isOk", "0", "msg", "unauthorized"))));
            return;
        }
        logout(session);
        session.setAttribute(USER, uid);
        users.put(uid, session);
        session.write(ImPacket.of(ImPacket.MODULE_USER, ImPacket.CMD_LOGIN,
                Json.write(Json.obj("userId", uid, "isOk", "1", "msg", ""))));
    }

    private void logout(IoSession session) {
        Object uid = session.removeAttribute(USER);
        if (uid != null) {
            users.remove(uid, session);
        }
    }

    /** The ack the app's AckHandler builds: module 1 cmd 1 qos 0, same fp, from/to swapped, msg = fp. */
    static ImPacket ackFor(ImPacket p) {
        Map<String, Object> body = Json.obj("fromJid", bodyField(p, "toJid"), "toJid", bodyField(p, "fromJid"), "msg", p.fp());
        return ImPacket.of(ImPacket.MODULE_ACK, ImPacket.CMD_ACK, Json.write(body));
    }

    private static Object bodyField(ImPacket p, String name) {
        try {
            Map<String, Object> m = Json.parseObject(p.text());
            return m == null ? null : m.get(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The server's side of the heartbeat: the client's ping (module 1 cmd 3) is answered with the
     * same packet; the server's own ping (module 1 cmd 2, after 60 s without reads) comes back
     * echoed. A missed answer is ignored.
     */
    static final class KeepAlive implements KeepAliveMessageFactory {
        @Override
        public boolean isRequest(IoSession session, Object message) {
            return ((ImPacket) message).is(ImPacket.MODULE_ACK, ImPacket.CMD_CLIENT_PING);
        }

        @Override
        public boolean isResponse(IoSession session, Object message) {
            return ((ImPacket) message).is(ImPacket.MODULE_ACK, ImPacket.CMD_SERVER_PING);
        }

        @Override
        public Object getRequest(IoSession session) {
            return ImPacket.of(ImPacket.MODULE_ACK, ImPacket.CMD_SERVER_PING, null);
        }

        @Override
        public Object getResponse(IoSession session, Object request) {
            return request;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final ImServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("IM stand-in listening on " + server.address());
        Thread.currentThread().join();
    }
}
