package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: more Funcs the core posts to the base address - the message tab's groups and its
 * "read all" (frg.FrgNotificationNew2), and the home tab's calendar, pocket assistant and class
 * room sections (frg.FrgHome through model.HomeModel, the calendar's month popup view.CalendarPopup),
 * the pictures screens upload, the face collection and the voice assistant's log of the menu it opens.
 * <ul>
 * <li>The messages are those AtySToZCalls keeps ("message": UserNo, MsgId, BigType, Color, Title,
 * Content, Date yyyy-MM-dd HH:mm, Read Y/N, newest kept last); one read is kept as "messageRead"
 * (UserNo, MsgId), as Message-SetPushFlagBatch keeps it.</li>
 * <li>"calendarEntry": UserNo, Date (yyyy-MM-dd), Title, Value, MenuId, Color - an entry of the
 * user's day in the home calendar.</li>
 * <li>"pocketAssistant": EmpNo, MenuId, Title - a shortcut of the user's pocket assistant (a menu
 * item).</li>
 * <li>The class room lists the face-to-face lessons MicroClassHospitalReadingSafetyCalls keeps ("microCourse" of TeachType
 * 1), with the user's enrolments ("myCourse").</li>
 * <li>Kept here: "svcUpload" (Id, Type, SftpType, Data Base64) - a picture uploaded (SvcApi-Upload:
 * the advice's and the appeal's photos, the face collection's captures), served as svcupload/ID.jpg.</li>
 * <li>The face collection (move.aty.AtyFaceForSubmit): "photoThreshold": Threshold, ThresholdDecr -
 * the similarity a capture must reach and what a failed one takes off it, the latest counting;
 * "faceCompare": EmpNo, FaceRate - how like the employee's ID photo the recognizer finds their face.
 * Kept here: "facePhoto" (Id, EmpNo, FaceRate, Data), served as facephoto/ID.jpg, and the "empPhoto"
 * (EmpNo, DataSource, EmpPhoto: its address) StartCalls answers - a face the employee submitted.</li>
 * <li>Kept here: "voiceQueryLog" (EmpNo, MenuId, LogId) - a menu item the voice assistant opened
 * (aty.AtySpeekNew).</li>
 * </ul>
 */
final class CoreFuncCalls {

    private CoreFuncCalls() {
    }

    static void register(Routes r) {
        r.func("Message-GetMsgMain", CoreFuncCalls::messageGroups);
        r.func("Message-UpdateAllMessageRead", CoreFuncCalls::readAllMessages);
        r.func("AppHomePage-GetMyCalendar", (q, s) -> calendarMonth(s, q.decoded(""), q.decoded("Month")));
        r.func("AppHomePage-GetMyCalendar3", (q, s) -> calendarMonth(s, q.decoded("EmpNo"), q.decoded("Month")));
        r.func("AppPocketAssistant-GetDetailList", CoreFuncCalls::pocketAssistant);
        r.func("AppHomePage-GetCoursePply", CoreFuncCalls::classRoom);
        r.func("SvcApi-Upload", CoreFuncCalls::upload);
        r.path("svcupload/*", (q, s) -> LiteratureClubCalls.picture(q, s, "svcUpload"));
        r.func("MobileCard-GetPhotoThreshold", CoreFuncCalls::photoThreshold);
        r.path("FACE_RECOGNITION_URL", CoreFuncCalls::faceCompare);
        r.func("MobileCard-InsertEmpPhoto", CoreFuncCalls::submitFace);
        r.path("facephoto/*", (q, s) -> LiteratureClubCalls.picture(q, s, "facePhoto"));
        r.func("AppVoiceAssistantManage-InsertVoiceQueryLog", CoreFuncCalls::voiceQueryLog);
    }

    // ---- messages (FrgNotificationNew2) -------------------------------------------------------

    /**
     * Message-GetMsgMain (AccountId, UserNo): the user's message groups (bean.MsgMainItemNew), one
     * per big type in the order first kept, each with its newest message and its unread count.
     */
    static Object messageGroups(Request req, Store store) {
        String user = req.decoded("UserNo");
        if (store.account(user) == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> m : AtyGToLCalls.keptWhere(store, "message", "UserNo", user)) {
            Map<String, Object> g = groups.get(m.get("BigType"));
            if (g == null) {
                g = Json.obj("TypeId", String.valueOf(groups.size() + 1), "BigTypeName", m.get("BigType"),
                        "IconUrl", "", "IconChooseUrl", "", "NotReadNum", "0");
                groups.put(m.get("BigType"), g);
            }
            g.put("Title", m.get("Title"));
            g.put("PushTime", StartCalls.nz(m.get("Date")));
            if (!read(store, m)) {
                g.put("NotReadNum", String.valueOf(Integer.parseInt((String) g.get("NotReadNum")) + 1));
            }
        }
        for (Map<String, Object> g : groups.values()) {
            g.put("ReadFlag", "0".equals(g.get("NotReadNum")) ? "1" : "0");
        }
        return StartCalls.ok("NotReadTotal", String.valueOf(unread(store, user)), "List", new ArrayList<>(groups.values()));
    }

    /**
     * Message-UpdateAllMessageRead (AccountId, UserNo, BigtypeName - "" for all): keeps each unread
     * message of the user in that group read.
     */
    static Object readAllMessages(Request req, Store store) {
        String user = req.decoded("UserNo");
        if (store.account(user) == null) {
            return StartCalls.error("账号不存在");
        }
        String type = req.decoded("BigtypeName");
        for (Map<String, String> m : AtyGToLCalls.keptWhere(store, "message", "UserNo", user)) {
            if ((type.isEmpty() || type.equals(m.get("BigType"))) && !read(store, m)) {
                store.keep("messageRead", Json.record("UserNo", user, "MsgId", m.get("MsgId")));
            }
        }
        return StartCalls.ok();
    }

    /**
     * How many of the user's kept messages are unread (Message-GetMsgOfNotReadFlag, the home page's
     * HasNewMsg).
     */
    static int unread(Store store, String user) {
        int unread = 0;
        for (Map<String, String> m : AtyGToLCalls.keptWhere(store, "message", "UserNo", user)) {
            unread += read(store, m) ? 0 : 1;
        }
        return unread;
    }

    /** Whether the message was kept read, or marked read since (as AtySToZCalls reads it). */
    private static boolean read(Store store, Map<String, String> m) {
        return "Y".equals(m.get("Read")) || !AtyGToLCalls.keptWhere(store, "messageRead", "MsgId", m.get("MsgId")).isEmpty();
    }

    // ---- home sections (FrgHome, CalendarPopup) ----------------------------------------------

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * AppHomePage-GetMyCalendar ("" = the user number, the name the app hides; Month yyyyMM) and
     * AppHomePage-GetMyCalendar3 (EmpNo, Month): the month's whole weeks, Monday first
     * (bean.GetMyCalendarBean), each day with the user's kept entries; Datetype 1 for a day of
     * another month, 2 for a weekend; the default day is today in this month, else the first.
     */
    static Object calendarMonth(Store store, String user, String month) throws Exception {
        if (store.account(user) == null) {
            return StartCalls.error("账号不存在");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyyMM").parse(month));
        int inMonth = c.get(Calendar.MONTH);
        String today = day.format(new Date());
        String defaultDate = day.format(c.getTime());
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        List<Object> days = new ArrayList<>();
        while (days.size() % 7 != 0 || c.get(Calendar.MONTH) == inMonth || days.isEmpty()) {
            String date = day.format(c.getTime());
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            boolean other = c.get(Calendar.MONTH) != inMonth;
            defaultDate = date.equals(today) && !other ? today : defaultDate;
            List<Object> entries = new ArrayList<>();
            for (Map<String, String> e : AtyGToLCalls.keptWhere(store, "calendarEntry", "UserNo", user)) {
                if (date.equals(e.get("Date"))) {
                    entries.add(Json.obj("Title", e.get("Title"), "Value", e.get("Value"),
                            "MenuId", StartCalls.nz(e.get("MenuId")), "TitleColor", StartCalls.nz(e.get("Color")).isEmpty()
                                    ? "#333333" : e.get("Color"), "ExceptionText", "", "ExceptionHintIcon", ""));
                }
            }
            days.add(Json.obj("WorkDate", date, "Week", WEEKDAYS[weekday - 1],
                    "Datetype", other ? 1 : weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY ? 2 : 0,
                    "IsSalaryDate", "", "IsBirthday", "", "IsException", "", "IsOvertime", "", "IsMemo", "",
                    "List", entries));
            c.add(Calendar.DATE, 1);
        }
        return StartCalls.ok("MonthInfo", month, "DatetypeColor", "#E64A19", "DefaultDate", defaultDate, "List", days);
    }

    /**
     * AppPocketAssistant-GetDetailList ("" = the user number, AccountId): the user's kept shortcuts
     * (bean.PocketAssistantItem), each named by its menu item unless a title is kept.
     */
    static Object pocketAssistant(Request req, Store store) {
        Store.Account a = store.account(req.decoded("AccountId"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, String> p : AtyGToLCalls.keptWhere(store, "pocketAssistant", "EmpNo", a.userNo)) {
            Map<String, Object> menu = store.menuItem(p.get("MenuId"));
            String title = StartCalls.nz(p.get("Title"));
            items.add(Json.obj("menuId", p.get("MenuId"), "title", title.isEmpty() && menu != null ? menu.get("Name") : title,
                    "icon", store.baseUrl() + "/icon/" + p.get("MenuId") + ".png", "backgroundIcon", ""));
        }
        return StartCalls.ok("List", items);
    }

    /**
     * AppHomePage-GetCoursePply ("" = the user number): the face-to-face lessons open for
     * enrolment (bean.HomeClassRoomBean), as the micro classes' home lists them.
     */
    static Object classRoom(Request req, Store store) {
        String user = req.decoded("");
        if (store.account(user) == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> lessons = new ArrayList<>();
        for (Map<String, String> c : MicroClassHospitalReadingSafetyCalls.lessons(store, "1")) {
            lessons.add(MicroClassHospitalReadingSafetyCalls.homeLesson(store, c, user));
        }
        return StartCalls.ok("List", lessons);
    }

    // ---- uploads and the face collection (AtyUserAdvice, AtyFactorySupportAppeal, AtyFaceForSubmit)

    /**
     * SvcApi-Upload (Type, SftpType, d = the picture as JPEG Base64): keeps the picture; its
     * address is the Msg (bean.SvcApiUploadBean), which the screens send on with their form.
     */
    static Object upload(Request req, Store store) {
        if (req.param("d").isEmpty()) {
            return StartCalls.error("未收到文件");
        }
        String id = String.valueOf(store.kept("svcUpload").size() + 1);
        store.keep("svcUpload", Json.record("Id", id, "Type", req.decoded("Type"), "SftpType", req.decoded("SftpType"),
                "Data", req.param("d")));
        return StartCalls.ok("Msg", store.link("{base}/svcupload/" + id + ".jpg"), "DialogType", "", "ServerIP", "");
    }

    /** MobileCard-GetPhotoThreshold (EmpNo): the kept threshold (move.bean.FaceForRate), if one is kept. */
    static Object photoThreshold(Request req, Store store) {
        List<Map<String, String>> kept = store.kept("photoThreshold");
        if (kept.isEmpty()) {
            return StartCalls.error("未设置阈值");
        }
        Map<String, String> t = kept.get(kept.size() - 1);
        return StartCalls.ok("Threshold", t.get("Threshold"), "ThresholdDecr", t.get("ThresholdDecr"));
    }

    /**
     * UrlConfig.FACE_RECOGNITION_URL (AccountId, EmpNo, DataSource, MenuId, d = the capture): how
     * like the employee's ID photo the face is (bean.FaceRecognition), as kept for them.
     */
    static Object faceCompare(Request req, Store store) {
        List<Map<String, String>> kept = AtyGToLCalls.keptWhere(store, "faceCompare", "EmpNo", req.decoded("EmpNo"));
        if (req.param("d").isEmpty()) {
            return StartCalls.error("未收到照片");
        }
        if (kept.isEmpty()) {
            return StartCalls.error("未找到员工证件照");
        }
        return StartCalls.ok("FaceRate", kept.get(kept.size() - 1).get("FaceRate"), "Code", "", "Img_name", "");
    }

    /**
     * MobileCard-InsertEmpPhoto (EmpNo, FaceRate, d = the face): keeps it as the employee's
     * collected face (move.bean.LogBean).
     */
    static Object submitFace(Request req, Store store) {
        String empNo = req.decoded("EmpNo");
        if (store.account(empNo) == null) {
            return StartCalls.error("员工不存在");
        }
        if (req.param("d").isEmpty()) {
            return StartCalls.error("未收到照片");
        }
        String id = String.valueOf(store.kept("facePhoto").size() + 1);
        store.keep("facePhoto", Json.record("Id", id, "EmpNo", empNo, "FaceRate", req.decoded("FaceRate"), "Data", req.param("d")));
        store.keep("empPhoto", Json.record("EmpNo", empNo, "DataSource", "Option", "EmpPhoto", "{base}/facephoto/" + id + ".jpg"));
        return StartCalls.ok("Msg", "人脸采集成功");
    }

    // ---- the voice assistant (AtySpeekNew) ----------------------------------------------------

    /** AppVoiceAssistantManage-InsertVoiceQueryLog (EmpNo, MenuId, LogId): keeps the menu item opened. */
    static Object voiceQueryLog(Request req, Store store) {
        if (store.account(req.decoded("EmpNo")) == null) {
            return StartCalls.error("员工不存在");
        }
        store.keep("voiceQueryLog", StartCalls.withoutFunc(req));
        return StartCalls.ok();
    }
}
