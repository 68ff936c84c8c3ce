package portalstub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the screens aty.AtyA... to AtyF...: attendance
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
 * <li>"eWalletSms": the verification codes sent for opening an e-wallet (EmpNo, Tel, SerialNo,
 * Code): the text message the user would read;</li>
 * <li>"eWalletAccount": what AtyEWallet submits (EmpNo, EmpName, IDCard, Tel, BankNum, Password,
 * ProAccount) - an opened e-wallet, the latest counting; one kept with an EAccount and no ProAccount
 * is an e-account whose product account is still to be opened;</li>
 * <li>"faqTopic": Type, Url - a topic of the questions page (AtyFAQ);</li>
 * <li>"onlineService": Name, Type, Count - an online customer-service agent (AtyCustomerListPage);
 * "serviceTip": Prompt - the hint above that list;</li>
 * <li>"credit": UserNo, Year, Class, Type, Score, Date, Teacher (Y/N) - a course credit earned
 * (AtyCreditQuery); "creditTarget": UserNo, Year, Type, Plan, Min - the credits planned for a
 * course type that year;</li>
 * <li>"supportDemand": Id, SupportName, ValidDate, SupportNum, IconImg, PolicyPic, Levels (the
 * approval steps, comma-separated) - a call for support staff (AtyFactorySupportApplyList);
 * "supportEnroll": what AtyFactorySupportApply submits (EmpNo, DemandId, UserPhone, FormCode);
 * "supportCancel": EmpNo, DemandId, FormCode - an enrolment the user cancelled;</li>
 * <li>"hrForm": EmpNo, FormId, FormCode, FormName, Status (ongoing/finished), Fields
 * ("name=value;..."), Steps (the route, comma-separated), At (index of the step it waits at) - a
 * form the employee filed (AtyFormsTrace); "hrFormCancel": what AtyFormsTrace submits (EmpNo,
 * FormCode, FormId) - a form the employee withdrew;</li>
 * <li>"license": UserNo, Name, From, To (yyyy/MM/dd), Station, StationType - a work licence of
 * the employee (AtyCertificateQuery, AtyCheckMountGuard's second tab);</li>
 * <li>"dutyStation": UserNo, Date (yyyy/MM/dd), Line, LineFloor, Process, Station, KeyStation,
 * Match, Skill, Trained, Cycle - the line and work station the employee was put on that day
 * (AtyCheckMountGuard);</li>
 * <li>"testDomain": Id (a DOMAIN_SHAREDPREF id such as BASE_URL), Desc, Url ("{base}" for this
 * server) - an address of the test servers (AtyChangeDemoUrl);</li>
 * <li>"telNumber": Factory (鄭州/觀瀾/太原), Category, Name, Tel - an entry of the phone book
 * (AtyBestone and its three factory tabs).</li>
 * <li>"distribute": EmpNo, Sex, TrainingPos, InDate, DistributeDate, Span, DeptCode, DeptName,
 * WorkFloor, HRDRI, HRDRITel - where a new hire is sent after training (AtyDistributeLogin,
 * AtyDistribute); "shoeBox": EmpNo, Code, OldCode, Area, Floor, Column, Lock, Dept, KeyStatus,
 * Start, End, Map, Way - the shoe locker given to an employee (Map and Way name the pages of
 * its place and of the way to it);</li>
 * <li>"guardRight": UserNo, Area, BU, Gate, Floor, EffectDate, Status (有效/禁用) - a door the
 * employee's card opens or is barred from (AtyEntranceGuard); "guardException": UserNo, CardTime
 * (yyyy/MM/dd HH:mm), Gate, Floor, Kind - a refused pass at a door (AtyEntranceException,
 * pz.aty.AtyPZEntranceException);</li>
 * <li>"faceSetting": what AtyFaceDiscernSet submits (AccountId, Enabled Y/N) - whether the user
 * confirms with the face, the latest one counting.</li>
 * <li>"overtimeEmp": UserNo, DeptId, DeptName, PostLevel, SupportDept, OverType, ZuDept, ChuDept
 * (Y/N: whether the group and section leaders sign) - the employee's overtime profile
 * (AtyApplyOvertimeWorkingForm); "workDay": Date (yyyy-MM-dd), OverType, DateTypeID, DateType,
 * WorkTimeCode, IsProject (1/0), SalaryType, StartTime1, EndTime1, StartTime2, EndTime2,
 * StartTime3, LimitHours, MLimitHours - a day of the work calendar; "overtimeApply": what the form
 * submits (EmpNo, Date, Hours, Content, ZuDept, ChuDept, Dept, IsValidClk).</li>
 * <li>"abnormalEmp": UserNo, DeptId, DeptCode, DeptName, ZuDept, WorkFactory, ApproveLevel - the
 * employee's profile for the abnormal-attendance reply (AtyAbnormalReplyForm); "abnormalCardType":
 * Id, ExCardType and "abnormalReason": Id, EReason - its choices; "shiftDay": UserNo, Date
 * (yyyy-MM-dd), HwtCode, StartTimeF, EndTimeF, StartTimeS, EndTimeS, StartTimeT, DateType - the
 * employee's shift that day; "abnormalReply": what the form submits (EmpNo, EmpName, Date,
 * CardTypeId, ReasonId, Reason, DateTime, ZuSign, IsWeekend, DeptId, WorkFactory, ApproveLevel,
 * Pwd, Type).</li>
 * <li>"otConfirm": UserNo, Month (yyyy/MM), G1, G2, G3 (hours by pay rate), SendDate - a month's
 * paid-overtime confirmation sent to the employee (AtyAffirmAgree); "otDay": UserNo, Date
 * (yyyy/MM/dd), Hours, DateType - a day of that month (AtyAffirmAgreeBook); "otSigned": what the
 * book submits (UserNo, Month, Date) - the month confirmed.</li>
 * <li>"rollCall": RollNo, TravelNo, Code, Status (open/finished) - a roll call of support staff
 * with the code its manager shows; "rollReport": what AtyFactorySupportRollCallStaff reports
 * (EmpNo, RollNo, Code) - a staff member present; "supportHandover": what
 * AtyFactorySupportHandover submits (EmpNo, RollNo, ReceiveEmpno, ReceiveName, ReceivePhone) - the
 * group handed over to another employee, whose phone was checked with a code ("dynamicCode").</li>
 * </ul>
 */
final class AtyAToFCalls {

    private AtyAToFCalls() {
    }

    static void register(Routes r) {
        r.path("attendanceUrl", AtyAToFCalls::attendance);
        r.path("contractQueryUrl", AtyAToFCalls::contracts);
        r.path("consumerUrl", AtyAToFCalls::consumption);
        r.path("tipUrl", AtyAToFCalls::warmTip);
        r.path("feedBackUrl", AtyAToFCalls::feedback);
        r.path("suspendUrl", AtyAToFCalls::floatingEntry);
        r.path("bankEmpInfoUrl", AtyAToFCalls::eWalletBaseInfo);
        r.path("smsCodeUrl", AtyAToFCalls::eWalletSmsCode);
        r.path("submitAccountUrl", AtyAToFCalls::eWalletOpen);
        r.path("openAccountUrl", AtyAToFCalls::eWalletProduct);
        r.path("eWalletProtocol", AtyAToFCalls::eWalletProtocol);
        r.path("faqUrl", AtyAToFCalls::faqTopics);
        r.path("api/online_service/get", AtyAToFCalls::onlineServices);
        r.path("creditQueryUrl", AtyAToFCalls::credits);
        r.func("Support-GetDemandList", AtyAToFCalls::supportDemands);
        r.func("Support-GetDemandInfo", AtyAToFCalls::supportDemand);
        r.func("Support-SaveEnroll", AtyAToFCalls::supportEnroll);
        r.func("Support-CancelEnroll", AtyAToFCalls::supportCancel);
        r.func("HR-GetFormTrackOngoing", (q, s) -> formsTrace(q, s, "ongoing"));
        r.func("HR-GetFormTrackFinish", (q, s) -> formsTrace(q, s, "finished"));
        r.func("HR-GetFormTrackCancel", (q, s) -> formsTrace(q, s, "cancelled"));
        r.func("HR-CancelForm", AtyAToFCalls::cancelForm);
        r.path("inviteUrl", AtyAToFCalls::invitePageUrl);
        r.path("invitePage", AtyAToFCalls::invitePage);
        r.path("certificateQueryUrl", AtyAToFCalls::licenses);
        r.path("certificateInfoUrl", AtyAToFCalls::licenses);
        r.path("checkMountGuardUrl", AtyAToFCalls::dutyStation);
        r.func("AppDomainName-GetList", AtyAToFCalls::testDomains);
        r.path("numberSearchUrl", AtyAToFCalls::phoneBook);
        r.path("distributeQueryUrl", AtyAToFCalls::distribution);
        r.path("distributeUrl", AtyAToFCalls::distribution);
        r.path("shoeQueryUrl", AtyAToFCalls::shoeBox);
        r.path("shoeWebUrl", AtyAToFCalls::shoeBoxPage);
        // AtyShoeQuery opens the same pages under this name
        r.path("shoeBoxGuideUrl", AtyAToFCalls::shoeBoxPage);
        r.path("entranceTotalUrl", AtyAToFCalls::guardTotals);
        r.path("entranceExceptionUrl", AtyAToFCalls::guardDetails);
        r.func("SvcFacial-GetFaceSetting", AtyAToFCalls::faceSetting);
        r.func("SvcFacial-SetFaceSetting", AtyAToFCalls::setFaceSetting);
        r.path("baseInfoFormat", AtyAToFCalls::overtimeBaseInfo);
        r.path("workInfoFormat", AtyAToFCalls::overtimeWorkDay);
        r.path("submitFormat", AtyAToFCalls::overtimeSubmit);
        r.path("abnormalBaseInfoUrl", AtyAToFCalls::abnormalBaseInfo);
        r.path("abnormalWorkInfoUrl", AtyAToFCalls::abnormalShift);
        r.path("abnormalSubmitUrl", AtyAToFCalls::abnormalReply);
        r.path("overtimeConfirmUrl", AtyAToFCalls::overtimeConfirm);
        r.func("Support-ReportRoll", AtyAToFCalls::reportRoll);
        // the code AtyFactorySupportHandover sends to the receiver's phone (p2 "support")
        r.path("urlFormat", CoreCalls::appealDynamicCode);
        r.func("Report-CheckPassword", AtyAToFCalls::checkPhoneCode);
        r.func("Support-GetEmpName", AtyAToFCalls::supportEmpName);
        r.func("Support-SubmitConnect", AtyAToFCalls::supportHandover);
        // AtyFaceDiscernSet reloads the menu after a change: the same menu as the home menu's
        r.func("Frm-Menu", StartCalls::menu);
        // the pages AtyAbout links to (UrlConfig.userAgreementUrl, privacyPolicyUrl)
        r.path("userAgreementUrl", (q, s) -> Reply.html("用户协议", "<p>请遵守公司的使用规定。</p>"));
        r.path("privacyPolicyUrl", (q, s) -> Reply.html("隐私政策", "<p>本应用仅在本机保存您的登录信息。</p>"));
    }

    static Reply wrap(String root, Map<String, Object> body) {
        return Reply.rawJson(Json.obj(root, body));
    }

    /**
     * UrlConfig.attendanceUrl (EmpNo, p2): the employee's card punches of the day under
     * "GetCardAttendResult" (AtyAttendance, whose p2 is the day yyyy/MM/dd and whose time, "1" and
     * device are dropped; any other p2 is a device, and the day today), and the employee under
     * "GetFoxEmpBaseInfoResult" (abnormalEmployee) for the calendar's out-for-work form
     * (calendar.popup.OutSubmitPopup: EmpNo, device).
     */
    static Object attendance(Request req, Store store) {
        String user = req.decoded("EmpNo");
        if (store.account(user) == null) {
            return withEmployee(user, store, Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "RESULT_FLAG", "", "Attend_Result", "", "HWT_CODE", "", "HWT_DETAIL", "",
                    "Remark_Url", "", "Tips", "", "CARD_DETAIL", new ArrayList<>()));
        }
        String day = req.decoded("p2").matches("\\d{4}/\\d{1,2}/\\d{1,2}") ? req.decoded("p2")
                : new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        List<Object> punches = new ArrayList<>();
        for (Map<String, String> p : store.kept("cardPunch")) {
            if (user.equals(p.get("UserNo")) && day.equals(p.get("Date"))) {
                punches.add(Json.obj("Card_TIME", p.get("Time"), "CARD_POSITION", p.get("Position")));
            }
        }
        boolean none = punches.isEmpty();
        return withEmployee(user, store, Json.obj("IsOK", "1", "Msg", none ? "您当天暂无刷卡记录" : "",
                "RESULT_FLAG", none ? "-1" : "1", "Attend_Result", none ? "未刷卡" : "正常",
                "HWT_CODE", "", "HWT_DETAIL", "", "Remark_Url", "", "Tips", "",
                "CARD_DETAIL", punches));
    }

    private static Reply withEmployee(String user, Store store, Map<String, Object> card) {
        return Reply.rawJson(Json.obj("GetCardAttendResult", card, "GetFoxEmpBaseInfoResult", abnormalEmployee(store, user)));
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
     * menu's screen under "GetMoreList3Result" (ResultParser.parseMoreList3), with its icon
     * (IconName) and its ad picture and page (ADImg, ADUrl) when kept; IsShow "N" when the menu has
     * none.
     */
    static Object floatingEntry(Request req, Store store) {
        String menuId = UrlPaths.value(req, "MenuID", 3);
        Map<String, String> entry = null;
        for (Map<String, String> e : store.kept("floatEntry")) {
            if (menuId.equals(e.get("MenuID"))) {
                entry = e;
            }
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "IconName", entry == null ? "" : store.link(entry.get("IconName")),
                "IsShow", entry == null ? "N" : "Y",
                "Name", entry == null ? "" : StartCalls.nz(entry.get("Name")),
                "LinkType", entry == null ? "" : StartCalls.nz(entry.get("LinkType")),
                "AndroidClassName", entry == null ? "" : StartCalls.nz(entry.get("AndroidClassName")),
                "LinkUrl", entry == null ? "" : store.link(entry.get("LinkUrl")),
                "ShowType", "ToInfo", "MenuId", menuId, "ADImg", entry == null ? "" : store.link(entry.get("ADImg")),
                "ADUrl", entry == null ? "" : store.link(entry.get("ADUrl")),
                "Menu", new ArrayList<>());
        return wrap("GetMoreList3Result", body);
    }

    // ---- e-wallet (AtyEwalletInPutID, AtyEWallet) ---------------------------------------------

    /** The e-wallet opened for that employee number, or null. */
    private static Map<String, String> eWalletOf(Store store, String empNo) {
        Map<String, String> found = null;
        for (Map<String, String> a : store.kept("eWalletAccount")) {
            if (empNo.equals(a.get("EmpNo"))) {
                found = a;
            }
        }
        return found;
    }

    /** Whether the e-wallet has its product account (a wallet kept without one waits for it). */
    private static boolean opened(Map<String, String> wallet) {
        return wallet != null && !StartCalls.nz(wallet.get("ProAccount")).isEmpty();
    }

    /** The employee a bank call names: by the bank's employee number, else by ID-card number. */
    private static Store.Account bankEmployee(Store store, String userNoBank, String idCard) {
        Store.Account a = store.account(userNoBank);
        return a != null ? a : store.accountByIdCard(idCard);
    }

    /**
     * UrlConfig.eWalletMenuUrl (Imei, UserId the employee number, Android, UserId2 the number again,
     * or AtyEwalletInPutID's ID card, whose login flag and uid are dropped): where the
     * e-wallet entry leads, under "GetHomeType2Result": status "-1" and the opening screen while
     * the employee's e-wallet has no product account, "0" with the result screen and the product
     * account after.
     */
    static Object eWalletMenu(Request req, Store store) {
        Store.Account a = bankEmployee(store, req.decoded("UserId"), req.decoded("UserId2"));
        if (a == null) {
            return wrap("GetHomeType2Result", Json.obj("IsOK", "0", "Msg", "未查询到该身份证号的员工信息"));
        }
        Map<String, String> wallet = eWalletOf(store, a.userNo);
        Map<String, Object> home = Json.obj("Status", opened(wallet) ? "0" : "-1", "LinkUrl", "",
                "ProAccount", opened(wallet) ? wallet.get("ProAccount") : "",
                "PageClass", opened(wallet) ? "com.zentaria.iportal.aty.AtyEWalletResult" : "com.zentaria.iportal.aty.AtyEWallet",
                "ChannelJnNo", "", "BankType", "");
        List<Object> homes = new ArrayList<>();
        homes.add(home);
        return wrap("GetHomeType2Result", Json.obj("IsOK", "1", "Msg", "", "HomeType", homes));
    }

    /**
     * ApiEndpoints.bankEmpInfoUrl (Imei, bank employee number, ID card, "Android"): the employee's
     * number, name, ID card and phone for the opening form, the password keyboard's settings and
     * the two agreements, under "GetBankEmpInfo2Result".
     */
    static Object eWalletBaseInfo(Request req, Store store) {
        Store.Account a = bankEmployee(store, UrlPaths.value(req, "UserNoBank", 1), UrlPaths.value(req, "UserIdCard", 2));
        if (a == null) {
            return wrap("GetBankEmpInfo2Result", Json.obj("IsOK", "0", "Msg", "未查询到员工信息"));
        }
        if (opened(eWalletOf(store, a.userNo))) {
            return wrap("GetBankEmpInfo2Result", Json.obj("IsOK", "0", "Msg", "您已开通电子钱包"));
        }
        List<Object> info = new ArrayList<>();
        info.add(Json.obj("EmpNo", a.userNo, "EmpName", StartCalls.nz(a.name), "EmpIDCard", StartCalls.nz(a.idCard),
                "EmpTel", StartCalls.nz(a.telephone), "JsonStr", "{\"len\":6}", "JsonStrConfirm", "{\"len\":6,\"confirm\":1}",
                "KeyType", "1", "RandJnlNo", "RJ" + a.userNo + System.currentTimeMillis(), "Random", "R" + System.nanoTime(),
                "URL1", store.baseUrl() + "/eWalletProtocol?No=1", "URL2", store.baseUrl() + "/eWalletProtocol?No=2"));
        return wrap("GetBankEmpInfo2Result", Json.obj("IsOK", "1", "Msg", "", "EmpBaseInfo", info));
    }

    /**
     * ApiEndpoints.smsCodeUrl (Imei, bank employee number, EmpNo, Tel): "sends" a six-digit code
     * to the phone (kept as "eWalletSms") and answers its serial number under "GetSMSResult".
     */
    static Object eWalletSmsCode(Request req, Store store) {
        String empNo = UrlPaths.value(req, "EmpNo", 2);
        String tel = UrlPaths.value(req, "Tel", 3);
        if (store.account(empNo) == null) {
            return wrap("GetSMSResult", Json.obj("IsOK", "0", "Msg", "工号不存在"));
        }
        if (!tel.matches("1\\d{10}")) {
            return wrap("GetSMSResult", Json.obj("IsOK", "0", "Msg", "手机号码格式不正确"));
        }
        String serial = "SMS" + (store.kept("eWalletSms").size() + 1);
        String code = String.format("%06d", (Math.abs((empNo + tel + serial).hashCode()) % 1000000));
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("EmpNo", empNo);
        sms.put("Tel", tel);
        sms.put("SerialNo", serial);
        sms.put("Code", code);
        store.keep("eWalletSms", sms);
        return wrap("GetSMSResult", Json.obj("IsOK", "1", "Msg", serial));
    }

    /**
     * ApiEndpoints.submitAccountUrl (Imei, bank employee number, EmpNo, EmpName, IDCard, Tel, code
     * serial, typed code, password twice, the two agreement tags, BankNum, RandJnlNo, Random):
     * opens the e-wallet when the typed code is the one sent for that serial and the name is the
     * employee's; answers "00" and the product account under "SubmitECAccountResult", "01" and
     * the reason otherwise.
     */
    static Object eWalletOpen(Request req, Store store) {
        String empNo = UrlPaths.value(req, "EmpNo", 2);
        String name = UrlPaths.value(req, "EmpName", 3);
        String serial = UrlPaths.value(req, "RandomCode", 6);
        String typed = UrlPaths.value(req, "MRandomCode", 7);
        Store.Account a = store.account(empNo);
        if (a == null || !name.equals(a.name)) {
            return wrap("SubmitECAccountResult", Json.obj("IsOK", "01", "Msg", "姓名与工号不符"));
        }
        Map<String, String> wallet = eWalletOf(store, empNo);
        if (opened(wallet)) {
            return wrap("SubmitECAccountResult", Json.obj("IsOK", "01", "Msg", "您已开通电子钱包"));
        }
        boolean codeOk = false;
        for (Map<String, String> sms : store.kept("eWalletSms")) {
            if (serial.equals(sms.get("SerialNo")) && empNo.equals(sms.get("EmpNo")) && typed.equals(sms.get("Code"))) {
                codeOk = true;
            }
        }
        if (!codeOk) {
            return wrap("SubmitECAccountResult", Json.obj("IsOK", "01", "Msg", "验证码错误"));
        }
        if (wallet != null) {
            // the e-account stands; its product account is opened next (openAccountUrl)
            return wrap("SubmitECAccountResult", Json.obj("IsOK", "02", "Msg", wallet.get("EAccount")));
        }
        String proAccount = proAccount(empNo);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", empNo);
        rec.put("EmpName", name);
        rec.put("IDCard", UrlPaths.value(req, "IDCard", 4));
        rec.put("Tel", UrlPaths.value(req, "Tel", 5));
        rec.put("BankNum", UrlPaths.value(req, "BankNum", 12));
        rec.put("Password", UrlPaths.value(req, "Pwd1", 8));
        rec.put("PasswordConfirm", UrlPaths.value(req, "Pwd12", 9));
        rec.put("ProAccount", proAccount);
        store.keep("eWalletAccount", rec);
        return wrap("SubmitECAccountResult", Json.obj("IsOK", "00", "Msg", proAccount));
    }

    /** The product account number the bank gives an employee's e-wallet. */
    private static String proAccount(String empNo) {
        return "6230" + String.format("%012d", Long.parseLong(empNo.replaceAll("\\D", "0")));
    }

    /**
     * ApiEndpoints.openAccountUrl (Imei, the bank employee number twice, Params - the e-account
     * SubmitECAccountResult named with "02"): opens that e-wallet's product account, answering "00"
     * and its number under "GetOpenAccResultResult"; "01" when no such e-account waits for one.
     */
    static Object eWalletProduct(Request req, Store store) {
        String empNo = UrlPaths.value(req, "UserNoBank", 1);
        Map<String, String> wallet = eWalletOf(store, empNo);
        if (wallet == null || opened(wallet) || !UrlPaths.value(req, "Params", 3).equals(wallet.get("EAccount"))) {
            return wrap("GetOpenAccResultResult", Json.obj("IsOK", "01", "Msg", "电子账户不存在"));
        }
        Map<String, String> rec = new LinkedHashMap<>(wallet);
        rec.put("ProAccount", proAccount(empNo));
        store.keep("eWalletAccount", rec);
        return wrap("GetOpenAccResultResult", Json.obj("IsOK", "00", "Msg", rec.get("ProAccount")));
    }

    /** The two agreements the opening form links to (URL1, URL2 of bankEmpInfoUrl). */
    static Object eWalletProtocol(Request req, Store store) {
        return Reply.html("1".equals(req.param("No")) ? "电子账户服务协议" : "跨行通服务协议", "<p>协议正文</p>");
    }

    // ---- questions page and customer service --------------------------------------------------

    /**
     * UrlConfig.faqUrl (UserId, Imei): the topics of the questions page, each with the page it
     * opens, as the array "GetMessageTypeResult" (ResultParser.parseMessageTypes).
     */
    static Object faqTopics(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> t : store.kept("faqTopic")) {
            rows.add(Json.obj("IsOK", "1", "Msg", "", "MType", t.get("Type"), "MessageURL", store.link(t.get("Url"))));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("GetMessageTypeResult", rows);
        return Reply.rawJson(body);
    }

    /**
     * AtyCustomerListPage's "api/online_service/get": the agents online and the hint, under
     * "ServiceListResult" (ResultParser.parseServiceList).
     */
    static Object onlineServices(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> s : store.kept("onlineService")) {
            rows.add(Json.obj("service_name", s.get("Name"), "service_type", s.get("Type"), "count", s.get("Count")));
        }
        String prompt = "";
        for (Map<String, String> t : store.kept("serviceTip")) {
            prompt = StartCalls.nz(t.get("Prompt"));
        }
        return wrap("ServiceListResult", Json.obj("IsOK", "1", "prompt", prompt, "service_list", rows));
    }

    // ---- credits (AtyCreditQuery) -------------------------------------------------------------

    /**
     * UrlConfig.creditQueryUrl (UserId, ShowYear, Imei): the year's credits, the targets per
     * course type with the credits earned towards them, and the year's total, under
     * "GetCreditInfoResult" (ResultParser.getCreditInfo).
     */
    static Object credits(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String year = UrlPaths.value(req, "ShowYear", 1);
        if (store.account(user) == null) {
            return wrap("GetCreditInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "CreditDetail", new ArrayList<>(), "CreditTarget", new ArrayList<>(), "CreditTTL", new ArrayList<>()));
        }
        List<Object> details = new ArrayList<>();
        Map<String, BigDecimal> perType = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> c : store.kept("credit")) {
            if (user.equals(c.get("UserNo")) && year.equals(c.get("Year"))) {
                details.add(Json.obj("STUDY_CLASS", c.get("Class"), "CLASS_TYPE", c.get("Type"),
                        "CREDIT_SCORE", c.get("Score"), "STUDY_DATE", c.get("Date"), "IS_TEACHER", StartCalls.nz(c.get("Teacher"))));
                BigDecimal score = new BigDecimal(c.get("Score"));
                BigDecimal sum = perType.get(c.get("Type"));
                perType.put(c.get("Type"), sum == null ? score : sum.add(score));
                total = total.add(score);
            }
        }
        List<Object> targets = new ArrayList<>();
        for (Map<String, String> t : store.kept("creditTarget")) {
            if (user.equals(t.get("UserNo")) && year.equals(t.get("Year"))) {
                BigDecimal actual = perType.containsKey(t.get("Type")) ? perType.get(t.get("Type")) : BigDecimal.ZERO;
                BigDecimal plan = new BigDecimal(t.get("Plan"));
                String rate = plan.signum() == 0 ? "" : actual.multiply(BigDecimal.valueOf(100))
                        .divide(plan, 0, java.math.RoundingMode.HALF_UP) + "%";
                targets.add(Json.obj("CLASS_TYPE", t.get("Type"), "PLAN_SCORE", t.get("Plan"),
                        "ACTUAL_SCORE", actual.toPlainString(), "IS_TTL", "N", "min_score", StartCalls.nz(t.get("Min")),
                        "Achieve_rate", rate));
            }
        }
        List<Object> ttl = new ArrayList<>();
        ttl.add(Json.obj("TTL_SCORE", total.toPlainString(), "YEAR_DEFINE", year + "年度"));
        return wrap("GetCreditInfoResult", Json.obj("IsOK", "1", "Msg", details.isEmpty() ? "该年度暂无学分记录" : "",
                "CreditDetail", details, "CreditTarget", targets, "CreditTTL", ttl));
    }

    // ---- support enrolment (AtyFactorySupportApplyList, AtyFactorySupportApply) ---------------

    /** The employee's enrolments that are not cancelled, for one demand or (demandId null) all. */
    private static List<Map<String, String>> activeEnrolments(Store store, String empNo, String demandId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> e : store.kept("supportEnroll")) {
            if ((empNo == null || empNo.equals(e.get("EmpNo"))) && (demandId == null || demandId.equals(e.get("DemandId")))) {
                boolean cancelled = false;
                for (Map<String, String> c : store.kept("supportCancel")) {
                    cancelled |= StartCalls.nz(e.get("FormCode")).equals(c.get("FormCode"));
                }
                if (!cancelled) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    private static Map<String, String> demand(Store store, String id) {
        for (Map<String, String> d : store.kept("supportDemand")) {
            if (id.equals(d.get("Id"))) {
                return d;
            }
        }
        return null;
    }

    /** Support-GetDemandList (AccountId, EmpNo): the calls for support, each with its enrolled count. */
    static Object supportDemands(Request req, Store store) {
        if (store.account(req.param("EmpNo")) == null) {
            return Json.obj("IsOK", "0", "Msg", "账号不存在", "List", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> d : store.kept("supportDemand")) {
            rows.add(Json.obj("Id", d.get("Id"), "SupportName", d.get("SupportName"), "ValidDate", d.get("ValidDate"),
                    "SupportNum", d.get("SupportNum"), "IconImg", StartCalls.nz(d.get("IconImg")),
                    "EnrollNum", String.valueOf(activeEnrolments(store, null, d.get("Id")).size())));
        }
        return Json.obj("IsOK", "1", "Msg", "", "List", rows);
    }

    /**
     * Support-GetDemandInfo (AccountId, EmpNo, DemandId): whether the user is enrolled, the phone
     * given (the account's before), the enrolment's form code and its approval steps.
     */
    static Object supportDemand(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        Map<String, String> d = demand(store, req.param("DemandId"));
        if (a == null || d == null) {
            return Json.obj("IsOK", "0", "Msg", "该支援需求不存在");
        }
        List<Map<String, String>> mine = activeEnrolments(store, a.userNo, d.get("Id"));
        Map<String, String> enrol = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        List<Object> steps = new ArrayList<>();
        if (enrol != null) {
            steps.add(Json.obj("IsPass", "1", "LevelName", "报名提交"));
            for (String level : StartCalls.nz(d.get("Levels")).split(",")) {
                if (!level.isEmpty()) {
                    steps.add(Json.obj("IsPass", "0", "LevelName", level));
                }
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "EnrollFlag", enrol == null ? "0" : "1",
                "PolicyPic", StartCalls.nz(d.get("PolicyPic")),
                "UserPhone", enrol == null ? StartCalls.nz(a.telephone) : enrol.get("UserPhone"),
                "FormCode", enrol == null ? "" : enrol.get("FormCode"), "List", steps);
    }

    /** Support-SaveEnroll (AccountId, EmpNo, DemandId, UserPhone): keeps the enrolment. */
    static Object supportEnroll(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        Map<String, String> d = demand(store, req.param("DemandId"));
        if (a == null || d == null) {
            return Json.obj("IsOK", "0", "Msg", "该支援需求不存在");
        }
        if (!req.param("UserPhone").matches("1\\d{10}")) {
            return Json.obj("IsOK", "0", "Msg", "请填写正确的手机号码");
        }
        if (!activeEnrolments(store, a.userNo, d.get("Id")).isEmpty()) {
            return Json.obj("IsOK", "0", "Msg", "您已报名");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", a.userNo);
        rec.put("DemandId", d.get("Id"));
        rec.put("UserPhone", req.param("UserPhone"));
        rec.put("FormCode", "ZY" + (store.kept("supportEnroll").size() + 1));
        store.keep("supportEnroll", rec);
        return Json.obj("IsOK", "1", "Msg", "报名成功");
    }

    /** Support-CancelEnroll (AccountId, EmpNo, FormCode, DemandId): cancels the user's enrolment. */
    static Object supportCancel(Request req, Store store) {
        String empNo = req.param("EmpNo");
        for (Map<String, String> e : activeEnrolments(store, empNo, req.param("DemandId"))) {
            if (e.get("FormCode").equals(req.param("FormCode"))) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("EmpNo", empNo);
                rec.put("DemandId", req.param("DemandId"));
                rec.put("FormCode", req.param("FormCode"));
                store.keep("supportCancel", rec);
                return Json.obj("IsOK", "1", "Msg", "已取消报名");
            }
        }
        return Json.obj("IsOK", "0", "Msg", "未找到报名记录");
    }

    // ---- forms trace (AtyFormsTrace) ----------------------------------------------------------

    private static boolean withdrawn(Store store, Map<String, String> form) {
        for (Map<String, String> c : store.kept("hrFormCancel")) {
            if (StartCalls.nz(form.get("FormId")).equals(c.get("FormId")) && StartCalls.nz(form.get("EmpNo")).equals(c.get("EmpNo"))) {
                return true;
            }
        }
        return false;
    }

    /** The "name=value;..." fields of a kept form as Key/Val rows. */
    private static List<Object> formFields(Map<String, String> form, String colorName) {
        List<Object> rows = new ArrayList<>();
        for (String field : StartCalls.nz(form.get("Fields")).split(";")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                rows.add(Json.obj("Key", field.substring(0, eq), "Val", field.substring(eq + 1),
                        colorName, "#333333", "KeyType", "Text"));
            }
        }
        return rows;
    }

    /**
     * HR-GetFormTrackOngoing / -Finish / -Cancel (EmpNo): the employee's forms in that state. The
     * ongoing ones each with their fields and route (steps before "At" done, "At" current, the
     * rest to come); the finished and withdrawn ones grouped by form name.
     */
    static Object formsTrace(Request req, Store store, String state) {
        String empNo = req.param("EmpNo");
        if (store.account(empNo) == null) {
            return Json.obj("IsOK", "0", "Msg", "账号不存在", "List", new ArrayList<>());
        }
        List<Map<String, String>> forms = new ArrayList<>();
        for (Map<String, String> f : store.kept("hrForm")) {
            if (!empNo.equals(f.get("EmpNo"))) {
                continue;
            }
            String is = withdrawn(store, f) ? "cancelled" : StartCalls.nz(f.get("Status"));
            if (is.equals(state)) {
                forms.add(f);
            }
        }
        List<Object> rows = new ArrayList<>();
        if (state.equals("ongoing")) {
            for (Map<String, String> f : forms) {
                String[] steps = StartCalls.nz(f.get("Steps")).split(",");
                int at = f.get("At") == null ? 0 : Integer.parseInt(f.get("At"));
                List<Object> route = new ArrayList<>();
                for (int i = 0; i < steps.length; i++) {
                    route.add(Json.obj("RouteDesc", steps[i], "OptTime", "", "RouteFlag", i < at ? "0" : i == at ? "1" : "2",
                            "FontColor", i <= at ? "#333333" : "#999999"));
                }
                rows.add(Json.obj("FormCode", f.get("FormCode"), "FormName", f.get("FormName"), "FormId", f.get("FormId"),
                        "IsCancle", 1, "TipText", "", "SignEngineFlag", "", "List", formFields(f, "ValColor"), "List2", route));
            }
        } else {
            Map<String, List<Object>> byName = new LinkedHashMap<>();
            for (Map<String, String> f : forms) {
                if (!byName.containsKey(f.get("FormName"))) {
                    byName.put(f.get("FormName"), new ArrayList<>());
                }
                byName.get(f.get("FormName")).add(Json.obj("FormCode", f.get("FormCode"), "Title", f.get("FormName"),
                        "List", formFields(f, "FontColor")));
            }
            for (Map.Entry<String, List<Object>> e : byName.entrySet()) {
                rows.add(Json.obj("FormName", e.getKey(), "List", e.getValue()));
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "List", rows);
    }

    /** HR-CancelForm (EmpNo, FormCode, FormId): withdraws the employee's ongoing form. */
    static Object cancelForm(Request req, Store store) {
        String empNo = req.param("EmpNo");
        for (Map<String, String> f : store.kept("hrForm")) {
            if (empNo.equals(f.get("EmpNo")) && req.param("FormId").equals(f.get("FormId"))
                    && "ongoing".equals(f.get("Status")) && !withdrawn(store, f)) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("EmpNo", empNo);
                rec.put("FormCode", req.param("FormCode"));
                rec.put("FormId", req.param("FormId"));
                store.keep("hrFormCancel", rec);
                return Json.obj("IsOK", "1", "Msg", "表单已取消");
            }
        }
        return Json.obj("IsOK", "0", "Msg", "该表单无法取消");
    }

    // ---- invitation (AtyEmployeeGoodMan) -------------------------------------------------------

    /**
     * ApiEndpoints.inviteUrl (Imei, ACTIVITY_TAG, OsType, UserId): the address of the user's
     * invitation page under "GetPageUrlResult" (ResultParser.getPageUrl), Msg being the address.
     */
    static Object invitePageUrl(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 3));
        if (a == null) {
            return wrap("GetPageUrlResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        return wrap("GetPageUrlResult", Json.obj("IsOK", "1", "Msg", store.baseUrl() + "/invitePage?Inviter=" + a.userNo));
    }

    /** The invitation page itself: who invites. */
    static Object invitePage(Request req, Store store) {
        Store.Account a = store.account(req.param("Inviter"));
        return Reply.html("邀请好友", "<p>" + (a == null ? "" : a.name + "（工号 " + a.userNo + "）") + "邀请您加入。</p>");
    }

    // ---- licences (AtyCertificateQuery) -------------------------------------------------------

    /**
     * UrlConfig.certificateQueryUrl (UserId, "1", Imei): the employee's work licences, each valid
     * or expired by its end date, under "GetEmpLicenseInfoResult"; IsOK "2" when there is none.
     */
    static Object licenses(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        if (store.account(user) == null) {
            return wrap("GetEmpLicenseInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "LicenseInfoV2", new ArrayList<>()));
        }
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> l : store.kept("license")) {
            if (user.equals(l.get("UserNo"))) {
                String to = StartCalls.nz(l.get("To"));
                rows.add(Json.obj("LicenseName", l.get("Name"), "EffectiveDate", l.get("From"), "LoseDate", to,
                        "LicenseStatus", !to.isEmpty() && to.compareTo(today) < 0 ? "已失效" : "有效",
                        "StationName", StartCalls.nz(l.get("Station")), "StationType", StartCalls.nz(l.get("StationType"))));
            }
        }
        return wrap("GetEmpLicenseInfoResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无证照信息" : "", "LicenseInfoV2", rows));
    }

    // ---- new-hire distribution (AtyDistributeLogin, AtyDistribute) ---------------------------

    /** The latest record of a kind kept for that employee number, or null. */
    private static Map<String, String> latestOf(Store store, String kind, String empNo) {
        Map<String, String> found = null;
        for (Map<String, String> r : store.kept(kind)) {
            if (empNo.equals(r.get("EmpNo"))) {
                found = r;
            }
        }
        return found;
    }

    /**
     * UrlConfig.distributeQueryUrl / distributeUrl (employee number, "1", Imei): where the new
     * hire is sent, under "GetDistributeInfoResult"; IsOK "2" when nothing is decided yet.
     */
    static Object distribution(Request req, Store store) {
        String empNo = UrlPaths.value(req, "Etstring", 0);
        Store.Account a = store.account(empNo);
        Map<String, String> d = a == null ? null : latestOf(store, "distribute", a.userNo);
        if (d == null) {
            return wrap("GetDistributeInfoResult", Json.obj("IsOK", "2", "Msg", "暂无该工号的分发信息"));
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "EmpNO", a.userNo, "EmpName", StartCalls.nz(a.name));
        for (String[] f : new String[][]{{"EmpSex", "Sex"}, {"TrainingPos", "TrainingPos"}, {"InDate", "InDate"},
                {"DistributeDate", "DistributeDate"}, {"DistributeSpan", "Span"}, {"DeptCode", "DeptCode"},
                {"DeptName", "DeptName"}, {"WorkFloor", "WorkFloor"}, {"HRDRI", "HRDRI"}, {"HRDRITel", "HRDRITel"}}) {
            body.put(f[0], StartCalls.nz(d.get(f[1])));
        }
        return wrap("GetDistributeInfoResult", body);
    }

    /** UrlConfig.shoeQueryUrl (employee number, "1", Imei): the employee's shoe locker under "GetShoeBoxInfoResult". */
    static Object shoeBox(Request req, Store store) {
        String empNo = UrlPaths.value(req, "Etstring", 0);
        Map<String, String> b = latestOf(store, "shoeBox", empNo);
        List<Object> rows = new ArrayList<>();
        if (b != null) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String[] f : new String[][]{{"BOX_AREA", "Area"}, {"BOX_STATUS", "Status"}, {"BOX_CODE", "Code"},
                    {"ORIGIN_BOX_CODE", "OldCode"}, {"BOX_FLOOR", "Floor"}, {"BOX_COLUMN", "Column"}, {"LOCK_TYPE", "Lock"},
                    {"BU_NAME", "Dept"}, {"TOOL_STATUS", "KeyStatus"}, {"USE_START_DT", "Start"}, {"USE_END_DT", "End"},
                    {"SHOE_BOX_MAP", "Map"}, {"SHOE_BOX_WAY", "Way"}}) {
                row.put(f[0], StartCalls.nz(b.get(f[1])));
            }
            rows.add(row);
        }
        return wrap("GetShoeBoxInfoResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无鞋柜信息" : "", "ShoeBoxDetail", rows));
    }

    /**
     * UrlConfig.shoeWebUrl and ApiEndpoints.shoeBoxGuideUrl (ShoeBoxWay: a locker's Way or Map, as
     * GetShoeBoxInfoResult gives them): the page of the way to the locker kept with that Way, or of
     * its place on the map.
     */
    static Object shoeBoxPage(Request req, Store store) {
        String value = req.param("ShoeBoxWay");
        for (Map<String, String> b : store.kept("shoeBox")) {
            String where = StartCalls.escape(StartCalls.nz(b.get("Area")) + " " + StartCalls.nz(b.get("Floor")) + " "
                    + StartCalls.nz(b.get("Column")) + " " + StartCalls.nz(b.get("Code")));
            if (!value.isEmpty() && value.equals(b.get("Way"))) {
                return Reply.html("鞋柜路线", "<p>前往 " + where + "</p>");
            }
            if (!value.isEmpty() && value.equals(b.get("Map"))) {
                return Reply.html("鞋柜地图", "<p>" + where + " 在地图上的位置</p>");
            }
        }
        return Reply.notFound("shoeWebUrl");
    }

    // ---- door permissions (AtyEntranceGuard) -------------------------------------------------

    private static List<Map<String, String>> guardRights(Store store, String user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> g : store.kept("guardRight")) {
            if (user.equals(g.get("UserNo"))) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * ApiEndpoints.entranceTotalUrl (UserId, "1", Imei): per area and BU, how many doors the
     * user's card opens and how many it is barred from, under "GetGuardInfoTotalResult".
     */
    static Object guardTotals(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        Map<String, Map<String, int[]>> byArea = new LinkedHashMap<>();
        for (Map<String, String> g : guardRights(store, user)) {
            Map<String, int[]> byBu = byArea.get(g.get("Area"));
            if (byBu == null) {
                byBu = new LinkedHashMap<>();
                byArea.put(g.get("Area"), byBu);
            }
            int[] counts = byBu.get(g.get("BU"));
            if (counts == null) {
                counts = new int[2];
                byBu.put(g.get("BU"), counts);
            }
            counts["禁用".equals(g.get("Status")) ? 1 : 0]++;
        }
        List<Object> areas = new ArrayList<>();
        for (Map.Entry<String, Map<String, int[]>> a : byArea.entrySet()) {
            List<Object> bus = new ArrayList<>();
            for (Map.Entry<String, int[]> b : a.getValue().entrySet()) {
                bus.add(Json.obj("BU", b.getKey(), "ValidCount", String.valueOf(b.getValue()[0]),
                        "InvalidCount", String.valueOf(b.getValue()[1])));
            }
            areas.add(Json.obj("Area", a.getKey(), "GuardInfoTotalList", bus));
        }
        return wrap("GetGuardInfoTotalResult", Json.obj("IsOK", areas.isEmpty() ? "2" : "1",
                "Msg", areas.isEmpty() ? "暂无门禁权限" : "", "GuardPicUrl", "", "DefaultGuardPic", "", "GuardInfoTotal", areas));
    }

    /**
     * ApiEndpoints.entranceExceptionUrl (UserId, AreaList, StatusList, BuList, Content, Page, "1",
     * Imei): the user's doors whose gate name holds the searched text and whose status is among
     * the filter's (all when none is chosen), 10 a page, in the answer
     * form both screens of this path read (ResultParser.parseEntranceException,
     * "GetEntranceGuardExceptionResult": the gate, its floor and the date it took effect, and the
     * count per status); IsOK "2" when none matches. With a ShowYear parameter (UrlConfig's form of
     * the same path) it answers the refused passes instead.
     */
    static Object guardDetails(Request req, Store store) {
        if (req.has("ShowYear")) {
            return guardExceptions(req, store);
        }
        String user = UrlPaths.value(req, "UserId", 0);
        String content = UrlPaths.value(req, "Content", 4);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(UrlPaths.value(req, "Page", 5)));
        } catch (NumberFormatException e) {
            page = 1;
        }
        // the filter's statuses as AtyEntranceScreen sends them: "N" 有效, "Y" 禁用; none is all
        List<String> statuses = new ArrayList<>();
        for (String id : UrlPaths.value(req, "StatusList", 2).split(",")) {
            if (!id.trim().isEmpty()) {
                statuses.add("Y".equals(id.trim()) ? "禁用" : "有效");
            }
        }
        List<Map<String, String>> matches = new ArrayList<>();
        Map<String, Integer> perStatus = new LinkedHashMap<>();
        for (Map<String, String> g : guardRights(store, user)) {
            if (StartCalls.nz(g.get("Gate")).contains(content)
                    && (statuses.isEmpty() || statuses.contains(StartCalls.nz(g.get("Status"))))) {
                matches.add(g);
                String status = StartCalls.nz(g.get("Status"));
                perStatus.put(status, perStatus.containsKey(status) ? perStatus.get(status) + 1 : 1);
            }
        }
        List<Object> totals = new ArrayList<>();
        for (Map.Entry<String, Integer> k : perStatus.entrySet()) {
            totals.add(Json.obj("Title", k.getKey(), "Value", String.valueOf(k.getValue())));
        }
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * 10; i < Math.min(matches.size(), page * 10); i++) {
            Map<String, String> g = matches.get(i);
            rows.add(Json.obj("Floor", StartCalls.nz(g.get("Floor")), "GateCentryName", g.get("Gate"),
                    "CardTime", StartCalls.nz(g.get("EffectDate"))));
        }
        return wrap("GetEntranceGuardExceptionResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "没有符合条件的门禁" : "", "TotalPages", String.valueOf((matches.size() + 9) / 10),
                "TotalRecords", String.valueOf(matches.size()), "GuardExceptionTotal", totals, "GuardExceptionDetail", rows));
    }

    /**
     * UrlConfig.entranceExceptionUrl (UserId, ShowYear, Page, "1", Imei), the same path as the
     * door search with other parameters: the user's refused passes of that year, 10 a page, and
     * their count per kind, under "GetEntranceGuardExceptionResult"; IsOK "2" when there is none.
     */
    static Object guardExceptions(Request req, Store store) {
        return guardExceptions(store, UrlPaths.value(req, "UserId", 0), UrlPaths.value(req, "ShowYear", 1),
                UrlPaths.value(req, "Page", 2));
    }

    /**
     * The user's refused passes of that year, 10 a page, as UrlConfig.entranceExceptionUrl and
     * pz.api.ServiceUrls.guardExceptionUrl (PersonnelFormSignCalls) answer them.
     */
    static Object guardExceptions(Store store, String user, String year, String pageNo) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageNo));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Map<String, String>> passes = new ArrayList<>();
        Map<String, Integer> perKind = new LinkedHashMap<>();
        for (Map<String, String> x : store.kept("guardException")) {
            if (user.equals(x.get("UserNo")) && StartCalls.nz(x.get("CardTime")).startsWith(year)) {
                passes.add(x);
                String kind = StartCalls.nz(x.get("Kind"));
                perKind.put(kind, perKind.containsKey(kind) ? perKind.get(kind) + 1 : 1);
            }
        }
        List<Object> totals = new ArrayList<>();
        for (Map.Entry<String, Integer> k : perKind.entrySet()) {
            totals.add(Json.obj("Title", k.getKey(), "Value", String.valueOf(k.getValue())));
        }
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * 10; i < Math.min(passes.size(), page * 10); i++) {
            Map<String, String> x = passes.get(i);
            rows.add(Json.obj("Floor", StartCalls.nz(x.get("Floor")), "GateCentryName", x.get("Gate"), "CardTime", x.get("CardTime")));
        }
        return wrap("GetEntranceGuardExceptionResult", Json.obj("IsOK", passes.isEmpty() ? "2" : "1",
                "Msg", passes.isEmpty() ? year + "年暂无过门异常记录" : "", "TotalPages", String.valueOf((passes.size() + 9) / 10),
                "TotalRecords", String.valueOf(passes.size()), "GuardExceptionTotal", totals, "GuardExceptionDetail", rows));
    }

    // ---- face confirmation setting (AtyFaceDiscernSet) ---------------------------------------

    /** SvcFacial-GetFaceSetting (AccountId): whether the user confirms with the face (default N). */
    static Object faceSetting(Request req, Store store) {
        Store.Account a = store.account(req.param("AccountId"));
        if (a == null) {
            return Json.obj("IsOK", "0", "Msg", "账号不存在");
        }
        String enabled = "N";
        for (Map<String, String> f : store.kept("faceSetting")) {
            if (a.uid.equals(f.get("AccountId")) || a.userNo.equals(f.get("AccountId"))) {
                enabled = f.get("Enabled");
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "Enabled", enabled);
    }

    /** SvcFacial-SetFaceSetting (AccountId, Enabled Y/N): keeps the user's choice. */
    static Object setFaceSetting(Request req, Store store) {
        Store.Account a = store.account(req.param("AccountId"));
        String enabled = req.param("Enabled");
        if (a == null || !enabled.matches("[YN]")) {
            return Json.obj("IsOK", "0", "Msg", "设置失败");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", a.uid);
        rec.put("Enabled", enabled);
        store.keep("faceSetting", rec);
        return Json.obj("IsOK", "1", "Msg", "设置成功");
    }

    // ---- on-duty station (AtyCheckMountGuard) ------------------------------------------------

    /**
     * UrlConfig.checkMountGuardUrl (UserID, day yyyy/MM/dd, "1", Imei): the employee's line and
     * work station that day under "GetEmpStationInfoResult"; IsOK "2" when none is kept.
     */
    static Object dutyStation(Request req, Store store) {
        String user = UrlPaths.value(req, "UserID", 0);
        String day = UrlPaths.value(req, "NowTime", 1);
        Map<String, String> d = null;
        for (Map<String, String> x : store.kept("dutyStation")) {
            if (user.equals(x.get("UserNo")) && day.equals(x.get("Date"))) {
                d = x;
            }
        }
        if (d == null) {
            return wrap("GetEmpStationInfoResult", Json.obj("IsOK", "2", "Msg", day + " 暂无上岗信息"));
        }
        List<Object> station = new ArrayList<>();
        station.add(Json.obj("StationName", StartCalls.nz(d.get("Station")), "KeyStation", StartCalls.nz(d.get("KeyStation")),
                "StationMatch", StartCalls.nz(d.get("Match")), "SkillLevel", StartCalls.nz(d.get("Skill")),
                "TrainFlag", StartCalls.nz(d.get("Trained")), "TrainCycle", StartCalls.nz(d.get("Cycle"))));
        List<Object> salary = new ArrayList<>();
        salary.add(Json.obj("ExceptionType", "", "ExceptionDesc", "", "ConfirmStatus", "", "IsSalary", ""));
        List<Object> line = new ArrayList<>();
        line.add(Json.obj("LineName", StartCalls.nz(d.get("Line")), "HaveMoney", "", "FloorName", StartCalls.nz(d.get("LineFloor")),
                "MFGProcess", StartCalls.nz(d.get("Process")), "PreLine", "", "LineType", ""));
        return wrap("GetEmpStationInfoResult", Json.obj("IsOK", "1", "Msg", "", "ArrageStationInfo", station,
                "KeyStationSalaryInfo", salary, "LineInfo", line));
    }

    // ---- test addresses (AtyChangeDemoUrl) ---------------------------------------------------

    /** AppDomainName-GetList (EmpNo): the addresses of the test servers, by setting id. */
    static Object testDomains(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> d : store.kept("testDomain")) {
            rows.add(Json.obj("id", d.get("Id"), "domainNameDesc", StartCalls.nz(d.get("Desc")),
                    "domainNameUrl", store.link(d.get("Url"))));
        }
        return rows.isEmpty() ? Json.obj("IsOK", "0", "Msg", "暂无测试地址", "List", rows)
                : Json.obj("IsOK", "1", "Msg", "", "List", rows);
    }

    // ---- phone book (AtyBestone, FrgZZ/GL/TYFactoryNumber) -----------------------------------

    /**
     * ApiEndpoints.numberSearchUrl (Id, Imei, Search): the phone book entries whose name or
     * category holds the searched text (all for an empty one), by factory and category, under
     * "GetBestToneResult".
     */
    static Object phoneBook(Request req, Store store) {
        if (store.account(UrlPaths.value(req, "Id", 0)) == null) {
            return wrap("GetBestToneResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        String search = UrlPaths.value(req, "Search", 2);
        Map<String, Map<String, List<Object>>> byFactory = new LinkedHashMap<>();
        int n = 0;
        for (Map<String, String> t : store.kept("telNumber")) {
            n++;
            if (!StartCalls.nz(t.get("Name")).contains(search) && !StartCalls.nz(t.get("Category")).contains(search)) {
                continue;
            }
            Map<String, List<Object>> cats = byFactory.get(t.get("Factory"));
            if (cats == null) {
                cats = new LinkedHashMap<>();
                byFactory.put(t.get("Factory"), cats);
            }
            List<Object> items = cats.get(t.get("Category"));
            if (items == null) {
                items = new ArrayList<>();
                cats.put(t.get("Category"), items);
            }
            items.add(Json.obj("Tel_ID", String.valueOf(n), "Name", t.get("Name"), "Tel", t.get("Tel"), "CalTelNo", t.get("Tel")));
        }
        List<Object> factories = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> f : byFactory.entrySet()) {
            List<Object> cats = new ArrayList<>();
            for (Map.Entry<String, List<Object>> c : f.getValue().entrySet()) {
                cats.add(Json.obj("CategoryName", c.getKey(), "Item_List", c.getValue()));
            }
            factories.add(Json.obj("FactoryList", f.getKey(), "Cat_List", cats));
        }
        return wrap("GetBestToneResult", Json.obj("IsOK", "1", "Msg", "", "Fac_List", factories));
    }

    private static Map<String, String> overtimeProfile(Store store, String user) {
        for (Map<String, String> e : store.kept("overtimeEmp")) {
            if (user.equals(e.get("UserNo"))) {
                return e;
            }
        }
        return null;
    }

    /** The hours of overtime the employee applied for on days starting with the prefix. */
    private static BigDecimal overtimeHours(Store store, String user, String datePrefix) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, String> a : store.kept("overtimeApply")) {
            if (user.equals(a.get("EmpNo")) && a.get("Date").startsWith(datePrefix)) {
                sum = sum.add(new BigDecimal(a.get("Hours")));
            }
        }
        return sum;
    }

    /**
     * ApiEndpoints.baseInfoFormat (Account, Imei): the employee's overtime profile and the hours
     * applied for this month, under "GetPublicEmpBaseInfoResult"; IsOK "2" without a profile.
     */
    static Object overtimeBaseInfo(Request req, Store store) {
        String user = UrlPaths.value(req, "Account", 0);
        Store.Account acc = store.account(user);
        Map<String, String> e = acc == null ? null : overtimeProfile(store, acc.userNo);
        if (e == null) {
            return wrap("GetPublicEmpBaseInfoResult", Json.obj("IsOK", acc == null ? "0" : "2",
                    "Msg", acc == null ? "账号不存在" : "无数据", "EmpNo", "", "EmpName", "", "DeptId", "",
                    "DeptName", "", "PostLevel", "", "SupportDept", "", "OverType", "", "ChuDept", "",
                    "ZuDept", "", "TotalHours", ""));
        }
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        return wrap("GetPublicEmpBaseInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "EmpNo", acc.userNo, "EmpName", acc.name, "DeptId", e.get("DeptId"),
                "DeptName", e.get("DeptName"), "PostLevel", e.get("PostLevel"),
                "SupportDept", StartCalls.nz(e.get("SupportDept")), "OverType", e.get("OverType"),
                "ChuDept", e.get("ChuDept"), "ZuDept", e.get("ZuDept"),
                "TotalHours", overtimeHours(store, acc.userNo, month).toPlainString()));
    }

    private static Map<String, String> workDay(Store store, String date, String overType) {
        for (Map<String, String> d : store.kept("workDay")) {
            if (date.equals(d.get("Date")) && overType.equals(d.get("OverType"))) {
                return d;
            }
        }
        return null;
    }

    /**
     * ApiEndpoints.workInfoFormat (Account, StartDate yyyy-MM-dd, OverType, Imei): that day of the
     * work calendar under "GetWorkDateInfoResult"; IsOK "2" when the calendar has no such day.
     */
    static Object overtimeWorkDay(Request req, Store store) {
        String date = UrlPaths.value(req, "StartDate", 1);
        Map<String, String> d = workDay(store, date, UrlPaths.value(req, "OverType", 2));
        Map<String, Object> body = Json.obj("IsOK", d == null ? "2" : "1", "Msg", d == null ? "无数据" : "");
        for (String f : new String[] {"DateTypeID", "DateType", "WorkTimeCode", "IsProject", "SalaryType",
                "StartTime1", "EndTime1", "StartTime2", "EndTime2", "StartTime3", "LimitHours", "MLimitHours"}) {
            body.put(f, d == null ? "" : StartCalls.nz(d.get(f)));
        }
        return wrap("GetWorkDateInfoResult", body);
    }

    /**
     * ApiEndpoints.submitFormat (Account, GetText = date, GetText2 = hours, GetText3 = content,
     * IsZuDeptSign, IsChuDeptSign, IsBBZKE = department, Imei, Pwd, IsValidClk): keeps the
     * application under "overtimeApply" unless the day's hours would pass the day's limit, under
     * "SubmitSaveOverTimeResult".
     */
    static Object overtimeSubmit(Request req, Store store) {
        Store.Account acc = store.account(UrlPaths.value(req, "Account", 0));
        Map<String, String> e = acc == null ? null : overtimeProfile(store, acc.userNo);
        String date = UrlPaths.value(req, "GetText", 1);
        Map<String, String> d = e == null ? null : workDay(store, date, e.get("OverType"));
        BigDecimal hours;
        try {
            hours = new BigDecimal(UrlPaths.value(req, "GetText2", 2));
        } catch (NumberFormatException ex) {
            hours = null;
        }
        String msg = null;
        if (d == null || hours == null || hours.signum() <= 0) {
            msg = "申请资料有误";
        } else if (!StartCalls.nz(d.get("LimitHours")).isEmpty()
                && overtimeHours(store, acc.userNo, date).add(hours).compareTo(new BigDecimal(d.get("LimitHours"))) > 0) {
            msg = "加班时数不能超过当日管控时数";
        }
        if (msg != null) {
            return wrap("SubmitSaveOverTimeResult", Json.obj("IsOK", "0", "Msg", msg));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", acc.userNo);
        rec.put("Date", date);
        rec.put("Hours", hours.toPlainString());
        rec.put("Content", UrlPaths.value(req, "GetText3", 3));
        rec.put("ZuDept", UrlPaths.value(req, "IsZuDeptSign", 4));
        rec.put("ChuDept", UrlPaths.value(req, "IsChuDeptSign", 5));
        rec.put("Dept", UrlPaths.value(req, "IsBBZKE", 6));
        rec.put("IsValidClk", UrlPaths.value(req, "IsValidClk", 9));
        store.keep("overtimeApply", rec);
        return wrap("SubmitSaveOverTimeResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    private static Map<String, String> abnormalProfile(Store store, String user) {
        for (Map<String, String> e : store.kept("abnormalEmp")) {
            if (user.equals(e.get("UserNo"))) {
                return e;
            }
        }
        return null;
    }

    /**
     * UrlConfig.abnormalBaseInfoUrl (Account, Imei): the employee's profile and the card types and
     * reasons to choose from, under "GetFoxEmpBaseInfoResult".
     */
    static Object abnormalBaseInfo(Request req, Store store) {
        return wrap("GetFoxEmpBaseInfoResult", abnormalEmployee(req, store));
    }

    /** The employee of the query's first value, as abnormalBaseInfo answers it. */
    static Map<String, Object> abnormalEmployee(Request req, Store store) {
        return abnormalEmployee(store, UrlPaths.value(req, "Account", 0));
    }

    static Map<String, Object> abnormalEmployee(Store store, String account) {
        Store.Account acc = store.account(account);
        Map<String, String> e = acc == null ? null : abnormalProfile(store, acc.userNo);
        if (e == null) {
            return Json.obj("IsOK", "0", "Msg", "查无此员工资料");
        }
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : store.kept("abnormalCardType")) {
            types.add(Json.obj("Id", t.get("Id"), "ExCardType", t.get("ExCardType")));
        }
        List<Object> reasons = new ArrayList<>();
        for (Map<String, String> t : store.kept("abnormalReason")) {
            reasons.add(Json.obj("Id", t.get("Id"), "EReason", t.get("EReason")));
        }
        return Json.obj("IsOK", "1", "Msg", "", "DeptName", e.get("DeptName"),
                "DeptId", e.get("DeptId"), "DeptCode", e.get("DeptCode"), "EmpNo", acc.userNo, "EmpName", acc.name,
                "ZuDept", e.get("ZuDept"), "WorkFactory", e.get("WorkFactory"), "ApproveLevel", e.get("ApproveLevel"),
                "FCardType", types, "FReason", reasons);
    }

    /**
     * UrlConfig.abnormalWorkInfoUrl (Account, Strdate yyyy-MM-dd, Imei): the employee's shift that
     * day under "GetWorkDateResult"; IsOK "2" when none is kept.
     */
    static Object abnormalShift(Request req, Store store) {
        Store.Account acc = store.account(UrlPaths.value(req, "Account", 0));
        String date = UrlPaths.value(req, "Strdate", 1);
        Map<String, String> e = acc == null ? null : abnormalProfile(store, acc.userNo);
        Map<String, String> d = null;
        for (Map<String, String> s : store.kept("shiftDay")) {
            if (acc != null && acc.userNo.equals(s.get("UserNo")) && date.equals(s.get("Date"))) {
                d = s;
            }
        }
        Map<String, Object> body = Json.obj("IsOK", d == null ? "2" : "1", "Msg", d == null ? "当日无班别资料" : "");
        for (String f : new String[] {"HwtCode", "StartTimeF", "EndTimeF", "StartTimeS", "EndTimeS", "StartTimeT", "DateType"}) {
            body.put(f, d == null ? "" : StartCalls.nz(d.get(f)));
        }
        body.put("RealDeptId", e == null ? "" : e.get("DeptId"));
        body.put("DeptId", e == null ? "" : e.get("DeptId"));
        body.put("WorkFac", e == null ? "" : e.get("WorkFactory"));
        return wrap("GetWorkDateResult", body);
    }

    /**
     * UrlConfig.abnormalSubmitUrl (Account, EmpName, Date, CardTypeId, ReasonId, Reason_two,
     * DateTime, IsZusign, IsWeekend, DeptId, WorkFactory, ApproveLevel, Imei, Pwd, Type): keeps the
     * reply under "abnormalReply", under "SubmitSaveExceResult"; one reply per day and card type.
     */
    static Object abnormalReply(Request req, Store store) {
        Store.Account acc = store.account(UrlPaths.value(req, "Account", 0));
        String date = UrlPaths.value(req, "Date", 2);
        String cardType = UrlPaths.value(req, "CardTypeId", 3);
        if (acc == null || cardType.isEmpty() || UrlPaths.value(req, "ReasonId", 4).isEmpty()) {
            return wrap("SubmitSaveExceResult", Json.obj("IsOK", "0", "Msg", "申请资料有误"));
        }
        for (Map<String, String> a : store.kept("abnormalReply")) {
            if (acc.userNo.equals(a.get("EmpNo")) && date.equals(a.get("Date")) && cardType.equals(a.get("CardTypeId"))) {
                return wrap("SubmitSaveExceResult", Json.obj("IsOK", "0", "Msg", "该日已有相同卡别的异常签核单"));
            }
        }
        String[][] names = {{"EmpName", "1"}, {"Date", "2"}, {"CardTypeId", "3"}, {"ReasonId", "4"},
                {"Reason_two", "5"}, {"DateTime", "6"}, {"IsZusign", "7"}, {"IsWeekend", "8"}, {"DeptId", "9"},
                {"WorkFactory", "10"}, {"ApproveLevel", "11"}, {"Pwd", "13"}, {"Type", "14"}};
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", acc.userNo);
        for (String[] n : names) {
            rec.put(n[0].equals("Reason_two") ? "Reason" : n[0].equals("IsZusign") ? "ZuSign" : n[0],
                    UrlPaths.value(req, n[0], Integer.parseInt(n[1])));
        }
        store.keep("abnormalReply", rec);
        return wrap("SubmitSaveExceResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    private static Map<String, String> overtimeSigned(Store store, String user, String month) {
        for (Map<String, String> c : store.kept("otSigned")) {
            if (user.equals(c.get("UserNo")) && month.equals(c.get("Month"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * The path of both ApiEndpoints.overtimeConfirmUrl (UserId, ShowYear, "C", "1", Imei: the
     * year's confirmations under "GetOverTimeStatusResult") and UrlConfig.overtimeConfirmUrl (Imei,
     * UserId, Month, P4: confirms the month, kept under "otSigned", under "SubmitSignConfirmResult").
     */
    static Object overtimeConfirm(Request req, Store store) {
        if (req.has("Month")) {
            Store.Account acc = store.account(req.decoded("UserId"));
            String month = req.decoded("Month");
            boolean sent = false;
            for (Map<String, String> c : store.kept("otConfirm")) {
                sent |= acc != null && acc.userNo.equals(c.get("UserNo")) && month.equals(c.get("Month"));
            }
            if (!sent || overtimeSigned(store, acc.userNo, month) != null) {
                return wrap("SubmitSignConfirmResult", Json.obj("IsOK", "0", "Msg", sent ? "该月已确认" : "无此月加班确认书"));
            }
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("UserNo", acc.userNo);
            rec.put("Month", month);
            rec.put("Date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
            store.keep("otSigned", rec);
            return wrap("SubmitSignConfirmResult", Json.obj("IsOK", "1", "Msg", "确认成功"));
        }
        Store.Account acc = store.account(UrlPaths.value(req, "UserId", 0));
        String year = UrlPaths.value(req, "ShowYear", 1);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : store.kept("otConfirm")) {
            if (acc != null && acc.userNo.equals(c.get("UserNo")) && c.get("Month").startsWith(year + "/")) {
                Map<String, String> signed = overtimeSigned(store, acc.userNo, c.get("Month"));
                rows.add(Json.obj("CONFIRM_DATE", signed == null ? "" : signed.get("Date"),
                        "CONFIRM_STATUS", signed == null ? "待確認" : "已確認", "SALARY_MONTH", c.get("Month"),
                        "SEND_DATE", c.get("SendDate"), "G1", c.get("G1"), "G2", c.get("G2"), "G3", c.get("G3")));
            }
        }
        return wrap("GetOverTimeStatusResult", Json.obj("IsOK", acc == null ? "0" : "1",
                "Msg", acc == null ? "账号不存在" : rows.isEmpty() ? year + "年暂无加班确认书" : "", "OTConfirmStatus", rows));
    }

    /**
     * UrlConfig.overtimeBookUrl (Uid, Month, "1", Imei): the month's days with their overtime hours
     * under "GetOverTimeConfirmInfoResult"; IsOK "0" when none is kept.
     */
    static Object overtimeBook(Request req, Store store) {
        Store.Account acc = store.account(UrlPaths.value(req, "Uid", 0));
        String month = UrlPaths.value(req, "Month", 1);
        List<Object> days = new ArrayList<>();
        for (Map<String, String> d : store.kept("otDay")) {
            if (acc != null && acc.userNo.equals(d.get("UserNo")) && d.get("Date").startsWith(month + "/")) {
                days.add(Json.obj("OVERTIME_HOURS", d.get("Hours"), "WORK_DATE", d.get("Date"), "WORK_DATE_TYPE", d.get("DateType")));
            }
        }
        return wrap("GetOverTimeConfirmInfoResult", Json.obj("IsOK", days.isEmpty() ? "0" : "1",
                "Msg", days.isEmpty() ? "无加班资料" : "", "OTAgreeCalendar", days));
    }

    /**
     * Support-ReportRoll (AccountId, EmpNo, RollCode): the employee is present at the open roll
     * call with that code, kept under "rollReport"; each employee once per roll call.
     */
    static Object reportRoll(Request req, Store store) {
        String empNo = req.param("EmpNo");
        String code = req.param("RollCode");
        for (Map<String, String> roll : store.kept("rollCall")) {
            if (!code.isEmpty() && code.equals(roll.get("Code")) && "open".equals(roll.get("Status"))
                    && !AtyAToFFaceCalls.ended(store, code)) {
                for (Map<String, String> r : store.kept("rollReport")) {
                    if (empNo.equals(r.get("EmpNo")) && roll.get("RollNo").equals(r.get("RollNo"))) {
                        return Json.obj("IsOK", "0", "Msg", "您已上报过本次点名");
                    }
                }
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("EmpNo", empNo);
                rec.put("RollNo", roll.get("RollNo"));
                rec.put("Code", code);
                store.keep("rollReport", rec);
                return Json.obj("IsOK", "1", "Msg", "点名成功");
            }
        }
        return Json.obj("IsOK", "0", "Msg", "点名码错误或点名已结束");
    }

    /**
     * Report-CheckPassword (Telephone, Id = message id, Password = code): whether the code sent
     * under that id to that phone is right; a code counts once ("dynamicCodeUsed").
     */
    static Object checkPhoneCode(Request req, Store store) {
        String messageId = req.param("Id");
        for (Map<String, String> used : store.kept("dynamicCodeUsed")) {
            if (messageId.equals(used.get("MessageId"))) {
                return Json.obj("IsOK", "0", "Msg", "验证码已失效");
            }
        }
        for (Map<String, String> sms : store.kept("dynamicCode")) {
            if (req.param("Telephone").equals(sms.get("Phone")) && messageId.equals(sms.get("MessageId"))
                    && req.param("Password").equals(sms.get("Code"))) {
                Map<String, String> used = new LinkedHashMap<>();
                used.put("MessageId", messageId);
                store.keep("dynamicCodeUsed", used);
                return Json.obj("IsOK", "1", "Msg", "");
            }
        }
        return Json.obj("IsOK", "0", "Msg", "验证码错误");
    }

    /** Support-GetEmpName (EmpNoNeed): the name of the employee with that number. */
    static Object supportEmpName(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNoNeed"));
        return a == null ? Json.obj("IsOK", "0", "Msg", "查无此工号", "EmpNameNeed", "")
                : Json.obj("IsOK", "1", "Msg", "", "EmpNameNeed", a.name);
    }

    /**
     * Support-SubmitConnect (AccountId, RollNo, EmpNo, ReceiveEmpno, ReceiveName, ReceivePhone):
     * keeps the handover of the roll call's group under "supportHandover".
     */
    static Object supportHandover(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        for (String name : new String[] {"EmpNo", "RollNo", "ReceiveEmpno", "ReceiveName", "ReceivePhone"}) {
            rec.put(name, req.param(name));
        }
        if (store.account(rec.get("ReceiveEmpno")) == null || rec.get("RollNo").isEmpty()) {
            return Json.obj("IsOK", "0", "Msg", "交接资料有误");
        }
        store.keep("supportHandover", rec);
        return Json.obj("IsOK", "1", "Msg", "交接成功");
    }
}
