package portalstub;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the core screens beyond the start - registration and the forgotten
 * password by phone (aty.AtyRegister: phone checks, dynamic codes sent by SMS, the new password),
 * the user's advice (aty.AtyUserAdvice), the daily integral sign-in (aty.AtyIntegralSign) and the
 * floating entries of the web view and the sign-in screen. A dynamic code is "sent" by keeping it
 * under "dynamicCode" (Phone, Code, MessageId, Params), where a test reads it as a user reads the
 * SMS. Further (corea1): the coin history, the login through iRecruit, the password instead of
 * the face, the limited seckill, "Service" menu addresses, the appeal with the ID card's photos,
 * golden eggs, the compelled notice, the e-wallet's result and card photos, the home page's
 * indicators and the e-contract login.
 */
final class CoreCalls {

    private CoreCalls() {
    }

    /** Integral points one daily sign-in earns. */
    static final int SIGN_POINTS = 5;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Routes r) {
        // registration and forgotten password (AtyRegister)
        r.path("checkTelephoneStatusUrl", CoreCalls::checkTelephoneStatus);
        r.path("checkForgetTelephoneStatusUrl", CoreCalls::checkForgetTelephoneStatus);
        r.path("checkLockTelephoneStatusUrl", CoreCalls::checkLockTelephoneStatus);
        r.path("unlockAccountByCarNoUrl", CoreCalls::unlockAccountByCarNo);
        r.path("getDynamicPasswordUrl", CoreCalls::getDynamicPassword);
        r.path("checkDynamicPasswordUrl", CoreCalls::checkDynamicPassword);
        r.path("registerNewAccountUrl", CoreCalls::registerNewAccount);
        r.path("changePasswordByTelUrl", CoreCalls::changePasswordByTel);
        r.func("Account-GetPwdSetting", CoreCalls::pwdSetting);
        r.func("Agreement-SaveLog", CoreCalls::agreementLog);
        // user advice (AtyUserAdvice)
        r.func("submitFunc", CoreCalls::submitAdvice);
        // integral sign-in (AtyIntegralSign)
        r.path("integralSignInfoUrl", CoreCalls::integralSignInfo);
        r.path("integralSignActionUrl", CoreCalls::integralSignAction);
        // floating entries of AtyWebView, AtyIntegralSign (suspendMenuUrl); AtyUserAdvice's detailUrl is AtyMToRCalls'
        r.path("suspendMenuUrl", AtyAToFCalls::floatingEntry);
        // corea1
        // coin history (AtyIntegralSignMyMoney)
        r.path("integralSignUrlFormat", CoreCalls::moneyRecords);
        // login through iRecruit (AtyLoginSelect)
        r.path("authorizeLoginUrl", CoreCalls::authorizeLogin);
        // the password instead of the face (AtyCheckFacePwd)
        r.path("checkPwdUrl", CoreCalls::checkPassword);
        // limited seckill (AtyLimitedSpike)
        r.path("limitedSpikeUrl", CoreCalls::spikeList);
        r.path("joinSpikeUrl", CoreCalls::joinSpike);
        // the address a "Service" menu item opens (AtyGridView; 6004 AtyIntelligentCustomService)
        r.path("webMenuUrl", CoreCalls::webMenuUrl);
        // the appeal with the ID card's photos (AtyForgetPwdByIdcard)
        r.path("telephoneStatusUrl", CoreCalls::telephoneStatus);
        r.path("dynamicCodeUrl", CoreCalls::appealDynamicCode);
        r.path("identityAppealUrl", CoreCalls::identityAppeal);
        // hitting golden eggs (AtyHitGoldenEgg and its HitEggDialog)
        r.path("hitEggUrl", CoreCalls::hitEgg);
        // signing the compelled notice with the password (AtyCompelTest's CompelDialog)
        r.path("loginUrlFormat", CoreCalls::signPaScreen);
        // the opened e-wallet account's page (AtyEWalletResult)
        r.path("eWalletResultUrl", CoreCalls::eWalletResult);
        r.path("jumpToH5FromPhotoUrl", CoreCalls::eWalletResult);
        // the ID card's photos for the e-wallet account (AtyEWalletCardPic)
        r.path("uploadPhotoNewUrl", CoreCalls::uploadCardPhotos);
        // the home page's indicators per class (AtyHumanResourcesModularAdjustment)
        r.func("AppPocketManage-GetParentClass", CoreCalls::pocketClasses);
        r.func("AppPocketManage-GetEditListSp2", CoreCalls::pocketEditList);
        r.func("AppPocketManage-InsertEdit", CoreCalls::pocketInsertEdit);
        // the e-contract login by ID number (AtyContractSignForFdd)
        r.func("Register-EcontractLogin", CoreCalls::econtractLogin);
        // corea2: tax query (AtyTaxQuery, through SalaryPwdLoginActivity), unlocking a locked
        // account (AtyVerifyPhone) and a forgotten account by ID card (AtyUnlockByIDCard)
        r.path("taxQueryUrl", CoreCalls::taxQuery);
        r.path("unlockAccountByTelNoUrl", CoreCalls::unlockAccountByTelNo);
        r.func("UserPoint-GetControlInfo", CoreCalls::controlInfo);
        r.path("checkCardNoExists", CoreCalls::checkCardNoExists);
        // corea2: the prizes a user won (AtyPrizeRecords) and the cards and tickets among them
        // (AtyMyEquities)
        r.path("prizeRecordsUrl", CoreCalls::prizeRecords);
        r.path("myEquitiesUrl", CoreCalls::myEquities);
        // corea2: performance query (AtyPerformanceQuery, through SalaryPwdLoginActivity)
        r.path("performanceUrl", CoreCalls::performance);
        // corea2: an issue of the weekly news (AtyWeekNewsDetail, from WeekNewsAdapter: the
        // news focus screen's WeeklyViewDetailUrl + "period=N"), {base}/weeklyNewsDetail?
        r.path("weeklyNewsDetail", CoreCalls::weeklyNewsDetail);
        // corea2: the forms waiting for the user's signature, counted by kind (AtyMOFormSign)
        r.func("FormCheck-GetFormSum", CoreCalls::formSum);
        // corea2: the voice assistant's prompts and suggestions (AtySpeekNew)
        r.func("AppVoiceAssistantManage-GetVoiceShow", CoreCalls::voiceShow);
        // corea2: the study log of reading a course's pages (AtyReadPDFOnline)
        r.func("Train-setStartStudyLog", CoreCalls::startStudyLog);
        r.func("Train-setEndStudyLog", CoreCalls::endStudyLog);
        // corea2: the user's own apps and their order (AtyManageApply), posted to SERVICE_URL
        r.func("Frm-SaveMyPocket", CoreCalls::saveMyPocket);
        // corea2: the order of the pocket butler's categories (AtyPocketButlerCategoryOrderSet)
        r.func("AppPocketManage-SetParentClassOrder", CoreCalls::setParentClassOrder);
        // corea2: a phone's original account, confirmed by the phone's code or by ID card
        // (AtyRegisterConfirmAccount)
        r.path("accountBaseInfoUrl", CoreCalls::originAccountInfo);
        r.path("checkAccountCardNoUrl", CoreCalls::checkAccountCardNo);
        r.path("unlockAccountByCardNoUrl", CoreCalls::unlockAccountByCardNo);
        // coremisc: the supervisors' on-site draw (AtyHitGoldenEggForSir, on the lottery server
        // UrlConfig.LOTTERY_URL) and the seckill places taken (AtySeckillRecord)
        r.func("Attach-GetMain", CoreCalls::siteDrawMain);
        r.func("Attach-Action", CoreCalls::siteDrawAction);
        r.path("activityLogUrl", CoreCalls::seckillRecords);
    }

    // ---- registration and forgotten password ----------------------------------------------

    /** The account whose telephone is the given number (or whose login is it), or null. */
    static Store.Account byPhone(Store store, String phone) {
        if (phone.isEmpty()) {
            return null;
        }
        for (Store.Account a : accounts(store, phone)) {
            if (phone.equals(a.telephone)) {
                return a;
            }
        }
        return null;
    }

    /** The common reply of ResultParser.getCommonResult under a wrapper name. */
    private static Reply common(String root, String isOk, String msg, String nextAction) {
        return Reply.rawJson(Json.obj(root, Json.obj("IsOK", isOk, "Msg", msg, "NextAction", nextAction)));
    }

    /** UrlConfig.checkTelephoneStatusUrl (GetText = phone): a number can be registered once. */
    static Object checkTelephoneStatus(Request req, Store store) {
        String phone = UrlPaths.value(req, "GetText", 0);
        if (phone.isEmpty()) {
            return common("CheckTelephoneStatusResult", "0", "请输入手机号", "");
        }
        return byPhone(store, phone) != null
                ? common("CheckTelephoneStatusResult", "0", "该手机号已注册，请直接登录", "")
                : common("CheckTelephoneStatusResult", "1", "", "");
    }

    /** UrlConfig.checkForgetTelephoneStatusUrl (GetText = phone): the number must belong to an account. */
    static Object checkForgetTelephoneStatus(Request req, Store store) {
        String phone = UrlPaths.value(req, "GetText", 0);
        return byPhone(store, phone) == null
                ? common("CheckForgetTelephoneStatusResult", "0", "该手机号未绑定账号", "")
                : common("CheckForgetTelephoneStatusResult", "1", "", "");
    }

    /**
     * UrlConfig.checkLockTelephoneStatusUrl (GetText = phone, AtyRegister's 手机号解锁): the number
     * must belong to an account, under "CheckLockTelephoneStatusResult".
     */
    static Object checkLockTelephoneStatus(Request req, Store store) {
        return byPhone(store, UrlPaths.value(req, "GetText", 0)) == null
                ? common("CheckLockTelephoneStatusResult", "0", "该手机号未绑定账号", "")
                : common("CheckLockTelephoneStatusResult", "1", "", "");
    }

    /**
     * UrlConfig.unlockAccountByCarNoUrl (StringExtra = the account AtyUnlockByIDCard found by the
     * ID card, or the e-wallet's uid; GetText = the new phone, DynamicMessageId, DynamicCode):
     * binds the phone to the account and unlocks it, under "UnlockAccountByCarNOResult".
     */
    static Object unlockAccountByCarNo(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "StringExtra", 0));
        String phone = UrlPaths.value(req, "GetText", 1);
        String messageId = UrlPaths.value(req, "DynamicMessageId", 2);
        if (a == null) {
            return common("UnlockAccountByCarNOResult", "0", "账号不存在", "");
        }
        if (!codeMatches(store, phone, messageId, UrlPaths.value(req, "DynamicCode", 3))) {
            return common("UnlockAccountByCarNOResult", "0", "动态验证码错误或已失效", "");
        }
        if (byPhone(store, phone) != null) {
            return common("UnlockAccountByCarNOResult", "0", "该手机号已注册，请直接登录", "");
        }
        synchronized (store) {
            a.telephone = phone;
        }
        useCode(store, messageId, "accountUnlock", Json.record("UserNo", a.userNo, "Phone", phone, "By", "CardNo"));
        return common("UnlockAccountByCarNOResult", "1", "", "");
    }

    /**
     * UrlConfig.getDynamicPasswordUrl (GetText = phone, Params = purpose: "A" registration, "D"
     * binding, "J" and "L" changing a phone - a new number each -, others for an existing account):
     * sends a six-digit code; NextAction is the message id the later calls quote.
     */
    static Object getDynamicPassword(Request req, Store store) {
        String phone = UrlPaths.value(req, "GetText", 0);
        String purpose = UrlPaths.value(req, "Params", 1);
        Store.Account a = byPhone(store, phone);
        boolean newNumber = "A".equals(purpose) || "D".equals(purpose) || "J".equals(purpose) || "L".equals(purpose);
        if (phone.isEmpty()) {
            return common("GetDynamicPasswordResult", "0", "请输入手机号", "");
        }
        if (newNumber && a != null) {
            return common("GetDynamicPasswordResult", "0", "该手机号已注册，请直接登录", "");
        }
        if (!newNumber && a == null) {
            return common("GetDynamicPasswordResult", "0", "该手机号未绑定账号", "");
        }
        return sendCode(store, phone, purpose);
    }

    /**
     * Sends a six-digit code to the phone for that purpose: kept under "dynamicCode" (Phone, Code,
     * MessageId, Params), answered under "GetDynamicPasswordResult" with the message id.
     */
    private static Object sendCode(Store store, String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String messageId = "M" + (store.kept("dynamicCode").size() + 1);
        store.keep("dynamicCode", Json.record("Phone", phone, "Code", code, "MessageId", messageId, "Params", purpose));
        return common("GetDynamicPasswordResult", "1", "验证码已发送至" + phone, messageId);
    }

    /** Whether the code was sent to that phone under that message id and not used yet. */
    private static boolean codeMatches(Store store, String phone, String messageId, String code) {
        for (Map<String, String> used : store.kept("dynamicCodeUsed")) {
            if (messageId.equals(used.get("MessageId"))) {
                return false;
            }
        }
        for (Map<String, String> sms : store.kept("dynamicCode")) {
            if (phone.equals(sms.get("Phone")) && messageId.equals(sms.get("MessageId"))
                    && code.equals(sms.get("Code"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the code is right, under "CheckDynamicPasswordResult" (NextAction next when it is). */
    private static Object checkCode(Store store, String phone, String messageId, String code, String next) {
        return codeMatches(store, phone, messageId, code)
                ? common("CheckDynamicPasswordResult", "1", "", next)
                : common("CheckDynamicPasswordResult", "0", "动态验证码错误或已失效", "");
    }

    /** Uses up the code sent under that message id, and keeps what it was used for under kind. */
    private static void useCode(Store store, String messageId, String kind, Map<String, String> rec) {
        store.keep("dynamicCodeUsed", Json.record("MessageId", messageId));
        store.keep(kind, rec);
    }

    /**
     * UrlConfig.checkDynamicPasswordUrl (GetText = phone, DynamicMessageId, DynamicCode, Params):
     * NextAction "0" lets the user set the password right away (a phone of no account); a phone's
     * account is confirmed (AtyRegisterConfirmAccount) by the code alone, "1", or, where an ID card
     * is kept, by it, "2".
     */
    static Object checkDynamicPassword(Request req, Store store) {
        String phone = UrlPaths.value(req, "GetText", 0);
        String messageId = UrlPaths.value(req, "DynamicMessageId", 1);
        Store.Account a = byPhone(store, phone);
        return checkCode(store, phone, messageId, UrlPaths.value(req, "DynamicCode", 2),
                a == null ? "0" : StartCalls.nz(a.idCard).isEmpty() ? "1" : "2");
    }

    /**
     * UrlConfig.registerNewAccountUrl (PhoneNum, DynamicMessageId, DynamicCode, GetText = password,
     * then the place): opens an account whose login is the phone number.
     */
    static Object registerNewAccount(Request req, Store store) {
        String phone = UrlPaths.value(req, "PhoneNum", 0);
        String messageId = UrlPaths.value(req, "DynamicMessageId", 1);
        String code = UrlPaths.value(req, "DynamicCode", 2);
        String password = UrlPaths.value(req, "GetText", 3);
        if (!codeMatches(store, phone, messageId, code)) {
            return common("RegisterNewAccountResult", "0", "动态验证码错误或已失效", "");
        }
        if (byPhone(store, phone) != null) {
            return common("RegisterNewAccountResult", "0", "该手机号已注册，请直接登录", "");
        }
        if (password.isEmpty()) {
            return common("RegisterNewAccountResult", "0", "请输入密码", "");
        }
        Store.Account a = new Store.Account(phone, phone, password, phone, "U" + phone);
        a.telephone = phone;
        store.addAccount(a);
        useCode(store, messageId, "register", Json.record("Phone", phone, "Province", UrlPaths.value(req, "AtyRegister", 4),
                "City", UrlPaths.value(req, "AtyRegister2", 5)));
        return common("RegisterNewAccountResult", "1", "注册成功", "");
    }

    /**
     * UrlConfig.changePasswordByTelUrl (PhoneNum, DynamicMessageId, DynamicCode, GetText = new
     * password, GetText2 = date joined): sets the password of the phone's account.
     */
    static Object changePasswordByTel(Request req, Store store) {
        String phone = UrlPaths.value(req, "PhoneNum", 0);
        String messageId = UrlPaths.value(req, "DynamicMessageId", 1);
        String code = UrlPaths.value(req, "DynamicCode", 2);
        String password = UrlPaths.value(req, "GetText", 3);
        Store.Account a = byPhone(store, phone);
        if (a == null) {
            return common("ChangePasswordByTelPWDResult", "0", "该手机号未绑定账号", "");
        }
        if (!codeMatches(store, phone, messageId, code)) {
            return common("ChangePasswordByTelPWDResult", "0", "动态验证码错误或已失效", "");
        }
        if (password.isEmpty()) {
            return common("ChangePasswordByTelPWDResult", "0", "请输入密码", "");
        }
        synchronized (store) {
            a.password = password;
        }
        useCode(store, messageId, "passwordChange", Json.record("UserNo", a.userNo, "Phone", phone));
        return common("ChangePasswordByTelPWDResult", "1", "密码设置成功", "");
    }

    /**
     * Account-GetPwdSetting (UserNo = the phone typed): what setting a new password needs
     * (bean.GetPwdSetting): no face check, no date joined.
     */
    static Object pwdSetting(Request req, Store store) {
        Store.Account a = byPhone(store, req.decoded("UserNo"));
        if (a == null) {
            a = store.account(req.decoded("UserNo"));
        }
        if (a == null) {
            return StartCalls.error("该手机号未绑定账号");
        }
        return StartCalls.ok("EmpNo", a.userNo, "EmpName", a.name, "UserRole", a.roleId,
                "NeedFace", "N", "NeedInDate", "N");
    }

    /** Agreement-SaveLog (Phone, Type, Ids): keeps which agreements a registering user accepted. */
    static Object agreementLog(Request req, Store store) {
        store.keep("agreementLog", StartCalls.withoutFunc(req));
        return StartCalls.ok();
    }

    // ---- user advice ----------------------------------------------------------------------

    /**
     * ApiEndpoints.submitFunc (AccountNo, Content, ContentType, ImgList, DeviceNo, AccountId, ...):
     * keeps the advice under "userAdvice" (bean.UpbaoxiaoPicBean: IsOK, Msg).
     */
    static Object submitAdvice(Request req, Store store) {
        String account = req.decoded("AccountNo");
        if (store.account(account) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        if (req.param("Content").trim().isEmpty()) {
            return StartCalls.error("请输入内容");
        }
        store.keep("userAdvice", StartCalls.withoutFunc(req));
        return StartCalls.ok("DialogType", "", "ServerIP", "", "Msg", "提交成功，感谢您的反馈");
    }

    // ---- integral sign-in -----------------------------------------------------------------

    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    private static int points(Store store, String userNo) {
        int n = 0;
        for (Map<String, String> s : store.kept("integralSign")) {
            if (userNo.equals(s.get("UserNo"))) {
                n += SIGN_POINTS;
            }
        }
        return n;
    }

    private static boolean signedToday(Store store, String userNo) {
        for (Map<String, String> s : store.kept("integralSign")) {
            if (userNo.equals(s.get("UserNo")) && today().equals(s.get("Date"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * ApiEndpoints.integralSignInfoUrl (Param = user id, P2, Imei): the user's points, rank and
     * whether they signed today, with the ranking of everyone who signed, under
     * "GetInitInfoResult" (ResultParser.parseIntegralSignInfo).
     */
    static Object integralSignInfo(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "Param", 0));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetInitInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在，请重新登录",
                    "CUR_RANK", "", "IS_SIGN", "1", "NAME_PIC_URL", "", "LEVEL_PIC_URL", "", "VALID_MONEY", "0",
                    "LevelRank", new ArrayList<>())));
        }
        // everyone who signed, most points first
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Map<String, String> s : store.kept("integralSign")) {
            sums.merge(s.get("UserNo"), SIGN_POINTS, Integer::sum);
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<>(sums.entrySet());
        order.sort((x, y) -> y.getValue() - x.getValue());
        List<Object> ranking = new ArrayList<>();
        String myRank = "-";
        for (int i = 0; i < order.size(); i++) {
            Store.Account who = store.account(order.get(i).getKey());
            ranking.add(Json.obj("NAME", who == null ? order.get(i).getKey() : who.name,
                    "RANK", String.valueOf(i + 1), "SUM_MONEY", String.valueOf(order.get(i).getValue())));
            if (order.get(i).getKey().equals(a.userNo)) {
                myRank = String.valueOf(i + 1);
            }
        }
        String pic = store.baseUrl() + "/icon/level.png";
        return Reply.rawJson(Json.obj("GetInitInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "CUR_RANK", myRank, "IS_SIGN", signedToday(store, a.userNo) ? "1" : "0",
                "NAME_PIC_URL", pic, "LEVEL_PIC_URL", pic,
                "VALID_MONEY", String.valueOf(points(store, a.userNo)), "LevelRank", ranking)));
    }

    /**
     * ApiEndpoints.integralSignActionUrl (UserId, OsType, Imei, ...): signs the user in for today,
     * once a day, under "ActionSignResult".
     */
    static Object integralSignAction(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return common("ActionSignResult", "0", "账号不存在，请重新登录", "");
        }
        synchronized (store) {
            if (signedToday(store, a.userNo)) {
                return common("ActionSignResult", "0", "今天已经签到过了", "");
            }
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("UserNo", a.userNo);
            rec.put("Date", today());
            rec.put("OsType", UrlPaths.value(req, "OsType", 1));
            store.keep("integralSign", rec);
        }
        // the form IntegralMoneyDialog cuts the amount out of
        return common("ActionSignResult", "1", "恭喜獲得" + SIGN_POINTS + "個金幣！", "");
    }

    // ---- corea1 ---------------------------------------------------------------------------

    /**
     * UrlConfig.integralSignUrlFormat (SysUserid, P2 = page, Imei): the user's coin history, newest
     * first, under "GetMoneyRecordResult" (ResultParser.parseIntegralSignMoneyResult): one record
     * per daily sign-in kept; IsOK "2" when there is none.
     */
    static Object moneyRecords(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "SysUserid", 0));
        List<Object> records = new ArrayList<>();
        if (a != null) {
            for (Map<String, String> s : store.kept("integralSign")) {
                if (a.userNo.equals(s.get("UserNo"))) {
                    records.add(0, Json.obj("TypeName", "每日签到", "Date", s.get("Date"),
                            "Money", "+" + SIGN_POINTS));
                }
            }
        }
        String isOk = a == null ? "0" : records.isEmpty() ? "2" : "1";
        String msg = a == null ? "账号不存在，请重新登录" : "";
        return Reply.rawJson(Json.obj("GetMoneyRecordResult", Json.obj("IsOK", isOk, "Msg", msg, "record", records)));
    }

    /**
     * UrlConfig.authorizeLoginUrl (Imei, Uid = the uid iRecruit handed over, then device and place):
     * the account of that uid, under "GetInfoByUidResult" (ResultParser.parseUserInfo); the login is
     * kept under "authorizeLogin".
     */
    static Object authorizeLogin(Request req, Store store) {
        String uid = UrlPaths.value(req, "Uid", 1);
        Store.Account a = store.account(uid);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Uid", uid);
        rec.put("Result", a == null || !a.valid ? "refused" : "OK");
        store.keep("authorizeLogin", rec);
        if (a == null || !a.valid) {
            return Reply.rawJson(Json.obj("GetInfoByUidResult", Json.obj("IsOK", "0",
                    "Msg", a == null ? "该我要聘账号未绑定工号" : "账号已停用，请联系管理员", "UserName", "", "UserNO", "",
                    "Uid", "", "RoleID", "", "Telephone", "", "IDCard", "")));
        }
        return Reply.rawJson(Json.obj("GetInfoByUidResult", Json.obj("IsOK", "1", "Msg", "",
                "UserName", a.name, "UserNO", a.userNo, "Uid", a.uid, "RoleID", a.roleId,
                "Telephone", a.telephone == null ? "" : a.telephone, "IDCard", a.idCard == null ? "" : a.idCard)));
    }

    /**
     * UrlConfig.checkPwdUrl (SysUserID, Pwd, ...): whether the password is the account's, under
     * "CheckPasswordResult"; each check is kept under "checkPassword".
     */
    static Object checkPassword(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "SysUserID", 0));
        String pwd = UrlPaths.value(req, "Pwd", 1);
        boolean ok = a != null && a.valid && a.password.equals(pwd);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a == null ? "" : a.userNo);
        rec.put("Result", ok ? "OK" : "refused");
        store.keep("checkPassword", rec);
        String msg = ok ? "" : a == null ? "账号不存在，请重新登录" : "密码错误，请重新输入";
        return Reply.rawJson(Json.obj("CheckPasswordResult", Json.obj("IsOK", ok ? "1" : "0", "Msg", msg)));
    }

    /**
     * The seckill activities are kept under "spikeActivity" (ActivityID, ActivityName,
     * ActivityDetail, MaxNum, ActivityStatus: "1" open, "0" not started, "2" over); each place taken
     * under "spikeJoin" (ActivityID, UserNo).
     */
    private static int spikeTaken(Store store, String activityId) {
        int n = 0;
        for (Map<String, String> j : store.kept("spikeJoin")) {
            if (activityId.equals(j.get("ActivityID"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * UrlConfig.limitedSpikeUrl (UserId, Imei): the activities with the places left, under
     * "GetLimitedSpikeResult" (ResultParser.getLimitedSpike); IsOK "2" when there is none.
     */
    static Object spikeList(Request req, Store store) {
        if (store.account(UrlPaths.value(req, "UserId", 0)) == null) {
            return Reply.rawJson(Json.obj("GetLimitedSpikeResult", Json.obj("IsOK", "0", "Msg", "账号不存在，请重新登录",
                    "SpikeList", new ArrayList<>())));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> act : store.kept("spikeActivity")) {
            int rest = Integer.parseInt(act.get("MaxNum")) - spikeTaken(store, act.get("ActivityID"));
            list.add(Json.obj("ActivityID", act.get("ActivityID"), "ActivityName", act.get("ActivityName"),
                    "ActivityDetail", act.get("ActivityDetail"),
                    "ActivityStatus", rest <= 0 ? "2" : act.get("ActivityStatus"),
                    "ActivityURL", store.baseUrl() + "/icon/spike.png",
                    "MaxNum", act.get("MaxNum"), "RestNum", String.valueOf(Math.max(rest, 0))));
        }
        return Reply.rawJson(Json.obj("GetLimitedSpikeResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无秒杀活动" : "", "SpikeList", list)));
    }

    /**
     * UrlConfig.joinSpikeUrl (UserID, ActivityID, Imei): takes one place of an open activity, once
     * per user, under "ActionSeckillResult" (IsOK "1" taken, "0" refused).
     */
    static Object joinSpike(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserID", 0));
        String activityId = UrlPaths.value(req, "ActivityID", 1);
        String msg = null;
        synchronized (store) {
            Map<String, String> act = null;
            for (Map<String, String> x : store.kept("spikeActivity")) {
                if (activityId.equals(x.get("ActivityID"))) {
                    act = x;
                }
            }
            if (a == null) {
                msg = "账号不存在，请重新登录";
            } else if (act == null || !"1".equals(act.get("ActivityStatus"))) {
                msg = "活动未开始或已结束";
            } else if (spikeTaken(store, activityId) >= Integer.parseInt(act.get("MaxNum"))) {
                msg = "很遗憾，名额已被抢光";
            } else {
                for (Map<String, String> j : store.kept("spikeJoin")) {
                    if (activityId.equals(j.get("ActivityID")) && a.userNo.equals(j.get("UserNo"))) {
                        msg = "您已参加过该活动";
                    }
                }
            }
            if (msg == null) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("ActivityID", activityId);
                rec.put("UserNo", a.userNo);
                rec.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.keep("spikeJoin", rec);
                return Reply.rawJson(Json.obj("ActionSeckillResult", Json.obj("IsOK", "1",
                        "Msg", "恭喜您，抢到了" + act.get("ActivityName"))));
            }
        }
        return Reply.rawJson(Json.obj("ActionSeckillResult", Json.obj("IsOK", "0", "Msg", msg)));
    }

    /**
     * UrlConfig.webMenuUrl (Imei, Emp, MenuID, ...): the address of a "Service" menu item for the
     * user, under "GetWebMenuURLResult" (ResultParser.parseWebMenuUrl: IsOK, Msg, URL); the item's
     * Url with the user's number.
     */
    static Object webMenuUrl(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "Emp", 1));
        Map<String, Object> item = store.menuItem(UrlPaths.value(req, "MenuID", 2));
        if (a == null || item == null) {
            return Reply.rawJson(Json.obj("GetWebMenuURLResult", Json.obj("IsOK", "0",
                    "Msg", a == null ? "账号不存在，请重新登录" : "该应用已下架", "URL", "")));
        }
        String url = (String) item.get("Url");
        url += (url.contains("?") ? "&" : "?") + "EmpNo=" + a.userNo;
        return Reply.rawJson(Json.obj("GetWebMenuURLResult", Json.obj("IsOK", "1", "Msg", "", "URL", url)));
    }

    /**
     * ApiEndpoints.telephoneStatusUrl (GetText = phone): whether the number can take SMS codes (a
     * mobile number of 11 digits), under "CheckTelephoneStatusResult".
     */
    static Object telephoneStatus(Request req, Store store) {
        String phone = UrlPaths.value(req, "GetText", 0);
        return phone.matches("1\\d{10}") ? common("CheckTelephoneStatusResult", "1", "", "")
                : common("CheckTelephoneStatusResult", "0", "请输入正确的手机号", "");
    }

    /**
     * ApiEndpoints.dynamicCodeUrl (GetText = phone, p2 = purpose, "E" the appeal) and UrlConfig.urlFormat
     * (the same, "support" the support handover's): sends a code to any mobile number, kept under
     * "dynamicCode" like the others; NextAction is the message id. urlFormat's other callers
     * (AtyPZEntranceException, the jieneng copies) pass their device first and are refused.
     */
    static Object appealDynamicCode(Request req, Store store) {
        String phone = req.decoded("GetText");
        if (!phone.matches("1\\d{10}")) {
            return common("GetDynamicPasswordResult", "0", "请输入正确的手机号", "");
        }
        return sendCode(store, phone, req.decoded("p2"));
    }

    /**
     * ApiEndpoints.checkDynamicUrl (p1 the phone, p2 the message id, p3 the code, p4 the purpose, as
     * AtyForgetPwdByIdcard fills it): whether the code sent to that phone under that message id is
     * right, under "CheckDynamicPasswordResult".
     */
    static Object checkAppealDynamicCode(Request req, Store store) {
        return checkCode(store, req.decoded("p1"), req.decoded("p2"), req.decoded("p3"), "");
    }

    /**
     * UrlConfig.identityAppealUrl, a form (SUBMIT_TYPE, ACCOUNT_ID, EMP_ID = ID number, EMP_Phone,
     * IMAGE_FRONT, IMAGE_BACK as JPEG Base64): keeps the appeal under "identityAppeal" (the images
     * by their size), under "IdentityAppealResult".
     */
    static Object identityAppeal(Request req, Store store) {
        String idCard = req.decoded("EMP_ID");
        if (idCard.isEmpty() || req.param("IMAGE_FRONT").isEmpty() || req.param("IMAGE_BACK").isEmpty()) {
            return Reply.rawJson(Json.obj("IdentityAppealResult", Json.obj("IsOK", "0", "Msg", "请上传身份证正反面照片")));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("SubmitType", req.param("SUBMIT_TYPE"));
        rec.put("IdCard", idCard);
        rec.put("Phone", req.decoded("EMP_Phone"));
        rec.put("FrontSize", String.valueOf(req.param("IMAGE_FRONT").length()));
        rec.put("BackSize", String.valueOf(req.param("IMAGE_BACK").length()));
        store.keep("identityAppeal", rec);
        return Reply.rawJson(Json.obj("IdentityAppealResult", Json.obj("IsOK", "1",
                "Msg", "申诉已提交，审核结果将以短信通知您")));
    }

    /**
     * The golden-egg activity is kept under "eggActivity" (ActId, Times = hits per user, Desc,
     * Prizes separated by "、"); each hit under "eggHit" (ActId, UserNo, Prize).
     */
    private static Map<String, String> eggActivity(Store store) {
        List<Map<String, String>> acts = store.kept("eggActivity");
        return acts.isEmpty() ? null : acts.get(acts.size() - 1);
    }

    private static int eggHits(Store store, String actId, String userNo) {
        int n = 0;
        for (Map<String, String> h : store.kept("eggHit")) {
            if (actId.equals(h.get("ActId")) && userNo.equals(h.get("UserNo"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * UrlConfig.hitEggUrl (UserId, Key, Imei). The screen asks with Key = its menu value (the
     * activity's state, under "GetKingEggInitResult": titlepic, regulardesc, resttimes, actid); the
     * hit dialog asks with Key = the activity id (one hit, under "ActionKingEggResult": winresult,
     * resttimes, GiftPic).
     */
    static Object hitEgg(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        String key = UrlPaths.value(req, "Key", 1);
        Map<String, String> act = eggActivity(store);
        boolean hit = act != null && key.equals(act.get("ActId"));
        if (!hit) {
            if (a == null || act == null) {
                return Reply.rawJson(Json.obj("GetKingEggInitResult", Json.obj("IsOK", "0",
                        "Msg", a == null ? "账号不存在，请重新登录" : "暂无砸金蛋活动", "titlepic", "", "regulardesc", "",
                        "resttimes", "0", "actid", "")));
            }
            int rest = Integer.parseInt(act.get("Times")) - eggHits(store, act.get("ActId"), a.userNo);
            return Reply.rawJson(Json.obj("GetKingEggInitResult", Json.obj("IsOK", "1", "Msg", "",
                    "titlepic", store.baseUrl() + "/icon/egg.png", "regulardesc", act.get("Desc"),
                    "resttimes", String.valueOf(Math.max(rest, 0)), "actid", act.get("ActId"))));
        }
        synchronized (store) {
            int used = a == null ? 0 : eggHits(store, key, a.userNo);
            int rest = Integer.parseInt(act.get("Times")) - used;
            if (a == null || rest <= 0) {
                return Reply.rawJson(Json.obj("ActionKingEggResult", Json.obj("IsOK", "0",
                        "Msg", a == null ? "账号不存在，请重新登录" : "您的砸蛋机会已用完", "winresult", "",
                        "resttimes", "0", "GiftPic", "")));
            }
            String[] prizes = act.get("Prizes").split("、");
            String prize = prizes[used % prizes.length];
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("ActId", key);
            rec.put("UserNo", a.userNo);
            rec.put("Prize", prize);
            store.keep("eggHit", rec);
            return Reply.rawJson(Json.obj("ActionKingEggResult", Json.obj("IsOK", "1", "Msg", "",
                    "winresult", "恭喜您砸中了" + prize, "resttimes", String.valueOf(rest - 1),
                    "GiftPic", store.baseUrl() + "/icon/gift.png")));
        }
    }

    /**
     * UrlConfig.loginUrlFormat (Account, Extra = the notice's id, PwdInputText = the password, ...):
     * the user signs the notice by the account's password, kept under "paScreenSign" (UserNo, Id);
     * under "SignPaScreenResult".
     */
    static Object signPaScreen(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "Account", 0));
        String id = UrlPaths.value(req, "Extra", 1);
        String pwd = UrlPaths.value(req, "PwdInputText", 2);
        if (a == null || !a.password.equals(pwd)) {
            return Reply.rawJson(Json.obj("SignPaScreenResult", Json.obj("IsOK", "0",
                    "Msg", a == null ? "账号不存在，请重新登录" : "口令密码错误")));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("Id", id);
        store.keep("paScreenSign", rec);
        return Reply.rawJson(Json.obj("SignPaScreenResult", Json.obj("IsOK", "1", "Msg", "签署成功")));
    }

    /**
     * ApiEndpoints.eWalletResultUrl and UrlConfig.jumpToH5FromPhotoUrl (Imei, UserNoBank,
     * UserNoBank2, ProAccount = the electronic protocol account): the bank's page of an opened account, from the accounts kept under
     * "eWalletAccount" (ProAccount, H5Url), as Msg under "JumpToH5FromPhotoResult".
     */
    static Object eWalletResult(Request req, Store store) {
        String account = UrlPaths.value(req, "ProAccount", 3);
        for (Map<String, String> acc : store.kept("eWalletAccount")) {
            if (!account.isEmpty() && account.equals(acc.get("ProAccount"))) {
                return common("JumpToH5FromPhotoResult", "1", store.link(acc.get("H5Url")), "");
            }
        }
        return common("JumpToH5FromPhotoResult", "0", "未查询到开户信息，请先上传身份证照片", "");
    }

    /**
     * The indicators the home page can show are kept under "pocketClass" (ParentClassId,
     * ParentClassName, SubclassId, SubclassName), in order; a user's choice under "pocketEdit"
     * (EmpNo, Para = "class,indicator;..."), each replacing the choice of the classes it names.
     * Before any choice, the first indicator of each class is shown.
     */
    private static List<String[]> pocketChoice(Store store, String empNo) {
        List<String[]> chosen = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, String> c : store.kept("pocketClass")) {
            if (!seen.contains(c.get("ParentClassId"))) {
                seen.add(c.get("ParentClassId"));
                chosen.add(new String[]{c.get("ParentClassId"), c.get("SubclassId")});
            }
        }
        // each edit replaces the choice of the classes it names
        for (Map<String, String> e : store.kept("pocketEdit")) {
            if (!empNo.equals(e.get("EmpNo")) || e.get("Para").isEmpty()) {
                continue;
            }
            List<String[]> pairs = new ArrayList<>();
            List<String> named = new ArrayList<>();
            for (String pair : e.get("Para").split(";")) {
                String[] p = pair.split(",", 2);
                pairs.add(p);
                named.add(p[0]);
            }
            chosen.removeIf(p -> named.contains(p[0]));
            chosen.addAll(pairs);
        }
        return chosen;
    }

    /** AppPocketManage-GetParentClass (EmpNo): the classes, each with an empty list to fill on opening. */
    static Object pocketClasses(Request req, Store store) {
        if (store.account(req.decoded("EmpNo")) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        List<Object> classes = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, String> c : store.kept("pocketClass")) {
            if (!seen.contains(c.get("ParentClassId"))) {
                seen.add(c.get("ParentClassId"));
                classes.add(Json.obj("ParentClassId", c.get("ParentClassId"), "ParentClassName", c.get("ParentClassName"),
                        "List", new ArrayList<>()));
            }
        }
        return StartCalls.ok("List", classes);
    }

    /**
     * AppPocketManage-GetEditListSp2 (EmpNo, ParentClassId): the class's indicators the user shows
     * (in their order) and all of them (IsSelect "1" for the shown ones).
     */
    static Object pocketEditList(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        String classId = req.param("ParentClassId");
        if (store.account(empNo) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        List<String[]> choice = pocketChoice(store, empNo);
        Map<String, Map<String, Object>> all = new LinkedHashMap<>();
        for (Map<String, String> c : store.kept("pocketClass")) {
            if (classId.equals(c.get("ParentClassId"))) {
                all.put(c.get("SubclassId"), Json.obj("SubclassId", c.get("SubclassId"),
                        "SubclassName", c.get("SubclassName"), "Icon", store.baseUrl() + "/icon/" + c.get("SubclassId") + ".png",
                        "IsSelect", "0"));
            }
        }
        List<Object> shown = new ArrayList<>();
        for (String[] pair : choice) {
            Map<String, Object> item = all.get(pair[1]);
            if (classId.equals(pair[0]) && item != null) {
                item.put("IsSelect", "1");
                shown.add(new LinkedHashMap<>(item));
            }
        }
        return StartCalls.ok("List", Json.list(
                Json.obj("Id", "1", "Title", "首页展示", "Info", "点击可移除，至少保留一项", "List", shown),
                Json.obj("Id", "2", "Title", "全部指标", "Info", "点击加号添加到首页", "List", new ArrayList<Object>(all.values()))));
    }

    /** AppPocketManage-InsertEdit (EmpNo, Para): keeps the user's choice under "pocketEdit". */
    static Object pocketInsertEdit(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", empNo);
        rec.put("Para", req.param("Para"));
        store.keep("pocketEdit", rec);
        return StartCalls.ok();
    }

    /**
     * Register-EcontractLogin (EmpIdCard): which signing service holds a contract for that ID
     * number, from the contracts kept under "econtract" (IdCard, Channel); Msg "FDD" sends the user
     * on to that service's page. Each login is kept under "econtractLogin".
     */
    static Object econtractLogin(Request req, Store store) {
        String idCard = req.decoded("EmpIdCard");
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("IdCard", idCard);
        store.keep("econtractLogin", rec);
        if (idCard.isEmpty()) {
            return StartCalls.error("请输入身份证号");
        }
        for (Map<String, String> c : store.kept("econtract")) {
            if (idCard.equalsIgnoreCase(c.get("IdCard"))) {
                return StartCalls.ok("Msg", c.get("Channel"));
            }
        }
        return StartCalls.ok("Msg", "您暂无待签订的合同");
    }

    /**
     * UrlConfig.uploadPhotoNewUrl, a JSON body {"r": the caller (Sys, UserID, DeviceID, UserNO, ...),
     * "l": {EmpNo, EProtocolAcNo, IdPASide, IdPBSide as JPEG Base64}}: keeps the photos under
     * "eWalletCardPhoto" (ProAccount, the images by their size) and opens the account's page under
     * "eWalletAccount"; answers under "UploadPhotoNewResult".
     */
    static Object uploadCardPhotos(Request req, Store store) {
        Map<String, Object> l = Json.parseObject(req.param("l"));
        String account = l == null ? "" : ParamCodec.decodeOrSame(Request.urlDecode(String.valueOf(l.get("EProtocolAcNo"))));
        String front = l == null || l.get("IdPASide") == null ? "" : String.valueOf(l.get("IdPASide"));
        String back = l == null || l.get("IdPBSide") == null ? "" : String.valueOf(l.get("IdPBSide"));
        if (account.isEmpty() || front.isEmpty() || back.isEmpty()) {
            return Reply.rawJson(Json.obj("UploadPhotoNewResult", Json.obj("IsOK", "0",
                    "Msg", "请上传身份证正反面照片", "NextAction", "", "SERVER_IP", "")));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("ProAccount", account);
        rec.put("FrontSize", String.valueOf(front.length()));
        rec.put("BackSize", String.valueOf(back.length()));
        store.keep("eWalletCardPhoto", rec);
        Map<String, String> acc = new LinkedHashMap<>();
        acc.put("ProAccount", account);
        acc.put("H5Url", "{base}/page/ewallet.html?acc=" + account);
        store.keep("eWalletAccount", acc);
        return Reply.rawJson(Json.obj("UploadPhotoNewResult", Json.obj("IsOK", "1", "Msg", "上传成功",
                "NextAction", "", "SERVER_IP", store.baseUrl())));
    }

    // ---- corea2 ---------------------------------------------------------------------------

    /** The accounts the store holds: those of the ids given, the demo user and those registered or added as "account". */
    private static List<Store.Account> accounts(Store store, String... first) {
        List<String> ids = new ArrayList<>(java.util.Arrays.asList(first));
        ids.add(Store.DEMO_USER);
        for (Map<String, String> reg : store.kept("register")) {
            ids.add(reg.get("Phone"));
        }
        for (Map<String, String> acc : store.kept("account")) {
            ids.add(acc.get("UserNo"));
        }
        List<Store.Account> out = new ArrayList<>();
        for (String id : ids) {
            Store.Account a = store.account(id);
            if (a != null && !out.contains(a)) {
                out.add(a);
            }
        }
        return out;
    }

    /**
     * Whether the account is locked: locks are kept under "accountLock" (UserNo), unlocks under
     * "accountUnlock"; the account is locked while it has more locks than unlocks. The account
     * status check (StartCalls.accountStatus) then answers NextAction "LOCK".
     */
    static boolean locked(Store store, String userNo) {
        int n = 0;
        for (Map<String, String> l : store.kept("accountLock")) {
            if (userNo.equals(l.get("UserNo"))) {
                n++;
            }
        }
        for (Map<String, String> u : store.kept("accountUnlock")) {
            if (userNo.equals(u.get("UserNo"))) {
                n--;
            }
        }
        return n > 0;
    }

    /**
     * ApiEndpoints.unlockAccountByTelNoUrl (uid, phone, DynamicMessageId, GetText = the code sent
     * by getDynamicPasswordUrl): unlocks the account, under "UnlockAccountByTelNOResult".
     */
    static Object unlockAccountByTelNo(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "AtyVerifyPhone", 0));
        String phone = UrlPaths.value(req, "AtyVerifyPhone2", 1);
        String messageId = UrlPaths.value(req, "DynamicMessageId", 2);
        String code = UrlPaths.value(req, "GetText", 3);
        if (a == null) {
            return common("UnlockAccountByTelNOResult", "0", "账号不存在，请重新登录", "");
        }
        if (!phone.equals(a.telephone)) {
            return common("UnlockAccountByTelNOResult", "0", "手机号与账号不符", "");
        }
        if (!codeMatches(store, phone, messageId, code)) {
            return common("UnlockAccountByTelNOResult", "0", "动态验证码错误或已失效", "");
        }
        useCode(store, messageId, "accountUnlock", Json.record("UserNo", a.userNo, "Phone", phone));
        return common("UnlockAccountByTelNOResult", "1", "账号已解锁", "");
    }

    /**
     * UserPoint-GetControlInfo (Flag, "3": unlocking by ID card): the latest "controlInfo" kept for
     * that Flag (Flag, NeedCheck, Text) - NeedCheck "1" offers typing the number by hand
     * (AtyForgetPwdByIdcard) with Text as the link's words, another NeedCheck shows Text as a tip;
     * IsOK "0" when none is kept.
     */
    static Object controlInfo(Request req, Store store) {
        Map<String, String> c = AtyMToRCalls.latest(store, "controlInfo", "Flag", req.param("Flag"));
        return c == null ? StartCalls.error("暂无设置") : StartCalls.ok("NeedCheck", c.get("NeedCheck"), "Text", c.get("Text"));
    }

    /**
     * ApiEndpoints.checkCardNoExists (GetText = ID card number): the account holding the card,
     * its number in Msg, under "CheckCardNOExistsResult".
     */
    static Object checkCardNoExists(Request req, Store store) {
        String card = UrlPaths.value(req, "GetText", 0);
        for (Store.Account a : accounts(store)) {
            if (!card.isEmpty() && card.equalsIgnoreCase(a.idCard)) {
                return common("CheckCardNOExistsResult", "1", a.userNo, "");
            }
        }
        return common("CheckCardNOExistsResult", "0", "该身份证号未绑定账号", "");
    }

    /**
     * ApiEndpoints.taxQueryUrl (StrAccountNo, Str = the salary password, ShowYear, ...): the
     * user's income tax of the year, from the rows kept under "incomeTax" (UserNo, Year, Group,
     * Name, Value), grouped in the order kept, under "GetIncomeTaxResult". IsOK "2" when the year
     * has none, "0" for a wrong password.
     */
    static Object taxQuery(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "StrAccountNo", 0));
        String password = UrlPaths.value(req, "Str", 1);
        String year = UrlPaths.value(req, "ShowYear", 2);
        if (a == null || !a.password.equals(password)) {
            return Reply.rawJson(Json.obj("GetIncomeTaxResult", Json.obj("IsOK", "0", "Msg", "口令密码不正确",
                    "TaxGroup", new ArrayList<>())));
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> row : store.kept("incomeTax")) {
            if (a.userNo.equals(row.get("UserNo")) && year.equals(row.get("Year"))) {
                groups.computeIfAbsent(row.get("Group"), g -> new ArrayList<>())
                        .add(Json.obj("TaxName", row.get("Name"), "TaxValue", row.get("Value")));
            }
        }
        List<Object> taxGroup = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            taxGroup.add(Json.obj("GroupName", g.getKey(), "TaxItem", g.getValue()));
        }
        return Reply.rawJson(Json.obj("GetIncomeTaxResult", Json.obj(
                "IsOK", taxGroup.isEmpty() ? "2" : "1",
                "Msg", taxGroup.isEmpty() ? year + "年暂无个税记录" : "",
                "TaxGroup", taxGroup)));
    }

    /** The user's prizes kept under "prizeDraw" (UserNo, Title, AwardName, AwardType, ...), oldest first. */
    private static List<Map<String, String>> prizes(Store store, String userNo) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : store.kept("prizeDraw")) {
            if (userNo.equals(p.get("UserNo"))) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * UrlConfig.prizeRecordsUrl (UserId, Imei): the user's prizes, newest first, under
     * "GetDrawLogResult" (ResultParser.parsePrizeRecords); IsOK "2" when there are none. A prize
     * is kept under "prizeDraw" with UserNo, Title, AwardName, AwardType ("Good", "Card",
     * "Ticket"), AwardId, Date, PicUrl, ViewUrl and GiftAddress (the page that tells how to
     * collect a good).
     */
    static Object prizeRecords(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetDrawLogResult", Json.obj("IsOK", "0", "Msg", "账号不存在，请重新登录")));
        }
        List<Object> log = new ArrayList<>();
        for (Map<String, String> p : prizes(store, a.userNo)) {
            log.add(0, Json.obj("DRAW_TITLE", StartCalls.nz(p.get("Title")), "AWARD_NAME", StartCalls.nz(p.get("AwardName")),
                    "AWARD_NUM", "1", "DRAW_DATE", StartCalls.nz(p.get("Date")),
                    "DRAW_BG_PIC", store.link(p.get("PicUrl")), "GET_GIFT_TIME", "",
                    "AWARD_ID", StartCalls.nz(p.get("AwardId")), "DRAW_ID", StartCalls.nz(p.get("DrawId")),
                    "Gift_Address", store.link(p.get("GiftAddress")), "Gift_Time", "",
                    "AWARD_TYPE", StartCalls.nz(p.get("AwardType")), "CT_PICURL", store.link(p.get("PicUrl")),
                    "CT_VIEWURL", store.link(p.get("ViewUrl"))));
        }
        return Reply.rawJson(Json.obj("GetDrawLogResult", Json.obj("IsOK", log.isEmpty() ? "2" : "1",
                "Msg", log.isEmpty() ? "暂无中奖记录" : "", "LogList", log)));
    }

    /**
     * UrlConfig.myEquitiesUrl (Imei, UserId): the cards and tickets among the user's prizes, under
     * "GetCardNTicketResult" (ResultParser.getCardNTicket); IsOK "2" when there are none.
     */
    static Object myEquities(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetCardNTicketResult", Json.obj("IsOK", "0", "Msg", "账号不存在，请重新登录",
                    "List", new ArrayList<>())));
        }
        List<Object> cards = new ArrayList<>();
        for (Map<String, String> p : prizes(store, a.userNo)) {
            if ("Card".equals(p.get("AwardType")) || "Ticket".equals(p.get("AwardType"))) {
                cards.add(Json.obj("Type", p.get("AwardType"), "PicURL", store.link(p.get("PicUrl")),
                        "ViewURL", store.link(p.get("ViewUrl"))));
            }
        }
        return Reply.rawJson(Json.obj("GetCardNTicketResult", Json.obj("IsOK", cards.isEmpty() ? "2" : "1",
                "Msg", cards.isEmpty() ? "暂无卡券" : "", "List", cards)));
    }

    /**
     * ApiEndpoints.performanceUrl (StrAccountNo, Salary_pwdlogin_pwd_et_str = the salary password,
     * ...): the user's assessments kept under "assessment" (UserNo, Year, Period, Level), newest
     * year first, under "GetAssessInfoResult" (ResultParser.parsePerformanceList); IsOK "0" for a
     * wrong password.
     */
    static Object performance(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "StrAccountNo", 0));
        String password = UrlPaths.value(req, "Salary_pwdlogin_pwd_et_str", 1);
        if (a == null || !a.password.equals(password)) {
            return Reply.rawJson(Json.obj("GetAssessInfoResult", Json.obj("IsOK", "0", "Msg", "口令密码不正确，请重新输入",
                    "AssessDetail", new ArrayList<>())));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("assessment")) {
            if (a.userNo.equals(r.get("UserNo"))) {
                rows.add(r);
            }
        }
        rows.sort((x, y) -> StartCalls.nz(y.get("Year")).compareTo(StartCalls.nz(x.get("Year"))));
        List<Object> detail = new ArrayList<>();
        for (Map<String, String> r : rows) {
            detail.add(Json.obj("YEAR_NO", r.get("Year"), "YEAR_PERIOD", StartCalls.nz(r.get("Period")),
                    "ASSESS_LEVEL", StartCalls.nz(r.get("Level"))));
        }
        return Reply.rawJson(Json.obj("GetAssessInfoResult", Json.obj("IsOK", "1", "Msg", "", "AssessDetail", detail)));
    }

    /**
     * {base}/weeklyNewsDetail?period=N: the pages of the weekly news issue N, kept under
     * "weeklyNewsPage" (Period, PageNo, Content, ImageUrl), in page order, under
     * "GetNewsDetailsResult" (ResultParser.parseWeekNewsItem).
     */
    static Object weeklyNewsDetail(Request req, Store store) {
        String period = req.param("period");
        List<Map<String, String>> pages = new ArrayList<>();
        for (Map<String, String> p : store.kept("weeklyNewsPage")) {
            if (period.equals(p.get("Period"))) {
                pages.add(p);
            }
        }
        pages.sort((x, y) -> Integer.parseInt(x.get("PageNo")) - Integer.parseInt(y.get("PageNo")));
        List<Object> details = new ArrayList<>();
        for (Map<String, String> p : pages) {
            details.add(Json.obj("image_url", store.link(p.get("ImageUrl")), "content", StartCalls.nz(p.get("Content")),
                    "page_no", p.get("PageNo")));
        }
        return Reply.rawJson(Json.obj("GetNewsDetailsResult", Json.obj(
                "IsOK", pages.isEmpty() ? "0" : "1", "Msg", pages.isEmpty() ? "该期周刊不存在" : "",
                "page_num", String.valueOf(pages.size()), "news_details", details)));
    }

    /**
     * FormCheck-GetFormSum (AccountId, EmpNo): the forms waiting for the user's signature, kept
     * under "moFormPending" (EmpNo, Grp, GrpTitle, GrpColor, FormType, Title, Color, MenuId),
     * counted by form type within each group, in the order first kept (bean.FormSum); each kind
     * names its forms' list (FormCheck-GetFormDetail) and the FormId its forms are kept under
     * ("moForm") as its codes.
     */
    static Object formSum(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        Map<String, Map<String, Object>> forms = new LinkedHashMap<>();
        for (Map<String, String> f : store.kept("moFormPending")) {
            if (!a.userNo.equals(f.get("EmpNo"))) {
                continue;
            }
            Map<String, Object> g = groups.get(f.get("Grp"));
            if (g == null) {
                g = Json.obj("Grp", f.get("Grp"), "Title", StartCalls.nz(f.get("GrpTitle")),
                        "Color", StartCalls.nz(f.get("GrpColor")), "IconUrl", "", "List", new ArrayList<Object>());
                groups.put(f.get("Grp"), g);
            }
            String key = f.get("Grp") + "|" + f.get("FormType");
            Map<String, Object> form = forms.get(key);
            if (form == null) {
                form = Json.obj("FormType", f.get("FormType"), "FormCodes", f.get("FormType"),
                        "FormDetailApi", "FormCheck-GetFormDetail", "Title", StartCalls.nz(f.get("Title")), "Cnt", "0",
                        "Color", StartCalls.nz(f.get("Color")), "MenuId", StartCalls.nz(f.get("MenuId")), "TpDesc", "");
                forms.put(key, form);
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) g.get("List");
                list.add(form);
            }
            form.put("Cnt", String.valueOf(Integer.parseInt((String) form.get("Cnt")) + 1));
        }
        return StartCalls.ok("List", new ArrayList<Object>(groups.values()));
    }

    /**
     * AppVoiceAssistantManage-GetVoiceShow (AccountId, EmpNo): the voice assistant's prompts and,
     * as suggestions, the native items of the home menu ("打开“name”"), bean.SpeekNewBean.
     */
    static Object voiceShow(Request req, Store store) {
        List<Object> suggestions = new ArrayList<>();
        for (Map<String, Object> m : store.menu()) {
            if ("Native".equals(m.get("Type"))) {
                suggestions.add(Json.obj("MenuId", m.get("MenuID"), "MenuName", "打开“" + m.get("Name") + "”",
                        "Icon", m.get("Icon"), "LogId", ""));
            }
        }
        return StartCalls.ok("PromptMessage1", "你好，我是语音助手小小", "PromptMessage2", "试试这样说：",
                "PromptMessage3", "请说，小小在听", "PromptMessage4", "没听清，请再说一次",
                "FinishInfo", "松开结束", "WarningInfo", "按住说话", "DelayTime1", "1", "DelayTime2", "1",
                "Info", "", "OpenMenu", "0", "List", suggestions);
    }

    /**
     * Train-setStartStudyLog (EmpNo, EmpName, AccountId, ScheId): keeps the start of a reading
     * under "studyLog" with its StudyLogId, which the answer gives back.
     */
    static Object startStudyLog(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        Map<String, String> rec = StartCalls.withoutFunc(req);
        String id;
        synchronized (store) {
            id = "L" + (store.kept("studyLog").size() + 1);
            rec.put("StudyLogId", id);
            store.keep("studyLog", rec);
        }
        return StartCalls.ok("StudyLogId", id);
    }

    /** Train-setEndStudyLog (StudyLogId, AccountId): keeps the end of a started reading under "studyLogEnd". */
    static Object endStudyLog(Request req, Store store) {
        String id = req.param("StudyLogId");
        for (Map<String, String> started : store.kept("studyLog")) {
            if (id.equals(started.get("StudyLogId"))) {
                store.keep("studyLogEnd", StartCalls.withoutFunc(req));
                return StartCalls.ok();
            }
        }
        return StartCalls.error("学习记录不存在");
    }

    /**
     * Frm-SaveMyPocket (AccountId = uid, Val = the menu ids of the user's own apps in order, each
     * followed by a comma; "," for none): keeps them under "myPocket".
     */
    static Object saveMyPocket(Request req, Store store) {
        Store.Account a = store.account(req.decoded("AccountId"));
        if (a == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("Val", req.param("Val"));
        store.keep("myPocket", rec);
        return StartCalls.ok("Msg", "保存成功");
    }

    /**
     * AppPocketManage-SetParentClassOrder (EmpNo, Ids = the category ids in their new order,
     * comma-separated): keeps the order under "pocketCategoryOrder" (EmpNo, Ids).
     */
    static Object setParentClassOrder(Request req, Store store) {
        if (store.account(req.decoded("EmpNo")) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        if (req.param("Ids").isEmpty()) {
            return StartCalls.error("没有可排序的分类");
        }
        store.keep("pocketCategoryOrder", StartCalls.withoutFunc(req));
        return StartCalls.ok("Msg", "排序已保存");
    }

    /**
     * UrlConfig.accountBaseInfoUrl (Telephone): the account the phone belongs to, under
     * "GetOriginAccountInfoResult" (ResultParser.parseOriginAccountInfo).
     */
    static Object originAccountInfo(Request req, Store store) {
        Store.Account a = byPhone(store, UrlPaths.value(req, "Telephone", 0));
        return Reply.rawJson(Json.obj("GetOriginAccountInfoResult", a == null
                ? Json.obj("IsOK", "0", "Msg", "该手机号未绑定账号", "AccountID", "", "AccountName", "", "EmpNO", "", "RoleID", "")
                : Json.obj("IsOK", "1", "Msg", "", "AccountID", a.userNo, "AccountName", a.name, "EmpNO", a.userNo,
                        "RoleID", a.roleId)));
    }

    /** UrlConfig.checkAccountCardNoUrl (AccountID, GetText = ID card): whether the card is the account's. */
    static Object checkAccountCardNo(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "AccountID", 0));
        String card = UrlPaths.value(req, "GetText", 1);
        return a != null && card.equalsIgnoreCase(StartCalls.nz(a.idCard))
                ? common("CheckAccountCardNOResult", "1", "", "")
                : common("CheckAccountCardNOResult", "0", "身份证号与账号不符", "");
    }

    /**
     * UrlConfig.unlockAccountByCardNoUrl (AccountID, Telephone, DynamicMessageId, DynamicCode):
     * unlocks the account, its ID card checked before, under "UnlockAccountByCarNOResult".
     */
    static Object unlockAccountByCardNo(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "AccountID", 0));
        String phone = UrlPaths.value(req, "Telephone", 1);
        String messageId = UrlPaths.value(req, "DynamicMessageId", 2);
        String code = UrlPaths.value(req, "DynamicCode", 3);
        if (a == null) {
            return common("UnlockAccountByCarNOResult", "0", "账号不存在", "");
        }
        if (!codeMatches(store, phone, messageId, code)) {
            return common("UnlockAccountByCarNOResult", "0", "动态验证码错误或已失效", "");
        }
        useCode(store, messageId, "accountUnlock", Json.record("UserNo", a.userNo, "Phone", phone, "By", "IdCard"));
        return common("UnlockAccountByCarNOResult", "1", "认证成功", "");
    }

    // ---- coremisc ---------------------------------------------------------------------------

    /**
     * An award of the supervisors' on-site draw is kept under "siteAward" (AwardId, AwardName,
     * BatchNo, Winners = how many one draw picks, Candidates as "EmpNo=Name;EmpNo=Name"); each
     * person drawn under "siteWinner" (AwardId, BatchNo, EmpNo, EmpName, DrawnBy = the
     * supervisor's uid). The candidates of an award not drawn yet, in their order.
     */
    private static List<String[]> undrawn(Store store, Map<String, String> award) {
        List<String[]> left = new ArrayList<>();
        for (String pair : award.get("Candidates").split(";")) {
            String[] nv = pair.split("=", 2);
            boolean drawn = false;
            for (Map<String, String> w : store.kept("siteWinner")) {
                drawn |= award.get("AwardId").equals(w.get("AwardId")) && nv[0].equals(w.get("EmpNo"));
            }
            if (nv.length == 2 && !drawn) {
                left.add(nv);
            }
        }
        return left;
    }

    /**
     * Attach-GetMain (AccountId): the first award whose candidates are not all drawn (bean
     * EggAttAchBean: AwardId, AwardName, BatchNo); IsOK "0" with a message when none is left.
     */
    static Object siteDrawMain(Request req, Store store) {
        if (store.account(req.decoded("AccountId")) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        for (Map<String, String> award : store.kept("siteAward")) {
            if (!undrawn(store, award).isEmpty()) {
                return StartCalls.ok("AwardId", award.get("AwardId"), "AwardName", award.get("AwardName"),
                        "BatchNo", award.get("BatchNo"));
            }
        }
        return StartCalls.error("暂无现场抽奖活动");
    }

    /**
     * Attach-Action (AccountId, AwardId, BatchNo): draws the award's Winners at random among its
     * candidates not drawn yet and keeps them; the people drawn as List (EmpName, EmpNo, HeadPic).
     */
    static Object siteDrawAction(Request req, Store store) {
        String uid = req.decoded("AccountId");
        if (store.account(uid) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        synchronized (store) {
            for (Map<String, String> award : store.kept("siteAward")) {
                if (!award.get("AwardId").equals(req.param("AwardId")) || !award.get("BatchNo").equals(req.param("BatchNo"))) {
                    continue;
                }
                List<String[]> left = undrawn(store, award);
                if (left.isEmpty()) {
                    return StartCalls.error("该奖项已抽完");
                }
                List<Object> drawn = new ArrayList<>();
                for (int i = Integer.parseInt(award.get("Winners")); i > 0 && !left.isEmpty(); i--) {
                    String[] person = left.remove(RANDOM.nextInt(left.size()));
                    Map<String, String> rec = new LinkedHashMap<>();
                    rec.put("AwardId", award.get("AwardId"));
                    rec.put("BatchNo", award.get("BatchNo"));
                    rec.put("EmpNo", person[0]);
                    rec.put("EmpName", person[1]);
                    rec.put("DrawnBy", uid);
                    store.keep("siteWinner", rec);
                    drawn.add(Json.obj("EmpName", person[1], "EmpNo", person[0],
                            "HeadPic", store.baseUrl() + "/icon/head.png"));
                }
                return StartCalls.ok("AwardId", award.get("AwardId"), "List", drawn);
            }
        }
        return StartCalls.error("抽奖活动不存在");
    }

    /**
     * UrlConfig.activityLogUrl (UserId, Imei): the seckill places the user took (the "spikeJoin"
     * records of AtyLimitedSpike, with their activity's name), under "GetActivityLogResult"
     * (ResultParser.parseActivityLogResult: IsOK, Msg, ActivityLogDetail of ACTID, ID, Name,
     * GiftName, PicURL, SuccessTime, IsGet "0" = not collected yet, GetTime, Address); IsOK "2"
     * when there are none.
     */
    static Object seckillRecords(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetActivityLogResult", Json.obj("IsOK", "0", "Msg", "账号不存在，请重新登录",
                    "ActivityLogDetail", new ArrayList<>())));
        }
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> joins = store.kept("spikeJoin");
        for (int i = 0; i < joins.size(); i++) {
            Map<String, String> j = joins.get(i);
            if (!a.userNo.equals(j.get("UserNo"))) {
                continue;
            }
            Map<String, String> act = new LinkedHashMap<>();
            for (Map<String, String> x : store.kept("spikeActivity")) {
                if (j.get("ActivityID").equals(x.get("ActivityID"))) {
                    act = x;
                }
            }
            list.add(Json.obj("ACTID", j.get("ActivityID"), "ID", String.valueOf(i + 1),
                    "Name", StartCalls.nz(act.get("ActivityName")), "GiftName", StartCalls.nz(act.get("ActivityDetail")),
                    "PicURL", store.baseUrl() + "/icon/spike.png", "SuccessTime", StartCalls.nz(j.get("Time")),
                    "IsGet", "0", "GetTime", "", "Address", StartCalls.nz(act.get("Address"))));
        }
        return Reply.rawJson(Json.obj("GetActivityLogResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "您还没有秒杀记录" : "", "ActivityLogDetail", list)));
    }
}
