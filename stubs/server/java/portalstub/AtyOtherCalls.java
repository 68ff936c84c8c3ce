package portalstub;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: the calls of the other screens of aty (certificate, medicalPeriod,
 * onerun, pocketManager and the screens whose names don't begin with Aty).
 * <p>
 * Kept kinds read here:
 * <ul>
 * <li>"certType": TypeCode, TypeName, NumType (一面/兩面/other), MaxNumbe, IsOcr (Y/N) - a kind of
 * certificate every employee keeps on file (certificate.CertificateCenterActivity); "certificate":
 * EmpNo, TypeCode, CertificateNumbe, ValidFrom, ValidTo, Address, FrontUrl, ReverseUrl, BackReason -
 * an employee's certificate as last saved (CertificateDetailsActivity), the latest one counting; one
 * with a BackReason was sent back and waits to be updated again; "certImage": Url, SftpType, Size,
 * Jpeg (Base64) - a certificate's photo, served at its Url (also kept here by 檔案E化-上傳證件).</li>
 * <li>"baobeiType": Id (63531 pregnancy, 63532/63533 birth, 63534/63535, 63536 leave, ...), CodeDesc1,
 * Tip (HTML), Phone, Notice - a kind of report to HR (BaobeiSelectTipsActivity, onerun.SelectTipsActivity);
 * "pregnancyCt": Id, CodeDesc1 - the choices of the birth count; "baobeiAttachment": ApplyType,
 * AttachmentTypeId, AttachmentType, AttachmentNum (at most that many photos), MinNum (categories
 * needed) - the documents a kind of report takes; "baobeiCheck": ApplyId, AttachmentTypeId,
 * CheckResultId (1 passed, 3 not passed), Content - HR's review of a report's document. Kept here:
 * "birthData" (EmpNo, ReId, PreProduction, PassMarry, IsMarry, PregnancyCt) - the pregnancy data an
 * employee maintained; "baobeiReport" (Id, EmpNo, ApplyType, Date1, Date2, PregnancyCt, FileValue
 * "typeId,upload;...") - the reports sent, a report sent again under its Id replacing it.
 * "undertaking": EmpNo, Show (1 shown on opening the reports, 0 not), Url - the letter of
 * undertaking an employee is to read, the latest counting.</li>
 * <li>"leaveClaim": EmpNo, ReId, ApplyNo, ApplyDate, ApplyType, ApplyItem - an employee's sick leave
 * whose costs may be claimed (BaoxiaoListActivity); "hospitalType": ReId, HospitalTypeId,
 * HospitalType, Tip, Phone, Notice - the kinds of hospital a claim is made for
 * (BaoxiaohospitalActivity); "claimAttachment": HospitalTypeId, AttachmentTypeId, AttachmentType,
 * AttachmentNum, MinNum - the documents a claim takes; "claimCheck": LeaveKey, AttachmentTypeId,
 * CheckResultId (1/3), Content - HR's review of a claim's document. Kept here: "claim" (EmpNo,
 * LeaveKey, ReId, HospitalType, FileValue) - the claims sent, the latest for a leave counting.</li>
 * <li>"claimKind": ReId, Title, TypeId, TypeName, Tip, ToClass (2 a list of the claims sent, 3 documents
 * to upload), Phone, Notice - a kind of claim of an onerun menu item (onerun.TypeSelectActivity); its
 * documents are the "claimAttachment" records whose HospitalTypeId is the TypeId; "oneRunCheck":
 * ApplyId, AttachmentTypeId, CheckResultId (1 passed, 2 refused), Content - HR's review. Kept here:
 * "oneRunApply" (Id, EmpNo, TypeId, FileValue) - the claims sent (onerun.PicUpActivity); "certImage"
 * (Url, SftpType, Size, Jpeg) - the photos uploaded one by one (檔案E化-上傳證件).</li>
 * <li>"treatmentStatus": Id, HospitalStatus - the hospital states of a medical period (medicalPeriod.
 * MedicalPeriodAty); "treatmentAttachment": StatusId, Info, Necessary (1/0), TemplateUrl - the documents
 * a state takes; "treatmentEmp": EmpNo, Factory; "treatmentNotice": Factory, Text - the upload notice
 * page; "returnAttachment": Info, Necessary, TemplateUrl - the documents of a return to work
 * (MedicalPeriodReturnToWorkAty). Kept here: "treatmentApply" (FormCode, EmpNo, EmpName, Phone,
 * EmergencyContact, ContactAddress, HospitalStatus, Imgs) and "treatmentReturn" (FromNo, EmpNo,
 * FormCode, ApplyReason, Imgs).</li>
 * <li>"customization": AccountId, CustId, Name, Status (进行中/已完成), Descn, CustTime, FinTime, CfgId
 * (empty while being made), FavBtn (Y: it may be added to the favourites) - a pocket app the user
 * asked to have made (pocketManager.AtyMyCustomize);
 * "pocketCfg": CfgId, TypeId, ShowType, TitleFmt ({FilterId} placeholders), ArgsFmt ({0}), Icon,
 * MenuId - a pocket app's setup, shown as its preview (AtyCustomResult); "pocketFilter": ShowTypeId,
 * FilterId, FilterName, IsMainFilter (Y/N), IsMulti (Y/N), Separator, FilterTxt, FilterVal - one choice
 * of a pocket kind's filter, a filter's choices in the order kept; "custCfg": ImgCnt - how many
 * pictures a request may carry (AtyIWantToCustomize); "pocketTab" (CustomServiceMineCalls'): Type, TypeName - a
 * kind of pocket app, also a tab of the favourites (PocketLovelyActivity). Kept here: "pocketAdded" (AccountId,
 * PageType Fav/Home, SectionId, CfgId, TypeId, Title, Parms) - the apps the user added, the latest
 * record of a SectionId counting (PocketEditActivity saves one again); "custFeedback" (CustId, AccountId,
 * Satisfied Y/N) - the user's verdict, the latest counting; "customization" (Imgs: the names of its
 * pictures, kept by AtyGToLCalls.uploadImage through uploadImageAltUrl) - the requests sent.</li>
 * <li>The pocket steward's tabs ("pocketTab", "pocketSection": CustomServiceMineCalls'); "pocketSetting":
 * MoreBtn (0 no sort icon, 1 the sorting screen, 2 the sorting drawer, 3 a web page), MoreUrl - what
 * the sort icon opens, MailBtn, FullsrcBtn (Y/N) - the web page's mail and full-screen buttons. Kept here: "pocketMail" (AccountId,
 * CfgId, Parms, Funcs, SubPage) - a page mailed (PocketManagerTwoWebActivity); "sectionCollapsed" (AccountId, SectionId, IsCollapsed Y/N) - a
 * block folded or opened (PocketSettingActivity); "pocketTypeOrder" (AccountId, Order "3,1,2") - the
 * tabs' order; "pocketSectionOrder" (AccountId, TypeId, Order "11,Y;12,N") - a tab's blocks in order,
 * each shown or hidden (PocketTitlePaixuActivity2, PaixuDrawlayoutDialogFragment); the latest
 * counting.</li>
 * <li>"healthReport": EmpNo, Year, Text (lines, ASCII) - an employee's yearly health check report,
 * served as a PDF (YearHealthExaminationActivity).</li>
 * <li>"pcSession": Param - the code of a PC's login page waiting to be scanned (OneIDLogIn). Kept
 * here: "pcScanLogin" (User, Param) - the PC sessions logged in, each code once.</li>
 * <li>Kept here: "upload" (Name, FileName, Entries - the names in the zip) - a zip of photos uploaded
 * (ApiEndpoints.uploadUrl, part "FileUpload1"...); other forms posted there go on to
 * AtyMToRCalls.checkInIdCardPhoto (the check-in's ID card photos, else LiteratureClubCalls' FileUploader form).</li>
 * </ul>
 */
final class AtyOtherCalls {

    /** The keys the certificate screens encode their requests with (their own code names them). */
    private static final String CERT_LIST_KEY = "YOUR_SECRET_KEY";
    private static final String CERT_KEY = "YOUR_ENTRY_KEY";

    private AtyOtherCalls() {
    }

    static void register(Routes r) {
        r.path("certificateListUrl", (q, s) -> keyed(q, CERT_LIST_KEY, s));
        // a certificate's photo (fp: the address it is kept under) or the keyed 檔案E化 calls
        r.path("apiUrl", (q, s) -> q.param("fp").isEmpty() ? keyed(q, CERT_KEY, s) : certificatePhoto(q.param("fp"), s));
        // onerun.PicUpActivity's photos (UrlConfig.uploadCertFunc, relative to the base URL)
        r.path("uploadCertFunc", (q, s) -> keyed(q, CERT_KEY, s));
        // onerun reports (报备) and claims (报销)
        r.func("funcUrl", (q, s) -> StartCalls.ok());
        r.func("hospitalListUrl", (q, s) -> baobeiTypes(s));
        r.func("kh", (q, s) -> StartCalls.ok("Func", "OneRun-GetTypeList"));
        r.func("OneRun-GetTypeList", AtyOtherCalls::oneRunKinds);
        r.func("OneRun-GetAttachment", (q, s) -> oneRunAttachments(q.param("TypeId"), s));
        r.func("OneRun-SubmitApply", AtyOtherCalls::oneRunSubmit);
        r.func("OneRun-GetApplyList", AtyOtherCalls::oneRunApplies);
        r.func("OneRun-GetApplyDetail", AtyOtherCalls::oneRunApplyDetail);
        // reports to HR (报备)
        r.func("hospitalFunc", (q, s) -> baobeiTypes(s));
        r.func("messageFunc", AtyOtherCalls::undertaking);
        r.func("pregnancyCtListFunc", (q, s) -> StartCalls.ok("List", s.kept("pregnancyCt")));
        r.func("birthDataSaveFunc", AtyOtherCalls::birthDataSave);
        r.func("baobeiPicUrl", (q, s) -> attachments(s, "baobeiAttachment", "ApplyType", q.param("ReId")));
        r.func("submitBaobeiUrl", AtyOtherCalls::submitBaobei);
        r.func("baobeiCheckResult", AtyOtherCalls::baobeiCheckResult);
        // claims for sick leave (报销)
        r.func("baoxiaoListFunc", (q, s) -> claims(q, s, false));
        r.func("shenheListFunc", (q, s) -> claims(q, s, true));
        // funcName is shared: with ReId the kinds of hospital, else the main screen's pop-ups
        r.func("funcName", (q, s) -> q.has("ReId") ? hospitalTypes(q, s) : StartCalls.popWindow(q, s));
        r.func("hospitalPicUrl", (q, s) -> attachments(s, "claimAttachment", "HospitalTypeId", q.param("HospitalTypeId")));
        r.func("submitUrl", AtyOtherCalls::submitClaim);
        r.func("baoxiaoCheckResult", AtyOtherCalls::claimCheckResult);
        r.path("uploadUrl", AtyOtherCalls::upload);
        // the pocket apps customized for the user (pocketManager.AtyMyCustomize, AtyCustomResult)
        r.func("SvcPocketII-CustList", AtyOtherCalls::customizations);
        r.func("SvcPocketII-CustDetail", AtyOtherCalls::customization);
        r.func("SvcPocketII-CustFeedback", AtyOtherCalls::customizationFeedback);
        r.func("setFilterFunc", AtyOtherCalls::pocketFilters);
        r.func("SvcPocketII-CustGetSubmitCfg", (q, s) -> s.kept("custCfg").isEmpty() ? StartCalls.error("暂不能定制")
                : StartCalls.ok("ImgCnt", s.kept("custCfg").get(s.kept("custCfg").size() - 1).get("ImgCnt")));
        r.func("SvcPocketII-CustSubmit", AtyOtherCalls::customizationSubmit);
        r.path("uploadImageAltUrl", AtyGToLCalls::uploadImage);
        // the user's favourite pocket apps (AtyCustomResult adds, PocketLovelyActivity lists)
        r.func("addPocketFunc", AtyOtherCalls::addPocketSection);
        r.func("pocketListFunc", AtyOtherCalls::pocketSections);
        // one of them edited (PocketEditActivity)
        r.func("pocketEditInfoFunc", AtyOtherCalls::pocketSection);
        r.func("pocketFilterFunc", AtyOtherCalls::pocketFilters);
        r.func("pocketSaveFunc", AtyOtherCalls::savePocketSection);
        // the pocket steward's settings (PocketSettingActivity) and its sorting (PocketTitlePaixuActivity2,
        // PaixuDrawlayoutDialogFragment); the tabs themselves are CustomServiceMineCalls' pocketFunc
        r.func("setSectionCollapsed", (q, s) -> keepPocket(s, "sectionCollapsed", q, "SectionId", "IsCollapsed"));
        r.func("kq", (q, s) -> StartCalls.ok("MarketBet", "N", "List", pocketTabs(s, false)));
        r.func("titlesFunc", (q, s) -> StartCalls.ok("List", pocketTabs(s, false)));
        r.func("kC", (q, s) -> keepPocket(s, "pocketTypeOrder", q, "Order"));
        r.func("orderFunc", (q, s) -> keepPocket(s, "pocketTypeOrder", q, "Order"));
        r.func("kA", (q, s) -> keepPocket(s, "pocketSectionOrder", q, "TypeId", "Order"));
        r.func("typeOrderFunc", (q, s) -> keepPocket(s, "pocketSectionOrder", q, "TypeId", "Order"));
        // a pocket page mailed to the user (PocketManagerTwoWebActivity)
        r.func("sendMailFunc", (q, s) -> {
            keepPocket(s, "pocketMail", q, "CfgId", "Parms", "Funcs", "SubPage");
            return StartCalls.ok("Msg", "已发送至您的邮箱");
        });
        // the yearly health check (YearHealthExaminationActivity)
        r.func("yearHealthFunc", AtyOtherCalls::healthReport);
        r.path("healthReport/*", AtyOtherCalls::healthReportPdf);
        // the message search (NotificationSearchActivity) is answered by AtySToZCalls.searchMessages
        r.path("pushReadUrl", AtyOtherCalls::pushRead);
        // a PC's scan login (OneIDLogIn) and the agreements it links to
        r.func("Account-PcScanLogin", AtyOtherCalls::pcScanLogin);
        r.path("userAgreement", (q, s) -> Reply.html("用户协议", "<p>请遵守公司的使用规定。</p>"));
        r.path("privacyAgreement", (q, s) -> Reply.html("个人隐私协议", "<p>本应用仅在本机保存您的登录信息。</p>"));
        // the medical period (医疗期) and the return to work
        r.func("AppTreatmentPeriod-GetApplyInfo", AtyOtherCalls::treatmentInfo);
        r.path("eispwf/ashx/ULZip.ashx", AtyOtherCalls::upload);
        r.func("AppTreatmentPeriod-InsertApply", AtyOtherCalls::treatmentApply);
        r.path("h5page/assets/statichtml/uploadExplain.html", AtyOtherCalls::treatmentNotice);
        r.path("h5page/assets/statichtml/uploadExplainTwo.html", AtyOtherCalls::treatmentNotice);
        r.func("AppTreatmentPeriod-GetReturnInfo", AtyOtherCalls::treatmentReturnInfo);
        r.func("AppTreatmentPeriod-InsertReturn", AtyOtherCalls::treatmentReturn);
    }

    // ---- the pocket steward's tabs ----------------------------------------------------------

    /** Keeps the user's choice (AccountId and the named parameters) under kind; the latest counts. */
    static Object keepPocket(Store store, String kind, Request req, String... names) {
        Map<String, String> kept = Json.record("AccountId", req.param("AccountId"));
        for (String name : names) {
            kept.put(name, req.param(name));
        }
        store.keep(kind, kept);
        return StartCalls.ok();
    }

    /**
     * The pocket steward's tabs (PocketManagerMessageBean.ListBeanX) from CustomServiceMineCalls' kept
     * "pocketTab" and "pocketSection", in the order last saved ("pocketTypeOrder" Order: the types
     * "3,1,2"; "pocketSectionOrder" TypeId, Order: "11,Y;12,N" - a tab's blocks in order, each shown
     * or not); a block is collapsed (IsCollapsed) as last set ("sectionCollapsed"), at first
     * collapsed. shownOnly: the blocks hidden are left out.
     */
    static List<Object> pocketTabs(Store store, boolean shownOnly) {
        List<Map<String, String>> types = new ArrayList<>(store.kept("pocketTab"));
        Map<String, String> typeOrder = store.kept("pocketTypeOrder").isEmpty() ? null
                : store.kept("pocketTypeOrder").get(store.kept("pocketTypeOrder").size() - 1);
        if (typeOrder != null) {
            List<String> order = Arrays.asList(typeOrder.get("Order").split(","));
            types.sort((a, b) -> Integer.compare(rank(order, a.get("Type")), rank(order, b.get("Type"))));
        }
        List<Object> tabs = new ArrayList<>();
        for (Map<String, String> tab : types) {
            Map<String, String> shown = new LinkedHashMap<>();
            Map<String, String> sectionOrder = AtyMToRCalls.latest(store, "pocketSectionOrder", "TypeId", tab.get("Type"));
            if (sectionOrder != null) {
                for (String entry : sectionOrder.get("Order").split(";")) {
                    shown.put(entry.split(",")[0], entry.split(",")[1]);
                }
            }
            List<String> ids = new ArrayList<>(shown.keySet());
            List<Map<String, String>> sections = new ArrayList<>();
            for (Map<String, String> s : store.kept("pocketSection")) {
                if (tab.get("Type").equals(s.get("Type"))) {
                    sections.add(s);
                }
            }
            sections.sort((a, b) -> Integer.compare(rank(ids, a.get("SectionId")), rank(ids, b.get("SectionId"))));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> s : sections) {
                String isShow = shown.getOrDefault(s.get("SectionId"), "Y");
                Map<String, String> collapsed = AtyMToRCalls.latest(store, "sectionCollapsed", "SectionId", s.get("SectionId"));
                if (!shownOnly || "Y".equals(isShow)) {
                    list.add(Json.obj("SectionId", Integer.parseInt(s.get("SectionId")),
                            "CfgId", Integer.parseInt(s.get("CfgId")), "Title", s.get("Title"), "Icon", "",
                            "MenuId", s.get("MenuId"), "Args", s.get("Args"), "IsShow", isShow,
                            "IsCollapsed", collapsed == null ? "Y" : collapsed.get("IsCollapsed"), "HasNew", "N",
                            "h5tomessage", StartCalls.nz(s.get("H5tomessage")), "funcs", StartCalls.nz(s.get("Funcs"))));
                }
            }
            tabs.add(Json.obj("Type", tab.get("Type"), "TypeName", tab.get("TypeName"), "HasDot", "N",
                    "NoExpand", "N", "List", list));
        }
        return tabs;
    }

    /** Where a value stands in a saved order; one not in it comes after those that are, as kept. */
    private static int rank(List<String> order, String value) {
        int at = order.indexOf(value);
        return at < 0 ? order.size() : at;
    }

    // ---- certificates (檔案E化) -----------------------------------------------------------

    /**
     * The certificate screens post their parameters as the app's JSON envelope encoded with a key of
     * their own (RequestBuilder.key: AES/CBC, the key's bytes as key and IV), and read "r" with the
     * same key, which takes plain JSON as it stands.
     */
    static Object keyed(Request req, String key, Store store) {
        Map<String, Object> params = Json.parseObject(aesCbc(req.param("s"), key));
        if (params == null) {
            return Reply.notFound(req.path);
        }
        String func = String.valueOf(params.get("Func"));
        Map<String, Object> result;
        if ("檔案E化-獲取員工證件列表".equals(func)) {
            result = certificates(str(params, "EmpNo"), store);
        } else if ("檔案E化-獲取員工證件明細".equals(func)) {
            result = certificate(str(params, "EmpNo"), str(params, "TypeCode"), store);
        } else if ("檔案E化-上傳證件".equals(func)) {
            result = uploadPicture(str(params, "SftpType"), req.param("d"), store);
        } else if ("檔案E化-保存证件信息".equals(func)) {
            result = saveCertificate(params, store);
        } else {
            return Reply.notFound(func);
        }
        return Reply.rawJson(Json.obj("r", Json.write(result)));
    }

    /** 檔案E化-獲取員工證件列表 (EmpNo): the kinds still to be updated (List) and the saved ones (List2). */
    static Map<String, Object> certificates(String empNo, Store store) {
        List<Object> toUpdate = new ArrayList<>();
        List<Object> mine = new ArrayList<>();
        for (Map<String, String> t : store.kept("certType")) {
            Map<String, String> saved = savedCertificate(empNo, t.get("TypeCode"), store);
            boolean done = saved != null && StartCalls.nz(saved.get("BackReason")).isEmpty();
            (done ? mine : toUpdate).add(Json.obj("Typecode", Integer.parseInt(t.get("TypeCode")),
                    "VTypeName", t.get("TypeName"),
                    "Certificatenumber", saved == null ? "" : saved.get("CertificateNumbe"),
                    "Url", store.baseUrl() + "/icon/cert" + t.get("TypeCode") + ".png", "Color", "",
                    "RightTxt", done ? "已上传" : (saved == null ? "待上传" : "已退回"),
                    "RightTxtColor", done ? "#2e7d32" : "#e53935", "RightIcon", ""));
        }
        return StartCalls.ok("List", toUpdate, "List2", mine);
    }

    /**
     * 檔案E化-獲取員工證件明細 (EmpNo, TypeCode): the kind's rules and what the employee last saved;
     * Msg is the SftpType later uploads send.
     */
    static Map<String, Object> certificate(String empNo, String typeCode, Store store) {
        Map<String, String> type = null;
        for (Map<String, String> t : store.kept("certType")) {
            if (t.get("TypeCode").equals(typeCode)) {
                type = t;
            }
        }
        if (type == null) {
            return StartCalls.error("没有这种证件");
        }
        Map<String, String> saved = savedCertificate(empNo, typeCode, store);
        if (saved == null) {
            saved = new LinkedHashMap<>();
        }
        List<Object> pictures = new ArrayList<>();
        for (String url : (StartCalls.nz(saved.get("FrontUrl")) + "|" + StartCalls.nz(saved.get("ReverseUrl"))).split("\\|")) {
            if (!url.isEmpty()) {
                pictures.add(Json.obj("Url", url));
            }
        }
        Map<String, Object> m = StartCalls.ok("TypeName", type.get("TypeName"), "NumType", type.get("NumType"),
                "MaxNumbe", StartCalls.nz(type.get("MaxNumbe")), "IsOcr", StartCalls.nz(type.get("IsOcr")),
                "UploadNotice", "", "SvValue", "127",
                "CertificateNumbe", StartCalls.nz(saved.get("CertificateNumbe")),
                "ValidFrom", StartCalls.nz(saved.get("ValidFrom")), "ValidTo", StartCalls.nz(saved.get("ValidTo")),
                "Address", StartCalls.nz(saved.get("Address")), "BackReason", StartCalls.nz(saved.get("BackReason")),
                "List", pictures, "List2", new ArrayList<>());
        m.put("Msg", "cert" + typeCode);
        return m;
    }

    private static Map<String, String> savedCertificate(String empNo, String typeCode, Store store) {
        Map<String, String> found = null;
        for (Map<String, String> c : store.kept("certificate")) {
            if (empNo.equals(c.get("EmpNo")) && typeCode.equals(c.get("TypeCode"))) {
                found = c;
            }
        }
        return found;
    }

    /**
     * 檔案E化-上傳證件 (SftpType, the photo as the envelope's Base64 "d"): keeps the photo and answers
     * the address it is kept under.
     */
    static Map<String, Object> uploadPicture(String sftpType, String base64, Store store) {
        if (base64.isEmpty()) {
            return StartCalls.error("没有图片");
        }
        String url = "cert/" + sftpType + "/" + (store.kept("certImage").size() + 1) + ".jpg";
        store.keep("certImage", Json.record("Url", url, "SftpType", sftpType, "Size", String.valueOf(base64.length()),
                "Jpeg", base64));
        return StartCalls.ok("ImgUrl", url);
    }

    /** 檔案E化 photo download (sv, fp - the address uploadPicture answered): the photo's JPEG. */
    static Object certificatePhoto(String url, Store store) {
        Map<String, String> image = find(store, "certImage", "Url", url);
        if (image == null || StartCalls.nz(image.get("Jpeg")).isEmpty()) {
            return Reply.text(404, "text/plain", "no such photo");
        }
        return new Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(image.get("Jpeg")));
    }

    /** 檔案E化-保存证件信息: keeps the certificate as the employee saved it. */
    static Map<String, Object> saveCertificate(Map<String, Object> params, Store store) {
        if (str(params, "CertificateNumbe").isEmpty()) {
            return StartCalls.error("请填写证件号！");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        for (String name : new String[]{"EmpNo", "TypeCode", "CertificateNumbe", "ValidFrom", "ValidTo", "Address",
                "FrontUrl", "ReverseUrl"}) {
            rec.put(name, str(params, name));
        }
        store.keep("certificate", rec);
        return StartCalls.ok("Msg", "保存成功");
    }

    // ---- onerun reports and claims -------------------------------------------------------

    /**
     * The Func kh names (ReId, EmpNo): the kinds of claim of the menu item, each with the Func its next
     * screen calls (ToClass 2 the list of claims, 3 the documents to upload).
     */
    static Object oneRunKinds(Request req, Store store) {
        List<Object> kinds = new ArrayList<>();
        String title = "";
        for (Map<String, String> k : store.kept("claimKind")) {
            if (k.get("ReId").equals(req.param("ReId"))) {
                title = k.get("Title");
                kinds.add(Json.obj("TypeId", k.get("TypeId"), "TypeName", k.get("TypeName"), "Tip", StartCalls.nz(k.get("Tip")),
                        "ToClass", Integer.parseInt(k.get("ToClass")),
                        "Func2", "2".equals(k.get("ToClass")) ? "OneRun-GetApplyList" : "OneRun-GetAttachment"));
            }
        }
        return StartCalls.ok("TypeTitle", title, "ShowMessage", "0", "MessageUrl", "", "List", kinds);
    }

    /** OneRun-GetAttachment (TypeId, EmpNo): the documents a kind of claim takes and the Func that sends it. */
    static Map<String, Object> oneRunAttachments(String typeId, Store store) {
        List<Object> list = new ArrayList<>();
        int min = 0;
        for (Map<String, String> a : store.kept("claimAttachment")) {
            if (a.get("HospitalTypeId").equals(typeId)) {
                min = Integer.parseInt(a.get("MinNum"));
                list.add(Json.obj("AttachmentTypeId", Integer.parseInt(a.get("AttachmentTypeId")),
                        "AttachmentTypeName", a.get("AttachmentType"),
                        "AttachmentNum", Integer.parseInt(a.get("AttachmentNum")), "FolderName", "claim" + typeId));
            }
        }
        return StartCalls.ok("Func", "OneRun-SubmitApply", "MinNum", String.valueOf(min), "List", list);
    }

    /**
     * OneRun-SubmitApply (EmpNo, SubsidyType, SelectTypeId, FileValue "typeId:url,url;"): keeps the
     * claim; every photo it names must have been uploaded.
     */
    static Object oneRunSubmit(Request req, Store store) {
        List<String> urls = new ArrayList<>();
        for (Map<String, String> c : store.kept("certImage")) {
            urls.add(c.get("Url"));
        }
        String fileValue = req.param("FileValue");
        for (String item : fileValue.split(";")) {
            String[] kv = item.split(":", 2);
            if (kv.length < 2 || !urls.containsAll(Arrays.asList(kv[1].split(",")))) {
                return StartCalls.error("资料未上传");
            }
        }
        store.keep("oneRunApply", Json.record("Id", "A" + (store.kept("oneRunApply").size() + 1), "EmpNo", req.param("EmpNo"),
                "TypeId", req.param("SelectTypeId"), "FileValue", fileValue));
        return StartCalls.ok();
    }

    /**
     * OneRun-GetApplyList (EmpNo, TypeId): the employee's claims of that kind, each as label/value rows,
     * with the Func of a claim's review.
     */
    static Object oneRunApplies(Request req, Store store) {
        Map<String, String> kind = find(store, "claimKind", "TypeId", req.param("TypeId"));
        List<Object> claims = new ArrayList<>();
        for (Map<String, String> a : store.kept("oneRunApply")) {
            if (a.get("EmpNo").equals(req.param("EmpNo")) && a.get("TypeId").equals(req.param("TypeId"))) {
                String state = oneRunState(a, store);
                claims.add(Json.obj("CheckResultId", state, "List", Json.list(
                        Json.obj("Key", "申请单号", "Value", a.get("Id"), "ValueColor", "#333333"),
                        Json.obj("Key", "申请类别", "Value", kind == null ? "" : kind.get("TypeName"), "ValueColor", "#333333"),
                        Json.obj("Key", "附件", "Value", fileTypes(a.get("FileValue")).size() + "类", "ValueColor", "#333333"),
                        Json.obj("Key", "审核状态", "Value", oneRunStateName(state),
                                "ValueColor", "1".equals(state) ? "#2e7d32" : ("2".equals(state) ? "#e53935" : "#fb8c00")))));
            }
        }
        return StartCalls.ok("Msg", claims.isEmpty() ? "暂无申请记录" : "", "Func", "OneRun-GetApplyDetail", "List", claims);
    }

    /**
     * OneRun-GetApplyDetail (EmpNo, SelectTypeId): the review of each document of the employee's latest
     * claim of that kind (1 passed, 2 refused, 3 waiting), and the Func to send it again.
     */
    static Object oneRunApplyDetail(Request req, Store store) {
        Map<String, String> kind = find(store, "claimKind", "TypeId", req.param("SelectTypeId"));
        Map<String, String> apply = null;
        for (Map<String, String> a : store.kept("oneRunApply")) {
            if (a.get("EmpNo").equals(req.param("EmpNo")) && a.get("TypeId").equals(req.param("SelectTypeId"))) {
                apply = a;
            }
        }
        List<Object> rows = new ArrayList<>();
        if (apply != null) {
            for (String typeId : fileTypes(apply.get("FileValue"))) {
                Map<String, String> doc = null;
                for (Map<String, String> d : store.kept("claimAttachment")) {
                    if (d.get("HospitalTypeId").equals(apply.get("TypeId")) && d.get("AttachmentTypeId").equals(typeId)) {
                        doc = d;
                    }
                }
                Map<String, String> check = oneRunCheck(apply, typeId, store);
                rows.add(Json.obj("ApplyId", Integer.parseInt(apply.get("Id").substring(1)),
                        "AttachmentTypeId", Integer.parseInt(typeId),
                        "AttachmentType", doc == null ? typeId : doc.get("AttachmentType"),
                        "CheckResultId", Integer.parseInt(check == null ? "3" : check.get("CheckResultId")),
                        "Content", check == null ? "" : StartCalls.nz(check.get("Content"))));
            }
        }
        return StartCalls.ok("TypeName", kind == null ? "" : kind.get("TypeName"), "TypeId", req.param("SelectTypeId"),
                "PhoneNo", kind == null ? "" : StartCalls.nz(kind.get("Phone")),
                "Tip", kind == null ? "" : StartCalls.nz(kind.get("Notice")), "Func", "OneRun-GetAttachment", "List", rows);
    }

    private static String oneRunState(Map<String, String> apply, Store store) {
        String state = "1";
        for (String typeId : fileTypes(apply.get("FileValue"))) {
            Map<String, String> check = oneRunCheck(apply, typeId, store);
            String s = check == null ? "3" : check.get("CheckResultId");
            state = "2".equals(state) || "2".equals(s) ? "2" : ("3".equals(state) || "3".equals(s) ? "3" : "1");
        }
        return state;
    }

    private static Map<String, String> oneRunCheck(Map<String, String> apply, String typeId, Store store) {
        Map<String, String> found = null;
        for (Map<String, String> c : store.kept("oneRunCheck")) {
            if (c.get("ApplyId").equals(apply.get("Id")) && c.get("AttachmentTypeId").equals(typeId)) {
                found = c;
            }
        }
        return found;
    }

    private static String oneRunStateName(String state) {
        return "1".equals(state) ? "审核通过" : ("2".equals(state) ? "审核未通过" : "待审核");
    }

    // ---- reports to HR (报备) --------------------------------------------------------------

    /** hospitalFunc (EmpNo): the kinds of report. */
    static Object baobeiTypes(Store store) {
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : store.kept("baobeiType")) {
            types.add(Json.obj("Id", t.get("Id"), "CodeDesc1", t.get("CodeDesc1"), "Tip", StartCalls.nz(t.get("Tip"))));
        }
        return StartCalls.ok("List", types);
    }

    /**
     * messageFunc (EmpNo): whether the reports' screen shows the employee the letter of
     * undertaking in a pop-up (showMessage), and its page, from the latest "undertaking" kept for
     * the employee; none kept shows nothing.
     */
    static Object undertaking(Request req, Store store) {
        Map<String, String> u = AtyMToRCalls.latest(store, "undertaking", "EmpNo", req.param("EmpNo"));
        return Json.obj("isOk", "1", "msg", "", "showMessage", u == null ? "0" : u.get("Show"),
                "letterUndertaking", u == null ? "" : store.link(u.get("Url")));
    }

    /**
     * birthDataSaveFunc (EmpNo, ReId, PreProduction, PassMarry, IsMarry, PregnancyCt): keeps the
     * pregnancy data and answers the documents the pregnancy report (63531) then takes.
     */
    static Object birthDataSave(Request req, Store store) {
        if (req.param("PreProduction").isEmpty()) {
            return StartCalls.error("请输入预产日期");
        }
        Map<String, String> rec = StartCalls.withoutFunc(req);
        store.keep("birthData", rec);
        List<Object> needed = new ArrayList<>();
        for (Map<String, String> a : store.kept("baobeiAttachment")) {
            if ("63531".equals(a.get("ApplyType"))) {
                needed.add(Json.obj("AttachmentTypeId", a.get("AttachmentTypeId")));
            }
        }
        return StartCalls.ok("Msg", "生育资料已保存", "List", needed);
    }

    /** The document categories kept under a kind for one key (a kind of report or of hospital). */
    static Object attachments(Store store, String kind, String keyName, String key) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.kept(kind)) {
            if (key.equals(a.get(keyName))) {
                list.add(Json.obj("AttachmentTypeId", Integer.parseInt(a.get("AttachmentTypeId")),
                        "AttachmentType", a.get("AttachmentType"),
                        "AttachmentNum", Integer.parseInt(a.get("AttachmentNum")),
                        "MinNum", Integer.parseInt(a.get("MinNum")), "TypeA", "claim"));
            }
        }
        return StartCalls.ok("List", list);
    }

    /**
     * submitBaobeiUrl (EmpNo, ApplyType, ApplyId - empty for a new one, Date1, Date2, PregnancyCt,
     * FileValue): keeps the report; every file it names must have been uploaded.
     */
    static Object submitBaobei(Request req, Store store) {
        if (!uploaded(req.param("FileValue"), store)) {
            return StartCalls.error("资料未上传");
        }
        Map<String, String> rec = StartCalls.withoutFunc(req);
        rec.remove("ApplyId");
        String id = req.param("ApplyId");
        rec.put("Id", id.isEmpty() ? String.valueOf(store.kept("baobeiReport").size() + 1) : id);
        store.keep("baobeiReport", rec);
        return StartCalls.ok();
    }

    /**
     * baobeiCheckResult (EmpNo, TypeId): the employee's latest report of that kind and HR's review of
     * each of its documents (2 while not reviewed); the report passes when all pass and fails when one fails.
     */
    static Object baobeiCheckResult(Request req, Store store) {
        Map<String, String> type = find(store, "baobeiType", "Id", req.param("TypeId"));
        Map<String, String> report = null;
        for (Map<String, String> r : store.kept("baobeiReport")) {
            if (r.get("EmpNo").equals(req.param("EmpNo")) && r.get("ApplyType").equals(req.param("TypeId"))) {
                report = r;
            }
        }
        List<Object> rows = new ArrayList<>();
        if (report == null || type == null) {
            return StartCalls.ok("Id", "", "CheckResultId", "", "CheckResult", "", "PhoneNo", "", "Tip", "", "List", rows);
        }
        String overall = "1";
        for (String typeId : fileTypes(report.get("FileValue"))) {
            Map<String, String> doc = null;
            for (Map<String, String> a : store.kept("baobeiAttachment")) {
                if (a.get("ApplyType").equals(report.get("ApplyType")) && a.get("AttachmentTypeId").equals(typeId)) {
                    doc = a;
                }
            }
            Map<String, String> check = null;
            for (Map<String, String> c : store.kept("baobeiCheck")) {
                if (c.get("ApplyId").equals(report.get("Id")) && c.get("AttachmentTypeId").equals(typeId)) {
                    check = c;
                }
            }
            String state = check == null ? "2" : check.get("CheckResultId");
            overall = worse(overall, state);
            rows.add(Json.obj("Id", report.get("Id"), "ApplyType", type.get("CodeDesc1"),
                    "AttachmentType", doc == null ? typeId : doc.get("AttachmentType"), "AttachmentTypeId", typeId,
                    "CheckResultId", state, "CheckResult", stateName(state),
                    "Content", check == null ? "" : StartCalls.nz(check.get("Content"))));
        }
        return StartCalls.ok("Id", report.get("Id"), "CheckResultId", overall, "CheckResult", stateName(overall),
                "PhoneNo", StartCalls.nz(type.get("Phone")), "Tip", StartCalls.nz(type.get("Notice")), "List", rows);
    }

    // ---- claims for sick leave (报销) -----------------------------------------------------

    /**
     * baoxiaoListFunc / shenheListFunc (EmpNo, ReId): the employee's sick leaves and the state of
     * their claims (CheckResult empty while none was sent); the review list only those claimed.
     */
    static Object claims(Request req, Store store, boolean claimedOnly) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> l : store.kept("leaveClaim")) {
            if (!l.get("EmpNo").equals(req.param("EmpNo")) || !l.get("ReId").equals(req.param("ReId"))) {
                continue;
            }
            Map<String, String> claim = find(store, "claim", "LeaveKey", l.get("ApplyNo"));
            if (claimedOnly && claim == null) {
                continue;
            }
            String state = claim == null ? "" : claimState(claim, store);
            rows.add(Json.obj("ApplyNo", l.get("ApplyNo"), "ApplyDate", l.get("ApplyDate"), "ApplyType", l.get("ApplyType"),
                    "ApplyItem", l.get("ApplyItem"), "CheckResultId", state, "CheckResult", state.isEmpty() ? "" : stateName(state)));
        }
        return StartCalls.ok("List", rows);
    }

    /** funcName (EmpNo, ReId): the kinds of hospital a claim is made for. */
    static Object hospitalTypes(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> h : store.kept("hospitalType")) {
            if (h.get("ReId").equals(req.param("ReId"))) {
                list.add(Json.obj("HospitalTypeId", h.get("HospitalTypeId"), "HospitalType", h.get("HospitalType"),
                        "Tip", StartCalls.nz(h.get("Tip"))));
            }
        }
        return StartCalls.ok("List", list);
    }

    /** submitUrl (EmpNo, LeaveKey, ReId, HospitalType, FileValue): keeps the claim for that leave. */
    static Object submitClaim(Request req, Store store) {
        if (find(store, "leaveClaim", "ApplyNo", req.param("LeaveKey")) == null) {
            return StartCalls.error("没有这张假单");
        }
        if (!uploaded(req.param("FileValue"), store)) {
            return StartCalls.error("资料未上传");
        }
        store.keep("claim", StartCalls.withoutFunc(req));
        return StartCalls.ok();
    }

    /** baoxiaoCheckResult (LeaveKey): HR's review of each document of the leave's claim. */
    static Object claimCheckResult(Request req, Store store) {
        Map<String, String> claim = find(store, "claim", "LeaveKey", req.param("LeaveKey"));
        List<Object> rows = new ArrayList<>();
        if (claim == null) {
            return StartCalls.ok("PhoneNo", "", "Tip", "", "List", rows);
        }
        Map<String, String> hospital = find(store, "hospitalType", "HospitalTypeId", claim.get("HospitalType"));
        for (String typeId : fileTypes(claim.get("FileValue"))) {
            Map<String, String> doc = null;
            for (Map<String, String> a : store.kept("claimAttachment")) {
                if (a.get("HospitalTypeId").equals(claim.get("HospitalType")) && a.get("AttachmentTypeId").equals(typeId)) {
                    doc = a;
                }
            }
            Map<String, String> check = claimCheck(claim, typeId, store);
            String state = check == null ? "2" : check.get("CheckResultId");
            rows.add(Json.obj("LeaveKey", claim.get("LeaveKey"), "AttachmentType", doc == null ? typeId : doc.get("AttachmentType"),
                    "AttachmentTypeId", typeId, "CheckResultId", state, "CheckResult", stateName(state),
                    "Content", check == null ? "" : StartCalls.nz(check.get("Content")),
                    "HospitalType", claim.get("HospitalType"),
                    "HospitalTypeName", hospital == null ? "" : hospital.get("HospitalType")));
        }
        return StartCalls.ok("PhoneNo", hospital == null ? "" : StartCalls.nz(hospital.get("Phone")),
                "Tip", hospital == null ? "" : StartCalls.nz(hospital.get("Notice")), "List", rows);
    }

    private static String claimState(Map<String, String> claim, Store store) {
        String overall = "1";
        for (String typeId : fileTypes(claim.get("FileValue"))) {
            Map<String, String> check = claimCheck(claim, typeId, store);
            overall = worse(overall, check == null ? "2" : check.get("CheckResultId"));
        }
        return overall;
    }

    private static Map<String, String> claimCheck(Map<String, String> claim, String typeId, Store store) {
        Map<String, String> found = null;
        for (Map<String, String> c : store.kept("claimCheck")) {
            if (c.get("LeaveKey").equals(claim.get("LeaveKey")) && c.get("AttachmentTypeId").equals(typeId)) {
                found = c;
            }
        }
        return found;
    }

    /** SvcPocketII-CustList (AccountId, Page from 0): the user's customization requests, newest first, ten a page. */
    static Object customizations(Request req, Store store) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> c : store.kept("customization")) {
            if (c.get("AccountId").equals(req.param("AccountId"))) {
                mine.add(0, c);
            }
        }
        int page = Integer.parseInt(req.param("Page").isEmpty() ? "0" : req.param("Page"));
        List<Object> rows = new ArrayList<>();
        for (int i = page * 10; i < Math.min(mine.size(), page * 10 + 10); i++) {
            Map<String, String> c = mine.get(i);
            rows.add(Json.obj("CustId", c.get("CustId"), "Name", c.get("Name"), "Status", c.get("Status"),
                    "Descn", c.get("Descn"), "CustTime", c.get("CustTime")));
        }
        return Json.obj("isOk", "1", "msg", mine.isEmpty() ? "您还没有定制记录" : "", "List", rows);
    }

    /** SvcPocketII-CustDetail (AccountId, CustId): one request and the user's latest verdict on it. */
    static Object customization(Request req, Store store) {
        Map<String, String> c = find(store, "customization", "CustId", req.param("CustId"));
        if (c == null || !c.get("AccountId").equals(req.param("AccountId"))) {
            return StartCalls.error("没有这条定制");
        }
        Map<String, String> verdict = find(store, "custFeedback", "CustId", c.get("CustId"));
        Map<String, String> cfg = find(store, "pocketCfg", "CfgId", StartCalls.nz(c.get("CfgId")));
        List<Object> preview = new ArrayList<>();
        if (cfg != null) {
            preview.add(Json.obj("TypeId", cfg.get("TypeId"), "ShowType", cfg.get("ShowType"),
                    "TitleFmt", cfg.get("TitleFmt"), "Icon", StartCalls.nz(cfg.get("Icon")), "MenuId",
                    StartCalls.nz(cfg.get("MenuId")), "CfgId", cfg.get("CfgId"), "ArgsFmt", cfg.get("ArgsFmt")));
        }
        return StartCalls.ok("Name", c.get("Name"), "Status", c.get("Status"), "Descn", c.get("Descn"),
                "CustTime", c.get("CustTime"), "FinTime", StartCalls.nz(c.get("FinTime")),
                "Satisfied", verdict == null ? "" : verdict.get("Satisfied"), "FavBtn", StartCalls.nz(c.get("FavBtn")),
                "Imgs", StartCalls.nz(c.get("Imgs")), "ImgPrefix", store.baseUrl() + "/uploadedImage/", "List", preview);
    }

    /** addPocketFunc (AccountId, CfgId, PageType "Home" or "Fav ", TypeId, Title, Parms): keeps an app the user added. */
    static Object addPocketSection(Request req, Store store) {
        if (find(store, "pocketCfg", "CfgId", req.param("CfgId")) == null) {
            return StartCalls.error("没有这个应用");
        }
        store.keep("pocketAdded", Json.record("AccountId", req.param("AccountId"), "PageType", req.param("PageType").trim(),
                "SectionId", String.valueOf(store.kept("pocketAdded").size() + 1), "CfgId", req.param("CfgId"),
                "TypeId", req.param("TypeId"), "Title", req.param("Title"), "Parms", req.param("Parms")));
        return StartCalls.ok();
    }

    /** pocketEditInfoFunc (AccountId, SectionId): an app the user added, with its setup. */
    static Object pocketSection(Request req, Store store) {
        Map<String, String> p = find(store, "pocketAdded", "SectionId", req.param("SectionId"));
        if (p == null || !p.get("AccountId").equals(req.param("AccountId"))) {
            return StartCalls.error("没有这个应用");
        }
        Map<String, String> cfg = find(store, "pocketCfg", "CfgId", p.get("CfgId"));
        return StartCalls.ok("Title", p.get("Title"), "Parms", p.get("Parms"), "TitleFmt", cfg.get("TitleFmt"),
                "ArgsFmt", cfg.get("ArgsFmt"), "Icon", StartCalls.nz(cfg.get("Icon")), "MenuId", StartCalls.nz(cfg.get("MenuId")),
                "ShowType", cfg.get("ShowType"));
    }

    /** pocketSaveFunc (AccountId, SectionId, Title, Parms): keeps an added app again under its new title and choices. */
    static Object savePocketSection(Request req, Store store) {
        Map<String, String> p = find(store, "pocketAdded", "SectionId", req.param("SectionId"));
        if (p == null || !p.get("AccountId").equals(req.param("AccountId"))) {
            return StartCalls.error("没有这个应用");
        }
        Map<String, String> saved = new LinkedHashMap<>(p);
        saved.put("Title", req.param("Title"));
        saved.put("Parms", req.param("Parms"));
        store.keep("pocketAdded", saved);
        return StartCalls.ok("Msg", "保存成功");
    }

    /** pocketListFunc (AccountId, PageType): the apps the user added there, a tab per kind in the order first added. */
    static Object pocketSections(Request req, Store store) {
        Map<String, Map<String, String>> latest = new LinkedHashMap<>();
        for (Map<String, String> p : store.kept("pocketAdded")) {
            latest.put(p.get("SectionId"), p);
        }
        Map<String, Map<String, Object>> kinds = new LinkedHashMap<>();
        for (Map<String, String> p : latest.values()) {
            if (!p.get("AccountId").equals(req.param("AccountId")) || !p.get("PageType").equals(req.param("PageType"))) {
                continue;
            }
            Map<String, Object> kind = kinds.get(p.get("TypeId"));
            if (kind == null) {
                Map<String, String> type = find(store, "pocketTab", "Type", p.get("TypeId"));
                kind = Json.obj("Type", p.get("TypeId"), "TypeName", type == null ? "" : type.get("TypeName"),
                        "List", new ArrayList<Object>());
                kinds.put(p.get("TypeId"), kind);
            }
            Map<String, String> cfg = find(store, "pocketCfg", "CfgId", p.get("CfgId"));
            @SuppressWarnings("unchecked")
            List<Object> sections = (List<Object>) kind.get("List");
            sections.add(Json.obj("SectionId", Integer.parseInt(p.get("SectionId")), "CfgId", Integer.parseInt(p.get("CfgId")),
                    "Title", p.get("Title"), "Icon", StartCalls.nz(cfg.get("Icon")), "MenuId", StartCalls.nz(cfg.get("MenuId")),
                    "Args", StartCalls.nz(cfg.get("ArgsFmt")).replace("{0}", p.get("Parms")), "HasNew", "N", "HasQuestion", "N"));
        }
        return StartCalls.ok("List", new ArrayList<>(kinds.values()), "List2", new ArrayList<>(), "IsEditable", "Y",
                "FullsrcBtn", "N", "AutoFullsrc", "N", "IsCache", "N");
    }

    /** SvcPocketII-CustSubmit (AccountId, Imgs, Descn): keeps a new request, being made from today. */
    static Object customizationSubmit(Request req, Store store) {
        if (req.param("Imgs").isEmpty() || req.param("Descn").isEmpty()) {
            return StartCalls.error("图片和描述不能为空");
        }
        store.keep("customization", Json.record("AccountId", req.param("AccountId"), "CustId",
                "CUST" + (store.kept("customization").size() + 1), "Name", "", "Status", "进行中",
                "Descn", req.param("Descn"), "CustTime", java.time.LocalDate.now().toString(), "FinTime", "",
                "CfgId", "", "Imgs", req.param("Imgs")));
        return StartCalls.ok("Msg", "提交成功，请等待定制");
    }

    /** setFilterFunc (AccountId, ShowTypeId): a pocket kind's filters, each with its choices. */
    static Object pocketFilters(Request req, Store store) {
        Map<String, Map<String, Object>> filters = new LinkedHashMap<>();
        for (Map<String, String> f : store.kept("pocketFilter")) {
            if (!f.get("ShowTypeId").equals(req.param("ShowTypeId"))) {
                continue;
            }
            Map<String, Object> filter = filters.get(f.get("FilterId"));
            if (filter == null) {
                filter = Json.obj("FilterId", f.get("FilterId"), "FilterName", f.get("FilterName"),
                        "IsMainFilter", f.get("IsMainFilter"), "IsMulti", f.get("IsMulti"),
                        "Separator", StartCalls.nz(f.get("Separator")), "List", new ArrayList<Object>());
                filters.put(f.get("FilterId"), filter);
            }
            @SuppressWarnings("unchecked")
            List<Object> choices = (List<Object>) filter.get("List");
            choices.add(Json.obj("FilterTxt", f.get("FilterTxt"), "FilterVal", f.get("FilterVal")));
        }
        return StartCalls.ok("List", new ArrayList<>(filters.values()));
    }

    /** SvcPocketII-CustFeedback (AccountId, CustId, Satisfied Y/N): keeps the user's verdict on a finished request. */
    static Object customizationFeedback(Request req, Store store) {
        Map<String, String> c = find(store, "customization", "CustId", req.param("CustId"));
        if (c == null || "进行中".equals(c.get("Status"))) {
            return StartCalls.error("定制完成后才能评价");
        }
        store.keep("custFeedback", Json.record("CustId", c.get("CustId"), "AccountId", req.param("AccountId"),
                "Satisfied", req.param("Satisfied")));
        return StartCalls.ok("Msg", "感谢您的评价");
    }

    /**
     * yearHealthFunc (EmpNo, YearNo): the address of the employee's health check report of that year,
     * empty when there is none.
     */
    static Object healthReport(Request req, Store store) {
        String url = "";
        for (Map<String, String> h : store.kept("healthReport")) {
            if (h.get("EmpNo").equals(req.param("EmpNo")) && h.get("Year").equals(req.param("YearNo"))) {
                url = store.baseUrl() + "/healthReport/" + h.get("EmpNo") + "/" + h.get("Year") + ".pdf";
            }
        }
        return Json.obj("isOk", "1", "msg", "", "ReportUrl", url);
    }

    /** GET healthReport/EMPNO/YEAR.pdf: the report as a one-page PDF of its lines (ASCII text). */
    static Object healthReportPdf(Request req, Store store) {
        String[] parts = req.path.replaceAll(".*/healthReport/", "").replace(".pdf", "").split("/");
        for (Map<String, String> h : store.kept("healthReport")) {
            if (parts.length == 2 && h.get("EmpNo").equals(parts[0]) && h.get("Year").equals(parts[1])) {
                return new Reply(200, "application/pdf", pdf(h.get("Text").split("\n")));
            }
        }
        return Reply.text(404, "text/plain", "no such report");
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * UrlConfig.pushReadUrl (Imei, UserId, EncodedMsgId, EncodedPushBatchId): a message of the search
     * opened, kept read under "messageRead" (UserNo, MsgId) as AtySToZCalls.messagesRead keeps them.
     */
    static Object pushRead(Request req, Store store) {
        store.keep("messageRead", Json.record("UserNo", req.decoded("UserId"), "MsgId", req.decoded("EncodedMsgId")));
        return StartCalls.ok();
    }

    /**
     * Account-PcScanLogin (User, Param - the code of the PC's login page): logs the PC session in as
     * the user, once; a code no PC shows ("pcSession") is refused.
     */
    static Object pcScanLogin(Request req, Store store) {
        Map<String, String> session = find(store, "pcSession", "Param", req.param("Param"));
        if (session == null || find(store, "pcScanLogin", "Param", req.param("Param")) != null) {
            return StartCalls.error("二维码已失效，请刷新电脑上的二维码");
        }
        if (store.account(req.param("User")) == null) {
            return StartCalls.error("账号不存在");
        }
        store.keep("pcScanLogin", Json.record("User", req.param("User"), "Param", req.param("Param")));
        return StartCalls.ok();
    }

    // ---- the medical period -------------------------------------------------------------

    /**
     * AppTreatmentPeriod-GetApplyInfo (EmpNo): the hospital states one may apply in, each with its
     * documents, and the employee's name, number and factory.
     */
    static Object treatmentInfo(Request req, Store store) {
        String empNo = req.param("EmpNo");
        Store.Account account = store.account(empNo);
        if (account == null) {
            return Json.obj("isOk", "0", "msg", "账号不存在");
        }
        List<Object> states = new ArrayList<>();
        for (Map<String, String> s : store.kept("treatmentStatus")) {
            List<Object> docs = new ArrayList<>();
            for (Map<String, String> a : store.kept("treatmentAttachment")) {
                if (a.get("StatusId").equals(s.get("Id"))) {
                    docs.add(Json.obj("affirmativelyChosenItem", a.get("Necessary"), "info", a.get("Info"),
                            "templateUrl", StartCalls.nz(a.get("TemplateUrl"))));
                }
            }
            states.add(Json.obj("id", s.get("Id"), "hospitalStatus", s.get("HospitalStatus"), "List", docs));
        }
        Map<String, String> emp = find(store, "treatmentEmp", "EmpNo", empNo);
        return Json.obj("isOk", "1", "msg", "", "List", states, "List2", Json.list(Json.obj("EmpName", account.name,
                "EmpNo", empNo, "Factory", emp == null ? "" : emp.get("Factory"))));
    }

    /** The upload notice of a factory's medical period (Factory, Step: the hospital state). */
    static Object treatmentNotice(Request req, Store store) {
        Map<String, String> notice = find(store, "treatmentNotice", "Factory", req.param("Factory"));
        return Reply.html("上传须知", "<p>" + StartCalls.escape(notice == null ? "" : notice.get("Text")) + "</p>");
    }

    /**
     * AppTreatmentPeriod-InsertApply (EmpNo, EmpName, Phone, EmergencyContact, ContactAddress,
     * HospitalStatus, Imgs "upload;"): keeps the application under a new form code.
     */
    static Object treatmentApply(Request req, Store store) {
        if (req.param("Phone").isEmpty() || req.param("ContactAddress").isEmpty()) {
            return Json.obj("isOk", "0", "msg", "联系方式不完整");
        }
        if (!req.param("Imgs").isEmpty() && !uploaded("0," + req.param("Imgs").replace(";", ""), store)) {
            return Json.obj("isOk", "0", "msg", "资料未上传");
        }
        Map<String, String> rec = StartCalls.withoutFunc(req);
        rec.put("FormCode", "TP" + (store.kept("treatmentApply").size() + 1));
        store.keep("treatmentApply", rec);
        return Json.obj("isOk", "1", "msg", "医疗期申请已提交");
    }

    /**
     * AppTreatmentPeriod-GetReturnInfo (EmpNo): the employee's latest medical period as groups of
     * label/info rows, and the documents a return to work takes ("returnAttachment").
     */
    static Object treatmentReturnInfo(Request req, Store store) {
        Map<String, String> apply = find(store, "treatmentApply", "EmpNo", req.param("EmpNo"));
        if (apply == null) {
            return Json.obj("isOk", "0", "msg", "没有医疗期申请");
        }
        Map<String, String> state = find(store, "treatmentStatus", "Id", apply.get("HospitalStatus"));
        List<Object> rows = Json.list(Json.obj("label", "工号", "info", apply.get("EmpNo")),
                Json.obj("label", "姓名", "info", apply.get("EmpName")),
                Json.obj("label", "就医状态", "info", state == null ? "" : state.get("HospitalStatus")),
                Json.obj("label", "联系地址", "info", apply.get("ContactAddress")),
                Json.obj("label", "本人电话", "info", apply.get("Phone")));
        List<Object> docs = new ArrayList<>();
        for (Map<String, String> a : store.kept("returnAttachment")) {
            docs.add(Json.obj("lableType", "photo", "affirmativelyChosenItem", a.get("Necessary"), "info", a.get("Info"),
                    "TemplateUrl", StartCalls.nz(a.get("TemplateUrl"))));
        }
        return Json.obj("isOk", "1", "msg", "", "FormCode", apply.get("FormCode"), "FromNo", apply.get("FormCode"),
                "List", Json.list(Json.obj("id", "1", "hospitalStatus", "医疗期信息", "List", rows)), "List2", docs);
    }

    /** AppTreatmentPeriod-InsertReturn (FromNo, EmpNo, FormCode, ApplyReason, Imgs): keeps the notice of return. */
    static Object treatmentReturn(Request req, Store store) {
        if (find(store, "treatmentApply", "FormCode", req.param("FormCode")) == null) {
            return Json.obj("isOk", "0", "msg", "没有这张医疗期申请");
        }
        store.keep("treatmentReturn", StartCalls.withoutFunc(req));
        return Json.obj("isOk", "1", "msg", "复职通知已提交");
    }

    // ---- uploads --------------------------------------------------------------------------

    /**
     * uploadUrl: a zip of photos in a part "FileUploadN" (OkHttpUtils.uploadZip) is kept and
     * answered with the name it is kept under; any other form goes on to AtyMToRCalls.checkInIdCardPhoto
     * (the check-in's ID card photos, else FileUploader's, LiteratureClubCalls).
     */
    static Object upload(Request req, Store store) throws Exception {
        for (String[] part : multipart(req)) {
            if (part[0].startsWith("FileUpload") && part[1] != null) {
                byte[] zip = part[2].getBytes(StandardCharsets.ISO_8859_1);
                List<String> entries = new ArrayList<>();
                try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        entries.add(e.getName());
                    }
                }
                String name = "upload" + (store.kept("upload").size() + 1) + ".zip";
                store.keep("upload", Json.record("Name", name, "FileName", part[1], "Entries", String.join(",", entries)));
                return Json.obj("IsOK", "1", "Msg", "", "NameList", Json.list(name));
            }
        }
        return AtyMToRCalls.checkInIdCardPhoto(req, store);
    }

    /** Whether every file a FileValue ("typeId,name;" or "typeId:name;") names was uploaded. */
    private static boolean uploaded(String fileValue, Store store) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> u : store.kept("upload")) {
            names.add(u.get("Name"));
        }
        String[] items = fileValue.split(";");
        for (String item : items) {
            String[] kv = item.split("[,:]", 2);
            if (kv.length < 2 || !names.containsAll(Arrays.asList(kv[1].split(",")))) {
                return false;
            }
        }
        return !fileValue.isEmpty();
    }

    /** The document categories a FileValue names, in its order. */
    private static List<String> fileTypes(String fileValue) {
        List<String> ids = new ArrayList<>();
        for (String item : StartCalls.nz(fileValue).split(";")) {
            if (!item.isEmpty()) {
                ids.add(item.split("[,:]", 2)[0]);
            }
        }
        return ids;
    }

    /** The parts of a multipart form: name, file name (null for a field), content (ISO-8859-1). */
    static List<String[]> multipart(Request req) {
        List<String[]> parts = new ArrayList<>();
        String type = req.header("Content-Type");
        if (!type.contains("boundary=")) {
            return parts;
        }
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, head);
            parts.add(new String[]{headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1"),
                    headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null,
                    part.substring(head + 4, part.length() - 2)});
        }
        return parts;
    }

    // ---- helpers --------------------------------------------------------------------------

    /** Undoes ParamEncoder.encryptWithKey(value, key): AES/CBC/PKCS5, the key's bytes padded as key and IV. */
    static String aesCbc(String base64, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            int size = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"),
                    new IvParameterSpec(Arrays.copyOf(raw, 16)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The latest record of a kind whose field has that value, or null. */
    static Map<String, String> find(Store store, String kind, String field, String value) {
        Map<String, String> found = null;
        for (Map<String, String> r : store.kept(kind)) {
            if (value.equals(r.get(field))) {
                found = r;
            }
        }
        return found;
    }

    /** Review states: 1 passed, 2 waiting, 3 not passed; a set of documents is as bad as its worst. */
    private static String worse(String a, String b) {
        return "3".equals(a) || "3".equals(b) ? "3" : ("2".equals(a) || "2".equals(b) ? "2" : "1");
    }

    private static String stateName(String state) {
        return "1".equals(state) ? "审核通过" : ("3".equals(state) ? "审核未通过" : "待审核");
    }

    static String str(Map<String, Object> m, String name) {
        Object v = m.get(name);
        return v == null ? "" : String.valueOf(v);
    }
}
