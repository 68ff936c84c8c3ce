package portalstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of part 04's screens (aty.AtyG... to AtyL...). What they read comes
 * from records kept in the store:
 * <ul>
 * <li>"leaveRecord": UserNo, Type, Hours, Start, End (yyyy/MM/dd HH:mm), Status, Reason - a leave
 * the employee took (AtyLeaveRecords lists a month's by their start; the month's total counts all,
 * the second total those of Type 调休; AtyLeaveYear counts the hours of Type 年休假 of the year);</li>
 * <li>"annualLeave": UserNo, Year (yyyy), LastRest, Rest (hours), DescTitle, DescUrl ("{base}" for
 * this server) - the employee's annual leave of a year (AtyLeaveYear).</li>
 * </ul>
 */
final class Part04Calls {

    private Part04Calls() {
    }

    static void register(Routes r) {
        r.path("leaveRecordsUrl", Part04Calls::leaveRecords);
        r.path("restYearQueryUrl", Part04Calls::annualLeave);
    }

    private static BigDecimal hours(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /**
     * UrlConfig.leaveRecordsUrl (ParaEmpNo, NowDate yyyyMM, "1", device): the month's leaves under
     * "GetLeaveByMResult" (ResultParser.parseLeaveRecords).
     */
    static Object leaveRecords(Request req, Store store) {
        String user = UrlPaths.value(req, "ParaEmpNo", 0);
        String month = UrlPaths.value(req, "NowDate", 1);
        if (store.account(user) == null || !month.matches("\\d{6}")) {
            return Part03Calls.wrap("GetLeaveByMResult", Json.obj("IsOK", "0", "Msg", "参数错误",
                    "LEAVE_THOURS", "", "TX_THOURS", "", "LeaveRecord", new ArrayList<>()));
        }
        String prefix = month.substring(0, 4) + "/" + month.substring(4);
        List<Object> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal off = BigDecimal.ZERO;
        for (Map<String, String> l : store.kept("leaveRecord")) {
            if (user.equals(l.get("UserNo")) && StartCalls.nz(l.get("Start")).startsWith(prefix)) {
                rows.add(Json.obj("Leave_Type", l.get("Type"), "Leave_Hours", l.get("Hours"),
                        "Start_Time", l.get("Start"), "End_Time", l.get("End"),
                        "Form_Status", l.get("Status"), "Leave_Reason", l.get("Reason")));
                total = total.add(hours(l.get("Hours")));
                if ("调休".equals(l.get("Type"))) {
                    off = off.add(hours(l.get("Hours")));
                }
            }
        }
        return Part03Calls.wrap("GetLeaveByMResult", Json.obj("IsOK", "1", "Msg", "",
                "LEAVE_THOURS", total.toPlainString(), "TX_THOURS", off.toPlainString(), "LeaveRecord", rows));
    }

    /**
     * UrlConfig.restYearQueryUrl (Uid, Time, Type "1", device): this year's annual leave under
     * "GetRestInfoResult" (ResultParser.parseRestYear); IsOK "0" when none is kept for the year.
     */
    static Object annualLeave(Request req, Store store) {
        String user = UrlPaths.value(req, "Uid", 0);
        String year = String.valueOf(java.time.Year.now().getValue());
        Map<String, String> found = null;
        for (Map<String, String> a : store.kept("annualLeave")) {
            if (user.equals(a.get("UserNo")) && year.equals(a.get("Year"))) {
                found = a;
            }
        }
        if (store.account(user) == null || found == null) {
            return Part03Calls.wrap("GetRestInfoResult", Json.obj("IsOK", "0", "Msg", "暂无年休假信息",
                    "LAST_REST_HOURS", "", "LEAVE_HOURS", "", "REMAIN_HOURS", "", "REST_HOURS", "",
                    "DescTitle", "", "DescURL", ""));
        }
        BigDecimal taken = BigDecimal.ZERO;
        for (Map<String, String> l : store.kept("leaveRecord")) {
            if (user.equals(l.get("UserNo")) && "年休假".equals(l.get("Type"))
                    && StartCalls.nz(l.get("Start")).startsWith(year)) {
                taken = taken.add(hours(l.get("Hours")));
            }
        }
        BigDecimal remain = hours(found.get("LastRest")).add(hours(found.get("Rest"))).subtract(taken);
        return Part03Calls.wrap("GetRestInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "LAST_REST_HOURS", StartCalls.nz(found.get("LastRest")), "LEAVE_HOURS", taken.toPlainString(),
                "REMAIN_HOURS", remain.toPlainString(), "REST_HOURS", StartCalls.nz(found.get("Rest")),
                "DescTitle", StartCalls.nz(found.get("DescTitle")), "DescURL", store.link(found.get("DescUrl"))));
    }
}
