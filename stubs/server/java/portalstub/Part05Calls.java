package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
 * for absence; "absence": UserNo, Date, Type, Hours, DataSource, ConfirmDate - a day the employee
 * was absent (also AtyNotWork);
 * "removalSign": UserNo, Time, Desc, Flag (-1/0 signed, 1 rejected, 2 waiting) - a step of the
 * form's signing route (AtyRemoveNameTrack);</li>
 * <li>"order": UserNo, OrderNo, ProductName, ProductDesc, PicURL, OrderURL ("{base}" for this
 * server) - an order the employee placed in the staff shop (AtyMyOrders);</li>
 * <li>"contact": UserNo, DeptName, OfficeTEL, ShortTEL, GroupEmail, QQ, WeiXin, UrgentMan, UrgentTel
 * - an employee's entry in the address book, the latest one counting; the mobile number is the
 * account's (AtyNameAddressBook);</li>
 * <li>"survey": SurveyID, SurveyName, EmpNum (how many took part), LinkTo ("{base}" for this server)
 * - a questionnaire open to the employees (AtyQuestionnaireSurvey);</li>
 * <li>"motherRoom": BedId, RoomNo, RoomArea, EndDate (the text shown when it is picked) - a bed of the
 * nursing rooms (AtyMotherSeat). Kept here: "motherBooking" - what AtyMotherSeat submits (EmpNo,
 * AccountId, BedId, RoomNo, PwdType) with the Id and ApplyDate given to it; "motherBookingClosed"
 * (EmpNo, Id) - the bookings the employee closed (AtyMotherQueryDetail).</li>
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
        r.path("notWorkUrl", Part05Calls::absences);
        r.path("myOrdersUrl", Part05Calls::orders);
        r.path("nameAddressBookUrl", Part05Calls::contacts);
        r.path("surveyListUrl", Part05Calls::surveys);
        r.func("Bed-GetBedList", Part05Calls::motherRooms);
        r.func("Bed-AddRecordDetail", Part05Calls::bookMotherRoom);
        r.func("Bed-GetRecordList", Part05Calls::motherBookings);
        r.func("Bed-GetRecordDetail", Part05Calls::motherBooking);
        r.func("Bed-DelRecordDetail", Part05Calls::closeMotherBooking);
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

    /**
     * ApiEndpoints.notWorkUrl (user, "1", device): the employee's absences and their total hours
     * under "GetAbsentInfoResult" (ResultParser.getAbsentInfo).
     */
    static Object absences(Request req, Store store) {
        String user = UrlPaths.value(req, "Imei", 0);
        if (store.account(user) == null) {
            return Part03Calls.wrap("GetAbsentInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> rows = new ArrayList<>();
        double total = 0;
        for (Map<String, String> a : store.kept("absence")) {
            if (user.equals(a.get("UserNo"))) {
                rows.add(Json.obj("AbsentDate", a.get("Date"), "AbsentHours", a.get("Hours"),
                        "AbsentType", a.get("Type"), "DataSource", StartCalls.nz(a.get("DataSource")),
                        "ConfirmDate", StartCalls.nz(a.get("ConfirmDate"))));
                total += Double.parseDouble(a.get("Hours"));
            }
        }
        return Part03Calls.wrap("GetAbsentInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "Absent_TTL", num(total), "Remark_Url", "", "Leave_Rate", "", "AbsentDetail", rows));
    }

    /**
     * ApiEndpoints.myOrdersUrl (SysUserID, Imei): the employee's orders under "GetMyOrderResult"
     * (ResultParser.getMyOrderList); IsOK "2" when there is none.
     */
    static Object orders(Request req, Store store) {
        String user = req.decoded("SysUserID");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> o : store.kept("order")) {
            if (user.equals(o.get("UserNo"))) {
                rows.add(Json.obj("OrderNO", o.get("OrderNo"), "OrderURL", store.link(o.get("OrderURL")),
                        "PicURL", store.link(o.get("PicURL")), "ProductDesc", o.get("ProductDesc"),
                        "ProductName", o.get("ProductName")));
            }
        }
        return Part03Calls.wrap("GetMyOrderResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "您还没有订单" : "", "orderList", rows));
    }

    /**
     * ApiEndpoints.nameAddressBookUrl (No, Name, "1", Imei): the address-book entries of the
     * employees with that number or with that name under "GetEmpContactInfoResult"
     * (ResultParser.getNameAddressBook), each entry carrying IsOK; one entry with IsOK "0" when
     * nobody matches.
     */
    static Object contacts(Request req, Store store) {
        String no = req.decoded("No");
        String name = req.decoded("Name");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : store.kept("contact")) {
            Store.Account a = store.account(c.get("UserNo"));
            if (a == null || (!no.isEmpty() && !no.equals(a.userNo)) || (!name.isEmpty() && !name.equals(a.name))) {
                continue;
            }
            Map<String, Object> row = pick(c, "DeptName", "OfficeTEL", "ShortTEL", "GroupEmail", "QQ", "WeiXin",
                    "UrgentMan", "UrgentTel");
            row.put("MobileTEL", StartCalls.nz(a.telephone));
            row.put("IsOK", "1");
            row.put("Msg", "");
            rows.add(row);
        }
        if (rows.isEmpty()) {
            Map<String, Object> none = pick(new HashMap<>(), "DeptName", "OfficeTEL", "MobileTEL", "ShortTEL",
                    "GroupEmail", "QQ", "WeiXin", "UrgentMan", "UrgentTel");
            none.put("IsOK", "0");
            none.put("Msg", "查无此人");
            rows.add(none);
        }
        return Reply.rawJson(Json.obj("GetEmpContactInfoResult", rows));
    }

    /**
     * UrlConfig.surveyListUrl (UserId, Imei): the questionnaires under "GetSurveyListResult"
     * (ResultParser.parseSurveyList); IsOK "2" when none is open.
     */
    static Object surveys(Request req, Store store) {
        if (store.account(req.decoded("UserId")) == null) {
            return Part03Calls.wrap("GetSurveyListResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "SurveyList", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> q : store.kept("survey")) {
            rows.add(Json.obj("EmpNum", q.get("EmpNum"), "LinkTo", store.link(q.get("LinkTo")),
                    "SurveyID", q.get("SurveyID"), "SurveyName", q.get("SurveyName")));
        }
        return Part03Calls.wrap("GetSurveyListResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无问卷" : "", "SurveyList", rows));
    }

    /** The open (not closed) nursing-room bookings of the employee, or of all when empNo is null. */
    private static List<Map<String, String>> openBookings(Store store, String empNo) {
        List<Map<String, String>> open = new ArrayList<>();
        for (Map<String, String> b : store.kept("motherBooking")) {
            if ((empNo == null || empNo.equals(b.get("EmpNo")))
                    && latest(store, "motherBookingClosed", "Id", b.get("Id")) == null) {
                open.add(b);
            }
        }
        return open;
    }

    /**
     * Bed-GetBedList (EmpNo): the nursing-room beds; TimeRangeFlag "1" for a bed someone holds an
     * open booking of, "0" for a free one.
     */
    static Object motherRooms(Request req, Store store) {
        if (store.account(req.param("EmpNo")) == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> beds = new ArrayList<>();
        for (Map<String, String> r : store.kept("motherRoom")) {
            boolean held = false;
            for (Map<String, String> b : openBookings(store, null)) {
                held |= r.get("BedId").equals(b.get("BedId"));
            }
            beds.add(Json.obj("BedId", r.get("BedId"), "RoomNo", r.get("RoomNo"), "RoomArea", r.get("RoomArea"),
                    "TimeRangeFlag", held ? "1" : "0", "EndDate", StartCalls.nz(r.get("EndDate"))));
        }
        return StartCalls.ok("List", beds);
    }

    /** Bed-AddRecordDetail (EmpNo, AccountId, BedId, RoomNo, AccountPwd, PwdType): books a bed. */
    static Object bookMotherRoom(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        Map<String, String> room = latest(store, "motherRoom", "BedId", req.param("BedId"));
        if (a == null || room == null) {
            return StartCalls.error("请选择床位");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", a.userNo);
        rec.put("AccountId", req.param("AccountId"));
        rec.put("BedId", room.get("BedId"));
        rec.put("RoomNo", req.param("RoomNo"));
        rec.put("PwdType", req.param("PwdType"));
        rec.put("Id", "B" + (store.kept("motherBooking").size() + 1));
        rec.put("ApplyDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        store.keep("motherBooking", rec);
        return StartCalls.ok("Msg", "申请成功");
    }

    /** Bed-GetRecordList (EmpNo): the employee's open bookings. */
    static Object motherBookings(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> b : openBookings(store, req.param("EmpNo"))) {
            Map<String, String> room = latest(store, "motherRoom", "BedId", b.get("BedId"));
            rows.add(Json.obj("Id", b.get("Id"), "RoomArea", room.get("RoomArea") + " " + room.get("RoomNo"),
                    "ApplyDate", b.get("ApplyDate"), "CheckFlag", "已预约"));
        }
        return StartCalls.ok("List", rows);
    }

    /** Bed-GetRecordDetail (EmpNo, Id): one booking, Flag "1" (it may be closed) while it is open. */
    static Object motherBooking(Request req, Store store) {
        Map<String, String> b = null;
        for (Map<String, String> o : openBookings(store, req.param("EmpNo"))) {
            if (o.get("Id").equals(req.param("Id"))) {
                b = o;
            }
        }
        if (b == null) {
            return StartCalls.error("该申请不存在");
        }
        Map<String, String> room = latest(store, "motherRoom", "BedId", b.get("BedId"));
        List<Object> rows = Json.list(
                Json.obj("Key", "区域", "Val", room.get("RoomArea"), "Color", "#333333"),
                Json.obj("Key", "房间", "Val", room.get("RoomNo"), "Color", "#333333"),
                Json.obj("Key", "申请日期", "Val", b.get("ApplyDate"), "Color", "#333333"),
                Json.obj("Key", "状态", "Val", "已预约", "Color", "#1565C0"));
        return StartCalls.ok("Tips", StartCalls.nz(room.get("EndDate")), "Flag", "1", "List", rows);
    }

    /** Bed-DelRecordDetail (EmpNo, Id): closes the employee's booking. */
    static Object closeMotherBooking(Request req, Store store) {
        for (Map<String, String> b : openBookings(store, req.param("EmpNo"))) {
            if (b.get("Id").equals(req.param("Id"))) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("EmpNo", b.get("EmpNo"));
                rec.put("Id", b.get("Id"));
                store.keep("motherBookingClosed", rec);
                return StartCalls.ok("Msg", "已关闭");
            }
        }
        return StartCalls.error("该申请不存在");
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
