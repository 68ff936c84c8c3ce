package portalstub;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in server: an answer other than the usual JSON result, e.g. a web page or an HTTP error.
 * A handler returns either a Reply or a JSON object (Map); the server wraps the latter the way
 * the caller reads it.
 */
public final class Reply {

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON body sent exactly as given (no "r" wrapping). */
    public static Reply rawJson(Map<String, Object> json) {
        return text(200, "application/json; charset=utf-8", Json.write(json));
    }

    /** The JSON object another handler's answer holds, for a handler that builds on it. */
    static Map<String, Object> json(Object reply) {
        return Json.parseObject(new String(((Reply) reply).body, StandardCharsets.UTF_8));
    }

    public static Reply html(String title, String bodyHtml) {
        return text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + bodyHtml + "</body></html>");
    }

    public static Reply notFound(String what) {
        return text(404, "application/json; charset=utf-8",
                Json.write(Json.obj("IsOK", "0", "Msg", "stand-in server has no handler for " + what)));
    }
}
