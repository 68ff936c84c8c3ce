package portalstub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the portal server the app talks to (the real one cannot be had). It listens on
 * 127.0.0.1, keeps a small in-memory {@link Store}, and answers the calls listed in
 * {@link Routes#all()}:
 * <ul>
 * <li>a call with a "Func" parameter (what net.RestClient posts to the base URL, form-encoded or
 * as the app's JSON envelope) is answered as {"r": result JSON}, which AppUtil.getResultField
 * reads;</li>
 * <li>any other call is matched by its path and answered with its JSON as it stands (what
 * utils.ResultParser reads), or with a page.</li>
 * </ul>
 * Start it in a test with {@code PortalServer.start(0)} and point the app at {@link #baseUrl()};
 * from a shell: {@code java -cp <test classes> portalstub.PortalServer PORT}.
 */
public final class PortalServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Store store;
    private final Routes routes;
    private static PortalServer shared;
    private final List<String> calls = new ArrayList<>();
    private final List<String> unhandled = new ArrayList<>();

    private PortalServer(HttpServer http, Store store, Routes routes) {
        this.http = http;
        this.store = store;
        this.routes = routes;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static PortalServer start(int port) throws IOException {
        return start(port, new Store());
    }

    public static PortalServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        PortalServer s = new PortalServer(http, store, Routes.all());
        http.start();
        store.setBaseUrl(s.baseUrl());
        return s;
    }

    /**
     * One server for the whole run, started on a free port at the first call. The app reads its
     * base URL once (UrlConfig.BASE_URL is a constant), so tests that share a JVM share this server.
     */
    public static synchronized PortalServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** Replaces the store with a freshly seeded one (what earlier calls kept is dropped). */
    public void reset() {
        Store fresh = new Store();
        fresh.setBaseUrl(baseUrl());
        store = fresh;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", with no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** Every call answered so far, as "Func NAME" or "METHOD /path", oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Calls no handler answered (they got HTTP 404). */
    public synchronized List<String> unhandled() {
        return new ArrayList<>(unhandled);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = read(ex);
            reply = answer(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "application/json; charset=utf-8",
                    Json.write(Json.obj("IsOK", "0", "Msg", "stand-in server error: " + e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        Headers h = ex.getRequestHeaders();
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        return new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath() == null ? "/"
                : Request.urlDecode(ex.getRequestURI().getRawPath()),
                ex.getRequestURI().getRawQuery(), headers, buf.toByteArray());
    }

    Reply answer(Request req) throws Exception {
        boolean byFunc = !req.func().isEmpty();
        String name = byFunc ? "Func " + req.func() : req.method + " " + req.path;
        Routes.Handler h = byFunc ? routes.findFunc(req) : routes.findPath(req);
        synchronized (this) {
            calls.add(name);
            if (h == null) {
                unhandled.add(name);
            }
        }
        if (h == null) {
            System.err.println("[portal stand-in] no handler: " + req);
            return Reply.notFound(name);
        }
        Object result = h.handle(req, store);
        if (result == null) {
            return Reply.notFound(name);
        }
        if (result instanceof Reply) {
            return (Reply) result;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> json = (Map<String, Object>) result;
        if (byFunc) {
            return Reply.rawJson(Json.obj("r", ParamCodec.encodeResult(Json.write(json))));
        }
        return Reply.rawJson(json);
    }

    /** Runs the stand-in from a shell: {@code PortalServer PORT} (default 8090; 0 = any free port). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        PortalServer s = start(port);
        System.out.println("Portal stand-in listening on " + s.baseUrl()
                + "  (account " + Store.DEMO_USER + " / " + Store.DEMO_PASSWORD + ")");
        Thread.currentThread().join();
    }
}
