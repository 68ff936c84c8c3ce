package portalstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of part 13, personnel services (pz.aty). The pz screens fetch
 * pz.api.ServiceUrls addresses (BASE_URL + a .svc path + "s1..s3, Parms, s4.."): s4 onwards are
 * the values the screen formats in, each passed through the app's encoder. Answers are wrapped in
 * the root key that pz.api.ResultParser reads.
 * <p>
 * Kept kinds read here: "pzCardPunch" (UserNo, Date yyyy/MM/dd, Time, Position) - the card punches
 * of the attendance terminals; "pzLeave" (UserNo, Leave_Type, Leave_Hours, Start_Time, End_Time,
 * Form_Status, Leave_Reason) - the leave forms of the employee; "pzEmpInfo" (UserNo, OfficeTEL,
 * ShortNO, GroupEmail) - the contact details an employee last saved, the latest one counting;
 * "pzOvertime" (UserNo, Date yyyy/MM/dd, START_TIME, END_TIME, OT_HOURS, OT_TYPE G1/G2/G3,
 * OT_REASON, OT_STATUS, SALARY_FLAG "0" when paid as salary) - the overtime forms.
 */
final class Part13Calls {

    private Part13Calls() {
    }

    static void register(Routes r) {
        r.path("iPortalPZ/Part2SelfQuery/SelfQuery.svc/GCA", Part13Calls::cardAttend);
        r.path("iPortalPZ/Part2SelfQuery/SelfQuery.svc/GLI", Part13Calls::leaveInfo);
        r.path("iPortalPZ/Part0Frame/PersonalInfo.svc/GEBI", Part13Calls::empBaseInfo);
        r.path("iPortalPZ/Part2SelfQuery/SelfQuery.svc/GOT", Part13Calls::overTime);
    }

    private static Reply wrap(String root, Map<String, Object> body) {
        return Reply.rawJson(Json.obj(root, body));
    }

    /**
     * GCA (s4 user, s5 day yyyy/MM/dd, s7 device): the card punches of that day (AtyPZAttendance).
     * IsOK "1" with the punches; RESULT_FLAG "-1" and Attend_Result "未刷卡" when there is none.
     */
    static Object cardAttend(Request req, Store store) {
        String user = req.decoded("s4");
        String day = req.decoded("s5");
        if (store.account(user) == null) {
            return wrap("GetFrmCardAttendResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "RESULT_FLAG", "", "Attend_Result", "", "HWT_CODE", "", "HWT_DETAIL", "",
                    "CARD_DETAIL", new ArrayList<>()));
        }
        List<Object> punches = new ArrayList<>();
        for (Map<String, String> p : store.kept("pzCardPunch")) {
            if (user.equals(p.get("UserNo")) && day.equals(p.get("Date"))) {
                punches.add(Json.obj("Card_TIME", p.get("Time"), "CARD_POSITION", p.get("Position")));
            }
        }
        boolean none = punches.isEmpty();
        return wrap("GetFrmCardAttendResult", Json.obj("IsOK", "1", "Msg", "",
                "RESULT_FLAG", none ? "-1" : "1", "Attend_Result", none ? "未刷卡" : "正常",
                "HWT_CODE", "", "HWT_DETAIL", "", "CARD_DETAIL", punches));
    }

    /**
     * GLI (s4 user, s5 a day yyyy/MM/dd of the month, s7 device): the leave forms of that month
     * (AtyPZLeaveRecords) and the hours taken. Annual leave: 5 days a year, the days taken (8 hours
     * a day) counted from the year's "年休假" forms.
     */
    static Object leaveInfo(Request req, Store store) {
        String user = req.decoded("s4");
        String day = req.decoded("s5");
        if (store.account(user) == null || day.length() < 7) {
            return wrap("GetLeaveInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        String month = day.substring(0, 7);
        String year = day.substring(0, 4);
        List<Object> rows = new ArrayList<>();
        double monthHours = 0;
        double annualHours = 0;
        for (Map<String, String> l : store.kept("pzLeave")) {
            if (!user.equals(l.get("UserNo"))) {
                continue;
            }
            String start = l.get("Start_Time");
            double hours = Double.parseDouble(l.get("Leave_Hours"));
            if (start.startsWith(year) && "年休假".equals(l.get("Leave_Type"))) {
                annualHours += hours;
            }
            if (start.startsWith(month)) {
                monthHours += hours;
                rows.add(Json.obj("Leave_Type", l.get("Leave_Type"), "Leave_Hours", l.get("Leave_Hours"),
                        "Start_Time", start, "End_Time", l.get("End_Time"),
                        "Form_Status", l.get("Form_Status"), "Leave_Reason", l.get("Leave_Reason")));
            }
        }
        String annualDays = num(annualHours / 8);
        Map<String, Object> body = Json.obj("IsOK", rows.isEmpty() ? "2" : "1", "Msg", "",
                "LEAVE_THOURS", num(monthHours), "TX_THOURS", "0", "REST_YHOURS", num(annualHours),
                "BUFA_YHOURS", "0", "LIU_YHOURS", "0", "SICK_YHOURS", "0", "NOSA_YHOURS", "0",
                "REST_ALLDAY", "5", "REST_LEAVEDAY", annualDays, "REST_REMAINDAY", num(5 - annualHours / 8),
                "BUFA_ALLDAY", "0", "BUFA_LEAVEDAY", "0", "BUFA_REMAINDAY", "0",
                "LIU_ALLDAY", "0", "LIU_LEAVEDAY", "0", "LIU_REMAINDAY", "0");
        body.put("FrmLeaveRecord", rows);
        return wrap("GetLeaveInfoResult", body);
    }

    /**
     * GEBI (s4 employee number, s6 device): the employee's base data (AtyPZUserInfo,
     * AtyPZUserInfoModify): name and mobile from the account, the contact details last kept.
     */
    static Object empBaseInfo(Request req, Store store) {
        String empNo = req.decoded("s4");
        Store.Account a = store.account(empNo);
        Map<String, String> contact = new java.util.HashMap<>();
        for (Map<String, String> c : store.kept("pzEmpInfo")) {
            if (empNo.equals(c.get("UserNo"))) {
                contact = c;
            }
        }
        Map<String, Object> body = Json.obj("IsOK", a == null ? "0" : "1", "Msg", a == null ? "账号不存在" : "",
                "EmpNO", empNo, "EmpName", a == null ? "" : a.name,
                "MobileTEL", a == null || a.telephone == null ? "" : a.telephone,
                "OfficeTEL", nz(contact.get("OfficeTEL")), "ShortNO", nz(contact.get("ShortNO")),
                "GroupEmail", nz(contact.get("GroupEmail")));
        for (String k : new String[]{"Address", "AssiName", "AssiNotes", "AssiTel", "Commitee", "DeptName",
                "Education", "ForeinType", "ForTypeID", "HeadShip", "InDate", "InYears", "LiveStatus",
                "MainCountry", "MainWorkFactory", "OutType", "PostLevel", "PostRank"}) {
            body.put(k, "");
        }
        return wrap("GetEmpBaseInfoResult", body);
    }

    /**
     * GOT (s4 user, s5 day yyyy/MM/dd, s7 device): the overtime form of that day
     * (AtyPZOvertimeWorkingRecords) with the hours of the month and of the month before, per type
     * (G1 workday, G2 rest day, G3 holiday). A day without a form has an empty END_TIME, which the
     * screen shows as "no records".
     */
    static Object overTime(Request req, Store store) {
        String user = req.decoded("s4");
        String day = req.decoded("s5");
        if (store.account(user) == null || day.length() < 10) {
            return wrap("GetFrmOverTimeResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        int y = Integer.parseInt(day.substring(0, 4));
        int m = Integer.parseInt(day.substring(5, 7));
        String month = day.substring(0, 7);
        String before = m == 1 ? (y - 1) + "/12" : String.format("%04d/%02d", y, m - 1);
        double[] now = new double[3];
        double[] pre = new double[3];
        Map<String, String> that = null;
        for (Map<String, String> o : store.kept("pzOvertime")) {
            if (!user.equals(o.get("UserNo"))) {
                continue;
            }
            String date = o.get("Date");
            int type = "G2".equals(o.get("OT_TYPE")) ? 1 : "G3".equals(o.get("OT_TYPE")) ? 2 : 0;
            double hours = Double.parseDouble(o.get("OT_HOURS"));
            if (date.startsWith(month)) {
                now[type] += hours;
            } else if (date.startsWith(before)) {
                pre[type] += hours;
            }
            if (date.equals(day)) {
                that = o;
            }
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "",
                "G1", num(now[0]), "G2", num(now[1]), "G3", num(now[2]),
                "PRE_G1", num(pre[0]), "PRE_G2", num(pre[1]), "PRE_G3", num(pre[2]));
        for (String k : new String[]{"START_TIME", "END_TIME", "OT_HOURS", "OT_TYPE", "OT_REASON", "OT_STATUS",
                "SALARY_FLAG"}) {
            body.put(k, that == null ? "" : nz(that.get(k)));
        }
        return wrap("GetFrmOverTimeResult", body);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
