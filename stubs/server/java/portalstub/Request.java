package portalstub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: one call as the app sent it. Parameters come from the query string, a
 * form-encoded body, or the app's JSON envelope ({"s": encoded params JSON, "d": data}); all are
 * merged into one map, in the order they arrived.
 */
public final class Request {

    public final String method;
    /** Path without the query, e.g. "/portal/CheckAccountLogin". */
    public final String path;
    public final String query;
    public final Map<String, String> headers;
    public final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    /** Values of the query string in their order, for URLs whose names the caller does not fix. */
    private final List<String> queryValues = new ArrayList<>();

    Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        if (query != null) {
            for (String[] kv : splitForm(query)) {
                params.put(kv[0], kv[1]);
                queryValues.add(kv[1]);
            }
        }
        String type = header("Content-Type").toLowerCase();
        String text = bodyText();
        if (type.contains("application/x-www-form-urlencoded")) {
            for (String[] kv : splitForm(text)) {
                params.put(kv[0], kv[1]);
            }
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            Map<String, Object> json = Json.parseObject(text);
            if (json != null) {
                readJsonBody(json);
            }
        }
    }

    private void readJsonBody(Map<String, Object> json) {
        Object s = json.get("s");
        if (s instanceof String) {
            // The app's envelope: "s" is the params JSON passed through ParamEncoder.
            String plain = ParamCodec.decodeOrSame((String) s);
            Map<String, Object> inner = Json.parseObject(plain);
            if (inner != null) {
                putAll(inner);
            } else {
                params.put("s", (String) s);
            }
            if (json.containsKey("d")) {
                params.put("d", String.valueOf(json.get("d")));
            }
            return;
        }
        putAll(json);
    }

    private void putAll(Map<String, Object> m) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            Object v = e.getValue();
            params.put(e.getKey(), v == null ? "" : (v instanceof String ? (String) v : Json.write(v)));
        }
    }

    private static List<String[]> splitForm(String text) {
        List<String[]> out = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.add(new String[]{urlDecode(k), urlDecode(v)});
        }
        return out;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return "";
    }

    public String bodyText() {
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** A parameter as sent, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /**
     * A parameter the app passed through ParamEncoder (AppUtil.encrypt and the like), as
     * {@link ParamCodec#decodeOrSame} reads it.
     */
    public String decoded(String name) {
        return ParamCodec.decodeOrSame(param(name));
    }

    /** The i-th value of the query string (0-based), decoded like {@link #decoded}; "" if none. */
    public String queryValue(int i) {
        return i < queryValues.size() ? ParamCodec.decodeOrSame(queryValues.get(i)) : "";
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public String func() {
        return param("Func");
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
