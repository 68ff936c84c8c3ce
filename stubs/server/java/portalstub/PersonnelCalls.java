package portalstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the personnel services (pz.aty). The pz screens fetch
 * pz.api.ServiceUrls addresses (BASE_URL + a .svc path + "s1..s3, Parms, s4.."): s4 onwards are
 * the values the screen formats in, each passed through the app's encoder. Answers are wrapped in
 * the root key that pz.api.ResultParser reads.
 * <p>
 * Kept kinds read here: "pzCardPunch" (UserNo, Date yyyy/MM/dd, Time, Position) - the card punches
 * of the attendance terminals; "pzLeave" (UserNo, Leave_Type, Leave_Hours, Start_Time, End_Time,
 * Form_Status, Leave_Reason) - the leave forms of the employee; "pzEmpInfo" (UserNo, OfficeTEL,
 * ShortNO, GroupEmail) - the contact details an employee last saved, the latest one counting;
 * "pzOvertime" (UserNo, Date yyyy/MM/dd, START_TIME, END_TIME, OT_HOURS, OT_TYPE G1/G2/G3,
 * OT_REASON, OT_STATUS, SALARY_FLAG "0" when paid as salary) - the overtime forms;
 * "pzEmpInfoCode" (UserNo, SmsId, Code, Phone) - the verification codes sent to a new mobile number;
 * "pzRuleRead" (UserNo, Time) - when an employee first read the discipline rules;
 * "pzAssess" (UserNo, YEAR_NO, YEAR_PERIOD, ASSESS_LEVEL) - the performance assessments;
 * "pzForm" (UserNo, FormId, FormName, FormType, SubmitTime yyyy/MM/dd HH:mm) - the forms an
 * employee sent; "pzFormCancel" (UserNo, FormId, FormType, Reason, Time) - the forms they withdrew;
 * "moduleData" (InstanceId, EmpNo, Month yyyy/MM, Title, Key, Value) - the figures an information
 * module (module.aty.AtyModule) shows, one block per Title;
 * "workLive" (UserNo, Id, Company, JobId, Job, DutyId, Duty, Start and End yyyy-MM-dd) - the work
 * experiences of an employee (workinfo.aty), an edit kept as a later record of the same Id;
 * "workLiveDeleted" (UserNo, Id) - the ones they deleted;
 * "hrmSubmit" (EmpNo, DataType, Data - the app's "{...};{...}" list) - the census lists as last
 * submitted, the latest of a type counting;
 * "salaryConfirm" (EmpNo, Month yyyy/MM, Issued, Got, State 待确认/已确认) - the salary slips and
 * whether the employee confirmed receiving them;
 * "salaryCard" (EmpNo, EmpIdCard, EmpName, Lp, Bank, BankAccount, DeclareTime) - the salary
 * accounts employees declared;
 * "hrmBasicInfo" (the fields of HrmEmp-EditBasicInfo) - the census's personal data, the latest counting;
 * "leaveType" (Code, Name, Comment, Unit, ParentCode - empty for a main type) - the leave types an
 * employee may apply for (pz.aty.AtyPZVacateType); "leaveNotice" (Title, ContentUrl - "{base}" for
 * this server, CountDown - seconds or empty, HighRatio, WideRatio) - the notice read before applying;
 * "moduleField" (InstanceId, Type Label/TextBox, Text, PropName, NotNull "true"/"false", ErrMsg) - the
 * fields of a submit module's form (module.aty.AtySubmitModule). Kept here: "moduleSubmitted"
 * (EmpNo, then each field's PropName and value) - the forms sent;
 * "certCode" and "majorCode" (TypeValue, ParentValue, Value, Text) - the choices of the certificate
 * form (workinfo.aty.AtyCertificationInfos: 4 kinds, 5 categories of a kind, 6 names of a category)
 * and of the speciality form (AtyMajorField: 1 categories, 2 names of a category, 3 descriptions);
 * "specCert" (UserNo, Id, AttrId, CateId, NameId) and "specSkill" (UserNo, Id, CateId, NameId,
 * DescId) - an employee's certificates and specialities, kept as they are added, a change as a later
 * record of the same Id; "specCertDeleted" and "specSkillDeleted" (UserNo, Id) - those the employee
 * deleted. Kept here:
 * "hrmImage" (EmpNo, PicId, SftpType, Size - of the Base64 JPEG) - the census photos uploaded.
 */
final class PersonnelCalls {

    private PersonnelCalls() {
    }

    static void register(Routes r) {
        r.path("iPortalPZ/Part2SelfQuery/SelfQuery.svc/GCA", PersonnelCalls::cardAttend);
        r.path("iPortalPZ/Part2SelfQuery/SelfQuery.svc/GLI", PersonnelCalls::leaveInfo);
        r.path("iPortalPZ/Part0Frame/PersonalInfo.svc/GEBI", PersonnelCalls::empBaseInfo);
        r.path("iPortalPZ/Part2SelfQuery/SelfQuery.svc/GOT", PersonnelCalls::overTime);
        r.path("appframe/APPFrameCOM.svc/GRSCOM", PersonnelCalls::ruleRead);
        r.path("workflow/InformationQuery/InforQuery.svc/GASI", PersonnelCalls::assessInfo);
        r.path("iPortalPZ/Part3MOffice/MoveOffice.svc/FOFT", PersonnelCalls::ongoingForms);
        r.path("iPortalPZ/Part3MOffice/MoveOffice.svc/FCFT", PersonnelCalls::closedForms);
        r.path("iPortalPZ/Part3MOffice/MoveOffice.svc/CFFI", PersonnelCalls::cancelForm);
        r.func("SvcTemplate-GetTemplateConfigShow", PersonnelCalls::moduleConfig);
        r.path("module/data", PersonnelCalls::moduleData);
        r.path("workExperienceListUrl", PersonnelCalls::workLiveList);
        r.path("workLiveDropUrl", PersonnelCalls::workLiveCodes);
        r.path("deleteWorkLiveUrl", PersonnelCalls::deleteWorkLive);
        r.path("updateWorkLiveUrl", PersonnelCalls::updateWorkLive);
        r.path("insertWorkLiveUrl", PersonnelCalls::insertWorkLive);
        r.func("HrmEmp-UploadInfoImg", PersonnelCalls::hrmUploadImage);
        r.path("dropDownUrl", (req, store) -> baseCodes(store, "certCode"));
        r.path("certListUrl", PersonnelCalls::certList);
        r.path("insertCertUrl", PersonnelCalls::insertCert);
        r.path("updateCertUrl", PersonnelCalls::updateCert);
        r.path("deleteCertUrl", (req, store) -> deleteInfo(store, "DelSpecCertResult", "specCert",
                req.decoded("UserId"), req.decoded("Title")));
        r.path("dropListUrl", (req, store) -> baseCodes(store, "majorCode"));
        r.path("majorListUrl", PersonnelCalls::majorList);
        r.path("insertMajorUrl", PersonnelCalls::insertMajor);
        r.path("updateMajorUrl", PersonnelCalls::updateMajor);
        r.path("deleteMajorUrl", (req, store) -> deleteInfo(store, "DelSpecSkillResult", "specSkill",
                req.decoded("UserId"), req.decoded("MajorId")));
        r.func("HrmEmp-GetFamilyInfo", PersonnelCalls::hrmFamily);
        r.func("HrmEmp-GetSpecialityInfo", PersonnelCalls::hrmSpeciality);
        r.func("HrmEmp-GetKinsfolkInfo2", PersonnelCalls::hrmKinsfolk);
        r.func("HrmEmp-GetLicenceInfo", PersonnelCalls::hrmLicence);
        r.func("HrmEmp-GetExperienceInfo", PersonnelCalls::hrmExperience);
        r.func("HrmEmp-GetTraningInfo", PersonnelCalls::hrmTraining);
        r.func("HrmEmp-SubmitData", PersonnelCalls::hrmSubmitData);
        r.path("salaryConfirmUrl", PersonnelCalls::salaryConfirmStates);
        r.path("salaryConfirmByMonthUrl", PersonnelCalls::salaryConfirmByMonth);
        r.func("BankDeclare-CheckEIC", PersonnelCalls::salaryCardCheck);
        r.func("BankDeclare-CheckEN", PersonnelCalls::salaryCardEmployee);
        r.func("BankDeclare-DeclareSubmit", PersonnelCalls::salaryCardDeclare);
        r.func("BankDeclare-DeclareList", PersonnelCalls::salaryCardDeclarations);
        r.func("HrmEmp-GetBasicInfo", PersonnelCalls::hrmBasicInfo);
        r.func("HrmEmp-EditBasicInfo", PersonnelCalls::hrmEditBasicInfo);
        r.path("iPortalPZ/Part0Frame/PersonalInfo.svc/CUEI", PersonnelCalls::checkUpdateEmpInfo);
        r.path("iPortalPZ/Part0Frame/PersonalInfo.svc/UEIN", PersonnelCalls::updateEmpInfo);
        r.path("leaveInfoUrl", PersonnelCalls::leaveTypes);
        r.func("SvcTemplate-GetTemplateConfigSubmit", PersonnelCalls::moduleForm);
        r.func("SvcTemplate-SubmitForm", PersonnelCalls::moduleFormSubmit);
        r.path("iPortalPZ/Part3MOffice/MoveOffice.svc/CLI", PersonnelCalls::checkLeaveType);
        r.func("HR-WorkflowLeaveMessage", PersonnelCalls::leaveNotice);
    }

    /**
     * GCA (s4 user, s5 day yyyy/MM/dd, s7 device): the card punches of that day (AtyPZAttendance).
     * IsOK "1" with the punches; RESULT_FLAG "-1" and Attend_Result "未刷卡" when there is none.
     */
    static Object cardAttend(Request req, Store store) {
        String user = req.decoded("s4");
        String day = req.decoded("s5");
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetFrmCardAttendResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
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
        return AtyAToFCalls.wrap("GetFrmCardAttendResult", Json.obj("IsOK", "1", "Msg", "",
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
            return AtyAToFCalls.wrap("GetLeaveInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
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
        String annualDays = AtyMToRCalls.num(annualHours / 8);
        Map<String, Object> body = Json.obj("IsOK", rows.isEmpty() ? "2" : "1", "Msg", "",
                "LEAVE_THOURS", AtyMToRCalls.num(monthHours), "TX_THOURS", "0", "REST_YHOURS", AtyMToRCalls.num(annualHours),
                "BUFA_YHOURS", "0", "LIU_YHOURS", "0", "SICK_YHOURS", "0", "NOSA_YHOURS", "0",
                "REST_ALLDAY", "5", "REST_LEAVEDAY", annualDays, "REST_REMAINDAY", AtyMToRCalls.num(5 - annualHours / 8),
                "BUFA_ALLDAY", "0", "BUFA_LEAVEDAY", "0", "BUFA_REMAINDAY", "0",
                "LIU_ALLDAY", "0", "LIU_LEAVEDAY", "0", "LIU_REMAINDAY", "0");
        body.put("FrmLeaveRecord", rows);
        return AtyAToFCalls.wrap("GetLeaveInfoResult", body);
    }

    /**
     * UrlConfig.leaveInfoUrl (S user): the leave types to apply for (AtyPZVacateType), main types
     * under BigType and subtypes under SmallType; IsOK "0" when none is kept.
     */
    static Object leaveTypes(Request req, Store store) {
        if (store.account(UrlPaths.value(req, "S", 0)) == null) {
            return AtyAToFCalls.wrap("GetLeaveInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> big = new ArrayList<>();
        List<Object> small = new ArrayList<>();
        for (Map<String, String> t : store.kept("leaveType")) {
            String parent = StartCalls.nz(t.get("ParentCode"));
            if (parent.isEmpty()) {
                big.add(Json.obj("PARENT_HLT_CODE", t.get("Code"), "PARENT_HLT_NAME", t.get("Name"),
                        "HLT_COMMENT", StartCalls.nz(t.get("Comment")), "LEAVE_UNIT", t.get("Unit")));
            } else {
                small.add(Json.obj("PARENT_HLT_CODE", parent, "CHILD_HLT_CODE", t.get("Code"),
                        "CHILD_HLT_NAME", t.get("Name"), "LEAVE_UNIT", t.get("Unit")));
            }
        }
        if (big.isEmpty()) {
            return AtyAToFCalls.wrap("GetLeaveInfoResult", Json.obj("IsOK", "0", "Msg", "暂无可申请的假别"));
        }
        return AtyAToFCalls.wrap("GetLeaveInfoResult", Json.obj("IsOK", "1", "Msg", "", "BigType", big, "SmallType", small));
    }

    /**
     * HR-WorkflowLeaveMessage (EmpNo): the notice the employee reads before applying for leave
     * (AtyPZVacateType), the latest "leaveNotice" kept; IsShow "0" when none is.
     */
    static Object leaveNotice(Request req, Store store) {
        if (store.account(req.decoded("EmpNo")) == null) {
            return StartCalls.error("账号不存在");
        }
        List<Map<String, String>> notices = store.kept("leaveNotice");
        if (notices.isEmpty()) {
            return StartCalls.ok("IsShow", "0", "List", new ArrayList<>());
        }
        Map<String, String> n = notices.get(notices.size() - 1);
        return StartCalls.ok("IsShow", "1", "List", Json.list(Json.obj("Title", n.get("Title"),
                "ContentUrl", store.link(n.get("ContentUrl")), "CountDown", StartCalls.nz(n.get("CountDown")),
                "HighRatio", n.get("HighRatio"), "WideRatio", n.get("WideRatio"))));
    }

    /**
     * CLI (s4 user, s5 main type, s6 subtype, s8 device): whether the employee may apply for that
     * leave type: IsOK "1" when the main type is kept and the subtype is one of its own (or empty
     * when it has none).
     */
    static Object checkLeaveType(Request req, Store store) {
        String big = req.decoded("s5");
        String small = req.decoded("s6");
        boolean bigKnown = false;
        boolean smallKnown = false;
        boolean hasSmall = false;
        for (Map<String, String> t : store.kept("leaveType")) {
            String parent = StartCalls.nz(t.get("ParentCode"));
            bigKnown |= parent.isEmpty() && big.equals(t.get("Code"));
            hasSmall |= big.equals(parent);
            smallKnown |= big.equals(parent) && small.equals(t.get("Code"));
        }
        boolean ok = store.account(req.decoded("s4")) != null && bigKnown && (hasSmall ? smallKnown : small.isEmpty());
        return AtyAToFCalls.wrap("CheckLeaveInfoResult", Json.obj("IsOK", ok ? "1" : "0", "Msg", ok ? "" : "该假别不可申请",
                "NextAction", ""));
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
        return AtyAToFCalls.wrap("GetEmpBaseInfoResult", body);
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
            return AtyAToFCalls.wrap("GetFrmOverTimeResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        Map<String, Object> body = AtyMToRCalls.overtimeDay(store, user, day, "",
                "START_TIME", "END_TIME", "OT_HOURS", "OT_TYPE", "OT_REASON", "OT_STATUS", "SALARY_FLAG");
        return AtyAToFCalls.wrap("GetFrmOverTimeResult", body);
    }

    /**
     * CUEI (s4 user, s5 extension, s6 mobile, s7 short number, s8 email): saving the contact details
     * (AtyPZUserInfoModify). With the mobile number unchanged they are kept at once (IsOK "3"); a
     * new mobile number first needs the code sent to it: IsOK is then the SMS id the code belongs to.
     */
    static Object checkUpdateEmpInfo(Request req, Store store) {
        String user = req.decoded("s4");
        String phone = req.decoded("s6");
        Store.Account a = store.account(user);
        if (a == null) {
            return AtyAToFCalls.wrap("CheckUpdateEmpInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "NextAction", ""));
        }
        if (phone.equals(a.telephone)) {
            keepContact(store, user, req);
            return AtyAToFCalls.wrap("CheckUpdateEmpInfoResult", Json.obj("IsOK", "3", "Msg", "保存成功", "NextAction", ""));
        }
        String smsId = "SMS" + (store.kept("pzEmpInfoCode").size() + 1);
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        Map<String, String> sent = new java.util.LinkedHashMap<>();
        sent.put("UserNo", user);
        sent.put("SmsId", smsId);
        sent.put("Code", code);
        sent.put("Phone", phone);
        store.keep("pzEmpInfoCode", sent);
        return AtyAToFCalls.wrap("CheckUpdateEmpInfoResult", Json.obj("IsOK", smsId, "Msg", "验证码已发送至" + phone, "NextAction", ""));
    }

    /**
     * UEIN (s4..s8 as CUEI, s10 SMS id, s11 code): the contact details with a new mobile number,
     * kept when the code is the one sent for that id (IsOK "1"); the account's mobile changes too.
     */
    static Object updateEmpInfo(Request req, Store store) {
        String user = req.decoded("s4");
        String smsId = req.decoded("s10");
        String code = req.decoded("s11");
        Store.Account a = store.account(user);
        for (Map<String, String> sent : store.kept("pzEmpInfoCode")) {
            if (a != null && user.equals(sent.get("UserNo")) && smsId.equals(sent.get("SmsId"))
                    && code.equals(sent.get("Code")) && sent.get("Phone").equals(req.decoded("s6"))) {
                keepContact(store, user, req);
                a.telephone = sent.get("Phone");
                return AtyAToFCalls.wrap("UpdateEmpInfoNewResult", Json.obj("IsOK", "1", "Msg", "保存成功", "NextAction", ""));
            }
        }
        return AtyAToFCalls.wrap("UpdateEmpInfoNewResult", Json.obj("IsOK", "0", "Msg", "验证码错误", "NextAction", ""));
    }

    /**
     * GRSCOM (s4 user): the discipline rules read (AtyPZViolateRecord). The first read is kept; the
     * answer's Msg is the time of that first read.
     */
    static Object ruleRead(Request req, Store store) {
        String user = req.decoded("s4");
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetRewardSignResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        for (Map<String, String> r : store.kept("pzRuleRead")) {
            if (user.equals(r.get("UserNo"))) {
                return AtyAToFCalls.wrap("GetRewardSignResult", Json.obj("IsOK", "1", "Msg", r.get("Time")));
            }
        }
        Map<String, String> read = new java.util.LinkedHashMap<>();
        read.put("UserNo", user);
        read.put("Time", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
        store.keep("pzRuleRead", read);
        return AtyAToFCalls.wrap("GetRewardSignResult", Json.obj("IsOK", "1", "Msg", read.get("Time")));
    }

    /**
     * GASI (s4 account, s5 password): the performance assessments of the employee
     * (CheckPwdLoginActivity, then the performance list), once the login password is right.
     */
    static Object assessInfo(Request req, Store store) {
        String user = req.decoded("s4");
        Store.Account a = store.account(user);
        if (a == null || !a.password.equals(req.decoded("s5"))) {
            return AtyAToFCalls.wrap("GetAssessInfoResult", Json.obj("IsOK", "0", "Msg", "密码错误", "AssessDetail", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("pzAssess")) {
            if (user.equals(r.get("UserNo")) || a.userNo.equals(r.get("UserNo"))) {
                rows.add(Json.obj("YEAR_NO", r.get("YEAR_NO"), "YEAR_PERIOD", r.get("YEAR_PERIOD"),
                        "ASSESS_LEVEL", r.get("ASSESS_LEVEL")));
            }
        }
        return AtyAToFCalls.wrap("GetAssessInfoResult", Json.obj("IsOK", "1", "Msg", rows.isEmpty() ? "暂无绩效记录" : "",
                "AssessDetail", rows));
    }

    /** The cancellation of that form, or null while it is still under way. */
    private static Map<String, String> cancellation(Store store, Map<String, String> form) {
        for (Map<String, String> c : store.kept("pzFormCancel")) {
            if (form.get("FormId").equals(c.get("FormId")) && form.get("UserNo").equals(c.get("UserNo"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * FOFT (s4 user): the forms of the employee still under way (AtyAllFormTrack, left tab), each
     * with its number first (the cancel call sends it back) and its route so far. IsOK "2" when
     * there is none.
     */
    static Object ongoingForms(Request req, Store store) {
        String user = req.decoded("s4");
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("FrmOngoingFormTrackingResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "FrmOngoingFormTracking", new ArrayList<>()));
        }
        List<Object> forms = new ArrayList<>();
        for (Map<String, String> f : store.kept("pzForm")) {
            if (user.equals(f.get("UserNo")) && cancellation(store, f) == null) {
                forms.add(Json.obj("FORM_NAME", f.get("FormName"), "FORM_TYPE_ID", f.get("FormType"),
                        "BaseFormInfo", Json.list(Json.obj("Title", "表单编号:", "Value", f.get("FormId")),
                                Json.obj("Title", "發單時間:", "Value", f.get("SubmitTime"))),
                        "FormSignLog", Json.list(Json.obj("OPT_TIME", f.get("SubmitTime"),
                                "ROUTE_DESC", "申请人提交", "ROUTE_FLAG", "1"))));
            }
        }
        return AtyAToFCalls.wrap("FrmOngoingFormTrackingResult", Json.obj("IsOK", forms.isEmpty() ? "2" : "1",
                "Msg", forms.isEmpty() ? "暂无进行中的表单" : "", "FrmOngoingFormTracking", forms));
    }

    /** FCFT (s4 user): the forms of the employee that are closed (withdrawn), with the month they closed. */
    static Object closedForms(Request req, Store store) {
        String user = req.decoded("s4");
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("FrmCloseFormTrackingResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "FrmCloseForm", new ArrayList<>()));
        }
        List<Object> forms = new ArrayList<>();
        for (Map<String, String> f : store.kept("pzForm")) {
            Map<String, String> c = user.equals(f.get("UserNo")) ? cancellation(store, f) : null;
            if (c != null) {
                forms.add(Json.obj("FORM_NAME", f.get("FormName"), "FORM_TYPE_ID", f.get("FormType"),
                        "MONTH", c.get("Time").substring(0, 7),
                        "CloseFormTracking", Json.list(Json.obj("Title", "表单编号:", "Value", f.get("FormId")),
                                Json.obj("Title", "發單時間:", "Value", f.get("SubmitTime")),
                                Json.obj("Title", "撤销原因:", "Value", c.get("Reason")))));
            }
        }
        return AtyAToFCalls.wrap("FrmCloseFormTrackingResult", Json.obj("IsOK", forms.isEmpty() ? "2" : "1",
                "Msg", forms.isEmpty() ? "暂无已结案的表单" : "", "FrmCloseForm", forms));
    }

    /** CFFI (s4 form number, s5 form type, s6 reason, s7 user): withdraws a form still under way. */
    static Object cancelForm(Request req, Store store) {
        String formId = req.decoded("s4");
        String user = req.decoded("s7");
        for (Map<String, String> f : store.kept("pzForm")) {
            if (formId.equals(f.get("FormId")) && user.equals(f.get("UserNo"))) {
                if (cancellation(store, f) != null) {
                    return AtyAToFCalls.wrap("CancelFrmFormInfoResult", Json.obj("IsOK", "2", "Msg", "表单已撤销"));
                }
                Map<String, String> c = new java.util.LinkedHashMap<>();
                c.put("UserNo", user);
                c.put("FormId", formId);
                c.put("FormType", req.decoded("s5"));
                c.put("Reason", req.decoded("s6"));
                c.put("Time", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
                store.keep("pzFormCancel", c);
                return AtyAToFCalls.wrap("CancelFrmFormInfoResult", Json.obj("IsOK", "1", "Msg", ""));
            }
        }
        return AtyAToFCalls.wrap("CancelFrmFormInfoResult", Json.obj("IsOK", "0", "Msg", "表单不存在"));
    }

    /**
     * SvcTemplate-GetTemplateConfigShow (InstanceId): the set-up of an information module - the
     * address its data comes from (module/data of this server) and a month picker reaching a year
     * back. An instance the store holds no figures for is unknown.
     */
    static Object moduleConfig(Request req, Store store) {
        String instance = req.decoded("InstanceId");
        boolean known = false;
        for (Map<String, String> d : store.kept("moduleData")) {
            known |= instance.equals(d.get("InstanceId"));
        }
        if (!known) {
            return StartCalls.error("模板不存在");
        }
        return StartCalls.ok("EncKey", "0",
                "List", Json.list(Json.obj("ApiOrder", "1", "ApiUrl", store.baseUrl() + "/module/data?InstanceId=" + instance,
                        "InstanceId", instance, "ApiId", "", "UserKey", "", "AesKey", "")),
                "List2", Json.list(Json.obj("ParamKey", "Date_Type", "ParamValue", "2"),
                        Json.obj("ParamKey", "Date_Min", "ParamValue", "12"),
                        Json.obj("ParamKey", "Date_Max", "ParamValue", "0"),
                        Json.obj("ParamKey", "Date_Bias", "ParamValue", "0")));
    }

    /** module/data (InstanceId, EmpNo, Month): the module's figures of that month, one block per Title. */
    static Object moduleData(Request req, Store store) {
        String instance = req.decoded("InstanceId");
        String empNo = req.decoded("EmpNo");
        String month = req.decoded("Month");
        Map<String, List<Object>> blocks = new java.util.LinkedHashMap<>();
        for (Map<String, String> d : store.kept("moduleData")) {
            if (instance.equals(d.get("InstanceId")) && empNo.equals(d.get("EmpNo")) && month.equals(d.get("Month"))) {
                blocks.computeIfAbsent(d.get("Title"), t -> new ArrayList<>())
                        .add(Json.obj("key", d.get("Key"), "value", d.get("Value")));
            }
        }
        Map<String, Object> body;
        if (blocks.isEmpty()) {
            body = StartCalls.error(month + " 暂无数据");
        } else {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> b : blocks.entrySet()) {
                list.add(Json.obj("title", b.getKey(), "titleColor", "#333333", "bgColor", "#FFFFFF",
                        "SubTitle", "", "SubTitleColor", "#333333", "SubTitleBgColor", "#FFFFFF", "List", b.getValue()));
            }
            body = StartCalls.ok("List", list);
        }
        return Reply.rawJson(Json.obj("r", ParamCodec.encodeResult(Json.write(body))));
    }

    /**
     * SvcTemplate-GetTemplateConfigSubmit (EmpNo, InstanceId): the submit module's form, its fields
     * in the order kept, sent back to SvcTemplate-SubmitForm at the base URL.
     */
    static Object moduleForm(Request req, Store store) {
        String instance = req.decoded("InstanceId");
        List<Object> fields = new ArrayList<>();
        for (Map<String, String> f : store.kept("moduleField")) {
            if (instance.equals(f.get("InstanceId"))) {
                fields.add(Json.obj("Type", f.get("Type"), "SubType", "", "Text", f.get("Text"), "Color", "#333333",
                        "NotNull", StartCalls.nz(f.get("NotNull")), "PropName", StartCalls.nz(f.get("PropName")),
                        "Regexp", "", "ErrMsg", StartCalls.nz(f.get("ErrMsg"))));
            }
        }
        if (fields.isEmpty()) {
            return StartCalls.error("模板不存在");
        }
        return StartCalls.ok("EncKey", "0", "GetUrl", "", "GetFunc", "", "SubmitUrl", store.baseUrl(),
                "SubmitFunc", "SvcTemplate-SubmitForm", "InstanceId", instance, "List", fields);
    }

    /** SvcTemplate-SubmitForm (EmpNo, each field by its PropName): keeps the form sent. */
    static Object moduleFormSubmit(Request req, Store store) {
        Map<String, String> sent = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, String> p : req.params().entrySet()) {
            if (!"Func".equals(p.getKey())) {
                sent.put(p.getKey(), ParamCodec.decodeOrSame(p.getValue()));
            }
        }
        if (store.account(sent.get("EmpNo")) == null) {
            return StartCalls.error("账号不存在");
        }
        store.keep("moduleSubmitted", sent);
        return StartCalls.ok();
    }

    /** Whether the employee deleted that work experience. */
    private static boolean deletedWorkLive(Store store, String user, String id) {
        for (Map<String, String> d : store.kept("workLiveDeleted")) {
            if (user.equals(d.get("UserNo")) && id.equals(d.get("Id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * workExperienceListUrl (Imei, Param user, U): the employee's work experiences
     * (workinfo AtyWorkExperience); IsOK "2" when there is none.
     */
    static Object workLiveList(Request req, Store store) {
        String user = req.decoded("Param");
        if (store.account(user) == null) {
            return Json.obj("GetWorkLiveListResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "URL", "",
                    "PersonalInformation", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> w : latestWorkLive(store, user).values()) {
            if (!deletedWorkLive(store, user, w.get("Id"))) {
                rows.add(Json.obj("ID", w.get("Id"), "InfoDesc1", w.get("Company"), "InfoID2", w.get("JobId"),
                        "InfoDesc2", w.get("Job"), "InfoID3", w.get("DutyId"), "InfoDesc3", w.get("Duty"),
                        "InfoDesc4", w.get("Start"), "InfoDesc5", w.get("End"), "InfoID6", "0", "InfoDesc6", "未验证"));
            }
        }
        return Json.obj("GetWorkLiveListResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无工作经历" : "", "URL", "", "PersonalInformation", rows));
    }

    /**
     * workLiveDropUrl (ClientInfo, UserNo, P3): the choices of the work experience form - the posts
     * (type 7) and the duties of each post (type 8, ParentValue the post).
     */
    static Object workLiveCodes(Request req, Store store) {
        return Json.obj("GetBaseCodeResult", Json.obj("IsOK", "1", "Msg", "", "commoncode", Json.list(
                Json.obj("TypeValue", "7", "ParentValue", "", "Value", "J1", "Text", "工程师"),
                Json.obj("TypeValue", "7", "ParentValue", "", "Value", "J2", "Text", "主管"),
                Json.obj("TypeValue", "8", "ParentValue", "J1", "Value", "D1", "Text", "软件开发"),
                Json.obj("TypeValue", "8", "ParentValue", "J2", "Value", "D2", "Text", "团队管理"))));
    }

    /** The employee's work experiences by Id, each as last kept (an edit is a later record of the same Id). */
    private static Map<String, Map<String, String>> latestWorkLive(Store store, String user) {
        Map<String, Map<String, String>> latest = new java.util.LinkedHashMap<>();
        for (Map<String, String> w : store.kept("workLive")) {
            if (user.equals(w.get("UserNo"))) {
                latest.put(w.get("Id"), w);
            }
        }
        return latest;
    }

    /** The text of a choice of workLiveDropUrl (a post or a duty), by its value. */
    private static String workLiveCode(Store store, String value) {
        for (Object c : (List<?>) ((Map<?, ?>) ((Map<?, ?>) workLiveCodes(null, store)).get("GetBaseCodeResult")).get("commoncode")) {
            if (value.equals(((Map<?, ?>) c).get("Value"))) {
                return (String) ((Map<?, ?>) c).get("Text");
            }
        }
        return "";
    }

    /**
     * updateWorkLiveUrl (ClientInfo, UserNo, Position the company, StartDate the post, Department
     * the duty, Supervisor and ReasonForLeaving the dates, CompanyName the experience's ID): keeps
     * the edited work experience.
     */
    static Object updateWorkLive(Request req, Store store) {
        String user = req.decoded("UserNo");
        String id = req.decoded("CompanyName");
        Map<String, String> before = latestWorkLive(store, user).get(id);
        if (before == null || deletedWorkLive(store, user, id)) {
            return Json.obj("UpdWorkLiveResult", Json.obj("IsOK", "0", "Msg", "该工作经历不存在", "NextAction", ""));
        }
        return keepWorkLive(req, store, new java.util.LinkedHashMap<>(before), "UpdWorkLiveResult");
    }

    /**
     * insertWorkLiveUrl (ClientInfo, UserNo, Position the company, StartDate the post, Department
     * the duty, Supervisor and ReasonForLeaving the dates): keeps a new work experience.
     */
    static Object insertWorkLive(Request req, Store store) {
        String user = req.decoded("UserNo");
        if (store.account(user) == null) {
            return Json.obj("InsertWorkLiveResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "NextAction", ""));
        }
        Map<String, String> w = new java.util.LinkedHashMap<>();
        w.put("UserNo", user);
        w.put("Id", "W" + (store.kept("workLive").size() + 1));
        return keepWorkLive(req, store, w, "InsertWorkLiveResult");
    }

    /** Keeps the work experience with what the request sends (the company, post, duty and dates), answered under root. */
    private static Object keepWorkLive(Request req, Store store, Map<String, String> w, String root) {
        w.put("Company", req.decoded("Position"));
        w.put("JobId", req.decoded("StartDate"));
        w.put("Job", workLiveCode(store, req.decoded("StartDate")));
        w.put("DutyId", req.decoded("Department"));
        w.put("Duty", workLiveCode(store, req.decoded("Department")));
        w.put("Start", req.decoded("Supervisor"));
        w.put("End", req.decoded("ReasonForLeaving"));
        store.keep("workLive", w);
        return Json.obj(root, Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /**
     * HrmEmp-UploadInfoImg (EmpNo, SftpType, data "d" a Base64 JPEG): keeps a census photo and
     * answers the id the census lists send for it.
     */
    static Object hrmUploadImage(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null || req.param("d").isEmpty()) {
            return StartCalls.error("图片上传失败");
        }
        Map<String, String> image = new java.util.LinkedHashMap<>();
        image.put("EmpNo", empNo);
        image.put("PicId", "P" + (store.kept("hrmImage").size() + 1));
        image.put("SftpType", req.param("SftpType"));
        image.put("Size", String.valueOf(req.param("d").length()));
        store.keep("hrmImage", image);
        return StartCalls.ok("PicId", image.get("PicId"));
    }

    /** dropDownUrl and dropListUrl (Imei, UserNo, P3): the kept choices of a work information form. */
    static Object baseCodes(Store store, String kind) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, String> c : store.kept(kind)) {
            codes.add(Json.obj("TypeValue", c.get("TypeValue"), "ParentValue", StartCalls.nz(c.get("ParentValue")),
                    "Value", c.get("Value"), "Text", c.get("Text")));
        }
        return Json.obj("GetBaseCodeResult", Json.obj("IsOK", "1", "Msg", "", "commoncode", codes));
    }

    /** The text of a kept choice by its value, or "". */
    private static String codeText(Store store, String kind, String value) {
        for (Map<String, String> c : store.kept(kind)) {
            if (value.equals(c.get("Value"))) {
                return c.get("Text");
            }
        }
        return "";
    }

    /**
     * The employee's kept records of that kind by Id, each as last kept (a change is a later record
     * of the same Id), less those deleted (kept under the kind + "Deleted": UserNo, Id).
     */
    private static Map<String, Map<String, String>> latestInfo(Store store, String kind, String user) {
        Map<String, Map<String, String>> latest = new java.util.LinkedHashMap<>();
        for (Map<String, String> r : store.kept(kind)) {
            if (user.equals(r.get("UserNo"))) {
                latest.put(r.get("Id"), r);
            }
        }
        for (Map<String, String> d : store.kept(kind + "Deleted")) {
            if (user.equals(d.get("UserNo"))) {
                latest.remove(d.get("Id"));
            }
        }
        return latest;
    }

    /** The employee's kept records of that kind, each as InfoID/InfoDesc pairs of the given fields. */
    private static Object infoList(Store store, String root, String kind, String user, String codeKind, String... ids) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : latestInfo(store, kind, user).values()) {
            Map<String, Object> row = Json.obj("ID", r.get("Id"));
            for (int i = 0; i < ids.length; i++) {
                row.put("InfoID" + (i + 1), r.get(ids[i]));
                row.put("InfoDesc" + (i + 1), codeText(store, codeKind, r.get(ids[i])));
            }
            row.put("InfoID" + (ids.length + 1), "0");
            row.put("InfoDesc" + (ids.length + 1), "未验证");
            rows.add(row);
        }
        return Json.obj(root, Json.obj("IsOK", rows.isEmpty() ? "2" : "1", "Msg", rows.isEmpty() ? "暂无资料" : "",
                "URL", "", "PersonalInformation", rows));
    }

    /** Keeps an employee's new record of that kind from the request's parameters, named as the fields. */
    private static Object addInfo(Request req, Store store, String root, String kind, String prefix, String... fieldsParams) {
        String user = req.decoded("UserNo");
        if (store.account(user) == null) {
            return Json.obj(root, Json.obj("IsOK", "0", "Msg", "账号不存在", "NextAction", ""));
        }
        Map<String, String> r = new java.util.LinkedHashMap<>();
        r.put("UserNo", user);
        r.put("Id", prefix + (store.kept(kind).size() + 1));
        for (int i = 0; i + 1 < fieldsParams.length; i += 2) {
            r.put(fieldsParams[i], req.decoded(fieldsParams[i + 1]));
        }
        store.keep(kind, r);
        return Json.obj(root, Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /** Keeps the employee's record of that kind with that Id changed to the request's parameters, named as the fields. */
    private static Object changeInfo(Request req, Store store, String root, String kind, String id, String... fieldsParams) {
        Map<String, String> before = latestInfo(store, kind, req.decoded("UserNo")).get(id);
        if (before == null) {
            return Json.obj(root, Json.obj("IsOK", "0", "Msg", "该资料不存在", "NextAction", ""));
        }
        Map<String, String> r = new java.util.LinkedHashMap<>(before);
        for (int i = 0; i + 1 < fieldsParams.length; i += 2) {
            r.put(fieldsParams[i], req.decoded(fieldsParams[i + 1]));
        }
        store.keep(kind, r);
        return Json.obj(root, Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /** Keeps the employee's record of that kind with that Id deleted. */
    private static Object deleteInfo(Store store, String root, String kind, String user, String id) {
        if (latestInfo(store, kind, user).get(id) == null) {
            return Json.obj(root, Json.obj("IsOK", "0", "Msg", "该资料不存在", "NextAction", ""));
        }
        store.keep(kind + "Deleted", Json.record("UserNo", user, "Id", id));
        return Json.obj(root, Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /** certListUrl (Imei, UserNo, P3): the employee's certificates (kind, category, name). */
    static Object certList(Request req, Store store) {
        return infoList(store, "GetSpecCertListResult", "specCert", req.decoded("UserNo"), "certCode",
                "AttrId", "CateId", "NameId");
    }

    /** insertCertUrl (Imei, UserNo, Code the kind, Company the category, StartDate the name): adds a certificate. */
    static Object insertCert(Request req, Store store) {
        return addInfo(req, store, "InsertSpecCertResult", "specCert", "C",
                "AttrId", "Code", "CateId", "Company", "NameId", "StartDate");
    }

    /**
     * updateCertUrl (Imei, UserNo, Code the kind, Company the category, StartDate the name, Title
     * the certificate's ID): keeps the changed certificate.
     */
    static Object updateCert(Request req, Store store) {
        return changeInfo(req, store, "UpdSpecCertResult", "specCert", req.decoded("Title"),
                "AttrId", "Code", "CateId", "Company", "NameId", "StartDate");
    }

    /** majorListUrl (Imei, UserNo): the employee's specialities (category, name, description). */
    static Object majorList(Request req, Store store) {
        return infoList(store, "GetSpecSkillListResult", "specSkill", req.decoded("UserNo"), "majorCode",
                "CateId", "NameId", "DescId");
    }

    /** insertMajorUrl (Imei, UserNo, MajorCateId, MajorNameId, MajorDescId): adds a speciality. */
    static Object insertMajor(Request req, Store store) {
        return addInfo(req, store, "InsertSpecSkillResult", "specSkill", "S",
                "CateId", "MajorCateId", "NameId", "MajorNameId", "DescId", "MajorDescId");
    }

    /** updateMajorUrl (Imei, UserNo, MajorCateId, MajorNameId, MajorDescId, Id the speciality's ID): keeps the changed speciality. */
    static Object updateMajor(Request req, Store store) {
        return changeInfo(req, store, "UpdSpecSkillResult", "specSkill", req.decoded("Id"),
                "CateId", "MajorCateId", "NameId", "MajorNameId", "DescId", "MajorDescId");
    }

    /** deleteWorkLiveUrl (ClientInfo, UserNo, CompanyName - the experience's ID): deletes a work experience. */
    static Object deleteWorkLive(Request req, Store store) {
        String user = req.decoded("UserNo");
        String id = req.decoded("CompanyName");
        for (Map<String, String> w : store.kept("workLive")) {
            if (user.equals(w.get("UserNo")) && id.equals(w.get("Id")) && !deletedWorkLive(store, user, id)) {
                Map<String, String> d = new java.util.LinkedHashMap<>();
                d.put("UserNo", user);
                d.put("Id", id);
                store.keep("workLiveDeleted", d);
                return Json.obj("DelWorkLiveResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
            }
        }
        return Json.obj("DelWorkLiveResult", Json.obj("IsOK", "0", "Msg", "该工作经历不存在", "NextAction", ""));
    }

    /**
     * The names of the choices served for a census field (hrmSelectUrl of the type AtyHRMSelect asks
     * for it: the kept "hrmCode" of that Type), by value.
     */
    private static Map<String, String> choices(Store store, String type) {
        Map<String, String> names = new java.util.HashMap<>();
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "hrmCode", "Type", type)) {
            names.put(c.get("Value"), c.get("Text"));
        }
        return names;
    }

    /** The entries of the census list of that type the employee last submitted, each a map of its fields. */
    private static List<Map<String, String>> lastSubmitted(Store store, String empNo, String type) {
        String data = "";
        for (Map<String, String> d : store.kept("hrmSubmit")) {
            if (empNo.equals(d.get("EmpNo")) && type.equals(d.get("DataType"))) {
                data = d.get("Data");
            }
        }
        List<Map<String, String>> entries = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([^}]*)\\}").matcher(data);
        while (m.find()) {
            Map<String, String> e = new java.util.LinkedHashMap<>();
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("\"(\\w+)\":\"([^\"]*)\"").matcher(m.group(1));
            while (f.find()) {
                e.put(f.group(1), "null".equals(f.group(2)) ? "" : f.group(2));
            }
            entries.add(e);
        }
        return entries;
    }

    /**
     * An HRM census list (EmpNo) as the employee last submitted it: each entry as row makes it from
     * the entry and its Id (the entry's id, or the prefix and its place in the list).
     */
    private static Object hrmList(Request req, Store store, String type, String prefix,
            java.util.function.BiFunction<Map<String, String>, String, Map<String, Object>> row) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> rows = new ArrayList<>();
        int n = 0;
        for (Map<String, String> e : lastSubmitted(store, empNo, type)) {
            n++;
            rows.add(row.apply(e, nz(e.get("id")).isEmpty() ? prefix + n : e.get("id")));
        }
        return StartCalls.ok("List", rows);
    }

    /**
     * For each pair of the entry's id field and a name, the id as the row's NameId and the name the
     * choices give it as its Name, put in the row.
     */
    private static Map<String, Object> named(Map<String, Object> row, Map<String, String> e, Map<String, String> choices,
            String... fieldsNames) {
        for (int i = 0; i + 1 < fieldsNames.length; i += 2) {
            String id = nz(e.get(fieldsNames[i]));
            row.putAll(Json.obj(fieldsNames[i + 1] + "Id", id, fieldsNames[i + 1], nz(choices.get(id))));
        }
        return row;
    }

    /** The row's fields still to be checked: 待审核, editable. */
    private static Map<String, Object> toCheck(Map<String, Object> row) {
        row.putAll(Json.obj("Status", "待审核", "StatusColor", "#FF9900", "IsEditable", "1"));
        return row;
    }

    /** The entry's fields of those names, each under its name capitalized, put in the row. */
    private static Map<String, Object> copied(Map<String, Object> row, Map<String, String> e, String... fields) {
        for (String k : fields) {
            row.put(Character.toUpperCase(k.charAt(0)) + k.substring(1), nz(e.get(k)));
        }
        return row;
    }

    /** HrmEmp-GetFamilyInfo (EmpNo): the family members (hrmsgcensus AtyFamily) as last submitted. */
    static Object hrmFamily(Request req, Store store) {
        return hrmList(req, store, "family", "F", (e, id) -> copied(named(Json.obj("Id", id), e, choices(store, "13"),
                "memberShipId", "MemberShip"), e, "memberName", "contactTel"));
    }

    /** HrmEmp-GetSpecialityInfo (EmpNo): the skills (hrmsgcensus AtySkillCertification) as last submitted. */
    static Object hrmSpeciality(Request req, Store store) {
        return hrmList(req, store, "speciality", "S", (e, id) -> named(Json.obj("Id", id), e, choices(store, "1"),
                "specialityTypeId", "SpecialityType", "specialityRemarkId", "SpecialityRemark",
                "specialityDescId", "SpecialityDesc"));
    }

    /**
     * HrmEmp-GetKinsfolkInfo2 (EmpNo): the employee's close relatives working in the group
     * (hrmsgcensus AtyCloseRelativesOfTheGroup) as last submitted, each still to be checked.
     */
    static Object hrmKinsfolk(Request req, Store store) {
        return hrmList(req, store, "kinsfolk2", "K", (e, id) -> toCheck(copied(named(Json.obj("Id", id,
                "KinsfolkEmpNo", nz(e.get("kinsfolkEmpNo")), "KinsfolkEmpName", nz(e.get("kinsfolkName"))), e,
                choices(store, "15"), "kinsfolkRelationId", "KinsfolkRelation"), e, "kinsfolkowncard", "kinsfolkcard")));
    }

    /** HrmEmp-GetLicenceInfo (EmpNo): the licences (hrmsgcensus AtyLicence) as last submitted, each still to be checked. */
    static Object hrmLicence(Request req, Store store) {
        return hrmList(req, store, "licence", "L", (e, id) -> {
            Map<String, Object> licence = copied(named(named(Json.obj("Id", id), e, choices(store, "4"), "licenceTypeId",
                    "LicenceType", "licenceNameId", "LicenceName"), e, choices(store, "25"), "authorizeOrgId", "AuthorizeOrg"),
                    e, "licenceNo", "effectDate", "invalidDate", "licenceUrl");
            licence.putAll(Json.obj("LicenceUrlShow", "", "ImgTemPath", ""));
            return toCheck(licence);
        });
    }

    /**
     * HrmEmp-GetExperienceInfo (EmpNo): the work experiences outside the group (hrmsgcensus
     * AtyWorkExperience) as last submitted, each still to be checked.
     */
    static Object hrmExperience(Request req, Store store) {
        return hrmList(req, store, "experience", "E", (e, id) -> toCheck(copied(Json.obj("Id", id, "FailReason", ""), e,
                "serviceCompany", "jobStartDate", "jobEndDate", "jobTradeId", "staffQuantityId", "departNameId",
                "jobPositionId", "proveTypeId", "companyAbilityId", "companyCity")));
    }

    /** The names of the education levels and diploma kinds, by id. */
    private static final Map<String, String> EDUCATION = Json.record("U1", "本科", "U2", "硕士", "Q1", "全日制", "Q2", "非全日制");

    /** HrmEmp-GetTraningInfo (EmpNo): the education (hrmsgcensus AtyDiploma) as last submitted, each still to be checked. */
    static Object hrmTraining(Request req, Store store) {
        return hrmList(req, store, "training", "T", (e, id) -> toCheck(copied(named(Json.obj("Id", id,
                "EmpNo", req.decoded("EmpNo")), e, EDUCATION, "eduLevelId", "EduLevel", "qualificationsTypeId", "QualificationsType"),
                e, "schoolName", "majorName", "trainingStartDt", "trainingEndDt", "certificateNo", "eduDegree", "degreeCertificateNo")));
    }

    /** HrmEmp-SubmitData (EmpNo, Data, DataType): keeps a census list as submitted. */
    static Object hrmSubmitData(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> d = new java.util.LinkedHashMap<>();
        d.put("EmpNo", empNo);
        d.put("DataType", req.decoded("DataType"));
        d.put("Data", req.decoded("Data"));
        store.keep("hrmSubmit", d);
        return StartCalls.ok();
    }

    /**
     * salaryConfirmUrl (EmpNO, ConfirmTime a year, Judge): the salary slips of that year and their
     * receipt state (salary.SalaryConfirmAty); one entry with IsOK "2" when there is none.
     */
    static Object salaryConfirmStates(Request req, Store store) {
        String empNo = req.decoded("EmpNO");
        String year = req.decoded("ConfirmTime");
        List<Object> slips = new ArrayList<>();
        for (Map<String, String> c : store.kept("salaryConfirm")) {
            if (empNo.equals(c.get("EmpNo")) && c.get("Month").startsWith(year + "/")) {
                slips.add(Json.obj("IsOK", "1", "Msg", "", "Pro1", c.get("Month"), "Pro2", nz(c.get("Got")),
                        "Pro3", c.get("Issued"), "Pro4", c.get("State"), "Pro5", ""));
            }
        }
        if (slips.isEmpty()) {
            slips.add(Json.obj("IsOK", store.account(empNo) == null ? "0" : "2", "Msg", "暂无薪资单",
                    "Pro1", "", "Pro2", "", "Pro3", "", "Pro4", "", "Pro5", ""));
        }
        return Json.obj("GetConfirmState2Result", slips);
    }

    /**
     * salaryConfirmByMonthUrl (Imei, EmpNO, Pwd, Month yyyyMM): with the account's password, the
     * slips of that month (kept "Month" yyyy/M/) are marked received (State 已确认, Got today), under
     * "ConfirmSalaryByMonthResult".
     */
    static Object salaryConfirmByMonth(Request req, Store store) {
        String empNo = req.decoded("EmpNO");
        Store.Account a = store.account(empNo);
        if (a == null || !a.password.equals(req.decoded("Pwd"))) {
            return Json.obj("ConfirmSalaryByMonthResult", Json.obj("IsOK", "0", "Msg", "密码错误，请重新输入", "NextAction", ""));
        }
        String month = req.decoded("Month");
        for (Map<String, String> c : store.kept("salaryConfirm")) {
            String[] ym = c.get("Month").split("/");
            if (empNo.equals(c.get("EmpNo")) && month.equals(ym[0] + (ym[1].length() == 1 ? "0" : "") + ym[1])) {
                c.put("State", "已确认");
                c.put("Got", new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
            }
        }
        return Json.obj("ConfirmSalaryByMonthResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /** The legal person that employs the staff, and the banks a salary account may be at. */
    private static final String LEGAL_PERSON = "星河科技有限公司";
    private static final String[][] BANKS = {{"B01", "工商银行"}, {"B02", "建设银行"}};

    /**
     * BankDeclare-CheckEIC (EmpIdCard): the employee the ID card number belongs to, with their legal
     * person and the banks to choose from (salary.SalaryIDCardAty).
     */
    static Object salaryCardCheck(Request req, Store store) {
        String idCard = req.decoded("EmpIdCard");
        Store.Account owner = store.accountByIdCard(idCard);
        if (owner == null) {
            return StartCalls.error("身份证号码有误，请重新输入");
        }
        return salaryCardOf(owner);
    }

    /**
     * BankDeclare-CheckEN (EmpNo): the employee, as CheckEIC answers, for the declare screen
     * (salary.SalaryIDCardDeclareAty) opened from the menu rather than after the ID card check.
     */
    static Object salaryCardEmployee(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        return a == null ? StartCalls.error("账号不存在") : salaryCardOf(a);
    }

    /** The employee with their ID card, legal person and the banks to choose from. */
    private static Object salaryCardOf(Store.Account owner) {
        List<Object> banks = new ArrayList<>();
        for (String[] b : BANKS) {
            banks.add(Json.obj("Id", b[0], "CodeDesc1", b[1]));
        }
        return StartCalls.ok("EmpNo", owner.userNo, "EmpIdCard", StartCalls.nz(owner.idCard), "Lp", LEGAL_PERSON, "List", banks);
    }

    /** BankDeclare-DeclareSubmit (EmpNo, EmpIdCard, EmpName, Lp, Bank, BankAccount): keeps a salary account declaration. */
    static Object salaryCardDeclare(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> d = new java.util.LinkedHashMap<>();
        for (String k : new String[]{"EmpNo", "EmpIdCard", "EmpName", "Lp", "Bank", "BankAccount"}) {
            d.put(k, req.decoded(k));
        }
        d.put("DeclareTime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
        store.keep("salaryCard", d);
        return StartCalls.ok();
    }

    /** BankDeclare-DeclareList (EmpNo): the employee's salary account declarations (SalaryIDCardResultRecordAty). */
    static Object salaryCardDeclarations(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> d : store.kept("salaryCard")) {
            if (empNo.equals(d.get("EmpNo"))) {
                String bank = d.get("Bank");
                for (String[] b : BANKS) {
                    bank = b[0].equals(bank) ? b[1] : bank;
                }
                list.add(Json.obj("EmpNo", empNo, "EmpName", d.get("EmpName"), "EmpIdCard", d.get("EmpIdCard"),
                        "Bank", bank, "BankAccount", d.get("BankAccount"), "Lp", d.get("Lp"),
                        "DeclareTime", d.get("DeclareTime")));
            }
        }
        return StartCalls.ok("List", list);
    }

    private static final String[] HRM_BASIC = {"MarryStateId", "MarryEmpNo", "MarryEmpName", "WorkDepart",
            "EmpExtNo", "EmpGroupEmail", "EmpMobileTelno", "UrgentMan", "UrgentTel"};

    /**
     * HrmEmp-GetBasicInfo (EmpNo): the census's personal data (hrmsgcensus AtyPersonalInfo), as last
     * submitted; before that the account's name and mobile only.
     */
    static Object hrmBasicInfo(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        Store.Account a = store.account(empNo);
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> saved = new java.util.HashMap<>();
        for (Map<String, String> b : store.kept("hrmBasicInfo")) {
            if (empNo.equals(b.get("EmpNo"))) {
                saved = b;
            }
        }
        String marry = nz(saved.get("MarryStateId"));
        return StartCalls.ok("List", Json.list(Json.obj("EmpNo", empNo, "EmpName", a.name,
                "MarryStateId", marry, "MarryState", "1".equals(marry) ? "已婚" : "2".equals(marry) ? "未婚" : "",
                "FamilyEmpNo", nz(saved.get("MarryEmpNo")), "FamilyEmpName", nz(saved.get("MarryEmpName")),
                "IsEditMarry", "1", "WorkDepart", nz(saved.get("WorkDepart")), "EmpExtNo", nz(saved.get("EmpExtNo")),
                "EmpGroupEmail", nz(saved.get("EmpGroupEmail")),
                "EmpMobileTelno", saved.isEmpty() ? nz(a.telephone) : nz(saved.get("EmpMobileTelno")),
                "UrgentMan", nz(saved.get("UrgentMan")), "UrgentTel", nz(saved.get("UrgentTel")))));
    }

    /** HrmEmp-EditBasicInfo (EmpNo, the fields of HRM_BASIC, User): keeps the personal data. */
    static Object hrmEditBasicInfo(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> b = new java.util.LinkedHashMap<>();
        b.put("EmpNo", empNo);
        for (String k : HRM_BASIC) {
            b.put(k, nz(req.decoded(k)));
        }
        store.keep("hrmBasicInfo", b);
        return StartCalls.ok();
    }

    private static void keepContact(Store store, String user, Request req) {
        Map<String, String> c = new java.util.LinkedHashMap<>();
        c.put("UserNo", user);
        c.put("OfficeTEL", req.decoded("s5"));
        c.put("ShortNO", req.decoded("s7"));
        c.put("GroupEmail", req.decoded("s8"));
        store.keep("pzEmpInfo", c);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
