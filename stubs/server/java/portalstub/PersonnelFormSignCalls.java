package portalstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: more calls of the personnel services, the form signing of the personnel services (pz.aty). Like
 * {@link PersonnelCalls}, the pz screens fetch pz.api.ServiceUrls addresses (BASE_URL + a .svc path +
 * "s1..s3, Parms, s4.."), s4 onwards being the values the screen formats in.
 * <p>
 * Kept kinds read here: "pzSignType" (UserNo, BATCH_ID, PAGE_ID, PAGE_NAME, TOTALS) - the kinds of
 * forms waiting for the employee's signature, with how many of each; "pzWaitForm" (UserNo, TypeName,
 * FormID, FormName, WaitNum) - the forms waiting for the employee's signature, grouped by TypeName;
 * "pzLiaison" (UserNo, FormID, formcode, title, then any further fields) - the liaison forms of one
 * kind (FormID) waiting for the employee, each further field being one line of its brief;
 * "pzShift" (EmpNo, WorkDate yyyy/MM/dd, HwtCode, HwtDetail, Start and End HH:mm) - the shift an
 * employee works on a day. Kept here: "pzOutForWork" (EmpNo, FormId, WorkDate, WorktimeCode,
 * StartTime, EndTime, OtherDesc) - the out-for-work forms sent, each also kept as a "pzForm" (see
 * {@link PersonnelCalls}) so that the form tracking lists it; "pzSafeForm" (UserNo, FormName) - the
 * safety forms (goods release, door access) an employee has under way; "pzGateForm" (Approver,
 * FormID, Date yyyy/MM/dd, EmpNo, EmpName, EmpDept, CtrlType, CtrlArea, ProjName) - the door access
 * forms waiting for an approver. Kept here: "pzGateSign" (Approver, FormID, IsAgree "1"/"0",
 * Opinion, and from its detail DeletedPersons, DeletedDoors) - the door access forms signed; a
 * signed form no longer waits; "pzGateForm" may also carry Reason, and "pzGatePerson" (FormID, ID,
 * Name, IDCardNO, Company) and "pzGateDoor" (FormID, ID, Name, DateRange) are the people and doors
 * a door access form asks for; "pzSubsidy" (EmpNo, Month yyyyMM, SendTime) - the months of the
 * mainland-Hong Kong subsidy paid to an employee, and "pzSubsidyItem" (EmpNo, Month, Title, value,
 * strUnit) - that month's figures. Kept here: "pzSubsidyConfirm" (EmpNo, Month, Time) - the months
 * an employee confirmed receiving; "pzGoodsForm" (Approver, FormID, Date yyyy/MM/dd, EmpNo, EmpName,
 * EmpDept, IOArea, InfoOrigin, OutGate, InGate, Reason, Type) and "pzGoodsItem" (FormID, Name,
 * Count, Unit, Type) - the goods release forms waiting for an approver and their goods. Kept here:
 * "pzGoodsSign" (Approver, FormID, Action "1"/"0", Memo) - the goods release forms signed;
 * "pzGuard" (UserNo, Area, BU, Gate, Floor, EffectDate, GateStatus 有效/禁用) - an employee's door
 * access rights; "pzSignForm" (FormID, BatchID, Reminder, Title, Content, Column, Title1..) and
 * "pzSignRow" (FormID, RowID, KeyID, Value1.., then any further fields: the row's details) - a
 * form's table of rows to sign (a form's further "pzSignForm" records, with a Table field, are
 * further tables, holding the rows with the same Table). Kept here:
 * "pzSignDone" (FormID, RowID, KeyID, OptType, Comment) - the rows signed; "pzException" (EmpNo,
 * WorkDate, PushCardTime, PushCardType, UnusualReason, OtherDesc) - the attendance exception forms
 * sent (pz.aty.AtyOutForWorkConfirm); "pzLiaisonDetail" (formcode, ApproveRoute, Content - its page,
 * "{base}" standing for the base URL, ActionId, ActionName, ActionCode - one action button,
 * AttachName, AttachSize like "3KB", AttachData - one attachment, Base64) - what a liaison form's
 * detail (pz.aty.AtyLiaisonDetail) shows besides its brief lines. Kept here: "pzLiaisonApprover"
 * (FormCode, ApproveRoute, EmpNo, Name, Email, Order, By) - the approvers added to a liaison form
 * (pz.aty.AtyAddCharge), shown in its sign track; "pzLiaisonSign" (UserNo, FormID, formcode, Remark,
 * ActionCode, Action) - the actions taken on liaison forms, which then wait no more;
 * "voiceAssistant" (EmpNo, Title, WarningInfo, FinishInfo, ErrorInfo, Prompts - the hints, ";"
 * between them) - the voice assistant an employee may
 * use (aty.AtySpeak), none meaning no permission; "salaryAd" (ADImg, ADUrl, Name) - the banner the
 * salary slip (salary.SalaryDetailsNew2) shows, "{base}" standing for the base URL.
 */
final class PersonnelFormSignCalls {

    private PersonnelFormSignCalls() {
    }

    static void register(Routes r) {
        r.path("workflow/workflow/WorkFlow.svc/GWSTT", PersonnelFormSignCalls::waitSignTypes);
        r.path("workflow/workflow/WorkFlow.svc/GWLL", PersonnelFormSignCalls::waitLiaisons);
        r.path("workflow/workflow/WorkFlow.svc/GWLD", PersonnelFormSignCalls::liaisonDetail);
        r.path("workflow/workflow/WorkFlow.svc/AAM", PersonnelFormSignCalls::addLiaisonApprover);
        r.path("workflow/workflow/WorkFlow.svc/GEBI", PersonnelFormSignCalls::approverSearch);
        r.path("workflow/workflow/WorkFlow.svc/OLF", PersonnelFormSignCalls::liaisonAction);
        r.path("pzLiaisonAttach", PersonnelFormSignCalls::liaisonAttachment);
        r.path("workflow/workflow/WorkFlow.svc/GWSTD", PersonnelFormSignCalls::waitSignForms);
        r.func("WorkFlow-GetFrmPublicOutAttendInfo", PersonnelFormSignCalls::outForWorkShift);
        r.path("workCodeUrl", PersonnelFormSignCalls::workCode);
        r.func("WorkFlow-GetFrmExceptionAttendInfo", PersonnelFormSignCalls::outForWorkShift);
        r.path("abnormalWorkTypeUrl", PersonnelFormSignCalls::workCode);
        r.func("WorkFlow-GetFrmExceptionBaseInfo", PersonnelFormSignCalls::exceptionChoices);
        r.func("WorkFlow-CheckFrmExceptionInfo", PersonnelFormSignCalls::exceptionCheck);
        r.func("WorkFlow-CreateFrmExceptionForm", PersonnelFormSignCalls::exceptionSubmit);
        r.func("WorkFlow-CreateFrmPublicOutForm", PersonnelFormSignCalls::outForWorkSubmit);
        r.path("goodsGateListUrl", PersonnelFormSignCalls::safeForms);
        r.path("gateListUrl", PersonnelFormSignCalls::gateForms);
        r.path("gateSubmitUrl", PersonnelFormSignCalls::gateSign);
        r.path("gateDetailUrl", PersonnelFormSignCalls::gateDetail);
        r.path("submitGateUrl", PersonnelFormSignCalls::gateDetailSign);
        r.path("workflow/InformationQuery/InforQuery.svc/gsl", PersonnelFormSignCalls::subsidyMonths);
        r.path("APPFrame/APPAccountCOM.svc/CPCOM", PersonnelFormSignCalls::checkPassword);
        r.path("workflow/InformationQuery/InforQuery.svc/csl", PersonnelFormSignCalls::confirmSubsidy);
        r.path("workflow/InformationQuery/InforQuery.svc/gasl", PersonnelFormSignCalls::subsidyFigures);
        r.path("trafficListUrl", PersonnelFormSignCalls::goodsForms);
        r.path("trafficSubmitUrl", PersonnelFormSignCalls::goodsSign);
        r.path("workflow/workflow/WorkFlow.svc/GGIT", PersonnelFormSignCalls::guardTotals);
        r.path("workflow/workflow/WorkFlow.svc/GGID", PersonnelFormSignCalls::guardDetails);
        r.path("workflow/workflow/WorkFlow.svc/GEGE", (req, store) -> AtyAToFCalls.guardExceptions(store,
                req.decoded("s4"), req.decoded("s5"), req.decoded("s6")));
        r.path("workflow/workflow/WorkFlow.svc/GWSL", PersonnelFormSignCalls::signRows);
        r.path("workflow/workflow/WorkFlow.svc/OFS", PersonnelFormSignCalls::signSubmit);
        r.path("workflow/workflow/WorkFlow.svc/GWSD", PersonnelFormSignCalls::signRowDetails);
        r.func("AppVoiceAssistantManage-GetVoiceLimit", PersonnelFormSignCalls::voiceLimit);
        r.path("ix", PersonnelFormSignCalls::salaryAd);
    }

    /**
     * AppVoiceAssistantManage-GetVoiceLimit (EmpNo): whether the employee may use the voice assistant
     * (FrgHome's speak icon) and what it says (bean.SpeakBean), from the "voiceAssistant" kept.
     */
    static Object voiceLimit(Request req, Store store) {
        Map<String, String> v = null;
        for (Map<String, String> r : store.kept("voiceAssistant")) {
            if (r.get("EmpNo").equals(req.decoded("EmpNo"))) {
                v = r;
            }
        }
        if (v == null) {
            return StartCalls.ok("HasPermission", "0");
        }
        List<Object> prompts = new ArrayList<>();
        for (String p : StartCalls.nz(v.get("Prompts")).split(";")) {
            if (!p.isEmpty()) {
                prompts.add(Json.obj("PromptMessage", p));
            }
        }
        return StartCalls.ok("HasPermission", "1", "Title", v.get("Title"), "WarningInfo", v.get("WarningInfo"),
                "FinishInfo", v.get("FinishInfo"), "ErrorInfo", v.get("ErrorInfo"), "List", prompts);
    }

    /**
     * UrlConfig.ix (device, app version, uid, ""): the salary slip's banner under "GetMoreList3Result"
     * (ResultParser.parseMoreList3), from the "salaryAd" kept; without one, no banner (ADImg "").
     */
    static Object salaryAd(Request req, Store store) {
        List<Map<String, String>> ads = store.kept("salaryAd");
        Map<String, String> ad = ads.isEmpty() ? Json.record() : ads.get(ads.size() - 1);
        return AtyAToFCalls.wrap("GetMoreList3Result", Json.obj("IsOK", "1", "Msg", "", "IconName", "",
                "IsShow", "N", "Name", StartCalls.nz(ad.get("Name")), "LinkType", "", "AndroidClassName", "",
                "LinkUrl", "", "ShowType", "", "MenuId", "",
                "ADImg", ad.get("ADImg") == null ? "" : store.link(ad.get("ADImg")),
                "ADUrl", ad.get("ADUrl") == null ? "" : store.link(ad.get("ADUrl")), "Menu", new ArrayList<>()));
    }

    /**
     * GWSTT (s4 account, s5 password): the login password checked for the form signing, then what
     * waits for the employee's signature. CheckPwdLoginActivity (FLAG AtyMOFormSign) reads the
     * kinds under GetWaitSignTypeTotalResult; AtyPZMOFormSign reads the same call's forms, grouped,
     * under GetWaitSignTotalDResult. IsOK "0" with the message when the password is wrong.
     */
    static Object waitSignTypes(Request req, Store store) {
        String user = req.decoded("s4");
        Store.Account a = store.account(user);
        if (a == null || !a.password.equals(req.decoded("s5"))) {
            return Reply.rawJson(Json.obj(
                    "GetWaitSignTypeTotalResult", Json.obj("IsOK", "0", "Msg", "密码错误", "ToatlType", new ArrayList<>()),
                    "GetWaitSignTotalDResult", Json.obj("IsOK", "0", "Msg", "密码错误", "listDetail", new ArrayList<>())));
        }
        List<Object> kinds = new ArrayList<>();
        for (Map<String, String> r : store.kept("pzSignType")) {
            if (user.equals(r.get("UserNo")) || a.userNo.equals(r.get("UserNo"))) {
                kinds.add(Json.obj("BATCH_ID", r.get("BATCH_ID"), "PAGE_ID", r.get("PAGE_ID"),
                        "PAGE_NAME", r.get("PAGE_NAME"), "TOTALS", r.get("TOTALS")));
            }
        }
        List<Object> details = waitFormsByType(store, user, a.userNo);
        return Reply.rawJson(Json.obj(
                "GetWaitSignTypeTotalResult", Json.obj("IsOK", "1", "Msg", "", "ToatlType", kinds),
                "GetWaitSignTotalDResult", Json.obj("IsOK", details.isEmpty() ? "2" : "1",
                        "Msg", details.isEmpty() ? "暂无待签核表单" : "", "listDetail", details)));
    }

    /**
     * GWLL (s4 user, s5 form kind): the liaison forms of that kind waiting for the employee
     * (AtyLiaison), those the employee acted on (OLF) left out, each with its code, title and brief
     * lines. IsOK "0" with a message when none.
     */
    static Object waitLiaisons(Request req, Store store) {
        String user = req.decoded("s4");
        Store.Account a = store.account(user);
        String formId = req.decoded("s5");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("pzLiaison")) {
            boolean done = false;
            for (Map<String, String> d : store.kept("pzLiaisonSign")) {
                done |= a != null && a.userNo.equals(d.get("UserNo")) && r.get("formcode").equals(d.get("formcode"));
            }
            if (a != null && (a.userNo.equals(r.get("UserNo")) || user.equals(r.get("UserNo")))
                    && formId.equals(r.get("FormID")) && !done) {
                List<Object> brief = new ArrayList<>();
                for (Map.Entry<String, String> e : r.entrySet()) {
                    if (!java.util.Arrays.asList("UserNo", "FormID", "formcode", "title").contains(e.getKey())) {
                        brief.add(Json.obj("Title", e.getKey(), "Value", e.getValue()));
                    }
                }
                rows.add(Json.obj("formcode", r.get("formcode"), "title", r.get("title"), "briefList", brief));
            }
        }
        return Reply.rawJson(Json.obj("GetWaitLiaisonListResult", Json.obj("IsOK", rows.isEmpty() ? "0" : "1",
                "Msg", rows.isEmpty() ? "暂无待签核联络单" : "", "LiaisonList", rows)));
    }

    /**
     * GWLD (s4 user, s5 form kind, s6 form code, s8 device): a liaison form's detail: its page,
     * action buttons, attachment, brief lines (BaseInfo) and the approvers added (SignRecord).
     */
    static Object liaisonDetail(Request req, Store store) {
        String formId = req.decoded("s5");
        String code = req.decoded("s6");
        Map<String, String> form = null;
        for (Map<String, String> r : store.kept("pzLiaison")) {
            if (formId.equals(r.get("FormID")) && code.equals(r.get("formcode"))) {
                form = r;
            }
        }
        if (store.account(req.decoded("s4")) == null || form == null) {
            return Reply.rawJson(Json.obj("GetWaitLiaisonDetailResult", Json.obj("IsOK", "0", "Msg", "联络单不存在")));
        }
        Map<String, String> d = new LinkedHashMap<>();
        for (Map<String, String> r : store.kept("pzLiaisonDetail")) {
            if (code.equals(r.get("formcode"))) {
                d = r;
            }
        }
        List<Object> buttons = new ArrayList<>();
        if (d.get("ActionId") != null) {
            buttons.add(Json.obj("btn_id", d.get("ActionId"), "btn_name", d.get("ActionName"),
                    "btn_code", StartCalls.nz(d.get("ActionCode"))));
        }
        List<Object> attachments = new ArrayList<>();
        if (d.get("AttachName") != null) {
            attachments.add(Json.obj("attachName", d.get("AttachName"), "attachSize", d.get("AttachSize"),
                    "attachURL", store.baseUrl() + "/pzLiaisonAttach?code=" + code));
        }
        List<Object> base = new ArrayList<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!java.util.Arrays.asList("UserNo", "FormID", "formcode", "title").contains(e.getKey())) {
                base.add(Json.obj("Key", e.getKey(), "Value", e.getValue()));
            }
        }
        List<Object> signs = new ArrayList<>();
        for (Map<String, String> a : store.kept("pzLiaisonApprover")) {
            if (code.equals(a.get("FormCode"))) {
                signs.add(Json.obj("Type", "加签", "Title", a.get("Name"), "Advice", "", "Date", "", "Status", "0"));
            }
        }
        return Reply.rawJson(Json.obj("GetWaitLiaisonDetailResult", Json.obj("IsOK", "1", "Msg", "",
                "ContentURL", store.link(d.get("Content")), "ApproveRoute", StartCalls.nz(d.get("ApproveRoute")),
                "ButtonList", buttons, "AttachList", attachments, "BaseInfo", base, "SignRecord", signs)));
    }

    /** pzLiaisonAttach (code): the attachment kept for that liaison form. */
    static Object liaisonAttachment(Request req, Store store) {
        for (Map<String, String> r : store.kept("pzLiaisonDetail")) {
            if (req.param("code").equals(r.get("formcode")) && r.get("AttachData") != null) {
                return new Reply(200, "application/octet-stream", java.util.Base64.getDecoder().decode(r.get("AttachData")));
            }
        }
        return Reply.notFound("pzLiaisonAttach");
    }

    /**
     * AAM (s4 approver's number, s5 name, s6 email, s7 route, s8 order, s9 form code, s10 user,
     * s12 device): adds an approver to a liaison form; IsOK "0" when the number is no employee's.
     */
    static Object addLiaisonApprover(Request req, Store store) {
        String empNo = req.decoded("s4");
        boolean ok = store.account(empNo) != null && store.account(req.decoded("s10")) != null;
        if (ok) {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("FormCode", req.decoded("s9"));
            a.put("ApproveRoute", req.decoded("s7"));
            a.put("EmpNo", empNo);
            a.put("Name", req.decoded("s5"));
            a.put("Email", req.decoded("s6"));
            a.put("Order", req.decoded("s8"));
            a.put("By", req.decoded("s10"));
            store.keep("pzLiaisonApprover", a);
        }
        return Reply.rawJson(Json.obj("AddApproveManagerResult", Json.obj("IsOK", ok ? "1" : "0",
                "Msg", ok ? "" : "工號不存在", "NextAction", "")));
    }

    /**
     * WorkFlow.svc/GEBI (s4 "0" by name, "1" by number, s5 the name or number, s8 user): the
     * employees AtyAddCharge may add as approvers, from the accounts kept, with the department and
     * email of their address-book entry ("contact", see {@link AtyMToRCalls}); IsOK "2" when none.
     */
    static Object approverSearch(Request req, Store store) {
        if (store.account(req.decoded("s8")) == null) {
            return Reply.rawJson(Json.obj("GetEmpBaseInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在")));
        }
        String term = req.decoded("s5");
        List<Object> found = new ArrayList<>();
        for (Store.Account a : store.accounts()) {
            if ("0".equals(req.decoded("s4")) ? a.name.contains(term) : term.equals(a.userNo) || term.equals(a.login)) {
                Map<String, String> c = Json.record();
                for (Map<String, String> k : store.kept("contact")) {
                    c = store.account(k.get("UserNo")) == a ? k : c;
                }
                found.add(Json.obj("EmpName", a.name, "EmpNo", a.userNo, "DeptName", StartCalls.nz(c.get("DeptName")),
                        "EmpMail", StartCalls.nz(c.get("GroupEmail"))));
            }
        }
        return Reply.rawJson(Json.obj("GetEmpBaseInfoResult", Json.obj("IsOK", found.isEmpty() ? "2" : "1",
                "Msg", found.isEmpty() ? "查无此人" : "", "EmpInfo", found)));
    }

    /**
     * OLF (s4 user, s5 form kind, s6 form code, s7 remark, s8 the button's code, s9 its id, s16
     * login password): the employee's action on a liaison form (AtyLiaisonDetail's buttons), kept
     * as "pzLiaisonSign"; the form then waits no more.
     */
    static Object liaisonAction(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s4"));
        if (a == null || !a.password.equals(req.decoded("s16"))) {
            return Reply.rawJson(Json.obj("OptLiaisonFormResult", Json.obj("IsOK", "0", "Msg", "密码错误", "NextAction", "")));
        }
        store.keep("pzLiaisonSign", Json.record("UserNo", a.userNo, "FormID", req.decoded("s5"),
                "formcode", req.decoded("s6"), "Remark", req.decoded("s7"), "ActionCode", req.decoded("s8"),
                "Action", req.decoded("s9")));
        return Reply.rawJson(Json.obj("OptLiaisonFormResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", "")));
    }

    /** The shift kept for the employee on that day, or null. */
    private static Map<String, String> shift(Store store, String empNo, String day) {
        Store.Account a = store.account(empNo);
        for (Map<String, String> r : store.kept("pzShift")) {
            if (a != null && a.userNo.equals(r.get("EmpNo")) && day.replace('-', '/').equals(r.get("WorkDate"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Func WorkFlow-GetFrmPublicOutAttendInfo and WorkFlow-GetFrmExceptionAttendInfo (EmpNo,
     * WorkDate): the shift of that day (pz.aty.AtyOutForWorkApply, AtyOutForWorkConfirm), IsOK "0"
     * when the employee works none.
     */
    static Object outForWorkShift(Request req, Store store) {
        Map<String, String> s = shift(store, req.decoded("EmpNo"), req.decoded("WorkDate"));
        if (s == null) {
            return StartCalls.error("该日无班别");
        }
        return StartCalls.ok("List", Json.list(Json.obj("EmpNo", s.get("EmpNo"), "HwtCode", s.get("HwtCode"),
                "HwtDetail", s.get("HwtDetail"))));
    }

    /**
     * workCodeUrl (UserId employee, DefaultDate yyyy/MM/dd) and abnormalWorkTypeUrl (EmpNo,
     * CalendarDate yyyy-MM-dd; ApiEndpoints' form of it, calendar.popup.AbnormalAttendancePopup's,
     * names it Date): the start and end of that day's shift (pz.aty.AtyOutForWorkApply and
     * AtyOutForWorkConfirm prefill their times from them).
     */
    static Object workCode(Request req, Store store) {
        Map<String, String> s = req.has("EmpNo")
                ? shift(store, req.decoded("EmpNo"), req.decoded(req.has("CalendarDate") ? "CalendarDate" : "Date"))
                : shift(store, req.decoded("UserId"), req.decoded("DefaultDate"));
        if (s == null) {
            return Reply.rawJson(Json.obj("GetWorkDateResult", Json.obj("IsOK", "0", "Msg", "该日无班别")));
        }
        return Reply.rawJson(Json.obj("GetWorkDateResult", Json.obj("IsOK", "1", "Msg", "",
                "HwtCode", s.get("HwtCode"), "StartTimeF", s.get("Start"), "EndTimeF", s.get("End"),
                "StartTimeS", s.get("Start"), "EndTimeS", s.get("End"), "StartTimeT", "", "DateType", "0",
                "RealDeptId", "", "DeptId", "", "WorkFac", "")));
    }

    /**
     * Func WorkFlow-CreateFrmPublicOutForm (EmpNo, WorkDate, WorktimeCode, StartTime, EndTime,
     * OtherDesc): an out-for-work form sent; it goes under way like the employee's other forms.
     */
    static Object outForWorkSubmit(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        String id = "GC-" + (store.kept("pzOutForWork").size() + 1);
        Map<String, String> f = new LinkedHashMap<>();
        f.put("EmpNo", a.userNo);
        f.put("FormId", id);
        for (String k : new String[] {"WorkDate", "WorktimeCode", "StartTime", "EndTime", "OtherDesc"}) {
            String v = req.decoded(k);
            f.put(k, v == null ? "" : v);
        }
        store.keep("pzOutForWork", f);
        Map<String, String> form = new LinkedHashMap<>();
        form.put("UserNo", a.userNo);
        form.put("FormId", id);
        form.put("FormName", "公出申请单");
        form.put("FormType", "PUBLICOUT");
        form.put("SubmitTime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
        store.keep("pzForm", form);
        return StartCalls.ok("Msg", "公出申请已提交");
    }

    /** The safety forms an employee can apply for (pz.aty.AtyGoodsGateList opens one screen for each name). */
    private static final String[] SAFE_FORMS = {"物品放行申請單", "門禁權限申請單"};

    /**
     * goodsGateListUrl (UserId): the safety forms (AtyGoodsGateList), each with how many of it the
     * employee has under way.
     */
    static Object safeForms(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserId"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetSafeMainListResult", Json.obj("IsOK", "2", "Msg", "账号不存在",
                    "FormList", new ArrayList<>())));
        }
        List<Object> forms = new ArrayList<>();
        for (String name : SAFE_FORMS) {
            int n = 0;
            for (Map<String, String> r : store.kept("pzSafeForm")) {
                if (a.userNo.equals(r.get("UserNo")) && name.equals(r.get("FormName"))) {
                    n++;
                }
            }
            forms.add(Json.obj("FormName", name, "Count", String.valueOf(n)));
        }
        return Reply.rawJson(Json.obj("GetSafeMainListResult", Json.obj("IsOK", "1", "Msg", "", "FormList", forms)));
    }

    /** The forms waiting for the signature of one of those users ("pzWaitForm"), grouped by kind. */
    private static List<Object> waitFormsByType(Store store, String... users) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> r : store.kept("pzWaitForm")) {
            if (java.util.Arrays.asList(users).contains(r.get("UserNo"))) {
                groups.computeIfAbsent(r.get("TypeName"), k -> new ArrayList<>()).add(Json.obj(
                        "FormID", r.get("FormID"), "FormName", r.get("FormName"), "WaitNum", r.get("WaitNum")));
            }
        }
        return grouped(groups, "TypeName", "TypeDetail");
    }

    /** Each group as {keyName: the group, listName: its rows}, in order. */
    private static List<Object> grouped(Map<String, List<Object>> groups, String keyName, String listName) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            list.add(Json.obj(keyName, g.getKey(), listName, g.getValue()));
        }
        return list;
    }

    /**
     * The forms of a kind that wait for the approver (Approver, FormID, Date, EmpNo, EmpName, EmpDept
     * and the form's own fields) and have no record under the signs' kind yet, each as row makes it
     * with the form's common fields, grouped by day as {"Date","FormList"}.
     */
    private static List<Object> waitingByDay(Store store, Store.Account approver, String kind, String signs,
            java.util.function.Function<Map<String, String>, Map<String, Object>> row) {
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, String> f : store.kept(kind)) {
            if (approver.userNo.equals(f.get("Approver")) && AtyGToLCalls.keptWhere(store, signs, "FormID", f.get("FormID")).isEmpty()) {
                Map<String, Object> form = Json.obj("FormID", f.get("FormID"),
                        "EmpNo", f.get("EmpNo"), "EmpName", f.get("EmpName"), "EmpDept", f.get("EmpDept"));
                form.putAll(row.apply(f));
                days.computeIfAbsent(f.get("Date"), k -> new ArrayList<>()).add(form);
            }
        }
        return grouped(days, "Date", "FormList");
    }

    /**
     * The approver's decision (UserId) on the forms whose ids the request's idsParam joins by
     * commas, kept under the signs' kind (Approver, FormID and each field from its request
     * parameter: field, parameter, ...), answered under root.
     */
    private static Object sign(Request req, Store store, String root, String signs, String idsParam, String... fieldsParams) {
        Store.Account a = store.account(req.decoded("UserId"));
        if (a == null) {
            return Reply.rawJson(Json.obj(root, Json.obj("IsOK", "2", "Msg", "账号不存在")));
        }
        for (String id : req.decoded(idsParam).split(",")) {
            Map<String, String> g = new LinkedHashMap<>();
            g.put("Approver", a.userNo);
            g.put("FormID", id);
            for (int i = 0; i + 1 < fieldsParams.length; i += 2) {
                g.put(fieldsParams[i], req.decoded(fieldsParams[i + 1]));
            }
            store.keep(signs, g);
        }
        return Reply.rawJson(Json.obj(root, Json.obj("IsOK", "1", "Msg", "签核成功")));
    }

    /**
     * gateListUrl (UserId the approver): the door access forms waiting for the approver (AtyGate),
     * grouped by day.
     */
    static Object gateForms(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserId"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetGateMainListResult", Json.obj("IsOK", "2", "Msg", "账号不存在",
                    "DateList", new ArrayList<>())));
        }
        List<Object> list = waitingByDay(store, a, "pzGateForm", "pzGateSign", f -> Json.obj(
                "CtrlType", f.get("CtrlType"), "CtrlArea", f.get("CtrlArea"), "ProjName", f.get("ProjName")));
        return Reply.rawJson(Json.obj("GetGateMainListResult", Json.obj("IsOK", "1", "Msg", "", "DateList", list)));
    }

    /**
     * gateSubmitUrl (UserId, FormId comma-joined ids, IsAgree "1"/"0", Opinion): the approver's
     * decision on those door access forms (AtyGate).
     */
    static Object gateSign(Request req, Store store) {
        return sign(req, store, "SubmitGateFormResult", "pzGateSign", "FormId", "IsAgree", "IsAgree", "Opinion", "Opinion");
    }

    /**
     * gateDetailUrl (UserId, FormId): one door access form in full (AtyGateDetail): its reason, the
     * people and the doors it asks for, three rows of each shown before "more".
     */
    static Object gateDetail(Request req, Store store) {
        String formId = req.decoded("FormId");
        Map<String, String> form = AtyMToRCalls.latest(store, "pzGateForm", "FormID", formId);
        if (store.account(req.decoded("UserId")) == null || form == null) {
            return Reply.rawJson(Json.obj("GetGateSubListResult", Json.obj("IsOK", "2", "Msg", "表单不存在")));
        }
        List<Object> people = new ArrayList<>();
        for (Map<String, String> p : store.kept("pzGatePerson")) {
            if (formId.equals(p.get("FormID"))) {
                people.add(Json.obj("ID", p.get("ID"), "Name", p.get("Name"), "IDCardNO", p.get("IDCardNO"),
                        "Company", p.get("Company"), "IsDeleteShow", "0"));
            }
        }
        List<Object> doors = new ArrayList<>();
        for (Map<String, String> d : store.kept("pzGateDoor")) {
            if (formId.equals(d.get("FormID"))) {
                doors.add(Json.obj("ID", d.get("ID"), "Name", d.get("Name"), "DateRange", d.get("DateRange"),
                        "IsDeleteShow", "0"));
            }
        }
        String reason = form.get("Reason");
        return Reply.rawJson(Json.obj("GetGateSubListResult", Json.obj("IsOK", "1", "Msg", "", "MaxRowCnt", "3",
                "Reason", reason == null ? "" : reason, "Type", "0", "ApplyList", people, "GateList", doors,
                "DeleteList", new ArrayList<>())));
    }

    /**
     * submitGateUrl (UserId, FormId, IsAccept "1"/"0", Suggestion, StrP and StrG the ids of the
     * people and doors struck out): the approver's decision from the form's detail (AtyGateDetail).
     */
    static Object gateDetailSign(Request req, Store store) {
        return sign(req, store, "SubmitGateFormResult", "pzGateSign", "FormId", "IsAgree", "IsAccept", "Opinion", "Suggestion",
                "DeletedPersons", "StrP", "DeletedDoors", "StrG");
    }

    /** The confirmation of that month's subsidy by the employee, or null. */
    private static Map<String, String> subsidyConfirmation(Store store, String empNo, String month) {
        for (Map<String, String> c : store.kept("pzSubsidyConfirm")) {
            if (empNo.equals(c.get("EmpNo")) && month.equals(c.get("Month"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * gsl (s1 uid): the months of the employee's mainland-Hong Kong subsidy and whether each was
     * confirmed (AtySalarySubsidyAgree), the month as "yyyy年M月".
     */
    static Object subsidyMonths(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s1"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetSubsidyListResult", Json.obj("IsOK", "2", "Msg", "账号不存在", "List", new ArrayList<>())));
        }
        List<Object> months = new ArrayList<>();
        for (Map<String, String> s : store.kept("pzSubsidy")) {
            if (a.userNo.equals(s.get("EmpNo"))) {
                String m = s.get("Month");
                Map<String, String> c = subsidyConfirmation(store, a.userNo, m);
                months.add(Json.obj("Month", m.substring(0, 4) + "年" + Integer.parseInt(m.substring(4)) + "月",
                        "SendTime", s.get("SendTime"), "Status", c == null ? "待确认" : "已确认",
                        "ConfirmTime", c == null ? "" : c.get("Time")));
            }
        }
        return Reply.rawJson(Json.obj("GetSubsidyListResult", Json.obj("IsOK", "1",
                "Msg", months.isEmpty() ? "暂无津贴领取记录" : "", "List", months)));
    }

    /** CPCOM (s4 account, s5 password): the login password checked (CheckPwdLoginActivity). */
    static Object checkPassword(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s4"));
        boolean right = a != null && a.password.equals(req.decoded("s5"));
        return Reply.rawJson(Json.obj("CheckPasswordResult", Json.obj("IsOK", right ? "1" : "0", "Msg", right ? "" : "密码错误")));
    }

    /** csl (s1 uid, s4 month yyyyMM, s5 password): the employee confirms receiving that month's subsidy. */
    static Object confirmSubsidy(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s1"));
        if (a == null || !a.password.equals(req.decoded("s5"))) {
            return Reply.rawJson(Json.obj("ConfirmSubsidyResult", Json.obj("IsOK", "0", "Msg", "密码错误")));
        }
        String month = req.decoded("s4");
        if (subsidyConfirmation(store, a.userNo, month) == null) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("EmpNo", a.userNo);
            c.put("Month", month);
            c.put("Time", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
            store.keep("pzSubsidyConfirm", c);
        }
        return Reply.rawJson(Json.obj("ConfirmSubsidyResult", Json.obj("IsOK", "1", "Msg", "确认成功")));
    }

    /**
     * gasl (s1 uid, s4 month yyyyMM): that month's subsidy figures (SalarySubsidy); Status "0" while
     * the employee has not confirmed receiving it, and then no figures.
     */
    static Object subsidyFigures(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s1"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetAccreditSubsidyResult", Json.obj("IsOK", "2", "Msg", "账号不存在",
                    "Status", "", "List", new ArrayList<>())));
        }
        String month = req.decoded("s4");
        List<Object> figures = new ArrayList<>();
        boolean confirmed = subsidyConfirmation(store, a.userNo, month) != null;
        for (Map<String, String> f : store.kept("pzSubsidyItem")) {
            if (confirmed && a.userNo.equals(f.get("EmpNo")) && month.equals(f.get("Month"))) {
                figures.add(Json.obj("Title", f.get("Title"), "value", f.get("value"), "strUnit", f.get("strUnit"), "type", "1"));
            }
        }
        boolean any = false;
        for (Map<String, String> s : store.kept("pzSubsidy")) {
            any |= a.userNo.equals(s.get("EmpNo")) && month.equals(s.get("Month"));
        }
        return Reply.rawJson(Json.obj("GetAccreditSubsidyResult", Json.obj("IsOK", "1",
                "Msg", figures.isEmpty() ? "本月暂无津贴资料" : "", "Status", any && !confirmed ? "0" : "1", "List", figures)));
    }

    /**
     * trafficListUrl (UserId the approver): the goods release forms waiting for the approver
     * (AtyGoodsTraffic), grouped by day, each with its goods; three goods shown before "more".
     */
    static Object goodsForms(Request req, Store store) {
        Store.Account a = store.account(req.decoded("UserId"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetGoodMainListResult", Json.obj("IsOK", "2", "Msg", "账号不存在",
                    "MaxRowCnt", "3", "DateList", new ArrayList<>())));
        }
        List<Object> list = waitingByDay(store, a, "pzGoodsForm", "pzGoodsSign", f -> {
            List<Object> goods = new ArrayList<>();
            for (Map<String, String> g : AtyGToLCalls.keptWhere(store, "pzGoodsItem", "FormID", f.get("FormID"))) {
                goods.add(Json.obj("Name", g.get("Name"), "Count", g.get("Count"), "Unit", g.get("Unit"), "Type", g.get("Type")));
            }
            return Json.obj("IOArea", f.get("IOArea"), "InfoOrigin", f.get("InfoOrigin"), "OutGate", f.get("OutGate"),
                    "InGate", f.get("InGate"), "Reason", f.get("Reason"), "Type", f.get("Type"),
                    "IsITChkShow", "0", "IsITChkChecked", "0", "IsITChkEnable", "0", "ItemList", goods);
        });
        return Reply.rawJson(Json.obj("GetGoodMainListResult", Json.obj("IsOK", "1", "Msg", "", "MaxRowCnt", "3",
                "DateList", list)));
    }

    /**
     * trafficSubmitUrl (UserId, Formids comma-joined, Action "1"/"0", Memo, ItCheckFlag): the
     * approver's decision on those goods release forms (AtyGoodsTraffic).
     */
    static Object goodsSign(Request req, Store store) {
        return sign(req, store, "SubmitGoodFormResult", "pzGoodsSign", "Formids", "Action", "Action", "Memo", "Memo");
    }

    /**
     * GWSTD (s6 user, s7 the menu item): the forms waiting for the employee's signature, grouped by
     * kind (pz.aty.AtyMOFormSign), from the same "pzWaitForm" records as GWSTT.
     */
    static Object waitSignForms(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s6"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetWaitSignTotalDResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "listDetail", new ArrayList<>())));
        }
        List<Object> details = waitFormsByType(store, a.userNo);
        return Reply.rawJson(Json.obj("GetWaitSignTotalDResult", Json.obj("IsOK", details.isEmpty() ? "2" : "1",
                "Msg", details.isEmpty() ? "暂无待签核表单" : "", "listDetail", details)));
    }

    /**
     * GGIT (s4 user): the employee's door access rights counted by area and business unit, valid
     * and forbidden (AtyPZEntranceGuard's summary).
     */
    static Object guardTotals(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s4"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetGuardInfoTotalResult", Json.obj("IsOK", "2", "Msg", "账号不存在",
                    "GuardInfoTotal", new ArrayList<>())));
        }
        Map<String, Map<String, int[]>> areas = new LinkedHashMap<>();
        for (Map<String, String> g : store.kept("pzGuard")) {
            if (a.userNo.equals(g.get("UserNo"))) {
                int[] n = areas.computeIfAbsent(g.get("Area"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(g.get("BU"), k -> new int[2]);
                n["有效".equals(g.get("GateStatus")) ? 0 : 1]++;
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, int[]>> area : areas.entrySet()) {
            List<Object> bus = new ArrayList<>();
            for (Map.Entry<String, int[]> bu : area.getValue().entrySet()) {
                bus.add(Json.obj("BU", bu.getKey(), "ValidCount", String.valueOf(bu.getValue()[0]),
                        "InvalidCount", String.valueOf(bu.getValue()[1])));
            }
            list.add(Json.obj("Area", area.getKey(), "GuardInfoTotalList", bus));
        }
        return Reply.rawJson(Json.obj("GetGuardInfoTotalResult", Json.obj("IsOK", "1", "Msg", "", "GuardInfoTotal", list)));
    }

    /**
     * GGID (s4 user, s5 areas, s6 states, s7 business units - each comma-joined, empty for all -,
     * s8 the text searched in the door's name, s9 the page of ten): the employee's door access
     * rights (AtyPZEntranceGuard's list). IsOK "2" when none matches.
     */
    static Object guardDetails(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s4"));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetGuardInfoDetailResult", Json.obj("IsOK", "0", "Msg", "账号不存在")));
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> g : store.kept("pzGuard")) {
            if (a.userNo.equals(g.get("UserNo")) && among(req.decoded("s5"), g.get("Area"))
                    && among(req.decoded("s6"), g.get("GateStatus")) && among(req.decoded("s7"), g.get("BU"))
                    && g.get("Gate").contains(req.decoded("s8"))) {
                found.add(g);
            }
        }
        if (found.isEmpty()) {
            return Reply.rawJson(Json.obj("GetGuardInfoDetailResult", Json.obj("IsOK", "2", "Msg", "暂无门禁权限",
                    "TotalPages", "0", "TotalRecords", "0", "GuardInfoDetail", new ArrayList<>())));
        }
        int pages = (found.size() + 9) / 10;
        int page = Math.max(1, Math.min(pages, Integer.parseInt(req.decoded("s9"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> g : found.subList((page - 1) * 10, Math.min(found.size(), page * 10))) {
            rows.add(Json.obj("Gate", g.get("Gate"), "Floor", g.get("Floor"), "EffectDate", g.get("EffectDate"),
                    "GateStatus", g.get("GateStatus")));
        }
        return Reply.rawJson(Json.obj("GetGuardInfoDetailResult", Json.obj("IsOK", "1", "Msg", "",
                "TotalPages", String.valueOf(pages), "TotalRecords", String.valueOf(found.size()), "GuardInfoDetail", rows)));
    }

    /** Whether value is one of the comma-joined choices; no choice means any. */
    private static boolean among(String choices, String value) {
        return choices == null || choices.isEmpty() || java.util.Arrays.asList(choices.split(",")).contains(value);
    }

    /** The rows of that form still waiting for a signature. */
    private static List<Map<String, String>> rowsToSign(Store store, String formId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("pzSignRow")) {
            boolean done = false;
            for (Map<String, String> d : store.kept("pzSignDone")) {
                done |= formId.equals(d.get("FormID")) && r.get("KeyID").equals(d.get("KeyID"));
            }
            if (formId.equals(r.get("FormID")) && !done) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The title row of a form's table: Title1..Title{column}. */
    private static Map<String, Object> signTitle(Map<String, String> form, int column) {
        Map<String, Object> title = Json.obj("RowID", "T", "Color", "", "BatchID", form.get("BatchID"), "KeyID", "");
        for (int i = 1; i <= column; i++) {
            title.put("Title" + i, form.get("Title" + i));
        }
        return title;
    }

    /** A row of a form's table: Value1..Value{column}. */
    private static Map<String, Object> signValue(Map<String, String> form, Map<String, String> r, int column) {
        Map<String, Object> v = Json.obj("BatchID", form.get("BatchID"), "KeyID", r.get("KeyID"), "RowID", r.get("RowID"), "Color", "");
        for (int i = 1; i <= column; i++) {
            v.put("Value" + i, Json.list(Json.obj("Value", r.get("Value" + i), "Color", "")));
        }
        return v;
    }

    /**
     * GWSL (s4 user, s5 form): the rows of a form waiting for the employee's signature
     * (pz.aty.AtyFormDetail), a table titled Title1..Title{Column} for each of the form's
     * "pzSignForm" records, holding the rows with the same Table field (none by default), which
     * may leave a table without rows; IsOK "2" once none is left.
     */
    static Object signRows(Request req, Store store) {
        String formId = req.decoded("s5");
        Map<String, String> form = AtyMToRCalls.latest(store, "pzSignForm", "FormID", formId);
        List<Map<String, String>> rows = rowsToSign(store, formId);
        if (store.account(req.decoded("s4")) == null || form == null || rows.isEmpty()) {
            return Reply.rawJson(Json.obj("GetWaitSignListResult", Json.obj("IsOK", "2", "Msg", "表单已签核完毕",
                    "BatchID", "", "Reminder", "", "FormContentList", new ArrayList<>())));
        }
        List<Object> contents = new ArrayList<>();
        for (Map<String, String> table : store.kept("pzSignForm")) {
            if (!formId.equals(table.get("FormID"))) {
                continue;
            }
            int column = Integer.parseInt(table.get("Column"));
            Map<String, Object> title = signTitle(table, column);
            List<Object> values = new ArrayList<>();
            for (Map<String, String> r : rows) {
                if (java.util.Objects.equals(r.get("Table"), table.get("Table"))) {
                    values.add(signValue(table, r, column));
                }
            }
            contents.add(Json.obj("Column", String.valueOf(column),
                    "SignMain", Json.list(Json.obj("Title", table.get("Title"), "Color", "", "Content", table.get("Content"))),
                    "SignTableTitle", Json.list(title), "SignTableValue", values));
        }
        return Reply.rawJson(Json.obj("GetWaitSignListResult", Json.obj("IsOK", "1", "Msg", "",
                "BatchID", form.get("BatchID"), "Reminder", form.get("Reminder"), "FormContentList", contents)));
    }

    /**
     * OFS (s4 user, s5 form, s6 batch, s7 rows, s8 the rows picked - comma-joined keys from
     * AtyFormDetail, row ids from AtyFormDetailList, empty for the whole batch -, s9 1341 agree /
     * 1344 refuse, s10 comment, s18 login password): the employee signs those rows of the form.
     */
    static Object signSubmit(Request req, Store store) {
        Store.Account a = store.account(req.decoded("s4"));
        if (a == null || !a.password.equals(req.decoded("s18"))) {
            return Reply.rawJson(Json.obj("OptFormSignResult", Json.obj("IsOK", "0", "Msg", "密码错误")));
        }
        String formId = req.decoded("s5");
        List<String> keys = java.util.Arrays.asList(req.decoded("s8").split(","));
        for (Map<String, String> r : rowsToSign(store, formId)) {
            if (req.decoded("s8").isEmpty() || keys.contains(r.get("KeyID")) || keys.contains(r.get("RowID"))) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("FormID", formId);
                d.put("RowID", r.get("RowID"));
                d.put("KeyID", r.get("KeyID"));
                d.put("OptType", req.decoded("s9"));
                d.put("Comment", req.decoded("s10"));
                store.keep("pzSignDone", d);
            }
        }
        return Reply.rawJson(Json.obj("OptFormSignResult", Json.obj("IsOK", "1", "Msg", "")));
    }

    /**
     * GWSD (s4 user, s6 form, s10 page): the rows of the form still to sign, one page, each with its
     * details (pz.aty.AtyFormDetailList); IsOK "2" once none is left.
     */
    static Object signRowDetails(Request req, Store store) {
        String formId = req.decoded("s6");
        Map<String, String> form = AtyMToRCalls.latest(store, "pzSignForm", "FormID", formId);
        List<Map<String, String>> rows = rowsToSign(store, formId);
        if (store.account(req.decoded("s4")) == null || form == null || rows.isEmpty()) {
            return Reply.rawJson(Json.obj("GetWaitSignDetailResult", Json.obj("IsOK", "2", "Msg", "表单已签核完毕",
                    "BatchID", "", "Reminder", "", "SubmitUrl", "")));
        }
        int column = Integer.parseInt(form.get("Column"));
        Map<String, Object> title = signTitle(form, column);
        List<Object> values = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, Object> v = signValue(form, r, column);
            List<Object> details = new ArrayList<>();
            for (Map.Entry<String, String> e : r.entrySet()) {
                if (!e.getKey().matches("FormID|RowID|KeyID|Table|Value\\d+")) {
                    details.add(Json.obj("Title", e.getKey(), "Value", e.getValue()));
                }
            }
            v.put("DetailInfo", details);
            values.add(v);
        }
        return Reply.rawJson(Json.obj("GetWaitSignDetailResult", Json.obj("IsOK", "1", "Msg", "",
                "BatchID", form.get("BatchID"), "Reminder", form.get("Reminder"), "Columns", String.valueOf(column),
                "SubmitUrl", "", "TotalRecords", String.valueOf(rows.size()), "TotalPages", "1",
                "SignTableTitle", Json.list(title), "SignTableValue", values)));
    }

    /** Func WorkFlow-GetFrmExceptionBaseInfo: the card punch types and the exception reasons to choose from. */
    static Object exceptionChoices(Request req, Store store) {
        if (store.account(req.decoded("EmpNo")) == null) {
            return StartCalls.error("账号不存在");
        }
        return StartCalls.ok("List", Json.list(Json.obj("TypeId", "1", "TypeName", "上班卡"), Json.obj("TypeId", "2", "TypeName", "下班卡")),
                "List2", Json.list(Json.obj("TypeId", "R1", "TypeName", "忘记刷卡"), Json.obj("TypeId", "R2", "TypeName", "卡片损坏")));
    }

    /** The exception form the employee sent for that punch, or null. */
    private static Map<String, String> exceptionSent(Store store, String empNo, String time, String type) {
        for (Map<String, String> e : store.kept("pzException")) {
            if (empNo.equals(e.get("EmpNo")) && time.equals(e.get("PushCardTime")) && type.equals(e.get("PushCardType"))) {
                return e;
            }
        }
        return null;
    }

    /**
     * Func WorkFlow-CheckFrmExceptionInfo (EmpNo, ExceptionTime, ExceptionType): IsOK "0" with a
     * tip when a form for that punch was sent already.
     */
    static Object exceptionCheck(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        if (exceptionSent(store, a.userNo, req.decoded("ExceptionTime"), req.decoded("ExceptionType")) != null) {
            return StartCalls.error("该刷卡时间已提交过异常单");
        }
        return StartCalls.ok();
    }

    /**
     * Func WorkFlow-CreateFrmExceptionForm (EmpNo, WorkDate, PushCardTime, PushCardType,
     * UnusualReason, OtherDesc): an attendance exception form sent.
     */
    static Object exceptionSubmit(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> e = new LinkedHashMap<>();
        e.put("EmpNo", a.userNo);
        for (String k : new String[] {"WorkDate", "PushCardTime", "PushCardType", "UnusualReason", "OtherDesc"}) {
            String v = req.decoded(k);
            e.put(k, v == null ? "" : v);
        }
        store.keep("pzException", e);
        return StartCalls.ok("Msg", "异常单已提交");
    }
}
