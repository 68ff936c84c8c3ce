package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of part 16's screens (the intelligent customer service, the pocket
 * tab's new modules, the "mine" page, the services). What they read comes from records kept in the
 * store:
 * <ul>
 * <li>"csToken": AccountId, Token - the portal token Core-GenToken issued to an account (kept when
 * issued; TokenManager hands it to the customer-service screens);</li>
 * <li>"csRobot": HelloWord - the greeting of the customer service's robot, and "csTopAsk":
 * Question - a question it suggests ("猜你想问"), in order (ROBOT_INIT_URL,
 * customservice.ui.AtyCustomService);</li>
 * <li>"csVisitor": Token, EmpNo - a visitor the customer service was opened for (VISITOR_INIT_URL
 * keeps one); "csQuestion": Token, Content - a question sent to the robot (QUESTION_ANSWER_URL
 * keeps it; CHAT_RECORD_URL answers the questions sent with the visitor's token).</li>
 * </ul>
 */
final class Part16Calls {

    private Part16Calls() {
    }

    static void register(Routes r) {
        // the portal token of the customer-service screens (customservice.base.TokenManager)
        r.func("Core-GenToken", Part16Calls::token);
        // the intelligent customer service (customservice.ui.AtyCustomService)
        r.path("VISITOR_INIT_URL", Part16Calls::visitor);
        r.path("ROBOT_INIT_URL", Part16Calls::robot);
        r.path("CHAT_RECORD_URL", Part16Calls::chatRecord);
        r.path("QUESTION_ANSWER_URL", Part16Calls::question);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Func Core-GenToken (AccountId, Method): the account's token, issued once and kept. */
    static Object token(Request req, Store store) {
        String account = req.param("AccountId");
        for (Map<String, String> t : store.kept("csToken")) {
            if (account.equals(t.get("AccountId"))) {
                return StartCalls.ok("Token", t.get("Token"));
            }
        }
        String token = "T" + account + "-" + (store.kept("csToken").size() + 1);
        store.keep("csToken", Json.record("AccountId", account, "Token", token));
        return StartCalls.ok("Token", token);
    }

    /** UrlConfig.VISITOR_INIT_URL (Token, SOURCE_ID, EmpNo, p4, p5): the visitor kept. */
    static Object visitor(Request req, Store store) {
        Map<String, String> visitor = Json.record("Token", UrlPaths.value(req, "Token", 0),
                "EmpNo", UrlPaths.value(req, "EmpNo", 2));
        store.keep("csVisitor", visitor);
        return Json.obj("time", now(), "data", visitor);
    }

    /**
     * UrlConfig.ROBOT_INIT_URL (Token, SOURCE_ID, EmpNo, p4, p5): the time and the robot's settings
     * (RobotReplyData: data.robotReply[0].property with helloWord and topAsk) from the kept
     * "csRobot" and "csTopAsk".
     */
    static Object robot(Request req, Store store) {
        List<Object> robots = new ArrayList<>();
        List<Object> topAsk = new ArrayList<>();
        for (Map<String, String> q : store.kept("csTopAsk")) {
            topAsk.add(q.get("Question"));
        }
        for (Map<String, String> r : store.kept("csRobot")) {
            robots.add(Json.obj("property", Json.obj("helloWord", r.get("HelloWord"), "topAsk", topAsk)));
        }
        return Json.obj("time", now(), "data", Json.obj("robotReply", robots));
    }

    /** UrlConfig.CHAT_RECORD_URL (Token, SOURCE_ID, EmpNo, p4, p5): the questions sent with that token. */
    static Object chatRecord(Request req, Store store) {
        String token = UrlPaths.value(req, "Token", 0);
        List<Object> records = new ArrayList<>();
        for (Map<String, String> q : store.kept("csQuestion")) {
            if (token.equals(q.get("Token"))) {
                records.add(q);
            }
        }
        return Json.obj("time", now(), "data", records);
    }

    /** UrlConfig.QUESTION_ANSWER_URL (Local_token, SOURCE_ID, p3, p4, p5, Content): the question kept. */
    static Object question(Request req, Store store) {
        Map<String, String> question = Json.record("Token", UrlPaths.value(req, "Local_token", 0),
                "Content", UrlPaths.value(req, "Content", 5));
        store.keep("csQuestion", question);
        return Json.obj("time", now(), "data", question);
    }
}
