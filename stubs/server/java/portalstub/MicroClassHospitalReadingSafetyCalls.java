package portalstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the screens of the micro classes, hospital, love reading and safety.
 * What they read comes from records kept in the store:
 * <ul>
 * <li>"microModule": Name - a section of the micro-class home page, in order (the first names the
 * home page itself, the next ones its series, face-to-face, online and hot sections);</li>
 * <li>"microBanner": Place (home or dept), PicUrl, LinkUrl, DataId, SchId - a picture of the home
 * page's or the department page's banner;</li>
 * <li>"courseSeries" (as CoreMoreCalls keeps it: SchId, Name, Intro, Lessons) with Code - a series
 * of lessons (the home page's series section, AtyMicroClassSeminar);</li>
 * <li>"microCourse": SchId, Name, TeachType (1 face-to-face, 2 online, 3 online on the CAA site),
 * Code, TypeCode (its course type), Teacher, Apply (who it is for) and ApplyCode, Intro, Start, End (the
 * enrolment period), Limit (places), Address, Date (yyyy-MM-dd) and Time (the lesson's day and
 * hours), DetailUrl, Url (the online page), Dept (the department offering it, for the
 * department page), Hot (Y: a hot lesson), Files (1: it has course files) - a lesson of the micro
 * classes;</li>
 * <li>"myCourse" (as CoreMoreCalls keeps it: UserId, SchId, CourseId) - an enrolment
 * (Train-setCourseApply keeps one; the enrolled count and the button's state follow it);
 * "coursePraise" (UserId, SchId) - a lesson the user praised (Train-setPraise keeps it);</li>
 * <li>"microLeave": UserId, SchId, Reason, Leave (Y asked, N cancelled) - a leave from an enrolled
 * lesson, the latest of a lesson counting (leaveUrl and cancelLeaveUrl keep them; a lesson on
 * leave leaves the user's lessons to come and shows in AtyMicroMyVacate by its Date's month);</li>
 * <li>"courseResult": UserId, SchId, Status (2 waiting for its exam, 3 completed, 4 waiting for
 * the user's evaluation), Attendance, Score - where an enrolled lesson stands for the user (the
 * other tabs of AtyMicroMyCourse);</li>
 * <li>"microChallenge": UserId, BookId, Title, Author, Score, Time, Rate, Pages, Document - a
 * lesson the user took the challenge of (AtyMicroMyChallenge);</li>
 * <li>"courseFile": CourseId (the lesson's SchId), FileName, FilePath - a file of a lesson's
 * references (AtyCoursePDFList);</li>
 * <li>"myCourseCollect" (as CoreMoreCalls keeps it: UserId, SchId, CourseId) - a lesson (a "course"
 * or "microCourse") the user collected, listed by AtyMicroClassCollect unless a
 * "myCourseCollectRemoved" (UserId, SchId) kept by its delete stands for it;</li>
 * <li>"bookComment": BookId (a lesson's course id), UserId, User, Content, Time - a comment on a
 * lesson (AtyMicroClassCourseComment lists them and keeps a new one);</li>
 * <li>"microNotice": UserId, Id, Date, Time, Type, Content, Course, Url, SchId - a notice to the
 * user about a lesson (AtyMicroClassNotification; one page);</li>
 * <li>"microAttend": UserId, SchId, Date (yyyy/MM/dd), Flag (1 attended, 2 on leave, 3 absent),
 * Course, DayTime, SignIn, SignOut - the user's attendance at a lesson (AtyMicroMyAttendance: the
 * month's days by flag, a day's lessons; the lesson manager's statistics count the enrolled, those
 * on leave, those who signed in and out, and list the absent, AtyMicroClassAttendanceStatistic and
 * AtyMicroClassAbsentee); the manager's scan of a learner's sign-in code (FrgMicroClassManager,
 * AtyCapture02) keeps one at the sign-in and sets its SignOut at the next scan;</li>
 * <li>"coursePlan": UserNo, Month (yyyy-MM), Subject, CourseId, CourseName, Score - a lesson of the
 * user's monthly training plan (AtyMicroMyPlan);</li>
 * <li>"microCustomer": LinkType (W a page, N a screen), LinkUrl, AndroidClass, MenuId - the
 * online customer service the micro-class home floats over its banner (FrgMicroClassHomeNew's
 * 在线客服);</li>
 * <li>"microSearchGroup": Name - a group of the search page's choices, in order (hot words, course
 * types, who lessons are for, teach types); "microSearchTag": Group (1-4), Code, Value - a choice
 * of a group (AtyMicroClassSearchNew). A search (AtyMicroClassSearchNewResult) lists the lessons
 * whose name holds the words and whose TypeCode, ApplyCode and TeachType are the chosen ones;</li>
 * <li>"factory": FactoryID, FactoryName - a factory (site) of the company (factoryListUrl: the
 * hospital's factory buttons);</li>
 * <li>"hospitalPage": FactoryId, MenuId (the hospital tab's menu item), Url ("{base}" for this
 * server) - the page a tab of the factory's hospital shows (AtyHospital's FrgSummary, FrgGuide,
 * FrgDoctor and FrgBespeak);</li>
 * <li>"loveBanner": Id, LinkUrl, PicUrl - a picture of the love-reading home page's banner;
 * "loveBook": BookID, Title, TypeID (1 a new book, 2 a hot one), Url, Pic - a book it shows
 * (AtyILoveReadingHome's FrgLoveReadHome);</li>
 * <li>"loveActivity": Id, Title, Date, PicUrl, PageUrl - a reading activity, and
 * "loveActivityItem": ActivityId, Title, Url, PicUrl - an entry of it
 * (FrgLoveReadParticipationActivities; a page opens in AtyLoveReadingWeb);</li>
 * <li>"lovePage": Name (children: the children's books; inPerson: the parent-child reading), Url -
 * a page the love-reading tabs show (FrgLoveReadChildrenBook, FrgLoveReadingReadInPerson);</li>
 * <li>"loveChildBook": Name, Summary, BuyUrl, ListenUrl, Pic - a book of the parent-child reading
 * list, shown when no inPerson page is kept (FrgLoveReadingReadInPersonToAndroid);</li>
 * <li>"safeMenu": Tab (home, fire, produce, police or environment: the safety tab it belongs to),
 * FactoryId, Name, ClickType (0 none, 1 a page, 2 or 3 a screen), Url, AndroidClass, ChildType (0
 * nothing under it, 1 a grid of entries, 2 a list of articles), Icon - a section of a safety tab
 * for a factory (safe.aty.AtySafe's FrgSafeHome shows the first section's page, the other tabs
 * list the sections); "safeMenuChild": Tab, FactoryId, Parent (the section's Name), Name,
 * ClickType, Url, AndroidClass, Icon - an entry of a section's grid; "safeArticle": Tab,
 * FactoryId, Parent, Id, Desc, DetailUrl, Date, Type - an article of a section's list (its read
 * and praise counts are the kept "safeRead" and "safePraise": UserId, Id); the jieneng.aty copy of
 * the safety screen reads the same records (its factories' ids as numbers, and its articles' and
 * promotion pieces' too);</li>
 * <li>"safePromotion": Kind (fire, produce or police; fire when absent), FactoryId, Id, Title, Type
 * (its type's Item), Date, Url - a piece of the factory's safety promotion (AtySafeFirePromotion,
 * AtySafeProducePromotion, AtySafePoliceNous, opened from a safety tab's section), and
 * "safePromotionType": Kind, FactoryId, Item, Name - a type to filter them by;</li>
 * <li>"safeExit": FactoryId, Area, Build, Floor, MapUrl - the exits map of a floor
 * (AtySafeFireExits, AtySafeProduceExits: area, building and floor to choose).</li>
 * <li>For the first micro-class home (FrgMicroClassHome, its lists AtyMicroClassList and the search
 * AtyMicroClassSearch) a "microCourse" also holds Groups (the home sections it shows in, "1,2": 1
 * new, 2 hot, 3 recommended, 5 the list), Size, Length and Pic; insertCollectUrl keeps a
 * "myCourseCollect" (UserId, SchId, CourseId), standing while more were kept than removed.</li>
 * <li>"coursewareType": Id, Name, Cover - a type (series) of the course library, and "courseware":
 * Id, Type (its type's Id), Title, Author, Size, Time (published), Intro, Cover, Url, FileName and
 * Pages (its file, read online page by page) - a document of it (the home's series table, titled and
 * paged by a kept "microSeriesTable": Title, Cols; AtyMicroClassCourseStore, FrgMicroClassCourses,
 * AtyMicroClassCourseSection, AtyMicroCourseList; its detail AtyMicroClassCourseDetail, whose
 * challenge is the CoreMoreCalls "courseQuestion"s kept under its Id);</li>
 * <li>"microExam": SchId, CourseId, Name, Level, Type, End (yyyy/MM/dd), LibId (its "examPaper",
 * as CoreMoreCalls keeps it), Pic - an online exam (FrgMicroClassExam);</li>
 * <li>"safePromotion" and "safePromotionType" of Kind environment: the environment promotion
 * (AtySafeEnvironmentPromotion);</li>
 * <li>"signPage": Kind (nda or arpa), Url - the agreement's page, shown after the password and ID
 * card number are checked (AtyNDAOriginalDialog, AtyNDAManufacturerDialog, AtyARPADialog);
 * "signerCompany": UserId, Company - the company a manufacturer's signer works for; "signOption":
 * Kind, Group (control or project), Id, Name - a choice of the signing dialog; "signed": Kind,
 * UserId, IdCard, Name, Control, Projects - a signature (AtyNDASign, AtyARPASign keep it).</li>
 * </ul>
 */
final class MicroClassHospitalReadingSafetyCalls {

    private MicroClassHospitalReadingSafetyCalls() {
    }

    static void register(Routes r) {
        // the micro-class home page and its lists (microclass.aty.FrgMicroClassHomeNew and others)
        r.func("Train-getHomePageList", MicroClassHospitalReadingSafetyCalls::homePage);
        r.func("Train-setCourseApply", MicroClassHospitalReadingSafetyCalls::apply);
        r.func("Train-setPraise", MicroClassHospitalReadingSafetyCalls::praise);
        r.func("Train-getOnlineStudyList", MicroClassHospitalReadingSafetyCalls::onlineLessons);
        r.func("Train-getOnlineCourseList", MicroClassHospitalReadingSafetyCalls::caaLessons);
        r.func("Train-getDeptProfectureList", MicroClassHospitalReadingSafetyCalls::deptPage);
        r.func("Train-getSeriesList", MicroClassHospitalReadingSafetyCalls::seriesList);
        r.func("Train-getHotCourseList", MicroClassHospitalReadingSafetyCalls::hotLessons);
        r.func("Train-getSearchCodition", MicroClassHospitalReadingSafetyCalls::searchChoices);
        r.func("Train-GetCourseFile", MicroClassHospitalReadingSafetyCalls::courseFiles);
        r.func("Train-getSearchList", MicroClassHospitalReadingSafetyCalls::search);
        r.path("customerUrl", MicroClassHospitalReadingSafetyCalls::customerService);
        // the user's own micro-class pages (FrgMicroClassMy's screens)
        r.path("planUrl", MicroClassHospitalReadingSafetyCalls::plan);
        r.path("vacateListUrl", MicroClassHospitalReadingSafetyCalls::leaves);
        r.path("leaveUrl", (q, st) -> leave(q, st, "Y", "SubmitTrainingLeaveResult", "请假"));
        r.path("cancelLeaveUrl", (q, st) -> leave(q, st, "N", "CancelTrainingLeaveResult", "销假"));
        // UrlConfig.dv (Account, Imei, SchId, P4, P5, P6, Desc): AtyMicroMyCourseVacate's leave
        r.path("dv", (q, st) -> keepLeave(st, UrlPaths.value(q, "Account", 0), UrlPaths.value(q, "SchId", 2),
                UrlPaths.value(q, "Desc", 6), "Y", "InsertMyLeaveResult", "请假"));
        r.path("myCourseListUrl", MicroClassHospitalReadingSafetyCalls::lessonsToCome);
        r.path("myCourseUrl", MicroClassHospitalReadingSafetyCalls::lessonsByStatus);
        r.path("attendStatusReportUrl", MicroClassHospitalReadingSafetyCalls::attendMonth);
        r.path("dw", MicroClassHospitalReadingSafetyCalls::myCredits);
        r.path("myChallengeUrl", MicroClassHospitalReadingSafetyCalls::myChallenges);
        r.path("microNotificationUrl", MicroClassHospitalReadingSafetyCalls::notices);
        r.path("commentListUrl", MicroClassHospitalReadingSafetyCalls::comments);
        r.path("submitCommentUrl", MicroClassHospitalReadingSafetyCalls::comment);
        r.path("collectListUrl", MicroClassHospitalReadingSafetyCalls::collected);
        r.path("deleteCollectUrl", MicroClassHospitalReadingSafetyCalls::removeCollected);
        // the lesson manager's pages (AtyMicroClassManager / FrgMicroClassManager and on)
        r.path("microClassSignUrl", MicroClassHospitalReadingSafetyCalls::daysLessons);
        r.path("attendanceStatisticUrl", MicroClassHospitalReadingSafetyCalls::lessonStatistics);
        r.path("courseAbsenteesUrl", MicroClassHospitalReadingSafetyCalls::absentees);
        r.path("attendCourseTodayUrl", MicroClassHospitalReadingSafetyCalls::attendDay);
        // the factory hospital (hospital.aty.AtyHospital and its tabs)
        r.path("factoryListUrl", MicroClassHospitalReadingSafetyCalls::factories);
        r.path("hospitalInfoUrl", (q, st) -> hospitalPage(st, UrlPaths.value(q, "Ff", 1), UrlPaths.value(q, "Item_id", 3)));
        // love reading (lovereading.aty.AtyILoveReadingHome and its tabs)
        r.path("loveReadingBannerUrl", MicroClassHospitalReadingSafetyCalls::loveBanners);
        r.path("loveReadingBookListUrl", MicroClassHospitalReadingSafetyCalls::loveBooks);
        r.path("loveReadingActivitiesUrl", MicroClassHospitalReadingSafetyCalls::loveActivities);
        r.path("childrenBookUrl", (q, st) -> lovePage(st, "children"));
        r.path("loveReadingInPersonUrl", (q, st) -> lovePage(st, "inPerson"));
        r.path("readInPersonUrl", MicroClassHospitalReadingSafetyCalls::readInPerson);
        // its 我的书架 tab (FrgLoveReadBookShelf): the user's shelf as AtyMToRCalls keeps it ("bookShelf"
        // less "bookShelfRemoved"); its delete is AtyMToRCalls' deleteBookUrl
        r.path("myBookShelfUrl", AtyMToRCalls::bookShelf);
        // safety (safe.aty.AtySafe and its tabs): the factories, each tab's sections for a factory
        r.path("telephoneExistsUrl", MicroClassHospitalReadingSafetyCalls::factories);
        r.path("safeHomeUrl", (q, st) -> safeMenu(q, st, "home", "FactoryId"));
        r.path("fireListUrl", (q, st) -> safeMenu(q, st, "fire", "FactoryId"));
        r.path("produceListUrl", (q, st) -> safeMenu(q, st, "produce", "FactoryId"));
        r.path("safeListUrl", (q, st) -> safeMenu(q, st, "police", "FactoryId"));
        r.path("safeEnvironmentUrl", (q, st) -> safeMenu(q, st, "environment", "AreaId"));
        r.path("praiseUrl", MicroClassHospitalReadingSafetyCalls::safePraise);
        r.path("noticeUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        // the read reports of the fire and police tabs (FrgSafeFire, FrgSafePolice), the environment
        // tab (FrgSafeEnvironment) and the promotion screens
        r.path("fireDetailUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.path("readCountUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.path("readRecordUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.path("promotionReadUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.path("promotionReadRecordUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.path("safePromotionListUrl", (q, st) -> safePromotions(q, st, "fire", "GetSafetyPromotion2Result", "PromotionList"));
        r.path("safePromotionTypeUrl", (q, st) -> safePromotionTypes(q, st, "fire", "GetSafetyPromotionTypeResult"));
        r.path("proSafetyListUrl", (q, st) -> safePromotions(q, st, "produce", "GetProSafetyResult", "ProSafetyList"));
        r.path("proSafetyTypeUrl", (q, st) -> safePromotionTypes(q, st, "produce", "GetProSafetyTypeResult"));
        r.path("nousListUrl", (q, st) -> safePromotions(q, st, "police", "GetCommonSense2Result", "SenseList"));
        r.path("fireExitsUrl", MicroClassHospitalReadingSafetyCalls::safeExits);
        r.path("nousTypeUrl", (q, st) -> safePromotionTypes(q, st, "police", "GetCommonSenseTypeResult"));
        r.path("hospitalBespeakUrl", (q, st) -> hospitalPage(st, UrlPaths.value(q, "FactoryId", 1), UrlPaths.value(q, "MenuId", 3)));
        // the first micro-class home (FrgMicroClassHome) with its lists, search and collections
        r.path("bannerUrl", MicroClassHospitalReadingSafetyCalls::oldHomeBanner);
        r.path("homeUrl", (q, st) -> courseGroups(st, UrlPaths.value(q, "UserId", 0), null, null));
        r.path("courseListUrl", (q, st) -> courseGroups(st, UrlPaths.value(q, "Uuid", 0), UrlPaths.value(q, "Typeid", 2), null));
        r.path("searchCourseUrl", (q, st) -> courseGroups(st, UrlPaths.value(q, "UserId", 0), null, UrlPaths.value(q, "Key", 3)));
        r.path("insertCollectUrl", MicroClassHospitalReadingSafetyCalls::collect);
        // the first home's search (AtyMicroClassSearch) collects and takes back a lesson the same way
        r.path("collectUrl", MicroClassHospitalReadingSafetyCalls::collect);
        r.path("cancelCollectUrl", MicroClassHospitalReadingSafetyCalls::removeCollected);
        // the course library (FrgMicroClassHome's series, AtyMicroClassCourseStore, FrgMicroClassCourses,
        // AtyMicroClassCourseSection, AtyMicroCourseList)
        r.path("seriesUrl", MicroClassHospitalReadingSafetyCalls::seriesTable);
        r.path("microClassCourseStoreUrl", MicroClassHospitalReadingSafetyCalls::library);
        r.path("bookCategoryUrl", MicroClassHospitalReadingSafetyCalls::library);
        r.path("courseSectionUrl", (q, st) -> libraryType(st, UrlPaths.value(q, "SerieId", 1), UrlPaths.value(q, "Key", 2),
                UrlPaths.value(q, "PageIndex", 3)));
        r.path("booksByTypeUrl", (q, st) -> libraryType(st, UrlPaths.value(q, "TypeId", 1), UrlPaths.value(q, "Key", 2),
                UrlPaths.value(q, "PageIndex", 3)));
        // the exams tab (FrgMicroClassExam) and a lesson's sign-in code (FrgMyCourseToStart)
        r.path("testOnlineListUrl", MicroClassHospitalReadingSafetyCalls::exams);
        r.path("courseQrCodeUrl", MicroClassHospitalReadingSafetyCalls::signCode);
        // the environment promotion (AtySafeEnvironmentPromotion)
        r.path("environmentPromotionListUrl", (q, st) -> safePromotions(q, st, "environment", "GetProEnvironmentResult", "ProEvironmentList"));
        r.path("environmentPromotionTypeUrl", (q, st) -> safePromotionTypes(q, st, "environment", "GetProEnvironmentTypeResult"));
        // the jieneng.aty copy of the safety screen (a menu's AtySafe, its tabs and the environment
        // promotion they open)
        r.func("getMenuListFunc", MicroClassHospitalReadingSafetyCalls::factoryCodes);
        r.func("menuListFunc", MicroClassHospitalReadingSafetyCalls::tabSections);
        r.func("la", MicroClassHospitalReadingSafetyCalls::tabSections);
        r.path("hq", MicroClassHospitalReadingSafetyCalls::safePraise);
        r.path("hr", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.path("menuRecordUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.func("promotionListFunc", MicroClassHospitalReadingSafetyCalls::environmentPromotions);
        r.func("promotionTypeFunc", MicroClassHospitalReadingSafetyCalls::environmentPromotionTypes);
        r.path("articleReviewUrl", MicroClassHospitalReadingSafetyCalls::safeRead);
        r.path("ndaCheckUrl", (q, st) -> checkSigner(q, st, "nda"));
        // the NDA (AtyNDAOriginalDialog, AtyNDAManufacturerDialog, AtyNDASign) and ARPA signing
        // (AtyARPADialog, AtyARPASign)
        r.path("validateUrl", (q, st) -> checkSigner(q, st, "nda"));
        r.path("signUrlFormat", (q, st) -> checkSigner(q, st, "arpa"));
        r.func("Safty-NDAGetCompanyName", MicroClassHospitalReadingSafetyCalls::signerCompany);
        r.path("ndaInfoUrl", (q, st) -> signOptions(st, "nda"));
        r.path("signOptionsUrl", (q, st) -> signOptions(st, "arpa"));
        r.path("ndaSaveUrl", (q, st) -> sign(q, st, "nda", "Control", "Project"));
        r.path("saveSignUrl", (q, st) -> sign(q, st, "arpa", "ControlType", "ProjectName"));
    }

    private static String nz(String s) {
        return StartCalls.nz(s);
    }

    private static Map<String, Object> ok(Object... more) {
        Map<String, Object> m = Json.obj("isOk", "1", "msg", "");
        for (int i = 0; i + 1 < more.length; i += 2) {
            m.put((String) more[i], more[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("isOk", "0", "msg", msg);
    }

    // ---- lessons ---------------------------------------------------------------------------

    private static Map<String, String> lesson(Store store, String schId) {
        for (Map<String, String> c : store.kept("microCourse")) {
            if (c.get("SchId").equals(schId)) {
                return c;
            }
        }
        return null;
    }

    static List<Map<String, String>> lessons(Store store, String teachType) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : store.kept("microCourse")) {
            if (teachType == null || teachType.equals(c.get("TeachType"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static boolean has(Store store, String kind, String user, String schId) {
        for (Map<String, String> m : store.kept(kind)) {
            if (user.equals(m.get("UserId")) && schId.equals(m.get("SchId"))) {
                return true;
            }
        }
        return false;
    }

    private static int count(Store store, String kind, String schId) {
        int n = 0;
        for (Map<String, String> m : store.kept(kind)) {
            if (schId.equals(m.get("SchId"))) {
                n++;
            }
        }
        return n;
    }

    /** Whether the user's latest leave of the lesson stands. */
    private static boolean onLeave(Store store, String user, String schId) {
        boolean leave = false;
        for (Map<String, String> m : store.kept("microLeave")) {
            if (user.equals(m.get("UserId")) && schId.equals(m.get("SchId"))) {
                leave = "Y".equals(m.get("Leave"));
            }
        }
        return leave;
    }

    /**
     * A kept lesson as microclass.bean.HomeLesson for the user: a face-to-face lesson as the
     * enrolment card (StyleType 1, its button 报名 until the user enrolled), an online one as the
     * normal card (StyleType 3).
     */
    static Map<String, Object> homeLesson(Store store, Map<String, String> c, String user) {
        String schId = c.get("SchId");
        boolean enrolled = has(store, "myCourse", user, schId);
        boolean caa = "3".equals(c.get("TeachType"));
        return Json.obj("Id", schId, "Name", c.get("Name"), "Code", nz(c.get("Code")),
                "Intro", nz(c.get("Intro")), "Img", "", "CourseTypeImg", "", "TeacherName", nz(c.get("Teacher")),
                "StartTime", nz(c.get("Start")), "EndTime", nz(c.get("End")), "LimitNum", nz(c.get("Limit")),
                "EnrollNum", String.valueOf(count(store, "myCourse", schId)), "StudyAddress", nz(c.get("Address")),
                "ApplyObject", nz(c.get("Apply")), "LinkUrl", "",
                "StyleType", "1".equals(c.get("TeachType")) ? "1" : "3", "IsSeries", "0",
                "IsPraise", has(store, "coursePraise", user, schId) ? "1" : "0",
                "PraiseNumber", String.valueOf(count(store, "coursePraise", schId)), "BrowseNumber", "0",
                "CoursewareFormat", nz(c.get("Format")), "CourseSize", nz(c.get("Size")),
                "CourseDetailUrl", store.link(c.get("DetailUrl")), "OnlineCourseUrl", store.link(c.get("Url")),
                "clickStatus", enrolled && !caa ? "N" : "Y", "enrollStatus", caa ? "去学习" : enrolled ? "已报名" : "报名",
                "btnColor", "702A82", "ModuleId", "");
    }

    /** A lesson on the CAA site as HomeOnline / OnlineCAAItemBean: its button opens the page. */
    private static Map<String, Object> caaLesson(Store store, Map<String, String> c) {
        return Json.obj("OnlineCourseUrl", store.link(c.get("Url")), "code", nz(c.get("Code")), "btnColor", "702A82",
                "enrollStatus", "去学习", "clickStatus", "Y", "moduleId", "", "id", c.get("SchId"),
                "courseTypeImg", "", "courseType", nz(c.get("TypeCode")), "name", c.get("Name"),
                "applyObject", nz(c.get("Apply")), "studyAddress", nz(c.get("Address")));
    }

    private static Map<String, Object> series(Map<String, String> s) {
        return Json.obj("id", s.get("SchId"), "seriesName", s.get("Name"),
                "seriesCode", s.get("Code") != null ? s.get("Code") : s.get("SchId"), "seriesImg", "");
    }

    private static List<Object> banners(Store store, String place) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> b : store.kept("microBanner")) {
            if (place.equals(b.get("Place"))) {
                out.add(Json.obj("picUrl", store.link(b.get("PicUrl")), "linkUrl", store.link(b.get("LinkUrl")),
                        "dataId", nz(b.get("DataId")), "schId", nz(b.get("SchId"))));
            }
        }
        return out;
    }

    /**
     * Train-getHomePageList (UserId, EmpNo, AppId): read as microclass.bean.Home - list (the
     * sections' names), list2 (the banner), list3 (the series), list4 (face-to-face lessons),
     * list5 (hot lessons: pageType 0 a face-to-face lesson's page, 1 an online lesson, 2 a CAA
     * page) and list6 (the CAA lessons).
     */
    static Object homePage(Request req, Store store) {
        String user = req.param("EmpNo");
        if (store.account(user) == null) {
            return fail("用户不存在");
        }
        List<Object> modules = new ArrayList<>();
        for (Map<String, String> m : store.kept("microModule")) {
            modules.add(Json.obj("moduleName", m.get("Name")));
        }
        List<Object> series = new ArrayList<>();
        for (Map<String, String> s : store.kept("courseSeries")) {
            series.add(series(s));
        }
        List<Object> classroom = new ArrayList<>();
        for (Map<String, String> c : lessons(store, "1")) {
            classroom.add(homeLesson(store, c, user));
        }
        List<Object> hot = new ArrayList<>();
        for (Map<String, String> c : lessons(store, null)) {
            if ("Y".equals(c.get("Hot"))) {
                String type = c.get("TeachType");
                hot.add(Json.obj("id", c.get("SchId"), "courseName", c.get("Name"), "coverPic", "",
                        "pageType", "1".equals(type) ? "0" : "2".equals(type) ? "1" : "2",
                        "courseDetailUrl", store.link(c.get("DetailUrl")), "onlineCourseUrl", store.link(c.get("Url"))));
            }
        }
        List<Object> caa = new ArrayList<>();
        for (Map<String, String> c : lessons(store, "3")) {
            caa.add(caaLesson(store, c));
        }
        return ok("list", modules, "list2", banners(store, "home"), "list3", series, "list4", classroom,
                "list5", hot, "list6", caa);
    }

    /**
     * Train-setCourseApply (EmpNo, AccountId, AppId, SchId, PhaseNo, PackageNo): enrols the user in
     * a lesson once, while places are left; read as MicroDialogBean (isOk, msg, list).
     */
    static Object apply(Request req, Store store) {
        String user = req.param("EmpNo");
        String schId = req.param("SchId");
        Map<String, String> c = lesson(store, schId);
        if (store.account(user) == null || c == null) {
            return fail("课程不存在");
        }
        if (has(store, "myCourse", user, schId)) {
            return fail("您已报名该课程");
        }
        if (!nz(c.get("Limit")).isEmpty() && count(store, "myCourse", schId) >= Integer.parseInt(c.get("Limit"))) {
            return fail("报名人数已满");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", user);
        rec.put("SchId", schId);
        rec.put("CourseId", schId);
        store.keep("myCourse", rec);
        return ok("msg", "报名成功", "list", new ArrayList<>());
    }

    /** Train-setPraise (EmpNo, EmpName, AccountId, NeedCommentId, ActionType): keeps the praise once. */
    static Object praise(Request req, Store store) {
        String user = req.param("EmpNo");
        String schId = req.param("NeedCommentId");
        if (store.account(user) == null || lesson(store, schId) == null) {
            return fail("课程不存在");
        }
        if (!has(store, "coursePraise", user, schId)) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("UserId", user);
            rec.put("SchId", schId);
            store.keep("coursePraise", rec);
        }
        return ok();
    }

    private static boolean matches(Map<String, String> c, String type, String name) {
        return (type.isEmpty() || type.equals(c.get("TypeCode"))) && c.get("Name").contains(name);
    }

    /**
     * Train-getOnlineStudyList (EmpNo, CourseType, CourseName, AppId): the online lessons of that
     * type (any when empty) whose name holds CourseName, as OnlineBean's HomeLesson list.
     */
    static Object onlineLessons(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : lessons(store, "2")) {
            if (matches(c, req.param("CourseType"), req.param("CourseName"))) {
                list.add(homeLesson(store, c, req.param("EmpNo")));
            }
        }
        return ok("list", list);
    }

    /**
     * Train-getOnlineCourseList (EmpNo, CourseName, CourseType, ApplyType): the CAA lessons of that
     * type whose name holds CourseName, as OnlineCAABean's list.
     */
    static Object caaLessons(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : lessons(store, "3")) {
            if (matches(c, req.param("CourseType"), req.param("CourseName"))) {
                list.add(caaLesson(store, c));
            }
        }
        return ok("list", list);
    }

    /**
     * Train-getDeptProfectureList (EmpNo, AppId): read as microclass.bean.DeptBean - list (the
     * department page's banner) and list2 (the lessons a department offers).
     */
    static Object deptPage(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : lessons(store, null)) {
            if (!nz(c.get("Dept")).isEmpty()) {
                list.add(homeLesson(store, c, req.param("EmpNo")));
            }
        }
        return ok("list", banners(store, "dept"), "list2", list);
    }

    /** Train-getSeriesList: the kept series as SeminarBean's list. */
    static Object seriesList(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> s : store.kept("courseSeries")) {
            list.add(series(s));
        }
        return ok("list", list);
    }

    /** Train-getHotCourseList (EmpNo, TeachType): the hot lessons of that kind, as HomeLesson. */
    static Object hotLessons(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : lessons(store, req.param("TeachType"))) {
            if ("Y".equals(c.get("Hot"))) {
                list.add(homeLesson(store, c, req.param("EmpNo")));
            }
        }
        return ok("list", list);
    }

    /**
     * Train-getSearchCodition (EmpNo): read as SearchNewBean - list (the groups' names, typeValue)
     * and list2 to list5 (each group's choices: typeCode, typeValue).
     */
    static Object searchChoices(Request req, Store store) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, String> g : store.kept("microSearchGroup")) {
            groups.add(Json.obj("typeCode", "", "typeValue", g.get("Name")));
        }
        Map<String, Object> answer = ok("list", groups);
        for (int i = 1; i <= 4; i++) {
            List<Object> tags = new ArrayList<>();
            for (Map<String, String> t : store.kept("microSearchTag")) {
                if (String.valueOf(i).equals(t.get("Group"))) {
                    tags.add(Json.obj("typeCode", t.get("Code"), "typeValue", t.get("Value")));
                }
            }
            answer.put("list" + (i + 1), tags);
        }
        return answer;
    }

    /** Train-GetCourseFile (CourseNo): the lesson's files as CoursePDF's list (fileName, filePath). */
    static Object courseFiles(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : store.kept("courseFile")) {
            if (req.param("CourseNo").equals(f.get("CourseId"))) {
                list.add(Json.obj("fileName", f.get("FileName"), "filePath", store.link(f.get("FilePath"))));
            }
        }
        return list.isEmpty() ? fail("暂无资料") : ok("list", list);
    }

    static boolean chosen(String choice, String value) {
        return choice.isEmpty() || choice.equals(value);
    }

    /**
     * Train-getSearchList (EmpNo, EmpName, AccountId, CourseName, CourseType, ApplyType,
     * TeachType): the lessons that match, as SearchResultBean's HomeLesson list.
     */
    static Object search(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : lessons(store, null)) {
            if (c.get("Name").contains(req.param("CourseName")) && chosen(req.param("CourseType"), c.get("TypeCode"))
                    && chosen(req.param("ApplyType"), c.get("ApplyCode")) && chosen(req.param("TeachType"), c.get("TeachType"))) {
                list.add(homeLesson(store, c, req.param("EmpNo")));
            }
        }
        return ok("list", list);
    }

    /**
     * UrlConfig.customerUrl (Imei, OsVersion, the app's version, Uid): the kept "microCustomer" under
     * "GetCustomerResult", IsShow N when none is kept.
     */
    static Object customerService(Request req, Store store) {
        Map<String, String> c = null;
        for (Map<String, String> m : store.kept("microCustomer")) {
            c = m;
        }
        return AtyAToFCalls.wrap("GetCustomerResult", c == null ? Json.obj("IsOK", "1", "Msg", "", "IsShow", "N", "LinkType", "",
                "LinkUrl", "", "AndroidClassName", "", "MenuId", "")
                : Json.obj("IsOK", "1", "Msg", "", "IsShow", "Y", "LinkType", nz(c.get("LinkType")), "LinkUrl", store.link(c.get("LinkUrl")),
                "AndroidClassName", nz(c.get("AndroidClass")), "MenuId", nz(c.get("MenuId"))));
    }

    // ---- the user's own pages -------------------------------------------------------------

    /**
     * UrlConfig.planUrl (UserId, Imei): the user's plan by month under "GetMyCoursePlanResult"
     * (ResultParser.parseMyPlan); IsOK "2" when none is kept.
     */
    static Object plan(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        Map<String, List<Object>> months = new LinkedHashMap<>();
        Map<String, String> subjects = new LinkedHashMap<>();
        for (Map<String, String> p : store.kept("coursePlan")) {
            if (user.equals(p.get("UserNo"))) {
                if (!months.containsKey(p.get("Month"))) {
                    months.put(p.get("Month"), new ArrayList<>());
                    subjects.put(p.get("Month"), nz(p.get("Subject")));
                }
                months.get(p.get("Month")).add(Json.obj("COURSE_ID", p.get("CourseId"),
                        "COURSE_NAME", p.get("CourseName"), "EDU_SCORE", p.get("Score")));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : months.entrySet()) {
            list.add(Json.obj("SUBJECT_NAME", subjects.get(e.getKey()), "YEAR_MONTH", e.getKey(),
                    "PlanDetailList", e.getValue()));
        }
        return AtyAToFCalls.wrap("GetMyCoursePlanResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无课程计划" : "", "PlanMonthList", list));
    }

    /**
     * UrlConfig.vacateListUrl (UserId, SysShowDate yyyyMM, Imei): the lessons of that month the
     * user is on leave from, under "GetMyLeaveResult" (ResultParser.parseMyVacateList).
     */
    static Object leaves(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String month = UrlPaths.value(req, "SysShowDate", 1);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : lessons(store, null)) {
            String date = nz(c.get("Date")).replace("-", "");
            if (date.startsWith(month) && onLeave(store, user, c.get("SchId"))) {
                list.add(Json.obj("SchID", c.get("SchId"), "CourseID", c.get("SchId"), "CourseName", c.get("Name"),
                        "StudyDate", c.get("Date"), "StudyTime", nz(c.get("Time"))));
            }
        }
        return AtyAToFCalls.wrap("GetMyLeaveResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无相关信息" : "", "LeaveList", list));
    }

    /**
     * UrlConfig.leaveUrl and cancelLeaveUrl (UserId, UserCode = the lesson's SchId, Reason, Imei):
     * keeps the user's leave from (Y) or return to (N) an enrolled lesson, under the given
     * wrapper (IsOK, Msg).
     */
    static Object leave(Request req, Store store, String leave, String wrapper, String what) {
        return keepLeave(store, UrlPaths.value(req, "UserId", 0), UrlPaths.value(req, "UserCode", 1),
                UrlPaths.value(req, "Reason", 2), leave, wrapper, what);
    }

    private static Object keepLeave(Store store, String user, String schId, String reason, String leave, String wrapper, String what) {
        if (!has(store, "myCourse", user, schId)) {
            return AtyAToFCalls.wrap(wrapper, Json.obj("IsOK", "0", "Msg", "您未报名该课程"));
        }
        if (onLeave(store, user, schId) == "Y".equals(leave)) {
            return AtyAToFCalls.wrap(wrapper, Json.obj("IsOK", "0", "Msg", "Y".equals(leave) ? "您已请假" : "您未请假"));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", user);
        rec.put("SchId", schId);
        rec.put("Reason", reason);
        rec.put("Leave", leave);
        store.keep("microLeave", rec);
        return AtyAToFCalls.wrap(wrapper, Json.obj("IsOK", "1", "Msg", what + "成功"));
    }

    /**
     * UrlConfig.myCourseListUrl (UserId, Imei, "0"): the user's enrolled face-to-face lessons not
     * on leave, by day, under "GetMyCourseInfoResult" (ResultParser.parseMyCourseResult).
     */
    static Object lessonsToCome(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, String> c : lessons(store, "1")) {
            String schId = c.get("SchId");
            if (has(store, "myCourse", user, schId) && !onLeave(store, user, schId)) {
                if (!days.containsKey(nz(c.get("Date")))) {
                    days.put(nz(c.get("Date")), new ArrayList<>());
                }
                days.get(nz(c.get("Date"))).add(myLesson(store, c));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) {
            list.add(Json.obj("Course_Date", e.getKey(), "CDInfoList", e.getValue()));
        }
        return AtyAToFCalls.wrap("GetMyCourseInfoResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无相关信息" : "", "CourseDateList", list));
    }

    /**
     * ApiEndpoints.attendStatusReportUrl (UserId, Imei, CurrentDate2 yyyy/MM): the days of the
     * month the user had lessons, with their flag, under "GetAttendStatusReportResult"
     * (ResultParser.getAttendStatusReport).
     */
    static Object attendMonth(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String month = UrlPaths.value(req, "CurrentDate2", 2);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.kept("microAttend")) {
            if (user.equals(a.get("UserId")) && nz(a.get("Date")).startsWith(month + "/")) {
                list.add(Json.obj("AttendDate", a.get("Date"), "AttendFlag", a.get("Flag")));
            }
        }
        return AtyAToFCalls.wrap("GetAttendStatusReportResult", Json.obj("IsOK", "1", "Msg", "", "AttendStatusLT", list));
    }

    /**
     * ApiEndpoints.attendCourseTodayUrl (UserId, Imei, CurrentDate3 yyyy/MM/dd): the user's lessons
     * of that day under "GetAttendCourseTodayResult" (ResultParser.getAttendCourseToday).
     */
    static Object attendDay(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String day = UrlPaths.value(req, "CurrentDate3", 2);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.kept("microAttend")) {
            if (user.equals(a.get("UserId")) && day.equals(a.get("Date"))) {
                list.add(Json.obj("AttendFlag", a.get("Flag"), "Course_Name", a.get("Course"), "Day_Time", nz(a.get("DayTime")),
                        "Ecard_On_Time", nz(a.get("SignIn")), "Ecard_Off_Time", nz(a.get("SignOut"))));
            }
        }
        return AtyAToFCalls.wrap("GetAttendCourseTodayResult", Json.obj("IsOK", "1", "Msg", "", "CourseTodayLT", list));
    }

    /**
     * UrlConfig.dw (UserId, ShowYear, Imei): the user's credits of the year as AtyAToFCalls.credits
     * answers them ("credit" and "creditTarget", see there), each detail with its STUDY_HOURS (the
     * "credit" record's Hours), which ResultParser.queryCredit reads too.
     */
    @SuppressWarnings("unchecked")
    static Object myCredits(Request req, Store store) {
        Reply reply = (Reply) AtyAToFCalls.credits(req, store);
        Map<String, Object> json = Json.parseObject(new String(reply.body, java.nio.charset.StandardCharsets.UTF_8));
        List<Object> details = (List<Object>) ((Map<String, Object>) json.get("GetCreditInfoResult")).get("CreditDetail");
        String user = UrlPaths.value(req, "UserId", 0);
        String year = UrlPaths.value(req, "ShowYear", 1);
        int i = 0;
        for (Map<String, String> c : store.kept("credit")) {
            if (user.equals(c.get("UserNo")) && year.equals(c.get("Year")) && i < details.size()) {
                ((Map<String, Object>) details.get(i++)).put("STUDY_HOURS", nz(c.get("Hours")));
            }
        }
        return json;
    }

    /**
     * UrlConfig.myCourseUrl (UserId, Imei, CompletedStatus): the user's lessons whose kept
     * "courseResult" has that Status, by day, under "GetMyCourseInfoResult", with the result's
     * Attendance and Score.
     */
    static Object lessonsByStatus(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String status = UrlPaths.value(req, "CompletedStatus", 2);
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, String> r : store.kept("courseResult")) {
            Map<String, String> c = lesson(store, nz(r.get("SchId")));
            if (c != null && user.equals(r.get("UserId")) && status.equals(r.get("Status"))) {
                if (!days.containsKey(nz(c.get("Date")))) {
                    days.put(nz(c.get("Date")), new ArrayList<>());
                }
                Map<String, Object> row = myLesson(store, c);
                row.put("ATTENDANCE_STATUS", nz(r.get("Attendance")));
                row.put("EDU_SCORE", nz(r.get("Score")));
                days.get(nz(c.get("Date"))).add(row);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) {
            list.add(Json.obj("Course_Date", e.getKey(), "CDInfoList", e.getValue()));
        }
        return AtyAToFCalls.wrap("GetMyCourseInfoResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无相关信息" : "", "CourseDateList", list));
    }

    /**
     * ApiEndpoints.myChallengeUrl (Imei, UserId, StrSearch, PageIndex): the user's challenges
     * whose title holds the words, all on the first page, under "GetMyChallengeResult"
     * (ResultParser.getMyChallenge); IsOK "2" when none or past the first page.
     */
    static Object myChallenges(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        String words = UrlPaths.value(req, "StrSearch", 2);
        List<Object> list = new ArrayList<>();
        if ("1".equals(UrlPaths.value(req, "PageIndex", 3))) {
            for (Map<String, String> c : store.kept("microChallenge")) {
                if (user.equals(c.get("UserId")) && nz(c.get("Title")).contains(words)) {
                    list.add(Json.obj("Book_ID", c.get("BookId"), "Book_Pic", "", "Title", c.get("Title"),
                            "Author", nz(c.get("Author")), "Last_Score", nz(c.get("Score")), "Game_Time", nz(c.get("Time")),
                            "Topic_Rate", nz(c.get("Rate")), "Book_Pages", nz(c.get("Pages")), "Book_Name", nz(c.get("Document"))));
                }
            }
        }
        return AtyAToFCalls.wrap("GetMyChallengeResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无挑战记录" : "", "MyChallengeDetail", list));
    }

    /**
     * UrlConfig.microNotificationUrl (UserId, Imei, Page): the user's notices, all on the first
     * page, under "GetMyCourseNoticeResult" (ResultParser.parseNotificationResult); IsOK "2" when
     * none or past the first page.
     */
    static Object notices(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        List<Object> list = new ArrayList<>();
        if ("1".equals(UrlPaths.value(req, "Page", 2))) {
            for (Map<String, String> n : store.kept("microNotice")) {
                if (user.equals(n.get("UserId"))) {
                    list.add(Json.obj("IS_READ", "0", "NOTICE_DESC", n.get("Content"), "NOTICE_DATE", nz(n.get("Date")),
                            "ID", n.get("Id"), "NOTICE_TIME", nz(n.get("Time")), "NOTICE_TYPE", nz(n.get("Type")),
                            "COURSE_NAME", nz(n.get("Course")), "LINK_URL", store.link(n.get("Url")),
                            "SCH_ID", nz(n.get("SchId")), "COURSE_ID", nz(n.get("SchId"))));
                }
            }
        }
        return AtyAToFCalls.wrap("GetMyCourseNoticeResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "没有更多通知了" : "", "MyNoticeList", list));
    }

    /**
     * UrlConfig.commentListUrl (BookId, PageIndex, UserId, Imei): the comments on the lesson or book
     * as AtyMToRCalls.bookComments answers them, all on the first page (a book passes its empty type
     * as the page, and its account is dropped); IsOK "2" past the first page.
     */
    static Object comments(Request req, Store store) {
        String page = req.decoded("PageIndex");
        if (page.isEmpty() || "1".equals(page)) {
            return AtyMToRCalls.bookComments(req, store);
        }
        return AtyAToFCalls.wrap("GetBookCommentResult", Json.obj("IsOK", "2", "Msg", "暂无评论", "Comments", new ArrayList<>()));
    }

    /**
     * UrlConfig.submitCommentUrl (UserId, BookId, GetText, Imei): keeps the user's comment under
     * "PublishCommentResult" (ResultParser.parsePublishCommentResult).
     */
    static Object comment(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("PublishCommentResult", Json.obj("IsOK", "0", "Msg", "用户不存在"));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("BookId", UrlPaths.value(req, "BookId", 1));
        rec.put("UserId", a.userNo);
        rec.put("User", a.name);
        rec.put("Content", UrlPaths.value(req, "GetText", 2));
        rec.put("Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        store.keep("bookComment", rec);
        return AtyAToFCalls.wrap("PublishCommentResult", Json.obj("IsOK", "1", "Msg", "评论成功"));
    }

    /** A lesson the user collected stands while more collections were kept than removals. */
    private static boolean removedCollect(Store store, String user, String schId) {
        return userCount(store, "myCourseCollectRemoved", user, schId) >= userCount(store, "myCourseCollect", user, schId);
    }

    /**
     * UrlConfig.collectListUrl (UserId, Imei): the user's collected lessons under
     * "GetMyCourseCollectResult" (ResultParser.parseCollectResult; DATA_ID is the lesson's SchId).
     */
    static Object collected(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        List<Object> list = new ArrayList<>();
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (Map<String, String> m : store.kept("myCourseCollect")) {
            String schId = m.get("SchId");
            if (!user.equals(m.get("UserId")) || removedCollect(store, user, schId) || !listed.add(schId)) {
                continue;
            }
            Map<String, String> c = null;
            for (Map<String, String> o : store.kept("course")) {
                c = schId.equals(o.get("SchId")) ? o : c;
            }
            c = c != null ? c : lesson(store, schId);
            if (c != null) {
                list.add(Json.obj("PIC_URL", "", "COURSE_NAME", c.get("Name"), "COURSE_TIME", nz(c.get("Size")).replace("分钟", ""),
                        "COURSE_ID", nz(m.get("CourseId")), "DATA_ID", schId, "STUDY_HOURS", nz(c.get("Hours")),
                        "COURSE_DETAIL_URL", store.link(c.get("Url")), "SCH_ID", schId));
            }
        }
        return AtyAToFCalls.wrap("GetMyCourseCollectResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无收藏" : "", "CDInfoList", list));
    }

    /**
     * UrlConfig.deleteCollectUrl (Uuid = the user, UUIDEn, CollectId = "SchId,SchId") and
     * cancelCollectUrl (UserId, Imei, the collection's id = its SchId): keeps the
     * removal of those collections under "DeleteMyCourseCollectResult".
     */
    static Object removeCollected(Request req, Store store) {
        String user = UrlPaths.value(req, "Uuid", 0);
        for (String schId : UrlPaths.value(req, "CollectId", 2).split(",")) {
            if (has(store, "myCourseCollect", user, schId) && !removedCollect(store, user, schId)) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("UserId", user);
                rec.put("SchId", schId);
                store.keep("myCourseCollectRemoved", rec);
            }
        }
        return AtyAToFCalls.wrap("DeleteMyCourseCollectResult", Json.obj("IsOK", "1", "Msg", "删除成功", "NextAction", ""));
    }

    /** A lesson as a row of the user's lessons (CDInfoList). */
    private static Map<String, Object> myLesson(Store store, Map<String, String> c) {
        return Json.obj("ATTENDANCE_STATUS", "", "COURSE_DETAIL_URL", store.link(c.get("DetailUrl")),
                "COURSE_ID", c.get("SchId"), "COURSE_NAME", c.get("Name"), "COURSE_TIME", nz(c.get("Time")),
                "DATA_ID", c.get("SchId"), "EDU_SCORE", "", "IS_LEAVE", "N", "LEAVE_DATE", "", "LEAVE_TIME", "",
                "PIC_URL", "", "SCH_ID", c.get("SchId"), "STUDY_ADDRESS", nz(c.get("Address")),
                "STUDY_HOURS", "", "STUDY_TIME", nz(c.get("Date")) + " " + nz(c.get("Time")),
                "TEACHER_NAME", nz(c.get("Teacher")), "TEST_LIB_ID", "", "IS_SHOW_FILES", nz(c.get("Files")));
    }

    // ---- the factory hospital -------------------------------------------------------------

    /**
     * UrlConfig.factoryListUrl (Imei, "Android", UserId, UserType): the kept factories under
     * "GetFactoryInfoResult" (ResultParser.parseFactoryInfo).
     */
    static Object factories(Request req, Store store) {
        if (store.account(UrlPaths.value(req, "UserId", 2)) == null) {
            return AtyAToFCalls.wrap("GetFactoryInfoResult", Json.obj("IsOK", "0", "Msg", "用户不存在", "factoryList", new ArrayList<>()));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : store.kept("factory")) {
            list.add(Json.obj("FactoryID", f.get("FactoryID"), "FactoryName", f.get("FactoryName")));
        }
        return AtyAToFCalls.wrap("GetFactoryInfoResult", Json.obj("IsOK", "1", "Msg", "", "factoryList", list));
    }

    /**
     * UrlConfig.hospitalInfoUrl (IMei, Ff = the factory, UserID, Item_id = the tab's menu id) and
     * hospitalBespeakUrl (Imei, FactoryId, UserId, MenuId): the page of that tab and factory under
     * "GetIconInfoResult" (ResultParser.parseIconInfo, the first iconUrl); IsOK "2" (nothing to
     * show) when none is kept.
     */
    static Object hospitalPage(Store store, String factory, String menuId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : store.kept("hospitalPage")) {
            if (factory.equals(p.get("FactoryId")) && menuId.equals(p.get("MenuId"))) {
                list.add(Json.obj("iconUrl", store.link(p.get("Url"))));
            }
        }
        return AtyAToFCalls.wrap("GetIconInfoResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1", "Msg", "",
                "iconInfoList", list));
    }

    // ---- love reading ---------------------------------------------------------------------

    /**
     * UrlConfig.loveReadingBannerUrl (StaffNo, DeptNo, MacId): the banner under
     * "GetHomeBannerResult" (ResultParser.getLoveReadingBanner); IsOK "2" when none is kept.
     */
    static Object loveBanners(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : store.kept("loveBanner")) {
            list.add(Json.obj("LINK_URL", store.link(b.get("LinkUrl")), "PIC_URL", store.link(b.get("PicUrl")), "ID", b.get("Id")));
        }
        return AtyAToFCalls.wrap("GetHomeBannerResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无活动图片" : "", "BannerDetail", list));
    }

    /**
     * UrlConfig.loveReadingBookListUrl (StaffNo, DeptNo, MacId): the books under
     * "GetHomeBooksResult" (ResultParser.getLoveReadingBooks: BookTypeID 1 new, 2 hot).
     */
    static Object loveBooks(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : store.kept("loveBook")) {
            list.add(Json.obj("BookID", b.get("BookID"), "BookTitle", b.get("Title"), "BookTypeID", b.get("TypeID"),
                    "BookURL", store.link(b.get("Url")), "BookPic", store.link(b.get("Pic"))));
        }
        return AtyAToFCalls.wrap("GetHomeBooksResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无图书" : "", "BookTypeList", list));
    }

    /**
     * UrlConfig.loveReadingActivitiesUrl (UserId, Activity, Imei): the activities under
     * "GetActivityListResult" (ResultParser.getLoveReadingActivities: Banner_Title the title,
     * Publish_Date the date, Banner_URL the picture, Banner_Pic the page); IsOK "2" when none.
     */
    static Object loveActivities(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.kept("loveActivity")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, String> i : store.kept("loveActivityItem")) {
                if (a.get("Id").equals(i.get("ActivityId"))) {
                    items.add(Json.obj("Activity_Title", i.get("Title"), "Activity_URL", store.link(i.get("Url")),
                            "Pic_URL", store.link(i.get("PicUrl"))));
                }
            }
            list.add(Json.obj("Banner_Pic", store.link(a.get("PageUrl")), "Banner_Title", a.get("Title"),
                    "Banner_URL", store.link(a.get("PicUrl")), "Publish_Date", a.get("Date"), "DetailList", items));
        }
        return AtyAToFCalls.wrap("GetActivityListResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无活动" : "", "ActivityList", list));
    }

    /**
     * UrlConfig.readInPersonUrl (UserId, UserType, Imei): AtyILoveReadingHome asks it for the
     * parent-child reading's page ("GetPageUrlResult": IsOK 1, Msg the kept inPerson page or "" for
     * the app's own list; its device, "" and OS type land in those places and its user id is dropped)
     * and FrgLoveReadingReadInPersonToAndroid for that list ("GetChildReadListResult", ResultParser.
     * getChildReadList: the kept books); one answer holds both, the same for every user.
     */
    static Object readInPerson(Request req, Store store) {
        String url = "";
        for (Map<String, String> p : store.kept("lovePage")) {
            url = "inPerson".equals(p.get("Name")) ? store.link(p.get("Url")) : url;
        }
        List<Object> books = new ArrayList<>();
        for (Map<String, String> b : store.kept("loveChildBook")) {
            books.add(Json.obj("Book_Name", b.get("Name"), "Book_Summary", nz(b.get("Summary")),
                    "Buy_URL", store.link(b.get("BuyUrl")), "Is_Buy", nz(b.get("BuyUrl")).isEmpty() ? "0" : "1",
                    "Is_Listen", nz(b.get("ListenUrl")).isEmpty() ? "0" : "1", "Listen_URL", store.link(b.get("ListenUrl")),
                    "Pic_URL", store.link(b.get("Pic"))));
        }
        return Json.obj("GetPageUrlResult", Json.obj("IsOK", "1", "Msg", url),
                "GetChildReadListResult", Json.obj("IsOK", books.isEmpty() ? "2" : "1",
                        "Msg", books.isEmpty() ? "暂无图书" : "", "ChildrenBookList", books));
    }

    /** A love-reading page's address under "GetPageUrlResult" (ResultParser.getPageUrl: Msg). */
    static Object lovePage(Store store, String name) {
        String url = "";
        for (Map<String, String> p : store.kept("lovePage")) {
            if (name.equals(p.get("Name"))) {
                url = store.link(p.get("Url"));
            }
        }
        return AtyAToFCalls.wrap("GetPageUrlResult", Json.obj("IsOK", url.isEmpty() ? "0" : "1",
                "Msg", url.isEmpty() ? "暂未开放" : url));
    }

    // ---- safety ---------------------------------------------------------------------------

    private static int countOf(Store store, String kind, String id) {
        int n = 0;
        for (Map<String, String> m : store.kept(kind)) {
            if (id.equals(m.get("Id"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * UrlConfig.safeHomeUrl, fireListUrl, produceListUrl, safeListUrl (Imei, "Android", UserId,
     * UserType, FactoryId, a kind) and safeEnvironmentUrl (the same with AreaId): the tab's
     * sections for the factory, with their entries and articles, under "GetMenuListResult"
     * (ResultParser.parseMenuList2).
     */
    static Object safeMenu(Request req, Store store, String tab, String factoryParam) {
        return AtyAToFCalls.wrap("GetMenuListResult", Json.obj("IsOK", "1", "Msg", "", "parentMenu",
                sections(store, tab, UrlPaths.value(req, factoryParam, 4), UrlPaths.value(req, "UserId", 2))));
    }

    /** The sections of a safety tab for the factory, with their entries and the user's view of their articles. */
    private static List<Map<String, Object>> sections(Store store, String tab, String factory, String user) {
        List<Map<String, Object>> parents = new ArrayList<>();
        for (Map<String, String> m : store.kept("safeMenu")) {
            if (!tab.equals(m.get("Tab")) || !factory.equals(m.get("FactoryId"))) {
                continue;
            }
            List<Object> children = new ArrayList<>();
            for (Map<String, String> c : store.kept("safeMenuChild")) {
                if (tab.equals(c.get("Tab")) && factory.equals(c.get("FactoryId")) && m.get("Name").equals(c.get("Parent"))) {
                    children.add(Json.obj("ANDROID_CLASS", nz(c.get("AndroidClass")), "MenuIcon", nz(c.get("Icon")),
                            "MenuName", c.get("Name"), "MenuType", nz(c.get("ClickType")), "MenuURL", store.link(c.get("Url"))));
                }
            }
            List<Object> articles = new ArrayList<>();
            for (Map<String, String> a : store.kept("safeArticle")) {
                if (tab.equals(a.get("Tab")) && factory.equals(a.get("FactoryId")) && m.get("Name").equals(a.get("Parent"))) {
                    String id = a.get("Id");
                    boolean praised = false;
                    for (Map<String, String> p : store.kept("safePraise")) {
                        praised |= id.equals(p.get("Id")) && user.equals(p.get("UserId"));
                    }
                    articles.add(Json.obj("DESC", a.get("Desc"), "DETAIL_URL", store.link(a.get("DetailUrl")),
                            "PRAISE_COUNT", String.valueOf(countOf(store, "safePraise", id)), "PUBLISH_DATE", nz(a.get("Date")),
                            "READ_COUNT", String.valueOf(countOf(store, "safeRead", id)), "TYPE", nz(a.get("Type")), "ID", id,
                            "IS_PRAISE", praised ? "Y" : "N", "IsShare", "0", "ShareDesc", "", "ShareIcon", "", "ShareTitle", ""));
                }
            }
            parents.add(Json.obj("ANDROID_CLASS", nz(m.get("AndroidClass")), "Child_TYPE", nz(m.get("ChildType")),
                    "MenuIcon", nz(m.get("Icon")), "MenuName", m.get("Name"), "MenuType", nz(m.get("ClickType")),
                    "MenuURL", store.link(m.get("Url")), "childMenu", children, "childList", articles));
        }
        return parents;
    }

    /**
     * Funcs menuListFunc and la (Factory, FunType = the tab's menu id, EmpNo): the sections of a tab
     * of the jieneng.aty copy of the safety screen, as SafeBean (List2 the entries, List the
     * articles). The tab is the kept menu item FunType names: its fragment FrgSafeFire holds the
     * "fire" sections, FrgSafeHome the "home" ones, and so on.
     */
    @SuppressWarnings("unchecked")
    static Object tabSections(Request req, Store store) {
        Map<String, Object> tab = store.menuItem(req.param("FunType"));
        String kind = tab == null ? "" : String.valueOf(tab.get("AndroidClass")).replaceAll(".*\\.FrgSafe", "").toLowerCase();
        List<Map<String, Object>> list = sections(store, kind, req.param("Factory"), req.param("EmpNo"));
        for (Map<String, Object> m : list) {
            m.put("List2", m.remove("childMenu"));
            m.put("List", m.remove("childList"));
            for (Map<String, Object> a : (List<Map<String, Object>>) m.get("List")) {
                a.put("Id", a.get("ID"));
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "List", list);
    }

    /** Func getMenuListFunc (AppId, UserNo): the kept factories as FactoryBean (Id, CodeDesc). */
    static Object factoryCodes(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : store.kept("factory")) {
            list.add(Json.obj("Id", f.get("FactoryID"), "CodeDesc", f.get("FactoryName")));
        }
        return Json.obj("IsOK", store.account(req.param("UserNo")) == null ? "0" : "1", "Msg", "", "List", list);
    }

    /**
     * UrlConfig.noticeUrl (Imei, "Android", UserId, UserType, ItemId, "P") and the other read
     * reports of the safety screens (the same values, the id fifth): keeps the user's reading
     * of a safety article or promotion piece as a "safeRead", under
     * "NewReadCountResult" (ResultParser.parseNewReadCountResult).
     */
    static Object safeRead(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 2);
        String id = UrlPaths.value(req, "ItemId", 4);
        if (store.account(user) == null || countOf(store, "safeArticle", id) + countOf(store, "safePromotion", id) == 0) {
            return AtyAToFCalls.wrap("NewReadCountResult", Json.obj("IsOK", "0", "Msg", "通告不存在"));
        }
        store.keep("safeRead", Json.record("UserId", user, "Id", id));
        return AtyAToFCalls.wrap("NewReadCountResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * UrlConfig.praiseUrl and ApiEndpoints.hq (Imei, "Android", UserId, UserType, Id): keeps the user's praise of a
     * safety article or promotion piece once, under "PraiseCommonSenseResult" (ResultParser.parsePraiseResult).
     */
    static Object safePraise(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 2);
        String id = UrlPaths.value(req, "Id", 4);
        boolean known = false;
        for (Map<String, String> a : store.kept("safeArticle")) {
            known |= id.equals(a.get("Id"));
        }
        for (Map<String, String> a : store.kept("safePromotion")) {
            known |= id.equals(a.get("Id"));
        }
        if (store.account(user) == null || !known) {
            return AtyAToFCalls.wrap("PraiseCommonSenseResult", Json.obj("IsOK", "0", "Msg", "文章不存在"));
        }
        for (Map<String, String> p : store.kept("safePraise")) {
            if (id.equals(p.get("Id")) && user.equals(p.get("UserId"))) {
                return AtyAToFCalls.wrap("PraiseCommonSenseResult", Json.obj("IsOK", "0", "Msg", "点过赞了"));
            }
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", user);
        rec.put("Id", id);
        store.keep("safePraise", rec);
        return AtyAToFCalls.wrap("PraiseCommonSenseResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    // ---- the lesson manager ---------------------------------------------------------------

    /**
     * UrlConfig.microClassSignUrl (UserId, Imei, Keyword, Calendar yyyy.MM.dd): the face-to-face
     * lessons of that day whose name holds the keyword, under "GeSignInfoResult"
     * (ResultParser.getCourseSignInfo).
     */
    static Object daysLessons(Request req, Store store) {
        String words = UrlPaths.value(req, "Keyword", 2);
        String day = UrlPaths.value(req, "Calendar", 3);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : lessons(store, "1")) {
            if (nz(c.get("Date")).replace("-", ".").equals(day) && c.get("Name").contains(words)) {
                list.add(Json.obj("Calendar", day, "Course_Lecturer", nz(c.get("Teacher")), "Course_Length", nz(c.get("Length")),
                        "Course_Name", c.get("Name"), "Course_Place", nz(c.get("Address")), "Course_Time", nz(c.get("Time")),
                        "Course_Url", "", "SCH_ID", c.get("SchId")));
            }
        }
        return AtyAToFCalls.wrap("GeSignInfoResult", Json.obj("IsOK", "1", "Msg", "", "Course_List", list));
    }

    /** The users enrolled in a lesson and not on leave, with whether each signed in and out. */
    private static List<String> due(Store store, String schId) {
        List<String> users = new ArrayList<>();
        for (Map<String, String> m : store.kept("myCourse")) {
            if (schId.equals(m.get("SchId")) && !onLeave(store, m.get("UserId"), schId)) {
                users.add(m.get("UserId"));
            }
        }
        return users;
    }

    private static boolean signed(Store store, String user, String schId, String field) {
        for (Map<String, String> a : store.kept("microAttend")) {
            if (user.equals(a.get("UserId")) && schId.equals(a.get("SchId")) && !nz(a.get(field)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * UrlConfig.attendanceStatisticUrl (UserId, Imei, SearchStr, CourseTime, CourseId): a lesson's
     * counts under "GeAttendanceRateResult" (ResultParser.getAttendanceRate).
     */
    static Object lessonStatistics(Request req, Store store) {
        String schId = UrlPaths.value(req, "CourseId", 4);
        List<String> due = due(store, schId);
        int in = 0;
        int out = 0;
        for (String user : due) {
            in += signed(store, user, schId, "SignIn") ? 1 : 0;
            out += signed(store, user, schId, "SignOut") ? 1 : 0;
        }
        int enrolled = count(store, "myCourse", schId);
        return AtyAToFCalls.wrap("GeAttendanceRateResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", "",
                "Course_SignDue", String.valueOf(due.size()), "Course_SignEnter", String.valueOf(in),
                "Course_SignOut", String.valueOf(out), "Course_SignRegister", String.valueOf(enrolled),
                "Course_SignVacate", String.valueOf(enrolled - due.size()), "Course_AbsentCnt", String.valueOf(due.size() - in)));
    }

    /**
     * UrlConfig.courseAbsenteesUrl (Imei, UserId, SchId): the enrolled users not on leave who did
     * not sign in, under "GetCourseAbsentResult" (ResultParser.parseCourseAbsentees).
     */
    static Object absentees(Request req, Store store) {
        String schId = UrlPaths.value(req, "SchId", 2);
        List<Object> list = new ArrayList<>();
        for (String user : due(store, schId)) {
            if (!signed(store, user, schId, "SignIn")) {
                Store.Account a = store.account(user);
                list.add(Json.obj("Emp_Name", a == null ? "" : a.name, "Emp_No", user, "Item", String.valueOf(list.size() + 1)));
            }
        }
        return AtyAToFCalls.wrap("GetCourseAbsentResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "无缺勤人员" : "", "AbsentDetail", list));
    }

    private static String kindOf(Map<String, String> m) {
        return m.get("Kind") == null ? "fire" : m.get("Kind");
    }

    /**
     * UrlConfig.safePromotionListUrl, proSafetyListUrl and nousListUrl (Imei, "Android", UserId,
     * UserType, FactoryId, a kind, NousType, GetText): the factory's promotion of that kind and type
     * (any when empty) whose title holds the words, under the given wrapper and list
     * (ResultParser.parseSafetyPromotion, parseProSafety, parseCommonSense).
     */
    static Object safePromotions(Request req, Store store, String kind, String wrapper, String listName) {
        List<Object> list = promotions(store, kind, UrlPaths.value(req, "FactoryId", 4), UrlPaths.value(req, "NousType", 6),
                UrlPaths.value(req, "GetText", 7), UrlPaths.value(req, "UserId", 2));
        return AtyAToFCalls.wrap(wrapper, Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无相关信息" : "", listName, list));
    }

    /**
     * Func promotionListFunc (Factory, GetType, Type, KeyWord, EmpNo): the environment promotion of
     * the jieneng.aty copy (AtySafeEnvironmentPromotion) as FirePromotion.
     */
    static Object environmentPromotions(Request req, Store store) {
        List<Object> list = promotions(store, "environment", req.param("Factory"), req.param("Type"), req.param("KeyWord"),
                req.param("EmpNo"));
        return Json.obj("IsOK", list.isEmpty() ? "2" : "1", "Msg", list.isEmpty() ? "暂无相关信息" : "", "List", list);
    }

    /** The factory's promotion of that kind and type (any when empty) whose title holds the words. */
    private static List<Object> promotions(Store store, String kind, String factory, String type, String words, String user) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : store.kept("safePromotion")) {
            if (kind.equals(kindOf(p)) && factory.equals(p.get("FactoryId")) && chosen(type, p.get("Type"))
                    && p.get("Title").contains(words)) {
                String id = p.get("Id");
                boolean praised = false;
                for (Map<String, String> pr : store.kept("safePraise")) {
                    praised |= id.equals(pr.get("Id")) && user.equals(pr.get("UserId"));
                }
                list.add(Json.obj("DETAIL_URL", store.link(p.get("Url")), "ICON_URL", "",
                        "PRAISE_COUNT", String.valueOf(countOf(store, "safePraise", id)), "PROMOTION_TYPE", nz(p.get("Type")),
                        "NOTICE_TYPE", nz(p.get("Type")), "SENSE_TYPE", nz(p.get("Type")),
                        "PUBLISH_DATE", nz(p.get("Date")), "READ_COUNT", String.valueOf(countOf(store, "safeRead", id)),
                        "TITLE", p.get("Title"), "ABSTRACT", p.get("Title"), "ID", id, "IS_PRAISE", praised ? "Y" : "N",
                        "IsShare", "0", "ShareDesc", "", "ShareIcon", "", "ShareTitle", ""));
            }
        }
        return list;
    }

    /**
     * UrlConfig.safePromotionTypeUrl, proSafetyTypeUrl and nousTypeUrl (Imei, "Android", UserId,
     * UserType, FactoryId): the types of that kind under the given wrapper.
     */
    static Object safePromotionTypes(Request req, Store store, String kind, String wrapper) {
        return AtyAToFCalls.wrap(wrapper, Json.obj("IsOK", "1", "Msg", "", "TypeList",
                promotionTypes(store, kind, UrlPaths.value(req, "FactoryId", 4))));
    }

    /** Func promotionTypeFunc (Factory, GetType, EmpNo): the environment promotion's types as SelectTypeBean. */
    static Object environmentPromotionTypes(Request req, Store store) {
        return Json.obj("IsOK", "1", "Msg", "", "List", promotionTypes(store, "environment", req.param("Factory")));
    }

    private static List<Object> promotionTypes(Store store, String kind, String factory) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : store.kept("safePromotionType")) {
            if (kind.equals(kindOf(t)) && factory.equals(t.get("FactoryId"))) {
                list.add(Json.obj("PromotionTypeItem", t.get("Item"), "PromotionTypeName", t.get("Name"),
                        "SenseTypeItem", t.get("Item"), "SenseTypeName", t.get("Name")));
            }
        }
        return list;
    }

    /**
     * UrlConfig.fireExitsUrl (Imei, "Android", UserId, UserType, FactoryId): the factory's areas,
     * their buildings and floors with each floor's map under "GetSafetyExitsResult"
     * (ResultParser.parseSafetyExits). The production tab's floors (AtySafeProduceExits) make the
     * same call and read the same answer under "GetProductSafetyExitsResult"
     * (parseProductSafetyExits): the reply holds it under both names.
     */
    @SuppressWarnings("unchecked")
    static Object safeExits(Request req, Store store) {
        String factory = UrlPaths.value(req, "FactoryId", 4);
        Map<String, Map<String, List<Object>>> areas = new LinkedHashMap<>();
        for (Map<String, String> e : store.kept("safeExit")) {
            if (factory.equals(e.get("FactoryId"))) {
                areas.computeIfAbsent(e.get("Area"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(e.get("Build"), k -> new ArrayList<>())
                        .add(Json.obj("FloorName", e.get("Floor"), "SAFETY_MAP_URL", store.link(e.get("MapUrl"))));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> a : areas.entrySet()) {
            List<Object> builds = new ArrayList<>();
            for (Map.Entry<String, List<Object>> b : a.getValue().entrySet()) {
                builds.add(Json.obj("BulidName", b.getKey(), "floor", b.getValue()));
            }
            list.add(Json.obj("AreaName", a.getKey(), "bulid", builds));
        }
        Map<String, Object> body = Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无安全出口信息" : "", "Area", list);
        return Reply.rawJson(Json.obj("GetSafetyExitsResult", body, "GetProductSafetyExitsResult", body));
    }

    // ---- the first micro-class home and its lists -----------------------------------------

    /** How many records of that kind the user keeps for the lesson. */
    private static int userCount(Store store, String kind, String user, String schId) {
        int n = 0;
        for (Map<String, String> m : store.kept(kind)) {
            n += user.equals(m.get("UserId")) && schId.equals(m.get("SchId")) ? 1 : 0;
        }
        return n;
    }

    /**
     * UrlConfig.bannerUrl (UserId, Imei): the micro-class home's banner ("microBanner" of Place
     * home) under "GetBannerInfoResult" (ResultParser.parseBannerInfo); the same address gives the
     * overtime records' ad ("microBanner" of Place ad) under "GetAdvertistInfoResult"
     * (ResultParser.getBannerListByKey; the menu id AtyOvertimeWorkingRecords passes is dropped, so
     * the ad is the same for every menu); IsOK "2" when none is kept.
     */
    static Object oldHomeBanner(Request req, Store store) {
        String user = req.decoded("UserId");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : store.kept("microBanner")) {
            if ("home".equals(b.get("Place"))) {
                String schId = nz(b.get("SchId"));
                list.add(Json.obj("CLASS_ID", "", "LINK_URL", store.link(b.get("LinkUrl")), "PIC_URL", store.link(b.get("PicUrl")),
                        "DATA_ID", nz(b.get("DataId")), "IS_COLLECT", collectId(store, user, schId), "SCH_ID", schId));
            }
        }
        List<Object> ads = new ArrayList<>();
        for (Map<String, String> b : store.kept("microBanner")) {
            if ("ad".equals(b.get("Place"))) {
                ads.add(Json.obj("TYPE", "", "PIC_URL", store.link(b.get("PicUrl")), "LINK_URL", store.link(b.get("LinkUrl")),
                        "FUNCTION_NAME", "", "IS_JUMPIN", "", "FUN_RETURN_NAME", "", "Key", ""));
            }
        }
        return Reply.rawJson(Json.obj("GetBannerInfoResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无图片" : "", "BannerDetail", list),
                "GetAdvertistInfoResult", Json.obj("IsOK", ads.isEmpty() ? "2" : "1", "Msg", ads.isEmpty() ? "暂无广告" : "", "BannerDetail", ads)));
    }

    /** The id of the user's standing collection of the lesson (its SchId), or "0". */
    private static String collectId(Store store, String user, String schId) {
        return !schId.isEmpty() && !removedCollect(store, user, schId) ? schId : "0";
    }

    private static boolean inGroup(Map<String, String> c, String group) {
        return java.util.Arrays.asList(nz(c.get("Groups")).split(",")).contains(group);
    }

    /**
     * UrlConfig.homeUrl (UserId, ...), courseListUrl (Uuid, UUIDEn, Typeid, ...) and searchCourseUrl
     * (UserId, Imei, "0", Key, ...): the kept lessons under "GetTrainingMainResult"
     * (ResultParser.parseClassHomeResult) - for the home page one group per section a lesson's
     * Groups names (1 new, 2 hot, 3 recommended, 5 the list), for a list the lessons of its group,
     * for a search those whose name holds the key; IsOK "2" when no lesson is in them.
     */
    static Object courseGroups(Store store, String user, String group, String key) {
        List<String> groups = group != null ? java.util.Collections.singletonList(group)
                : key != null ? java.util.Collections.singletonList("") : java.util.Arrays.asList("1", "2", "3", "5");
        List<Object> types = new ArrayList<>();
        int found = 0;
        for (String g : groups) {
            List<Object> courses = new ArrayList<>();
            for (Map<String, String> c : lessons(store, null)) {
                if (key != null ? c.get("Name").contains(key) : inGroup(c, g)) {
                    String schId = c.get("SchId");
                    courses.add(Json.obj("COURSE_DETAIL_URL", store.link(c.get("DetailUrl")), "COURSE_ID", schId,
                            "COURSE_NAME", c.get("Name"), "COURSE_SCHEDULE", (nz(c.get("Date")) + " " + nz(c.get("Time"))).trim(),
                            "COURSE_SIZE", nz(c.get("Size")), "ENROLL_NUMBER", String.valueOf(count(store, "myCourse", schId)),
                            "IS_ONLINE", "1".equals(c.get("TeachType")) ? "0" : "1", "IS_SERIES", "0",
                            "LIMIT_NUMBER", nz(c.get("Limit")), "PIC_URL", store.link(c.get("Pic")), "TIME_LENGTH", nz(c.get("Length")),
                            "SCH_ID", schId, "IS_COLLECT", collectId(store, user, schId)));
                }
            }
            found += courses.size();
            types.add(Json.obj("TYPE_ID", g, "TYPE_NAME", "", "CourseList", courses));
        }
        return AtyAToFCalls.wrap("GetTrainingMainResult", Json.obj("IsOK", found == 0 ? "2" : "1",
                "Msg", found == 0 ? "暂无课程" : "", "CourseTypeList", types));
    }

    /**
     * UrlConfig.insertCollectUrl (Uuid, UUIDEn, Schid, Courseid) and collectUrl (UserId, Imei, the
     * SchId, the course id): keeps the user's collection of a
     * lesson under "InsertMyCourseCollectResult"; Msg is the collection's id (the lesson's SchId,
     * which deleteCollectUrl takes back).
     */
    static Object collect(Request req, Store store) {
        String user = UrlPaths.value(req, "Uuid", 0);
        String schId = UrlPaths.value(req, "Schid", 2);
        if (store.account(user) == null || lesson(store, schId) == null) {
            return AtyAToFCalls.wrap("InsertMyCourseCollectResult", Json.obj("IsOK", "0", "Msg", "课程不存在", "NextAction", ""));
        }
        if (!removedCollect(store, user, schId)) {
            return AtyAToFCalls.wrap("InsertMyCourseCollectResult", Json.obj("IsOK", "0", "Msg", "您已收藏该课程", "NextAction", ""));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserId", user);
        rec.put("SchId", schId);
        rec.put("CourseId", UrlPaths.value(req, "Courseid", 3));
        store.keep("myCourseCollect", rec);
        return AtyAToFCalls.wrap("InsertMyCourseCollectResult", Json.obj("IsOK", "1", "Msg", schId, "NextAction", ""));
    }

    // ---- the course library ---------------------------------------------------------------

    private static Map<String, Object> book(Store store, Map<String, String> b) {
        return Json.obj("AUTHOR", nz(b.get("Author")), "BOOK_TYPE", nz(b.get("Type")), "BRIEF_INTRO", nz(b.get("Intro")),
                "COVER_URL", store.link(b.get("Cover")), "DOWN_TIMES", "0", "ID", b.get("Id"), "IS_DOWN", "0", "IS_NEW", "0",
                "IS_ONLINE", "1", "LOOK_TIMES", "0", "PRICE", "0", "PUBLISH_TIME", nz(b.get("Time")), "SIZE", nz(b.get("Size")),
                "STYLE_FLAG", "", "SUMMARY", nz(b.get("Intro")), "TITLE", b.get("Title"), "TYPE", nz(b.get("Type")),
                "UP_TIMES", "0", "WEB_URL", store.link(b.get("Url")));
    }

    /**
     * A kept "courseware" document's detail as UrlConfig.bookInfoUrl answers it (AtyMToRCalls.bookDetail,
     * read by ResultParser.parseBookDetail): its file and pages to read online, IS_TEST "1" when
     * "courseQuestion"s are kept under its Id (the test AtyMyChallengeIndex starts); null when none.
     */
    static Map<String, Object> coursewareDetail(Store store, String id) {
        Map<String, String> doc = AtyMToRCalls.latest(store, "courseware", "Id", id);
        if (doc == null) {
            return null;
        }
        boolean test = !AtyGToLCalls.keptWhere(store, "courseQuestion", "CourseId", id).isEmpty();
        Map<String, Object> m = book(store, doc);
        m.putAll(Json.obj("IsOK", "1", "Msg", "", "IS_DOWNLOAD", "0", "BOOK_NAME", nz(doc.get("FileName")),
                "BOOK_PAGES", nz(doc.get("Pages")), "IS_ADD_SHEET", "0", "HAS_PRAISE", "0", "SHOW_SIZE", nz(doc.get("Size")),
                "IS_TEST", test ? "1" : "0", "TEST_TYPE", test ? "1" : ""));
        return m;
    }

    /**
     * UrlConfig.seriesUrl (UserId, Imei): the library's types as the home page's series table under
     * "GetSeriesHomeResult" (ResultParser.getSeriesHome), titled and paged as the kept
     * "microSeriesTable" (Title, Cols) says (all on one page without one); IsOK "2" when no type.
     */
    static Object seriesTable(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : store.kept("coursewareType")) {
            list.add(Json.obj("Series_ID", t.get("Id"), "Series_Name", t.get("Name"), "Conver_URL", store.link(t.get("Cover"))));
        }
        String title = "";
        String cols = String.valueOf(Math.max(list.size(), 1));
        for (Map<String, String> t : store.kept("microSeriesTable")) {
            title = nz(t.get("Title"));
            cols = t.get("Cols") != null ? t.get("Cols") : cols;
        }
        return AtyAToFCalls.wrap("GetSeriesHomeResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无系列课程" : "", "Title", title, "Rows", "1", "Cols", cols, "SeriesList", list));
    }

    /**
     * ApiEndpoints.microClassCourseStoreUrl and UrlConfig.bookCategoryUrl: every type of the library
     * with its documents under "GetBooksByTypeTotalResult" (ResultParser.getBooksByTypeTotal,
     * parseBookCategories); IsOK "2" when no type is kept.
     */
    static Object library(Request req, Store store) {
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : store.kept("coursewareType")) {
            List<Object> books = new ArrayList<>();
            for (Map<String, String> b : store.kept("courseware")) {
                if (t.get("Id").equals(b.get("Type"))) {
                    books.add(book(store, b));
                }
            }
            types.add(Json.obj("TypeID", t.get("Id"), "TypeName", t.get("Name"), "BookList", books));
        }
        return AtyAToFCalls.wrap("GetBooksByTypeTotalResult", Json.obj("IsOK", types.isEmpty() ? "2" : "1",
                "Msg", types.isEmpty() ? "暂无课程" : "", "BookType", types));
    }

    /**
     * UrlConfig.courseSectionUrl and booksByTypeUrl (UserId, the type, Key, PageIndex, ...): the
     * type's documents whose title holds the key, ten a page, under "GetBooksByTypeDetailResult"
     * (ResultParser.getBooksByTypeDetail); IsOK "2" when none are on the page.
     */
    static Object libraryType(Store store, String type, String key, String page) {
        List<Object> all = new ArrayList<>();
        for (Map<String, String> b : store.kept("courseware")) {
            if (type.equals(b.get("Type")) && b.get("Title").contains(key)) {
                all.add(book(store, b));
            }
        }
        int from = (Integer.parseInt(page.isEmpty() ? "1" : page) - 1) * 10;
        List<Object> list = from < all.size() ? all.subList(from, Math.min(all.size(), from + 10)) : new ArrayList<>();
        return AtyAToFCalls.wrap("GetBooksByTypeDetailResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无课件" : "", "BookList", list));
    }

    // ---- exams and sign-in codes ----------------------------------------------------------

    /**
     * ApiEndpoints.testOnlineListUrl (UserId, Imei): the kept "microExam" (SchId, CourseId, Name,
     * Level, Type, End yyyy/MM/dd, LibId - its "examPaper") under "GetExamTestOnlineInfoResult"
     * (ResultParser.parseTestOnlineLists: ONLINE_TEST_TIMES counts the papers the user handed in,
     * END_EUM_EMP everyone's, "examResult"); IsOK "2" when none.
     */
    static Object exams(Request req, Store store) {
        Store.Account user = store.account(UrlPaths.value(req, "UserId", 0));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> e : store.kept("microExam")) {
            Map<String, String> paper = null;
            for (Map<String, String> p : store.kept("examPaper")) {
                paper = p.get("LibId").equals(e.get("LibId")) ? p : paper;
            }
            int topics = 0;
            for (Map<String, String> q : store.kept("examQuestion")) {
                topics += nz(e.get("LibId")).equals(q.get("LibId")) ? 1 : 0;
            }
            int taken = 0;
            int mine = 0;
            for (Map<String, String> r : store.kept("examResult")) {
                taken += nz(e.get("SchId")).equals(r.get("SchId")) ? 1 : 0;
                mine += nz(e.get("SchId")).equals(r.get("SchId")) && user != null && store.account(r.get("Account")) == user ? 1 : 0;
            }
            list.add(Json.obj("COURSE_ID", nz(e.get("CourseId")), "COURSE_NAME", e.get("Name"), "LEVEL_EMP", nz(e.get("Level")),
                    "COURSE_TYPE", nz(e.get("Type")), "EXAM_END_DATE", nz(e.get("End")), "ONLINE_TEST_TIMES", String.valueOf(mine),
                    "END_EUM_EMP", String.valueOf(taken), "PIC_URL", store.link(e.get("Pic")),
                    "PASS_SCORE", paper == null ? "" : nz(paper.get("PassScore")), "STATUS_FLAG", "",
                    "SCHEDULE_ID", nz(e.get("SchId")), "TOPIC_NUM", String.valueOf(topics), "TEST_COMMENT", "",
                    "LIB_ID", nz(e.get("LibId"))));
        }
        return AtyAToFCalls.wrap("GetExamTestOnlineInfoResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无考试" : "", "ExamSourceInfo", list));
    }

    /**
     * UrlConfig.courseQrCodeUrl (Imei, UserId, SchId): the code of the user's sign-in at an
     * enrolled lesson not on leave (SchId and user) under "GetMyCourseQRCodeResult"; the app shows
     * it as a QR code of "iportal:" + the code.
     */
    static Object signCode(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        String schId = UrlPaths.value(req, "SchId", 2);
        boolean due = has(store, "myCourse", user, schId) && !onLeave(store, user, schId);
        return AtyAToFCalls.wrap("GetMyCourseQRCodeResult", Json.obj("IsOK", due ? "1" : "0",
                "Msg", due ? schId + "-" + user : "您未报名该课程", "NextAction", ""));
    }

    /**
     * UrlConfig.signQrcodeUrl (Params = the scanned code, Imei, SysUserID = the manager, COURSE_ID),
     * through CustomServiceMineCalls: a learner's code of this lesson signs the learner in (a kept "microAttend": UserId, SchId,
     * Date, Flag 1, Course, DayTime, SignIn), a later scan signs the learner out (that record's
     * SignOut), under "GeSignQRCodeResult".
     */
    static Object scanSign(Request req, Store store) {
        String code = UrlPaths.value(req, "Params", 0);
        String schId = UrlPaths.value(req, "COURSE_ID", 3);
        int dash = code.lastIndexOf('-');
        String user = dash < 0 ? "" : code.substring(dash + 1);
        Map<String, String> c = lesson(store, schId);
        if (c == null || !code.substring(0, Math.max(dash, 0)).equals(schId)) {
            return AtyAToFCalls.wrap("GeSignQRCodeResult", Json.obj("IsOK", "0", "Msg", "非本课程的签到码"));
        }
        if (!has(store, "myCourse", user, schId) || onLeave(store, user, schId)) {
            return AtyAToFCalls.wrap("GeSignQRCodeResult", Json.obj("IsOK", "0", "Msg", "该学员未报名本课程"));
        }
        String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
        synchronized (store) {
            for (Map<String, String> a : store.kept("microAttend")) {
                if (user.equals(a.get("UserId")) && schId.equals(a.get("SchId"))) {
                    // the day's record, kept at the sign-in, takes the sign-out
                    a.put("SignOut", now);
                    return AtyAToFCalls.wrap("GeSignQRCodeResult", Json.obj("IsOK", "1", "Msg", "签退成功"));
                }
            }
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("UserId", user);
            rec.put("SchId", schId);
            rec.put("Date", new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
            rec.put("Flag", "1");
            rec.put("Course", c.get("Name"));
            rec.put("DayTime", nz(c.get("Time")));
            rec.put("SignIn", now);
            rec.put("SignOut", "");
            store.keep("microAttend", rec);
        }
        return AtyAToFCalls.wrap("GeSignQRCodeResult", Json.obj("IsOK", "1", "Msg", "签到成功"));
    }

    // ---- NDA and ARPA signing -------------------------------------------------------------

    /**
     * UrlConfig.validateUrl (NDA) and signUrlFormat (ARPA) (Imei, UserId, PwdStr, IdNo, Uid, ...):
     * the user's password and ID card number checked, the agreement's page (the kept "signPage" of
     * that Kind: Url, to which the app adds the user's number and name) under "CheckNDASignResult".
     */
    static Object checkSigner(Request req, Store store, String kind) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        String url = "";
        for (Map<String, String> p : store.kept("signPage")) {
            url = kind.equals(p.get("Kind")) ? store.link(p.get("Url")) : url;
        }
        if (a == null || !a.password.equals(UrlPaths.value(req, "PwdStr", 2))
                || !UrlPaths.value(req, "IdNo", 3).equalsIgnoreCase(nz(a.idCard))) {
            return AtyAToFCalls.wrap("CheckNDASignResult", Json.obj("IsOK", "0", "Msg", "密码或身份证号码错误", "NextAction", ""));
        }
        return AtyAToFCalls.wrap("CheckNDASignResult", Json.obj("IsOK", url.isEmpty() ? "0" : "1",
                "Msg", url.isEmpty() ? "暂无需签署的协议" : url, "NextAction", ""));
    }

    /**
     * Func Safty-NDAGetCompanyName (the caller's uid, "u" of the app's envelope): the company a manufacturer's signer works for (the
     * kept "signerCompany": UserId, Company) and the signer's name, as NDAMenufacturerResult.
     */
    static Object signerCompany(Request req, Store store) {
        Map<String, Object> envelope = Json.parseObject(req.bodyText());
        Store.Account a = envelope == null ? null : store.account(ParamCodec.decodeOrSame(String.valueOf(envelope.get("u"))));
        String company = "";
        for (Map<String, String> c : store.kept("signerCompany")) {
            company = a != null && a.userNo.equals(c.get("UserId")) ? c.get("Company") : company;
        }
        return Json.obj("IsOK", a == null || company.isEmpty() ? "0" : "1", "Msg", "", "ServerIP", "", "DialogType", "",
                "UserName", a == null ? "" : nz(a.name), "CompanyName", company);
    }

    /**
     * UrlConfig.ndaInfoUrl and signOptionsUrl (Imei, the kind): the kept "signOption" of that Kind
     * (Group control or project, Id, Name) under "GetControlAndProjectResult"
     * (ResultParser.parseControlAndProject; IsSelectAll N: no project chosen beforehand).
     */
    static Object signOptions(Store store, String kind) {
        List<Object> controls = new ArrayList<>();
        List<Object> projects = new ArrayList<>();
        for (Map<String, String> o : store.kept("signOption")) {
            if (kind.equals(o.get("Kind")) && "control".equals(o.get("Group"))) {
                controls.add(Json.obj("ControlID", o.get("Id"), "ControlName", o.get("Name")));
            } else if (kind.equals(o.get("Kind"))) {
                projects.add(Json.obj("ProjectID", o.get("Id"), "ProjectName", o.get("Name")));
            }
        }
        return AtyAToFCalls.wrap("GetControlAndProjectResult", Json.obj("IsOK", "1", "Msg", "", "IsSelectAll", "N",
                "ControlList", controls, "ProjectList", projects));
    }

    /**
     * UrlConfig.ndaSaveUrl and saveSignUrl (Imei, UserId, IdCard, UserName, the control, the
     * projects "Id,Id,", ...): keeps the user's signature ("signed": Kind, UserId, IdCard, Name,
     * Control, Projects) under "SaveNDASignResult".
     */
    static Object sign(Request req, Store store, String kind, String control, String projects) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        if (a == null) {
            return AtyAToFCalls.wrap("SaveNDASignResult", Json.obj("IsOK", "0", "Msg", "用户不存在", "NextAction", ""));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Kind", kind);
        rec.put("UserId", a.userNo);
        rec.put("IdCard", UrlPaths.value(req, "IdCard", 2));
        rec.put("Name", UrlPaths.value(req, "UserName", 3));
        rec.put("Control", UrlPaths.value(req, control, 4));
        rec.put("Projects", UrlPaths.value(req, projects, 5));
        store.keep("signed", rec);
        return AtyAToFCalls.wrap("SaveNDASignResult", Json.obj("IsOK", "1", "Msg", "签署成功", "NextAction", ""));
    }
}
