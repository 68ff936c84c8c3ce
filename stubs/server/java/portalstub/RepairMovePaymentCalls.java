package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of these screens: repairs (repair.aty), attendance by phone
 * (move.aty), customer service (custom.aty), ...
 * <p>
 * Repairs. Kept kinds read here: "repairCategory" (Id, Name, PicUrl, ShowType "1" when the form
 * offers a row of kinds, "0" when the items come straight from its one kind, Titles - the names
 * of the three location levels and of the position text, comma-separated) - what can be reported
 * (AtyRepairList's tiles); "repairPage" (Url, "{base}" for this server) - the page under them,
 * the latest counting; "repairKind" (Category, Id, Name) and "repairItem" (Kind, Id, Name) - the
 * kinds of fault of a category and their items; "repairPlace" (Category, Level 1 place, 2
 * building, 3 floor, Id, Name, Parent - the Id of the level above) - where a fault can be;
 * "repairManager" (AccountId, Category) - who hands a category's orders out (AtyRepairManage);
 * "repairWorker" (AccountId, WorkerId, WorkerNo, Name, Category, Location) - who repairs them
 * (AtyWorkerOrder); "repairSetting" (TakeOrders Y/N, the latest counting) - whether an order handed
 * out waits for the worker to take it (Y) or goes straight to his orders to repair; "repairScore"
 * (Score 1-5, Descrip) - what a score of the acceptance means.
 * Kept here: "repairOrder" (OrderNo, EmpNo, Category, TypeId, ItemId, FirstId, SecondId,
 * ThirdId, LocationDec, ErrorDec, Phone, Time yyyy/MM/dd HH:mm, Status - 0 to hand out, 1 to take,
 * 2 to repair, 3 under repair, 4 to accept, 5 accepted, B sent back by the manager - WorkerId,
 * WorkerBack "1" when the worker sent it back, BackReason, BackTime, BeginTime, RepairDec,
 * RepairMaterial, Cost, FinishTime, CheckResult, ScoreTime, ScoreEffect, ScoreService, Step - what
 * this change was, At - when): an order and each change of it as a later record of the same
 * OrderNo, the latest counting; its records are the steps the screens list.
 * <p>
 * Attendance by phone (move.aty). Kept kinds read here: "moveRule" (EmpNo, StartTime, EndTime,
 * OutCard Y/N - may punch outside the sites, NeedFace Y/N - must show the face; the latest
 * counting) and "moveSite" (EmpNo, SiteAddress, AroundRange in metres) - the employee's attendance
 * rule (AtyFaceRule); "moveCard" (EmpNo, Date yyyy/MM/dd, Time, Site) - a punch; "moveDayFlag"
 * (EmpNo, Date, Flag exception or leave) - a day marked in the calendar; "moveIcon" (IconType 1
 * exception, 2 leave, 3 work log, IconImg, IconName) - the calendar's legend; "moveLogItem" (Id,
 * ItemName) - what a work log can be about. Kept here: "moveLog" (RecordId, EmpNo, WorkDate
 * yyyy/MM/dd, ItemId, Content) - a work log, an edit kept as a later record of the same RecordId;
 * "moveLogDeleted" (RecordId) - the logs deleted.
 * <p>
 * The service robot (custom.frg.FrgCustomServiceAnswer, its api/chat_robot/* addresses). Kept kinds
 * read here: "robotWelcome" (Title, Content; the latest counting) - its greeting; "robotAnswer" (Id,
 * Type, Question, Answer, Keywords - comma-separated, Guide Y for the questions the greeting
 * offers, Top Y for those of its common questions, AtyCustomServiceQuestion, Transfer "1" for
 * those it hands over to a person) - what it knows, an answer listing the other questions of its
 * Type beside it; "recruitGuide" (Id, Level type, subtype, thirdtype or largetext - a text, Parent -
 * the Id of the level above, Text - what its row says, for a type the question it answers,
 * Keywords - of a type, comma-separated, Intro - the words above its next level's rows) - the
 * recruiting guide, a question holding a type's Text or keyword answered with its subtypes and
 * api/recruit/test with the next level under the row chosen. The hand-over (api/designate) names
 * the first agent online that AtyAToFCalls keeps ("onlineService"), or says the latest hint kept for
 * the service ("serviceTip") when none is.
 * Kept here: "robotChat" (EmpNo, Question, Answer, DateTime) - what an employee asked and was told;
 * "robotFeedback" (EmpNo, AnswerId, Status 1 solved, 0 not, ReasonType, Content) - what an employee
 * said of an answer (its 有用, or 没用 with a reason);
 * "robotEvaluation" (EmpNo, Level 1 liked, 0 not, Reasons, Content) - what an employee thought of it
 * (AtyCustomServiceIdea); "robotMessage" (EmpNo, MessageType 1 advice, 2 complaint, 3 question, 4
 * other, Content, ImgUrls) - a message left for the service (AtyUserLeaveMsg).
 * <p>
 * Badge payments (AtyBrandReplacement's order list). Kept kinds read here: "brandPayment"
 * (BrandPaymentNo, EmpNo, EmpName, Location, CreateTime, PayDate, PayType 1 WeChat, 2 Alipay, 3 bank
 * card, PayImg) - a badge paid for; "brandStatus" (Status, StatusName, StatusInform, BtnName - the
 * button the step offers while it is the current one, Color, Final Y for the steps that end it) -
 * the steps of a badge's handling, in order. Kept here: "brandStep" (BrandPaymentNo, Status,
 * CreateTime) - a step a badge has reached, the latest being its current one (its first, that of
 * the "brandStep" a test keeps when it is paid).
 * <p>
 * Penalties (AtyManufacturerIllegalPayment, its violationUrl calls). Kept kinds read here:
 * "violation" (CaseId, AccountNo - the account that collects it, Name, CompanyCode, CaseTime
 * yyyy/MM/dd HH:mm:ss, EventPlace, EventKeystone - what was done, SurveyorName, Amount, CreateDt,
 * ImgUrl) - a penalty to be paid; "violationPaid" (CaseId, PayNo, PayType 1 WeChat, 2 Alipay, 3 bank
 * card, PayTime) - one paid; "violationNotice" (PageTitle, Notice; the latest counting) - the
 * screen's title and the notice above a penalty's details. A penalty whose code a payer has scanned
 * is among the pay service's "payOrder" records under its CaseId; until paid it is unfinished.
 * <p>
 * Cash payments (cashpayment). Kept kinds read here: "empDept" (EmpNo, DeptName) - an employee's
 * department; "otherCategory" (Id, Category) - what other payments can be for (AtyOtherCategories);
 * "otherPaid" (OtherPaymentNo, PayDate, PayType 1 WeChat, 2 Alipay, 3 bank card, PayImg) - a
 * payment the pay office has received; "applet" (MenuId, ProgramId, Path, Type) - the pay applet a
 * menu item hands its orders to. Kept here: "otherPayment" (OtherPaymentNo, EmpNo, EmpName, Dept,
 * CategoryId, Category, CategoryRemark, Reason, Amount, CreateTime yyyy/MM/dd HH:mm) - an other
 * payment filed; "payOrder" (EmpNo, OrderId, MenuId, TotalPrice, OrderInfo, ExtraParam) - an order
 * handed to the pay service. Labour supplies (AtyLaborSupplies), kept kinds read here: "labourGoods" (Id,
 * Name, Pic, Price, LimitNum) - what can be ordered; "labourSpec" (Goods, GroupId, GroupName,
 * TypeId, Desc1 - the choice's name, Desc2 - its picture, IsDelete "1" when sold out) - the choices
 * of a good (size, colour...); "labourAddress" (Address) - where orders are collected;
 * "labourTip" (Title, TitleColor, Tip, TipColor, TipSize; the latest counting) - the hint on the
 * order page; "labourCompany" (EmpNo, CompanyId "1" for limited buying) - the employee's company;
 * "labourTab" (MenuName) - the names of the two tabs; "labourOrderStatus" (Status, StatusTxt; "" for
 * all orders) - the order list's tabs; "labourCancelReason" (Reason) - what an order may be
 * cancelled for. Kept here: "labourOrder" (Id, OrderId, EmpNo, Status - 0
 * submitted, 1 closed, 2 to pay, 3 to collect, 4 collected - Address, CreateTime, Body - what the
 * app sent: "goods id,choice ids...,price,number|...", CloseBy, CloseReason - who cancelled it and
 * why, Deleted Y once the employee deleted it) - an order, a change kept as a later record
 * of the same Id. Social security (AtySocialSecurityAndProvidentFundPayment), kept kinds
 * read here: "socialPayment" (SocialSecurityNo, EmpNo, EmpName, LeaveType - what it is for, Money,
 * CreateTime, DeptName, IdCard) - an amount the employee is to pay; "socialPaid" (SocialSecurityNo,
 * PayDate) - one the pay office has received. The pay service can't be had: its stand-in (the *-GetOrderInfoAKD
 * calls) answers every order unpaid until the pay office has received it (the "*Paid" record a test
 * keeps). Kept here: "payReceipt" (Func, EmpNo, OrderId, Img - JPEG in Base64) - the picture of a
 * paid order's result page (*-UploadOrderImg).
 * <p>
 * The month calendar (calendar.aty.AtyCalendar, its HR-Get* calls). Kept kinds read here:
 * "calendarDay" (EmpNo, WorkDate yyyy/MM/dd, DateType 1 work day, 2 rest day, IsOvertime,
 * IsException, IsMemo, IsBirthday, IsSalaryDate - "1" for the days marked so) - a day's marks; a
 * day none is kept for is a work day, or a rest day on Saturday and Sunday, unmarked;
 * "calendarIcon" (IconType 1 pay day, 2 overtime, 3 exception, 4 memo, 5 birthday, IconName,
 * IconImg) - the legend and the marks' icons; "calendarType" (EmpNo, Month yyyyMM, TypeId,
 * TypeName, TypeValue, BgColor) - the month's totals under the days; "calendarTotal" (EmpNo, Month,
 * TypeId, Title, Value, Status, FormCode) - the lines a total is made of; "calendarButton"
 * (BtnType 1 overtime, 2 exception, 3 leave, 4 out for work, BtnName, IconImg, VerficationMode "0"
 * none, "1" password, "2"/"3" face) - the forms the foot bar offers; "calendarDetail" (EmpNo,
 * WorkDate yyyy/MM/dd, TypeId, TypeName, ColorValue, Title, Value, Status, FormCode) - a line of a
 * day's record, grouped by TypeId; "calendarJob" (EmpNo, JobName, LinkTo) - the employee's to-dos.
 * A day's record also lists the out-for-work forms AtyMToRCalls keeps from HR-SaveAway
 * ("outForWork") that start on it, and the overtime its overtime form (calendar.popup.OvertimeApplyPopup,
 * reading AtyAToFCalls' "overtimeEmp" and "workDay") applied for that day, which AtyAToFCalls keeps
 * ("overtimeApply"), and the leave forms its leave form (calendar.popup.VacatePopupWindow, reading
 * PersonnelCalls' "leaveType" and AtySToZCalls' "pzShift", the attendance times of the day from AtyAToFCalls'
 * "shiftDay") sent for that day, which AtySToZCalls keeps ("leaveForm"). The agent check of its leave
 * forms (ApiEndpoints.proxyInfoUrl) finds the colleague among the accounts. An account of user type
 * 30568 gets the leave form calendar.popup.LeaveApplyPopup instead: the same leave types and shift,
 * the type checked and the form sent as AtySToZCalls does, and the deputy it names kept on the form.
 * Its exception form (calendar.popup.AbnormalAttendancePopup) reads
 * the employee from ApiEndpoints.abnormalInfoUrl (EmpNo, Imei) as AtyAToFCalls.abnormalEmployee
 * answers it.
 */
final class RepairMovePaymentCalls {

    private RepairMovePaymentCalls() {
    }

    static void register(Routes r) {
        r.func("Repair-GetRepairType", RepairMovePaymentCalls::repairCategories);
        r.func("Repair-GetRequestRepairInfo", RepairMovePaymentCalls::repairForm);
        r.func("Repair-SubmitRequestRepairInfo", RepairMovePaymentCalls::repairSubmit);
        r.func("Repair-GetMyRepairOrder", RepairMovePaymentCalls::myRepairOrders);
        r.func("Repair-GetRepairOrderDetail", RepairMovePaymentCalls::repairOrderDetail);
        r.func("Repair-GetCheckOrderInfo", RepairMovePaymentCalls::repairCheckInfo);
        r.func("Repair-SubmitCheckOrderInfo", RepairMovePaymentCalls::repairCheck);
        r.func("Repair-IsShowToOrderTake", RepairMovePaymentCalls::repairTakeOrders);
        r.func("Repair-GetMngRepairOrder", RepairMovePaymentCalls::managerOrders);
        r.func("Repair-GetUnassignOrderDetail", RepairMovePaymentCalls::managerOrderDetail);
        r.func("Repair-AssignRepairTypeInfo", RepairMovePaymentCalls::managerChangeOrder);
        r.func("Repair-GetRepairWorker", RepairMovePaymentCalls::repairWorkers);
        r.func("Repair-AssignRepairWorker", RepairMovePaymentCalls::assignWorker);
        r.func("Repair-RejectMngRepairOrder", RepairMovePaymentCalls::managerReject);
        r.func("Repair-GetWorkerRepairOrder", RepairMovePaymentCalls::workerOrders);
        r.func("Repair-GetWorkerOrderDetail", RepairMovePaymentCalls::workerOrderDetail);
        r.func("Repair-ReceiveWorkerOrder", RepairMovePaymentCalls::workerReceive);
        r.func("Repair-ReplyWorkerRepairOrder", RepairMovePaymentCalls::workerReply);
        r.func("Repair-RejectWorkerRepairOrder", RepairMovePaymentCalls::workerReject);
        // the service menu of AtyCustomServiceList, as the service home's (AtyAToFMoreCalls) under its UrlConfig name
        r.path("customMenuUrl", AtyAToFMoreCalls::serviceMenu);
        // the cash payments' own addresses, whose parameters the app encodes with its request key
        r.path("otherPaymentUrl", (req, store) -> keyed(r, req, store));
        r.path("brandPaymentUrl", (req, store) -> keyed(r, req, store));
        r.path("violationUrl", (req, store) -> keyed(r, req, store));
        r.func("厂牌办理-getBrandPaymentD", RepairMovePaymentCalls::brandOngoing);
        r.func("厂牌办理-getBrandPaymentlist", RepairMovePaymentCalls::brandFinished);
        r.func("厂牌办理-updateStatus", RepairMovePaymentCalls::brandUpdate);
        r.func("接警平台-getViolationDetbrief", RepairMovePaymentCalls::violations);
        r.func("接警平台-getViolationDetalls", RepairMovePaymentCalls::violationDetails);
        r.func("Penalty-GetUnfinishOrderList", RepairMovePaymentCalls::violationsUnfinished);
        r.func("Penalty-GetOrderInfoAKD", (req, store) -> payState(store, req, find(store, "violation", "CaseId",
                req.param("OrderId")), find(store, "violationPaid", "CaseId", req.param("OrderId")), "Amount", "EventKeystone", "CompanyCode"));
        r.func("Penalty-UploadOrderImg", (req, store) -> payReceipt(req, store, find(store, "violationPaid", "CaseId", req.param("OrderId"))));
        r.func("其他類繳款-getBaseInfo", RepairMovePaymentCalls::otherBaseInfo);
        r.func("其他類繳款-insertOtherPayment", RepairMovePaymentCalls::otherInsert);
        r.func("其他類繳款-getOtherPaymentlist", RepairMovePaymentCalls::otherPaidList);
        r.func("其他類繳款-getOtherPaymentD", RepairMovePaymentCalls::otherPaidDetail);
        r.func("Other-GetUnfinishOrderList", RepairMovePaymentCalls::otherUnpaid);
        r.func("Other-GetOrderInfoAKD", (req, store) -> payState(store, req, find(store, "otherPayment", "OtherPaymentNo",
                req.param("OrderId")), find(store, "otherPaid", "OtherPaymentNo", req.param("OrderId")), "Amount", "Category", "Dept"));
        r.func("Other-UploadOrderImg", (req, store) -> payReceipt(req, store, find(store, "otherPaid", "OtherPaymentNo", req.param("OrderId"))));
        r.func("LabourProtection-GetLabourTabbar", RepairMovePaymentCalls::labourTabs);
        r.func("LabourProtection-GetOrderStatusList", RepairMovePaymentCalls::labourStatuses);
        r.func("LabourProtection-GetLabourProtectionList", RepairMovePaymentCalls::labourGoods);
        r.func("LabourProtection-SubmitOrder", RepairMovePaymentCalls::labourSubmit);
        r.func("LabourProtection-GetOrderList", RepairMovePaymentCalls::labourOrders);
        r.func("LabourProtection-GetCancleReasonList", RepairMovePaymentCalls::labourCancelReasons);
        r.func("LabourProtection-CancelOrder", RepairMovePaymentCalls::labourCancel);
        r.func("LabourProtection-ConfirmOrder", RepairMovePaymentCalls::labourConfirm);
        r.func("Social-GetSocialSecuriteD", RepairMovePaymentCalls::socialPayments);
        r.func("Social-GetUnfinishOrderList", RepairMovePaymentCalls::socialUnfinished);
        r.func("Social-GetOrderInfoAKD", (req, store) -> {
            Map<String, String> order = find(store, "socialPayment", "SocialSecurityNo", req.param("OrderId"));
            Object state = payState(store, req, order, find(store, "socialPaid", "SocialSecurityNo", req.param("OrderId")),
                    "Money", "LeaveType", "DeptName");
            if (order != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) state;
                m.put("empIdCard", StartCalls.nz(order.get("IdCard")));
            }
            return state;
        });
        r.func("Social-UploadOrderImg", (req, store) -> payReceipt(req, store, find(store, "socialPaid", "SocialSecurityNo", req.param("OrderId"))));
        r.func("Pay-AddOrderInfoAKD", RepairMovePaymentCalls::payOrder);
        r.func("AppApplet-GetAppletList", RepairMovePaymentCalls::applets);
        r.path("api/chat_robot/inout", RepairMovePaymentCalls::robotGreeting);
        r.path("api/chat_robot/history", RepairMovePaymentCalls::robotHistory);
        r.path("api/chat_robot/query", RepairMovePaymentCalls::robotQuery);
        r.path("api/chat_robot/details", RepairMovePaymentCalls::robotDetails);
        r.path("api/chat_robot/typeahead", RepairMovePaymentCalls::robotTypeahead);
        r.path("api/chat_robot/faq", RepairMovePaymentCalls::robotFaq);
        r.path("api/chat_robot/evaluation", RepairMovePaymentCalls::robotEvaluation);
        r.path("api/chat_robot/leavemsg", RepairMovePaymentCalls::robotMessage);
        r.path("api/chat_robot/questionhk", RepairMovePaymentCalls::robotFeedback);
        r.path("api/recruit/test", RepairMovePaymentCalls::recruitTest);
        r.path("api/designate", RepairMovePaymentCalls::robotDesignate);
        r.func("MobileCard-GetMyCardRegular", RepairMovePaymentCalls::moveRule);
        r.func("MobileCard-GetCalendar", RepairMovePaymentCalls::moveCalendar);
        r.func("MobileCard-GetDetailInfoByDay", RepairMovePaymentCalls::moveDay);
        r.func("MobileCard-GetRecordItem", RepairMovePaymentCalls::moveLogItems);
        r.func("MobileCard-AddDailyRecord", RepairMovePaymentCalls::moveAddLog);
        r.func("MobileCard-DelDailyRecord", RepairMovePaymentCalls::moveDeleteLog);
        r.func("HR-GetCalendar", RepairMovePaymentCalls::calendarMonth);
        r.func("HR-GetCalendarDetail", RepairMovePaymentCalls::calendarDay);
        r.func("HR-GetTotalByType", RepairMovePaymentCalls::calendarTotal);
        r.func("HR-GetJobList", RepairMovePaymentCalls::calendarJobs);
        // the calendar's overtime form (calendar.popup.OvertimeApplyPopup) reads the employee and the day
        // as the overtime form of AtyAToFCalls does, and submits as it does (submitFormat, AtyAToFCalls.overtimeSubmit)
        r.path("overtimeEmpInfoUrl", AtyAToFCalls::overtimeBaseInfo);
        r.path("overtimeWorkTypeUrl", AtyAToFCalls::overtimeWorkDay);
        // the calendar's leave form (calendar.popup.VacatePopupWindow) reads the leave types as PersonnelCalls'
        // (leaveInfoUrl), checks the type, reads the day's shift and hours and submits as AtySToZCalls' leave
        // form, and the day's attendance times as AtyMODaysOff's daysOffInitUrl (UserId, the day as Account)
        r.path("leaveInfo", PersonnelCalls::leaveTypes);
        r.path("checkLeave", AtySToZCalls::checkLeave);
        r.path("vacateDate", (q, s) -> AtySToZCalls.leaveShift(q, s, q.decoded("EmpNo"), q.decoded("GetText")));
        r.path("leaveHours", AtySToZCalls::leaveHours);
        r.path("submitLeave", AtySToZCalls::submitLeave);
        r.path("getAbnormalWorkTypeUrl", (req, store) -> AtyMToRCalls.daysOffShift(asCall(req,
                "UserId", req.param("UserId"), "CurDate", req.param("Account")), store));
        r.path("abnormalInfoUrl", (q, s) -> AtyAToFCalls.wrap("GetFoxEmpBaseInfoResult", AtyAToFCalls.abnormalEmployee(q, s)));
        // the agent check of the leave forms (VacatePopupWindow, LeaveApplyPopup, view.ProxyInputDialog)
        r.path("proxyInfoUrl", RepairMovePaymentCalls::proxyInfo);
        // the leave form of user type 30568 (calendar.popup.LeaveApplyPopup, its PzUrlConfig calls): the
        // type checked as AtySToZCalls checks it, the days' shift and hours, the form sent (AtySToZCalls'
        // form sends to the same path) and its deputy
        r.path("checkLeaveInfoUrl", AtySToZCalls::checkLeave);
        r.path("vacateDateUrl", RepairMovePaymentCalls::leaveDays);
        r.path("submitLeaveUrl", RepairMovePaymentCalls::submitLeave);
        r.path("insertDeputyUrl", RepairMovePaymentCalls::leaveDeputy);
    }

    // ---- helpers --------------------------------------------------------------------------

    /** The call with other query parameters (name, value, ...), as another part's handler reads them. */
    static Request asCall(Request req, String... nameValues) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(java.net.URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return new Request(req.method, req.path, query.toString(), req.headers, req.body);
    }

    /** The object under root in another handler's answer (a Reply of JSON). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> answerOf(Object reply, String root) throws Exception {
        return (Map<String, Object>) Reply.json(reply).get(root);
    }

    static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
    }

    /** The result fields of the beans that extend bean.CommonResult (isOk, msg). */
    static Map<String, Object> ok(String msg, Object... more) {
        Map<String, Object> m = Json.obj("isOk", "1", "msg", msg);
        m.putAll(Json.obj(more));
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("isOk", "0", "msg", msg);
    }

    /** The first kept record of a kind whose field has that value, or null. */
    static Map<String, String> find(Store store, String kind, String field, String value) {
        for (Map<String, String> m : store.kept(kind)) {
            if (value.equals(m.get(field))) {
                return m;
            }
        }
        return null;
    }

    /** The kept records of a kind whose field has that value, oldest first. */
    static List<Map<String, String>> all(Store store, String kind, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : store.kept(kind)) {
            if (value.equals(m.get(field))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The latest kept record of a kind (the one that counts), or null. */
    static Map<String, String> latest(Store store, String kind) {
        List<Map<String, String>> l = store.kept(kind);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The latest record of each id of a kind (records kept again under the same id), in first-kept order. */
    static List<Map<String, String>> latestById(Store store, String kind, String idField) {
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> m : store.kept(kind)) {
            byId.put(m.get(idField), m);
        }
        return new ArrayList<>(byId.values());
    }

    static String name(Store store, String kind, String id) {
        Map<String, String> m = id == null || id.isEmpty() ? null : find(store, kind, "Id", id);
        return m == null ? "" : StartCalls.nz(m.get("Name"));
    }

    // ---- repairs --------------------------------------------------------------------------

    private static final String[] REPAIR_STATES = {"待指派", "待接单", "待维修", "维修中", "待验收", "已验收"};

    static String repairState(Map<String, String> order) {
        String s = order.get("Status");
        return "B".equals(s) ? "已退单" : REPAIR_STATES[Integer.parseInt(s)];
    }

    static List<Map<String, String>> repairOrders(Store store) {
        List<Map<String, String>> l = latestById(store, "repairOrder", "OrderNo");
        Collections.reverse(l);
        return l;
    }

    static Map<String, String> repairOrder(Store store, String orderNo) {
        for (Map<String, String> o : repairOrders(store)) {
            if (o.get("OrderNo").equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /** Keeps a change of an order: a copy of it with the changed fields, the step's name and time. */
    static void changeRepair(Store store, Map<String, String> order, String step, String... changes) {
        Map<String, String> next = new LinkedHashMap<>(order);
        next.putAll(Json.record(changes));
        next.put("Step", step);
        next.put("At", now());
        store.keep("repairOrder", next);
    }

    static String repairLocation(Store store, Map<String, String> o) {
        StringBuilder sb = new StringBuilder();
        for (String f : new String[]{"FirstId", "SecondId", "ThirdId"}) {
            sb.append(name(store, "repairPlace", o.get(f)));
        }
        String dec = StartCalls.nz(o.get("LocationDec"));
        return dec.isEmpty() ? sb.toString() : sb + " " + dec;
    }

    static String repairType(Store store, Map<String, String> o) {
        String kind = name(store, "repairKind", o.get("TypeId"));
        String item = name(store, "repairItem", o.get("ItemId"));
        return kind.isEmpty() ? item : kind + "-" + item;
    }

    static List<Object> repairSteps(Store store, String orderNo) {
        List<Object> steps = new ArrayList<>();
        for (Map<String, String> m : all(store, "repairOrder", "OrderNo", orderNo)) {
            steps.add(Json.obj("stepName", m.get("Step"), "stepDate", m.get("At"), "duration", "", "isComplete", "1"));
        }
        return steps;
    }

    /** The kinds of a category, each with its items (the beans RepairType and RepairTypeDetail). */
    static List<Object> repairKinds(Store store, String category) {
        List<Object> kinds = new ArrayList<>();
        for (Map<String, String> k : all(store, "repairKind", "Category", category)) {
            List<Object> items = new ArrayList<>();
            for (Map<String, String> i : all(store, "repairItem", "Kind", k.get("Id"))) {
                items.add(Json.obj("sid", i.get("Id"), "item", i.get("Name")));
            }
            kinds.add(Json.obj("id", k.get("Id"), "type", k.get("Name"), "list", items));
        }
        return kinds;
    }

    /** Repair-GetRepairType: the categories one can report (AtyRepairList's tiles) and the page under them. */
    static Object repairCategories(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : store.kept("repairCategory")) {
            list.add(Json.obj("typeId", c.get("Id"), "typeName", c.get("Name"), "typePicUrl", store.link(c.get("PicUrl"))));
        }
        Map<String, String> page = latest(store, "repairPage");
        return ok("", "webUrl", page == null ? "" : store.link(page.get("Url")), "list", list);
    }

    /**
     * Repair-GetRequestRepairInfo (EmpNo, Type - the category): the form of a category (AtyRepair):
     * its kinds and items, the location levels with their choices (list3) and the defaults - where
     * and with which phone the employee last reported in this category, else the first place, its
     * first building and that one's first floor and the phone of the account.
     */
    static Object repairForm(Request req, Store store) {
        String category = req.param("Type");
        Map<String, String> c = find(store, "repairCategory", "Id", category);
        if (c == null) {
            return fail("报修类型不存在");
        }
        Map<String, String> last = null;
        for (Map<String, String> o : repairOrders(store)) {
            if (category.equals(o.get("Category")) && req.param("EmpNo").equals(o.get("EmpNo"))) {
                last = o;
                break;
            }
        }
        String[] ids = new String[3];
        if (last != null) {
            ids = new String[]{last.get("FirstId"), last.get("SecondId"), last.get("ThirdId")};
        } else {
            String parent = null;
            for (int level = 1; level <= 3; level++) {
                for (Map<String, String> p : all(store, "repairPlace", "Category", category)) {
                    if (String.valueOf(level).equals(p.get("Level")) && (parent == null || parent.equals(p.get("Parent")))) {
                        ids[level - 1] = p.get("Id");
                        break;
                    }
                }
                parent = ids[level - 1] == null ? "" : ids[level - 1];
            }
        }
        List<String> titles = Arrays.asList(StartCalls.nz(c.get("Titles")).split(","));
        List<Object> levels = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            String id = i < 3 ? StartCalls.nz(ids[i]) : "";
            String defName = i < 3 ? name(store, "repairPlace", id) : last == null ? "" : last.get("LocationDec");
            levels.add(Json.obj("title", titles.get(i), "defId", id, "defName", defName));
        }
        List<Object> places = new ArrayList<>();
        for (Map<String, String> p : all(store, "repairPlace", "Category", category)) {
            places.add(Json.obj("id", p.get("Id"), "text", p.get("Name"), "typeValue", p.get("Level"),
                    "parentId", StartCalls.nz(p.get("Parent"))));
        }
        Store.Account a = store.account(req.param("EmpNo"));
        String phone = last != null ? last.get("Phone") : a == null ? "" : StartCalls.nz(a.telephone);
        return ok("", "defPhone", phone, "ShowType", c.get("ShowType"), "list", repairKinds(store, category),
                "list2", levels, "list3", places);
    }

    /** Repair-SubmitRequestRepairInfo: keeps a new order, to be handed out. */
    static Object repairSubmit(Request req, Store store) {
        if (find(store, "repairCategory", "Id", req.param("Type")) == null) {
            return fail("报修类型不存在");
        }
        String orderNo = "R" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%03d", repairOrders(store).size() + 1);
        store.keep("repairOrder", Json.record("OrderNo", orderNo, "EmpNo", req.param("EmpNo"),
                "Category", req.param("Type"), "TypeId", req.param("TypeId"), "ItemId", req.param("ItemId"),
                "FirstId", req.param("FirstId"), "SecondId", req.param("SecondId"), "ThirdId", req.param("ThirdId"),
                "LocationDec", req.param("LocationDec"), "ErrorDec", req.param("ErrorDec"), "Phone", req.param("Phone"),
                "Time", now(), "Status", "0", "WorkerId", "", "WorkerBack", "0", "Step", "提交报修", "At", now()));
        return ok("报修成功，单号" + orderNo);
    }

    /** Repair-GetMyRepairOrder (EmpNo, PageIndex from 1): the employee's orders, newest first, ten a page. */
    static Object myRepairOrders(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        int page = Integer.parseInt(req.param("PageIndex").isEmpty() ? "1" : req.param("PageIndex"));
        int n = 0;
        for (Map<String, String> o : repairOrders(store)) {
            if (!req.param("EmpNo").equals(o.get("EmpNo")) || n++ < (page - 1) * 10 || list.size() == 10) {
                continue;
            }
            list.add(Json.obj("orderNo", o.get("OrderNo"), "orderStatus", repairState(o),
                    "location", repairLocation(store, o), "repairType", repairType(store, o),
                    "repairDate", o.get("Time"), "repairFinishDate", StartCalls.nz(o.get("FinishTime")),
                    "checkResult", StartCalls.nz(o.get("CheckResult")), "showCheck", "4".equals(o.get("Status")) ? "1" : "0"));
        }
        return ok("", "list", list);
    }

    static String scoreText(Store store, String score) {
        Map<String, String> s = score == null ? null : find(store, "repairScore", "Score", score);
        return s == null ? "" : s.get("Descrip");
    }

    /** Repair-GetRepairOrderDetail (OrderNo): an order as its reporter sees it (AtyMyRepairInfo). */
    static Object repairOrderDetail(Request req, Store store) {
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (o == null) {
            return fail("报修单不存在");
        }
        Store.Account a = store.account(o.get("EmpNo"));
        String status = o.get("Status");
        boolean begun = "3".equals(status) || "4".equals(status) || "5".equals(status) || "B".equals(status);
        boolean checked = "5".equals(status);
        return ok("", "empNo", o.get("EmpNo"), "empName", a == null ? "" : a.name, "empPhone", o.get("Phone"),
                "repairTime", o.get("Time"), "repairType", repairType(store, o), "repairLocation", repairLocation(store, o),
                "repairErrordec", o.get("ErrorDec"), "repairPicurl", "", "repairProgress", begun ? "1" : "0",
                "repairStatus", repairState(o), "repairBeginTime", StartCalls.nz(o.get("BeginTime")),
                "repairDecrip", StartCalls.nz(o.get("RepairDec")), "repairMaterial", StartCalls.nz(o.get("RepairMaterial")),
                "isBack", "B".equals(status) ? "1" : "0", "backReason", StartCalls.nz(o.get("BackReason")),
                "isCheck", checked ? "1" : "0", "checkResult", StartCalls.nz(o.get("CheckResult")),
                "scoreTime", checked ? o.get("ScoreTime") : "0", "scoreEffect", checked ? o.get("ScoreEffect") : "0",
                "scoreService", checked ? o.get("ScoreService") : "0",
                "scoreTimeDec", scoreText(store, o.get("ScoreTime")), "scoreEffectDec", scoreText(store, o.get("ScoreEffect")),
                "scoreServiceDec", scoreText(store, o.get("ScoreService")), "orderComplete", checked ? "1" : "0",
                "list", repairSteps(store, o.get("OrderNo")));
    }

    /** Repair-GetCheckOrderInfo (OrderNo): the scores to give, the highest by default, and the order's steps. */
    static Object repairCheckInfo(Request req, Store store) {
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (o == null) {
            return fail("报修单不存在");
        }
        List<Object> scores = new ArrayList<>();
        String best = "0";
        for (Map<String, String> s : store.kept("repairScore")) {
            scores.add(Json.obj("descrip", s.get("Descrip"), "score", s.get("Score")));
            if (s.get("Score").compareTo(best) > 0) {
                best = s.get("Score");
            }
        }
        return ok("", "defScoreTime", best, "defScoreEffect", best, "defScoreService", best, "list", scores,
                "list2", repairSteps(store, o.get("OrderNo")));
    }

    /** Repair-SubmitCheckOrderInfo (OrderNo, CheckResult 1 repaired / 0 not, the three scores): the reporter accepts the work. */
    static Object repairCheck(Request req, Store store) {
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (o == null || !"4".equals(o.get("Status"))) {
            return fail("该报修单不在待验收状态");
        }
        changeRepair(store, o, "已验收", "Status", "5", "CheckResult", "1".equals(req.param("CheckResult")) ? "已修好" : "未修好",
                "ScoreTime", req.param("ScoreTime"), "ScoreEffect", req.param("ScoreEffect"),
                "ScoreService", req.param("ScoreService"));
        return ok("验收成功");
    }

    /** Repair-IsShowToOrderTake (EmpNo): whether orders handed out wait to be taken (isOrNo Y) or not (N). */
    static Object repairTakeOrders(Request req, Store store) {
        Map<String, String> s = latest(store, "repairSetting");
        return ok("", "isOrNo", s != null && "Y".equals(s.get("TakeOrders")) ? "Y" : "N");
    }

    /** The states an order of a manager's tab (0 to hand out ... 4 accepted) or a worker's tab can have. */
    private static final String[][] MANAGER_TABS = {{"0"}, {"1"}, {"2", "3"}, {"4"}, {"5"}};
    private static final String[][] WORKER_TABS = {{"1"}, {"2"}, {"3"}, {"4"}, {"5"}};

    static boolean inTab(String[][] tabs, String tab, Map<String, String> o) {
        int i = Integer.parseInt(tab.isEmpty() ? "0" : tab);
        return Arrays.asList(tabs[i]).contains(o.get("Status"));
    }

    /** Repair-GetMngRepairOrder (AccountId, OrderStatus - the tab): the orders of the manager's categories. */
    static Object managerOrders(Request req, Store store) {
        List<Map<String, String>> managed = all(store, "repairManager", "AccountId", req.param("AccountId"));
        if (managed.isEmpty()) {
            return fail("您没有报修管理的权限");
        }
        List<String> categories = new ArrayList<>();
        for (Map<String, String> m : managed) {
            categories.add(m.get("Category"));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> o : repairOrders(store)) {
            if (categories.contains(o.get("Category")) && inTab(MANAGER_TABS, req.param("OrderStatus"), o)) {
                list.add(Json.obj("orderNo", o.get("OrderNo"), "typeId", o.get("Category"),
                        "location", repairLocation(store, o), "repairType", repairType(store, o),
                        "repairDate", o.get("Time"), "completeDate", StartCalls.nz(o.get("FinishTime"))));
            }
        }
        return ok("", "list", list);
    }

    /**
     * Repair-GetUnassignOrderDetail (OrderNo): an order to hand out (AtyRepairManageDetail); flag is
     * its category (whose workers can take it), isDorm "1" for a category without kinds to move it to.
     */
    static Object managerOrderDetail(Request req, Store store) {
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (o == null) {
            return fail("报修单不存在");
        }
        Store.Account a = store.account(o.get("EmpNo"));
        Map<String, String> c = find(store, "repairCategory", "Id", o.get("Category"));
        return ok("", "flag", o.get("Category"), "typeId", o.get("TypeId"), "itemId", o.get("ItemId"),
                "empNo", o.get("EmpNo"), "empName", a == null ? "" : a.name, "empPhone", o.get("Phone"),
                "repairTime", o.get("Time"), "repairType", name(store, "repairKind", o.get("TypeId")),
                "repairItem", name(store, "repairItem", o.get("ItemId")), "repairLocation", repairLocation(store, o),
                "repairErrordec", o.get("ErrorDec"), "repairPicurl", "",
                "isDorm", c != null && "0".equals(c.get("ShowType")) ? "1" : "0",
                "isWorkerBack", StartCalls.nz(o.get("WorkerBack")), "backTime", StartCalls.nz(o.get("BackTime")),
                "backReason", StartCalls.nz(o.get("BackReason")), "list", repairKinds(store, o.get("Category")));
    }

    /** Repair-AssignRepairTypeInfo (OrderNo, NewTypeId, NewItemId, NewErrorDesc): the manager corrects an order. */
    static Object managerChangeOrder(Request req, Store store) {
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (o == null || !"0".equals(o.get("Status"))) {
            return fail("该报修单已指派");
        }
        changeRepair(store, o, "修改报修信息", "TypeId", req.param("NewTypeId"), "ItemId", req.param("NewItemId"),
                "ErrorDec", req.param("NewErrorDesc"));
        return ok("修改成功");
    }

    /** Repair-GetRepairWorker (TypeId - the category): its workers and how many orders each has to take and to repair. */
    static Object repairWorkers(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> w : all(store, "repairWorker", "Category", req.param("TypeId"))) {
            int take = 0;
            int repair = 0;
            for (Map<String, String> o : repairOrders(store)) {
                if (w.get("WorkerId").equals(o.get("WorkerId"))) {
                    take += "1".equals(o.get("Status")) ? 1 : 0;
                    repair += "2".equals(o.get("Status")) || "3".equals(o.get("Status")) ? 1 : 0;
                }
            }
            list.add(Json.obj("workerId", w.get("WorkerId"), "workerNo", w.get("WorkerNo"), "workerName", w.get("Name"),
                    "receiveNum", String.valueOf(take), "repairNum", String.valueOf(repair),
                    "location", StartCalls.nz(w.get("Location"))));
        }
        return ok("", "list", list);
    }

    /** Repair-AssignRepairWorker (OrderNos comma-separated, WorkerId): hands orders to a worker. */
    static Object assignWorker(Request req, Store store) {
        Map<String, String> w = find(store, "repairWorker", "WorkerId", req.param("WorkerId"));
        if (w == null) {
            return fail("维修工不存在");
        }
        Map<String, String> s = latest(store, "repairSetting");
        String next = s != null && "Y".equals(s.get("TakeOrders")) ? "1" : "2";
        for (String no : req.param("OrderNos").split(",")) {
            Map<String, String> o = repairOrder(store, no);
            if (o == null || !"0".equals(o.get("Status"))) {
                return fail("报修单" + no + "不在待指派状态");
            }
        }
        for (String no : req.param("OrderNos").split(",")) {
            changeRepair(store, repairOrder(store, no), "已指派" + w.get("Name"), "Status", next,
                    "WorkerId", w.get("WorkerId"), "WorkerBack", "0");
        }
        return ok("指派成功");
    }

    /** Repair-RejectMngRepairOrder (OrderNos, Reason): the manager sends orders back to their reporters. */
    static Object managerReject(Request req, Store store) {
        for (String no : req.param("OrderNos").split(",")) {
            Map<String, String> o = repairOrder(store, no);
            if (o == null || !"0".equals(o.get("Status"))) {
                return fail("报修单" + no + "不在待指派状态");
            }
        }
        for (String no : req.param("OrderNos").split(",")) {
            changeRepair(store, repairOrder(store, no), "已退单", "Status", "B", "BackReason", req.param("Reason"),
                    "BackTime", now());
        }
        return ok("退单成功");
    }

    static Map<String, String> worker(Store store, Request req) {
        return find(store, "repairWorker", "AccountId", req.param("AccountId"));
    }

    /** Repair-GetWorkerRepairOrder (AccountId, OrderStatus - the tab): the orders handed to the worker. */
    static Object workerOrders(Request req, Store store) {
        Map<String, String> w = worker(store, req);
        if (w == null) {
            return fail("您不是维修人员");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> o : repairOrders(store)) {
            if (w.get("WorkerId").equals(o.get("WorkerId")) && inTab(WORKER_TABS, req.param("OrderStatus"), o)) {
                list.add(Json.obj("orderNo", o.get("OrderNo"), "location", repairLocation(store, o),
                        "repairType", repairType(store, o), "repairDate", o.get("Time"),
                        "completeDate", StartCalls.nz(o.get("FinishTime")), "checkResult", StartCalls.nz(o.get("CheckResult"))));
            }
        }
        return ok("", "list", list);
    }

    /** Repair-GetWorkerOrderDetail (OrderNo): an order as the worker sees it (AtyWorkerDetail). */
    static Object workerOrderDetail(Request req, Store store) {
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (o == null) {
            return fail("报修单不存在");
        }
        Store.Account a = store.account(o.get("EmpNo"));
        return ok("", "empNo", o.get("EmpNo"), "empName", a == null ? "" : a.name, "empPhone", o.get("Phone"),
                "repairTime", o.get("Time"), "repairType", repairType(store, o), "repairLocation", repairLocation(store, o),
                "repairErrordec", o.get("ErrorDec"), "repairPicurl", "");
    }

    /** Repair-ReceiveWorkerOrder (AccountId, OrderNos, Type 1 take the orders, 2 start repairing one). */
    static Object workerReceive(Request req, Store store) {
        Map<String, String> w = worker(store, req);
        boolean take = "1".equals(req.param("Type"));
        for (String no : req.param("OrderNos").split(",")) {
            Map<String, String> o = repairOrder(store, no);
            if (w == null || o == null || !w.get("WorkerId").equals(o.get("WorkerId"))
                    || !(take ? "1" : "2").equals(o.get("Status"))) {
                return fail("报修单" + no + "不能" + (take ? "接单" : "开始维修"));
            }
        }
        for (String no : req.param("OrderNos").split(",")) {
            Map<String, String> o = repairOrder(store, no);
            if (take) {
                changeRepair(store, o, "已接单", "Status", "2");
            } else {
                changeRepair(store, o, "开始维修", "Status", "3", "BeginTime", now());
            }
        }
        return ok(take ? "接单成功" : "已开始维修");
    }

    /** Repair-ReplyWorkerRepairOrder (AccountId, OrderNo, RepairDec, RepairMaterial, Cost): the repair is done. */
    static Object workerReply(Request req, Store store) {
        Map<String, String> w = worker(store, req);
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (w == null || o == null || !w.get("WorkerId").equals(o.get("WorkerId")) || !"3".equals(o.get("Status"))) {
            return fail("该报修单不在维修中");
        }
        changeRepair(store, o, "维修完成", "Status", "4", "RepairDec", req.param("RepairDec"),
                "RepairMaterial", req.param("RepairMaterial"), "Cost", req.param("Cost"), "FinishTime", now());
        return ok("回复成功");
    }

    /** Repair-RejectWorkerRepairOrder (AccountId, OrderNo, Reason): the worker hands an order back to be handed out again. */
    static Object workerReject(Request req, Store store) {
        Map<String, String> w = worker(store, req);
        Map<String, String> o = repairOrder(store, req.param("OrderNo"));
        if (w == null || o == null || !w.get("WorkerId").equals(o.get("WorkerId"))) {
            return fail("该报修单不是您的");
        }
        changeRepair(store, o, w.get("Name") + "退单", "Status", "0", "WorkerId", "", "WorkerBack", "1",
                "BackReason", req.param("Reason"), "BackTime", now());
        return ok("退单成功");
    }

    // ---- attendance by phone --------------------------------------------------------------

    /** MobileCard-GetMyCardRegular (EmpNo): the employee's attendance rule and the sites to punch at. */
    static Object moveRule(Request req, Store store) {
        Map<String, String> rule = null;
        for (Map<String, String> m : all(store, "moveRule", "EmpNo", req.param("EmpNo"))) {
            rule = m;
        }
        if (rule == null) {
            return fail("暂无考勤规则");
        }
        List<Object> sites = new ArrayList<>();
        for (Map<String, String> m : all(store, "moveSite", "EmpNo", req.param("EmpNo"))) {
            sites.add(Json.obj("siteAddress", m.get("SiteAddress"), "aroundRange", m.get("AroundRange") + "米"));
        }
        return ok("", "list", Json.list(Json.obj("startTime", rule.get("StartTime"), "endTime", rule.get("EndTime"),
                "isOutCard", "Y".equals(rule.get("OutCard")) ? "是" : "否", "isOutCardColor", rule.get("OutCard"),
                "isNeedFace", "Y".equals(rule.get("NeedFace")) ? "是" : "否", "isNeedFaceColor", rule.get("NeedFace"))),
                "list2", sites);
    }

    static List<Map<String, String>> moveLogs(Store store, String empNo, String day) {
        List<String> deleted = new ArrayList<>();
        for (Map<String, String> m : store.kept("moveLogDeleted")) {
            deleted.add(m.get("RecordId"));
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : latestById(store, "moveLog", "RecordId")) {
            if (!deleted.contains(m.get("RecordId")) && empNo.equals(m.get("EmpNo"))
                    && m.get("WorkDate").replace("/", "").equals(day.replace("/", ""))) {
                out.add(m);
            }
        }
        return out;
    }

    static boolean flagged(Store store, String empNo, String date, String flag) {
        for (Map<String, String> m : all(store, "moveDayFlag", "EmpNo", empNo)) {
            if (date.equals(m.get("Date")) && flag.equals(m.get("Flag"))) {
                return true;
            }
        }
        return false;
    }

    /** MobileCard-GetCalendar (EmpNo, Month yyyyMM): the days of the month with their marks, and the legend. */
    static Object moveCalendar(Request req, Store store) throws Exception {
        String empNo = req.param("EmpNo");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyyMM").parse(req.param("Month")));
        int month = c.get(java.util.Calendar.MONTH);
        List<Object> days = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        while (c.get(java.util.Calendar.MONTH) == month) {
            String date = f.format(c.getTime());
            days.add(Json.obj("workDate", date, "datatype", "1",
                    "isexception", flagged(store, empNo, date, "exception") ? "1" : "0",
                    "isLeave", flagged(store, empNo, date, "leave") ? "1" : "0",
                    "isRecord", moveLogs(store, empNo, date).isEmpty() ? "0" : "1"));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        List<Object> icons = new ArrayList<>();
        for (Map<String, String> m : store.kept("moveIcon")) {
            icons.add(Json.obj("iconType", m.get("IconType"), "iconimg", store.link(m.get("IconImg")), "iconname", m.get("IconName")));
        }
        return ok("", "list", days, "list2", icons);
    }

    /**
     * MobileCard-GetDetailInfoByDay (EmpNo, WorkDate yyyyMMdd): the day's punches (first group) and
     * work logs (second group, named 工作日志 as the screens read it).
     */
    static Object moveDay(Request req, Store store) {
        String empNo = req.param("EmpNo");
        String day = req.param("WorkDate").replace("/", "");
        List<Object> cards = new ArrayList<>();
        for (Map<String, String> m : all(store, "moveCard", "EmpNo", empNo)) {
            if (m.get("Date").replace("/", "").equals(day)) {
                cards.add(Json.obj("groupName", "打卡记录", "title", m.get("Time"), "value", m.get("Site"),
                        "contentTitle", "", "workContent", "", "otherDesc", "", "status", ""));
            }
        }
        List<Object> logs = new ArrayList<>();
        for (Map<String, String> m : moveLogs(store, empNo, day)) {
            Map<String, String> item = find(store, "moveLogItem", "Id", m.get("ItemId"));
            logs.add(Json.obj("groupName", "工作日志", "title", "负责项目", "value", item == null ? "" : item.get("ItemName"),
                    "contentTitle", "日志内容", "workContent", m.get("Content"), "otherDesc", "", "status", "",
                    "recordId", m.get("RecordId"), "recordItemId", m.get("ItemId")));
        }
        return ok("", "list", Json.list(Json.obj("typeName", "打卡记录", "colorValue", "#1565C0", "list", cards),
                Json.obj("typeName", "工作日志", "colorValue", "#FF8F00", "list", logs)));
    }

    /** MobileCard-GetRecordItem: what a work log can be about. */
    static Object moveLogItems(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : store.kept("moveLogItem")) {
            list.add(Json.obj("id", m.get("Id"), "itemName", m.get("ItemName")));
        }
        return ok("", "list", list);
    }

    /** MobileCard-AddDailyRecord (EmpNo, InRecordid - empty for a new one, WorkDate, ItemId, Content). */
    static Object moveAddLog(Request req, Store store) {
        if (find(store, "moveLogItem", "Id", req.param("ItemId")) == null) {
            return fail("负责项目不存在");
        }
        String id = req.param("InRecordid");
        if (id.isEmpty()) {
            id = "L" + (latestById(store, "moveLog", "RecordId").size() + 1);
        }
        store.keep("moveLog", Json.record("RecordId", id, "EmpNo", req.param("EmpNo"), "WorkDate", req.param("WorkDate"),
                "ItemId", req.param("ItemId"), "Content", req.param("Content")));
        return ok("保存成功", "outRecordid", id);
    }

    /** MobileCard-DelDailyRecord (RecordId). */
    static Object moveDeleteLog(Request req, Store store) {
        if (find(store, "moveLog", "RecordId", req.param("RecordId")) == null) {
            return fail("日志不存在");
        }
        store.keep("moveLogDeleted", Json.record("RecordId", req.param("RecordId")));
        return ok("删除成功");
    }

    // ---- cash payments --------------------------------------------------------------------

    /** The request key the cash-payment screens (FrgType, FrgBrandReplacement) name in their code. */
    static final String PAYMENT_KEY = "YOUR_SECRET_KEY";

    /**
     * Undoes utils.ParamEncoder.encryptWithKey(value, key) with a key of the app's own code:
     * AES/CBC/PKCS5, the key's UTF-8 bytes padded to 16, 24 or 32, its first 16 bytes the IV, Base64
     * text. (ParamCodec.aesWithKey takes ECB, which is not what ParamEncoder sends.)
     */
    static String aesCbcWithKey(String base64, String key) throws Exception {
        byte[] raw = key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int size = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(Arrays.copyOf(raw, size), "AES"),
                new javax.crypto.spec.IvParameterSpec(Arrays.copyOf(raw, 16)));
        return new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(base64)), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * A call whose parameters ("s") the app encoded with the screens' request key: answered by the
     * handler of its Func, as {"r": result}, which AppUtil.getResultFieldWithKey reads.
     */
    static Object keyed(Routes r, Request req, Store store) throws Exception {
        String plain = aesCbcWithKey(req.param("s"), PAYMENT_KEY);
        Request inner = new Request(req.method, req.path, null, Collections.singletonMap("Content-Type",
                "application/json"), plain.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Routes.Handler h = r.findFunc(inner);
        if (h == null) {
            return Reply.notFound(inner.func());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) h.handle(inner, store);
        return Reply.rawJson(Json.obj("r", Json.write(result)));
    }

    /** The result fields of the payment beans (isOK, msg). */
    static Map<String, Object> payOk(String msg, Object... more) {
        Map<String, Object> m = Json.obj("isOK", "1", "msg", msg);
        m.putAll(Json.obj(more));
        return m;
    }

    static String deptOf(Store store, String empNo) {
        Map<String, String> d = null;
        for (Map<String, String> m : all(store, "empDept", "EmpNo", empNo)) {
            d = m;
        }
        return d == null ? "" : d.get("DeptName");
    }

    /**
     * *-GetOrderInfoAKD (OrderId): the pay service's state of an order, which its stand-in answers
     * unpaid (OrderStatus 0) until the pay office has received it (its "*Paid" record, which only a
     * test keeps): then paid, with the time, and whether its receipt is uploaded ("payReceipt"); with
     * the order's amount, what it is for and the department.
     */
    static Object payState(Store store, Request req, Map<String, String> order, Map<String, String> paid, String amount,
                           String info, String dept) {
        if (order == null) {
            return Json.obj("isOK", "0", "msg", "订单不存在");
        }
        if (paid == null) {
            return payOk("订单未支付", "orderStatus", "0", "isUpload", "0", "totalPrice", order.get(amount),
                    "payTime", "", "orderInfo", order.get(info), "payInfo", "", "deptName", order.get(dept));
        }
        return payOk("", "orderStatus", "1", "isUpload", find(store, "payReceipt", "OrderId", req.param("OrderId")) == null ? "0" : "1",
                "totalPrice", order.get(amount), "payTime", paid.containsKey("PayTime") ? paid.get("PayTime") : paid.get("PayDate"),
                "orderInfo", order.get(info), "payInfo", "", "deptName", order.get(dept));
    }

    /** *-UploadOrderImg (EmpNo, OrderId, d: the result page's picture, a JPEG in Base64): the receipt of a paid order, kept. */
    static Object payReceipt(Request req, Store store, Map<String, String> paid) {
        if (paid == null || req.param("d").isEmpty()) {
            return Json.obj("isOK", "0", "msg", "订单未支付");
        }
        store.keep("payReceipt", Json.record("Func", req.func(), "EmpNo", req.param("EmpNo"), "OrderId", req.param("OrderId"),
                "Img", req.param("d")));
        return payOk("上传成功");
    }

    /** Pay-AddOrderInfoAKD (EmpNo, OrderId, MenuId, TotalPrice, OrderInfo, ExtraParam): an order handed to the pay service. */
    static Object payOrder(Request req, Store store) {
        store.keep("payOrder", Json.record("EmpNo", req.param("EmpNo"), "OrderId", req.param("OrderId"),
                "MenuId", req.param("MenuId"), "TotalPrice", req.param("TotalPrice"),
                "OrderInfo", req.param("OrderInfo"), "ExtraParam", req.param("ExtraParam")));
        return payOk("");
    }

    /** AppApplet-GetAppletList (MenuId): the pay applet of a menu item. */
    static Object applets(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : all(store, "applet", "MenuId", req.param("MenuId"))) {
            list.add(Json.obj("programId", m.get("ProgramId"), "path", m.get("Path"), "miniprogramType", m.get("Type")));
        }
        return ok("", "list", list);
    }

    /** 其他類繳款-getBaseInfo (EmpNo): the employee's name and department, and the payment categories. */
    static Object otherBaseInfo(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        if (a == null) {
            return Json.obj("isOK", "0", "msg", "账号不存在");
        }
        List<Object> categories = new ArrayList<>();
        for (Map<String, String> m : store.kept("otherCategory")) {
            categories.add(Json.obj("id", m.get("Id"), "category", m.get("Category")));
        }
        return payOk("", "list", categories, "list2", Json.list(Json.obj("empName", a.name,
                "deptName", deptOf(store, a.userNo))));
    }

    /** 其他類繳款-insertOtherPayment: files an other payment, to be paid. */
    static Object otherInsert(Request req, Store store) {
        Map<String, String> c = find(store, "otherCategory", "Id", req.param("Category"));
        if (c == null || req.param("Amount").isEmpty()) {
            return Json.obj("isOK", "0", "msg", "缴费类别或金额有误");
        }
        String no = "QT" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%03d", store.kept("otherPayment").size() + 1);
        store.keep("otherPayment", Json.record("OtherPaymentNo", no, "EmpNo", req.param("EmpNo"),
                "EmpName", req.param("EmpName"), "Dept", req.param("Dept"), "CategoryId", c.get("Id"),
                "Category", c.get("Category"), "CategoryRemark", req.param("CategoryRemark"),
                "Reason", req.param("Reason"), "Amount", req.param("Amount"), "CreateTime", now()));
        return payOk("", "otherPaymentNo", no);
    }

    /** The employee's other payments, paid (with the "otherPaid" record) or not. */
    static List<Map<String, String>> otherPayments(Store store, String empNo, boolean paid) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : all(store, "otherPayment", "EmpNo", empNo)) {
            if ((find(store, "otherPaid", "OtherPaymentNo", m.get("OtherPaymentNo")) != null) == paid) {
                out.add(m);
            }
        }
        return out;
    }

    /** Other-GetUnfinishOrderList (EmpNo): the other payments not paid yet. */
    static Object otherUnpaid(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : otherPayments(store, req.param("EmpNo"), false)) {
            list.add(Json.obj("EmpNo", m.get("EmpNo"), "orderId", m.get("OtherPaymentNo"), "orderInfo", m.get("Category"),
                    "unfinishReason", "未支付", "unfinishColor", "#E53935", "empName", m.get("EmpName"),
                    "applyTime", m.get("CreateTime"), "dallar", m.get("Amount"), "extraParam", ""));
        }
        return payOk("", "list", list);
    }

    /** 其他類繳款-getOtherPaymentlist (EmpNo): the other payments paid. */
    static Object otherPaidList(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : otherPayments(store, req.param("EmpNo"), true)) {
            list.add(Json.obj("otherpayno", m.get("OtherPaymentNo"), "createtime", m.get("CreateTime"),
                    "empname", m.get("EmpName"), "empno", m.get("EmpNo"), "paystatus", "已缴费",
                    "fontcolor", "", "othercolor", ""));
        }
        return payOk("", "list", list);
    }

    /** 其他類繳款-getOtherPaymentD (OtherPaymentNo): a paid payment with how it was paid. */
    static Object otherPaidDetail(Request req, Store store) {
        Map<String, String> m = find(store, "otherPayment", "OtherPaymentNo", req.param("OtherPaymentNo"));
        Map<String, String> paid = find(store, "otherPaid", "OtherPaymentNo", req.param("OtherPaymentNo"));
        if (m == null || paid == null) {
            return Json.obj("isOK", "0", "msg", "缴费单不存在");
        }
        return payOk("", "list", Json.list(Json.obj("otherpayno", m.get("OtherPaymentNo"), "category", m.get("Category"),
                "money", m.get("Amount"), "empno", m.get("EmpNo"), "empname", m.get("EmpName"),
                "createtime", m.get("CreateTime"), "paydate", paid.get("PayDate"), "paytype", paid.get("PayType"),
                "payimg", store.link(paid.get("PayImg")), "paystatus", "已缴费", "fontcolor", "", "othercolor", "")));
    }

    /** Social-GetSocialSecuriteD (EmpNo, Status 1 to pay, 2 paid): the employee's social security payments. */
    static Object socialPayments(Request req, Store store) {
        boolean paid = "2".equals(req.param("Status"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : all(store, "socialPayment", "EmpNo", req.param("EmpNo"))) {
            Map<String, String> p = find(store, "socialPaid", "SocialSecurityNo", m.get("SocialSecurityNo"));
            if ((p != null) == paid) {
                list.add(Json.obj("socialsecurityno", m.get("SocialSecurityNo"), "paystatus", paid ? "已缴费" : "待缴费",
                        "paydate", p == null ? "" : p.get("PayDate"), "empname", m.get("EmpName"), "empno", m.get("EmpNo"),
                        "money", m.get("Money"), "leavetype", m.get("LeaveType"), "createtime", m.get("CreateTime"),
                        "deptname", m.get("DeptName"), "empidcard", StartCalls.nz(m.get("IdCard")),
                        "othercolor", "", "fontcolor", ""));
            }
        }
        return payOk("", "list", list);
    }

    /** Social-GetUnfinishOrderList (EmpNo): the payments handed to the pay service and not paid. */
    static Object socialUnfinished(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : all(store, "socialPayment", "EmpNo", req.param("EmpNo"))) {
            String no = m.get("SocialSecurityNo");
            if (find(store, "payOrder", "OrderId", no) != null && find(store, "socialPaid", "SocialSecurityNo", no) == null) {
                list.add(Json.obj("orderId", no, "empName", m.get("EmpName"), "applyTime", m.get("CreateTime"),
                        "unfinishReason", "未支付", "unfinishColor", "", "eventkeystone", m.get("LeaveType"),
                        "dallar", m.get("Money"), "extraParam", m.get("EmpNo")));
            }
        }
        return payOk("", "list", list);
    }

    // ---- labour supplies ------------------------------------------------------------------

    /** LabourProtection-GetLabourTabbar (EmpNo): the employee's company and the names of the tabs. */
    static Object labourTabs(Request req, Store store) {
        Map<String, String> company = null;
        for (Map<String, String> m : all(store, "labourCompany", "EmpNo", req.param("EmpNo"))) {
            company = m;
        }
        List<Object> tabs = new ArrayList<>();
        for (Map<String, String> m : store.kept("labourTab")) {
            tabs.add(Json.obj("menuName", m.get("MenuName")));
        }
        return ok("", "companyId", company == null ? "0" : company.get("CompanyId"), "list", tabs);
    }

    /** LabourProtection-GetOrderStatusList: the order list's tabs. */
    static Object labourStatuses(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : store.kept("labourOrderStatus")) {
            list.add(Json.obj("Status", m.get("Status"), "StatusTxt", m.get("StatusTxt")));
        }
        return ok("", "list", list);
    }

    /** LabourProtection-GetLabourProtectionList (EmpNo): the goods with their choices, the addresses and the hint. */
    static Object labourGoods(Request req, Store store) {
        List<Object> goods = new ArrayList<>();
        for (Map<String, String> g : store.kept("labourGoods")) {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            Map<String, String> groupNames = new LinkedHashMap<>();
            for (Map<String, String> c : all(store, "labourSpec", "Goods", g.get("Id"))) {
                groups.computeIfAbsent(c.get("GroupId"), k -> new ArrayList<>()).add(Json.obj("TypeId", c.get("TypeId"),
                        "IsDelete", StartCalls.nz(c.get("IsDelete")).isEmpty() ? "0" : c.get("IsDelete"),
                        "Desc1", c.get("Desc1"), "Desc2", StartCalls.nz(c.get("Desc2"))));
                groupNames.put(c.get("GroupId"), c.get("GroupName"));
            }
            List<Object> specs = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
                specs.add(Json.obj("SmallTypeName", groupNames.get(e.getKey()), "SmallTypeId", e.getKey(), "List", e.getValue()));
            }
            goods.add(Json.obj("ProtectionName", g.get("Name"), "ProtectionId", g.get("Id"),
                    "ProtectionPic", store.link(g.get("Pic")), "Price", "¥" + g.get("Price"),
                    "LimitNum", StartCalls.nz(g.get("LimitNum")), "List", specs));
        }
        List<Object> addresses = new ArrayList<>();
        for (Map<String, String> m : store.kept("labourAddress")) {
            addresses.add(Json.obj("Address", m.get("Address")));
        }
        Map<String, String> tip = latest(store, "labourTip");
        if (tip == null) {
            return fail("暂无可领用的劳保用品");
        }
        return ok("", "WtTitleTxt", tip.get("Title"), "WtTitleSize", tip.get("TipSize"), "WtTitleColor", tip.get("TitleColor"),
                "WarmTipTxt", tip.get("Tip"), "WarmTipSize", tip.get("TipSize"), "WarmTipColor", tip.get("TipColor"),
                "List", goods, "List2", addresses);
    }

    /** LabourProtection-SubmitOrder (EmpNo, OrderBody, Address): an order, submitted for review. */
    static Object labourSubmit(Request req, Store store) {
        if (req.param("OrderBody").isEmpty() || find(store, "labourAddress", "Address", req.param("Address")) == null) {
            return fail("订单内容或领取区域有误");
        }
        int n = latestById(store, "labourOrder", "Id").size() + 1;
        store.keep("labourOrder", Json.record("Id", String.valueOf(n), "OrderId", "LB"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", n), "EmpNo", req.param("EmpNo"),
                "Status", "0", "Address", req.param("Address"), "CreateTime", now(), "Body", req.param("OrderBody")));
        return ok("下单成功");
    }

    /** LabourProtection-GetOrderList (EmpNo, Status, "" for all): the employee's orders, newest first. */
    static Object labourOrders(Request req, Store store) {
        List<Map<String, String>> orders = latestById(store, "labourOrder", "Id");
        Collections.reverse(orders);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> o : orders) {
            if (!req.param("EmpNo").equals(o.get("EmpNo")) || "Y".equals(o.get("Deleted"))
                    || !(req.param("Status").isEmpty() || req.param("Status").equals(o.get("Status")))) {
                continue;
            }
            Map<String, String> status = find(store, "labourOrderStatus", "Status", o.get("Status"));
            Map<String, List<Object>> byGoods = new LinkedHashMap<>();
            int num = 0;
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (String line : o.get("Body").split("\\|")) {
                String[] f = line.split(",");
                List<Object> choices = new ArrayList<>();
                for (int i = 1; i < f.length - 2; i++) {
                    Map<String, String> c = find(store, "labourSpec", "TypeId", f[i]);
                    if (c != null) {
                        choices.add(Json.obj("key", c.get("GroupName"), "value", c.get("Desc1")));
                    }
                }
                Map<String, String> g = find(store, "labourGoods", "Id", f[0]);
                byGoods.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Json.obj("colorPic", g == null ? "" : store.link(g.get("Pic")),
                        "price", "¥" + f[f.length - 2], "num", f[f.length - 1], "typeContent", choices));
                num += Integer.parseInt(f[f.length - 1]);
                total = total.add(new java.math.BigDecimal(f[f.length - 2]).multiply(new java.math.BigDecimal(f[f.length - 1])));
            }
            List<Object> goods = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byGoods.entrySet()) {
                Map<String, String> g = find(store, "labourGoods", "Id", e.getKey());
                goods.add(Json.obj("protectionName", g == null ? "" : g.get("Name"), "list", e.getValue()));
            }
            list.add(Json.obj("id", o.get("Id"), "orderId", o.get("OrderId"), "status", o.get("Status"),
                    "statusTxt", status == null ? "" : status.get("StatusTxt"), "address", o.get("Address"),
                    "createTime", o.get("CreateTime"), "totalNum", String.valueOf(num),
                    "totalPrice", "¥" + total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(),
                    "closeBy", StartCalls.nz(o.get("CloseBy")), "closeReason", StartCalls.nz(o.get("CloseReason")), "list", goods));
        }
        return ok("", "list", list);
    }

    /** LabourProtection-GetCancleReasonList (EmpNo): the reasons an order may be cancelled for. */
    static Object labourCancelReasons(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : store.kept("labourCancelReason")) {
            list.add(Json.obj("reason", m.get("Reason")));
        }
        return ok("", "list", list);
    }

    /** The employee's order of that Id as it stands now, or null. */
    private static Map<String, String> labourOrder(Store store, String empNo, String id) {
        for (Map<String, String> o : latestById(store, "labourOrder", "Id")) {
            if (o.get("Id").equals(id) && o.get("EmpNo").equals(empNo) && !"Y".equals(o.get("Deleted"))) {
                return o;
            }
        }
        return null;
    }

    /** LabourProtection-CancelOrder (EmpNo, Id, Reason): an order not yet collected, closed by the employee for the reason. */
    static Object labourCancel(Request req, Store store) {
        Map<String, String> o = labourOrder(store, req.param("EmpNo"), req.param("Id"));
        Store.Account a = store.account(req.param("EmpNo"));
        if (o == null || !"023".contains(o.get("Status")) || req.param("Reason").isEmpty()) {
            return fail("该订单不能取消");
        }
        Map<String, String> closed = new LinkedHashMap<>(o);
        closed.put("Status", "1");
        closed.put("CloseBy", a == null ? req.param("EmpNo") : a.name);
        closed.put("CloseReason", req.param("Reason"));
        store.keep("labourOrder", closed);
        return ok("订单已取消");
    }

    /** LabourProtection-ConfirmOrder (EmpNo, Id, OpType 1 collected, 2 deleted): an order to collect collected, a closed or collected one deleted. */
    static Object labourConfirm(Request req, Store store) {
        Map<String, String> o = labourOrder(store, req.param("EmpNo"), req.param("Id"));
        String op = req.param("OpType");
        Map<String, String> changed = o == null ? null : new LinkedHashMap<>(o);
        if (changed != null && "1".equals(op) && "3".equals(o.get("Status"))) {
            changed.put("Status", "4");
        } else if (changed != null && "2".equals(op) && "14".contains(o.get("Status"))) {
            changed.put("Deleted", "Y");
        } else {
            return fail("订单状态已变更，请刷新");
        }
        store.keep("labourOrder", changed);
        return ok("1".equals(op) ? "已确认领取" : "订单已删除");
    }

    // ---- the service robot ----------------------------------------------------------------

    /** A reply of the robot as FrgCustomServiceAnswer's ChatTask reads it (under "CustomServiceResult"). */
    static Map<String, Object> robotReply(String type, String title, String content, String id, List<Object> related) {
        return Json.obj("IsOK", "1", "Msg", "", "code", "", "transfer", "0",
                "obj", Json.obj("messageType", type, "isRoober", true, "content", content, "source", "db", "id", id,
                        "tips", "", "questionTitle", title, "question", title),
                "list", related);
    }

    static List<Object> robotRelated(Store store, Map<String, String> answer) {
        List<Object> related = new ArrayList<>();
        for (Map<String, String> m : all(store, "robotAnswer", "Type", answer.get("Type"))) {
            if (!m.get("Id").equals(answer.get("Id"))) {
                related.add(Json.obj("id", m.get("Id"), "question", m.get("Question"), "source", "db"));
            }
        }
        return related;
    }

    /** An answer told to the employee: kept as what they asked and were told. */
    static Object robotAnswer(Store store, String empNo, String asked, Map<String, String> answer) {
        if (answer == null) {
            return Reply.rawJson(Json.obj("CustomServiceResult", Json.obj("IsOK", "0", "Msg", "未找到相关答案")));
        }
        store.keep("robotChat", Json.record("EmpNo", empNo, "Question", asked, "Answer", answer.get("Answer"), "DateTime", now()));
        Map<String, Object> reply = robotReply("text", answer.get("Question"), answer.get("Answer"), answer.get("Id"),
                robotRelated(store, answer));
        if ("1".equals(answer.get("Transfer"))) {
            reply.put("transfer", "1");
        }
        return Reply.rawJson(Json.obj("CustomServiceResult", reply));
    }

    /**
     * api/designate (emp_no, v; on the robot's server): the agent the robot hands the employee over to,
     * the first one online, under "result"; available "0" and the service's latest hint as the
     * prompt when no one is.
     */
    static Object robotDesignate(Request req, Store store) {
        List<Map<String, String>> online = store.kept("onlineService");
        Map<String, String> tip = latest(store, "serviceTip");
        return Json.obj("result", Json.obj("IsOK", "1", "available", online.isEmpty() ? "0" : "1",
                "servicename", online.isEmpty() ? "" : online.get(0).get("Name"),
                "prompt", tip == null ? "暂无客服在线" : StartCalls.nz(tip.get("Prompt"))));
    }

    /**
     * api/chat_robot/inout (status 0 online, 1 offline): noted under "result" (what reportInout
     * reads); when the employee comes online, also the greeting with the questions it offers
     * (what the chat reads).
     */
    static Object robotGreeting(Request req, Store store) {
        Map<String, Object> m = Json.obj("result", Json.obj("message", "", "data", "", "status", req.param("status"), "time", now()));
        Map<String, String> welcome = latest(store, "robotWelcome");
        if ("0".equals(req.param("status")) && welcome != null) {
            List<Object> guide = new ArrayList<>();
            for (Map<String, String> a : all(store, "robotAnswer", "Guide", "Y")) {
                guide.add(Json.obj("id", a.get("Id"), "question", a.get("Question"), "source", "db"));
            }
            m.put("CustomServiceResult", robotReply("list", welcome.get("Title"), welcome.get("Content"), "", guide));
        }
        return Reply.rawJson(m);
    }

    /** api/chat_robot/history (emp_no): what the employee asked before, newest first. */
    static Object robotHistory(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : all(store, "robotChat", "EmpNo", req.decoded("emp_no"))) {
            list.add(0, Json.obj("question", m.get("Question"), "answer", m.get("Answer"), "dateTime", m.get("DateTime")));
        }
        return Reply.rawJson(Json.obj("CustomServiceResult", Json.obj("IsOK", "1", "Msg", "", "list", list)));
    }

    /** Whether the message holds the question or one of its keywords (comma-separated). */
    static boolean asks(String msg, String question, String keywords) {
        boolean hit = msg.contains(question);
        for (String k : StartCalls.nz(keywords).split(",")) {
            hit |= !k.isEmpty() && msg.contains(k);
        }
        return hit;
    }

    /**
     * api/chat_robot/query (msg, emp_no): the answer whose question or a keyword the message holds;
     * else the recruiting guide's type it asks about.
     */
    static Object robotQuery(Request req, Store store) {
        String msg = req.param("msg");
        Map<String, String> found = null;
        for (Map<String, String> a : store.kept("robotAnswer")) {
            if (asks(msg, a.get("Question"), a.get("Keywords"))) {
                found = a;
                break;
            }
        }
        for (Map<String, String> t : all(store, "recruitGuide", "Level", "type")) {
            if (found == null && asks(msg, t.get("Text"), t.get("Keywords"))) {
                return recruitLevel(store, t, t.get("Id"), "", "");
            }
        }
        return robotAnswer(store, req.decoded("emp_no"), msg, found);
    }

    /**
     * The recruiting guide's rows under the one chosen, as a recruiting answer (isRecruit) of their
     * level with the ids chosen above them, as ChatTask reads it; none found when there are none.
     */
    static Object recruitLevel(Store store, Map<String, String> chosen, String typeId, String subtypeId, String thirdTypeId) {
        List<Map<String, String>> next = chosen == null ? new ArrayList<>() : all(store, "recruitGuide", "Parent", chosen.get("Id"));
        if (next.isEmpty()) {
            return robotAnswer(store, "", "", null);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : next) {
            rows.add(Json.obj("id", m.get("Id"), "content", m.get("Text")));
        }
        return Reply.rawJson(Json.obj("CustomServiceResult", Json.obj("IsOK", "1", "Msg", "", "code", "", "transfer", "0",
                "obj", Json.obj("messageType", "list", "isRecruit", true, "level", next.get(0).get("Level"),
                        "content", StartCalls.nz(chosen.get("Intro")), "questionTitle", chosen.get("Text"), "type_id", typeId,
                        "subtype_id", subtypeId, "thirdtypeid", thirdTypeId),
                "list", rows)));
    }

    /** api/recruit/test (typeid, subtypeid, thirdtypeid - empty before a third type is chosen): the next level of the guide. */
    static Object recruitTest(Request req, Store store) {
        String chosen = req.param("thirdtypeid").isEmpty() ? req.param("subtypeid") : req.param("thirdtypeid");
        return recruitLevel(store, find(store, "recruitGuide", "Id", chosen), req.param("typeid"), req.param("subtypeid"),
                req.param("thirdtypeid"));
    }

    /** api/chat_robot/details (id, emp_no): the answer of a question the employee chose. */
    static Object robotDetails(Request req, Store store) {
        Map<String, String> a = find(store, "robotAnswer", "Id", req.param("id"));
        return robotAnswer(store, req.decoded("emp_no"), a == null ? "" : a.get("Question"), a);
    }

    /** api/chat_robot/typeahead (q): the questions that hold what the employee is typing. */
    static Object robotTypeahead(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.kept("robotAnswer")) {
            if (!req.param("q").isEmpty() && a.get("Question").contains(req.param("q"))) {
                list.add(Json.obj("hit_question", a.get("Question"), "solution_id", a.get("Id")));
            }
        }
        return Reply.rawJson(Json.obj("result", Json.obj("IsOK", list.isEmpty() ? "0" : "1", "Msg", "", "time", now(), "list", list)));
    }

    /** The "result" a submission to the robot's server is answered with (status 0: done). */
    static Object robotDone(String message) {
        return Reply.rawJson(Json.obj("result", Json.obj("message", message, "data", "", "status", "0", "time", now())));
    }

    /** api/chat_robot/faq: the common questions (status 0), as AtyCustomServiceQuestion lists them. */
    static Object robotFaq(Request req, Store store) {
        List<Object> top = new ArrayList<>();
        for (Map<String, String> a : all(store, "robotAnswer", "Top", "Y")) {
            top.add(Json.obj("question", a.get("Question"), "solutionId", a.get("Id")));
        }
        return Reply.rawJson(Json.obj("result", Json.obj("message", "", "data", "", "status", "0", "time", now(), "topAsk", top)));
    }

    /** api/chat_robot/evaluation (sub, level, content, emp_no): what the employee thought of the robot. */
    static Object robotEvaluation(Request req, Store store) {
        store.keep("robotEvaluation", Json.record("EmpNo", req.decoded("emp_no"), "Level", req.param("level"),
                "Reasons", req.param("sub"), "Content", req.param("content")));
        return robotDone("感谢您的反馈");
    }

    /** api/chat_robot/questionhk (aId, reasonType, content, status, emp_no): what the employee said of an answer. */
    static Object robotFeedback(Request req, Store store) {
        store.keep("robotFeedback", Json.record("EmpNo", req.decoded("emp_no"), "AnswerId", req.param("aId"),
                "Status", req.param("status"), "ReasonType", req.param("reasonType"), "Content", req.param("content")));
        return robotDone("感谢您的反馈");
    }

    /** api/chat_robot/leavemsg (messagetype, content, imgUrls, emp_no): a message left for the service. */
    static Object robotMessage(Request req, Store store) {
        store.keep("robotMessage", Json.record("EmpNo", req.decoded("emp_no"), "MessageType", req.param("messagetype"),
                "Content", req.param("content"), "ImgUrls", req.param("imgUrls")));
        return robotDone("留言成功");
    }

    // ---- penalties --------------------------------------------------------------------------

    /** The penalties an account collects, paid (Type 2, with a "violationPaid" record) or not (Type 1). */
    static List<Map<String, String>> violationsOf(Request req, Store store) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : all(store, "violation", "AccountNo", req.param("Accountno"))) {
            if ((find(store, "violationPaid", "CaseId", m.get("CaseId")) != null) == "2".equals(req.param("Type"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** 接警平台-getViolationDetbrief (Accountno, Type): the penalties in brief, with the screen's title. */
    static Object violations(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : violationsOf(req, store)) {
            list.add(Json.obj("caseid", m.get("CaseId"), "casetime", m.get("CaseTime"), "name", m.get("Name"),
                    "noun", m.get("Amount"), "eventkeystone", m.get("EventKeystone")));
        }
        Map<String, String> notice = latest(store, "violationNotice");
        return payOk("", "pagetittle", notice == null ? "" : notice.get("PageTitle"), "list", list);
    }

    /** 接警平台-getViolationDetalls (Accountno, Type, Caseid): a penalty in full, with how it was paid. */
    static Object violationDetails(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : violationsOf(req, store)) {
            if (m.get("CaseId").equals(req.param("Caseid"))) {
                Map<String, String> paid = find(store, "violationPaid", "CaseId", m.get("CaseId"));
                list.add(Json.obj("accountno", m.get("AccountNo"), "caseid", m.get("CaseId"), "name", m.get("Name"),
                        "companycode", m.get("CompanyCode"), "casetime", m.get("CaseTime"), "eventPlace", m.get("EventPlace"),
                        "eventkeystone", m.get("EventKeystone"), "surveyorname", m.get("SurveyorName"), "noun", m.get("Amount"),
                        "createdt", m.get("CreateDt"), "imgurl", StartCalls.nz(m.get("ImgUrl")),
                        "payno", paid == null ? "" : paid.get("PayNo"), "paytype", paid == null ? "" : paid.get("PayType"),
                        "paytime", paid == null ? "" : paid.get("PayTime")));
            }
        }
        Map<String, String> notice = latest(store, "violationNotice");
        return payOk(list.isEmpty() ? "案件不存在" : "", "notice", notice == null ? "" : notice.get("Notice"), "list", list);
    }

    /** Penalty-GetUnfinishOrderList (EmpNo): the account's penalties handed to the pay service and not paid. */
    static Object violationsUnfinished(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : all(store, "violation", "AccountNo", req.param("EmpNo"))) {
            Map<String, String> order = find(store, "payOrder", "OrderId", m.get("CaseId"));
            if (order != null && find(store, "violationPaid", "CaseId", m.get("CaseId")) == null) {
                list.add(Json.obj("orderId", m.get("CaseId"), "orderInfo", m.get("EventKeystone"), "unfinishReason", "未支付",
                        "unfinishColor", "", "menuId", order.get("MenuId"), "eventkeystone", m.get("EventKeystone"),
                        "dallar", m.get("Amount")));
            }
        }
        return payOk("", "list", list);
    }

    // ---- badge payments ---------------------------------------------------------------------

    /** The step a badge payment has reached (its latest "brandStep"), or null. */
    static Map<String, String> brandStep(Store store, String no) {
        Map<String, String> step = null;
        for (Map<String, String> m : all(store, "brandStep", "BrandPaymentNo", no)) {
            step = m;
        }
        return step;
    }

    /** The employee's badge payments whose handling has ended (a Final step) or not. */
    static List<Map<String, String>> brandPayments(Store store, String empNo, boolean ended) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : all(store, "brandPayment", "EmpNo", empNo)) {
            Map<String, String> step = brandStep(store, m.get("BrandPaymentNo"));
            Map<String, String> status = step == null ? null : find(store, "brandStatus", "Status", step.get("Status"));
            if ((status != null && "Y".equals(status.get("Final"))) == ended) {
                out.add(m);
            }
        }
        return out;
    }

    /** 厂牌办理-getBrandPaymentD (EmpNo, BrandPaymentNo; "" for the one in hand): a badge payment with its steps. */
    static Object brandOngoing(Request req, Store store) {
        Map<String, String> m = null;
        for (Map<String, String> p : req.param("BrandPaymentNo").isEmpty()
                ? brandPayments(store, req.param("EmpNo"), false) : all(store, "brandPayment", "BrandPaymentNo", req.param("BrandPaymentNo"))) {
            m = p;
        }
        if (m == null) {
            return payOk("", "list", new ArrayList<>(), "list2", new ArrayList<>());
        }
        Map<String, String> current = brandStep(store, m.get("BrandPaymentNo"));
        String currentStatus = current == null ? "" : current.get("Status");
        List<Object> steps = new ArrayList<>();
        String statusName = "";
        for (Map<String, String> st : store.kept("brandStatus")) {
            Map<String, String> reached = null;
            for (Map<String, String> b : all(store, "brandStep", "BrandPaymentNo", m.get("BrandPaymentNo"))) {
                if (b.get("Status").equals(st.get("Status"))) {
                    reached = b;
                }
            }
            boolean offers = st.get("Status").equals(currentStatus) && !StartCalls.nz(st.get("BtnName")).isEmpty();
            if (st.get("Status").equals(currentStatus)) {
                statusName = st.get("StatusName");
            }
            steps.add(Json.obj("status", st.get("Status"), "statusname", st.get("StatusName"),
                    "statusInform", StartCalls.nz(st.get("StatusInform")), "createtime", reached != null ? reached.get("CreateTime") : "",
                    "btnlist", offers ? "1" : "0", "btnname", StartCalls.nz(st.get("BtnName")), "color", StartCalls.nz(st.get("Color"))));
        }
        return payOk("", "list", Json.list(Json.obj("brandpayno", m.get("BrandPaymentNo"), "createtime", m.get("CreateTime"),
                "empname", m.get("EmpName"), "empno", m.get("EmpNo"), "location", m.get("Location"), "paydate", m.get("PayDate"),
                "paytype", m.get("PayType"), "payimg", StartCalls.nz(m.get("PayImg")), "status", statusName,
                "statusid", currentStatus, "statusDes", "", "fontcolor", "", "othercolor", "")), "list2", steps);
    }

    /** 厂牌办理-getBrandPaymentlist (EmpNo): the badge payments whose handling has ended. */
    static Object brandFinished(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : brandPayments(store, req.param("EmpNo"), true)) {
            Map<String, String> status = find(store, "brandStatus", "Status", brandStep(store, m.get("BrandPaymentNo")).get("Status"));
            list.add(Json.obj("brandpayno", m.get("BrandPaymentNo"), "createtime", m.get("CreateTime"), "empname", m.get("EmpName"),
                    "empno", m.get("EmpNo"), "status", status.get("StatusName"), "statuscolor", "", "othercolor", ""));
        }
        return payOk("", "list", list);
    }

    /** 厂牌办理-updateStatus (EmpNo, BrandPaymentNo, Status): the badge payment moves on to that step. */
    static Object brandUpdate(Request req, Store store) {
        Map<String, String> status = find(store, "brandStatus", "Status", req.param("Status"));
        if (find(store, "brandPayment", "BrandPaymentNo", req.param("BrandPaymentNo")) == null || status == null) {
            return Json.obj("isOK", "0", "msg", "订单不存在");
        }
        store.keep("brandStep", Json.record("BrandPaymentNo", req.param("BrandPaymentNo"), "Status", req.param("Status"),
                "CreateTime", now()));
        return payOk(status.get("StatusName"));
    }

    // ---- the month calendar (calendar.aty.AtyCalendar) -----------------------------------------

    private static boolean ofEmployee(Map<String, String> rec, Store.Account a) {
        return a.userNo.equals(rec.get("EmpNo"));
    }

    /**
     * HR-GetCalendar (EmpNo, Month yyyyMM): every day of the month from the first, with its kept
     * marks (List), the month's totals (List2), the legend (List3) and the foot bar's forms
     * (List4, BottomShow "Y" when any is kept).
     */
    static Object calendarMonth(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        String month = req.param("Month");
        if (a == null || !month.matches("\\d{6}")) {
            return StartCalls.error("参数错误");
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)) - 1, 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        String[] marks = {"DateType", "IsOvertime", "IsException", "IsMemo", "IsBirthday", "IsSalaryDate"};
        List<Object> days = new ArrayList<>();
        for (int m = c.get(java.util.Calendar.MONTH); c.get(java.util.Calendar.MONTH) == m; c.add(java.util.Calendar.DATE, 1)) {
            int weekday = c.get(java.util.Calendar.DAY_OF_WEEK);
            Map<String, Object> day = Json.obj("WorkDate", f.format(c.getTime()), "DateType",
                    weekday == java.util.Calendar.SATURDAY || weekday == java.util.Calendar.SUNDAY ? "2" : "1",
                    "IsOvertime", "0", "IsException", "0", "IsMemo", "0", "IsBirthday", "0", "IsSalaryDate", "0");
            for (Map<String, String> d : store.kept("calendarDay")) {
                if (ofEmployee(d, a) && day.get("WorkDate").equals(d.get("WorkDate"))) {
                    for (String k : marks) {
                        if (d.get(k) != null) {
                            day.put(k, d.get(k));
                        }
                    }
                }
            }
            days.add(day);
        }
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : store.kept("calendarType")) {
            if (ofEmployee(t, a) && month.equals(t.get("Month"))) {
                types.add(Json.obj("TypeId", t.get("TypeId"), "TypeName", t.get("TypeName"),
                        "TypeValue", t.get("TypeValue"), "BgColor", t.get("BgColor")));
            }
        }
        List<Object> buttons = new ArrayList<>();
        for (Map<String, String> b : store.kept("calendarButton")) {
            buttons.add(Json.obj("BtnType", b.get("BtnType"), "BtnName", b.get("BtnName"),
                    "IconImg", StartCalls.nz(b.get("IconImg")), "VerficationMode", b.get("VerficationMode")));
        }
        return StartCalls.ok("List", days, "List2", types, "List3", store.kept("calendarIcon"),
                "List4", buttons, "BottomShow", buttons.isEmpty() ? "N" : "Y");
    }

    /**
     * HR-GetCalendarDetail (EmpNo, WorkDate yyyyMMdd): the day's kept lines grouped by TypeId,
     * then its out-for-work forms and its overtime applied for; IsOK "2" for a day with none.
     */
    static Object calendarDay(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        String date = req.param("WorkDate");
        if (a == null || !date.matches("\\d{8}")) {
            return StartCalls.error("参数错误");
        }
        String day = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> d : store.kept("calendarDetail")) {
            if (ofEmployee(d, a) && day.equals(d.get("WorkDate"))) {
                if (!groups.containsKey(d.get("TypeId"))) {
                    groups.put(d.get("TypeId"), Json.obj("TypeId", d.get("TypeId"), "TypeName", d.get("TypeName"),
                            "ColorValue", d.get("ColorValue"), "List", new ArrayList<>()));
                }
                calendarLines(groups.get(d.get("TypeId"))).add(Json.obj("Title", d.get("Title"), "Value", d.get("Value"),
                        "Status", StartCalls.nz(d.get("Status")), "IsBold", "0", "FontColor", "#333333",
                        "IconUrl", "", "FormCode", StartCalls.nz(d.get("FormCode"))));
            }
        }
        for (Map<String, String> o : store.kept("outForWork")) {
            String[] start = StartCalls.nz(o.get("StartTime")).split("[- ]");
            if (ofEmployee(o, a) && start.length > 2 && day.equals(String.format("%s/%02d/%02d", start[0],
                    Integer.parseInt(start[1]), Integer.parseInt(start[2])))) {
                if (!groups.containsKey("out")) {
                    groups.put("out", Json.obj("TypeId", "out", "TypeName", "公出", "ColorValue", "#FB8C00",
                            "List", new ArrayList<>()));
                }
                calendarLines(groups.get("out")).add(Json.obj("Title", "公出时间", "Value",
                        o.get("StartTime") + " - " + o.get("EndTime"), "Status", "签核中", "IsBold", "1",
                        "FontColor", "#333333", "IconUrl", "", "FormCode", ""));
                calendarLines(groups.get("out")).add(Json.obj("Title", "公出说明", "Value", o.get("Reason"),
                        "Status", "", "IsBold", "0", "FontColor", "#333333", "IconUrl", "", "FormCode", ""));
            }
        }
        for (Map<String, String> o : store.kept("overtimeApply")) {
            if (ofEmployee(o, a) && day.equals(StartCalls.nz(o.get("Date")).replace("-", "/"))) {
                if (!groups.containsKey("overtime")) {
                    groups.put("overtime", Json.obj("TypeId", "overtime", "TypeName", "加班申请", "ColorValue", "#FB8C00",
                            "List", new ArrayList<>()));
                }
                calendarLines(groups.get("overtime")).add(Json.obj("Title", "加班时数", "Value", o.get("Hours") + "h",
                        "Status", "签核中", "IsBold", "1", "FontColor", "#333333", "IconUrl", "", "FormCode", ""));
                calendarLines(groups.get("overtime")).add(Json.obj("Title", "加班事由", "Value", o.get("Content"),
                        "Status", "", "IsBold", "0", "FontColor", "#333333", "IconUrl", "", "FormCode", ""));
            }
        }
        for (Map<String, String> o : latestById(store, "leaveForm", "FormCode")) {
            if (a.userNo.equals(o.get("UserNo")) && day.equals(StartCalls.nz(o.get("StartDate")).replace("-", "/"))) {
                if (!groups.containsKey("leave")) {
                    groups.put("leave", Json.obj("TypeId", "leave", "TypeName", "请假", "ColorValue", "#1E88E5",
                            "List", new ArrayList<>()));
                }
                calendarLines(groups.get("leave")).add(Json.obj("Title", "请假时间", "Value", o.get("StartDate") + " "
                        + o.get("StartTime") + " - " + o.get("EndDate") + " " + o.get("EndTime"), "Status", o.get("Status"),
                        "IsBold", "1", "FontColor", "#333333", "IconUrl", "", "FormCode", o.get("FormCode")));
                calendarLines(groups.get("leave")).add(Json.obj("Title", "请假原因", "Value", o.get("Reason"),
                        "Status", "", "IsBold", "0", "FontColor", "#333333", "IconUrl", "", "FormCode", ""));
            }
        }
        if (groups.isEmpty()) {
            return Json.obj("IsOK", "2", "Msg", "当日暂无记录");
        }
        return StartCalls.ok("List", new ArrayList<>(groups.values()));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> calendarLines(Map<String, Object> group) {
        return (List<Object>) group.get("List");
    }

    /**
     * HR-GetTotalByType (EmpNo, Month yyyyMM, TypeId): the month's total of that type as the head
     * (List, one column) and its kept lines (List2).
     */
    static Object calendarTotal(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        String month = req.param("Month");
        String type = req.param("TypeId");
        List<Object> heads = new ArrayList<>();
        for (Map<String, String> t : store.kept("calendarType")) {
            if (a != null && ofEmployee(t, a) && month.equals(t.get("Month")) && type.equals(t.get("TypeId"))) {
                heads.add(Json.obj("Title", t.get("TypeName"), "TitleValue", t.get("TypeValue"), "TitleValueColor",
                        t.get("BgColor"), "Info", "", "InfoIcon", "", "InfoUrl", "", "UnionId", "", "List", new ArrayList<>()));
            }
        }
        if (heads.isEmpty()) {
            return StartCalls.error("查无此类统计");
        }
        List<Object> lines = new ArrayList<>();
        for (Map<String, String> t : store.kept("calendarTotal")) {
            if (ofEmployee(t, a) && month.equals(t.get("Month")) && type.equals(t.get("TypeId"))) {
                lines.add(Json.obj("Title", t.get("Title"), "Value", t.get("Value"), "Status", StartCalls.nz(t.get("Status")),
                        "IsBold", "0", "FontColor", "#333333", "IconUrl", "", "FormCode", StartCalls.nz(t.get("FormCode"))));
            }
        }
        return StartCalls.ok("HoriNum", "1", "Tips", "", "List", heads, "List2", lines);
    }

    /** HR-GetJobList (AccountId, EmpNo, Month): the employee's kept to-dos. */
    static Object calendarJobs(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> jobs = new ArrayList<>();
        for (Map<String, String> j : store.kept("calendarJob")) {
            if (ofEmployee(j, a)) {
                jobs.add(Json.obj("JobName", j.get("JobName"), "LinkTo", StartCalls.nz(j.get("LinkTo"))));
            }
        }
        return StartCalls.ok("List", jobs);
    }

    // ---- the calendar's leave forms: the agent check, the form of user type 30568 ------------

    /**
     * ApiEndpoints.proxyInfoUrl (EmpNO, IdCode): the colleague of that number, at the top level;
     * IsOK "0" when no account has it.
     */
    static Object proxyInfo(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "EmpNO", 0));
        return a == null ? Json.obj("IsOK", "0", "Msg", "查无此工号，请重新输入", "EmpNO", "", "EmpName", "")
                : Json.obj("IsOK", "1", "Msg", "", "EmpNO", a.userNo, "EmpName", StartCalls.nz(a.name));
    }

    /**
     * PzUrlConfig.vacateDateUrl (UserId, BigTypeCode, SmallTypeCode, StartTime and EndTime
     * "yyyy-MM-dd HH:mm:ss", Imei): the shift of the first day as AtySToZCalls reads it
     * (AtySToZCalls.leaveShift) and the hours between the two times (AtySToZCalls.leaveHours) as
     * LeaveHours, "" while a time is not chosen, under "GetLeaveBaseInfoResult".
     */
    static Object leaveDays(Request req, Store store) throws Exception {
        String user = req.param("UserId");
        String[] from = UrlPaths.value(req, "StartTime", 3).split(" ");
        String[] to = UrlPaths.value(req, "EndTime", 4).split(" ");
        Map<String, Object> days = answerOf(AtySToZCalls.leaveShift(req, store, user, from[0]),
                "GetLeaveBaseInfoResult");
        days.put("LeaveHours", "");
        String time = "\\d{1,2}:\\d{2}(:\\d{2})?";
        if ("1".equals(days.get("IsOK")) && from.length == 2 && to.length == 2 && from[1].matches(time) && to[1].matches(time)) {
            Map<String, Object> hours = answerOf(AtySToZCalls.leaveHours(asCall(req, "GetText", from[0], "GetText2", from[1],
                    "GetText3", to[0], "GetText4", to[1]), store), "GetApplyLeaveHoursResult");
            days.put("1".equals(hours.get("IsOK")) ? "LeaveHours" : "Msg", hours.get("Msg"));
            days.put("IsOK", hours.get("IsOK"));
        }
        return AtyAToFCalls.wrap("GetLeaveBaseInfoResult", days);
    }

    /**
     * submitLeaveUrl: the leave form (UrlConfig.submitLeaveUrl) as AtySToZCalls.submitLeave
     * keeps it; when it names NeedProxy, LeaveApplyPopup's (PzUrlConfig.submitLeaveUrl: UserId,
     * BigTypeCode, SmallTypeCode, StartDate, StartTime, EndDate, EndTime, NeedProxy, Reason, ...),
     * kept the same way with no deputy yet, its answer's Msg the form's code (what the app hands to
     * insertDeputyUrl).
     */
    static Object submitLeave(Request req, Store store) throws Exception {
        if (!req.has("NeedProxy")) {
            return AtySToZCalls.submitLeave(req, store);
        }
        Map<String, Object> result = answerOf(AtySToZCalls.submitLeave(asCall(req, "USERID", req.param("UserId"),
                "BigType", req.param("BigTypeCode"), "SmlType", req.param("SmallTypeCode"), "GetText", req.param("StartDate"),
                "GetText2", req.param("StartTime"), "GetText3", req.param("EndDate"), "GetText4", req.param("EndTime"),
                "N", req.param("NeedProxy"), "ProxyNo", "", "GetText5", req.param("Reason"), "ProxyContent", ""), store),
                "SubmitLeaveFormResult");
        if ("1".equals(result.get("IsOK"))) {
            List<Map<String, String>> forms = all(store, "leaveForm", "UserNo", store.account(req.decoded("UserId")).userNo);
            result.put("Msg", forms.get(forms.size() - 1).get("FormCode"));
        }
        return AtyAToFCalls.wrap("SubmitLeaveFormResult", result);
    }

    /**
     * PzUrlConfig.insertDeputyUrl (UserId, LeaveNo - the form's code, ProxyNo, ProxyContent, Imei):
     * the deputy of the user's form, kept as a later record of it (Proxy Y, ProxyNo, ProxyContent),
     * under "InsertLeaveDeputyResult"; IsOK "0" when there is no such form or no account has the number.
     */
    static Object leaveDeputy(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        Map<String, String> form = null;
        for (Map<String, String> f : latestById(store, "leaveForm", "FormCode")) {
            if (a != null && a.userNo.equals(f.get("UserNo")) && f.get("FormCode").equals(UrlPaths.value(req, "LeaveNo", 1))) {
                form = f;
            }
        }
        String proxy = UrlPaths.value(req, "ProxyNo", 2);
        String msg = form == null ? "请假单不存在" : store.account(proxy) == null ? "代理人工号有误" : "";
        if (msg.isEmpty()) {
            Map<String, String> next = new LinkedHashMap<>(form);
            next.putAll(Json.record("Proxy", "Y", "ProxyNo", proxy, "ProxyContent", UrlPaths.value(req, "ProxyContent", 3)));
            store.keep("leaveForm", next);
        }
        return AtyAToFCalls.wrap("InsertLeaveDeputyResult", Json.obj("IsOK", msg.isEmpty() ? "1" : "0", "Msg", msg,
                "NextAction", ""));
    }
}
