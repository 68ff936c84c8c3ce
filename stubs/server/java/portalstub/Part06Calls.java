package portalstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of part 06's screens (aty.AtyS... to AtyZ...). What they read comes
 * from records kept in the store:
 * <ul>
 * <li>"selfInsurance": UserNo, Id, Month (yyyyMM), Process, Date, Type, Lines ("name=value;..."),
 * Reminder - a self-insurance claim (AtySelfInsuranceExpense, AtySelfInsuranceExpenseDetail);
 * "insurancePolicy": Title, Pic, Link - a claim policy (AtySelfInsuranceExpensePolicy);</li>
 * <li>"seniority": UserNo, Total, Outer, Infox (years), DescTitle, DescUrl - the employee's
 * seniority (AtySeniorityQuery);</li>
 * <li>"activity": Id, Title, Start, Place, Looks, Pic - an activity open for enrolment
 * (AtyShowActivity); "activityItem": ActivityId, Id, Name - what one may enrol for in it
 * (AtyWantEnrollActivity). Kept here: "activityEnroll" (UserNo, ActivityId, ItemId, Tel) - the
 * enrolments sent;</li>
 * <li>kept here: "setPassword" (UserNo, Default) - a password set at the first login
 * (AtySetPassword), which becomes the account's password; "logout" (UserNo) - a logout
 * (AtySetting).</li>
 * </ul>
 */
final class Part06Calls {

    private Part06Calls() {
    }

    static void register(Routes r) {
        r.func("SelfInsurance-GetPaymentMain", Part06Calls::insuranceMonth);
        r.func("SelfInsurance-GetPaymentDetail", Part06Calls::insuranceDetail);
        r.func("SelfInsurance-GetPolicyList", Part06Calls::insurancePolicies);
        r.path("seniorityQueryUrl", Part06Calls::seniority);
        r.path("activityListUrl", Part06Calls::activities);
        r.path("wantEnrollItemsUrl", Part06Calls::activityItems);
        r.path("insertActivityEnrollUrl", Part06Calls::enrollActivity);
        r.path("setPasswordUrl", Part06Calls::setPassword);
        r.path("loginOutUrl", Part06Calls::logout);
    }

    /** The kept records of a kind whose field holds that value. */
    static List<Map<String, String>> keptWhere(Store store, String kind, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : store.kept(kind)) {
            if (value.equals(m.get(field))) {
                out.add(m);
            }
        }
        return out;
    }

    // ---- self insurance (AtySelfInsuranceExpense, ...Detail, ...Policy) ---------------------

    /** SelfInsurance-GetPaymentMain (EmpNo, ApplyDate yyyyMM): the month's claims of the employee. */
    static Object insuranceMonth(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : keptWhere(store, "selfInsurance", "UserNo", a.userNo)) {
            if (req.decoded("ApplyDate").equals(c.get("Month"))) {
                rows.add(Json.obj("Id", c.get("Id"), "AccountProcess", c.get("Process"),
                        "ApplyDate", c.get("Date"), "AccountType", c.get("Type")));
            }
        }
        return StartCalls.ok("EmpNo", a.userNo, "EmpName", StartCalls.nz(a.name), "List", rows);
    }

    /** SelfInsurance-GetPaymentDetail (EmpNo, Id): the lines of one claim and its reminder. */
    static Object insuranceDetail(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        for (Map<String, String> c : keptWhere(store, "selfInsurance", "Id", req.decoded("Id"))) {
            if (a != null && a.userNo.equals(c.get("UserNo"))) {
                List<Object> lines = new ArrayList<>();
                for (String line : StartCalls.nz(c.get("Lines")).split(";")) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        lines.add(Json.obj("Id", line.substring(0, eq), "Name", line.substring(eq + 1)));
                    }
                }
                return StartCalls.ok("Reminder", StartCalls.nz(c.get("Reminder")), "List", lines);
            }
        }
        return StartCalls.error("查无此报销记录");
    }

    /** SelfInsurance-GetPolicyList: the claim policies. */
    static Object insurancePolicies(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        int id = 0;
        for (Map<String, String> p : store.kept("insurancePolicy")) {
            rows.add(Json.obj("Id", String.valueOf(++id), "Policy", p.get("Title"),
                    "TipPicUrl", store.link(p.get("Pic")), "ContentUrl", "", "LinkTo", store.link(p.get("Link"))));
        }
        return StartCalls.ok("List", rows);
    }

    // ---- seniority (AtySeniorityQuery) ------------------------------------------------------

    /** ApiEndpoints.seniorityQueryUrl (user id, Imei): the years under "GetWorkYearsInfoResult". */
    static Object seniority(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "Id", 0));
        Map<String, String> s = null;
        if (a != null) {
            for (Map<String, String> m : keptWhere(store, "seniority", "UserNo", a.userNo)) {
                s = m;
            }
        }
        if (s == null) {
            return Part03Calls.wrap("GetWorkYearsInfoResult", Json.obj("IsOK", "0", "Msg", "暂无年资信息",
                    "CUM_YEARS", "", "OUTER_YEARS", "", "INFOX_YEARS", "", "DescTitle", "", "DescURL", ""));
        }
        return Part03Calls.wrap("GetWorkYearsInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "CUM_YEARS", s.get("Total"), "OUTER_YEARS", s.get("Outer"), "INFOX_YEARS", s.get("Infox"),
                "DescTitle", StartCalls.nz(s.get("DescTitle")), "DescURL", store.link(s.get("DescUrl"))));
    }

    // ---- activities (AtyShowActivity, AtyWantEnrollActivity) --------------------------------

    /** ApiEndpoints.activityListUrl (user id, Imei): the activities under "GetActivityEnrollMainResult". */
    static Object activities(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : store.kept("activity")) {
            rows.add(Json.obj("ID", m.get("Id"), "TITLE", m.get("Title"), "START_TIME", m.get("Start"),
                    "PLACE", m.get("Place"), "LOOK_TIMES", StartCalls.nz(m.get("Looks")),
                    "ACTIVITY_PIC", store.link(m.get("Pic"))));
        }
        return Part03Calls.wrap("GetActivityEnrollMainResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "目前暂无活动报名" : "", "ActivityList", rows));
    }

    /** ApiEndpoints.wantEnrollItemsUrl (user id, activity id, Imei): its items under "GetActivityItemResult". */
    static Object activityItems(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : keptWhere(store, "activityItem", "ActivityId", UrlPaths.value(req, "Recieve_title_id", 1))) {
            rows.add(Json.obj("ID", m.get("Id"), "ITEM_NAME", m.get("Name")));
        }
        return Part03Calls.wrap("GetActivityItemResult", Json.obj("IsOK", rows.isEmpty() ? "0" : "1",
                "Msg", rows.isEmpty() ? "该活动暂无报名项目" : "", "ItemList", rows));
    }

    /**
     * ApiEndpoints.insertActivityEnrollUrl (user id, activity id, item id, phone, Imei): keeps the
     * enrolment under "activityEnroll".
     */
    static Object enrollActivity(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return Part03Calls.wrap("InsertActivityEnrollResult", StartCalls.error("账号不存在"));
        }
        String activity = UrlPaths.value(req, "Recieve_title_id", 1);
        String item = UrlPaths.value(req, "Activity_item_id", 2);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("ActivityId", activity);
        rec.put("ItemId", item);
        rec.put("Tel", UrlPaths.value(req, "Et_want_entry_cellphone_srt", 3));
        store.keep("activityEnroll", rec);
        return Part03Calls.wrap("InsertActivityEnrollResult", StartCalls.ok());
    }

    // ---- account (AtySetPassword, AtySetting) -----------------------------------------------

    /**
     * ApiEndpoints.setPasswordUrl (user id, new password, "", os, Imei, model, os version, app
     * version, empty, the default password): the new password under "SetPWDNewResult".
     */
    static Object setPassword(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        String password = UrlPaths.value(req, "Set_password_td", 1);
        if (a == null) {
            return Part03Calls.wrap("SetPWDNewResult", StartCalls.error("账号不存在"));
        }
        a.password = password;
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("Default", UrlPaths.value(req, "StringExtra", 9));
        store.keep("setPassword", rec);
        return Part03Calls.wrap("SetPWDNewResult", StartCalls.ok());
    }

    /** UrlConfig.loginOutUrl (login name, Imei, Imei): keeps the logout, under "LoginOutResult". */
    static Object logout(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "LoginName", 0));
        if (a == null) {
            return Part03Calls.wrap("LoginOutResult", StartCalls.error("账号不存在"));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        store.keep("logout", rec);
        return Part03Calls.wrap("LoginOutResult", StartCalls.ok());
    }
}
