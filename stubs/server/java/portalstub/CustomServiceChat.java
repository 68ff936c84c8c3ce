package portalstub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.CloseHandshakeType;
import org.java_websocket.enums.HandshakeState;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.HandshakeBuilder;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the online customer service's chat server (aty.AtyCustomServiceOnline), which
 * can't be had: a WebSocket server (Java-WebSocket) on 127.0.0.1 that also answers the screen's
 * one plain HTTP call on the same port. The app finds it through its server setting
 * CUSTOM_SERVICE_URL (DOMAIN_SHAREDPREF, UrlConfig.CUSTOM_SERVICE_URL, "host:port/"), which the
 * tests set to {@link #address()}.
 * <ul>
 * <li>ws talk?user=U&amp;who=W: a chat between U and W. Each text one side sends is kept and
 * relayed to both sides' talk and inform connections of that pair as
 * {"type":"user","user":sender,"message":text}, the form the screen parses. The customer is
 * user=the employee, who=the agent; the agent side connects with the two swapped.</li>
 * <li>ws inform?user=U&amp;who=W: W listens to U; it gets the pair's messages the same way.</li>
 * <li>http api/chat/history?userid=U: what was kept for U, oldest first, as
 * {"OnlineHistoryResult":{"obj":{"IsOK","history"},"list":[{"content","date","user"}]}}.</li>
 * </ul>
 * From a shell: {@code java -cp <test class path> portalstub.CustomServiceChat PORT}.
 */
public final class CustomServiceChat extends WebSocketServer {

    private static CustomServiceChat shared;

    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, List<Map<String, Object>>> kept = new HashMap<>();

    private CustomServiceChat(InetSocketAddress address) {
        super(address, Arrays.<Draft>asList(new Draft_6455(), new PlainHttp()));
        setReuseAddr(true);
    }

    /** One chat server for the whole run, started on a free port at the first call. */
    public static synchronized CustomServiceChat shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** Starts a chat server on 127.0.0.1; port 0 takes any free port. */
    public static CustomServiceChat start(int port) throws IOException {
        CustomServiceChat chat = new CustomServiceChat(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread selector = new Thread(chat, "chat-stand-in");
        selector.setDaemon(true);
        selector.start();
        try {
            if (!chat.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("the stand-in chat server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("the stand-in chat server did not start", e);
        }
        return chat;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).address());
    }

    /** "127.0.0.1:PORT". */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    /** The messages kept for a user, oldest first, each with "content", "date" and "user". */
    public synchronized List<Map<String, Object>> history(String user) {
        List<Map<String, Object>> list = kept.get(user);
        return list == null ? Collections.<Map<String, Object>>emptyList() : new ArrayList<>(list);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        ServerHandshakeBuilder response = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        URI uri = URI.create(request.getResourceDescriptor());
        Request query = new Request("GET", uri.getPath(), uri.getRawQuery(), Collections.<String, String>emptyMap(), new byte[0]);
        if (draft instanceof PlainHttp) {
            boolean history = uri.getPath().endsWith("/api/chat/history");
            byte[] body = Json.write(history ? historyAnswer(query.decoded("userid"))
                    : Json.obj("IsOK", "0", "message", "no such call")).getBytes(StandardCharsets.UTF_8);
            response.setHttpStatus(history ? (short) 200 : (short) 404);
            response.setHttpStatusMessage(history ? "OK" : "Not Found");
            response.put("Content-Type", "application/json; charset=utf-8");
            response.put("Content-Length", String.valueOf(body.length));
            response.put("Connection", "close");
            response.setContent(body);
        } else {
            conn.setAttachment(new String[] {uri.getPath(), query.param("user"), query.param("who")});
        }
        return response;
    }

    private synchronized Map<String, Object> historyAnswer(String user) {
        if (user.isEmpty()) {
            return Json.obj("OnlineHistoryResult", Json.obj("obj", Json.obj("IsOK", "0", "message", "userid is missing"),
                    "list", Json.list()));
        }
        List<Map<String, Object>> list = history(user);
        return Json.obj("OnlineHistoryResult", Json.obj("obj", Json.obj("IsOK", "1", "history", String.valueOf(list.size())),
                "list", new ArrayList<Object>(list)));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (conn.getDraft() instanceof PlainHttp) {
            conn.close();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String[] who = conn.getAttachment();
        if (who == null || !who[0].endsWith("/talk")) {
            return;
        }
        String user = who[1];
        String other = who[2];
        synchronized (this) {
            Map<String, Object> item = Json.obj("content", message,
                    "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "user", user);
            keep(user, item);
            keep(other, item);
        }
        String relayed = Json.write(Json.obj("type", "user", "user", user, "message", message));
        for (WebSocket c : getConnections()) {
            String[] pair = c.getAttachment();
            if (c.isOpen() && pair != null && (user.equals(pair[1]) && other.equals(pair[2])
                    || other.equals(pair[1]) && user.equals(pair[2]))) {
                c.send(relayed);
            }
        }
    }

    private void keep(String user, Map<String, Object> item) {
        List<Map<String, Object>> list = kept.get(user);
        if (list == null) {
            list = new ArrayList<>();
            kept.put(user, list);
        }
        list.add(item);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    /**
     * The screen's history call is a plain HTTP GET on the chat server's port: this draft takes the
     * requests that ask for no WebSocket upgrade and writes the answer the server fills as an
     * HTTP/1.1 response, then the connection closes.
     */
    private static final class PlainHttp extends Draft_6455 {

        @Override
        public HandshakeState acceptHandshakeAsServer(ClientHandshake handshake) {
            return handshake.hasFieldValue("Upgrade") ? HandshakeState.NOT_MATCHED : HandshakeState.MATCHED;
        }

        @Override
        public HandshakeBuilder postProcessHandshakeResponseAsServer(ClientHandshake request, ServerHandshakeBuilder response) {
            return response;
        }

        @Override
        public List<ByteBuffer> createHandshake(Handshakedata handshake, boolean withContent) {
            ServerHandshake response = (ServerHandshake) handshake;
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.getHttpStatus()).append(' ')
                    .append(response.getHttpStatusMessage()).append("\r\n");
            for (Iterator<String> it = response.iterateHttpFields(); it.hasNext();) {
                String name = it.next();
                head.append(name).append(": ").append(response.getFieldValue(name)).append("\r\n");
            }
            head.append("\r\n");
            byte[] top = head.toString().getBytes(StandardCharsets.US_ASCII);
            byte[] body = response.getContent() == null ? new byte[0] : response.getContent();
            ByteBuffer buffer = ByteBuffer.allocate(top.length + body.length);
            buffer.put(top).put(body);
            buffer.flip();
            return Collections.singletonList(buffer);
        }

        @Override
        public CloseHandshakeType getCloseHandshakeType() {
            return CloseHandshakeType.NONE;
        }

        @Override
        public Draft copyInstance() {
            return new PlainHttp();
        }
    }
}
