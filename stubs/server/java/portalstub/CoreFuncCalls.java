package portalstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: more Funcs the core posts to the base address - the message tab's groups and its
 * "read all" (frg.FrgNotificationNew2).
 * <p>
 * The messages are those Part06Calls keeps ("message": UserNo, MsgId, BigType, Color, Title,
 * Content, Date yyyy-MM-dd HH:mm, Read Y/N, newest kept last); one read is kept as "messageRead"
 * (UserNo, MsgId), as Message-SetPushFlagBatch keeps it.
 */
final class CoreFuncCalls {

    private CoreFuncCalls() {
    }

    static void register(Routes r) {
        r.func("Message-GetMsgMain", CoreFuncCalls::messageGroups);
        r.func("Message-UpdateAllMessageRead", CoreFuncCalls::readAllMessages);
    }

    // ---- messages (FrgNotificationNew2) -------------------------------------------------------

    /**
     * Message-GetMsgMain (AccountId, UserNo): the user's message groups (bean.MsgMainItemNew), one
     * per big type in the order first kept, each with its newest message and its unread count.
     */
    static Object messageGroups(Request req, Store store) {
        String user = req.decoded("UserNo");
        if (store.account(user) == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        int unread = 0;
        for (Map<String, String> m : Part04Calls.keptWhere(store, "message", "UserNo", user)) {
            Map<String, Object> g = groups.get(m.get("BigType"));
            if (g == null) {
                g = Json.obj("TypeId", String.valueOf(groups.size() + 1), "BigTypeName", m.get("BigType"),
                        "IconUrl", "", "IconChooseUrl", "", "NotReadNum", "0");
                groups.put(m.get("BigType"), g);
            }
            g.put("Title", m.get("Title"));
            g.put("PushTime", StartCalls.nz(m.get("Date")));
            if (!read(store, m)) {
                g.put("NotReadNum", String.valueOf(Integer.parseInt((String) g.get("NotReadNum")) + 1));
                unread++;
            }
        }
        for (Map<String, Object> g : groups.values()) {
            g.put("ReadFlag", "0".equals(g.get("NotReadNum")) ? "1" : "0");
        }
        return StartCalls.ok("NotReadTotal", String.valueOf(unread), "List", new ArrayList<>(groups.values()));
    }

    /**
     * Message-UpdateAllMessageRead (AccountId, UserNo, BigtypeName - "" for all): keeps each unread
     * message of the user in that group read.
     */
    static Object readAllMessages(Request req, Store store) {
        String user = req.decoded("UserNo");
        if (store.account(user) == null) {
            return StartCalls.error("账号不存在");
        }
        String type = req.decoded("BigtypeName");
        for (Map<String, String> m : Part04Calls.keptWhere(store, "message", "UserNo", user)) {
            if ((type.isEmpty() || type.equals(m.get("BigType"))) && !read(store, m)) {
                store.keep("messageRead", Json.record("UserNo", user, "MsgId", m.get("MsgId")));
            }
        }
        return StartCalls.ok();
    }

    /** Whether the message was kept read, or marked read since (as Part06Calls reads it). */
    private static boolean read(Store store, Map<String, String> m) {
        return "Y".equals(m.get("Read")) || !Part04Calls.keptWhere(store, "messageRead", "MsgId", m.get("MsgId")).isEmpty();
    }
}
