package portalstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the core screens outside package aty - the salary slip behind its
 * password (salary.SalaryPwdLoginActivity, SalaryDetailsNew, SalaryManualSignAty, SalaryDetails),
 * the daily salary (SalaryDailyAty, SalaryDailyDetail), ...
 * <p>
 * Salary months are kept under "salaryMonth" (UserNo, Month as yyyyMM, Desc, SendDate, Confirmed
 * "Y"/"N", Items as "name=value;name=value"); a signed receipt under "salaryConfirm" (UserNo,
 * Month, Image) marks its month confirmed. Daily salaries are kept under "dailySalary" (UserNo,
 * WorkDate, Salary, Piece, Overtime). A business card's code is kept under "qrCode" (UserNo, Code,
 * Dept); scanning "iportal:" + that code shows the card's owner.
 * <p>
 * Online lessons are kept under "course" (SchId, Name, Teacher, Intro, Apply, Date, Form, Size,
 * LibId, Format, Url, StudyType); their test questions under "courseQuestion" (CourseId = the
 * lesson's LibId, Title, Answers as "text=score;text=score"); a submitted test under "courseTest"
 * (UserId, CourseId, Score, CorrectCount, AnsweredCount, ElapsedSeconds); comments under
 * "courseComment" (SchId, AccountId, EmpName, Comment, Date).
 */
final class CoreMoreCalls {

    private CoreMoreCalls() {
    }

    static void register(Routes r) {
        // salary slip and its receipt
        r.path("fallbackUrl", CoreMoreCalls::salaryMonths);
        r.path("signCheckUrl", CoreMoreCalls::salaryMonths);
        r.path("uploadSalaryConfirmUrl", CoreMoreCalls::salaryConfirm);
        // daily salary
        r.path("dailySalaryUrl", CoreMoreCalls::dailySalary);
        // the business card's QR code and scanning one (zxing.aty.AtyMyQRCode, AtyCapture)
        r.path("qrCodeUrlFormat", CoreMoreCalls::myQrCode);
        r.path("scanQrcodeUrl", CoreMoreCalls::scanQrCode);
        // an online lesson and its test (microclass.aty.AtyOnlineLessonDetail and its fragments,
        // AtyTestForOnlineCourse)
        r.func("Train-getCourseTestInfo", CoreMoreCalls::courseTestInfo);
        r.func("Train-getCourseInfo", CoreMoreCalls::courseInfo);
        r.func("Train-getCourseCommentList", CoreMoreCalls::courseComments);
        r.func("Train-setCourseComment", CoreMoreCalls::setCourseComment);
        r.path("onlineTestQuestionsUrl", CoreMoreCalls::onlineTestQuestions);
        r.path("submitOnlineTestUrl", CoreMoreCalls::submitOnlineTest);
    }

    /** Whether the account's password is the one given. */
    static boolean passwordOk(Store store, String user, String password) {
        Store.Account a = store.account(user);
        return a != null && a.password.equals(password);
    }

    // ---- salary slip ------------------------------------------------------------------------

    /**
     * ApiEndpoints.fallbackUrl / signCheckUrl (StrAccountNo, p2, Salary_pwdlogin_pwd_et_str, ...):
     * read through utils.ApiClient as SalaryIdpbgDetails: isOk, msg, Salary_Month (newest first,
     * each with Salary_Stage, Salary_Desc, Salary_Send_Date, Is_Confirm and Item_List of Item_Name,
     * Item_Value, Is_Important, Need_WaterMark, Child_Item_List), Tips.
     */
    static Object salaryMonths(Request req, Store store) {
        String user = UrlPaths.value(req, "StrAccountNo", 0);
        String password = UrlPaths.value(req, "Salary_pwdlogin_pwd_et_str", 2);
        if (!passwordOk(store, user, password)) {
            return Reply.rawJson(Json.obj("SalaryResult", Json.obj("isOk", "0", "msg", "口令密码不正确，请重新输入")));
        }
        Store.Account a = store.account(user);
        List<Object> months = new ArrayList<>();
        List<Map<String, String>> kept = store.kept("salaryMonth");
        for (int i = kept.size() - 1; i >= 0; i--) {
            Map<String, String> m = kept.get(i);
            if (!a.userNo.equals(m.get("UserNo"))) {
                continue;
            }
            List<Object> items = new ArrayList<>();
            for (String pair : m.get("Items").split(";")) {
                String[] nv = pair.split("=", 2);
                if (nv.length == 2) {
                    items.add(Json.obj("Item_Name", nv[0], "Item_Value", nv[1], "Is_Important", "0",
                            "Need_WaterMark", "1", "Child_Item_List", new ArrayList<Object>()));
                }
            }
            String confirmed = confirmed(store, a.userNo, m.get("Month")) ? "Y" : m.get("Confirmed");
            months.add(Json.obj("Salary_Stage", m.get("Month"), "Salary_Desc", m.get("Desc"),
                    "Salary_Send_Date", m.get("SendDate"), "Is_Confirm", confirmed, "Item_List", items));
        }
        if (months.isEmpty()) {
            return Reply.rawJson(Json.obj("SalaryResult", Json.obj("isOk", "0", "msg", "您在A事业群还未领到薪资")));
        }
        return Reply.rawJson(Json.obj("SalaryResult", Json.obj("isOk", "1", "msg", "", "Tips", "",
                "Salary_Month", months)));
    }

    private static boolean confirmed(Store store, String userNo, String month) {
        for (Map<String, String> c : store.kept("salaryConfirm")) {
            if (userNo.equals(c.get("UserNo")) && month.equals(c.get("Month"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * ApiEndpoints.uploadSalaryConfirmUrl (form EMPNO, SALARYMONTH, IMAGE = the signature as Base64
     * PNG): keeps the signed receipt; read under "ConfirmSalaryList2Result".
     */
    static Object salaryConfirm(Request req, Store store) {
        String user = req.decoded("EMPNO");
        String month = req.param("SALARYMONTH");
        String image = req.param("IMAGE");
        Store.Account a = store.account(user);
        if (a == null || month.isEmpty() || image.isEmpty()) {
            return Reply.rawJson(Json.obj("ConfirmSalaryList2Result",
                    Json.obj("IsOK", "0", "Msg", "签收失败", "NextAction", "")));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("Month", month);
        rec.put("Image", image);
        store.keep("salaryConfirm", rec);
        return Reply.rawJson(Json.obj("ConfirmSalaryList2Result",
                Json.obj("IsOK", "1", "Msg", "签收成功", "NextAction", "")));
    }

    // ---- daily salary -----------------------------------------------------------------------

    /**
     * ApiEndpoints.dailySalaryUrl (StrAccountNo, p2, Salary_pwdlogin_pwd_et_str, ...): read by
     * ResultParser.parseDailySalary under "GetDailySalaryResult": the latest day's pay, the month's
     * sums and DETAIL_LIST (WORK_DATE, SALARY) of the month.
     */
    static Object dailySalary(Request req, Store store) {
        String user = UrlPaths.value(req, "StrAccountNo", 0);
        String password = UrlPaths.value(req, "Salary_pwdlogin_pwd_et_str", 2);
        Map<String, Object> body = Json.obj("IsOK", "0", "Msg", "", "ALLOWANCE", "", "MonthSalary", "",
                "OVERTIME_SALARY", "", "PIECE_BONUS", "", "STAND_DSALARY", "", "TOTAL_DSALARY", "",
                "SalaryDate", "", "MonthSumSalary", "", "MouthActualSalary", "");
        if (!passwordOk(store, user, password)) {
            body.put("Msg", "口令密码不正确，请重新输入");
            return Reply.rawJson(Json.obj("GetDailySalaryResult", body));
        }
        String userNo = store.account(user).userNo;
        List<Object> details = new ArrayList<>();
        BigDecimal month = BigDecimal.ZERO;
        BigDecimal piece = BigDecimal.ZERO;
        Map<String, String> last = null;
        for (Map<String, String> d : store.kept("dailySalary")) {
            if (!userNo.equals(d.get("UserNo"))) {
                continue;
            }
            details.add(Json.obj("WORK_DATE", d.get("WorkDate"), "SALARY", d.get("Salary")));
            month = month.add(new BigDecimal(d.get("Salary")));
            piece = piece.add(new BigDecimal(d.get("Piece")));
            last = d;
        }
        if (last == null) {
            body.put("Msg", "暂无日结薪资");
            return Reply.rawJson(Json.obj("GetDailySalaryResult", body));
        }
        BigDecimal day = new BigDecimal(last.get("Salary"));
        BigDecimal overtime = new BigDecimal(last.get("Overtime"));
        body.put("IsOK", "1");
        body.put("SalaryDate", last.get("WorkDate"));
        body.put("TOTAL_DSALARY", day.toPlainString());
        body.put("OVERTIME_SALARY", overtime.toPlainString());
        body.put("STAND_DSALARY", day.subtract(overtime).subtract(new BigDecimal(last.get("Piece"))).toPlainString());
        body.put("PIECE_BONUS", last.get("Piece"));
        body.put("MonthSalary", month.toPlainString());
        body.put("MonthSumSalary", piece.toPlainString());
        body.put("MouthActualSalary", month.toPlainString());
        body.put("DETAIL_LIST", details);
        return Reply.rawJson(Json.obj("GetDailySalaryResult", body));
    }

    // ---- business card QR code --------------------------------------------------------------

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    /** The user's kept card record, or null. */
    private static Map<String, String> cardOf(Store store, String userNo) {
        Map<String, String> card = null;
        for (Map<String, String> c : store.kept("qrCode")) {
            if (userNo.equals(c.get("UserNo"))) {
                card = c;
            }
        }
        return card;
    }

    /**
     * UrlConfig.qrCodeUrlFormat (Imei, UserId): the user's card code (issued once and kept), read
     * by ResultParser.getQrCode under "GetQRCodeResult": QRCode, DEPT, EMPStatus, Warning.
     */
    static Object myQrCode(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        if (a == null) {
            return Reply.rawJson(Json.obj("GetQRCodeResult", Json.obj("IsOK", "0", "QRCode", "", "NextAction", "",
                    "DEPT", "", "EMPStatus", "", "Warning", "", "Msg", "账号不存在")));
        }
        Map<String, String> card = cardOf(store, a.userNo);
        if (card == null) {
            card = new LinkedHashMap<>();
            card.put("UserNo", a.userNo);
            card.put("Code", "C" + a.userNo + String.format("%08d", RANDOM.nextInt(100000000)));
            card.put("Dept", "");
            store.keep("qrCode", card);
        }
        return Reply.rawJson(Json.obj("GetQRCodeResult", Json.obj("IsOK", "1", "QRCode", card.get("Code"),
                "NextAction", "", "DEPT", card.get("Dept"), "EMPStatus", "1", "Warning", "名片仅限本人使用")));
    }

    /**
     * UrlConfig.scanQrcodeUrl (Imei, UserId, Qrcode, Android): read by ResultParser.parseScanQrcode
     * under "ScanResult". A kept card code answers EventType "N", Param "Valid,userNo,name,dept" and
     * the card screen as the first EventArgs Name; an unknown code answers Param "Invalid".
     */
    static Object scanQrCode(Request req, Store store) {
        String code = UrlPaths.value(req, "Qrcode", 2);
        Map<String, String> card = null;
        for (Map<String, String> c : store.kept("qrCode")) {
            if (code.equals(c.get("Code"))) {
                card = c;
            }
        }
        Map<String, Object> keep = new LinkedHashMap<>();
        String param = "Invalid";
        if (card != null) {
            Store.Account owner = store.account(card.get("UserNo"));
            param = "Valid," + card.get("UserNo") + "," + (owner == null ? "" : owner.name) + "," + card.get("Dept");
        }
        Map<String, String> scan = new LinkedHashMap<>();
        scan.put("UserId", UrlPaths.value(req, "UserId", 1));
        scan.put("Qrcode", code);
        store.keep("qrScan", scan);
        keep.put("IsOK", "1");
        keep.put("Msg", "");
        keep.put("EventType", "N");
        keep.put("EventArgs", Json.list(Json.obj("Name", "com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo")));
        keep.put("NextAction", "");
        keep.put("Param", param);
        return Reply.rawJson(Json.obj("ScanResult", keep));
    }

    // ---- online lessons and their tests ------------------------------------------------------

    /** The kept lesson with that schedule id, or null. */
    private static Map<String, String> course(Store store, String schId) {
        for (Map<String, String> c : store.kept("course")) {
            if (schId.equals(c.get("SchId"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * Train-getCourseTestInfo (EmpNo, EmpName, AccountId, SchId): the lesson's courseware, read as
     * microclass.bean.AtyLessonDetail: list of libId, coursewareName, courseImg, id, coursewareUrl,
     * coursewareFormat ("1" web page, "2" book), courseSize, studyType ("1" study, "2" test).
     */
    static Object courseTestInfo(Request req, Store store) {
        Map<String, String> c = course(store, req.param("SchId"));
        if (c == null) {
            return Json.obj("isOk", "0", "msg", "课程不存在或已下架", "list", Json.list());
        }
        return Json.obj("isOk", "1", "msg", "", "list", Json.list(Json.obj("libId", c.get("LibId"),
                "coursewareName", c.get("Name"), "courseImg", "", "id", c.get("SchId"),
                "coursewareUrl", store.link(c.get("Url")), "coursewareFormat", c.get("Format"),
                "courseSize", c.get("Size"), "studyType", c.get("StudyType"))));
    }

    /**
     * Train-getCourseInfo (EmpNo, EmpName, AccountId, SchId): read as microclass.bean.LessonDetail:
     * list of courseName, courseIntro, teacherName, applyObject, createDt, coursewareForm,
     * courseSize, ...
     */
    static Object courseInfo(Request req, Store store) {
        Map<String, String> c = course(store, req.param("SchId"));
        if (c == null) {
            return Json.obj("isOk", "0", "msg", "课程不存在或已下架", "list", Json.list());
        }
        return Json.obj("isOk", "1", "msg", "", "list", Json.list(Json.obj("id", c.get("SchId"),
                "courseName", c.get("Name"), "courseIntro", c.get("Intro"), "courseImg", "",
                "courseType", "", "courseTypeImg", "", "teacherName", c.get("Teacher"),
                "applyObject", c.get("Apply"), "createDt", c.get("Date"), "coursewareForm", c.get("Form"),
                "coursewareUrl", store.link(c.get("Url")), "coursewareFormat", c.get("Format"),
                "courseSize", c.get("Size"))));
    }

    /**
     * UrlConfig.onlineTestQuestionsUrl (p1, CourseId, UserId, Imei): read by
     * ResultParser.getOnlineCourseTests under "GetTestsResult": limit_seconds, test_id, test_name,
     * topic_qty and topic_list (topic_id, title, pic_url, answer_list of id, order, desc, pic_url,
     * score).
     */
    static Object onlineTestQuestions(Request req, Store store) {
        String courseId = UrlPaths.value(req, "CourseId", 1);
        List<Object> topics = new ArrayList<>();
        for (Map<String, String> q : store.kept("courseQuestion")) {
            if (!courseId.equals(q.get("CourseId"))) {
                continue;
            }
            List<Object> answers = new ArrayList<>();
            String[] pairs = q.get("Answers").split(";");
            for (int i = 0; i < pairs.length; i++) {
                String[] nv = pairs[i].split("=", 2);
                answers.add(Json.obj("id", (topics.size() + 1) + "-" + (i + 1), "order", String.valueOf(i + 1),
                        "desc", nv[0], "pic_url", "", "score", nv.length > 1 ? nv[1] : "0"));
            }
            topics.add(Json.obj("topic_id", String.valueOf(topics.size() + 1), "title", q.get("Title"),
                    "pic_url", "", "answer_list", answers));
        }
        if (topics.isEmpty()) {
            return Reply.rawJson(Json.obj("GetTestsResult", Json.obj("IsOK", "2", "Msg", "本课程暂无考试",
                    "limit_seconds", "0", "test_id", "", "test_name", "", "topic_qty", "0", "topic_list", topics)));
        }
        return Reply.rawJson(Json.obj("GetTestsResult", Json.obj("IsOK", "1", "Msg", "", "limit_seconds", "600",
                "test_id", courseId, "test_name", "课程考试", "topic_qty", String.valueOf(topics.size()),
                "topic_list", topics)));
    }

    /**
     * UrlConfig.submitOnlineTestUrl (UserId, ElapsedSeconds, Score, CourseId, CorrectCount,
     * AnsweredCount, Imei): keeps the result; read by ResultParser.parseOnlineTestResult under
     * "GetRingResultResult": result, reward_type, num, reward_pic.
     */
    static Object submitOnlineTest(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", UrlPaths.value(req, "UserId", 0));
        rec.put("ElapsedSeconds", UrlPaths.value(req, "ElapsedSeconds", 1));
        rec.put("Score", UrlPaths.value(req, "Score", 2));
        rec.put("CourseId", UrlPaths.value(req, "CourseId", 3));
        rec.put("CorrectCount", UrlPaths.value(req, "CorrectCount", 4));
        rec.put("AnsweredCount", UrlPaths.value(req, "AnsweredCount", 5));
        if (store.account(rec.get("UserId")) == null) {
            return Reply.rawJson(Json.obj("GetRingResultResult", Json.obj("IsOK", "0", "Msg", "账号不存在")));
        }
        store.keep("courseTest", rec);
        return Reply.rawJson(Json.obj("GetRingResultResult", Json.obj("IsOK", "1", "Msg", "提交成功",
                "result", rec.get("Score"), "reward_type", "0", "num", rec.get("CorrectCount"), "reward_pic", "")));
    }

    /**
     * Train-getCourseCommentList (AccountId, ScheId): read as microclass.bean.LessonComment: list
     * of the lesson's comments, newest first.
     */
    static Object courseComments(Request req, Store store) {
        String schId = req.param("ScheId");
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> kept = store.kept("courseComment");
        for (int i = kept.size() - 1; i >= 0; i--) {
            Map<String, String> c = kept.get(i);
            if (schId.equals(c.get("SchId"))) {
                list.add(Json.obj("parentCommentId", String.valueOf(i + 1), "accountId", c.get("AccountId"),
                        "empName", c.get("EmpName"), "icon", "", "content", c.get("Comment"),
                        "commentTime", c.get("Date"), "commentPraiseCount", "0", "isPraise", "0",
                        "list", Json.list()));
            }
        }
        return Json.obj("isOk", "1", "msg", "", "list", list);
    }

    /** Train-setCourseComment (EmpNo, EmpName, AccountId, ScheId, Comment): keeps the comment. */
    static Object setCourseComment(Request req, Store store) {
        String comment = req.param("Comment");
        if (comment.isEmpty()) {
            return Json.obj("isOk", "0", "msg", "请输入评论内容");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("SchId", req.param("ScheId"));
        rec.put("AccountId", req.param("AccountId"));
        rec.put("EmpName", req.param("EmpName"));
        rec.put("Comment", comment);
        rec.put("Date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        store.keep("courseComment", rec);
        return Json.obj("isOk", "1", "msg", "");
    }
}
