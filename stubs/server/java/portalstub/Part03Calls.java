package portalstub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of part 03's screens (aty.AtyA... to AtyF...): attendance
 * (AtyAttendance), the contract query (AtyContractQuery), the canteen consumption list
 * (AtyConsumer), feedback (AtyFeedBack) and the floating entry those screens ask for (suspendUrl).
 * What they read comes from records kept in the store:
 * <ul>
 * <li>"cardPunch": UserNo, Date (yyyy/MM/dd), Time, Position - a card punch at a terminal;</li>
 * <li>"contract": UserNo, Type, LegalPerson, Start, End - a labour contract;</li>
 * <li>"consume": UserNo, Time (yyyy/MM/dd HH:mm), Pos, Amount - a payment with the staff card;</li>
 * <li>"warmTip": UserNo (or "" for everyone), Tip - the hint the consumption screen shows;</li>
 * <li>"floatEntry": MenuID, Name, LinkType (W/N), LinkUrl, AndroidClassName - a screen's floating
 * entry;</li>
 * <li>"feedback": what AtyFeedBack submits (Account, Theme, Detail, Flag).</li>
 * </ul>
 */
final class Part03Calls {

    private Part03Calls() {
    }

    static void register(Routes r) {
        r.path("attendanceUrl", Part03Calls::attendance);
        r.path("contractQueryUrl", Part03Calls::contracts);
        r.path("consumerUrl", Part03Calls::consumption);
        r.path("tipUrl", Part03Calls::warmTip);
        r.path("feedBackUrl", Part03Calls::feedback);
        r.path("suspendUrl", Part03Calls::floatingEntry);
    }

    private static Reply wrap(String root, Map<String, Object> body) {
        return Reply.rawJson(Json.obj(root, body));
    }

    /**
     * UrlConfig.attendanceUrl (AtyAttendance: user id, day yyyy/MM/dd, time, "1", device): the card
     * punches of that day under "GetCardAttendResult". The day is the first value of the query that
     * is a date (the app's format string may hold fewer names than it fills); without one, today.
     */
    static Object attendance(Request req, Store store) {
        String user = UrlPaths.value(req, "EmpNo", 0);
        if (store.account(user) == null) {
            return wrap("GetCardAttendResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "RESULT_FLAG", "", "Attend_Result", "", "HWT_CODE", "", "HWT_DETAIL", "",
                    "Remark_Url", "", "Tips", "", "CARD_DETAIL", new ArrayList<>()));
        }
        String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        for (int i = 1; i < 6; i++) {
            String v = req.queryValue(i);
            if (v.matches("\\d{4}/\\d{1,2}/\\d{1,2}")) {
                day = v;
                break;
            }
        }
        List<Object> punches = new ArrayList<>();
        for (Map<String, String> p : store.kept("cardPunch")) {
            if (user.equals(p.get("UserNo")) && day.equals(p.get("Date"))) {
                punches.add(Json.obj("Card_TIME", p.get("Time"), "CARD_POSITION", p.get("Position")));
            }
        }
        boolean none = punches.isEmpty();
        return wrap("GetCardAttendResult", Json.obj("IsOK", "1", "Msg", none ? "您当天暂无刷卡记录" : "",
                "RESULT_FLAG", none ? "-1" : "1", "Attend_Result", none ? "未刷卡" : "正常",
                "HWT_CODE", "", "HWT_DETAIL", "", "Remark_Url", "", "Tips", "",
                "CARD_DETAIL", punches));
    }

    /**
     * ApiEndpoints.contractQueryUrl (EncryptedSysUserID, EncryptedCurrentTime, "1", device): the
     * user's contracts under "GetContractInfoResult" (utils.ResultParser.parseContractInfo).
     */
    static Object contracts(Request req, Store store) {
        String user = UrlPaths.value(req, "EncryptedSysUserID", 0);
        if (store.account(user) == null) {
            return wrap("GetContractInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "ContractDetail", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : store.kept("contract")) {
            if (user.equals(c.get("UserNo"))) {
                rows.add(Json.obj("CONTRACT_TYPE", c.get("Type"), "LEGAL_PERSON", c.get("LegalPerson"),
                        "START_TIME", c.get("Start"), "END_TIME", c.get("End")));
            }
        }
        return wrap("GetContractInfoResult", Json.obj("IsOK", "1", "Msg", "", "ContractDetail", rows));
    }

    /**
     * ApiEndpoints.consumerUrl (SysUserID, Date yyyyMM, "1", device): the month's payments and
     * their total under "GetConsumeByMResult"; IsOK "2" when the month has none.
     */
    static Object consumption(Request req, Store store) {
        String user = UrlPaths.value(req, "SysUserID", 0);
        String month = UrlPaths.value(req, "Date", 1);
        if (store.account(user) == null || !month.matches("\\d{6}")) {
            return wrap("GetConsumeByMResult", Json.obj("IsOK", "0", "Msg", "参数错误",
                    "Consume_TAmount", "", "Remark", "", "ConsumeDetail", new ArrayList<>()));
        }
        String prefix = month.substring(0, 4) + "/" + month.substring(4);
        List<Object> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> c : store.kept("consume")) {
            if (user.equals(c.get("UserNo")) && c.get("Time").startsWith(prefix)) {
                rows.add(Json.obj("Consume_Time", c.get("Time"), "Consume_Pos", c.get("Pos"),
                        "Consume_Amount", c.get("Amount")));
                total = total.add(new BigDecimal(c.get("Amount")));
            }
        }
        return wrap("GetConsumeByMResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "本月暂无消费记录" : "",
                "Consume_TAmount", rows.isEmpty() ? "" : total.toPlainString(), "Remark", "",
                "ConsumeDetail", rows));
    }

    /** ApiEndpoints.tipUrl (UserId, device): the latest hint kept for the user or for everyone. */
    static Object warmTip(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        if (store.account(user) == null) {
            return wrap("GetWarmTipResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        String tip = "";
        for (Map<String, String> t : store.kept("warmTip")) {
            String to = StartCalls.nz(t.get("UserNo"));
            if (to.isEmpty() || to.equals(user)) {
                tip = StartCalls.nz(t.get("Tip"));
            }
        }
        return wrap("GetWarmTipResult", Json.obj("IsOK", "1", "Msg", tip));
    }

    /**
     * ApiEndpoints.feedBackUrl (Account, Theme, Detail, device, Flag 1-4, device): keeps the
     * feedback; answered under "InsertMessageResult".
     */
    static Object feedback(Request req, Store store) {
        String account = UrlPaths.value(req, "Account", 0);
        String theme = UrlPaths.value(req, "Theme", 1);
        String detail = UrlPaths.value(req, "Detail", 2);
        String flag = UrlPaths.value(req, "Flag", 4);
        if (store.account(account) == null) {
            return wrap("InsertMessageResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "NextAction", ""));
        }
        if (theme.isEmpty() || detail.isEmpty() || !flag.matches("[1-4]")) {
            return wrap("InsertMessageResult", Json.obj("IsOK", "0", "Msg", "请填写主题和内容", "NextAction", ""));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Account", account);
        rec.put("Theme", theme);
        rec.put("Detail", detail);
        rec.put("Flag", flag);
        store.keep("feedback", rec);
        return wrap("InsertMessageResult", Json.obj("IsOK", "1", "Msg", "提交成功", "NextAction", ""));
    }

    /**
     * UrlConfig/ApiEndpoints.suspendUrl (device, app version, uid, MenuID): the floating entry of a
     * menu's screen under "GetMoreList3Result" (ResultParser.parseMoreList3); IsShow "N" when the
     * menu has none.
     */
    static Object floatingEntry(Request req, Store store) {
        String menuId = UrlPaths.value(req, "MenuID", 3);
        Map<String, String> entry = null;
        for (Map<String, String> e : store.kept("floatEntry")) {
            if (menuId.equals(e.get("MenuID"))) {
                entry = e;
            }
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "IconName", "",
                "IsShow", entry == null ? "N" : "Y",
                "Name", entry == null ? "" : StartCalls.nz(entry.get("Name")),
                "LinkType", entry == null ? "" : StartCalls.nz(entry.get("LinkType")),
                "AndroidClassName", entry == null ? "" : StartCalls.nz(entry.get("AndroidClassName")),
                "LinkUrl", entry == null ? "" : store.link(entry.get("LinkUrl")),
                "ShowType", "ToInfo", "MenuId", menuId, "ADImg", "", "ADUrl", "",
                "Menu", new ArrayList<>());
        return wrap("GetMoreList3Result", body);
    }
}
