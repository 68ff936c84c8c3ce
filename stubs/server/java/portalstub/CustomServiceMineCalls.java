package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the screens of the intelligent customer service, the pocket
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
 * keeps it; CHAT_RECORD_URL answers the questions sent with the visitor's token);</li>
 * <li>"myInfoValue": UserNo, Key (a menu id of the "mine" page), Value, Color (hex without "#") -
 * a value the "mine" page (frg.FrgMine) shows with that item (myInfoUrl);</li>
 * <li>"signIn": UserNo, Date (yyyy-MM-dd) - a day the user signed in on the "mine" page (signUrl
 * keeps one a day; myInfoUrl answers whether today is signed and the days in a row up to it);</li>
 * <li>"mineAlert": Desc - a notice the "mine" page shows in its bar (tipsUrl), until the user
 * closes it: "mineAlertClosed": Uid (closeTipsUrl keeps it);</li>
 * <li>the scanner's (zxing.aty.AtyCapture02) cards are CoreMoreCalls' "qrCode" (UserNo, Code, Dept):
 * checkQrcodeUrl tells a kept code's owner; signQrcodeUrl signs the owner in to a lesson, then out,
 * as MicroClassHospitalReadingSafetyCalls' "microAttend" records (UserId, SchId, Date yyyy/MM/dd, Flag 1, Course, SignIn or
 * SignOut HH:mm), when the owner is enrolled in it (MicroClassHospitalReadingSafetyCalls' "myCourse");</li>
 * <li>"luckyCode": Code, Msg - the code of a lucky-scan activity and what its scan answers
 * (luckScanUrl); "luckyScan": UserId, Code - a user's scan of it, kept (one a user);</li>
 * <li>"theme": Name, Zip (Base64 of the skin's zip) - the app's skin, the latest kept counting
 * (themePathUrl names it and theme/NAME.zip serves its zip; with none kept the default skin).</li>
 * <li>"pocketTab": Type, TypeName - a tab of the home page's pocket steward (section type 26 of
 * frg.FrgHome, config.PocketManagerController), in order; "pocketSection": Type (its tab), SectionId,
 * CfgId, Title, MenuId, Args - a block of that tab (pocketFunc answers them, each shown);</li>
 * <li>the customer-service tab (frg.FrgCustomServiceHome) reads AtyAToFMoreCalls' "repairRole" and
 * "serviceModule" blocks under UrlConfig's customMenuListUrl.</li>
 * </ul>
 */
final class CustomServiceMineCalls {

    private CustomServiceMineCalls() {
    }

    static void register(Routes r) {
        // the portal token of the customer-service screens (customservice.base.TokenManager)
        r.func("Core-GenToken", CustomServiceMineCalls::token);
        // the intelligent customer service (customservice.ui.AtyCustomService)
        r.path("VISITOR_INIT_URL", CustomServiceMineCalls::visitor);
        r.path("ROBOT_INIT_URL", CustomServiceMineCalls::robot);
        r.path("CHAT_RECORD_URL", CustomServiceMineCalls::chatRecord);
        r.path("QUESTION_ANSWER_URL", CustomServiceMineCalls::question);
        // the "mine" page (frg.FrgMine): its values, the signing in, its notice
        r.path("myInfoUrl", CustomServiceMineCalls::myInfo);
        r.path("signUrl", CustomServiceMineCalls::signIn);
        r.path("tipsUrl", CustomServiceMineCalls::mineAlert);
        r.path("closeTipsUrl", CustomServiceMineCalls::closeMineAlert);
        // the scanner (zxing.aty.AtyCapture02): a colleague's card, a lesson's sign-in, a lucky scan
        r.path("checkQrcodeUrl", CustomServiceMineCalls::checkCard);
        r.path("signQrcodeUrl", CustomServiceMineCalls::signLesson);
        r.path("luckScanUrl", CustomServiceMineCalls::luckyScan);
        // the customer-service home as a tab (frg.FrgCustomServiceHome): the blocks as AtyAToFMoreCalls
        // answers them for AtyCustomServiceHome, under UrlConfig's name of the call
        r.path("customMenuListUrl", AtyAToFMoreCalls::serviceMenu);
        // the home page's pocket steward (frg.pocketManager.PocketMangerViewpageFragment's pages)
        r.func("pocketFunc", CustomServiceMineCalls::pocket);
        // the app's skin (service.IportalSkinService)
        r.path("themePathUrl", CustomServiceMineCalls::themePath);
        r.path("theme/*", CustomServiceMineCalls::themeZip);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static boolean signedOn(Store store, String user, String date) {
        for (Map<String, String> s : store.kept("signIn")) {
            if (user.equals(s.get("UserNo")) && date.equals(s.get("Date"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Func pocketFunc (AccountId): the pocket steward's settings (every button hidden but the sort
     * icon, the mail and full-screen buttons as the latest kept "pocketSetting" MoreBtn, MoreUrl, MailBtn,
     * FullsrcBtn set them) and its tabs from the kept
     * "pocketTab", each with its kept "pocketSection" blocks shown (AtyOtherCalls.pocketTabs: in the
     * order the user saved; PocketManagerMessageBean).
     */
    static Object pocket(Request req, Store store) {
        List<Object> tabs = AtyOtherCalls.pocketTabs(store, true);
        Map<String, String> setting = store.kept("pocketSetting").isEmpty() ? Json.record()
                : store.kept("pocketSetting").get(store.kept("pocketSetting").size() - 1);
        return StartCalls.ok("GuidePic", "", "IsEditable", "N", "FavBtn", "N", "AddBtn", "N",
                "MoreBtn", StartCalls.nz(setting.get("MoreBtn")).isEmpty() ? "0" : setting.get("MoreBtn"),
                "MoreUrl", StartCalls.nz(setting.get("MoreUrl")), "ScreenshotBtn", "N",
                "MailBtn", "Y".equals(setting.get("MailBtn")) ? "Y" : "N",
                "FullsrcBtn", "Y".equals(setting.get("FullsrcBtn")) ? "Y" : "N",
                "AutoFullsrc", "N", "IsCache", "N", "IsDebug", "N", "MaxBtnCnt", "4",
                "List2", new ArrayList<Object>(), "List", tabs);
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

    /**
     * UrlConfig.myInfoUrl (EmpNo, Imei, SessionToken): read by ResultParser.queryMyBaseInfo under
     * "GetMyBaseInfoResult": whether the user signed in today (Is_Sign), the days signed in a row
     * (Sign_Days_Cnt, with its label in Sign_Days) and the kept values of the page's items (KeyList).
     */
    static Object myInfo(Request req, Store store) {
        String user = UrlPaths.value(req, "EmpNo", 0);
        List<Object> keys = new ArrayList<>();
        for (Map<String, String> v : store.kept("myInfoValue")) {
            if (user.equals(v.get("UserNo"))) {
                keys.add(Json.obj("key", v.get("Key"), "value", v.get("Value"), "color", StartCalls.nz(v.get("Color"))));
            }
        }
        long today = System.currentTimeMillis();
        int days = 0;
        while (signedOn(store, user, day(today - days * 86400000L))) {
            days++;
        }
        return AtyAToFCalls.wrap("GetMyBaseInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "Is_Sign", days > 0 ? "1" : "0", "Account_No", user,
                "Sign_Days", "连续签到天数：" + days, "Sign_Days_Cnt", String.valueOf(days), "KeyList", keys));
    }

    /**
     * UrlConfig.signUrl (EmpNo, OsType, Imei, AppVersion, OsVersion, EncryptedDeviceModel): today's
     * sign-in kept, read by ResultParser.getCommonResult under "ActionSignResult".
     */
    static Object signIn(Request req, Store store) {
        String user = UrlPaths.value(req, "EmpNo", 0);
        String today = day(System.currentTimeMillis());
        if (signedOn(store, user, today)) {
            return AtyAToFCalls.wrap("ActionSignResult", Json.obj("IsOK", "0", "Msg", "今天已签到", "NextAction", ""));
        }
        store.keep("signIn", Json.record("UserNo", user, "Date", today));
        return AtyAToFCalls.wrap("ActionSignResult", Json.obj("IsOK", "1", "Msg", "签到成功", "NextAction", "refresh"));
    }

    /**
     * UrlConfig.tipsUrl (Imei, OsType, AppVersion, Uid): the latest kept "mineAlert" unless the user
     * closed it, read by ResultParser.parseMineAlert under "GetMineAlertResult".
     */
    static Object mineAlert(Request req, Store store) {
        String uid = UrlPaths.value(req, "Uid", 3);
        List<Map<String, String>> alerts = store.kept("mineAlert");
        boolean closed = false;
        for (Map<String, String> c : store.kept("mineAlertClosed")) {
            closed |= uid.equals(c.get("Uid"));
        }
        String desc = alerts.isEmpty() ? "" : alerts.get(alerts.size() - 1).get("Desc");
        return AtyAToFCalls.wrap("GetMineAlertResult", Json.obj("IsOK", "1", "Msg", "", "Desc", desc,
                "IsShow", alerts.isEmpty() || closed ? "N" : "Y", "Icon", ""));
    }

    /** UrlConfig.closeTipsUrl (Imei, OsType, AppVersion, Uid, p5): the user's closing of the notice kept. */
    static Object closeMineAlert(Request req, Store store) {
        store.keep("mineAlertClosed", Json.record("Uid", UrlPaths.value(req, "Uid", 3)));
        return AtyAToFCalls.wrap("SetMineAlertResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /** The owner (UserNo) of a kept card code, or null. */
    private static String cardOwner(Store store, String code) {
        String owner = null;
        for (Map<String, String> c : store.kept("qrCode")) {
            if (code.equals(c.get("Code"))) {
                owner = c.get("UserNo");
            }
        }
        return owner;
    }

    /**
     * UrlConfig.checkQrcodeUrl (Imei, UserId, Qrcode): whether the code is a kept card (Msg Valid or
     * Invalid) and its owner, read by ResultParser.verifyQrCode under "VerifyQRCodeResult".
     */
    static Object checkCard(Request req, Store store) {
        String owner = cardOwner(store, UrlPaths.value(req, "Qrcode", 2));
        Store.Account a = owner == null ? null : store.account(owner);
        return AtyAToFCalls.wrap("VerifyQRCodeResult", Json.obj("IsOK", "1", "Msg", a == null ? "Invalid" : "Valid",
                "UserName", a == null ? "" : a.name, "UserNO", a == null ? "" : a.userNo,
                "RoleID", a == null ? "" : a.roleId, "NextAction", ""));
    }

    /**
     * UrlConfig.signQrcodeUrl (Params: the card code, Imei, SysUserID, COURSE_ID): the card's owner
     * signed in to the lesson today, or out when signed in already, read by
     * ResultParser.getSignQrCode under "GeSignQRCodeResult"; any other code is a learner's sign-in
     * code (MicroClassHospitalReadingSafetyCalls.scanSign, whose registration this one replaces).
     */
    static Object signLesson(Request req, Store store) {
        String owner = cardOwner(store, UrlPaths.value(req, "Params", 0));
        String schId = UrlPaths.value(req, "COURSE_ID", 3);
        if (owner == null) {
            // not a card: a learner's sign-in code of the lesson, as MicroClassHospitalReadingSafetyCalls answers it
            return MicroClassHospitalReadingSafetyCalls.scanSign(req, store);
        }
        boolean enrolled = false;
        for (Map<String, String> m : store.kept("myCourse")) {
            enrolled |= owner.equals(m.get("UserId")) && schId.equals(m.get("SchId"));
        }
        if (!enrolled) {
            return AtyAToFCalls.wrap("GeSignQRCodeResult", Json.obj("IsOK", "0", "Msg", "该学员未报名本课程"));
        }
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        boolean in = false;
        boolean out = false;
        String course = "";
        for (Map<String, String> a : store.kept("microAttend")) {
            if (owner.equals(a.get("UserId")) && schId.equals(a.get("SchId")) && today.equals(a.get("Date"))) {
                in |= !StartCalls.nz(a.get("SignIn")).isEmpty();
                out |= !StartCalls.nz(a.get("SignOut")).isEmpty();
            }
        }
        for (Map<String, String> c : store.kept("microCourse")) {
            if (schId.equals(c.get("SchId"))) {
                course = c.get("Name");
            }
        }
        if (out) {
            return AtyAToFCalls.wrap("GeSignQRCodeResult", Json.obj("IsOK", "0", "Msg", "该学员今天已签退"));
        }
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        store.keep("microAttend", Json.record("UserId", owner, "SchId", schId, "Date", today, "Flag", "1",
                "Course", course, in ? "SignOut" : "SignIn", time));
        return AtyAToFCalls.wrap("GeSignQRCodeResult", Json.obj("IsOK", "1", "Msg", in ? "签退成功" : "签到成功"));
    }

    /**
     * UrlConfig.luckScanUrl (Imei, SysUserID, Params: the code): the kept activity's answer to the
     * user's first scan of its code (the scan kept), read by ResultParser.getCommonResult under
     * "ActivityScanResult".
     */
    static Object luckyScan(Request req, Store store) {
        String user = UrlPaths.value(req, "SysUserID", 1);
        String code = UrlPaths.value(req, "Params", 2);
        Map<String, String> activity = null;
        for (Map<String, String> l : store.kept("luckyCode")) {
            if (code.equals(l.get("Code"))) {
                activity = l;
            }
        }
        if (activity == null) {
            return AtyAToFCalls.wrap("ActivityScanResult", Json.obj("IsOK", "0", "Msg", "无效的活动码", "NextAction", ""));
        }
        for (Map<String, String> l : store.kept("luckyScan")) {
            if (user.equals(l.get("UserId")) && code.equals(l.get("Code"))) {
                return AtyAToFCalls.wrap("ActivityScanResult", Json.obj("IsOK", "0", "Msg", "您已参与过本次活动", "NextAction", ""));
            }
        }
        store.keep("luckyScan", Json.record("UserId", user, "Code", code));
        return AtyAToFCalls.wrap("ActivityScanResult", Json.obj("IsOK", "1", "Msg", activity.get("Msg"), "NextAction", ""));
    }

    /** The latest kept "theme", or null. */
    private static Map<String, String> theme(Store store) {
        List<Map<String, String>> themes = store.kept("theme");
        return themes.isEmpty() ? null : themes.get(themes.size() - 1);
    }

    /**
     * UrlConfig.themePathUrl (DeviceId, VersionCode, Uid, Version: the skin the app has): the skin to
     * use (Msg its name, Path its zip; Msg "default" for the app's own), read by
     * ResultParser.parseThemePath under "GetThemePathResult".
     */
    static Object themePath(Request req, Store store) {
        Map<String, String> theme = theme(store);
        if (theme == null) {
            return AtyAToFCalls.wrap("GetThemePathResult", Json.obj("IsOK", "1", "Msg", "default", "Path", ""));
        }
        boolean has = theme.get("Name").equals(UrlPaths.value(req, "Version", 3));
        return AtyAToFCalls.wrap("GetThemePathResult", Json.obj("IsOK", "1", "Msg", theme.get("Name"),
                "Path", has ? "" : store.link("{base}/theme/" + theme.get("Name") + ".zip")));
    }

    /** GET theme/NAME.zip: the kept skin's zip. */
    static Object themeZip(Request req, Store store) {
        Map<String, String> theme = theme(store);
        if (theme == null || !req.path.endsWith("/theme/" + theme.get("Name") + ".zip")) {
            return Reply.notFound(req.path);
        }
        return new Reply(200, "application/zip", java.util.Base64.getMimeDecoder().decode(theme.get("Zip")));
    }
}
