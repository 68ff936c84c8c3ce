package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in server: more calls of the screens aty.AtyA... to AtyF... - the face check of AtyCheckFace2, the
 * forgotten password (AtyForgetPwd, AtyForgetPwdNext), the support roll call of its manager
 * (AtyFactorySupportRollCallManager) and its statistics (AtyFactorySupportRollCallAnalysis), the support appeal and satisfaction (AtyFactorySupportAppeal)
 * and the form menu's notice (AtyFormApply). What they read comes from records kept in the store:
 * <ul>
 * <li>"empPhoto": EmpNo, ... - a face collected for the employee (as StartCalls reads it); the face
 * check passes for an employee with one; "faceCheck": EmpNo, DataSource, MenuId, Code - a check
 * made;</li>
 * <li>"dynamicCode": Phone, Code, MessageId, Params ("forget"), Account - the code sent for a
 * forgotten password (the text message the user would read); "dynamicCodeUsed": MessageId - a code
 * spent by setting the password; "passwordReset": Account, MessageId - a password set anew;</li>
 * <li>"supportBatch": RollNo, SupportName - a batch of support staff sent out; "supportBus": RollNo,
 * TravelType, TravelName, TravelNo, TravelDesc - a vehicle of that batch; "supportStaff": RollNo,
 * TravelNo, EmpNo, EmpName, EmpSex, SetNo (seat) - who rides on it;</li>
 * <li>"rollCall" (RollNo, TravelNo, TravelType, Code, Status open, At) - a roll call its manager
 * started (the staff report to it, AtyAToFCalls); "rollFinish", "rollCancel": Code - its end;
 * "rollStatus": RollNo, TravelNo, EmpNo, StatusFlag (1 present, 2 absent) - a status the manager
 * set; "rollResult": RollNo, TravelType, TravelNo, Code, Present, Absent - a result submitted;
 * "supportStage": what AtyFactorySupportRollCallAnalysis submits (RollNo, TravelType, ButtonValue,
 * EmpNo) - a step of the batch's vehicle type on its way (sent, received, finished);</li>
 * <li>"supportAppeal": what the appeal submits (AccountNo, ContentType, Content, ImgList);
 * "supportSatisfy": EmpNo, Score, Comment - the employee's rating of the support;</li>
 * <li>"formNotice": ReId (a menu id), MessageUrl ("{base}" for this server), IsShow (1/0) - the
 * notice a form menu shows.</li>
 * </ul>
 */
final class AtyAToFFaceCalls {

    private static final Random RANDOM = new Random();

    private AtyAToFFaceCalls() {
    }

    static void register(Routes r) {
        r.path("defaultFaceUrl", AtyAToFFaceCalls::faceCheck);
        r.path("mobileDynamicUrl", AtyAToFFaceCalls::forgetPasswordCode);
        r.path("checkDynamicUrl", AtyAToFFaceCalls::checkDynamic);
        r.path("setNewPwdUrl", AtyAToFFaceCalls::setNewPassword);
        r.func("Support-GetDLLA", AtyAToFFaceCalls::rollChoices);
        r.func("Support-GetRollList", AtyAToFFaceCalls::rollList);
        r.func("Support-GetRollCode", AtyAToFFaceCalls::rollCode);
        r.func("Support-FinishRoll", (q, s) -> rollEnd(q, s, "rollFinish", "上报已结束"));
        r.func("Support-CancelRoll", (q, s) -> rollEnd(q, s, "rollCancel", "点名已取消"));
        r.func("Support-UpdateEmpRoll", AtyAToFFaceCalls::rollStatus);
        r.func("Support-SubmitRollResult", AtyAToFFaceCalls::rollResult);
        r.func("Support-GetDLLB", AtyAToFFaceCalls::statisticChoices);
        r.func("Support-GetRollStatistic", AtyAToFFaceCalls::rollStatistic);
        r.func("Support-SubmitRollStatistic", AtyAToFFaceCalls::submitRollStatistic);
        r.func("submitFeedbackFunc", AtyAToFFaceCalls::supportAppeal);
        r.func("Support-GetSatisfy", AtyAToFFaceCalls::satisfaction);
        r.func("Support-SaveSatisfy", AtyAToFFaceCalls::saveSatisfaction);
        r.func("getMessageUrlFunc", AtyAToFFaceCalls::formNotice);
    }

    private static Reply result(String root, String isOk, String msg, String nextAction) {
        return Reply.rawJson(Json.obj(root, Json.obj("IsOK", isOk, "Msg", msg, "NextAction", nextAction)));
    }

    // ---- face check (AtyCheckFace2) ------------------------------------------------------------

    /**
     * UrlConfig.defaultFaceUrl (AccountId, EmpNo, DataSource, MenuId, d = the frame as JPEG
     * Base64): the face is known when a face was collected for the employee; the answer's Code is
     * the one-time code the caller may quote.
     */
    static Object faceCheck(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (req.param("d").isEmpty()) {
            return Reply.rawJson(Json.obj("IsOK", "0", "Msg", "未收到照片"));
        }
        boolean collected = false;
        for (Map<String, String> p : store.kept("empPhoto")) {
            collected |= empNo.equals(p.get("EmpNo"));
        }
        if (!collected) {
            return Reply.rawJson(Json.obj("IsOK", "0", "Msg", "未采集人脸，请先采集"));
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", empNo);
        rec.put("DataSource", req.decoded("DataSource"));
        rec.put("MenuId", req.decoded("MenuId"));
        rec.put("Code", code);
        store.keep("faceCheck", rec);
        return Reply.rawJson(Json.obj("IsOK", "1", "Msg", "识别成功", "code", code));
    }

    // ---- forgotten password (AtyForgetPwd, AtyForgetPwdNext) ----------------------------------

    /**
     * ApiEndpoints.mobileDynamicUrl (the account): sends a code to the account's phone; NextAction
     * is the message id the later calls quote.
     */
    static Object forgetPasswordCode(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "Forgetpwd_account_et_str", 0));
        if (a == null) {
            return result("GetMobileDynamicPwdResult", "0", "账号不存在", "");
        }
        if (a.telephone == null || a.telephone.isEmpty()) {
            return result("GetMobileDynamicPwdResult", "0", "该账号未绑定手机号", "");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String messageId = "M" + (store.kept("dynamicCode").size() + 1);
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("Phone", a.telephone);
        sms.put("Code", code);
        sms.put("MessageId", messageId);
        sms.put("Params", "forget");
        sms.put("Account", a.userNo);
        store.keep("dynamicCode", sms);
        String phone = a.telephone;
        String shown = phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        return result("GetMobileDynamicPwdResult", "1", "验证码已发送至" + shown, messageId);
    }

    /** The code sent for the account's forgotten password under that message id, not spent yet. */
    private static boolean forgetCodeMatches(Store store, String account, String messageId, String code) {
        for (Map<String, String> used : store.kept("dynamicCodeUsed")) {
            if (messageId.equals(used.get("MessageId"))) {
                return false;
            }
        }
        Store.Account a = store.account(account);
        for (Map<String, String> sms : store.kept("dynamicCode")) {
            if ("forget".equals(sms.get("Params")) && messageId.equals(sms.get("MessageId"))
                    && code.equals(sms.get("Code")) && a != null && a.userNo.equals(sms.get("Account"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * ApiEndpoints.checkDynamicUrl (p1 to p4), which two screens fill in two forms. AtyForgetPwd puts
     * a message id mobileDynamicUrl issued first, then the code, "1" and the account: whether that
     * code is right, under "UpdatePSWStatusResult". Any other p1 is AtyForgetPwdByIdcard's phone:
     * CoreCalls' check of the code, under "CheckDynamicPasswordResult" and again under
     * "UpdatePSWStatusResult" (AtyForgetPwd before a code was sent).
     */
    static Object checkDynamic(Request req, Store store) throws Exception {
        String messageId = req.decoded("p1");
        for (Map<String, String> sms : store.kept("dynamicCode")) {
            if ("forget".equals(sms.get("Params")) && messageId.equals(sms.get("MessageId"))) {
                return forgetCodeMatches(store, req.decoded("p4"), messageId, req.decoded("p2"))
                        ? result("UpdatePSWStatusResult", "1", "", "")
                        : result("UpdatePSWStatusResult", "0", "动态密码错误或已失效", "");
            }
        }
        Map<String, Object> both = Reply.json(CoreCalls.checkAppealDynamicCode(req, store));
        both.put("UpdatePSWStatusResult", both.get("CheckDynamicPasswordResult"));
        return Reply.rawJson(both);
    }

    /**
     * UrlConfig.setNewPwdUrl (AccountNo, StringExtra = message id, StringExtra2 = the code,
     * Forgetpwd_confirmnewpwd_et_str = the new password, ...): sets the account's password once
     * per code.
     */
    static Object setNewPassword(Request req, Store store) {
        String account = UrlPaths.value(req, "AccountNo", 0);
        String messageId = UrlPaths.value(req, "StringExtra", 1);
        String password = UrlPaths.value(req, "Forgetpwd_confirmnewpwd_et_str", 3);
        if (!forgetCodeMatches(store, account, messageId, UrlPaths.value(req, "StringExtra2", 2))) {
            return result("SetNewPWDResult", "0", "动态密码错误或已失效", "");
        }
        if (password.isEmpty()) {
            return result("SetNewPWDResult", "0", "请输入新密码", "");
        }
        Store.Account a = store.account(account);
        a.password = password;
        Map<String, String> used = new LinkedHashMap<>();
        used.put("MessageId", messageId);
        store.keep("dynamicCodeUsed", used);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Account", a.userNo);
        rec.put("MessageId", messageId);
        store.keep("passwordReset", rec);
        return result("SetNewPWDResult", "1", "密码设置成功", "");
    }

    // ---- support roll call of the manager (AtyFactorySupportRollCallManager) --------------------

    /**
     * Support-GetDLLA (RollNo): without RollNo the batches (List2: RollNo, SupportName); with one
     * the vehicle types of that batch (List: TravelType, TravelName, List of TravelNo, TravelDesc).
     */
    static Object rollChoices(Request req, Store store) {
        String rollNo = req.param("RollNo");
        if (rollNo.isEmpty()) {
            List<Object> batches = new ArrayList<>();
            for (Map<String, String> b : store.kept("supportBatch")) {
                batches.add(Json.obj("RollNo", b.get("RollNo"), "SupportName", b.get("SupportName")));
            }
            return Json.obj("IsOK", "1", "Msg", "", "List2", batches);
        }
        Map<String, Map<String, Object>> types = new LinkedHashMap<>();
        for (Map<String, String> bus : store.kept("supportBus")) {
            if (!rollNo.equals(bus.get("RollNo"))) {
                continue;
            }
            Map<String, Object> type = types.get(bus.get("TravelType"));
            if (type == null) {
                type = Json.obj("TravelType", bus.get("TravelType"), "TravelName", bus.get("TravelName"),
                        "List", new ArrayList<Object>());
                types.put(bus.get("TravelType"), type);
            }
            @SuppressWarnings("unchecked")
            List<Object> numbers = (List<Object>) type.get("List");
            numbers.add(Json.obj("TravelNo", bus.get("TravelNo"), "TravelDesc", bus.get("TravelDesc")));
        }
        return Json.obj("IsOK", "1", "Msg", "", "List", new ArrayList<Object>(types.values()));
    }

    /** The latest roll call of that vehicle in that batch, or null. */
    private static Map<String, String> lastRollCall(Store store, String rollNo, String travelNo) {
        Map<String, String> last = null;
        for (Map<String, String> roll : store.kept("rollCall")) {
            if (rollNo.equals(roll.get("RollNo")) && travelNo.equals(roll.get("TravelNo"))) {
                last = roll;
            }
        }
        return last;
    }

    /** Whether the roll call with that code was finished or cancelled: the staff report to it no more. */
    static boolean ended(Store store, String code) {
        return ended(store, "rollFinish", code) || ended(store, "rollCancel", code);
    }

    private static boolean ended(Store store, String kind, String code) {
        for (Map<String, String> e : store.kept(kind)) {
            if (code.equals(e.get("Code"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Support-GetRollList (RollNo, TravelType, TravelNo): who rides on the vehicle with their
     * status at its latest roll call: reported there (1 已到), or what the manager set (1 已到, 2
     * 缺席), else 0 未到.
     */
    static Map<String, Object> rollList(Request req, Store store) {
        String rollNo = req.param("RollNo");
        String travelNo = req.param("TravelNo");
        Map<String, String> roll = lastRollCall(store, rollNo, travelNo);
        return Json.obj("IsOK", "1", "Msg", "", "LastCallTime", roll == null ? "" : "上次点名：" + roll.get("At"),
                "List", rollStaff(store, rollNo, travelNo));
    }

    /** Who rides on the vehicle, each with the status of its latest roll call (as Support-GetRollList lists them). */
    static List<Object> rollStaff(Store store, String rollNo, String travelNo) {
        Map<String, String> roll = lastRollCall(store, rollNo, travelNo);
        if (roll != null && ended(store, "rollCancel", roll.get("Code"))) {
            roll = null;
        }
        List<Object> staff = new ArrayList<>();
        for (Map<String, String> s : store.kept("supportStaff")) {
            if (!rollNo.equals(s.get("RollNo")) || !travelNo.equals(s.get("TravelNo"))) {
                continue;
            }
            String flag = "0";
            if (roll != null) {
                for (Map<String, String> r : store.kept("rollReport")) {
                    if (s.get("EmpNo").equals(r.get("EmpNo")) && roll.get("Code").equals(r.get("Code"))) {
                        flag = "1";
                    }
                }
                for (Map<String, String> st : store.kept("rollStatus")) {
                    if (s.get("EmpNo").equals(st.get("EmpNo")) && roll.get("Code").equals(st.get("Code"))) {
                        flag = st.get("StatusFlag");
                    }
                }
            }
            staff.add(Json.obj("RollId", rollNo, "EmpNo", s.get("EmpNo"), "EmpName", s.get("EmpName"),
                    "EmpSex", s.get("EmpSex"), "TravelNo", travelNo, "SetNo", s.get("SetNo"),
                    "StatusFlag", flag, "StatusDesc", "1".equals(flag) ? "已到" : "2".equals(flag) ? "缺席" : "未到",
                    "Remark", "", "EmpPhone", ""));
        }
        return staff;
    }

    /** Support-GetRollCode (RollNo, TravelType, TravelNo): starts a roll call; the staff report with its code. */
    static Object rollCode(Request req, Store store) {
        boolean known = false;
        for (Map<String, String> bus : store.kept("supportBus")) {
            known |= req.param("RollNo").equals(bus.get("RollNo")) && req.param("TravelNo").equals(bus.get("TravelNo"));
        }
        if (!known) {
            return Json.obj("IsOK", "0", "Msg", "查无此车次");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Map<String, String> roll = new LinkedHashMap<>();
        roll.put("RollNo", req.param("RollNo"));
        roll.put("TravelNo", req.param("TravelNo"));
        roll.put("TravelType", req.param("TravelType"));
        roll.put("Code", code);
        roll.put("Status", "open");
        roll.put("At", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.keep("rollCall", roll);
        return Json.obj("IsOK", "1", "Msg", "", "RollCode", code);
    }

    /** Support-FinishRoll / Support-CancelRoll (CodeWord): the roll call with that code ends. */
    static Object rollEnd(Request req, Store store, String kind, String msg) {
        Map<String, String> roll = lastRollCall(store, req.param("RollNo"), req.param("TravelNo"));
        String code = req.param("CodeWord");
        if (kind.equals("rollCancel") && code.isEmpty()) {
            return Json.obj("IsOK", "1", "Msg", msg);
        }
        if (roll == null || !code.equals(roll.get("Code"))) {
            return Json.obj("IsOK", "0", "Msg", "点名码有误");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Code", code);
        store.keep(kind, rec);
        return Json.obj("IsOK", "1", "Msg", msg);
    }

    /** Support-UpdateEmpRoll (RollNo, TravelNo, SupportEmpNo, StatusFlag, RollCode): the manager marks one person. */
    static Object rollStatus(Request req, Store store) {
        Map<String, String> roll = lastRollCall(store, req.param("RollNo"), req.param("TravelNo"));
        if (roll == null || !req.param("RollCode").equals(roll.get("Code"))) {
            return Json.obj("IsOK", "0", "Msg", "点名码有误");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("RollNo", req.param("RollNo"));
        rec.put("TravelNo", req.param("TravelNo"));
        rec.put("Code", roll.get("Code"));
        rec.put("EmpNo", req.param("SupportEmpNo"));
        rec.put("StatusFlag", req.param("StatusFlag"));
        store.keep("rollStatus", rec);
        return Json.obj("IsOK", "1", "Msg", "");
    }

    /** Support-SubmitRollResult (RollNo, TravelType, TravelNo, CodeWord): keeps the roll call's result. */
    @SuppressWarnings("unchecked")
    static Object rollResult(Request req, Store store) {
        Map<String, String> roll = lastRollCall(store, req.param("RollNo"), req.param("TravelNo"));
        if (roll == null || !req.param("CodeWord").equals(roll.get("Code"))) {
            return Json.obj("IsOK", "0", "Msg", "点名码有误");
        }
        int present = 0;
        int absent = 0;
        for (Object o : (List<Object>) rollList(req, store).get("List")) {
            String flag = (String) ((Map<String, Object>) o).get("StatusFlag");
            present += "1".equals(flag) ? 1 : 0;
            absent += "1".equals(flag) ? 0 : 1;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("RollNo", req.param("RollNo"));
        rec.put("TravelType", req.param("TravelType"));
        rec.put("TravelNo", req.param("TravelNo"));
        rec.put("Code", roll.get("Code"));
        rec.put("Present", String.valueOf(present));
        rec.put("Absent", String.valueOf(absent));
        store.keep("rollResult", rec);
        return Json.obj("IsOK", "1", "Msg", "提交成功");
    }

    // ---- roll call statistics (AtyFactorySupportRollCallAnalysis) -------------------------------

    /** The steps of a batch's vehicle type on its way, in order: the ButtonValue and its button text. */
    private static final String[][] STAGES = {{"send_bus", "发车"}, {"connect", "交接"},
            {"receive_bus", "接车"}, {"receive_finish", "接收完成"}};

    /**
     * Support-GetDLLB (RollNo): as Support-GetDLLA, each vehicle type's list led by the whole type
     * (TravelNo ""), which the statistics' steps are taken for.
     */
    @SuppressWarnings("unchecked")
    static Object statisticChoices(Request req, Store store) {
        Map<String, Object> answer = (Map<String, Object>) rollChoices(req, store);
        if (answer.get("List") != null) {
            for (Object type : (List<Object>) answer.get("List")) {
                ((List<Object>) ((Map<String, Object>) type).get("List")).add(0, Json.obj("TravelNo", "", "TravelDesc", "全部车辆"));
            }
        }
        return answer;
    }

    /**
     * The next step of the batch's vehicle type: the steps done are kept under "supportStage"
     * (RollNo, TravelType, ButtonValue, EmpNo); the handover is done once "supportHandover" holds
     * one for the batch. STAGES.length when all are done.
     */
    private static int nextStage(Store store, String rollNo, String travelType) {
        int next = 0;
        for (Map<String, String> st : store.kept("supportStage")) {
            if (rollNo.equals(st.get("RollNo")) && travelType.equals(st.get("TravelType"))
                    && next < STAGES.length && STAGES[next][0].equals(st.get("ButtonValue"))) {
                next++;
            }
            if (next == 1) {
                for (Map<String, String> h : store.kept("supportHandover")) {
                    next = rollNo.equals(h.get("RollNo")) ? 2 : next;
                }
            }
        }
        return next;
    }

    /**
     * Support-GetRollStatistic (RollNo, TravelType, TravelNo; "" for all the type's vehicles): the
     * staff with their status, the totals, and the button of the next step.
     */
    static Object rollStatistic(Request req, Store store) {
        String rollNo = req.param("RollNo");
        String travelType = req.param("TravelType");
        List<Object> staff = new ArrayList<>();
        for (Map<String, String> bus : store.kept("supportBus")) {
            if (rollNo.equals(bus.get("RollNo")) && travelType.equals(bus.get("TravelType"))
                    && (req.param("TravelNo").isEmpty() || req.param("TravelNo").equals(bus.get("TravelNo")))) {
                staff.addAll(rollStaff(store, rollNo, bus.get("TravelNo")));
            }
        }
        int present = 0;
        for (Object o : staff) {
            present += "1".equals(((Map<?, ?>) o).get("StatusFlag")) ? 1 : 0;
        }
        int next = nextStage(store, rollNo, travelType);
        boolean done = next == STAGES.length;
        return Json.obj("IsOK", "1", "Msg", "", "List", staff, "IsEdit", "0",
                "TotalText", "应到" + staff.size() + "人，已到" + present + "人",
                "ButtonType", done ? "disable" : "enabled", "ButtonText", done ? "已完成" : STAGES[next][1],
                "ButtonValue", done ? "" : STAGES[next][0], "NextAction", done ? "" : STAGES[next][0]);
    }

    /** Support-SubmitRollStatistic (RollNo, TravelType, TravelNo, ButtonValue): keeps the step taken. */
    static Object submitRollStatistic(Request req, Store store) {
        int next = nextStage(store, req.param("RollNo"), req.param("TravelType"));
        if (next == STAGES.length || !STAGES[next][0].equals(req.param("ButtonValue"))) {
            return Json.obj("IsOK", "0", "Msg", "状态已变更，请刷新");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        for (String name : new String[] {"RollNo", "TravelType", "ButtonValue", "EmpNo"}) {
            rec.put(name, req.param(name));
        }
        store.keep("supportStage", rec);
        return Json.obj("IsOK", "1", "Msg", "");
    }

    // ---- support appeal and satisfaction (AtyFactorySupportAppeal) -----------------------------

    /** UrlConfig.submitFeedbackFunc (AccountNo, Content, ContentType, ImgList, ...): keeps the appeal. */
    static Object supportAppeal(Request req, Store store) {
        if (req.param("Content").trim().isEmpty()) {
            return Json.obj("IsOK", "0", "Msg", "请输入内容");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        for (String name : new String[] {"AccountNo", "ContentType", "Content", "ImgList"}) {
            rec.put(name, req.param(name));
        }
        store.keep("supportAppeal", rec);
        return Json.obj("IsOK", "1", "Msg", "提交成功，感谢您的反馈");
    }

    /** The employee's rating, or null. */
    private static Map<String, String> rating(Store store, String empNo) {
        for (Map<String, String> s : store.kept("supportSatisfy")) {
            if (empNo.equals(s.get("EmpNo"))) {
                return s;
            }
        }
        return null;
    }

    /** Support-GetSatisfy (EmpNo): the employee's earlier rating (Score "" when none). */
    static Object satisfaction(Request req, Store store) {
        Map<String, String> s = rating(store, req.param("EmpNo"));
        return Json.obj("IsOK", "1", "Msg", "", "Score", s == null ? "" : s.get("Score"),
                "Comment", s == null ? "" : s.get("Comment"));
    }

    /** Support-SaveSatisfy (EmpNo, Score, Comment): one rating per employee. */
    static Object saveSatisfaction(Request req, Store store) {
        if (rating(store, req.param("EmpNo")) != null) {
            return Json.obj("IsOK", "0", "Msg", "您已评价过");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        for (String name : new String[] {"EmpNo", "Score", "Comment"}) {
            rec.put(name, req.param(name));
        }
        store.keep("supportSatisfy", rec);
        return Json.obj("IsOK", "1", "Msg", "感谢您的评价");
    }

    // ---- the form menu's notice (AtyFormApply) ------------------------------------------------

    /** UrlConfig.getMessageUrlFunc (ReId = the menu id): the notice kept for that menu. */
    static Object formNotice(Request req, Store store) {
        Map<String, String> notice = null;
        for (Map<String, String> n : store.kept("formNotice")) {
            if (req.param("ReId").equals(n.get("ReId"))) {
                notice = n;
            }
        }
        if (notice == null) {
            return Json.obj("IsOK", "0", "Msg", "没有须知");
        }
        return Json.obj("IsOK", "1", "Msg", "", "IsShow", notice.get("IsShow"),
                "MessageUrl", store.link(notice.get("MessageUrl")));
    }
}
