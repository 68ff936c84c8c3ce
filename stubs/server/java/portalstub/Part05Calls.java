package portalstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of part 05's screens (aty.AtyM... to AtyR...). What they read comes
 * from records kept in the store:
 * <ul>
 * <li>"personnelChange": UserNo, Type, Date, EffectiveDate, Before, After, Reason - a change of the
 * employee's post, grade or department (AtyPersonnelChanges);</li>
 * <li>"pzOvertime" (as Part13Calls reads it: UserNo, Date yyyy/MM/dd, START_TIME, END_TIME,
 * OT_HOURS, OT_TYPE G1/G2/G3, OT_REASON, OT_STATUS) - the overtime forms (AtyOvertimeWorkingRecords);</li>
 * <li>"housingFund": UserNo, FundStatus, FundPersonal, FundNo, FundStart, LoseDesc, PersonalRemark,
 * IsCard, CardDesc, CardBank, BankCardNo, FCardRemark - the employee's housing fund account and its
 * card, the latest one counting (AtyReservedFundsQuery);</li>
 * <li>"reward": UserNo, Date (yyyy/MM/dd), Type (奖励/惩处), Name, Status, Reason - a reward or a
 * penalty the employee was given (AtyRewardInfo);</li>
 * <li>"removalForm": UserNo, DimissionDate, LeaveType - the form removing an employee from the roll
 * for absence; "absence": UserNo, Date, Type, Hours - a day the employee was absent;
 * "removalSign": UserNo, Time, Desc, Flag (-1/0 signed, 1 rejected, 2 waiting) - a step of the
 * form's signing route (AtyRemoveNameTrack).</li>
 * </ul>
 */
final class Part05Calls {

    private Part05Calls() {
    }

    static void register(Routes r) {
        r.path("personnelChangesUrl", Part05Calls::personnelChanges);
        r.path("overtimeRecordsUrl", Part05Calls::overtimeRecords);
        r.path("reservedFundsQueryUrl", Part05Calls::housingFund);
        r.path("rewardInfoUrl", Part05Calls::rewards);
        r.path("removeNameTrackUrl", Part05Calls::removalTrack);
    }

    /**
     * UrlConfig.personnelChangesUrl (UEmpNo, CurrTime, Unit, Imei): the employee's personnel
     * changes under "GetMoveInfoResult" (ResultParser.parsePersonnelChanges).
     */
    static Object personnelChanges(Request req, Store store) {
        String user = req.decoded("UEmpNo");
        if (store.account(user) == null) {
            return Part03Calls.wrap("GetMoveInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "MoveRecord", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : store.kept("personnelChange")) {
            if (user.equals(c.get("UserNo"))) {
                rows.add(Json.obj("MOVE_TYPE", c.get("Type"), "MOVE_DATE", c.get("Date"),
                        "EFFECTIVE_DATE", c.get("EffectiveDate"), "MOVE_BEFORE", c.get("Before"),
                        "MOVE_AFTER", c.get("After"), "MOVE_REASON", c.get("Reason")));
            }
        }
        return Part03Calls.wrap("GetMoveInfoResult", Json.obj("IsOK", "1", "Msg", "", "MoveRecord", rows));
    }

    /**
     * UrlConfig.overtimeRecordsUrl (UserId, Date yyyy/MM/dd, Devtype, Img): the overtime form of
     * that day under "GetOverTimeResult" (ResultParser.parseOvertimeWorking), with the hours of the
     * month and of the month before per type (G1 workday, G2 rest day, G3 holiday). A day without a
     * form has null fields, which the screen shows as "no records".
     */
    static Object overtimeRecords(Request req, Store store) {
        String user = req.decoded("UserId");
        String day = req.decoded("Date");
        if (store.account(user) == null || day.length() < 10) {
            return Part03Calls.wrap("GetOverTimeResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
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
        for (String k : new String[]{"START_TIME", "END_TIME", "OT_HOURS", "OT_TYPE", "OT_REASON", "OT_STATUS"}) {
            body.put(k, that == null ? null : StartCalls.nz(that.get(k)));
        }
        return Part03Calls.wrap("GetOverTimeResult", body);
    }

    /**
     * UrlConfig.reservedFundsQueryUrl (Imei, UserId): the housing fund under
     * "GetMyHousingFundResult" (ResultParser.getHousingFund); IsOK "2" when none is kept.
     */
    static Object housingFund(Request req, Store store) {
        String user = req.decoded("UserId");
        Map<String, String> fund = latest(store, "housingFund", "UserNo", user);
        if (fund == null) {
            return Part03Calls.wrap("GetMyHousingFundResult", Json.obj("IsOK", "2", "Msg", "暂无公积金资料",
                    "BaseFundInfo", Json.obj(), "CardInfo", Json.obj(), "PersonalInfo", Json.obj()));
        }
        return Part03Calls.wrap("GetMyHousingFundResult", Json.obj("IsOK", "1", "Msg", "",
                "BaseFundInfo", pick(fund, "FundPersonal", "FundStatus"),
                "CardInfo", pick(fund, "BankCardNo", "CardBank", "CardDesc", "FCardRemark", "IsCard"),
                "PersonalInfo", pick(fund, "FundNo", "FundStart", "LoseDesc", "PersonalRemark")));
    }

    /**
     * ApiEndpoints.rewardInfoUrl (SysUserID, ShowYear, time, "1", Imei): the rewards and penalties
     * of that year under "GetRewardInfoResult" (ResultParser.parseRewardInfo); IsOK "2" when the
     * year has none.
     */
    static Object rewards(Request req, Store store) {
        String user = req.decoded("SysUserID");
        String year = req.decoded("ShowYear");
        if (store.account(user) == null) {
            return Part03Calls.wrap("GetRewardInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("reward")) {
            if (user.equals(r.get("UserNo")) && StartCalls.nz(r.get("Date")).startsWith(year)) {
                rows.add(Json.obj("REWARD_DATE", r.get("Date"), "REWARD_NAME", r.get("Name"),
                        "REWARD_REASON", r.get("Reason"), "REWARD_STATUS", r.get("Status"),
                        "REWARD_TYPE", r.get("Type")));
            }
        }
        if (rows.isEmpty()) {
            return Part03Calls.wrap("GetRewardInfoResult", Json.obj("IsOK", "2", "Msg", year + "年暂无奖惩记录"));
        }
        return Part03Calls.wrap("GetRewardInfoResult", Json.obj("IsOK", "1", "Msg", "", "RewardDetail", rows));
    }

    /**
     * ApiEndpoints.removeNameTrackUrl (Imei, SysUserID): the removal form with the absences it rests
     * on and its signing route under "AbsentFormTrackingResult"
     * (ResultParser.parseAbsentFormTracking); IsOK "0" when the employee has none.
     */
    static Object removalTrack(Request req, Store store) {
        String user = req.decoded("SysUserID");
        Map<String, String> form = latest(store, "removalForm", "UserNo", user);
        if (form == null) {
            return Part03Calls.wrap("AbsentFormTrackingResult", Json.obj("IsOK", "0", "Msg", "暂无除名单",
                    "NextAction", "", "DimissionDate", "", "LeaveType", "",
                    "AbsentHourDetail", new ArrayList<>(), "SignLog", new ArrayList<>()));
        }
        List<Object> absences = new ArrayList<>();
        for (Map<String, String> a : store.kept("absence")) {
            if (user.equals(a.get("UserNo"))) {
                absences.add(Json.obj("AbsentDate", a.get("Date"), "AbsentType", a.get("Type"),
                        "AbsentHours", a.get("Hours")));
            }
        }
        List<Object> signs = new ArrayList<>();
        for (Map<String, String> l : store.kept("removalSign")) {
            if (user.equals(l.get("UserNo"))) {
                signs.add(Json.obj("OPT_TIME", l.get("Time"), "ROUTE_DESC", l.get("Desc"), "ROUTE_FLAG", l.get("Flag")));
            }
        }
        return Part03Calls.wrap("AbsentFormTrackingResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", "",
                "DimissionDate", form.get("DimissionDate"), "LeaveType", form.get("LeaveType"),
                "AbsentHourDetail", absences, "SignLog", signs));
    }

    // ---- helpers --------------------------------------------------------------------------

    /** The latest record of a kind whose field holds the value, or null. */
    static Map<String, String> latest(Store store, String kind, String field, String value) {
        Map<String, String> found = null;
        for (Map<String, String> r : store.kept(kind)) {
            if (value != null && value.equals(r.get(field))) {
                found = r;
            }
        }
        return found;
    }

    /** A JSON object of the record's fields with those names ("" for a missing one). */
    static Map<String, Object> pick(Map<String, String> record, String... names) {
        Map<String, Object> m = Json.obj();
        for (String n : names) {
            m.put(n, StartCalls.nz(record.get(n)));
        }
        return m;
    }

    /** A number of hours as the app shows it: "8" rather than "8.0". */
    static String num(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
