package portalstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server: the calls of the start jobs - the launch and welcome pages, login
 * (aty.AtyLogin), the main screen (aty.AtyMain with the services it starts,
 * IportalMenuIntentService and IportalUploadService) and the home tab (frg.FrgHome).
 * Each answer carries the keys the app's code reads; IsOK "1" is success, "0" an error whose Msg
 * the app shows.
 */
final class StartCalls {

    private StartCalls() {
    }

    static void register(Routes r) {
        // login screen
        r.func("Agreement-GetAgreement", StartCalls::agreements);
        r.func("Account-CheckAccountValid", StartCalls::checkAccountValid);
        r.func("Account-LoginS", StartCalls::loginS);
        r.path(UrlPaths.LOGIN, StartCalls::accountLogin);
        // main screen and the services it starts
        r.path(UrlPaths.ACCOUNT_STATUS, StartCalls::accountStatus);
        r.func("Message-GetMsgOfNotReadFlag", StartCalls::unreadFlag);
        r.func("SvcLog-InsClickLog", StartCalls::clickLog);
        r.func("AppIconPath-GetIconPathRefresh", StartCalls::iconPath);
        r.func("Simple-Menu", StartCalls::menu);
        r.func("StartUp-CheckRefresh", StartCalls::checkRefresh);
        r.func(UrlPaths.POP_WINDOW_FUNC, StartCalls::popWindow);
        r.func("MobileCard-GetEmpPhotos", StartCalls::empPhotos);
        r.func("Face-GetDeviceFrames", StartCalls::deviceFrames);
        r.func("Frame-GetVersionInfo", StartCalls::versionInfo);
        // home tab
        r.path(UrlPaths.HOME_PAGE, StartCalls::homePage);
        r.func("AppHomePage-GetApplyBtn", StartCalls::applyButtons);
        r.func("SvcLog-InsLogDiagV2", StartCalls::diagLog);
        // pages and pictures the answers link to
        r.path("page/notice.html", StartCalls::noticePage);
        r.path(UrlPaths.PRIVACY_PAGE, (q, s) -> Reply.html("隐私政策", "<p>本应用仅在本机保存您的登录信息。</p>"));
        r.path(UrlPaths.AGREEMENT_PAGE, (q, s) -> Reply.html("用户协议", "<p>请遵守公司的使用规定。</p>"));
        r.path(UrlPaths.LEGAL_PAGE, (q, s) -> Reply.html("权限与隐私说明", "<p>应用需要存储、相机与定位权限。</p>"));
        r.path("icon/*", StartCalls::icon);
        r.path("iconpack/menu_icon_new.zip", StartCalls::iconPack);
    }

    static Map<String, Object> ok(Object... more) {
        Map<String, Object> m = Json.obj("IsOK", "1", "Msg", "");
        m.putAll(Json.obj(more));
        return m;
    }

    static Map<String, Object> error(String msg) {
        return Json.obj("IsOK", "0", "Msg", msg);
    }

    // ---- login ----------------------------------------------------------------------------

    /** Type=Login, Func=Agreement-GetAgreement: the agreements linked under the login button. */
    static Object agreements(Request req, Store store) {
        return ok("List", store.agreements());
    }

    /**
     * Account-CheckAccountValid (AccountId): whether the account may log in. Read as bean.CheckIS:
     * Valid "1" lets AtyLogin go on to the login call, Valid "0" shows Msg.
     */
    static Object checkAccountValid(Request req, Store store) {
        String id = req.decoded("AccountId");
        if (id.isEmpty()) {
            return error("请输入账号");
        }
        Store.Account a = store.account(id);
        if (a == null) {
            return ok("Valid", "0", "Msg", "账号不存在，请先注册");
        }
        if (!a.valid) {
            return ok("Valid", "0", "Msg", "账号已停用，请联系管理员");
        }
        return ok("Valid", "1");
    }

    /**
     * Checks an account and password and keeps the login. Returns the account, or null with the
     * error message in msg[0].
     */
    private static Store.Account checkLogin(Store store, String login, String password, String device, String[] msg) {
        Store.Account a = store.account(login);
        Map<String, String> record = new LinkedHashMap<>();
        record.put("Account", login);
        record.put("Device", device);
        if (login.isEmpty() || password.isEmpty()) {
            msg[0] = "请输入账号和密码";
            a = null;
        } else if (a == null) {
            msg[0] = "账号不存在";
        } else if (!a.password.equals(password)) {
            msg[0] = "账号或密码错误";
            a = null;
        } else if (!a.valid) {
            msg[0] = "账号已停用，请联系管理员";
            a = null;
        }
        record.put("Result", a == null ? msg[0] : "OK");
        store.keep("login", record);
        return a;
    }

    /** The login result keys of utils.ResultParser's login parsers (wrapper object). */
    private static Map<String, Object> loginFields(Store store, Store.Account a, String isOk, String msg) {
        boolean ok = a != null;
        return Json.obj(
                "IsOK", isOk, "Msg", msg, "NextAction", "",
                "RoleID", ok ? a.roleId : "", "UserName", ok ? a.name : "",
                "UserNO", ok ? a.userNo : "", "Telephone", ok ? nz(a.telephone) : "",
                "UserTelNum", ok ? nz(a.telephone) : "",
                "Uid", ok ? a.uid : "", "IDCard", ok ? nz(a.idCard) : "",
                "NeedFace", "N", "LogId", ok ? String.valueOf(store.kept("login").size()) : "");
    }

    /**
     * UrlConfig.loginUrl (AtyLogin.LoginTask): account, password, device id, model, OS version,
     * app version, ... each ParamEncoder-encoded, in that order. Answer under "AccountLoginResult".
     */
    static Object accountLogin(Request req, Store store) {
        String login = UrlPaths.value(req, UrlPaths.LOGIN_ACCOUNT, 0);
        String password = UrlPaths.value(req, UrlPaths.LOGIN_PASSWORD, 1);
        String device = UrlPaths.value(req, UrlPaths.LOGIN_DEVICE, 2);
        String[] msg = {""};
        Store.Account a = checkLogin(store, login, password, device, msg);
        Map<String, Object> body = a == null ? loginFields(store, null, "0", msg[0])
                : loginFields(store, a, "1", "登录成功");
        return Reply.rawJson(Json.obj("AccountLoginResult", body));
    }

    /** Account-LoginS (Account, Password, OsType, ModelNo, ...): read as bean.CheckLoginResult. */
    static Object loginS(Request req, Store store) {
        String[] msg = {""};
        Store.Account a = checkLogin(store, req.decoded("Account"), req.decoded("Password"), req.param("ModelNo"), msg);
        return a == null ? loginFields(store, null, "0", msg[0]) : loginFields(store, a, "1", "登录成功");
    }

    /**
     * UrlConfig.accountStatusUrl (IportalUploadService): the stored uid first, then place and
     * device values. Answer under "CheckAccountStatusResult"; AtyMain refreshes the user from it.
     */
    static Object accountStatus(Request req, Store store) {
        String uid = UrlPaths.value(req, UrlPaths.STATUS_UID, 0);
        Store.Account a = store.account(uid);
        Map<String, Object> body = a == null ? loginFields(store, null, "0", "账号不存在，请重新登录")
                : loginFields(store, a, a.valid ? "1" : "0", a.valid ? "" : "账号已停用，请联系管理员");
        if (a != null && a.valid && CoreCalls.locked(store, a.userNo)) {
            body.put("NextAction", "LOCK");
        }
        return Reply.rawJson(Json.obj("CheckAccountStatusResult", body));
    }

    // ---- main screen ----------------------------------------------------------------------

    /** Message-GetMsgOfNotReadFlag (UserNo): ReadFlag "1" when the user has unread messages. */
    static Object unreadFlag(Request req, Store store) {
        String userNo = req.decoded("UserNo");
        if (store.account(userNo) == null) {
            return error("账号不存在");
        }
        return ok("ReadFlag", CoreFuncCalls.unread(store, userNo) > 0 ? "1" : "0");
    }

    /** SvcLog-InsClickLog (AccountId, MenuId, SourceId, ...): keeps the click. */
    static Object clickLog(Request req, Store store) {
        store.keep("clickLog", withoutFunc(req));
        return ok("MDeviceFlag", "N", "DeviceMsg", "");
    }

    /**
     * AppIconPath-GetIconPathRefresh (Code = the icon pack the app holds): the pack of the kept
     * menus' icons (IconPath, which IportalMenuIntentService downloads and unpacks), named by the
     * menu's update code; no IconPath when the app holds that pack already.
     */
    static Object iconPath(Request req, Store store) {
        String code = store.updateCode("Menu");
        return ok("IconPath", code.equals(req.param("Code")) ? "" : store.baseUrl() + "/iconpack/menu_icon_new.zip",
                "IconCode", code);
    }

    /**
     * The icon pack: a zip of a placeholder PNG (a grey pixel) under each kept menu's icon name,
     * and of the blue one (icon) under its selected form "alt_" + name, which the tabs show.
     */
    static Object iconPack(Request req, Store store) throws IOException {
        byte[] plain = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mOYN28eAAO4AdvUX8G3AAAAAElFTkSuQmCC");
        byte[] selected = ((Reply) icon(req, store)).body;
        Set<String> names = new HashSet<>();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            for (Map<String, Object> m : store.menu()) {
                String name = String.valueOf(m.get("Icon"));
                if (!name.isEmpty() && names.add(name)) {
                    zip.putNextEntry(new ZipEntry(name + ".png"));
                    zip.write(plain);
                    zip.putNextEntry(new ZipEntry("alt_" + name + ".png"));
                    zip.write(selected);
                }
            }
        }
        return new Reply(200, "application/zip", buf.toByteArray());
    }

    /**
     * Simple-Menu (AccountId, UpdateCodeIn): the home menu (bean.MenuGuideList of TMenuGuide), or
     * IsOK "0" when the app already holds the current menu (it then keeps its offline copy).
     */
    static Object menu(Request req, Store store) {
        String code = store.updateCode("Menu");
        if (code.equals(req.param("UpdateCodeIn"))) {
            return Json.obj("IsOK", "0", "Msg", "菜单已是最新", "UpdateCodeOut", code, "List", new ArrayList<>());
        }
        return ok("UpdateCodeOut", code, "List", store.menu());
    }

    /**
     * StartUp-CheckRefresh (Code = the update codes the app holds, comma-separated): the menu keys
     * whose code changed, as bean.MenuUpdate items.
     */
    static Object checkRefresh(Request req, Store store) {
        Set<String> held = new HashSet<>(Arrays.asList(req.param("Code").split(",")));
        List<Object> changed = new ArrayList<>();
        for (Map.Entry<String, String> e : store.updateCodes().entrySet()) {
            if (!held.contains(e.getValue())) {
                changed.add(Json.obj("ItemCode", e.getKey(), "UpdateCode", e.getValue()));
            }
        }
        return ok("List", changed);
    }

    /** The fields of a pop-up (bean.AppScreenInfoBean.ListBean). */
    private static final String[] POP_UP = {"Id", "ModuleType", "ShowUrl", "ButtonDesc", "ButtonColour", "FuncInfo",
        "ModuleId", "Duration", "LinkType", "Url", "AndroidClass", "ShowCloseButton", "ButtonDesc2", "ButtonColour2",
        "IconText", "ShowText", "ViewId"};

    /**
     * UrlConfig.funcName as IportalUploadService posts it (AccountId, User, AppId): the pop-ups kept
     * for the user (CoreFurtherCalls' "popWindow") that the account has not seen yet; none for the
     * home page's floating entries (AccountId, EmpNo: HomeXuanfuBean).
     */
    static Object popWindow(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : store.kept("popWindow")) {
            if (req.decoded("User").equals(p.get("UserNo"))
                    && !CoreFurtherCalls.viewed(store, req.decoded("AccountId"), p.get("ViewId"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String field : POP_UP) {
                    item.put(field, store.link(p.get(field)));
                }
                list.add(item);
            }
        }
        return ok("DialogType", "", "ServerIP", "", "List", list);
    }

    /** MobileCard-GetEmpPhotos (EmpNo): the face photos kept for the employee ("empPhoto"). */
    static Object empPhotos(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null) {
            return error("员工不存在");
        }
        List<Object> photos = new ArrayList<>();
        for (Map<String, String> p : store.kept("empPhoto")) {
            if (empNo.equals(p.get("EmpNo"))) {
                photos.add(Json.obj("DataSource", nz(p.get("DataSource")), "EmpPhoto", store.link(p.get("EmpPhoto"))));
            }
        }
        return ok("DialogType", "", "ServerIP", "", "Threshold", "0.7", "List", photos);
    }

    /** Face-GetDeviceFrames (AccountId, DeviceNo): frames the face check takes on this device. */
    static Object deviceFrames(Request req, Store store) {
        return ok("FrameNo", "10");
    }

    /** Latest published version code; an app below it is offered the update. */
    static volatile int latestVersionCode = 0;

    /** Frame-GetVersionInfo (AppId, MenuId, EmpNo): the latest release (bean.VersionInfo). */
    static Object versionInfo(Request req, Store store) {
        return ok("List", Json.list(Json.obj(
                "android_ver", "1.0." + latestVersionCode, "android_version_code", latestVersionCode,
                "android_update_url", "",
                "android_version_desc", "", "title", "版本更新", "titleDesc", "",
                "androidVersionTitle", "")));
    }

    // ---- home tab -------------------------------------------------------------------------

    /**
     * ApiEndpoints.homePageUrl (FrgHome): device id, app version, uid, "" - encoded. The home page
     * sections under "GetAKDHomepage3Result" (utils.ResultParser.parseHomePageResult).
     */
    static Object homePage(Request req, Store store) {
        String uid = UrlPaths.value(req, UrlPaths.HOME_UID, 2);
        Store.Account a = store.account(uid);
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "IsShow", "0",
                "HasNewMsg", a != null && CoreFuncCalls.unread(store, a.userNo) > 0 ? "1" : "0",
                "LinkUrl", "", "ShowSite", showSite(store, a), "List", store.homeSections());
        return Reply.rawJson(Json.obj("GetAKDHomepage3Result", body));
    }

    /**
     * The home page's ShowSite for the user: "" (FrgHome then asks for the voice assistant) when a
     * "voiceAssistant" (EmpNo, ...) is kept for them, else "1".
     */
    private static String showSite(Store store, Store.Account a) {
        for (Map<String, String> v : store.kept("voiceAssistant")) {
            if (a != null && a.userNo.equals(v.get("EmpNo"))) {
                return "";
            }
        }
        return "1";
    }

    /** The home section "22" call (GetApplyIconBean): one button per menu id of the section. */
    static Object applyButtons(Request req, Store store) {
        List<Object> buttons = new ArrayList<>();
        for (String id : store.applyButtons()) {
            Map<String, Object> m = store.menuItem(id);
            if (m != null) {
                buttons.add(Json.obj("MenuId", id, "IconImg", store.baseUrl() + "/icon/" + id + ".png",
                        "BtnName", m.get("Name"), "BtnType", m.get("Type")));
            }
        }
        return ok("List", buttons);
    }

    /** SvcLog-InsLogDiagV2 (Content = JSON array of user logs): keeps each log. */
    static Object diagLog(Request req, Store store) {
        Object parsed;
        try {
            parsed = Json.parse(req.param("Content"));
        } catch (RuntimeException e) {
            return error("日志格式错误");
        }
        if (!(parsed instanceof List)) {
            return error("日志格式错误");
        }
        for (Object o : (List<?>) parsed) {
            Map<String, String> rec = new LinkedHashMap<>();
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    rec.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            store.keep("diagLog", rec);
        }
        return ok();
    }

    /** The notice page of the home menu: the notices the store keeps. */
    static Object noticePage(Request req, Store store) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> n : store.notices()) {
            sb.append("<h4>").append(escape(String.valueOf(n.get("Title")))).append("</h4><p>")
                    .append(escape(String.valueOf(n.get("Content")))).append("</p>");
        }
        return Reply.html("通知公告", sb.toString());
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A small PNG for menu icons (a 1x1 blue pixel). */
    static Object icon(Request req, Store store) {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        return new Reply(200, "image/png", png);
    }

    // ---- helpers --------------------------------------------------------------------------

    static Map<String, String> withoutFunc(Request req) {
        Map<String, String> m = new LinkedHashMap<>(req.params());
        m.remove("Func");
        return m;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
