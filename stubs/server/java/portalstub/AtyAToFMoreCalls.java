package portalstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: more calls of the screens aty.AtyA... to AtyF...: the transfer confirmation
 * (AtyDroppedConfirmation), the contract query through the signing service (AtyContractQueryForFdd)
 * and the time server it asks, the ID-card update (AtyCertificateChange), the customer-service home
 * (AtyCustomServiceHome), the online check-in of hires from outside (AtyEntryOnlineInputFromSociety)
 * and a book's chapter list (AtyBookAgenda). What they read comes from records kept in the store:
 * <ul>
 * <li>"transferNotice": UserNo, ID (the notice's id, "3" for the transfer), Title, Text, Button - a
 * notice the employee has to sign, its text shown as a page ("transferPage"); "transferSigned":
 * what the screen submits (UserNo, ID) once the password is right;</li>
 * <li>"contract" (as in AtyAToFCalls) for the signing service's contract page of an ID number;</li>
 * <li>"idCard": UserNo, Validity (yyyy/MM/dd), Status - the ID card the employee has on file;
 * "idCardPhoto": what the upload keeps (UserNo, Path, Jpeg as Base64), served at its path; "idCardUpdate": what the screen
 * submits (UserNo, Front, Back, Validity);</li>
 * <li>"repairRole": Title, Content (a page's address) - the help page of the service home;
 * "serviceModule": Title, Type (0 services, 1 common questions, 2/3 help desk), Items
 * ("name:typeId" or "name:typeId:page address", comma-separated) - a block of the service home's
 * menu;</li>
 * <li>"societyCheckIn": what the check-in form submits (Account, BirthPlace, Organization, Nation,
 * Validity, Phone, Marital, EmergencyName, EmergencyRelation, EmergencyPhone, Relative1, Relative1Name,
 * Relative1Phone, Relative2, Relative2Name, Relative2Phone, LeaveReason, Hukou, HukouType);
 * "guidePage": Kind, Url - the guide page of a kind (4 for the check-in);</li>
 * <li>"bookChapter": BookId, Num, Title, Text - a chapter of a book, its text served at
 * bookText/BookId-Num.</li>
 * </ul>
 */
final class AtyAToFMoreCalls {

    private AtyAToFMoreCalls() {
    }

    static void register(Routes r) {
        r.path("firedInfoUrl", AtyAToFMoreCalls::transferNotice);
        r.path("firedConfirmUrl", AtyAToFMoreCalls::transferSign);
        r.path("transferPage", AtyAToFMoreCalls::transferPage);
        r.path("time", (q, s) -> Reply.text(200, "text/plain; charset=utf-8", "ok"));
        r.path("fddContractUrl", AtyAToFMoreCalls::contractPage);
        r.path("idCardUpdateInfoUrl", AtyAToFMoreCalls::idCardInfo);
        r.path("uploadImageBackupUrl", AtyAToFMoreCalls::idCardPhoto);
        r.path("idCardUpdateSubmitUrl", AtyAToFMoreCalls::idCardUpdate);
        r.path("idcard/*", AtyAToFMoreCalls::idCardPhotoFile);
        r.func("Repair-GetRepaireRole", AtyAToFMoreCalls::repairRole);
        r.path("customServiceMenuUrl", AtyAToFMoreCalls::serviceMenu);
        r.path("societyCheckInUrl", AtyAToFMoreCalls::societyCheckIn);
        r.path("guidePicUrl", AtyAToFMoreCalls::guidePage);
        r.path("bookAgendaUrl", AtyAToFMoreCalls::bookChapters);
        r.path("bookText/*", AtyAToFMoreCalls::bookText);
    }

    // ---- the transfer confirmation (AtyDroppedConfirmation) ------------------------------------

    private static boolean signed(Store store, String user, String id) {
        for (Map<String, String> s : store.kept("transferSigned")) {
            if (user.equals(s.get("UserNo")) && id.equals(s.get("ID"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> notice(Store store, String user, String id) {
        Map<String, String> notice = null;
        for (Map<String, String> n : store.kept("transferNotice")) {
            if (user.equals(n.get("UserNo")) && id.equals(n.get("ID"))) {
                notice = n;
            }
        }
        return notice;
    }

    /** The page of a notice (Account, ID): its title and text. */
    static Object transferPage(Request req, Store store) {
        Map<String, String> notice = notice(store, req.param("Account"), req.param("ID"));
        return notice == null ? Reply.notFound("transferPage") : Reply.html(notice.get("Title"), "<p>" + notice.get("Text") + "</p>");
    }

    /**
     * UrlConfig.firedInfoUrl (Account, device, ID): the notice of that id kept for the user under
     * "GetMainPageInfoResult", IsSign "1" once signed; IsOK "0" when there is none.
     */
    static Object transferNotice(Request req, Store store) {
        String user = UrlPaths.value(req, "Account", 0);
        String id = UrlPaths.value(req, "ID", 2);
        Map<String, String> notice = notice(store, user, id);
        if (store.account(user) == null || notice == null) {
            return AtyAToFCalls.wrap("GetMainPageInfoResult", Json.obj("IsOK", "0", "Msg", "您暂无需要确认的内容",
                    "Button_Text", "", "Content_URL", "", "HasPaScreen", "N", "ID", id, "IsSign", "0",
                    "IsSignClause", "0", "IsSignReward", "0", "ShowTitle", ""));
        }
        return AtyAToFCalls.wrap("GetMainPageInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "Button_Text", StartCalls.nz(notice.get("Button")), "Content_URL",
                store.baseUrl() + "/transferPage?Account=" + user + "&ID=" + id,
                "HasPaScreen", "Y", "ID", id, "IsSign", signed(store, user, id) ? "1" : "0",
                "IsSignClause", "0", "IsSignReward", "0", "ShowTitle", StartCalls.nz(notice.get("Title"))));
    }

    /**
     * UrlConfig.firedConfirmUrl (Account, ID, Pwd, device...): signs the notice with the user's login
     * password and keeps it under "transferSigned"; answered under "SignPaScreenResult".
     */
    static Object transferSign(Request req, Store store) {
        String user = UrlPaths.value(req, "Account", 0);
        String id = UrlPaths.value(req, "ID", 1);
        String pwd = UrlPaths.value(req, "Pwd", 2);
        Store.Account account = store.account(user);
        if (account == null || !account.password.equals(pwd)) {
            return AtyAToFCalls.wrap("SignPaScreenResult", Json.obj("IsOK", "0", "Msg", "密码错误"));
        }
        if (!signed(store, user, id)) {
            store.keep("transferSigned", Json.record("UserNo", account.userNo, "ID", id));
        }
        return AtyAToFCalls.wrap("SignPaScreenResult", Json.obj("IsOK", "1", "Msg", "签核成功"));
    }

    // ---- the contract query through the signing service (AtyContractQueryForFdd) --------------

    /**
     * ApiEndpoints.fddContractUrl + CardTime (DesUtil.encryptToHex of {idCard, mobile, timestamp}):
     * the page of the contracts of the employee with that ID number.
     */
    static Object contractPage(Request req, Store store) {
        Map<String, Object> card;
        try {
            card = Json.parseObject(ParamCodec.desHex(req.param("CardTime")));
        } catch (IllegalArgumentException e) {
            card = null;
        }
        if (card == null || String.valueOf(card.get("timestamp")).isEmpty()) {
            return Reply.html("合同查询", "<p>链接无效</p>");
        }
        Store.Account account = store.accountByIdCard(String.valueOf(card.get("idCard")));
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> c : store.kept("contract")) {
            if (account != null && account.userNo.equals(c.get("UserNo"))) {
                rows.append("<li>").append(c.get("Type")).append(" ").append(c.get("Start")).append("-")
                        .append(StartCalls.nz(c.get("End"))).append("</li>");
            }
        }
        return Reply.html("合同查询", rows.length() == 0 ? "<p>暂无合同</p>" : "<ul>" + rows + "</ul>");
    }

    // ---- the ID-card update (AtyCertificateChange) ---------------------------------------------

    /**
     * UrlConfig.idCardUpdateInfoUrl (device..., UserId): the name, the validity of the ID card on file
     * and its state under "GetIDCardUpdateResult"; IsOK "0" with a message when there is no card.
     */
    static Object idCardInfo(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 5);
        Store.Account account = store.account(user);
        Map<String, String> card = null;
        for (Map<String, String> c : store.kept("idCard")) {
            if (account != null && account.userNo.equals(c.get("UserNo"))) {
                card = c;
            }
        }
        if (card == null) {
            return AtyAToFCalls.wrap("GetIDCardUpdateResult", Json.obj("IsOK", "0", "Msg", "未查到您的证件信息"));
        }
        return AtyAToFCalls.wrap("GetIDCardUpdateResult", Json.obj("IsOK", "1", "Msg", "", "EmpName", account.name,
                "Validity", card.get("Validity"), "ValidStatus", card.get("Status")));
    }

    /**
     * UrlConfig.uploadImageBackupUrl, a JSON body {"r": the caller (..., UserNO), "d": a JPEG as
     * Base64}: keeps the photo under "idCardPhoto" and answers its path under "UploadImgResult".
     */
    static Object idCardPhoto(Request req, Store store) {
        Map<String, Object> caller = Json.parseObject(req.param("r"));
        String user = caller == null ? "" : ParamCodec.decodeOrSame(String.valueOf(caller.get("UserNO")));
        String photo = req.param("d");
        if (store.account(user) == null || photo.isEmpty()) {
            return AtyAToFCalls.wrap("UploadImgResult", Json.obj("IsOK", "0", "Msg", "上传失败"));
        }
        String path = "idcard/" + user + "-" + (store.kept("idCardPhoto").size() + 1) + ".jpg";
        store.keep("idCardPhoto", Json.record("UserNo", user, "Path", path, "Jpeg", photo));
        return AtyAToFCalls.wrap("UploadImgResult", Json.obj("IsOK", "1", "Msg", path));
    }

    /** An uploaded photo at its path (UrlConfig.IMAGE_BASE_URL + the path the upload answered). */
    static Object idCardPhotoFile(Request req, Store store) {
        for (Map<String, String> p : store.kept("idCardPhoto")) {
            if (req.path.endsWith("/" + p.get("Path"))) {
                return new Reply(200, "image/jpeg", java.util.Base64.getMimeDecoder().decode(p.get("Jpeg")));
            }
        }
        return Reply.notFound(req.path);
    }

    /**
     * UrlConfig.idCardUpdateSubmitUrl (device..., UserId, front and back photo paths, new validity):
     * keeps the update under "idCardUpdate" when both photos were uploaded by the user; answered under
     * "SetIDCardUpdateResult".
     */
    static Object idCardUpdate(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 5);
        String front = UrlPaths.value(req, "IDCARD_FRONT_PATH_SERVER", 6);
        String back = UrlPaths.value(req, "IDCARD_BACK_PATH_SERVER", 7);
        String validity = UrlPaths.value(req, "GetText", 8);
        int photos = 0;
        for (Map<String, String> p : store.kept("idCardPhoto")) {
            if (user.equals(p.get("UserNo")) && (p.get("Path").equals(front) || p.get("Path").equals(back))) {
                photos++;
            }
        }
        if (store.account(user) == null || photos < 2 || front.equals(back) || validity.isEmpty()) {
            return AtyAToFCalls.wrap("SetIDCardUpdateResult", Json.obj("IsOK", "0", "Msg", "请重新上传身份证正反面"));
        }
        store.keep("idCardUpdate", Json.record("UserNo", user, "Front", front, "Back", back, "Validity", validity));
        return AtyAToFCalls.wrap("SetIDCardUpdateResult", Json.obj("IsOK", "1", "Msg", "提交成功，请等待审核"));
    }

    // ---- the customer-service home (AtyCustomServiceHome) --------------------------------------

    /** Func Repair-GetRepaireRole (AccountId): the help page of the service home (Title, Content). */
    static Object repairRole(Request req, Store store) {
        if (store.account(req.decoded("AccountId")) == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> role = null;
        for (Map<String, String> r : store.kept("repairRole")) {
            role = r;
        }
        return StartCalls.ok("Title", role == null ? "" : StartCalls.nz(role.get("Title")),
                "Content", role == null ? "" : store.link(role.get("Content")));
    }

    /**
     * ApiEndpoints.customServiceMenuUrl (Uid, app version): the blocks of the service home under
     * "GetCustomerMenuList4Result", each with its items (Name, TypeId).
     */
    static Object serviceMenu(Request req, Store store) {
        if (store.account(UrlPaths.value(req, "Uid", 0)) == null) {
            return AtyAToFCalls.wrap("GetCustomerMenuList4Result", Json.obj("IsOK", "0", "Msg", "账号不存在", "Site", ""));
        }
        List<Object> modules = new ArrayList<>();
        for (Map<String, String> m : store.kept("serviceModule")) {
            List<Object> items = new ArrayList<>();
            for (String item : StartCalls.nz(m.get("Items")).split(",")) {
                if (item.contains(":")) {
                    String[] parts = item.split(":", 3);
                    String page = parts.length > 2 ? store.link(parts[2]) : "";
                    items.add(Json.obj("IconPath", "", "Name", parts[0], "MenuId", "", "WebUrl", page,
                            "LinkType", page.isEmpty() ? "N" : "W", "TypeId", parts[1], "AndroidClass", ""));
                }
            }
            modules.add(Json.obj("DeselectColor", "EEEEEE", "SelectColor", "3F7FE0", "Title", m.get("Title"),
                    "Type", m.get("Type"), "List", items));
        }
        return AtyAToFCalls.wrap("GetCustomerMenuList4Result", Json.obj("IsOK", "1", "Msg", "", "Site", "1", "List", modules));
    }

    // ---- the online check-in of hires from outside (AtyEntryOnlineInputFromSociety) -----------

    private static final String[] CHECK_IN_FIELDS = {"Account", "BirthPlace", "Organization", "Nation",
        "Validity", "Phone", "Marital", "SpouseName", "SpouseId", "EmergencyName", "EmergencyRelation",
        "EmergencyPhone", "QQ", "WeChat", "Relative1", "Relative1Name", "Relative1Phone", "Relative2",
        "Relative2Name", "Relative2Phone", "LeaveReason", "Hukou", "HukouType"};

    /**
     * UrlConfig.societyCheckInUrl (Params..Params23, the form's values in its order): keeps the
     * check-in under "societyCheckIn"; answered under "PostCheckInResult".
     */
    static Object societyCheckIn(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        for (int i = 0; i < CHECK_IN_FIELDS.length; i++) {
            rec.put(CHECK_IN_FIELDS[i], UrlPaths.value(req, i == 0 ? "Params" : "Params" + (i + 1), i));
        }
        if (rec.get("Account").isEmpty() || rec.get("Phone").isEmpty()) {
            return AtyAToFCalls.wrap("PostCheckInResult", Json.obj("IsOK", "0", "Msg", "报到信息不完整"));
        }
        store.keep("societyCheckIn", rec);
        return AtyAToFCalls.wrap("PostCheckInResult", Json.obj("IsOK", "1", "Msg", "报到成功"));
    }

    /** UrlConfig.guidePicUrl (p1, the kind): the guide page kept for that kind under "GetGuidePicResult". */
    static Object guidePage(Request req, Store store) {
        String kind = UrlPaths.value(req, "p1", 0);
        for (Map<String, String> g : store.kept("guidePage")) {
            if (kind.equals(g.get("Kind"))) {
                return AtyAToFCalls.wrap("GetGuidePicResult", Json.obj("IsOK", "1", "Msg", "", "Url", store.link(g.get("Url"))));
            }
        }
        return AtyAToFCalls.wrap("GetGuidePicResult", Json.obj("IsOK", "2", "Msg", "暂无指引", "Url", ""));
    }

    // ---- a book's chapters (AtyBookAgenda) -----------------------------------------------------

    /** UrlConfig.bookAgendaUrl (UserId, book id, device): the book's chapters under "GetBookAgendaResult". */
    static Object bookChapters(Request req, Store store) {
        String bookId = UrlPaths.value(req, "Params", 1);
        List<Object> chapters = new ArrayList<>();
        for (Map<String, String> c : store.kept("bookChapter")) {
            if (bookId.equals(c.get("BookId"))) {
                chapters.add(Json.obj("CHAPTER_NUM", c.get("Num"), "CHAPTER_TITLE", c.get("Title"),
                        "CHAPTER_URL", store.baseUrl() + "/bookText/" + bookId + "-" + c.get("Num")));
            }
        }
        return AtyAToFCalls.wrap("GetBookAgendaResult", Json.obj("IsOK", "1", "Msg", "", "BookID", bookId, "Agenda", chapters));
    }

    /** A chapter's text (bookText/BookId-Num), as a plain text file. */
    static Object bookText(Request req, Store store) {
        for (Map<String, String> c : store.kept("bookChapter")) {
            if (req.path.endsWith("/bookText/" + c.get("BookId") + "-" + c.get("Num"))) {
                return Reply.text(200, "text/plain; charset=utf-8", c.get("Text"));
            }
        }
        return Reply.notFound(req.path);
    }
}
