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
 * Dept); scanning "iportal:" + that code shows the card's owner. Circle groups are kept under
 * "circleGroup" (GroupId, Name, Owner) and their members under "groupMember" (GroupId, AccountId).
 * <p>
 * Online lessons are kept under "course" (SchId, Name, Teacher, Intro, Apply, Date, Form, Size,
 * LibId, Format, Url, StudyType, TypeCode and ApplyCode: the codes of its course type and whom it
 * is for, as MicroClassHospitalReadingSafetyCalls' "microSearchTag" names them); their test questions under "courseQuestion" (CourseId = the
 * lesson's LibId, Title, Answers as "text=score;text=score"); a submitted test under "courseTest"
 * (UserId, CourseId, Score, CorrectCount, AnsweredCount, ElapsedSeconds); comments under
 * "courseComment" (SchId, AccountId, EmpName, Comment, Date); enrolments under "myCourse" and
 * collected lessons under "myCourseCollect" (UserId, SchId, CourseId); a series of lessons under
 * "courseSeries" (SchId, Name, Intro, Lessons as "SchId,SchId"). A training exam's paper is kept under
 * "examPaper" (LibId, Name, Minutes, PassScore) with its questions under "examQuestion" (LibId,
 * Title, Options as "text=score;text=score"); a handed-in paper under "examResult" (Account,
 * LibId, SchId, Answers, Score, Result).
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
        r.func("Train-getCourseApplyList", CoreMoreCalls::courseList);
        r.func("Train-getSeriesInfo", CoreMoreCalls::seriesInfo);
        r.func("Train-getCourseType", (q, st) -> courseChoices(st, "2"));
        r.func("Train-getApplyObject", (q, st) -> courseChoices(st, "3"));
        r.func("Train-getCourseTestInfo", CoreMoreCalls::courseTestInfo);
        r.func("Train-getCourseInfo", CoreMoreCalls::courseInfo);
        r.func("Train-getCourseCommentList", CoreMoreCalls::courseComments);
        r.func("Train-setCourseComment", CoreMoreCalls::setCourseComment);
        r.path("onlineTestQuestionsUrl", CoreMoreCalls::onlineTestQuestions);
        r.path("submitOnlineTestUrl", CoreMoreCalls::submitOnlineTest);
        // a lesson's challenge ring (microclass.aty.AtyMyChallengeIndex)
        r.path("challengeUrlFormat", CoreMoreCalls::challengeChampion);
        // enrolling in and collecting a lesson (microclass.aty.AtyMicroClassDetail)
        r.path("insertMyCourseUrl", (q, st) -> myCourse(q, st, "myCourse", "InsertMyCourseResult", "报名"));
        r.path("insertMyCourseCollectUrl", (q, st) -> myCourse(q, st, "myCourseCollect", "InsertMyCourseCollectResult", "收藏"));
        // joining a circle group by its code (zxing.aty.AtyCapture)
        r.func("Circle-DoGroupMember", CoreMoreCalls::groupMember);
        // a one-to-one chat's sender picture on the circle's messages tab (MessageDelegate1): a small PNG
        r.path("iconUrlFormat", StartCalls::icon);
        // the face collection guide (move.aty.AtyFaceForSubmitGuide)
        r.func("MobileCard-FaceCollecttionTip", CoreMoreCalls::faceCollectionTip);
        // a training exam (microclass.aty.AtyTestOnLineForTraining)
        r.path("trainingTestPaperUrl", CoreMoreCalls::trainingTestPaper);
        r.path("submitTrainingExamUrl", CoreMoreCalls::submitTrainingExam);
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
     * Train-getCourseType and Train-getApplyObject (EmpNo): the choices of the lesson list's filter
     * (AtyMicroClassEnroll), "全部" and then the search page's choices of that group kept as
     * MicroClassHospitalReadingSafetyCalls' "microSearchTag" (Group 2 the course types, 3 whom lessons are for; Code, Value),
     * read as microclass.bean.EnrollPopupBean: list of typeCode, typeValue.
     */
    static Object courseChoices(Store store, String group) {
        List<Object> list = Json.list(Json.obj("typeCode", "", "typeValue", "全部"));
        for (Map<String, String> t : AtyGToLCalls.keptWhere(store, "microSearchTag", "Group", group)) {
            list.add(Json.obj("typeCode", t.get("Code"), "typeValue", t.get("Value")));
        }
        return Json.obj("isOk", "1", "msg", "", "list", list);
    }

    /**
     * Train-getCourseApplyList (EmpNo, CourseName, CourseType, ApplyType): the kept lessons whose
     * name holds CourseName and whose TypeCode and ApplyCode are the chosen ones (empty: any), read
     * as microclass.bean.EnrollBean: list of HomeLesson (Id = SchId, Name, Code, Intro, TeacherName,
     * ApplyObject, StyleType "3" an online lesson, IsSeries "0", IsPraise, PraiseNumber,
     * BrowseNumber, ...).
     */
    static Object courseList(Request req, Store store) {
        String name = req.param("CourseName");
        String type = req.param("CourseType");
        String apply = req.param("ApplyType");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : store.kept("course")) {
            if (c.get("Name").contains(name) && MicroClassHospitalReadingSafetyCalls.chosen(type, c.get("TypeCode"))
                    && MicroClassHospitalReadingSafetyCalls.chosen(apply, c.get("ApplyCode"))) {
                list.add(homeLesson(c, "0"));
            }
        }
        for (Map<String, String> c : store.kept("courseSeries")) {
            if (c.get("Name").contains(name) && MicroClassHospitalReadingSafetyCalls.chosen(type, c.get("TypeCode"))
                    && MicroClassHospitalReadingSafetyCalls.chosen(apply, c.get("ApplyCode"))) {
                list.add(homeLesson(c, "1"));
            }
        }
        return Json.obj("isOk", "1", "msg", "", "list", list);
    }

    /** A kept lesson (isSeries "0") or series ("1") as the lists' HomeLesson. */
    private static Map<String, Object> homeLesson(Map<String, String> c, String isSeries) {
        return Json.obj("Id", c.get("SchId"), "Name", c.get("Name"), "Code", c.get("SchId"),
                "Intro", c.get("Intro"), "Img", "", "CourseTypeImg", "", "TeacherName", c.get("Teacher"),
                "ApplyObject", c.get("Apply"), "StyleType", "3", "IsSeries", isSeries, "IsPraise", "0",
                "PraiseNumber", "0", "BrowseNumber", "0", "CoursewareFormat", c.get("Format"),
                "CourseSize", c.get("Size"), "CourseDetailUrl", "", "clickStatus", "N",
                "enrollStatus", "", "btnColor", "7b5cd6", "StartTime", "", "EndTime", "",
                "LimitNum", "0", "EnrollNum", "0", "StudyAddress", "", "LinkUrl", "", "ModuleId", "");
    }

    /**
     * Train-getSeriesInfo (EmpNo, EmpName, AccountId, SchId): a kept series, read as
     * microclass.bean.SeminarSubitem: list (seriesName, seriesIntro, seriesPic) and list2, its
     * lessons as HomeLesson.
     */
    static Object seriesInfo(Request req, Store store) {
        String schId = req.param("SchId");
        for (Map<String, String> series : store.kept("courseSeries")) {
            if (schId.equals(series.get("SchId"))) {
                List<Object> lessons = new ArrayList<>();
                for (String id : series.get("Lessons").split(",")) {
                    Map<String, String> c = course(store, id.trim());
                    if (c != null) {
                        lessons.add(homeLesson(c, "0"));
                    }
                }
                return Json.obj("isOk", "1", "msg", "", "list", Json.list(Json.obj("seriesName", series.get("Name"),
                        "seriesIntro", series.get("Intro"), "seriesPic", "")), "list2", lessons);
            }
        }
        return Json.obj("isOk", "0", "msg", "专题不存在或已下架");
    }

    /**
     * UrlConfig.insertMyCourseUrl (UserId, Imei, SchId) and insertMyCourseCollectUrl (UserId, Imei,
     * SchId, CourseId): keeps the user's enrolment or collection of a lesson once; read by
     * ResultParser.getCommonResult under the given wrapper (IsOK, Msg, NextAction).
     */
    static Object myCourse(Request req, Store store, String kind, String wrapper, String what) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        String schId = UrlPaths.value(req, "SchId", 2);
        if (a == null || course(store, schId) == null) {
            return Reply.rawJson(Json.obj(wrapper, Json.obj("IsOK", "0", "Msg", "课程不存在或已下架", "NextAction", "")));
        }
        for (Map<String, String> m : store.kept(kind)) {
            if (a.userNo.equals(m.get("UserId")) && schId.equals(m.get("SchId"))) {
                return Reply.rawJson(Json.obj(wrapper, Json.obj("IsOK", "0", "Msg", "您已" + what + "该课程", "NextAction", "")));
            }
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", a.userNo);
        rec.put("SchId", schId);
        rec.put("CourseId", UrlPaths.value(req, "CourseId", 3));
        store.keep(kind, rec);
        return Reply.rawJson(Json.obj(wrapper, Json.obj("IsOK", "1", "Msg", what + "成功", "NextAction", "")));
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
     * UrlConfig.challengeUrlFormat (UserId, Imei, CourseId): the lesson's champion, the best kept
     * "courseTest" of the course, read by ResultParser.parseChampionInfo under "GetRingMainResult"
     * (ringclass_list of user_no, user_name, user_dept, level, best_score, win_days, win_rate,
     * challenge_win_rate, game_time in seconds); IsOK "2" while nobody has taken the test.
     */
    static Object challengeChampion(Request req, Store store) {
        String courseId = UrlPaths.value(req, "CourseId", 2);
        Map<String, String> best = null;
        int tries = 0;
        for (Map<String, String> t : store.kept("courseTest")) {
            if (courseId.equals(t.get("CourseId"))) {
                tries++;
                if (best == null || Integer.parseInt(t.get("Score")) > Integer.parseInt(best.get("Score"))) {
                    best = t;
                }
            }
        }
        if (best == null) {
            return Reply.rawJson(Json.obj("GetRingMainResult", Json.obj("IsOK", "2", "Msg", "暂无擂主，快来挑战吧")));
        }
        Store.Account a = store.account(best.get("UserId"));
        String rate = best.get("AnsweredCount").equals("0") ? "0%"
                : (100 * Integer.parseInt(best.get("CorrectCount")) / Integer.parseInt(best.get("AnsweredCount"))) + "%";
        return Reply.rawJson(Json.obj("GetRingMainResult", Json.obj("IsOK", "1", "Msg", "", "ringclass_list",
                Json.list(Json.obj("type_id", courseId, "type_name", "", "user_no", a == null ? best.get("UserId") : a.userNo,
                        "user_name", a == null ? "" : a.name, "user_dept", "", "level", "0", "head_pic_url", "",
                        "best_score", best.get("Score"), "win_days", "1", "win_rate", (100 / tries) + "%",
                        "challenge_win_rate", rate, "game_time", best.get("ElapsedSeconds"))))));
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

    // ---- training exams -----------------------------------------------------------------------

    private static Map<String, String> examPaper(Store store, String libId) {
        for (Map<String, String> p : store.kept("examPaper")) {
            if (libId.equals(p.get("LibId"))) {
                return p;
            }
        }
        return null;
    }

    private static List<Map<String, String>> examQuestions(Store store, String libId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> q : store.kept("examQuestion")) {
            if (libId.equals(q.get("LibId"))) {
                out.add(q);
            }
        }
        return out;
    }

    /**
     * UrlConfig.trainingTestPaperUrl (UserId, Imei, LIB_ID): read by ResultParser.parseSourceDetail
     * under "GetSourceDetailInfoResult": COURSE_NAME, ONLINE_TEST_TIMES (minutes), TOPIC_NUM,
     * PASS_SCORE and TopicInfo (TOPIC_ID, SUBJECT_DESC, TEST_TYPE "1" single choice, IS_NECESSARY,
     * OptionsList of OPTION_ID "topic-n", OPTION_NAME, OPTION_ORDER, SCORE_NUM).
     */
    static Object trainingTestPaper(Request req, Store store) {
        String libId = UrlPaths.value(req, "LIB_ID", 2);
        Map<String, String> paper = examPaper(store, libId);
        if (paper == null) {
            return Reply.rawJson(Json.obj("GetSourceDetailInfoResult", Json.obj("IsOK", "2", "Msg", "暂无可参加的考试",
                    "COURSE_NAME", "", "ONLINE_TEST_TIMES", "0", "TOPIC_NUM", "0", "PASS_SCORE", "0", "TopicInfo", Json.list())));
        }
        List<Object> topics = new ArrayList<>();
        List<Map<String, String>> questions = examQuestions(store, libId);
        for (int t = 0; t < questions.size(); t++) {
            List<Object> options = new ArrayList<>();
            String[] pairs = questions.get(t).get("Options").split(";");
            for (int i = 0; i < pairs.length; i++) {
                String[] nv = pairs[i].split("=", 2);
                options.add(Json.obj("OPTION_ID", (t + 1) + "-" + (i + 1), "OPTION_NAME", nv[0],
                        "OPTION_ORDER", String.valueOf(i + 1), "SCORE_NUM", nv.length > 1 ? nv[1] : "0"));
            }
            topics.add(Json.obj("TOPIC_ID", String.valueOf(t + 1), "SUBJECT_DESC", questions.get(t).get("Title"),
                    "TEST_TYPE", "1", "IS_NECESSARY", "1", "OptionsList", options));
        }
        return Reply.rawJson(Json.obj("GetSourceDetailInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "COURSE_NAME", paper.get("Name"), "ONLINE_TEST_TIMES", paper.get("Minutes"),
                "TOPIC_NUM", String.valueOf(topics.size()), "PASS_SCORE", paper.get("PassScore"), "TopicInfo", topics)));
    }

    /**
     * UrlConfig.submitTrainingExamUrl (Account, Imei, LIB_ID, AnswerSumit = "topic:option;...",
     * SchId): scores the paper and keeps it; read under "AddExamResultResult": EMP_NO, EXAMRESULT
     * ("1" passed, "2" failed), SCHEDULE_ID.
     */
    static Object submitTrainingExam(Request req, Store store) {
        String account = UrlPaths.value(req, "Account", 0);
        String libId = UrlPaths.value(req, "LIB_ID", 2);
        String answers = UrlPaths.value(req, "AnswerSumit", 3);
        String schId = UrlPaths.value(req, "SchId", 4);
        Map<String, String> paper = examPaper(store, libId);
        if (store.account(account) == null || paper == null) {
            return Reply.rawJson(Json.obj("AddExamResultResult", Json.obj("IsOK", "0", "Msg", "试卷不存在")));
        }
        List<Map<String, String>> questions = examQuestions(store, libId);
        int score = 0;
        for (String a : answers.split(";")) {
            String[] tp = a.split(":", 2);
            if (tp.length < 2) {
                continue;
            }
            String[] ti = tp[1].split("-", 2);
            try {
                int t = Integer.parseInt(tp[0]) - 1;
                int o = Integer.parseInt(ti[ti.length - 1]) - 1;
                String[] nv = questions.get(t).get("Options").split(";")[o].split("=", 2);
                score += Integer.parseInt(nv.length > 1 ? nv[1] : "0");
            } catch (RuntimeException e) {
                // an answer to no question of the paper scores nothing
            }
        }
        String result = score >= Integer.parseInt(paper.get("PassScore")) ? "1" : "2";
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Account", account);
        rec.put("LibId", libId);
        rec.put("SchId", schId);
        rec.put("Answers", answers);
        rec.put("Score", String.valueOf(score));
        rec.put("Result", result);
        store.keep("examResult", rec);
        return Reply.rawJson(Json.obj("AddExamResultResult", Json.obj("IsOK", "1", "Msg", "交卷成功",
                "EMP_NO", store.account(account).userNo, "EXAMRESULT", result, "SCHEDULE_ID", schId)));
    }

    // ---- face collection ----------------------------------------------------------------------

    /**
     * MobileCard-FaceCollecttionTip (EmpNo): the tip shown before a face is collected, read as
     * bean.FaceCollecttionTipBean: userInfo, the employee's masked identity as HTML.
     */
    static Object faceCollectionTip(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        if (a == null) {
            return Json.obj("isOk", "0", "msg", "账号不存在");
        }
        String id = a.idCard == null || a.idCard.length() < 8 ? ""
                : a.idCard.substring(0, 4) + "**********" + a.idCard.substring(a.idCard.length() - 4);
        return Json.obj("isOk", "1", "msg", "", "userInfo",
                "<p>姓名：" + a.name + "</p><p>工号：" + a.userNo + "</p><p>身份证：" + id + "</p>");
    }

    // ---- circle groups ------------------------------------------------------------------------

    /**
     * Circle-DoGroupMember (GroupId, AccountIds, Do "add" or "del"): adds the accounts to a kept
     * group or takes them out; read as bean.CommonResult (isOk, msg).
     */
    static Object groupMember(Request req, Store store) {
        String groupId = req.param("GroupId");
        boolean known = false;
        for (Map<String, String> g : store.kept("circleGroup")) {
            known |= groupId.equals(g.get("GroupId"));
        }
        if (!known) {
            return Json.obj("isOk", "0", "msg", "群聊不存在或已解散");
        }
        for (String account : req.param("AccountIds").split(",")) {
            if (account.isEmpty()) {
                continue;
            }
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("GroupId", groupId);
            rec.put("AccountId", account);
            rec.put("Do", req.param("Do"));
            store.keep("groupMember", rec);
        }
        return Json.obj("isOk", "1", "msg", "");
    }
}
