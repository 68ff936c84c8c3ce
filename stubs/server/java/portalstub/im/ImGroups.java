package portalstub.im;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import portalstub.Json;

/**
 * Stand-in for the message server's circle groups (module 300) and members (module 400), answered
 * under the module and cmd asked, with the fields the circle's screens read:
 * <ul>
 * <li>300/303 ({"hostId","userId": ids joined by ",","groupName"}) makes a group of the host and
 * those people: {"isOk","msg","groupId"}; the names in groupName (joined by "、", host first) are
 * kept as the members' names;</li>
 * <li>300/305 ({"userId","groupId"}) a group's detail (AtyCircleGroupDetail): {"isOk","msg",
 * "groupName","groupType","hostId","isAlter","isAlert","imageUrl","iconName","fontColor",
 * "backColor","userNick","list":[{"imageUrl","userNick"}]}, the list empty for one not in it;</li>
 * <li>300/306 ({"groupId","userId": ids,"doing": "add"/"del"}) adds or takes out members,
 * 300/307 ({"userId","groupId"}) takes the user out, 300/304 ({"userId","groupId","isAlert"},
 * {"groupImage"}, {"groupName"} or {"userNick"}) keeps the user's no-alert choice, the group's picture,
 * its new name (isAlter then "1") or the user's nickname in it, which 305, 401 and 402 answer as
 * the member's name in the group: {"isOk","msg"};
 * 300/309 ({"userId","groupId"}) drops a chat (a group's, or a contact's under the contact's id)
 * from the user's list, kept for the user ({@link ImServer#droppedChats}): {"isOk","msg","groupId"};</li>
 * <li>300/308 ({"groupId"}) a group's brief and 300/310 ({"userId","type": "1" made by the user,
 * "2" joined}) the user's groups, items {"groupId","groupName","groupSize","memberNum","iconUrl",
 * "isOrgan","fontColor","backColor","isAlter","iconName","chatDate"} (310 in one titled
 * section);</li>
 * <li>400/401 ({"groupId"}) a group's members {"accountId","userNick","iconUrl"};
 * 400/402 ({"userId","groupId","searchKey","doing"}) whom one may add (the user's contacts not
 * in the group) or take out (the other members), {"accountId","iconUrl","NickName"}, their
 * names holding searchKey; 400/405 ({"userId","friendId"}) takes a contact out of the user's
 * contacts: {"isOk","msg"}.</li>
 * <li>the portal's members ({@link ImServer#addMember}): 400/403 ({"userId","searchKey"}) the member
 * whose account id, phone or name is the key (AtyCircleIportalMem), {"isOk","msg","list":[{"accountId",
 * "empName","nickName","sexId","iconUrl","isAdd": "1" when already a contact}]}, isOk "2" when none
 * is; 400/404 ({"userId","friendId"}) adds the member to the user's contacts under the member's
 * section title: {"isOk","msg","friendId"}; 600/601 ({"userId","phoneId": numbers joined by "|"})
 * for each number in order the member with it (AtyCirclePhoneContact), {"isOk","msg","list":
 * [{"accountId","nickName","status": "0" no member, "1" may be added, "2" a contact}]}.</li>
 * <li>the chat history: 500/502 ({"userId"}) the chat messages kept ({@link #keep}) that the user
 * sent, was sent, or that went to a group the user is in, oldest first, as the circle's message
 * store keeps them (circle.bean.ChatRecordResult): {"isOk","msg","list":[{"conType","fromUserId",
 * "fromName","content","scale","chatDate","groupId","timeStamp","type": 101 or 102}]}.</li>
 * </ul>
 * An unknown group is answered {"isOk":"0","msg":"群聊不存在或已解散"}.
 */
final class ImGroups {

    private static final String GONE = "群聊不存在或已解散";

    /** groupId -> {"groupId","groupName","hostId","members": ids, "isAlter"}, in order made. */
    final Map<String, Map<String, Object>> groups = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Per user, the contact sections: title -> contacts (ImServer's). */
    private final Map<String, Map<String, List<Map<String, Object>>>> contacts;
    /** Names of the people met so far: id -> name. */
    private final Map<String, String> names = new ConcurrentHashMap<>();
    /** Per user, the chats dropped from the user's list (300/309), in order. */
    final Map<String, List<String>> dropped = new ConcurrentHashMap<>();
    /** The portal's members: accountId -> {"accountId","empName","nickName","phone","sexId","title"}. */
    final Map<String, Map<String, Object>> members = Collections.synchronizedMap(new LinkedHashMap<>());

    ImGroups(Map<String, Map<String, List<Map<String, Object>>>> contacts) {
        this.contacts = contacts;
    }

    void name(String id, String name) {
        names.put(id, name);
    }

    /** The answer to a module 300 or 400 packet, or null when there is none. */
    Object answer(ImPacket p) {
        Map<String, Object> body = Json.parseObject(p.text());
        String groupId = text(body, "groupId");
        Map<String, Object> group = groups.get(groupId);
        int what = p.module() * 1000 + p.cmd();
        if (what == 500502) {
            return ok("list", history(text(body, "userId")));
        }
        if (what == 300303) {
            return create(text(body, "hostId"), text(body, "userId"), text(body, "groupName"));
        }
        if (what == 400403) {
            for (Map<String, Object> m : new ArrayList<>(members.values())) {
                String key = text(body, "searchKey");
                if (!key.isEmpty() && (key.equals(m.get("accountId")) || key.equals(m.get("phone")) || key.equals(m.get("empName")))) {
                    return ok("list", Json.list(Json.obj("accountId", m.get("accountId"), "empName", m.get("empName"),
                            "nickName", m.get("nickName"), "sexId", m.get("sexId"), "iconUrl", "",
                            "isAdd", isContact(text(body, "userId"), text(m, "accountId")) ? "1" : "0")));
                }
            }
            return Json.obj("isOk", "2", "msg", "没有找到该会员");
        }
        if (what == 400404) {
            Map<String, Object> m = members.get(text(body, "friendId"));
            if (m == null) {
                return Json.obj("isOk", "0", "msg", "该会员不存在", "friendId", text(body, "friendId"));
            }
            if (!isContact(text(body, "userId"), text(m, "accountId"))) {
                contacts.computeIfAbsent(text(body, "userId"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(text(m, "title"), k -> new CopyOnWriteArrayList<>())
                        .add(Json.obj("accountId", m.get("accountId"), "empName", m.get("empName"), "iconUrl", "",
                                "edit", "2", "androidClass", ""));
            }
            return ok("friendId", m.get("accountId"));
        }
        if (what == 600601) {
            List<Object> list = new ArrayList<>();
            for (String phone : text(body, "phoneId").split("\\|")) {
                Map<String, Object> found = null;
                for (Map<String, Object> m : new ArrayList<>(members.values())) {
                    if (phone.equals(m.get("phone"))) {
                        found = m;
                    }
                }
                list.add(found == null ? Json.obj("accountId", "", "nickName", "", "status", "0")
                        : Json.obj("accountId", found.get("accountId"), "nickName", found.get("nickName"),
                        "status", isContact(text(body, "userId"), text(found, "accountId")) ? "2" : "1"));
            }
            return ok("list", list);
        }
        if (what == 400405) {
            contacts.getOrDefault(text(body, "userId"), Map.of()).values()
                    .forEach(l -> l.removeIf(c -> text(body, "friendId").equals(c.get("accountId"))));
            return ok();
        }
        if (what == 300310) {
            List<Object> items = new ArrayList<>();
            String uid = text(body, "userId");
            for (Map<String, Object> g : new ArrayList<>(groups.values())) {
                boolean host = uid.equals(g.get("hostId"));
                if (members(g).contains(uid) && host == "1".equals(text(body, "type"))) {
                    items.add(brief(g));
                }
            }
            return ok("list", Json.list(Json.obj("title", "群聊", "list", items)));
        }
        if (what == 300309) {
            dropped.computeIfAbsent(text(body, "userId"), k -> new CopyOnWriteArrayList<>()).add(groupId);
            return ok("groupId", groupId);
        }
        if (group == null) {
            return Json.obj("isOk", "0", "msg", GONE);
        }
        List<String> members = members(group);
        switch (what) {
            case 300305:
                List<Object> list = new ArrayList<>();
                if (members.contains(text(body, "userId"))) {
                    members.forEach(m -> list.add(Json.obj("imageUrl", "", "userNick", nickIn(group, m))));
                }
                String name = String.valueOf(group.get("groupName"));
                return ok("groupName", name, "groupType", "0", "hostId", group.get("hostId"), "isAlter", group.get("isAlter"),
                        "isAlert", alerts(group).contains(text(body, "userId")) ? "1" : "0", "imageUrl", text(group, "imageUrl"),
                        "iconName", first(name), "fontColor", "#ffffff",
                        "backColor", "#3f7fbf", "userNick", nickIn(group, text(body, "userId")), "list", list);
            case 300306:
                for (String id : text(body, "userId").split(",")) {
                    if ("add".equals(text(body, "doing")) && !id.isEmpty() && !members.contains(id)) {
                        members.add(id);
                    } else if ("del".equals(text(body, "doing")) && !id.equals(group.get("hostId"))) {
                        members.remove(id);
                    }
                }
                return ok();
            case 300304:
                if (body.containsKey("isAlert")) {
                    alerts(group).remove(text(body, "userId"));
                    if ("1".equals(text(body, "isAlert"))) {
                        alerts(group).add(text(body, "userId"));
                    }
                }
                if (body.containsKey("groupImage")) {
                    group.put("imageUrl", text(body, "groupImage"));
                }
                if (body.containsKey("groupName")) {
                    group.put("groupName", text(body, "groupName"));
                    group.put("isAlter", "1");
                }
                if (body.containsKey("userNick")) {
                    nicks(group).put(text(body, "userId"), text(body, "userNick"));
                }
                return ok();
            case 300307:
                members.remove(text(body, "userId"));
                return ok();
            case 300308:
                return ok("list", Json.list(brief(group)));
            case 400401:
                List<Object> all = new ArrayList<>();
                members.forEach(m -> all.add(Json.obj("accountId", m, "userNick", nickIn(group, m), "iconUrl", "")));
                return ok("list", all);
            case 400402:
                List<String> ids = new ArrayList<>();
                if ("add".equals(text(body, "doing"))) {
                    contacts.getOrDefault(text(body, "userId"), Map.of()).values().forEach(l -> l.forEach(c -> {
                        String id = String.valueOf(c.get("accountId"));
                        if ("2".equals(c.get("edit")) && !members.contains(id) && !ids.contains(id)) {
                            ids.add(id);
                        }
                    }));
                } else {
                    members.stream().filter(m -> !m.equals(text(body, "userId"))).forEach(ids::add);
                }
                List<Object> found = new ArrayList<>();
                ids.stream().filter(id -> nickIn(group, id).contains(text(body, "searchKey")))
                        .forEach(id -> found.add(Json.obj("accountId", id, "iconUrl", "", "NickName", nickIn(group, id))));
                return ok("list", found);
            default:
                return null;
        }
    }

    /** Whether the person is one of the user's contacts. */
    private boolean isContact(String userId, String accountId) {
        return contacts.getOrDefault(userId, Map.of()).values().stream()
                .anyMatch(l -> l.stream().anyMatch(c -> accountId.equals(c.get("accountId"))));
    }

    Object create(String hostId, String userIds, String groupName) {
        String groupId = "G" + (groups.size() + 1);
        List<String> members = new CopyOnWriteArrayList<>(List.of(hostId));
        for (String id : userIds.split(",")) {
            if (!id.isEmpty() && !members.contains(id)) {
                members.add(id);
            }
        }
        String[] parts = groupName.split("、");
        for (int i = 0; parts.length == members.size() && i < parts.length; i++) {
            names.putIfAbsent(members.get(i), parts[i]);
        }
        groups.put(groupId, Json.obj("groupId", groupId, "groupName", groupName, "hostId", hostId, "members", members,
                "isAlter", "0"));
        return ok("groupId", groupId);
    }

    private Map<String, Object> brief(Map<String, Object> g) {
        String name = String.valueOf(g.get("groupName"));
        return Json.obj("groupId", g.get("groupId"), "groupName", name, "groupSize", "" + members(g).size(),
                "memberNum", members(g).size() + "人", "iconUrl", "", "isOrgan", "0", "fontColor", "#ffffff",
                "backColor", "#3f7fbf", "isAlter", g.get("isAlter"), "iconName", first(name), "chatDate", "");
    }

    /** The members who asked for no alerts (304 isAlert "1"). */
    @SuppressWarnings("unchecked")
    private static List<String> alerts(Map<String, Object> group) {
        return (List<String>) group.computeIfAbsent("alerts", k -> new CopyOnWriteArrayList<String>());
    }

    /** The members' nicknames in the group (304 userNick): id -> nickname. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> nicks(Map<String, Object> group) {
        return (Map<String, String>) group.computeIfAbsent("nicks", k -> new ConcurrentHashMap<String, String>());
    }

    /** The member's nickname in the group, or the member's name where none is kept. */
    private String nickIn(Map<String, Object> group, String id) {
        return nicks(group).getOrDefault(id, nameOf(id));
    }

    @SuppressWarnings("unchecked")
    static List<String> members(Map<String, Object> group) {
        return (List<String>) group.get("members");
    }

    private static String first(String name) {
        return name.isEmpty() ? "" : name.substring(0, 1);
    }

    private String nameOf(String id) {
        return names.getOrDefault(id, id);
    }

    private static Map<String, Object> ok(Object... more) {
        Map<String, Object> m = Json.obj("isOk", "1", "msg", "");
        m.putAll(Json.obj(more));
        return m;
    }

    private static String text(Map<String, Object> body, String name) {
        Object v = body == null ? null : body.get(name);
        return v == null ? "" : String.valueOf(v);
    }

    // ---- the chat history (module 500)

    /** The chat messages that went through the server, oldest first, each with its time. */
    private final List<Map<String, Object>> chats = new CopyOnWriteArrayList<>();

    /** Keeps a chat message ({"fromJid","fromName","toJid","toGid","msg","type"}) at this time. */
    void keep(Map<String, Object> chat) {
        if (chat != null) {
            Date now = new Date();
            chat.put("chatDate", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(now));
            chat.put("timeStamp", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now));
            chats.add(chat);
        }
    }

    /** The user's messages as the client stores them: a group's under the group, a single chat's under the other one. */
    private List<Object> history(String userId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : chats) {
            String from = text(c, "fromJid");
            String gid = text(c, "toGid");
            Map<String, Object> group = groups.get(gid);
            if (userId.equals(from) || userId.equals(text(c, "toJid")) || group != null && members(group).contains(userId)) {
                String body = text(c, "msg");
                int scale = body.lastIndexOf("?scale=");
                list.add(Json.obj("conType", text(c, "type"), "fromUserId", from, "fromName", text(c, "fromName"),
                        "content", scale < 0 ? body : body.substring(0, scale), "scale", scale < 0 ? "0" : body.substring(scale + 7),
                        "chatDate", c.get("chatDate"), "groupId", !gid.isEmpty() ? gid : userId.equals(from) ? text(c, "toJid") : from,
                        "timeStamp", c.get("timeStamp"), "type", gid.isEmpty() ? 101 : 102));
            }
        }
        return list;
    }
}
