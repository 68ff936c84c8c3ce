package portalstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: further calls of the core screens - logging out from the main screen's pop-up
 * (view.UsurpScreen) and from view.LogoutDialog (UrlConfig.logoutUrl, kept as "logout" like
 * AtySetting's loginOutUrl), and the answers to the pop-ups IportalUploadService asks for
 * (StartCalls.popWindow).
 * <p>
 * A pop-up is kept under "popWindow" (UserNo and the fields of bean.AppScreenInfoBean.ListBean:
 * Id, ModuleType "2" for AtyMain's UsurpScreen, ShowUrl, ShowText, ButtonDesc, ButtonColour,
 * ButtonDesc2, ButtonColour2, ShowCloseButton, LinkType "W" web page, "N" a screen, "L" logging
 * out, Url, AndroidClass, ModuleId, ViewId); the button a user chose under "usurpSubmit" (UserNo,
 * Id, ButtonDesc), a pop-up seen under "usurpView" (AccountId, ViewId), which is not offered again.
 * A menu's ad is kept under "advert" (see {@link #advert}); floating entries under AtyAToFCalls'
 * "floatEntry".
 */
final class CoreFurtherCalls {

    private CoreFurtherCalls() {
    }

    static void register(Routes r) {
        r.path("logoutUrl", AtySToZCalls::logout);
        r.func("submitUsurpFunc", CoreFurtherCalls::submitUsurp);
        r.func("viewUsurpFunc", CoreFurtherCalls::viewUsurp);
        // the calendar's ad and floating entry (calendar.aty.AtyCalendar; the floating entry also
        // of AtyWorkPlan and AtyHitGoldenEgg), the salary slip's ad (salary.SalaryDetailsNew: no
        // menu id, the floating entry of menu "")
        r.path("advertUrlFormat", CoreFurtherCalls::advert);
        r.path("suspendUrlFormat", AtyAToFCalls::floatingEntry);
        r.path("suspendAdUrl", AtyAToFCalls::floatingEntry);
        // the service terms the salary password screen asks the user to agree to
        // (salary.SalaryPwdLoginActivity, view.TermsAgreeDialog)
        r.path("serviceTermsUrl", CoreFurtherCalls::termsState);
        r.path("termsUrl", CoreFurtherCalls::termsPage);
        r.path("submitAgreeUrl", CoreFurtherCalls::agreeTerms);
        // the year's income and expenses behind the salary password (a banner's menu item 806)
        r.path("yearIncomeUrl", CoreFurtherCalls::yearIncome);
        // a page of an online lesson's book (microclass.aty.AtyOnlineLessonDetail -> AtyReadPDFOnline)
        r.path("locale", CoreFurtherCalls::coursewarePage);
        // a page of a PDF book of the book city (AtyMyBooKDetails' 在线阅读) or of a challenge's document
        // (microclass.aty.AtyMicroMyChallenge), read in AtyReadPDFOnline
        r.path("pdfPageUrl", CoreFurtherCalls::pdfPage);
        // a book of the book city downloaded for reading offline (AtyMyBooKDetails' 下载)
        r.path("downloadUrl", CoreFurtherCalls::downloadBook);
        r.path("bookFile/*", CoreFurtherCalls::bookFile);
        // the home page's pocket steward: the block shown sent to the user's mail
        // (config.PocketManagerController.submitH5Action)
        r.func("h5MessageFunc", CoreFurtherCalls::pocketMail);
        // the home page's latest notices (section type 15 of frg.FrgHome, model.HomeModel.loadNoticeList)
        r.path("noticeListUrlFormat", CoreFurtherCalls::homeNotices);
    }

    /**
     * UrlConfig.noticeListUrlFormat (Imei, AppVersion, Uid, P4): the notices kept (Store.notices,
     * the latest first, each linking to the notice page) as one home section of rows under
     * "GetNoticeDeliverResult" (ResultParser.parseHomePageResult: a row's Title is its tag, its
     * SubTitle the notice's title).
     */
    static Object homeNotices(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : store.notices()) {
            rows.add(0, Store.homeRow("Title", "公告", "TitleColor", "FF6600", "SubTitle", n.get("Title"),
                    "SuBTitleColor", "333333", "LinkType", "W", "LinkUrl", store.baseUrl() + "/page/notice.html",
                    "ID", String.valueOf(rows.size() + 1), "IsShare", "0"));
        }
        Map<String, Object> section = Store.homeSection("", "", "", "");
        section.put("List", rows);
        return AtyAToFCalls.wrap("GetNoticeDeliverResult", Json.obj("IsOK", "1", "Msg", "", "IsShow", "0",
                "LinkUrl", "", "ShowSite", "", "List", Json.list(section)));
    }

    /**
     * UrlConfig.h5MessageFunc (AccountId, CfgId, Parms = the block's h5tomessage, Funcs = its funcs,
     * both AtyOtherCalls' "pocketSection" H5tomessage and Funcs): keeps the block sent under
     * "pocketMail".
     */
    static Object pocketMail(Request req, Store store) {
        if (store.account(req.decoded("AccountId")) == null) {
            return StartCalls.error("账号不存在，请重新登录");
        }
        store.keep("pocketMail", StartCalls.withoutFunc(req));
        return StartCalls.ok("Msg", "已发送至您的邮箱");
    }

    /**
     * UrlConfig.downloadUrl (UserId, BookId, Imei): where the file of a book kept under AtyMToRCalls'
     * "book" with Down "1" is (Msg: bookFile/BookId), under "DownloadBookResult"; keeps the download
     * as "bookDownload" (UserId, BookId).
     */
    static Object downloadBook(Request req, Store store) {
        String bookId = UrlPaths.value(req, "BookId", 1);
        Map<String, String> book = AtyMToRCalls.latest(store, "book", "Id", bookId);
        if (book == null || !"1".equals(book.get("Down"))) {
            return AtyAToFCalls.wrap("DownloadBookResult", Json.obj("IsOK", "0", "Msg", "该书暂不提供下载"));
        }
        store.keep("bookDownload", Json.record("UserId", UrlPaths.value(req, "UserId", 0), "BookId", bookId));
        return AtyAToFCalls.wrap("DownloadBookResult", Json.obj("IsOK", "1", "Msg", store.baseUrl() + "/bookFile/" + bookId));
    }

    /** A book's file (bookFile/BookId): its chapters kept under AtyAToFMoreCalls' "bookChapter", as plain text. */
    static Object bookFile(Request req, Store store) {
        StringBuilder text = new StringBuilder();
        for (Map<String, String> c : store.kept("bookChapter")) {
            if (req.path.endsWith("/bookFile/" + c.get("BookId"))) {
                text.append(c.get("Title")).append("\n").append(c.get("Text")).append("\n");
            }
        }
        return text.length() == 0 ? Reply.notFound(req.path) : Reply.text(200, "text/plain; charset=utf-8", text.toString());
    }

    /**
     * UrlConfig.locale (CoursewareName, I): the picture of page I of the book of a lesson kept under
     * CoreMoreCalls' "course" (its Name, Format "2", Size = its pages); none past its last page.
     */
    static Object coursewarePage(Request req, Store store) {
        String page = UrlPaths.value(req, "I", 1);
        for (Map<String, String> c : store.kept("course")) {
            if ("2".equals(c.get("Format")) && c.get("Name").equals(UrlPaths.value(req, "CoursewareName", 0))
                    && isPageOf(page, c.get("Size"))) {
                return StartCalls.icon(req, store);
            }
        }
        return Reply.notFound("page " + page);
    }

    /** Whether page is a page number from 1 to pages (none when pages is missing). */
    private static boolean isPageOf(String page, String pages) {
        return page.matches("[1-9][0-9]*") && Integer.parseInt(page) <= Integer.parseInt("0" + StartCalls.nz(pages));
    }

    /**
     * UrlConfig.pdfPageUrl (BookName, I) and ApiEndpoints.pdfPageUrl (DocumentId, I): the picture of
     * page I of a kept "book" or "courseware" (its FileName, Pages) or of a kept "microChallenge"'s
     * document (its Document, Pages); none past the last page.
     */
    static Object pdfPage(Request req, Store store) {
        String name = UrlPaths.value(req, req.has("DocumentId") ? "DocumentId" : "BookName", 0);
        String page = UrlPaths.value(req, "I", 1);
        List<Map<String, String>> kept = new ArrayList<>(store.kept("book"));
        kept.addAll(store.kept("microChallenge"));
        kept.addAll(store.kept("courseware"));
        for (Map<String, String> b : kept) {
            if (name.equals(b.containsKey("FileName") ? b.get("FileName") : b.get("Document")) && isPageOf(page, b.get("Pages"))) {
                return StartCalls.icon(req, store);
            }
        }
        return Reply.notFound("page " + page + " of " + name);
    }

    /**
     * ApiEndpoints.yearIncomeUrl (StrAccountNo, Str = the salary password, ...): the user's income
     * and expenses of the year, a page per "annualIncome" kept (UserNo, PageNO, Items as
     * "title=value;title=value"), under "GetYearIncomeResult" (ResultParser.parseYearIncome); IsOK
     * "0" for a wrong password.
     */
    static Object yearIncome(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "StrAccountNo", 0));
        if (a == null || !a.password.equals(UrlPaths.value(req, "Str", 1))) {
            return AtyAToFCalls.wrap("GetYearIncomeResult", Json.obj("IsOK", "0", "Msg", "口令密码不正确", "data", Json.list()));
        }
        List<Object> pages = new ArrayList<>();
        for (Map<String, String> p : store.kept("annualIncome")) {
            if (a.userNo.equals(p.get("UserNo"))) {
                List<Object> rows = new ArrayList<>();
                for (String pair : p.get("Items").split(";")) {
                    String[] nv = pair.split("=", 2);
                    rows.add(Json.obj("Titile", nv[0], "Content", nv.length > 1 ? nv[1] : ""));
                }
                pages.add(Json.obj("IsShow", "1", "PageNO", StartCalls.nz(p.get("PageNO")), "dic", rows));
            }
        }
        return AtyAToFCalls.wrap("GetYearIncomeResult", Json.obj("IsOK", "1", "Msg", "", "data", pages));
    }

    /**
     * ApiEndpoints.serviceTermsUrl (UserId, Imei): whether the user still has to agree to the terms
     * kept (IsSignClause "0" until a "termsAgree" (UserNo) is kept for the user; "1" when no terms
     * are kept), under "GetMainPageInfoResult" (ResultParser.parseMalfeasanceAgree); no compelled
     * notice.
     */
    static Object termsState(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("GetMainPageInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在，请重新登录",
                    "IsSignClause", "", "IsSignReward", "", "HasPaScreen", "", "ShowTitle", "", "ID", "",
                    "Content_URL", "", "Button_Text", ""));
        }
        String signed = RepairMovePaymentCalls.latest(store, "serviceTerms") == null || AtyMToRCalls.latest(store, "termsAgree", "UserNo", a.userNo) != null
                ? "1" : "0";
        return AtyAToFCalls.wrap("GetMainPageInfoResult", Json.obj("IsOK", "1", "Msg", "", "IsSignClause", signed,
                "IsSignReward", "", "HasPaScreen", "0", "ShowTitle", "", "ID", "", "Content_URL", "", "Button_Text", ""));
    }

    /** UrlConfig.termsUrl: the latest terms kept ("serviceTerms": Title, Content), as the page TermsAgreeDialog shows. */
    static Object termsPage(Request req, Store store) {
        Map<String, String> t = RepairMovePaymentCalls.latest(store, "serviceTerms");
        return t == null ? Reply.html("服务条款", "<p>暂无条款</p>") : Reply.html(t.get("Title"), "<p>" + t.get("Content") + "</p>");
    }

    /** UrlConfig.submitAgreeUrl (UserId, Imei): keeps that the user agreed to the terms, under "SignClauseResult". */
    static Object agreeTerms(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("SignClauseResult", Json.obj("IsOK", "0", "Msg", "账号不存在，请重新登录"));
        }
        store.keep("termsAgree", Json.record("UserNo", a.userNo));
        return AtyAToFCalls.wrap("SignClauseResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * UrlConfig.advertUrlFormat (UserId, Imei, MenuID): the latest ad kept for the menu ("advert":
     * MenuID, Id, Type "2" a web page at LinkUrl or "3" the menu item LinkUrl names when IsJumpin is
     * "1", PicUrl, IsCount "1" when its taps are counted) under "GetAdvertistInfoResult"
     * (ResultParser.getBannerListByKey); IsOK "2" when none is kept.
     */
    static Object advert(Request req, Store store) {
        Map<String, String> ad = AtyMToRCalls.latest(store, "advert", "MenuID", UrlPaths.value(req, "MenuID", 2));
        List<Object> list = new ArrayList<>();
        if (ad != null) {
            list.add(Json.obj("TYPE", StartCalls.nz(ad.get("Type")), "PIC_URL", store.link(ad.get("PicUrl")),
                    "LINK_URL", store.link(ad.get("LinkUrl")), "FUNCTION_NAME", "", "IS_JUMPIN", StartCalls.nz(ad.get("IsJumpin")),
                    "FUN_RETURN_NAME", "", "Key", "", "ID", StartCalls.nz(ad.get("Id")), "IS_COUNT", StartCalls.nz(ad.get("IsCount")),
                    "Share", "", "ShareDes", "", "ShareIcon", "", "ShareTitle", ""));
        }
        return AtyAToFCalls.wrap("GetAdvertistInfoResult", Json.obj("IsOK", ad == null ? "2" : "1",
                "Msg", ad == null ? "暂无广告" : "", "BannerDetail", list));
    }

    /** UrlConfig.submitUsurpFunc (AccountId, User, AppId, Id, ButtonDesc): keeps the button chosen on the user's pop-up. */
    static Object submitUsurp(Request req, Store store) {
        for (Map<String, String> p : store.kept("popWindow")) {
            if (req.param("Id").equals(p.get("Id")) && req.decoded("User").equals(p.get("UserNo"))) {
                store.keep("usurpSubmit", Json.record("UserNo", p.get("UserNo"), "Id", p.get("Id"),
                        "ButtonDesc", req.param("ButtonDesc")));
                return StartCalls.ok("Msg", "已提交：" + req.param("ButtonDesc"));
            }
        }
        return StartCalls.error("该消息已失效");
    }

    /** UrlConfig.viewUsurpFunc (AccountId, ViewId): keeps that the user has seen the pop-up. */
    static Object viewUsurp(Request req, Store store) {
        store.keep("usurpView", Json.record("AccountId", req.decoded("AccountId"), "ViewId", req.param("ViewId")));
        return StartCalls.ok();
    }

    /** Whether a pop-up with that view id was seen by the account (uid). */
    static boolean viewed(Store store, String accountId, String viewId) {
        for (Map<String, String> v : store.kept("usurpView")) {
            if (accountId.equals(v.get("AccountId")) && v.get("ViewId").equals(viewId)) {
                return true;
            }
        }
        return false;
    }
}
