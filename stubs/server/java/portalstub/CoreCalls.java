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
 * SMS.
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
        // floating entries of AtyWebView, AtyIntegralSign (suspendMenuUrl) and AtyUserAdvice (detailUrl)
        r.path("suspendMenuUrl", Part03Calls::floatingEntry);
        r.path("detailUrl", Part03Calls::floatingEntry);
    }

    // ---- registration and forgotten password ----------------------------------------------

    /** The account whose telephone is the given number (or whose login is it), or null. */
    static Store.Account byPhone(Store store, String phone) {
        if (phone.isEmpty()) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        ids.add(phone);
        ids.add(Store.DEMO_USER);
        for (Map<String, String> reg : store.kept("register")) {
            ids.add(reg.get("Phone"));
        }
        for (Map<String, String> acc : store.kept("account")) {
            ids.add(acc.get("UserNo"));
        }
        for (String id : ids) {
            Store.Account a = store.account(id);
            if (a != null && phone.equals(a.telephone)) {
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
     * UrlConfig.getDynamicPasswordUrl (GetText = phone, Params = purpose: "A" registration, others
     * for an existing account): sends a six-digit code; NextAction is the message id the later
     * calls quote.
     */
    static Object getDynamicPassword(Request req, Store store) {
        String phone = UrlPaths.value(req, "GetText", 0);
        String purpose = UrlPaths.value(req, "Params", 1);
        Store.Account a = byPhone(store, phone);
        if (phone.isEmpty()) {
            return common("GetDynamicPasswordResult", "0", "请输入手机号", "");
        }
        if ("A".equals(purpose) && a != null) {
            return common("GetDynamicPasswordResult", "0", "该手机号已注册，请直接登录", "");
        }
        if (!"A".equals(purpose) && a == null) {
            return common("GetDynamicPasswordResult", "0", "该手机号未绑定账号", "");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String messageId = "M" + (store.kept("dynamicCode").size() + 1);
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("Phone", phone);
        sms.put("Code", code);
        sms.put("MessageId", messageId);
        sms.put("Params", purpose);
        store.keep("dynamicCode", sms);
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

    private static void useCode(Store store, String messageId) {
        Map<String, String> used = new LinkedHashMap<>();
        used.put("MessageId", messageId);
        store.keep("dynamicCodeUsed", used);
    }

    /**
     * UrlConfig.checkDynamicPasswordUrl (GetText = phone, DynamicMessageId, DynamicCode, Params):
     * NextAction "0" lets the user set the password right away.
     */
    static Object checkDynamicPassword(Request req, Store store) {
        String phone = UrlPaths.value(req, "GetText", 0);
        String messageId = UrlPaths.value(req, "DynamicMessageId", 1);
        String code = UrlPaths.value(req, "DynamicCode", 2);
        return codeMatches(store, phone, messageId, code)
                ? common("CheckDynamicPasswordResult", "1", "", "0")
                : common("CheckDynamicPasswordResult", "0", "动态验证码错误或已失效", "");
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
        useCode(store, messageId);
        Store.Account a = new Store.Account(phone, phone, password, phone, "U" + phone);
        a.telephone = phone;
        store.addAccount(a);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Phone", phone);
        rec.put("Province", UrlPaths.value(req, "AtyRegister", 4));
        rec.put("City", UrlPaths.value(req, "AtyRegister2", 5));
        store.keep("register", rec);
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
        useCode(store, messageId);
        synchronized (store) {
            a.password = password;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("Phone", phone);
        store.keep("passwordChange", rec);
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
}
