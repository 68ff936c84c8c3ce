package portalstub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the screens aty.AtyS... to AtyZ.... What they read comes
 * from records kept in the store:
 * <ul>
 * <li>"selfInsurance": UserNo, Id, Month (yyyyMM), Process, Date, Type, Lines ("name=value;..."),
 * Reminder - a self-insurance claim (AtySelfInsuranceExpense, AtySelfInsuranceExpenseDetail);
 * "insurancePolicy": Title, Pic, Link - a claim policy (AtySelfInsuranceExpensePolicy);</li>
 * <li>"seniority": UserNo, Total, Outer, Infox (years), DescTitle, DescUrl - the employee's
 * seniority (AtySeniorityQuery);</li>
 * <li>"activity": Id, Title, Start, Place, Looks, Pic, HostUnit, Contacts - an activity open for
 * enrolment (AtyShowActivity); "activityItem": ActivityId, Id, Name - what one may enrol for in it
 * (AtyWantEnrollActivity). Kept here: "activityEnroll" (UserNo, ActivityId, ItemId, Tel, EnrollTime
 * yyyy/MM/dd HH:mm) - the enrolments sent, which AtyMToRCalls lists as the user's records
 * (AtyRecordsList);</li>
 * <li>"tdkActivity": Id, Name, ImgBg, ImgButton, ImgButton1, Banner01, Banner02 - the scoring
 * activity of the teams' reports (AtyTDKSystem, the newest counting); "tdkTeam": AppId, Id, Name,
 * Declaration - a team whose report is scored; "tdkNorm": AppId, Id, Title, Score (the most points),
 * Reporters ("line|line") - a scoring item. Kept here: "tdkScore" (EmpNo, AppId, TeamId, ScoreStr
 * "itemId,points;...") - the scores a user gave a team (AtyTDKSystemScore);</li>
 * <li>"voteTeam": Id, Name, Slogan, Pic - a team one may vote for (AtyTDKSystemVote). Kept here:
 * "vote" (UserNo, TeamId) - the votes given;</li>
 * <li>"dailyNews": Id, Title, Category, Source, Date, Url, Images (addresses, comma-separated) - a
 * story of the daily headlines (AtyTodayTops), newest kept first; a story opened is kept as
 * "newsRead" by AtyMToRCalls (UrlConfig.jd);</li>
 * <li>"empInfo": UserNo and any fields of the HR record as the app reads them (EmpName, DeptName,
 * HeadShip, MobileTEL, OfficeTEL, ...) - the employee's personal data (AtyUserInfo), later records
 * overriding earlier ones; the contact details a user saves (AtyUserInfoModify) are kept as such a
 * record. Kept here: "empInfoCode" (UserNo, SmsId, Code, Phone) - the code sent to a new mobile
 * number, the text message the user would read. "empGroupItem": UserNo, Title, Key, Value - a line
 * of the grouped personal data (AtyUserInfoDynamic), in the order kept;</li>
 * <li>the leave application (AtyVacateType, AtyVacateSubmit, AtyVacateTrack) reads the notice kept
 * as "leaveKnow" (AtyMToRCalls), the leave types kept as "leaveType" (PersonnelCalls) and the day's
 * shift kept as "pzShift" (EmpNo, WorkDate yyyy/MM/dd, HwtCode, HwtDetail, Start, End HH:mm;
 * PersonnelFormSignCalls). Kept here: "leaveForm"
 * (UserNo, FormCode, BigType, SmlType, StartDate, StartTime, EndDate, EndTime, Hours, Proxy,
 * ProxyNo, Reason, SubmitTime, Status 签核中/已撤销, CancelReason, CancelTime) - the leave forms sent
 * and withdrawn;</li>
 * <li>"violateRule": Text - a paragraph of the discipline rules' page (AtyViolateRecord). Kept here:
 * "violateRead" (UserNo, Time yyyy/MM/dd HH:mm, Way 1 password / 2 face) - the user confirmed
 * reading them, the first one counting;</li>
 * <li>"webPage": Menu (yfs: AtyYfs's page; workHours: AtyTodayWorkinghours's page; shop:
 * AtyOnlineShopping's, through AtyMToRCalls), Url - the
 * address of the page a screen asks the server for, the latest one counting;</li>
 * <li>the quiz types (AtyTest) are those of the quizzes kept as "happyTest" (TypeId, TypeName;
 * AtyGToLCalls). Kept here: "testFeedback" (EmpNo, FunctionName, QuestionDesc, QuestionType,
 * ImgUrl, OsType, AppVersion, ModelNo) - a tester's report of a defect (AtyTestFeedback), and
 * "testShot" (UserNo, Name, Jpeg) - the screenshot sent with it;</li>
 * <li>"jobPlan": UserNo, RankId, Committee, Remark - the employee's post and its training plan
 * (AtyWorkPlan); "jobRank": Id, Name - a post; "jobLevel": RankId, Id, Name, Color - a level of a
 * post, in order; "jobCourse": LevelId, ClassType (MAS management / SPK technical), Name, Date,
 * Resource, Teacher, Hours, Intro - a course of a level's plan; "jobStudy": UserNo, Course (its
 * Name), Score - a course the employee has finished (AtyWorkPlan, FrgWorkPlanDetail,
 * AtyWorkPlanDetail);</li>
 * <li>"tempCard": IdCard, Status (1 being checked, 3 refused, 6 issued), Msg, Tip (why refused),
 * Site, UserName, EmpNo, Photo, OutTime (Y/N) - a temporary badge applied for with that ID card
 * (AtyTempBrandEntry, AtyTempBrandResult), the latest counting; the applications sent
 * (AtyTempBrandPerfect) are kept as such with Status 1, Phone and Pics;</li>
 * <li>"weatherCity": Id, EnglishName, ChineseName, Hot (Y for the hot list), Aqi, Pm25, Qlty,
 * AirTxt, DrsgBrf, DrsgTxt, UvBrf, CwBrf - a city and its air and life advice (AtyWeather,
 * AtyWeatherChooseCity); "weatherDay": City (EnglishName), Date (yyyy-MM-dd), Txt, Min, Max, Hum,
 * WindDir, WindSc - a day of its forecast, today first; "weatherHour": City, Time (yyyy-MM-dd
 * HH:mm), Tmp - an hour of today's. Kept here: "weatherSearch" (UserNo, CityId, EnglishName,
 * ChineseName, SearchKey) - a city the user chose from a search;</li>
 * <li>"todayTask": UserNo, SysID, TaskNo, Subject, WorkType (its first two digits the group),
 * Status (as the app's statusCode: E, F, G finished), Start, End (yyyy-MM-dd), EstimateHours, Desc
 * - a task of the employee's project work (AtyToDay, AtyToDayList); "todayStage": WorkType, Text,
 * Value - a stage one logs hours for (AtyToDayEveryDay). Kept here: "todayWorkLog" (UserNo, TaskNo,
 * Stage, Date yyyy-MM-dd, Hours, Content) - the hours logged; "todayTaskDone" (SysID, Comment,
 * UserNo, Date) - a task ended (AtyToDayOver), which then shows finished; "todayAttend": UserNo,
 * Date (yyyy/MM/dd), Hours - the hours the employee attended that day (AtyToDayQuery);</li>
 * <li>"message": UserNo, MsgId, BigType, Color (#RRGGBB, its type's), Title, Content, Date
 * (yyyy-MM-dd HH:mm), Read (Y/N), EventType and EventArgs (what opening it does, optional) - a
 * message pushed to the user (AtySearchMessagesByType), newest kept last. Kept here:
 * "messageRead" (UserNo, MsgId) - the messages the user has seen;</li>
 * <li>kept here: "setPassword" (UserNo, Default) - a password set at the first login
 * (AtySetPassword), which becomes the account's password; "logout" (UserNo) - a logout
 * (AtySetting); "accountDelete" (UserNo) - an account the user closed (AtySetting), which no
 * longer logs in.</li>
 * </ul>
 */
final class AtySToZCalls {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AtySToZCalls() {
    }

    static void register(Routes r) {
        r.func("SelfInsurance-GetPaymentMain", AtySToZCalls::insuranceMonth);
        r.func("SelfInsurance-GetPaymentDetail", AtySToZCalls::insuranceDetail);
        r.func("SelfInsurance-GetPolicyList", AtySToZCalls::insurancePolicies);
        r.path("seniorityQueryUrl", AtySToZCalls::seniority);
        r.path("activityListUrl", AtySToZCalls::activities);
        r.path("wantEnrollItemsUrl", AtySToZCalls::activityItems);
        r.path("insertActivityEnrollUrl", AtySToZCalls::enrollActivity);
        r.path("activityDetailUrl", AtySToZCalls::activityPage);
        r.func("TDK2-GetTdkActivityInfo", AtySToZCalls::tdkActivity);
        r.func("TDK2-GetTdkTeamInfo", AtySToZCalls::tdkTeams);
        r.func("TDK2-GetTdkSorceDetail", AtySToZCalls::tdkNorms);
        r.func("TDK2-SubmitScore", AtySToZCalls::tdkSubmit);
        r.path("scoreHomeUrl", AtySToZCalls::tdkScoreHome);
        r.path("voteListUrl", AtySToZCalls::voteTeams);
        r.path("submitVoteUrl", AtySToZCalls::vote);
        r.path("api/daily_news/list", AtySToZCalls::dailyNews);
        r.path("userInfoUrl", AtySToZCalls::userInfo);
        r.path("userBaseInfoFormat", AtySToZCalls::empInfo);
        r.path("saveUserInfoFormat", AtySToZCalls::saveEmpInfo);
        r.path("saveUserInfoWithCodeFormat", AtySToZCalls::saveEmpInfoWithCode);
        r.path("empBaseDataUrl", AtySToZCalls::empGroups);
        r.path("checkLeaveUrl", AtySToZCalls::checkLeave);
        // sysDaysOffUrl's start day: AtyMODaysOff's p2, or AtyVacateSubmit's p4 (its p2 and p3 are its types)
        r.path("sysDaysOffUrl", (q, s) -> leaveShift(q, s, q.decoded("SysUserID"),
                q.decoded("p2").matches("\\d{4}[/-]\\d{1,2}[/-]\\d{1,2}") ? q.decoded("p2") : q.decoded("p4")));
        r.path("applyDaysOffUrl", AtySToZCalls::leaveHours);
        r.path("submitLeaveUrl", AtySToZCalls::submitLeave);
        r.path("leaveTrackingUrl", AtySToZCalls::leaveTracking);
        r.path("leaveCancelUrl", AtySToZCalls::cancelLeave);
        r.path("violateRecordPageUrl", AtySToZCalls::violateRules);
        r.path("violateReadTimeUrl", AtySToZCalls::violateReadTime);
        r.path("signRewardUrl", AtySToZCalls::violateSign);
        r.path("iportal_menu_imgweb_url", AtySToZCalls::yfsPage);
        r.path("workingHoursUrl", AtySToZCalls::workHoursPage);
        r.func("AppHappytime-GetTypeList", AtySToZCalls::quizTypes);
        r.func("Frame-InsFeedBackDetail", AtySToZCalls::testFeedback);
        r.func("Vote-UploadImgs", AtySToZCalls::testScreenshot);
        r.path("msgReadUrl", AtySToZCalls::messageRead);
        r.func("Account-Delete", AtySToZCalls::deleteAccount);
        r.path("suspendDataUrl", AtySToZCalls::floatingMenu);
        r.path("workPlanUrlFormat", AtySToZCalls::workPlan);
        r.path("workPlanDetailUrl", AtySToZCalls::workPlanLevel);
        r.func("Job-getRingColor", AtySToZCalls::workPlanColors);
        r.func("Job-getPostRank", AtySToZCalls::postRanks);
        r.func("Job-getPostLevel", AtySToZCalls::postLevels);
        r.func("Job-getJobPlanLevelAll", AtySToZCalls::levelCourses);
        r.path("tempBrandUrl", AtySToZCalls::tempCard);
        r.path("urlTempCardSubmit", AtySToZCalls::submitTempCard);
        r.func("Weather-GetCityWeatherInfo", AtySToZCalls::cityWeather);
        r.func("Weather-GetHotCityList", AtySToZCalls::hotCities);
        r.func("Weather-SearchCityList", AtySToZCalls::searchCities);
        r.func("Weather-SaveSearchCityHistory", AtySToZCalls::saveCitySearch);
        r.path("toDayServiceUrl", AtySToZCalls::toDayService);
        r.path("todayEveryDayUrl", AtySToZCalls::todayStages);
        r.path("monthCalendarUrl", AtySToZCalls::todayMonth);
        r.path("todayDetailUrl", AtySToZCalls::todayDay);
        r.func("Message-SearchMessageInfo", AtySToZCalls::searchMessages);
        r.func("Message-SetPushFlagBatch", AtySToZCalls::messagesRead);
        r.path("setPasswordUrl", AtySToZCalls::setPassword);
        r.path("loginOutUrl", AtySToZCalls::logout);
    }

    // ---- self insurance (AtySelfInsuranceExpense, ...Detail, ...Policy) ---------------------

    /** SelfInsurance-GetPaymentMain (EmpNo, ApplyDate yyyyMM): the month's claims of the employee. */
    static Object insuranceMonth(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "selfInsurance", "UserNo", a.userNo)) {
            if (req.decoded("ApplyDate").equals(c.get("Month"))) {
                rows.add(Json.obj("Id", c.get("Id"), "AccountProcess", c.get("Process"),
                        "ApplyDate", c.get("Date"), "AccountType", c.get("Type")));
            }
        }
        return StartCalls.ok("EmpNo", a.userNo, "EmpName", StartCalls.nz(a.name), "List", rows);
    }

    /** SelfInsurance-GetPaymentDetail (EmpNo, Id): the lines of one claim and its reminder. */
    static Object insuranceDetail(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "selfInsurance", "Id", req.decoded("Id"))) {
            if (a != null && a.userNo.equals(c.get("UserNo"))) {
                List<Object> lines = new ArrayList<>();
                for (String line : StartCalls.nz(c.get("Lines")).split(";")) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        lines.add(Json.obj("Id", line.substring(0, eq), "Name", line.substring(eq + 1)));
                    }
                }
                return StartCalls.ok("Reminder", StartCalls.nz(c.get("Reminder")), "List", lines);
            }
        }
        return StartCalls.error("查无此报销记录");
    }

    /** SelfInsurance-GetPolicyList: the claim policies. */
    static Object insurancePolicies(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        int id = 0;
        for (Map<String, String> p : store.kept("insurancePolicy")) {
            rows.add(Json.obj("Id", String.valueOf(++id), "Policy", p.get("Title"),
                    "TipPicUrl", store.link(p.get("Pic")), "ContentUrl", "", "LinkTo", store.link(p.get("Link"))));
        }
        return StartCalls.ok("List", rows);
    }

    // ---- seniority (AtySeniorityQuery) ------------------------------------------------------

    /** ApiEndpoints.seniorityQueryUrl (user id, Imei): the years under "GetWorkYearsInfoResult". */
    static Object seniority(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "Id", 0));
        Map<String, String> s = null;
        if (a != null) {
            for (Map<String, String> m : AtyGToLCalls.keptWhere(store, "seniority", "UserNo", a.userNo)) {
                s = m;
            }
        }
        if (s == null) {
            return AtyAToFCalls.wrap("GetWorkYearsInfoResult", Json.obj("IsOK", "0", "Msg", "暂无年资信息",
                    "CUM_YEARS", "", "OUTER_YEARS", "", "INFOX_YEARS", "", "DescTitle", "", "DescURL", ""));
        }
        return AtyAToFCalls.wrap("GetWorkYearsInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "CUM_YEARS", s.get("Total"), "OUTER_YEARS", s.get("Outer"), "INFOX_YEARS", s.get("Infox"),
                "DescTitle", StartCalls.nz(s.get("DescTitle")), "DescURL", store.link(s.get("DescUrl"))));
    }

    // ---- activities (AtyShowActivity, AtyWantEnrollActivity) --------------------------------

    /** ApiEndpoints.activityListUrl (user id, Imei): the activities under "GetActivityEnrollMainResult". */
    static Object activities(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : store.kept("activity")) {
            rows.add(Json.obj("ID", m.get("Id"), "TITLE", m.get("Title"), "START_TIME", m.get("Start"),
                    "PLACE", m.get("Place"), "LOOK_TIMES", StartCalls.nz(m.get("Looks")),
                    "ACTIVITY_PIC", store.link(m.get("Pic"))));
        }
        return AtyAToFCalls.wrap("GetActivityEnrollMainResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "目前暂无活动报名" : "", "ActivityList", rows));
    }

    /** ApiEndpoints.activityDetailUrl + the activity's Id: the activity's page (its title, start and place). */
    static Object activityPage(Request req, Store store) {
        for (Map<String, String> a : AtyGToLCalls.keptWhere(store, "activity", "Id", req.param("Id"))) {
            return Reply.html(StartCalls.escape(a.get("Title")), "<p>时间：" + StartCalls.escape(StartCalls.nz(a.get("Start")))
                    + "</p><p>地点：" + StartCalls.escape(StartCalls.nz(a.get("Place"))) + "</p>");
        }
        return Reply.notFound("activityDetailUrl");
    }

    /** ApiEndpoints.wantEnrollItemsUrl (user id, activity id, Imei): its items under "GetActivityItemResult". */
    static Object activityItems(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : AtyGToLCalls.keptWhere(store, "activityItem", "ActivityId", UrlPaths.value(req, "Recieve_title_id", 1))) {
            rows.add(Json.obj("ID", m.get("Id"), "ITEM_NAME", m.get("Name")));
        }
        return AtyAToFCalls.wrap("GetActivityItemResult", Json.obj("IsOK", rows.isEmpty() ? "0" : "1",
                "Msg", rows.isEmpty() ? "该活动暂无报名项目" : "", "ItemList", rows));
    }

    /**
     * ApiEndpoints.insertActivityEnrollUrl (user id, activity id, item id, phone, Imei): keeps the
     * enrolment under "activityEnroll".
     */
    static Object enrollActivity(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("InsertActivityEnrollResult", StartCalls.error("账号不存在"));
        }
        String activity = UrlPaths.value(req, "Recieve_title_id", 1);
        String item = UrlPaths.value(req, "Activity_item_id", 2);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("ActivityId", activity);
        rec.put("ItemId", item);
        rec.put("Tel", UrlPaths.value(req, "Et_want_entry_cellphone_srt", 3));
        rec.put("EnrollTime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
        store.keep("activityEnroll", rec);
        return AtyAToFCalls.wrap("InsertActivityEnrollResult", StartCalls.ok());
    }

    // ---- report scoring (AtyTDKSystem, AtyTDKSystemScoreListNew, AtyTDKSystemScore) ---------

    /** TDK2-GetTdkActivityInfo (EmpNo): the scoring activity, the newest one kept. */
    static Object tdkActivity(Request req, Store store) {
        List<Map<String, String>> all = store.kept("tdkActivity");
        if (all.isEmpty()) {
            return StartCalls.ok("Msg", "目前没有评分活动", "List", new ArrayList<>());
        }
        Map<String, String> a = all.get(all.size() - 1);
        return StartCalls.ok("List", Json.list(Json.obj("Id", a.get("Id"), "ActivityName", a.get("Name"),
                "ImgBg", store.link(a.get("ImgBg")), "ImgButton", store.link(a.get("ImgButton")),
                "ImgButton1", store.link(a.get("ImgButton1")), "ImgBanner01", store.link(a.get("Banner01")),
                "ImgBanner02", store.link(a.get("Banner02")))));
    }

    /** The scores the user gave a team, or null. */
    private static Map<String, String> tdkScoreOf(Store store, String empNo, String appId, String teamId) {
        Map<String, String> found = null;
        for (Map<String, String> s : AtyGToLCalls.keptWhere(store, "tdkScore", "EmpNo", empNo)) {
            if (appId.equals(s.get("AppId")) && teamId.equals(s.get("TeamId"))) {
                found = s;
            }
        }
        return found;
    }

    /**
     * TDK2-GetTdkTeamInfo (EmpNo, AppId): the activity's teams; ScoreStatus "1" and the points
     * given for a team the user scored.
     */
    static Object tdkTeams(Request req, Store store) {
        return StartCalls.ok("list", tdkTeamRows(store, req.decoded("EmpNo"), req.decoded("AppId")));
    }

    /** The activity's teams, each with the points the user gave it (ScoreStatus "1") or none. */
    private static List<Object> tdkTeamRows(Store store, String empNo, String appId) {
        List<Object> rows = new ArrayList<>();
        int order = 0;
        for (Map<String, String> t : AtyGToLCalls.keptWhere(store, "tdkTeam", "AppId", appId)) {
            Map<String, String> scored = tdkScoreOf(store, empNo, appId, t.get("Id"));
            int points = 0;
            if (scored != null) {
                for (String item : scored.get("ScoreStr").split(";")) {
                    if (item.contains(",")) {
                        points += Integer.parseInt(item.substring(item.indexOf(',') + 1).trim());
                    }
                }
            }
            rows.add(Json.obj("Id", t.get("Id"), "ReportName", t.get("Name"),
                    "Declareation", StartCalls.nz(t.get("Declaration")), "ScoreStatus", scored == null ? "0" : "1",
                    "CurrentScores", scored == null ? "未评分" : points + "分", "ReportOrder", String.valueOf(++order)));
        }
        return rows;
    }

    /**
     * ApiEndpoints.scoreHomeUrl (user, client info): the teams of the newest activity as the older
     * score list (AtyTDKSystemScoreList) reads them, under "GetScoreListResult"; IsOK "2" without.
     */
    static Object tdkScoreHome(Request req, Store store) {
        List<Map<String, String>> all = store.kept("tdkActivity");
        String appId = all.isEmpty() ? "" : all.get(all.size() - 1).get("Id");
        Store.Account a = store.account(UrlPaths.value(req, "User_id", 0));
        List<Object> rows = new ArrayList<>();
        for (Object o : tdkTeamRows(store, a == null ? "" : a.userNo, appId)) {
            Map<?, ?> t = (Map<?, ?>) o;
            rows.add(Json.obj("Team_ID", t.get("Id"), "Pic_URL", "", "Report_Title", t.get("ReportName"),
                    "Declare", t.get("Declareation"), "Score_Status", t.get("ScoreStatus"),
                    "Current_Scores", t.get("CurrentScores")));
        }
        return AtyAToFCalls.wrap("GetScoreListResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无评分活动" : "", "TitlePicURL", "", "ScoreItem", rows));
    }

    /** TDK2-GetTdkSorceDetail (EmpNo, TeamId, AppId): the activity's scoring items. */
    static Object tdkNorms(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        int ord = 0;
        for (Map<String, String> n : AtyGToLCalls.keptWhere(store, "tdkNorm", "AppId", req.decoded("AppId"))) {
            List<Object> reporters = new ArrayList<>();
            for (String line : StartCalls.nz(n.get("Reporters")).split("\\|")) {
                if (!line.isEmpty()) {
                    reporters.add(Json.obj("Reporter", line));
                }
            }
            rows.add(Json.obj("Id", n.get("Id"), "NormTitle", n.get("Title"), "Score", n.get("Score"),
                    "Ord", String.valueOf(++ord), "List", reporters));
        }
        return StartCalls.ok("List", rows);
    }

    /** TDK2-SubmitScore (EmpNo, AppId, TeamId, ScoreStr): keeps the scores under "tdkScore". */
    static Object tdkSubmit(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", a.userNo);
        rec.put("AppId", req.decoded("AppId"));
        rec.put("TeamId", req.decoded("TeamId"));
        rec.put("ScoreStr", req.decoded("ScoreStr"));
        store.keep("tdkScore", rec);
        return StartCalls.ok();
    }

    // ---- the teams' vote (AtyTDKSystemVote) -------------------------------------------------

    /**
     * UrlConfig.voteListUrl (user id, Imei): the teams under "GetVoteListResult", each with its
     * votes ("N票"), its share of all votes in percent and whether the user voted for it.
     */
    static Object voteTeams(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        List<Map<String, String>> votes = store.kept("vote");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> t : store.kept("voteTeam")) {
            List<Map<String, String>> mine = AtyGToLCalls.keptWhere(store, "vote", "TeamId", t.get("Id"));
            boolean voted = false;
            for (Map<String, String> v : mine) {
                voted |= a != null && a.userNo.equals(v.get("UserNo"));
            }
            rows.add(Json.obj("Team_ID", t.get("Id"), "Pic_URL", store.link(t.get("Pic")), "Team_Name", t.get("Name"),
                    "Declare", StartCalls.nz(t.get("Slogan")), "Vote_Num", mine.size() + "票",
                    "Vote_Rate", String.valueOf(votes.isEmpty() ? 0 : mine.size() * 100 / votes.size()),
                    "Is_Vote", voted ? "1" : "0"));
        }
        return AtyAToFCalls.wrap("GetVoteListResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "暂无投票活动" : "", "TitlePic", "", "VoteItem", rows));
    }

    /** UrlConfig.submitVoteUrl (user id, team id, Imei): keeps the vote, under "SubmitVoteResult". */
    static Object vote(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("SubmitVoteResult", StartCalls.error("账号不存在"));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("TeamId", UrlPaths.value(req, "VoteTeamId", 1));
        store.keep("vote", rec);
        return AtyAToFCalls.wrap("SubmitVoteResult", StartCalls.ok());
    }

    // ---- daily headlines (AtyTodayTops) -----------------------------------------------------

    /** Stories on a page of the daily headlines. */
    static final int NEWS_PAGE = 10;

    /** api/daily_news/list?pn=N: page N (from 0) of the stories, newest first, under "GetNewsListResult". */
    static Object dailyNews(Request req, Store store) {
        List<Map<String, String>> all = new ArrayList<>(store.kept("dailyNews"));
        Collections.reverse(all);
        int page = req.param("pn").isEmpty() ? 0 : Integer.parseInt(req.param("pn"));
        List<Object> rows = new ArrayList<>();
        for (int i = page * NEWS_PAGE; i < Math.min(all.size(), (page + 1) * NEWS_PAGE); i++) {
            Map<String, String> n = all.get(i);
            List<Object> images = new ArrayList<>();
            for (String img : StartCalls.nz(n.get("Images")).split(",")) {
                if (!img.isEmpty()) {
                    images.add(store.link(img));
                }
            }
            rows.add(Json.obj("news_id", n.get("Id"), "url", store.link(n.get("Url")), "title", n.get("Title"),
                    "source", StartCalls.nz(n.get("Source")), "image_num", String.valueOf(images.size()),
                    "pub_date", StartCalls.nz(n.get("Date")), "news_category", StartCalls.nz(n.get("Category")),
                    "image_url", images));
        }
        return Reply.rawJson(Json.obj("GetNewsListResult", Json.obj("IsOK", "1", "Msg", "", "news_list", rows)));
    }

    // ---- personal data (AtyUserInfo, AtyUserInfoModify, AtyUserInfoDynamic) -----------------

    /** The fields of ResultParser.parseUserBaseInfo2, all of which it reads. */
    private static final String[] EMP_FIELDS = {"Committee", "DeptName", "EmpNO", "EmpName", "EmployeeType",
            "GroupEmail", "HeadShip", "InZentariaDate", "InGroupDate", "InYears", "IsKey", "Line", "MobileTEL",
            "OfficeTEL", "OvertimeMode", "PostLevel", "PostRank", "QQ", "ShortTEL", "SuiXian", "UrgentMan",
            "UrgentTel", "RPRTypeID", "FactoryID", "PersonID", "WeiBO", "WeiXin", "WorkFactory", "Corporation",
            "PostAbility", "ControlSystem", "DLIDL", "CardEndDate", "Education", "PoliticalAspect",
            "RecruitmentAddress", "RprType", "RprAddress", "MarryState", "LiveStatus", "LiveAddress",
            "InsuranceNO", "ComputerNO", "InsuranceArea"};

    /** The contact fields AtyUserInfoModify saves, in the order of its URL's values. */
    private static final String[] CONTACT_FIELDS = {"OfficeTEL", "MobileTEL", "ShortTEL", "GroupEmail", "QQ",
            "WeiXin", "UrgentMan", "UrgentTel"};

    /** The employee's data: the "empInfo" records kept for them, later ones overriding earlier ones. */
    private static Map<String, String> empData(Store store, Store.Account a) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("EmpNO", a.userNo);
        data.put("EmpName", StartCalls.nz(a.name));
        data.put("MobileTEL", StartCalls.nz(a.telephone));
        for (Map<String, String> r : AtyGToLCalls.keptWhere(store, "empInfo", "UserNo", a.userNo)) {
            data.putAll(r);
        }
        data.remove("UserNo");
        return data;
    }

    /** UrlConfig.userInfoUrl / userBaseInfoFormat (SysUserID, Imei): the data under "GetEmpBaseInfoResult". */
    static Object empInfo(Request req, Store store) {
        Store.Account a = store.account(req.decoded("SysUserID"));
        Map<String, Object> body = Json.obj("IsOK", a == null ? "0" : "1", "Msg", a == null ? "账号不存在" : "");
        Map<String, String> data = a == null ? new LinkedHashMap<>() : empData(store, a);
        for (String f : EMP_FIELDS) {
            body.put(f, StartCalls.nz(data.get(f)));
        }
        return AtyAToFCalls.wrap("GetEmpBaseInfoResult", body);
    }

    /**
     * UrlConfig.userInfoUrl (SysUserID, Imei): AtyUserInfo reads the employee's data under
     * "GetEmpBaseInfoResult", the wisdom stage (AtyHappyTimeWisdomStageHome, whose "1" lands in Imei
     * and whose device is dropped) the quiz standing under "GetUserInfoResult" (AtyGToLCalls.wisdomUser):
     * one answer holds both.
     */
    static Object userInfo(Request req, Store store) throws Exception {
        Map<String, Object> both = Reply.json(AtyGToLCalls.wisdomUser(store, req.decoded("SysUserID")));
        both.putAll(Reply.json(empInfo(req, store)));
        return Reply.rawJson(both);
    }

    /** The contact fields of a save request (the first eight values after EmpID). */
    private static Map<String, String> contacts(Request req, Store.Account a) {
        String[] names = {"Modfiy_extensionstr", "Modify_phonestr", "Modify_cornetstr", "Modify_notesstr",
                "Modify_qqstr", "Modify_weixinstr", "Modify_personstr", "Modify_person_phonestr"};
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        for (int i = 0; i < names.length; i++) {
            rec.put(CONTACT_FIELDS[i], UrlPaths.value(req, names[i], i + 1));
        }
        return rec;
    }

    private static Reply saveResult(String root, String isOk, String msg) {
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", isOk, "Msg", msg, "NextAction", ""));
    }

    /**
     * UrlConfig.saveUserInfoFormat (EmpID, the eight contact fields, key, "1", Imei), under
     * "CheckUpdateEmpInfoResult": with the mobile number unchanged the details are kept ("3");
     * a new mobile number first gets a code by text message: IsOK is then the message's id.
     */
    static Object saveEmpInfo(Request req, Store store) {
        String root = "CheckUpdateEmpInfoResult";
        Store.Account a = store.account(UrlPaths.value(req, "EmpID", 0));
        if (a == null) {
            return saveResult(root, "0", "账号不存在");
        }
        Map<String, String> rec = contacts(req, a);
        if (rec.get("MobileTEL").equals(empData(store, a).get("MobileTEL"))) {
            store.keep("empInfo", rec);
            return saveResult(root, "3", "");
        }
        String smsId = "S" + (store.kept("empInfoCode").size() + 1);
        Map<String, String> code = new LinkedHashMap<>();
        code.put("UserNo", a.userNo);
        code.put("SmsId", smsId);
        code.put("Code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.put("Phone", rec.get("MobileTEL"));
        store.keep("empInfoCode", code);
        return saveResult(root, smsId, "验证码已发送至" + rec.get("MobileTEL") + "，请输入验证码");
    }

    /**
     * UrlConfig.saveUserInfoWithCodeFormat (as saveUserInfoFormat, then the message's id and the
     * code), under "UpdateEmpInfoNewResult": the details are kept when the code is the one sent.
     */
    static Object saveEmpInfoWithCode(Request req, Store store) {
        String root = "UpdateEmpInfoNewResult";
        Store.Account a = store.account(UrlPaths.value(req, "EmpID", 0));
        if (a == null) {
            return saveResult(root, "0", "账号不存在");
        }
        Map<String, String> rec = contacts(req, a);
        String smsId = UrlPaths.value(req, "Modify_smsid", 10);
        String code = UrlPaths.value(req, "Modify_password", 11);
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "empInfoCode", "SmsId", smsId)) {
            if (a.userNo.equals(c.get("UserNo")) && code.equals(c.get("Code")) && rec.get("MobileTEL").equals(c.get("Phone"))) {
                store.keep("empInfo", rec);
                return saveResult(root, "1", "");
            }
        }
        return saveResult(root, "0", "验证码错误");
    }

    /** UrlConfig.empBaseDataUrl (SysUserID, Imei): the grouped data under "GetEmpBaseDataResult". */
    static Object empGroups(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "SysUserID", 0));
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> r : AtyGToLCalls.keptWhere(store, "empGroupItem", "UserNo", a == null ? "" : a.userNo)) {
            groups.computeIfAbsent(r.get("Title"), t -> new ArrayList<>())
                    .add(Json.obj("Key", r.get("Key"), "Value", StartCalls.nz(r.get("Value"))));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            list.add(Json.obj("Title", g.getKey(), "EmpInfoList", Json.write(g.getValue())));
        }
        return AtyAToFCalls.wrap("GetEmpBaseDataResult", Json.obj("IsOK", a == null ? "0" : "1",
                "Msg", a == null ? "账号不存在" : "", "EmpGroupList", Json.write(list)));
    }

    // ---- leave (AtyVacateType, AtyVacateSubmit, AtyVacateTrack) -----------------------------

    private static Reply common(String root, String isOk, String msg) {
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", isOk, "Msg", msg, "NextAction", ""));
    }

    /** The name of a kept leave type, or the code when none is kept. */
    private static String leaveTypeName(Store store, String code) {
        for (Map<String, String> t : store.kept("leaveType")) {
            if (code.equals(t.get("Code"))) {
                return t.get("Name");
            }
        }
        return code;
    }

    /**
     * UrlConfig.checkLeaveUrl (employee, main type, subtype, Imei): whether the employee may apply
     * for that type, under "CheckLeaveInfoResult": "1" when the main type is kept.
     */
    static Object checkLeave(Request req, Store store) {
        String root = "CheckLeaveInfoResult";
        if (store.account(UrlPaths.value(req, "EmployeeId", 0)) == null) {
            return common(root, "0", "账号不存在");
        }
        String big = UrlPaths.value(req, "Url1", 1);
        for (Map<String, String> t : store.kept("leaveType")) {
            if (big.equals(t.get("Code")) && StartCalls.nz(t.get("ParentCode")).isEmpty()) {
                return common(root, "1", "");
            }
        }
        return common(root, "0", "该假别不可申请");
    }

    /** Minutes from "HH:mm". */
    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static String hours(double h) {
        return h == Math.floor(h) ? String.valueOf((long) h) : String.valueOf(h);
    }

    /** The shift kept for the employee on that day (yyyy/MM/dd), or null. */
    private static Map<String, String> shiftOf(Store store, Store.Account a, String day) {
        Map<String, String> found = null;
        for (Map<String, String> s : AtyGToLCalls.keptWhere(store, "pzShift", "EmpNo", a.userNo)) {
            if (day.replace('-', '/').equals(s.get("WorkDate"))) {
                found = s;
            }
        }
        return found;
    }

    /**
     * UrlConfig.sysDaysOffUrl (SysUserID, p2, p3, p4: AtyMODaysOff's start day, end day and device,
     * AtyVacateSubmit's types and start day) and vacateDate (EmpNo, the types, GetText the start
     * day, ...): the employee's shift of the start day, its code, times and hours, under
     * "GetLeaveBaseInfoResult" (AtyVacateSubmit, the calendar's leave form); the answer also holds
     * AtyMODaysOff's "GetSysTiaoXiuHoursResult" (AtyMToRCalls.daysOffBalance).
     */
    static Object leaveShift(Request req, Store store, String user, String day) throws Exception {
        Store.Account a = store.account(user);
        Map<String, String> shift = a == null ? null : shiftOf(store, a, day);
        Map<String, Object> body = shift == null
                ? Json.obj("IsOK", "0", "Msg", "该日无班别", "HAEA_CODE", "", "HAEA_TIMES", "", "SysHours", "")
                : Json.obj("IsOK", "1", "Msg", "", "HAEA_CODE", shift.get("HwtCode"),
                        "HAEA_TIMES", shift.get("HwtDetail"),
                        "SysHours", hours((minutes(shift.get("End")) - minutes(shift.get("Start"))) / 60.0));
        Map<String, Object> both = Reply.json(AtyMToRCalls.daysOffBalance(req, store));
        both.put("GetLeaveBaseInfoResult", body);
        return Reply.rawJson(both);
    }

    /**
     * The hours from a start day (yyyy/MM/dd, or yyyy-MM-dd as the calendar's leave form sends it) and
     * time to an end day and time, or -1 when the end is not later.
     */
    private static double leaveSpan(String startDay, String startTime, String endDay, String endTime) throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm");
        long from = f.parse(startDay.replace('-', '/') + " " + startTime).getTime();
        long to = f.parse(endDay.replace('-', '/') + " " + endTime).getTime();
        return to > from ? (to - from) / 3600000.0 : -1;
    }

    /**
     * UrlConfig.applyDaysOffUrl (employee, main type, subtype, start day, start time, end day, end
     * time, Imei): the hours applied for, as Msg of "GetApplyLeaveHoursResult".
     */
    static Object leaveHours(Request req, Store store) throws Exception {
        String root = "GetApplyLeaveHoursResult";
        double h = leaveSpan(UrlPaths.value(req, "GetText", 3), UrlPaths.value(req, "GetText2", 4),
                UrlPaths.value(req, "GetText3", 5), UrlPaths.value(req, "GetText4", 6));
        return h < 0 ? common(root, "0", "结束时间须晚于开始时间") : common(root, "1", hours(h));
    }

    /**
     * UrlConfig.submitLeaveUrl (employee, main type, subtype, start day and time, end day and time,
     * Y/N, proxy, reason, proxy's work, ...): keeps the form under "leaveForm", under
     * "SubmitLeaveFormResult".
     */
    static Object submitLeave(Request req, Store store) throws Exception {
        String root = "SubmitLeaveFormResult";
        Store.Account a = store.account(UrlPaths.value(req, "USERID", 0));
        if (a == null) {
            return common(root, "0", "账号不存在");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("UserNo", a.userNo);
        f.put("FormCode", "QJ" + String.format("%04d", store.kept("leaveForm").size() + 1));
        String[][] fields = {{"BigType", "BigType"}, {"SmlType", "SmlType"}, {"StartDate", "GetText"},
                {"StartTime", "GetText2"}, {"EndDate", "GetText3"}, {"EndTime", "GetText4"}, {"Proxy", "N"},
                {"ProxyNo", "ProxyNo"}, {"Reason", "GetText5"}, {"ProxyContent", "ProxyContent"}};
        for (int i = 0; i < fields.length; i++) {
            f.put(fields[i][0], UrlPaths.value(req, fields[i][1], i + 1));
        }
        double h = leaveSpan(f.get("StartDate"), f.get("StartTime"), f.get("EndDate"), f.get("EndTime"));
        if (h < 0) {
            return common(root, "0", "结束时间须晚于开始时间");
        }
        f.put("Hours", hours(h));
        f.put("SubmitTime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
        f.put("Status", "签核中");
        store.keep("leaveForm", f);
        return common(root, "1", "");
    }

    /** The employee's leave forms as kept, a withdrawal replacing the form it withdrew. */
    private static List<Map<String, String>> leaveForms(Store store, String userNo) {
        Map<String, Map<String, String>> byCode = new LinkedHashMap<>();
        for (Map<String, String> f : AtyGToLCalls.keptWhere(store, "leaveForm", "UserNo", userNo)) {
            byCode.put(f.get("FormCode"), f);
        }
        return new ArrayList<>(byCode.values());
    }

    /**
     * ApiEndpoints.leaveTrackingUrl (employee, the start time shown, page, "", Imei): the
     * employee's latest leave form and its sign log, under "LeaveFormTrackingResult"; IsOK "2"
     * when there is none.
     */
    static Object leaveTracking(Request req, Store store) {
        String root = "LeaveFormTrackingResult";
        Store.Account a = store.account(UrlPaths.value(req, "StrUid", 0));
        List<Map<String, String>> forms = a == null ? new ArrayList<>() : leaveForms(store, a.userNo);
        if (forms.isEmpty()) {
            return AtyAToFCalls.wrap(root, Json.obj("IsOK", "2", "Msg", "您目前没有请假单"));
        }
        Map<String, String> f = forms.get(forms.size() - 1);
        String type = leaveTypeName(store, f.get("BigType"))
                + (f.get("SmlType").isEmpty() ? "" : "-" + leaveTypeName(store, f.get("SmlType")));
        List<Object> log = new ArrayList<>();
        log.add(Json.obj("ROUTE_DESC", "提交申请", "OPT_TIME", f.get("SubmitTime"), "ROUTE_FLAG", "0"));
        if (f.containsKey("CancelTime")) {
            log.add(Json.obj("ROUTE_DESC", "撤销：" + f.get("CancelReason"), "OPT_TIME", f.get("CancelTime"),
                    "ROUTE_FLAG", "0"));
        }
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", "", "FormCode", f.get("FormCode"),
                "FormStatus", f.get("Status"), "LeaveType", type,
                "StartTime", f.get("StartDate") + " " + f.get("StartTime"),
                "EndTime", f.get("EndDate") + " " + f.get("EndTime"), "LeaveHours", f.get("Hours"),
                "DeputyName", StartCalls.nz(f.get("ProxyNo")), "LeaveReason", f.get("Reason"), "LeaveSignLog", log));
    }

    /**
     * ApiEndpoints.leaveCancelUrl (form code, "", employee, reason, "", Imei): withdraws the form
     * (kept again under "leaveForm" with Status 已撤销).
     */
    static Object cancelLeave(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "StrUid", 2));
        String code = UrlPaths.value(req, "VacateCode", 0);
        for (Map<String, String> f : a == null ? new ArrayList<Map<String, String>>() : leaveForms(store, a.userNo)) {
            if (code.equals(f.get("FormCode")) && "签核中".equals(f.get("Status"))) {
                Map<String, String> done = new LinkedHashMap<>(f);
                done.put("Status", "已撤销");
                done.put("CancelReason", UrlPaths.value(req, "CancelReason", 3));
                done.put("CancelTime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
                store.keep("leaveForm", done);
                return StartCalls.ok();
            }
        }
        return StartCalls.error("该请假单不可撤销");
    }

    // ---- the discipline rules (AtyViolateRecord) -------------------------------------------

    /** ApiEndpoints.violateRecordPageUrl: the rules' page, its paragraphs as kept. */
    static Object violateRules(Request req, Store store) {
        StringBuilder body = new StringBuilder();
        for (Map<String, String> r : store.kept("violateRule")) {
            body.append("<p>").append(StartCalls.escape(r.get("Text"))).append("</p>");
        }
        return Reply.html("违纪处理规定", body.toString());
    }

    /** When the user confirmed reading the rules, or null. */
    private static Map<String, String> violateRead(Store store, String userNo) {
        List<Map<String, String>> reads = AtyGToLCalls.keptWhere(store, "violateRead", "UserNo", userNo);
        return reads.isEmpty() ? null : reads.get(0);
    }

    /** ApiEndpoints.violateReadTimeUrl (SysUserID, Imei): the time of reading ("" before), under "GetRewardSignResult". */
    static Object violateReadTime(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "SysUserID", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("GetRewardSignResult", StartCalls.error("账号不存在"));
        }
        Map<String, String> read = violateRead(store, a.userNo);
        return AtyAToFCalls.wrap("GetRewardSignResult", StartCalls.ok("Msg", read == null ? "" : read.get("Time")));
    }

    /**
     * ApiEndpoints.signRewardUrl (SysUserID, password, "Android", Imei, ..., 1 password / 2 face):
     * the reading confirmed with the login password, kept under "violateRead"; under "SignRewardResult".
     */
    static Object violateSign(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "SysUserID", 0));
        if (a == null || !a.password.equals(UrlPaths.value(req, "Extras", 1))) {
            return AtyAToFCalls.wrap("SignRewardResult", StartCalls.error("密码错误"));
        }
        if (violateRead(store, a.userNo) == null) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("UserNo", a.userNo);
            rec.put("Time", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
            rec.put("Way", UrlPaths.value(req, "P9", 8));
            store.keep("violateRead", rec);
        }
        return AtyAToFCalls.wrap("SignRewardResult", StartCalls.ok("Msg", "确认成功"));
    }

    // ---- pages a screen asks for (AtyYfs, AtyTodayWorkinghours) -------------------------------

    /** The address kept for a screen's page ("webPage", Menu), or "". */
    private static String pageOf(Store store, String menu) {
        String url = "";
        for (Map<String, String> p : AtyGToLCalls.keptWhere(store, "webPage", "Menu", menu)) {
            url = store.link(p.get("Url"));
        }
        return url;
    }

    /** UrlConfig.iportal_menu_imgweb_url (LoginId, DeviceInfo): the page's address under "GetYFS_URLResult". */
    static Object yfsPage(Request req, Store store) {
        return page(store, "yfs", "GetYFS_URLResult");
    }

    /** The address kept for a screen's page as PAGE_URL under root; IsOK "0" when there is none. */
    static Object page(Store store, String menu, String root) {
        String url = pageOf(store, menu);
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", url.isEmpty() ? "0" : "1",
                "Msg", url.isEmpty() ? "暂未开放" : "", "PAGE_URL", url));
    }

    /** ApiEndpoints.workingHoursUrl (user id, Imei): the page's address as NextAction of "RecordWorkHoursResult". */
    static Object workHoursPage(Request req, Store store) {
        String url = pageOf(store, "workHours");
        return AtyAToFCalls.wrap("RecordWorkHoursResult", Json.obj("IsOK", url.isEmpty() ? "0" : "1",
                "Msg", url.isEmpty() ? "暂未开放" : "", "NextAction", url));
    }

    // ---- quiz types and testers' reports (AtyTest, AtyTestFeedback) --------------------------

    /** AppHappytime-GetTypeList (AccountId): the types of the quizzes kept, in the order first kept. */
    static Object quizTypes(Request req, Store store) {
        Map<String, String> types = new LinkedHashMap<>();
        for (Map<String, String> t : store.kept("happyTest")) {
            types.putIfAbsent(t.get("TypeId"), t.get("TypeName"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, String> t : types.entrySet()) {
            rows.add(Json.obj("Id", t.getKey(), "TypeName", t.getValue()));
        }
        return StartCalls.ok("HeadMianPic", "", "List", rows);
    }

    /**
     * Vote-UploadImgs (UserId; the screenshot as the envelope's "d", a Base64 JPEG): keeps it
     * ("testShot": UserNo, Name, Jpeg) and answers its name as Imgs; IsOK "0" without a picture.
     */
    static Object testScreenshot(Request req, Store store) {
        if (req.param("d").isEmpty()) {
            return StartCalls.error("未找到截图");
        }
        String name = "shot" + (store.kept("testShot").size() + 1) + ".jpg";
        store.keep("testShot", Json.record("UserNo", req.decoded("UserId"), "Name", name, "Jpeg", req.param("d")));
        return StartCalls.ok("Imgs", name);
    }

    /** Frame-InsFeedBackDetail (EmpNo, FunctionName, QuestionDesc, QuestionType, ...): keeps the report. */
    static Object testFeedback(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("EmpNo", a.userNo);
        for (String k : new String[] {"FunctionName", "QuestionDesc", "QuestionType", "ImgUrl", "OsType", "AppVersion", "ModelNo"}) {
            rec.put(k, req.decoded(k));
        }
        store.keep("testFeedback", rec);
        return StartCalls.ok("Msg", "提交成功，感谢您的反馈");
    }

    // ---- training plan (AtyWorkPlan, FrgWorkPlanDetail, AtyWorkPlanDetail) -------------------

    /** The employee's plan ("jobPlan", the latest counting), or null. */
    private static Map<String, String> jobPlan(Store store, Store.Account a) {
        List<Map<String, String>> plans = a == null ? new ArrayList<>() : AtyGToLCalls.keptWhere(store, "jobPlan", "UserNo", a.userNo);
        return plans.isEmpty() ? null : plans.get(plans.size() - 1);
    }

    private static String nameOf(Store store, String kind, String id) {
        for (Map<String, String> m : store.kept(kind)) {
            if (id.equals(m.get("Id"))) {
                return m.get("Name");
            }
        }
        return "";
    }

    /** Whether the employee has finished the course, and its score ("" when not). */
    private static String studied(Store store, Store.Account a, String course) {
        for (Map<String, String> s : AtyGToLCalls.keptWhere(store, "jobStudy", "UserNo", a.userNo)) {
            if (course.equals(s.get("Course"))) {
                return StartCalls.nz(s.get("Score"));
            }
        }
        return null;
    }

    /** A level's courses of one class type (all when classType is null), as the app's course items. */
    private static List<Object> courses(Store store, Store.Account a, String levelId, String classType, int[] done) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "jobCourse", "LevelId", levelId)) {
            if (classType != null && !classType.equals(c.get("ClassType"))) {
                continue;
            }
            String score = studied(store, a, c.get("Name"));
            done[0] += score == null ? 0 : 1;
            rows.add(Json.obj("CourseDate", StartCalls.nz(c.get("Date")), "CourseName", c.get("Name"),
                    "Resource", StartCalls.nz(c.get("Resource")), "StudyFlag", score == null ? "0" : "1",
                    "CourseHours", StartCalls.nz(c.get("Hours")), "CourseTeacher", StartCalls.nz(c.get("Teacher")),
                    "CourseIntro", StartCalls.nz(c.get("Intro")), "Score", score == null ? "" : score));
        }
        return rows;
    }

    /** A level's courses by class type, each with its "done/planned" rate (the app's course groups). */
    private static List<Object> courseGroups(Store store, Store.Account a, String levelId, boolean detailNames) {
        List<Object> groups = new ArrayList<>();
        for (String type : new String[] {"MAS", "SPK"}) {
            int[] done = {0};
            List<Object> list = courses(store, a, levelId, type, done);
            String rate = done[0] + "/" + list.size();
            groups.add(detailNames
                    ? Json.obj("ClassType", type, "CurCourseRate", rate, "PlanCourseRate", rate, "List", list)
                    : Json.obj("ClassType", type, "CourseType", type, "PlanCourseRate", rate, "List", list));
        }
        return groups;
    }

    /**
     * ApiEndpoints.workPlanUrlFormat (Imei, user): the employee's post and the courses done and
     * planned at each level of it, under "GetWorkPlan2Result"; IsOK "2" without a plan.
     */
    static Object workPlan(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        Map<String, String> plan = jobPlan(store, a);
        if (plan == null) {
            return AtyAToFCalls.wrap("GetWorkPlan2Result", Json.obj("IsOK", "2", "Msg", "暂无您的学习计划"));
        }
        List<Object> levels = new ArrayList<>();
        String current = "";
        for (Map<String, String> l : AtyGToLCalls.keptWhere(store, "jobLevel", "RankId", plan.get("RankId"))) {
            int[] done = {0};
            int planned = courses(store, a, l.get("Id"), null, done).size();
            levels.add(Json.obj("PostLevel", l.get("Name"), "PlanCourse", String.valueOf(planned),
                    "ActualCourse", String.valueOf(done[0]),
                    "CourseRate", (planned == 0 ? 0 : done[0] * 100 / planned) + "%"));
            if (current.isEmpty()) {
                current = l.get("Name");
            }
        }
        return AtyAToFCalls.wrap("GetWorkPlan2Result", Json.obj("IsOK", "1", "Msg", "", "EmpName", StartCalls.nz(a.name),
                "PostRank", nameOf(store, "jobRank", plan.get("RankId")), "PostLevel", current,
                "Committee", StartCalls.nz(plan.get("Committee")), "Remark", StartCalls.nz(plan.get("Remark")),
                "PlanPostLevelSumList", levels));
    }

    /** UrlConfig.workPlanDetailUrl (Imei, user, Type 1-3): that level's courses, under "GetWorkPlanResult". */
    static Object workPlanLevel(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        Map<String, String> plan = jobPlan(store, a);
        int type = Integer.parseInt(UrlPaths.value(req, "Type", 2));
        List<Map<String, String>> levels = plan == null ? new ArrayList<>() : AtyGToLCalls.keptWhere(store, "jobLevel", "RankId", plan.get("RankId"));
        if (type < 1 || type > levels.size()) {
            return AtyAToFCalls.wrap("GetWorkPlanResult", Json.obj("IsOK", "2", "Msg", "暂无该职阶的课程"));
        }
        Map<String, String> level = levels.get(type - 1);
        return AtyAToFCalls.wrap("GetWorkPlanResult", Json.obj("IsOK", "1", "Msg", "", "PlanPostLevelList",
                Json.list(Json.obj("PostLevel", level.get("Name"), "List", courseGroups(store, a, level.get("Id"), true)))));
    }

    /** Job-getRingColor (EmpNo): the colours of the levels of the employee's post. */
    static Object workPlanColors(Request req, Store store) {
        Map<String, String> plan = jobPlan(store, store.account(req.decoded("EmpNo")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> l : plan == null ? new ArrayList<Map<String, String>>()
                : AtyGToLCalls.keptWhere(store, "jobLevel", "RankId", plan.get("RankId"))) {
            rows.add(Json.obj("Postlevel", l.get("Name"), "Color", StartCalls.nz(l.get("Color"))));
        }
        return StartCalls.ok("List", rows);
    }

    /** Job-getPostRank (EmpNo): the posts, the employee's own first. */
    static Object postRanks(Request req, Store store) {
        Map<String, String> plan = jobPlan(store, store.account(req.decoded("EmpNo")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("jobRank")) {
            Map<String, Object> row = Json.obj("Id", r.get("Id"), "Desc1", r.get("Name"));
            if (plan != null && r.get("Id").equals(plan.get("RankId"))) {
                rows.add(0, row);
            } else {
                rows.add(row);
            }
        }
        return StartCalls.ok("List", rows);
    }

    /** Job-getPostLevel (EmpNo, PostRankId): the levels of that post. */
    static Object postLevels(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> l : AtyGToLCalls.keptWhere(store, "jobLevel", "RankId", req.decoded("PostRankId"))) {
            rows.add(Json.obj("Id", l.get("Id"), "Desc1", l.get("Name")));
        }
        return StartCalls.ok("List", rows);
    }

    /** Job-getJobPlanLevelAll (EmpNo, PostRankId, PostLevelId): the level's courses by class type. */
    static Object levelCourses(Request req, Store store) {
        Store.Account a = store.account(req.decoded("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        Map<String, String> plan = jobPlan(store, a);
        return StartCalls.ok("CommitteeName", plan == null ? "" : StartCalls.nz(plan.get("Committee")),
                "List", courseGroups(store, a, req.decoded("PostLevelId"), false));
    }

    // ---- temporary badge (AtyTempBrandEntry, AtyTempBrandPerfect, AtyTempBrandResult) --------

    /**
     * ApiEndpoints.tempBrandUrl (ID card number, Imei): the badge applied for with that card,
     * under "GetTempCardInfoResult"; IsOK "4" when none was applied for (the app asks for the
     * card's photos).
     */
    static Object tempCard(Request req, Store store) {
        List<Map<String, String>> cards = AtyGToLCalls.keptWhere(store, "tempCard", "IdCard", UrlPaths.value(req, "IdcardStr", 0));
        if (cards.isEmpty()) {
            return AtyAToFCalls.wrap("GetTempCardInfoResult", Json.obj("IsOK", "4", "Msg", "请上传身份证照片办理临时厂牌",
                    "Tip", "", "TipImg", "", "List", new ArrayList<>()));
        }
        Map<String, String> c = cards.get(cards.size() - 1);
        List<Object> list = new ArrayList<>();
        if ("6".equals(c.get("Status"))) {
            list.add(Json.obj("EmpNo", StartCalls.nz(c.get("EmpNo")), "OutTime", StartCalls.nz(c.get("OutTime")),
                    "Photo", store.link(c.get("Photo")), "Site", StartCalls.nz(c.get("Site")),
                    "UserName", StartCalls.nz(c.get("UserName"))));
        }
        return AtyAToFCalls.wrap("GetTempCardInfoResult", Json.obj("IsOK", c.get("Status"), "Msg", StartCalls.nz(c.get("Msg")),
                "Tip", StartCalls.nz(c.get("Tip")), "TipImg", "", "List", list));
    }

    /** UrlConfig.urlTempCardSubmit (ID card number, the pictures' names, phone): keeps the application. */
    static Object submitTempCard(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("IdCard", UrlPaths.value(req, "IdcardStr", 0));
        rec.put("Status", "1");
        rec.put("Msg", "您的临时厂牌申请正在审核中");
        rec.put("Pics", UrlPaths.value(req, "UrlPic", 1));
        rec.put("Phone", UrlPaths.value(req, "GetText", 2));
        store.keep("tempCard", rec);
        return AtyAToFCalls.wrap("SubmitIDCardImgsResult", StartCalls.ok("Msg", rec.get("Msg"), "Tip", "", "TipImg", ""));
    }

    // ---- weather (AtyWeather, FrgNowWeather, FrgFutureWeather, AtyWeatherChooseCity) ---------

    private static Map<String, Object> cityRow(Map<String, String> c) {
        return Json.obj("CityId", c.get("Id"), "EnglishName", c.get("EnglishName"), "ChineseName", c.get("ChineseName"));
    }

    /**
     * Weather-GetCityWeatherInfo (City: its English name, CityId, UserId): the city's weather as
     * the HeWeather5 data the app reads, a JSON text under "result" of Content; an empty Content
     * and a Msg when the city has no forecast kept.
     */
    static Object cityWeather(Request req, Store store) {
        String cityName = req.decoded("City");
        Map<String, String> city = null;
        for (Map<String, String> c : store.kept("weatherCity")) {
            if (cityName.equals(c.get("EnglishName")) || req.decoded("CityId").equals(c.get("Id"))) {
                city = c;
            }
        }
        List<Map<String, String>> days = city == null ? new ArrayList<>()
                : AtyGToLCalls.keptWhere(store, "weatherDay", "City", city.get("EnglishName"));
        if (days.isEmpty()) {
            return StartCalls.ok("Msg", "暂时还没有该城市的天气信息", "Content", "");
        }
        List<Object> daily = new ArrayList<>();
        for (Map<String, String> d : days) {
            daily.add(Json.obj("date", d.get("Date"), "hum", StartCalls.nz(d.get("Hum")),
                    "astro", Json.obj("sr", "", "ss", ""),
                    "cond", Json.obj("imgUrl", "", "txt_d", d.get("Txt"), "txt_n", d.get("Txt")),
                    "tmp", Json.obj("max", d.get("Max"), "min", d.get("Min")),
                    "wind", Json.obj("dir", StartCalls.nz(d.get("WindDir")), "sc", StartCalls.nz(d.get("WindSc")))));
        }
        List<Object> hourly = new ArrayList<>();
        for (Map<String, String> h : AtyGToLCalls.keptWhere(store, "weatherHour", "City", city.get("EnglishName"))) {
            hourly.add(Json.obj("date", h.get("Time"), "tmp", h.get("Tmp"), "cond", Json.obj("imgUrl", "")));
        }
        Map<String, Object> weather = Json.obj("basic", Json.obj("city", city.get("ChineseName")),
                "now", Json.obj("cond", Json.obj("detailBg", "", "homeBg", "", "homeIcon", "", "nowIcon", "")),
                "daily_forecast", daily, "hourly_forecast", hourly,
                "aqi", Json.obj("city", Json.obj("aqi", StartCalls.nz(city.get("Aqi")), "pm25", StartCalls.nz(city.get("Pm25")),
                        "qlty", StartCalls.nz(city.get("Qlty")))),
                "suggestion", Json.obj("air", Json.obj("brf", "", "txt", StartCalls.nz(city.get("AirTxt"))),
                        "cw", Json.obj("brf", StartCalls.nz(city.get("CwBrf")), "txt", ""),
                        "drsg", Json.obj("brf", StartCalls.nz(city.get("DrsgBrf")), "txt", StartCalls.nz(city.get("DrsgTxt"))),
                        "uv", Json.obj("brf", StartCalls.nz(city.get("UvBrf")), "txt", "")));
        String result = Json.write(Json.obj("HeWeather5", Json.list(weather)));
        return StartCalls.ok("Content", Json.write(Json.obj("result", result)));
    }

    /** Weather-GetHotCityList (UserId): the hot cities. */
    static Object hotCities(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "weatherCity", "Hot", "Y")) {
            rows.add(cityRow(c));
        }
        return StartCalls.ok("List", rows);
    }

    /** Weather-SearchCityList (Name): the cities whose Chinese name holds it; IsOK "0" when none. */
    static Object searchCities(Request req, Store store) {
        String name = req.decoded("Name");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : store.kept("weatherCity")) {
            if (!name.isEmpty() && c.get("ChineseName").contains(name)) {
                rows.add(cityRow(c));
            }
        }
        return rows.isEmpty() ? StartCalls.error("没有该城市") : StartCalls.ok("List", rows);
    }

    /** Weather-SaveSearchCityHistory (CityId, EnglishName, ChineseName, UserId, SearchKey): keeps it. */
    static Object saveCitySearch(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", req.decoded("UserId"));
        for (String k : new String[] {"CityId", "EnglishName", "ChineseName", "SearchKey"}) {
            rec.put(k, req.decoded(k));
        }
        store.keep("weatherSearch", rec);
        return StartCalls.ok();
    }

    // ---- project work (AtyToDay, AtyToDayList, AtyToDayEveryDay, AtyToDayOver) ---------------

    /**
     * UrlConfig.toDayServiceUrl: a JSON body whose "input" is the request as a JSON text; its
     * actionname picks the call: SelectMyTasks_IDPBGMobile (userName, expectFinishDtFrom/To
     * yyyy-MM-dd) lists the user's tasks that overlap those days, CreateWorkLog_IDPBGMobile
     * (empID, workingHours, workingContents, workingDate, workingRefNo1 task number,
     * workingRefNo2 stage) keeps logged hours, UpdateTaskFinished (taskSysID, comment, UserName)
     * ends a task. The answer's "d" is a JSON text.
     */
    static Object toDayService(Request req, Store store) {
        Map<String, Object> in = Json.parseObject(req.param("input"));
        String action = in == null ? "" : String.valueOf(in.get("actionname"));
        if ("SelectMyTasks_IDPBGMobile".equals(action)) {
            return Reply.rawJson(Json.obj("d", Json.write(myTasks(store, String.valueOf(in.get("userName")),
                    String.valueOf(in.get("expectFinishDtFrom")), String.valueOf(in.get("expectFinishDtTo"))))));
        }
        if ("CreateWorkLog_IDPBGMobile".equals(action)) {
            Map<String, String> log = new LinkedHashMap<>();
            log.put("UserNo", String.valueOf(in.get("empID")));
            log.put("TaskNo", String.valueOf(in.get("workingRefNo1")));
            log.put("Stage", String.valueOf(in.get("workingRefNo2")));
            log.put("Date", String.valueOf(in.get("workingDate")));
            log.put("Hours", String.valueOf(in.get("workingHours")));
            log.put("Content", String.valueOf(in.get("workingContents")));
            store.keep("todayWorkLog", log);
            return Reply.rawJson(Json.obj("d", Json.write(Json.list(Json.obj("Result", "SUCCESS")))));
        }
        if ("UpdateTaskFinished".equals(action)) {
            Map<String, String> done = new LinkedHashMap<>();
            done.put("SysID", String.valueOf(in.get("taskSysID")));
            done.put("Comment", String.valueOf(in.get("comment")));
            done.put("UserNo", String.valueOf(in.get("UserName")));
            done.put("Date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            store.keep("todayTaskDone", done);
            return Reply.rawJson(Json.obj("d", ""));
        }
        return Reply.rawJson(Json.obj("d", "未知的操作"));
    }

    /** The user's tasks overlapping the days from..to, with the hours logged and their end. */
    private static List<Object> myTasks(Store store, String user, String from, String to) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> t : AtyGToLCalls.keptWhere(store, "todayTask", "UserNo", user)) {
            if (t.get("End").compareTo(from) < 0 || t.get("Start").compareTo(to) > 0) {
                continue;
            }
            double logged = 0;
            for (Map<String, String> l : AtyGToLCalls.keptWhere(store, "todayWorkLog", "TaskNo", t.get("TaskNo"))) {
                logged += Double.parseDouble(l.get("Hours"));
            }
            String status = t.get("Status");
            String finished = "";
            for (Map<String, String> d : AtyGToLCalls.keptWhere(store, "todayTaskDone", "SysID", t.get("SysID"))) {
                status = "F";
                finished = d.get("Date") + " 00:00:00";
            }
            Map<String, Object> row = new LinkedHashMap<>();
            String[][] fields = {{"sysID", t.get("SysID")}, {"taskNo", t.get("TaskNo")}, {"subject", t.get("Subject")},
                    {"statusCode", status}, {"status", status}, {"originNo", ""}, {"originDesc", ""},
                    {"taskTypeCode", ""}, {"taskType", ""}, {"taskDesc", StartCalls.nz(t.get("Desc"))},
                    {"categoryCode", ""}, {"workType", t.get("WorkType")}, {"category", ""}, {"complexityCode", ""},
                    {"complexity", ""}, {"expectStartDt", t.get("Start") + " 00:00:00"},
                    {"expectFinishDt", t.get("End") + " 00:00:00"}, {"expectHours", StartCalls.nz(t.get("EstimateHours"))},
                    {"estimateHours", StartCalls.nz(t.get("EstimateHours"))}, {"actualFinishDt", finished},
                    {"ownerPersonNo", user}, {"takenDt", ""}, {"priorityCode", ""}, {"priority", ""}, {"duration", ""},
                    {"overDue", ""}, {"preAssignPoints", ""}, {"actualAssignPoints", ""},
                    {"totalWorkingHours", hours(logged)}, {"allowClose", "Y"}, {"allowViewWorkLog", "Y"},
                    {"allowViewTaskLog", "Y"}};
            for (String[] f : fields) {
                row.put(f[0], f[1]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The hours the user logged on a day (yyyy/MM/dd). */
    private static double loggedOn(Store store, String user, String day) {
        double sum = 0;
        for (Map<String, String> l : AtyGToLCalls.keptWhere(store, "todayWorkLog", "UserNo", user)) {
            if (day.equals(l.get("Date").replace('-', '/'))) {
                sum += Double.parseDouble(l.get("Hours"));
            }
        }
        return sum;
    }

    /**
     * UrlConfig.monthCalendarUrl (Imei, user, DateStr yyyyMM): each day of the month with the hours
     * attended and logged, and the month's totals, under "QueryToDayHoursResult".
     */
    static Object todayMonth(Request req, Store store) throws Exception {
        String user = UrlPaths.value(req, "UserId", 1);
        String month = UrlPaths.value(req, "DateStr", 2);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(new java.text.SimpleDateFormat("yyyyMM").parse(month));
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/MM/dd");
        List<Object> days = new ArrayList<>();
        double attended = 0;
        double logged = 0;
        for (int m = c.get(java.util.Calendar.MONTH); c.get(java.util.Calendar.MONTH) == m; c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            String day = f.format(c.getTime());
            double attend = 0;
            for (Map<String, String> a : AtyGToLCalls.keptWhere(store, "todayAttend", "UserNo", user)) {
                if (day.equals(a.get("Date"))) {
                    attend += Double.parseDouble(a.get("Hours"));
                }
            }
            double log = loggedOn(store, user, day);
            attended += attend;
            logged += log;
            days.add(Json.obj("WorkDate", day, "AttendHours", hours(attend), "ToDayHours", hours(log)));
        }
        return AtyAToFCalls.wrap("QueryToDayHoursResult", Json.obj("IsOK", "1", "Msg", "",
                "MAttendHours", hours(attended), "MLeaveHours", "0", "MOTHours", "0", "MTDHours", hours(logged),
                "MHoursRate", (attended == 0 ? 0 : Math.round(logged * 100 / attended)) + "%", "Calendar", days));
    }

    /**
     * UrlConfig.todayDetailUrl (Imei, user, the day: yyyyMMdd, or a time whose date is today): the
     * hours logged that day under "QueryToDayContentResult"; IsOK "2" when none.
     */
    static Object todayDay(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        String digits = UrlPaths.value(req, "TodayStr", 2).replaceAll("[^0-9]", "");
        String day = digits.length() >= 8 ? digits.substring(0, 4) + "/" + digits.substring(4, 6) + "/" + digits.substring(6, 8)
                : new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> l : AtyGToLCalls.keptWhere(store, "todayWorkLog", "UserNo", user)) {
            if (day.equals(l.get("Date").replace('-', '/'))) {
                String task = "";
                for (Map<String, String> t : AtyGToLCalls.keptWhere(store, "todayTask", "TaskNo", l.get("TaskNo"))) {
                    task = t.get("Subject");
                }
                rows.add(Json.obj("DTaskName", task, "DWorkHours", l.get("Hours"), "DWorkContent", l.get("Content")));
            }
        }
        return AtyAToFCalls.wrap("QueryToDayContentResult", Json.obj("IsOK", rows.isEmpty() ? "2" : "1",
                "Msg", rows.isEmpty() ? "当日没有填写工时" : "", "ContentList", rows));
    }

    /** ApiEndpoints.todayEveryDayUrl (Imei, user, WorkType): its stages under "GetChildTaskTypeResult". */
    static Object todayStages(Request req, Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> st : AtyGToLCalls.keptWhere(store, "todayStage", "WorkType", UrlPaths.value(req, "WorkType", 2))) {
            rows.add(Json.obj("Text", st.get("Text"), "Value", st.get("Value")));
        }
        return AtyAToFCalls.wrap("GetChildTaskTypeResult", Json.obj("IsOK", rows.isEmpty() ? "0" : "1",
                "Msg", rows.isEmpty() ? "暂无工作阶段" : "", "basecode", rows));
    }

    // ---- messages (AtySearchMessagesByType) ---------------------------------------------------

    /** Messages on a page of the search. */
    static final int MESSAGE_PAGE = 10;

    /**
     * Message-SearchMessageInfo (EmpNo, MsgTitle, BigTypeName - "" for all, Page from 1): the
     * user's messages whose title or content holds the words, newest first.
     */
    static Object searchMessages(Request req, Store store) {
        String user = req.decoded("EmpNo");
        String words = req.decoded("MsgTitle");
        String type = req.decoded("BigTypeName");
        int page = req.decoded("Page").isEmpty() ? 1 : Integer.parseInt(req.decoded("Page"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> m : AtyGToLCalls.keptWhere(store, "message", "UserNo", user)) {
            if ((type.isEmpty() || type.equals(m.get("BigType")))
                    && (m.get("Title").contains(words) || StartCalls.nz(m.get("Content")).contains(words))) {
                found.add(0, m);
            }
        }
        List<Object> rows = new ArrayList<>();
        int unread = 0;
        for (int i = 0; i < found.size(); i++) {
            Map<String, String> m = found.get(i);
            boolean read = "Y".equals(m.get("Read")) || !AtyGToLCalls.keptWhere(store, "messageRead", "MsgId", m.get("MsgId")).isEmpty();
            unread += read ? 0 : 1;
            if (i >= (page - 1) * MESSAGE_PAGE && i < page * MESSAGE_PAGE) {
                String date = StartCalls.nz(m.get("Date"));
                rows.add(Json.obj("MsgId", m.get("MsgId"), "PushBatchId", m.get("MsgId"),
                        "PushDate", date.length() >= 10 ? date.substring(0, 10) : date,
                        "PushTime", date.length() > 11 ? date.substring(11) : "", "Title", m.get("Title"),
                        "Content", StartCalls.nz(m.get("Content")), "ReadFlag", read ? "Y" : "N", "EventType", StartCalls.nz(m.get("EventType")),
                        "EventArgs", StartCalls.nz(m.get("EventArgs")), "PageTitle", "", "ValueData", "", "IconUrl", "", "TitleColor", m.get("Color"),
                        "ShowFlag", "", "NewFlag", "", "BigTypeName", StartCalls.nz(m.get("BigType")), "EnventText", ""));
            }
        }
        return StartCalls.ok("NotReadNum", String.valueOf(unread), "TotalNum", String.valueOf(found.size()), "List", rows);
    }

    /**
     * ApiEndpoints.suspendDataUrl (device, app version, uid, the menu id: "" from
     * AtyWebViewForSuspend): the floating entries kept for that menu (AtyAToFCalls' "floatEntry") as
     * the items of its floating menu, under "GetMoreListResult".
     */
    static Object floatingMenu(Request req, Store store) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> e : AtyGToLCalls.keptWhere(store, "floatEntry", "MenuID", UrlPaths.value(req, "P4", 3))) {
            items.add(Json.obj("IconName", "", "MenuName", e.get("Name"), "MenuType", StartCalls.nz(e.get("LinkType")),
                    "LinkUrl", store.link(e.get("LinkUrl")), "AndroidClassName", StartCalls.nz(e.get("AndroidClassName"))));
        }
        return AtyAToFCalls.wrap("GetMoreListResult", StartCalls.ok("Menu", items));
    }

    /** UrlConfig.msgReadUrl (Imei, UserId, EncodedMsgId, EncodedBatchId): keeps the message read under "messageRead". */
    static Object messageRead(Request req, Store store) {
        store.keep("messageRead", Json.record("UserNo", UrlPaths.value(req, "UserId", 1),
                "MsgId", UrlPaths.value(req, "EncodedMsgId", 2)));
        return StartCalls.ok();
    }

    /** Message-SetPushFlagBatch (MsgIds comma-separated, UserNo): keeps them read under "messageRead". */
    static Object messagesRead(Request req, Store store) {
        for (String id : req.decoded("MsgIds").split(",")) {
            if (!id.isEmpty()) {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("UserNo", req.decoded("UserNo"));
                rec.put("MsgId", id);
                store.keep("messageRead", rec);
            }
        }
        return StartCalls.ok();
    }

    // ---- account (AtySetPassword, AtySetting) -----------------------------------------------

    /**
     * ApiEndpoints.setPasswordUrl (user id, new password, "", os, Imei, model, os version, app
     * version, empty, the default password): the new password under "SetPWDNewResult".
     */
    static Object setPassword(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        String password = UrlPaths.value(req, "Set_password_td", 1);
        if (a == null) {
            return AtyAToFCalls.wrap("SetPWDNewResult", StartCalls.error("账号不存在"));
        }
        a.password = password;
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        rec.put("Default", UrlPaths.value(req, "StringExtra", 9));
        store.keep("setPassword", rec);
        return AtyAToFCalls.wrap("SetPWDNewResult", StartCalls.ok());
    }

    /**
     * Account-Delete (AccountId - the uid), posted to UrlConfig.accountUrl: closes the account, which
     * the login then refuses, and keeps it as "accountDelete" (UserNo).
     */
    static Object deleteAccount(Request req, Store store) {
        Store.Account a = store.account(req.decoded("AccountId"));
        if (a == null || !a.valid) {
            return StartCalls.error("账号不存在");
        }
        a.valid = false;
        store.keep("accountDelete", Json.record("UserNo", a.userNo));
        return StartCalls.ok("Msg", "注销成功");
    }

    /** UrlConfig.loginOutUrl (login name, Imei, Imei): keeps the logout, under "LoginOutResult". */
    static Object logout(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "LoginName", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("LoginOutResult", StartCalls.error("账号不存在"));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserNo", a.userNo);
        store.keep("logout", rec);
        return AtyAToFCalls.wrap("LoginOutResult", StartCalls.ok());
    }
}
