package portalstub.im;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import portalstub.Json;

/**
 * Stand-in for the circle's MobileIMSDK server (UDP), which cannot be had: the circle
 * (AtyCircleMain1 through circle.im.transport.LoginSender) logs in to it before it opens a group's
 * chat. It listens on 127.0.0.1 and reads the SDK's packets (Protocal JSON {"type","dataContent",
 * "from","to"}): a login (type 0, dataContent {"loginUserId","loginToken"}) is answered with
 * type 50, dataContent {"code"}: 0 for a user id, 1 for none. The client finds it through the
 * server settings serverIp and serverPort (DOMAIN_SHAREDPREF, read by circle.im.ImManager), which
 * the tests set to {@link #port()}; alone: {@code java -cp target/test-classes portalstub.im.CircleImServer PORT}.
 */
public final class CircleImServer {

    private static CircleImServer shared;

    private final DatagramSocket socket;

    private CircleImServer(DatagramSocket socket) {
        this.socket = socket;
    }

    /** One server for the whole run, started on first use. */
    public static synchronized CircleImServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static CircleImServer start(int port) throws IOException {
        CircleImServer server = new CircleImServer(new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port)));
        Thread thread = new Thread(server::serve, "circle-im-stand-in");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(in);
                Map<String, Object> p = Json.parseObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                if (p != null && Long.valueOf(0).equals(p.get("type"))) {
                    Map<String, Object> login = Json.parseObject(String.valueOf(p.get("dataContent")));
                    Object user = login == null ? null : login.get("loginUserId");
                    String answer = Json.write(Json.obj("type", 50, "from", "0", "to", user,
                            "dataContent", Json.write(Json.obj("code", user == null || "".equals(user) ? 1 : 0))));
                    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("[circle im stand-in] " + e);
                }
            }
        }
    }

    public void stop() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        CircleImServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("circle IM stand-in (UDP) on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }
}
