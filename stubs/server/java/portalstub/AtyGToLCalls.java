package portalstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the screens aty.AtyG... to AtyL.... What they read comes
 * from records kept in the store:
 * <ul>
 * <li>"leaveRecord": UserNo, Type, Hours, Start, End (yyyy/MM/dd HH:mm), Status, Reason - a leave
 * the employee took (AtyLeaveRecords lists a month's by their start; the month's total counts all,
 * the second total those of Type 调休; AtyLeaveYear counts the hours of Type 年休假 of the year);</li>
 * <li>"annualLeave": UserNo, Year (yyyy), LastRest, Rest (hours), DescTitle, DescUrl ("{base}" for
 * this server) - the employee's annual leave of a year (AtyLeaveYear);</li>
 * <li>"happyPrize": UserNo, Desc, Num, Type, Time - a prize the employee won at the happy-time
 * quizzes (AtyHappyTimePrize);</li>
 * <li>"happyUser": UserNo, UserName, DeptDesc, UserLevel, AllScore, RightTopicQty, RightRate,
 * WinRate - an employee's quiz standing (AtyHappyTimeHome);</li>
 * <li>"happyRing": TypeId, TypeName, WinnerNo, WinnerName, WinnerDept, HeadPicUrl, UserLevel,
 * BestScore, WinDays, WinRate, GameTime (seconds), ChallengeWinRate - a quiz ring and its
 * holder (AtyHappyTimeHome's list and the wisdom stage, AtyHappyTimeWisdomStageHome), the latest of
 * a TypeId counting; its RewardType and RewardNum are what taking the ring wins. A challenge
 * (AtyHappyTimeWisdomStagePK, the questions of the happyTest of the ring's TypeId) that scores
 * more than the holder, or as much in less time, makes the challenger the holder (a new
 * "happyRing") and keeps the reward as the challenger's "happyPrize";</li>
 * <li>"insure": EmpNo and the fields of AtyInsureQueryBeanNew's rows: EueStatus, Endowment,
 * Injury, Unemploy, MedicaStatus, Medica, MaternityStatus, Maternity, PolicyDesc (the insurances);
 * EndowmentNo, EndowmentStart, MedicaNo, MedicaStart, LoseDesc, Remark (the accounts); IsCard,
 * CardArea, CardDesc, ICardRemark (the social security card); or, when the card moved to another
 * service, Info, Info1 ... Info13, StrIndex, Url1 ... Url4 - the employee's social insurance
 * (AtyInsureQuery), the latest counting;</li>
 * <li>"healthCheck": UserNo, Year (yyyy), Result, Type, Advice - the employee's health check of a
 * year; "healthItem": UserNo, Year, Kind (indicator - an abnormal figure with its range, abnormal
 * - an abnormal finding, normal - a normal one), Item, Value, Limits - its items
 * (AtyHealthQuery);</li>
 * <li>"keyPostMonth": UserNo, Month (yyyy/MM), K (the days on a key post), SendDate - a month's
 * key-post allowance sent to the employee to confirm (AtyKeyPostAllowanceComfirm);
 * "keyPostDay": UserNo, Date (yyyy/MM/dd), KeyType (what the day shows), DateType (1 work day, 2
 * day off) - a day of that month (AtyKeyPostAllowanceConfirmBook). Kept here: "keyPostSigned"
 * (UserNo, Month, ConfirmDate) - a month the employee confirmed;</li>
 * <li>"dimissionForm": UserNo, FormCode, Status, EmpName, MobileTel, TakeWork, Type, Reason,
 * Reason2, Reason3, Explain, SinceWay, InsuranceChange, IsCity, Suggest, LastWorkDate - a
 * resignation form the employee filed; "dimissionStep": FormCode, Desc, Time, Flag (0 done, 1 the
 * step it waits at, 2 to come) - a step of its route (AtyLeaveApplicationTrace and its detail).
 * AtyLeaveApplication files such a form, with its first step "申请人提交";</li>
 * <li>"dimissionChoice": List (DimissionType, SBDataList, GJJDataList or InjuryDataList), Id, Desc,
 * Parent (for a second-level reason: the Id of its DimissionType) - the choices of the
 * resignation form (AtyLeaveApplication);</li>
 * <li>"empBase": UserNo, FactoryID, PersonalID, RPRID - the employee's factory, personal and
 * household-register ids (AtyLeaveApplication asks for them before the social security and fund
 * choices);</li>
 * <li>"greetingCard": Id, From, To (user numbers), FromNick, ToNick, Type, Phone, Time, Theme,
 * ThemePicUrl, Song, Artist, Thoughts (the words sent with the song), SongLinkUrl, BgColor,
 * Status (the sender's view of it), AuditStatus (0 to send, 1 checked, 2 sent, 3 refused), IsView
 * (0 unread, 1 read), ViewStatus (the receiver's view of it) - a song greeting card
 * (AtyGreetingCardRecords, AtyGreetingCardsReceived);</li>
 * <li>"survey": Id, SchId, ShowName, IsShowTitle (1/0), LimitTimes (minutes), QuestionNum - a
 * questionnaire for new hires (aty.AtyInduction lists them); "surveyClass": ClassId, ClassName - a
 * training area and one of its rooms; "surveyCode": Kind (marry or level), Id, Desc - a choice of
 * marital state or schooling; "surveyEmp": CardId, EmpNo, EmpName, EmpSex, Age, IdCard, Domicile,
 * Telephone, ClassNo, ClassName, MarryState, EduLevel, SpecialSkills - a new hire's details, the
 * latest counting (AtyInductionResearchInfo shows and saves them); "surveyQuestion": SurveyId,
 * QuestionId, Question, TypeId, Factor, IsImportant, CheckType (0 one choice, 1 several) - a
 * question of a questionnaire; "surveyOption": QuestionId, OptionId, OptionName, OptionOrder,
 * OptionScore, IsDefault (1/0) - one of its choices (AtyInductionResearchAnswer). Kept here:
 * "surveyResult" (EmpNo, EmpName, SurveyId, Score - "questionId:optionId" pairs joined by ";",
 * SubmitType - 0 by hand, 1 when the time ran out) - a questionnaire answered;</li>
 * <li>"recommendation": UserNo (who recommended), Year, Name, Telephone, Status, StatusID (1 in
 * progress, 2 hired, 3 not hired) - a person an employee recommended; "recommendStep": Telephone,
 * Date, Status - a step of that person's hiring (AtyIntenalRecommend counts them, its detail lists
 * them); "recommendReward": UserNo, Year, Month (1-12), Cash, Status (1 paid, 0 waiting) - a
 * reward for a recommendation (AtyIntenalRecommend's totals and chart; AtyIntenalRecommendRecurit
 * asks for the same through Recommend-GetRecNum, AKDRewTracking and AKDRecTracking);</li>
 * <li>"happyTest": TestId, TypeId, TypeName, TestName, LimitSeconds, IsNew (1/0) - a quiz of the
 * happy-time question bank (AtyHappyTimeTitleList); "happyTopic": TestId, TopicId, Title - one of
 * its questions; "happyAnswer": TopicId, AnswerId, Order (1 = A ...), Desc, Score - a choice of a
 * question; "happyStandard": TestId, Min, Max, Res, Detail - what a score in that range means
 * (AtyHappyTimeIQTestResult). Kept here: "happyTestDone" (UserNo, TestId, Score, Options) - a quiz
 * the employee finished (counted as the quiz's takers); "happyPraise" (UserNo, TestId) - a quiz the
 * employee praised (counted as its praises). The emotional-intelligence and
 * psychology tests (AtyHappyTimeEQTest, AtyHappyTimePsychologyTest) ask for the quiz of their type
 * (TypeId 2 and 10);</li>
 * <li>"hrmOne": UserNo, Name, IDCard, PoliticalStatusVal, PoliticalStatusText, DormStatus,
 * DormAddress, DormAddressCtrl (1 editable), OfficeTel, OfficeEmail, MarriageStatusVal,
 * MarriageStatusText, MarriageStatusCtrl (1 editable), CheckStatus, CheckStatusIcon (0-2) - the
 * first page of the employee's information survey (AtyHRM), the latest counting;</li>
 * <li>"hrmCode": Type (the list asked for: 9 political status, 10 marital status, ...),
 * TypeValue, ParentValue, Value, Text - a choice of the survey's lists (AtyHRMSelect).</li>
 * <li>the rows of the survey's later pages, each with UserNo, Id and ItemCtrl (1 editable):
 * "hrmEducation" (EducationVal/Text, EducationTypeVal/Text, School, MajorVal/Text, StartDate,
 * EndDate, CertificateNo, CheckStatus, CheckStatusIcon; AtyHRMTwo), "hrmFamily" (KinshipVal/Text,
 * Name, NationalityVal/Text, EducationVal/Text, MarriageStatusVal/Text, Address, WorkUnit,
 * JobPosition, Birthday, Tel; AtyHRMThree), "hrmKin" (KinshipVal/Text, EmpNo - a relative in the
 * group; AtyHRMFour), "hrmSkill" (SkillTypeValue/Text, SkillNameValue/Text, SkillDescnValue/Text;
 * AtyHRMFive), "hrmLicense" (LicenseTypeVal/Text, LicenseNameVal/Text, IssuingAgency, LicenseNo,
 * ExpiryDate, CheckStatus, CheckStatusIcon; AtyHRMSix), "hrmWork" (CompanyName, StartDate,
 * EndDate, IndustryVal/Text, SizeVal/Text, Department, Post, TypeVal/Text, Descn, Performance,
 * LeavingReason, CheckStatus, CheckStatusIcon; AtyHRMSeven); "hrmEducationRule": Key (an
 * education's value, "" for none chosen yet), Value (1 every field asked, 2 no major or
 * certificate, 3 the education alone). Kept here: "hrmSaved" (UserNo, Seq, Time) - a survey the
 * user sent (AtyHRMSeven), whose rows (Saved = its Seq) replace the earlier ones, and a new
 * "hrmOne"; "uploadedImage" (UserNo, Name, Jpeg) - a photo uploaded (the marriage certificate,
 * the paid leaves' attachments);</li>
 * <li>"recommendFactory": Id, Name, ExpectFrom, ExpectTo (yyyy/MM/dd, the days a recommended
 * person may start; ExpectTo empty for no end) - a factory one may be recommended to;
 * "recommendAward": Id, Name, Factory (empty: every factory's) - a way the recommendation is
 * rewarded; "recommendRelation": Id, Name - a relation to the one recommending (招募推荐);
 * "recommendDistribute": Factory, TypeValue, TypeDesc, Default (1) - a way a person is placed at
 * a factory. AtyIWantTORecommend, ...Myself, ...Recurit and AtyGoZentariaAgain keep a
 * "recommendation" (Source 1, 2 or 3, Status 已推荐, StatusID 1, with IdCard, Date, Factory);
 * "recommendCode" (Phone, Code, MessageId) - a code sent to a phone recommending itself;
 * "rehireNotice": Title, Text - the notice AtyGoZentariaAgain shows above its form;</li>
 * <li>"luckyDraw": DrawId, Key (the menu's KEY, "" for none), Title, RuleDesc, BgColor, TitlePic,
 * PointerPic, PointerOutPic, TurntablePic ("{base}" for this server), Times (the draws each user
 * has) - a lucky wheel; "luckyAward": DrawId, Id (a number), Name, BgColor, PicUrl, Num (how many;
 * empty for no limit) - its prizes (AtyLuckyTurntable). Kept here: "luckyTaken" (UserNo, DrawId,
 * AwardId) - a draw, and the prize as the user's "prizeDraw" (CoreCalls' prize records);</li>
 * <li>kept here: "inductionCode" (Phone, Code, MessageId) - a code sent to a new hire checking in
 * (AtyInductionIn);</li>
 * <li>"paidLeave": UserNo, Id, FormNo, LeaveType, Start, End (yyyy/MM/dd HH:mm), Status (未上传,
 * 待审核, 已审核, 已退回), Comment, TicketNo, Kind ("" a paid leave, "baobei" a pregnancy's),
 * HospitalId, Opinion - a paid leave that wants its papers, the latest of an Id counting;
 * "paidLeaveHospital": Id, Name - a hospital a pregnancy's leave names; "paidLeaveRule":
 * ImgCntCtrl, Message1, Message2, Message3, MessageUrl - the rule of the attachments (without one:
 * three photos). Kept here: "paidLeavePhoto" (LeaveId, Name, Removed "1" when taken off) - a photo
 * sent with a leave, which then waits to be checked (AtyLeaveWithPayAttachment, AtyLeaveUpload).</li>
 * </ul>
 */
final class AtyGToLCalls {

    private AtyGToLCalls() {
    }

    static void register(Routes r) {
        r.path("leaveRecordsUrl", AtyGToLCalls::leaveRecords);
        r.path("restYearQueryUrl", AtyGToLCalls::annualLeave);
        r.path("happyTimePrizeListUrl", AtyGToLCalls::happyPrizes);
        r.func("AppHappytime-GetUserInfo", AtyGToLCalls::happyUser);
        r.func("AppHappytime-GetRingMain", AtyGToLCalls::happyRings);
        r.func("AppSocialSecurityCard-GetSocietyInsurance", AtyGToLCalls::insurance);
        r.path("healthQueryUrl", AtyGToLCalls::healthCheck);
        r.path("keyPostAllowanceUrl", AtyGToLCalls::keyPostMonths);
        r.path("keyStationCalendarUrl", AtyGToLCalls::keyPostDays);
        r.path("submitSignConfirmUrl", AtyGToLCalls::keyPostSign);
        r.path("leaveTraceUrl", AtyGToLCalls::dimissionTrace);
        r.path("leaveInfoFormat", AtyGToLCalls::dimissionChoices);
        r.path("factoryInfoFormat", AtyGToLCalls::empBase);
        r.path("submitLeaveFormat", AtyGToLCalls::dimissionSubmit);
        // AtyLeaveApplication asks for its floating entry under this name (imei, version, uid, menu id)
        r.path("suspendFormat", AtyAToFCalls::floatingEntry);
        r.path("songSetsApplyInfoUrl", AtyGToLCalls::greetingCards);
        r.func("Survey-GetSurveyList", AtyGToLCalls::surveys);
        r.func("Survey-GetEmpInfo", AtyGToLCalls::surveyEmp);
        r.func("Survey-SaveEmpInfo", AtyGToLCalls::surveySaveEmp);
        r.func("Survey-GetSurveyDetail", AtyGToLCalls::surveyQuestions);
        r.func("Survey-SaveResultInfo", AtyGToLCalls::surveySaveResult);
        r.path("historyUrl", AtyGToLCalls::recommendCounts);
        r.path("recordsUrl", AtyGToLCalls::recommendRewards);
        r.path("cx", AtyGToLCalls::happyTests);
        r.path("cy", AtyGToLCalls::happyPraise);
        r.path("USE_WISDOM_QUESTION", AtyGToLCalls::happyQuestions);
        r.path("iqTestResultUrl", AtyGToLCalls::happyTestResult);
        r.path("eqTestUrl", AtyGToLCalls::happyTypeQuestions);
        r.path("psychologyTestUrl", AtyGToLCalls::happyTypeQuestions);
        r.path("eqTestResultUrl", AtyGToLCalls::happyTopicResult);
        r.path("psychologyTestResultUrl", AtyGToLCalls::happyTopicResult);
        r.path("happyTimeUserInfoUrl", AtyGToLCalls::wisdomUser);
        r.path("urlUserInfo", AtyGToLCalls::wisdomUser);
        r.path("stageHomeUrl", AtyGToLCalls::wisdomRings);
        r.path("urlTestQuestions", AtyGToLCalls::happyTypeQuestions);
        r.path("urlRingResult", AtyGToLCalls::wisdomChallenge);
        r.path("hrmUrl", AtyGToLCalls::hrmOne);
        r.path("hrmSelectUrl", AtyGToLCalls::hrmCodes);
        // the invitation page AtyInviteFriend shows (device, "5006", "Android", UserId), as AtyEmployeeGoodMan's
        r.path("inviteUrlFormat", AtyAToFCalls::invitePageUrl);
        r.path("shareInfoFormat", AtyGToLCalls::inviteShare);
        // UrlConfig.detailUrl (SysUserID, Flags, device: AtyIntenalRecommendDetail): AtyMToRCalls answers it
        r.func("Recommend-GetRecNum", (q, st) -> recommendCountsOf(st, q.param("UserId")));
        r.func("Recommend-AKDRewTracking", AtyGToLCalls::recruitRewards);
        r.func("Recommend-AKDRecTracking", AtyGToLCalls::recruitDetail);
        // AtyHealthQuery asks for its floating entry under this name (imei, version, uid, menu id)
        r.path("healthDetailUrl", AtyAToFCalls::floatingEntry);
        // and AtyInsureQuery under this one
        r.path("suspend", AtyAToFCalls::floatingEntry);
        r.path("hrmTwoUrl", hrmPage(0));
        r.path("hrmThreeUrl", hrmPage(1));
        r.path("hrmFourUrl", hrmPage(2));
        r.path("hrmFiveUrl", hrmPage(3));
        r.path("hrmSixUrl", hrmPage(4));
        r.path("hrmSevenUrl", hrmPage(5));
        r.path("setAllData", AtyGToLCalls::hrmSave);
        r.path("uploadImageUrl", AtyGToLCalls::uploadImage);
        r.path("uploadedImage/*", AtyGToLCalls::uploadedImage);
        r.path("recommendRewardsUrl", AtyGToLCalls::recommendChoices);
        r.path("recommendFactoryUrl", AtyGToLCalls::recommendChoices);
        r.path("recommendSubmitUrl", AtyGToLCalls::recommendSubmit);
        r.path("sendCodeUrl", AtyGToLCalls::recommendCode);
        r.func("Recommend-RecInit", AtyGToLCalls::recommendInit);
        r.func("Recommend-GetDataByFactory", AtyGToLCalls::recommendFactory);
        r.func("Recommend-GetDistributeType", AtyGToLCalls::recommendDistribute);
        r.func("Recommend-RecInsertNew", AtyGToLCalls::recommendInsert);
        r.path("goZentariaAgainUrl", AtyGToLCalls::rehirePageUrl);
        r.path("rehirePage", AtyGToLCalls::rehirePage);
        r.path("luckyTurntableInfoUrl", AtyGToLCalls::luckyWheel);
        r.path("luckyTurntableResultUrl", AtyGToLCalls::luckyDrawn);
        r.path("sendAuthCodeUrl", AtyGToLCalls::inductionCode);
        r.func("SelfService-PaidLeaveAttachementGDP", AtyGToLCalls::paidLeaveHead);
        r.func("SelfService-PaidLeaveAttachementGDP2", AtyGToLCalls::paidLeaveHead);
        r.func("SelfService-PaidLeaveAttachementGL", AtyGToLCalls::paidLeaveList);
        r.func("SelfService-PaidLeaveAttachementSD", AtyGToLCalls::paidLeaveSend);
        r.func("SelfService-PaidLeaveAttachementGL2", paidLeaveUploads(""));
        r.func("SelfService-PaidLeaveAttachementAbortion", paidLeaveUploads("baobei"));
        r.func("SelfService-PaidLeaveAttachementSD2", AtyGToLCalls::paidLeaveUploadSend);
    }

    private static BigDecimal hours(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /**
     * UrlConfig.leaveRecordsUrl (ParaEmpNo, NowDate yyyyMM, "1", device): the month's leaves under
     * "GetLeaveByMResult" (ResultParser.parseLeaveRecords).
     */
    static Object leaveRecords(Request req, Store store) {
        String user = UrlPaths.value(req, "ParaEmpNo", 0);
        String month = UrlPaths.value(req, "NowDate", 1);
        if (store.account(user) == null || !month.matches("\\d{6}")) {
            return AtyAToFCalls.wrap("GetLeaveByMResult", Json.obj("IsOK", "0", "Msg", "参数错误",
                    "LEAVE_THOURS", "", "TX_THOURS", "", "LeaveRecord", new ArrayList<>()));
        }
        String prefix = month.substring(0, 4) + "/" + month.substring(4);
        List<Object> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal off = BigDecimal.ZERO;
        for (Map<String, String> l : store.kept("leaveRecord")) {
            if (user.equals(l.get("UserNo")) && StartCalls.nz(l.get("Start")).startsWith(prefix)) {
                rows.add(Json.obj("Leave_Type", l.get("Type"), "Leave_Hours", l.get("Hours"),
                        "Start_Time", l.get("Start"), "End_Time", l.get("End"),
                        "Form_Status", l.get("Status"), "Leave_Reason", l.get("Reason")));
                total = total.add(hours(l.get("Hours")));
                if ("调休".equals(l.get("Type"))) {
                    off = off.add(hours(l.get("Hours")));
                }
            }
        }
        return AtyAToFCalls.wrap("GetLeaveByMResult", Json.obj("IsOK", "1", "Msg", "",
                "LEAVE_THOURS", total.toPlainString(), "TX_THOURS", off.toPlainString(), "LeaveRecord", rows));
    }

    /**
     * UrlConfig.restYearQueryUrl (Uid, Time, Type "1", device): this year's annual leave under
     * "GetRestInfoResult" (ResultParser.parseRestYear); IsOK "0" when none is kept for the year.
     */
    static Object annualLeave(Request req, Store store) {
        String user = UrlPaths.value(req, "Uid", 0);
        String year = String.valueOf(java.time.Year.now().getValue());
        Map<String, String> found = null;
        for (Map<String, String> a : store.kept("annualLeave")) {
            if (user.equals(a.get("UserNo")) && year.equals(a.get("Year"))) {
                found = a;
            }
        }
        if (store.account(user) == null || found == null) {
            return AtyAToFCalls.wrap("GetRestInfoResult", Json.obj("IsOK", "0", "Msg", "暂无年休假信息",
                    "LAST_REST_HOURS", "", "LEAVE_HOURS", "", "REMAIN_HOURS", "", "REST_HOURS", "",
                    "DescTitle", "", "DescURL", ""));
        }
        BigDecimal taken = BigDecimal.ZERO;
        for (Map<String, String> l : store.kept("leaveRecord")) {
            if (user.equals(l.get("UserNo")) && "年休假".equals(l.get("Type"))
                    && StartCalls.nz(l.get("Start")).startsWith(year)) {
                taken = taken.add(hours(l.get("Hours")));
            }
        }
        BigDecimal remain = hours(found.get("LastRest")).add(hours(found.get("Rest"))).subtract(taken);
        return AtyAToFCalls.wrap("GetRestInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "LAST_REST_HOURS", StartCalls.nz(found.get("LastRest")), "LEAVE_HOURS", taken.toPlainString(),
                "REMAIN_HOURS", remain.toPlainString(), "REST_HOURS", StartCalls.nz(found.get("Rest")),
                "DescTitle", StartCalls.nz(found.get("DescTitle")), "DescURL", store.link(found.get("DescUrl"))));
    }

    /** The kept records of a kind whose field equals the value. */
    static List<Map<String, String>> keptWhere(Store store, String kind, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : store.kept(kind)) {
            if (value.equals(m.get(field))) {
                out.add(m);
            }
        }
        return out;
    }

    /** A kept record as a JSON object, without the fields named. */
    static Map<String, Object> fields(Map<String, String> record, String... without) {
        Map<String, Object> m = Json.obj();
        m.putAll(record);
        for (String w : without) {
            m.remove(w);
        }
        return m;
    }

    /**
     * UrlConfig.happyTimePrizeListUrl (En_userId, "1", device): the employee's prizes under
     * "GetUserAwardResult" (ResultParser.parseHappyTimePrizes).
     */
    static Object happyPrizes(Request req, Store store) {
        String user = UrlPaths.value(req, "En_userId", 0);
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetUserAwardResult", Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "award_list", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> p : keptWhere(store, "happyPrize", "UserNo", user)) {
            rows.add(Json.obj("award_desc", p.get("Desc"), "award_num", p.get("Num"),
                    "award_type", p.get("Type"), "award_time", p.get("Time")));
        }
        return AtyAToFCalls.wrap("GetUserAwardResult", Json.obj("IsOK", "1", "Msg", "", "award_list", rows));
    }

    /** AppHappytime-GetUserInfo (UserNo, AppId): the employee's standing, the latest kept. */
    static Object happyUser(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> kept = keptWhere(store, "happyUser", "UserNo", req.param("UserNo"));
        if (!kept.isEmpty()) {
            list.add(fields(kept.get(kept.size() - 1)));
        }
        return StartCalls.ok("List", list);
    }

    /** AppHappytime-GetRingMain (AccountId, IsRing, UserNo, AppId): the rings and their holders. */
    static Object happyRings(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> ring : store.kept("happyRing")) {
            list.add(fields(ring));
        }
        return StartCalls.ok("HeadMianPic", "", "List", list);
    }

    /** The fields of a record named, as one JSON object; null when the record has none of them. */
    static Map<String, Object> only(Map<String, String> record, String... names) {
        Map<String, Object> m = Json.obj();
        for (String n : names) {
            if (record.containsKey(n)) {
                m.put(n, record.get(n));
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static List<Object> listOf(Map<String, Object> row) {
        return row == null ? new ArrayList<>() : Json.list(row);
    }

    /**
     * AppSocialSecurityCard-GetSocietyInsurance (EmpNo, AppId): the employee's insurances (List),
     * card (List2), accounts (List3) and the notice of a moved card (List4, IsChange "1").
     */
    static Object insurance(Request req, Store store) {
        List<Map<String, String>> kept = keptWhere(store, "insure", "EmpNo", req.param("EmpNo"));
        if (kept.isEmpty()) {
            return StartCalls.error("暂无您的社保信息");
        }
        Map<String, String> r = kept.get(kept.size() - 1);
        Map<String, Object> change = only(r, "Info", "Info1", "Info2", "Info3", "Info4", "Info5", "Info6",
                "Info7", "Info8", "Info9", "Info10", "Info11", "Info12", "Info13", "StrIndex", "Url1", "Url2",
                "Url3", "Url4");
        return StartCalls.ok("IsChange", change == null ? "0" : "1",
                "List", listOf(only(r, "EueStatus", "Endowment", "Injury", "Unemploy", "MedicaStatus", "Medica",
                        "MaternityStatus", "Maternity", "PolicyDesc")),
                "List2", listOf(only(r, "IsCard", "CardArea", "CardDesc", "ICardRemark")),
                "List3", listOf(only(r, "EndowmentNo", "EndowmentStart", "MedicaNo", "MedicaStart", "LoseDesc",
                        "Remark")),
                "List4", listOf(change));
    }

    /**
     * ApiEndpoints.healthQueryUrl (EncodeUserId, ShowYear, "1", device): the year's health check
     * under "GetPhysicalInfoNewResult" (ResultParser.getHealthInfo); IsOK "2" when there is none.
     */
    static Object healthCheck(Request req, Store store) {
        String user = UrlPaths.value(req, "EncodeUserId", 0);
        String year = UrlPaths.value(req, "ShowYear", 1);
        Map<String, String> check = null;
        for (Map<String, String> c : keptWhere(store, "healthCheck", "UserNo", user)) {
            if (year.equals(c.get("Year"))) {
                check = c;
            }
        }
        List<Object> indicators = new ArrayList<>();
        List<Object> abnormal = new ArrayList<>();
        List<Object> normal = new ArrayList<>();
        for (Map<String, String> i : keptWhere(store, "healthItem", "UserNo", user)) {
            if (!year.equals(i.get("Year"))) {
                continue;
            }
            if ("indicator".equals(i.get("Kind"))) {
                indicators.add(Json.obj("ExItem", i.get("Item"), "ExValue", i.get("Value"),
                        "ExLimits", StartCalls.nz(i.get("Limits"))));
            } else if ("abnormal".equals(i.get("Kind"))) {
                abnormal.add(Json.obj("ExItem", i.get("Item"), "ExValue", i.get("Value")));
            } else {
                normal.add(Json.obj("NormaItem", i.get("Item"), "NormaResult", i.get("Value")));
            }
        }
        return AtyAToFCalls.wrap("GetPhysicalInfoNewResult", Json.obj(
                "IsOK", check == null ? "2" : "1", "Msg", check == null ? year + "年暂无体检信息" : "",
                "PHYSICAL_RES", check == null ? "" : check.get("Result"),
                "PHYSICAL_TYPE", check == null ? "" : check.get("Type"),
                "DOC_ADVICES", check == null ? "" : check.get("Advice"),
                "ExList1", indicators, "ExList2", abnormal, "NormalList", normal));
    }

    /** The date a key-post month was confirmed on, or "" while it waits. */
    private static String keyPostSigned(Store store, String user, String month) {
        String date = "";
        for (Map<String, String> k : keptWhere(store, "keyPostSigned", "UserNo", user)) {
            if (month.equals(k.get("Month"))) {
                date = k.get("ConfirmDate");
            }
        }
        return date;
    }

    /**
     * UrlConfig.keyPostAllowanceUrl (UserId, ShowYear, device): the year's months under
     * "GetKeyStationSalaryConfirmResult" (ResultParser.getKeyPostAllowance); IsOK "2" when none.
     */
    static Object keyPostMonths(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String year = UrlPaths.value(req, "ShowYear", 1);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : keptWhere(store, "keyPostMonth", "UserNo", user)) {
            if (StartCalls.nz(m.get("Month")).startsWith(year)) {
                String signed = keyPostSigned(store, user, m.get("Month"));
                rows.add(Json.obj("Month", m.get("Month"), "Status", signed.isEmpty() ? "待確認" : "已確認",
                        "ConfirmDate", signed, "FaBuDate", StartCalls.nz(m.get("SendDate")), "K_Days", m.get("K")));
            }
        }
        return AtyAToFCalls.wrap("GetKeyStationSalaryConfirmResult", Json.obj(
                "IsOK", rows.isEmpty() ? "2" : "1", "Msg", rows.isEmpty() ? year + "年暂无关键岗位津贴确认书" : "",
                "KeyStationConfirm", rows));
    }

    /**
     * ApiEndpoints.keyStationCalendarUrl (UserId, Month, device): the month's days under
     * "GetKeyStationCalendarResult" (ResultParser.getKeyStationCalendar).
     */
    static Object keyPostDays(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String month = UrlPaths.value(req, "Month", 1);
        List<Object> days = new ArrayList<>();
        for (Map<String, String> d : keptWhere(store, "keyPostDay", "UserNo", user)) {
            if (StartCalls.nz(d.get("Date")).startsWith(month + "/")) {
                days.add(Json.obj("KEY_TYPE", d.get("KeyType"), "WORK_DATE", d.get("Date"),
                        "WORK_DATE_TYPE", d.get("DateType")));
            }
        }
        return AtyAToFCalls.wrap("GetKeyStationCalendarResult", Json.obj("IsOK", days.isEmpty() ? "2" : "1",
                "Msg", days.isEmpty() ? "暂无该月的记录" : "", "KeyStationDate", days));
    }

    /**
     * ApiEndpoints.submitSignConfirmUrl (device, StrIdCard - the user id, Month, ""): keeps the
     * month as confirmed, under "SubmitSignConfirmResult".
     */
    static Object keyPostSign(Request req, Store store) {
        String user = UrlPaths.value(req, "StrIdCard", 1);
        String month = UrlPaths.value(req, "Month", 2);
        if (keptWhere(store, "keyPostMonth", "UserNo", user).stream().noneMatch(m -> month.equals(m.get("Month")))) {
            return AtyAToFCalls.wrap("SubmitSignConfirmResult", Json.obj("IsOK", "0", "Msg", "没有该月的确认书"));
        }
        store.keep("keyPostSigned", Json.record("UserNo", user, "Month", month,
                "ConfirmDate", new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date())));
        return AtyAToFCalls.wrap("SubmitSignConfirmResult", Json.obj("IsOK", "1", "Msg", "确认成功"));
    }

    /**
     * UrlConfig.leaveTraceUrl (SysUserID, StrPage, StrFormCode, device): the route and details of
     * the employee's latest resignation form under "DimissionFormTrackingResult"
     * (ResultParser.getLeaveApplicationTrace); IsOK "2" when there is none. (The app sends the same
     * StrPage for both paging buttons, so the stand-in can only answer with the latest form.)
     */
    static Object dimissionTrace(Request req, Store store) {
        String user = UrlPaths.value(req, "SysUserID", 0);
        List<Map<String, String>> forms = keptWhere(store, "dimissionForm", "UserNo", user);
        if (forms.isEmpty()) {
            return AtyAToFCalls.wrap("DimissionFormTrackingResult", Json.obj("IsOK", "2", "Msg", "暂无离职申请记录"));
        }
        Map<String, String> f = forms.get(forms.size() - 1);
        List<Object> steps = new ArrayList<>();
        for (Map<String, String> step : keptWhere(store, "dimissionStep", "FormCode", f.get("FormCode"))) {
            steps.add(Json.obj("OPT_TIME", StartCalls.nz(step.get("Time")), "ROUTE_DESC", step.get("Desc"),
                    "ROUTE_FLAG", step.get("Flag"), "FORM_CODE", f.get("FormCode"), "FORM_STATUS", f.get("Status")));
        }
        Map<String, Object> info = Json.obj("EMP_NAME", f.get("EmpName"), "MOBILE_TEL", f.get("MobileTel"),
                "TAKE_WORK", f.get("TakeWork"), "DIMISSION_TYPE", f.get("Type"), "DIMISSION_REASON", f.get("Reason"),
                "DIMISSION_REASON2", f.get("Reason2"), "DIMISSION_REASON3", f.get("Reason3"),
                "DIMISSION_EXPLAIN", f.get("Explain"), "SINCE_WAY", f.get("SinceWay"),
                "INSURANCE_CHANGE_INFO", f.get("InsuranceChange"), "IS_CITY", f.get("IsCity"),
                "DIMISSION_SUGGEST", f.get("Suggest"), "LAST_WORK_DATE", f.get("LastWorkDate"));
        for (Map.Entry<String, Object> e : info.entrySet()) {
            if (e.getValue() == null) {
                e.setValue("");
            }
        }
        return AtyAToFCalls.wrap("DimissionFormTrackingResult", Json.obj("IsOK", "1", "Msg", "",
                "DimissionSignLog", steps, "DimissionInfo", Json.list(info)));
    }

    private static List<Object> choices(Store store, String list, String parent) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : keptWhere(store, "dimissionChoice", "List", list)) {
            if (parent == null || parent.equals(c.get("Parent"))) {
                Map<String, Object> item = Json.obj("ID", c.get("Id"), "CODE_DESC", c.get("Desc"));
                if ("DimissionType".equals(list)) {
                    item.put("subDataList", choices(store, "DimissionSub", c.get("Id")));
                }
                out.add(item);
            }
        }
        return out;
    }

    /** The description of a kept choice of the resignation form, or "" when none has that id. */
    private static String choiceDesc(Store store, String id) {
        for (Map<String, String> c : store.kept("dimissionChoice")) {
            if (id.equals(c.get("Id"))) {
                return StartCalls.nz(c.get("Desc"));
            }
        }
        return "";
    }

    /**
     * ApiEndpoints.leaveInfoFormat (SysUserID, device): the choices of the resignation form under
     * "GetDimissionInitResult" (ResultParser.parseDimissionInit); the second-level reasons are kept
     * with List "DimissionSub".
     */
    static Object dimissionChoices(Request req, Store store) {
        if (store.account(UrlPaths.value(req, "SysUserID", 0)) == null) {
            return AtyAToFCalls.wrap("GetDimissionInitResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        return AtyAToFCalls.wrap("GetDimissionInitResult", Json.obj("IsOK", "1", "Msg", "",
                "DimissionType", choices(store, "DimissionType", null),
                "GJJDataList", choices(store, "GJJDataList", null), "SBDataList", choices(store, "SBDataList", null),
                "InjuryDataList", choices(store, "InjuryDataList", null)));
    }

    /** ApiEndpoints.factoryInfoFormat (UserId): the employee's ids under "GetBaseInfoResult". */
    static Object empBase(Request req, Store store) {
        List<Map<String, String>> kept = keptWhere(store, "empBase", "UserNo", UrlPaths.value(req, "UserId", 0));
        if (kept.isEmpty()) {
            return AtyAToFCalls.wrap("GetBaseInfoResult", Json.obj("IsOK", "0", "Msg", "没有用户信息",
                    "FactoryID", "", "PersonalID", "", "RPRID", ""));
        }
        Map<String, String> b = kept.get(kept.size() - 1);
        return AtyAToFCalls.wrap("GetBaseInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "FactoryID", b.get("FactoryID"), "PersonalID", b.get("PersonalID"), "RPRID", b.get("RPRID")));
    }

    /**
     * ApiEndpoints.submitLeaveFormat (UserId, the work handed over, the reasons' ids - second level
     * before first for each of three -, explanation, address, social security and fund ids,
     * advice, phone, "1", device, Pwd, ..., Validate, IsGongshang): files a resignation form with
     * its first step, answered under "SubmitDimissionNewResult".
     */
    static Object dimissionSubmit(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 0));
        if (a == null) {
            return AtyAToFCalls.wrap("SubmitDimissionNewResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        String code = "LZ" + (1000 + store.kept("dimissionForm").size() + 1);
        store.keep("dimissionForm", Json.record("UserNo", a.userNo, "FormCode", code, "Status", "签核中",
                "EmpName", StartCalls.nz(a.name), "MobileTel", UrlPaths.value(req, "Params13", 13),
                "TakeWork", UrlPaths.value(req, "Params", 1), "Type", choiceDesc(store, UrlPaths.value(req, "Params3", 3)),
                "Reason", choiceDesc(store, UrlPaths.value(req, "Params2", 2)),
                "Reason2", choiceDesc(store, UrlPaths.value(req, "Params4", 4)),
                "Reason3", choiceDesc(store, UrlPaths.value(req, "Params6", 6)),
                "Explain", UrlPaths.value(req, "Params8", 8), "SinceWay", UrlPaths.value(req, "Params9", 9),
                "InsuranceChange", choiceDesc(store, UrlPaths.value(req, "Params10", 10)),
                "IsCity", "", "Suggest", UrlPaths.value(req, "Params12", 12), "LastWorkDate", "",
                "Fund", choiceDesc(store, UrlPaths.value(req, "Params11", 11)),
                "Injury", choiceDesc(store, UrlPaths.value(req, "IsGongshang", 23))));
        store.keep("dimissionStep", Json.record("FormCode", code, "Desc", "申请人提交",
                "Time", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()), "Flag", "0"));
        return AtyAToFCalls.wrap("SubmitDimissionNewResult", Json.obj("IsOK", "1", "Msg", "离职申请已提交"));
    }

    private static Map<String, Object> greetingCard(Map<String, String> c) {
        Map<String, Object> card = Json.obj("isView", StartCalls.nz(c.get("IsView")),
                "viewStatus", StartCalls.nz(c.get("ViewStatus")), "auditStatus", StartCalls.nz(c.get("AuditStatus")),
                "account_id", StartCalls.nz(c.get("From")), "source_song_id", StartCalls.nz(c.get("Id")),
                "type", StartCalls.nz(c.get("Type")), "phone_no", StartCalls.nz(c.get("Phone")),
                "song_time", StartCalls.nz(c.get("Time")), "themePicUrl", StartCalls.nz(c.get("ThemePicUrl")),
                "theme_name", StartCalls.nz(c.get("Theme")), "artist_name", StartCalls.nz(c.get("Artist")),
                "song_name", StartCalls.nz(c.get("Song")), "toasts_content", StartCalls.nz(c.get("Thoughts")),
                "signer_pic_url", "", "songLinkUrl", StartCalls.nz(c.get("SongLinkUrl")),
                "to_nick_name", StartCalls.nz(c.get("ToNick")), "from_nick_name", StartCalls.nz(c.get("FromNick")),
                "bgColor", StartCalls.nz(c.get("BgColor")), "status", StartCalls.nz(c.get("Status")),
                "id", StartCalls.nz(c.get("Id")), "greeting_card", StartCalls.nz(c.get("Theme")),
                "empNo", StartCalls.nz(c.get("From")), "roleID", "1");
        return card;
    }

    /**
     * ApiEndpoints.songSetsApplyInfoUrl (device, UserId, Uid): the cards the employee received
     * (FromSongSetsApply) and sent (toSongSetsApply) under "GetSongSetsApplyInfoResult".
     */
    static Object greetingCards(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("GetSongSetsApplyInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        List<Object> received = new ArrayList<>();
        List<Object> sent = new ArrayList<>();
        for (Map<String, String> c : store.kept("greetingCard")) {
            if (user.equals(c.get("To"))) {
                received.add(greetingCard(c));
            }
            if (user.equals(c.get("From"))) {
                sent.add(greetingCard(c));
            }
        }
        return AtyAToFCalls.wrap("GetSongSetsApplyInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "FromSongSetsApply", received, "toSongSetsApply", sent));
    }

    /** Survey-GetSurveyList (EmpNo - the new hire's ID card number): the questionnaires. */
    static Object surveys(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> q : store.kept("survey")) {
            list.add(Json.obj("Id", q.get("Id"), "SchId", StartCalls.nz(q.get("SchId")),
                    "IsShowTitle", StartCalls.nz(q.get("IsShowTitle")), "LimitTimes", StartCalls.nz(q.get("LimitTimes")),
                    "QuestionNum", StartCalls.nz(q.get("QuestionNum")), "ShowName", q.get("ShowName")));
        }
        return StartCalls.ok("List", list);
    }

    private static String surveyCode(Store store, String kind, String id) {
        for (Map<String, String> c : keptWhere(store, "surveyCode", "Kind", kind)) {
            if (StartCalls.nz(id).equals(c.get("Id"))) {
                return c.get("Desc");
            }
        }
        return "";
    }

    private static List<Object> surveyCodes(Store store, String kind, String surveyId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : keptWhere(store, "surveyCode", "Kind", kind)) {
            out.add(Json.obj("SurveyId", surveyId, "Id", c.get("Id"), "CodeDesc1", c.get("Desc")));
        }
        return out;
    }

    /**
     * Survey-GetEmpInfo (EmpNo - the ID card number, SurveyId): the areas and their rooms (List),
     * the new hire's details (List2) and the marital-state and schooling choices (List3, List4).
     */
    static Object surveyEmp(Request req, Store store) {
        String surveyId = req.param("SurveyId");
        Map<String, List<Object>> rooms = new java.util.LinkedHashMap<>();
        for (Map<String, String> c : store.kept("surveyClass")) {
            rooms.computeIfAbsent(c.get("ClassId"), k -> new ArrayList<>()).add(Json.obj("ClassName", c.get("ClassName")));
        }
        List<Object> classes = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : rooms.entrySet()) {
            classes.add(Json.obj("ClassId", e.getKey(), "List", e.getValue()));
        }
        List<Object> info = new ArrayList<>();
        List<Map<String, String>> kept = keptWhere(store, "surveyEmp", "CardId", req.param("EmpNo"));
        if (!kept.isEmpty()) {
            Map<String, String> e = kept.get(kept.size() - 1);
            String sex = StartCalls.nz(e.get("EmpSex"));
            info.add(Json.obj("SurveyId", surveyId, "EmpNo", StartCalls.nz(e.get("EmpNo")),
                    "EmpName", StartCalls.nz(e.get("EmpName")), "EmpSex", sex, "EmpSexDesc", sex,
                    "Age", StartCalls.nz(e.get("Age")), "EmpCardId", StartCalls.nz(e.get("IdCard")),
                    "Domicile", StartCalls.nz(e.get("Domicile")), "Telephone", StartCalls.nz(e.get("Telephone")),
                    "ClassNo", StartCalls.nz(e.get("ClassNo")), "MarryState", StartCalls.nz(e.get("MarryState")),
                    "MarryStateDesc", surveyCode(store, "marry", e.get("MarryState")),
                    "EduLevel", StartCalls.nz(e.get("EduLevel")), "EduLevelDesc", surveyCode(store, "level", e.get("EduLevel")),
                    "SpecialSkills", StartCalls.nz(e.get("SpecialSkills")), "LimitTimes", "",
                    "ClassId", StartCalls.nz(e.get("ClassNo")), "ClassName", StartCalls.nz(e.get("ClassName"))));
        }
        return StartCalls.ok("List", classes, "List2", info, "List3", surveyCodes(store, "marry", surveyId),
                "List4", surveyCodes(store, "level", surveyId));
    }

    /** Survey-SaveEmpInfo (UserId - the ID card number, SurveyId and the form's fields): keeps them. */
    static Object surveySaveEmp(Request req, Store store) {
        store.keep("surveyEmp", Json.record("CardId", req.param("UserId"), "SurveyId", req.param("SurveyId"),
                "EmpNo", req.param("EmpNo"), "EmpName", req.param("EmpName"), "EmpSex", req.param("EmpSex"),
                "Age", req.param("Age"), "IdCard", req.param("IdCard"), "Domicile", req.param("Domicile"),
                "Telephone", req.param("Telephone"), "ClassNo", req.param("ClassNo"), "ClassName", req.param("ClassName"),
                "MarryState", req.param("MarryState"), "EduLevel", req.param("EduLevel"),
                "SpecialSkills", req.param("SpecialSkills")));
        return StartCalls.ok("List", new ArrayList<>());
    }

    /** Survey-GetSurveyDetail (EmpNo - the ID card number, SurveyId): the questions and their choices. */
    static Object surveyQuestions(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> q : keptWhere(store, "surveyQuestion", "SurveyId", req.param("SurveyId"))) {
            List<Object> options = new ArrayList<>();
            for (Map<String, String> o : keptWhere(store, "surveyOption", "QuestionId", q.get("QuestionId"))) {
                options.add(Json.obj("OptionId", o.get("OptionId"), "OptionName", StartCalls.nz(o.get("OptionName")),
                        "OptionOrder", StartCalls.nz(o.get("OptionOrder")), "OptionScore", StartCalls.nz(o.get("OptionScore")),
                        "IsDefault", StartCalls.nz(o.get("IsDefault"))));
            }
            list.add(Json.obj("TypeId", StartCalls.nz(q.get("TypeId")), "QuestionId", q.get("QuestionId"),
                    "Question", StartCalls.nz(q.get("Question")), "Factor", StartCalls.nz(q.get("Factor")),
                    "IsImportant", StartCalls.nz(q.get("IsImportant")), "OptionNum", String.valueOf(options.size()),
                    "CheckType", StartCalls.nz(q.get("CheckType")), "List", options));
        }
        return StartCalls.ok("List", list);
    }

    /** Survey-SaveResultInfo (EmpNo - the ID card number, EmpName, SurveyId, Score, SubmitType): keeps them. */
    static Object surveySaveResult(Request req, Store store) {
        store.keep("surveyResult", Json.record("EmpNo", req.param("EmpNo"), "EmpName", req.param("EmpName"),
                "SurveyId", req.param("SurveyId"), "Score", req.param("Score"), "SubmitType", req.param("SubmitType")));
        return StartCalls.ok("List", new ArrayList<>());
    }

    /** The people the employee recommended: all, hired, this year's or this year's hired (flag 1 to 4). */
    private static List<Map<String, String>> recommended(Store store, String user, String flag) {
        String year = String.valueOf(java.time.Year.now().getValue());
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : keptWhere(store, "recommendation", "UserNo", user)) {
            boolean thisYear = year.equals(r.get("Year"));
            boolean hired = "2".equals(r.get("StatusID"));
            if ("1".equals(flag) || ("2".equals(flag) && hired) || ("3".equals(flag) && thisYear)
                    || ("4".equals(flag) && thisYear && hired)) {
                out.add(r);
            }
        }
        return out;
    }

    /** UrlConfig.historyUrl (SysUserID, device): how many the employee recommended and how many were hired. */
    static Object recommendCounts(Request req, Store store) {
        return AtyAToFCalls.wrap("GetRecommendNumResult", recommendCountsOf(store, UrlPaths.value(req, "SysUserID", 0)));
    }

    /** How many the employee recommended and how many were hired, all and this year. */
    static Map<String, Object> recommendCountsOf(Store store, String user) {
        if (store.account(user) == null) {
            return Json.obj("IsOK", "0", "Msg", "账号不存在",
                    "HisTotal", "0", "HisSuccess", "0", "CurYearTotal", "0", "CurYearSuccess", "0");
        }
        return Json.obj("IsOK", "1", "Msg", "",
                "HisTotal", String.valueOf(recommended(store, user, "1").size()),
                "HisSuccess", String.valueOf(recommended(store, user, "2").size()),
                "CurYearTotal", String.valueOf(recommended(store, user, "3").size()),
                "CurYearSuccess", String.valueOf(recommended(store, user, "4").size()));
    }

    /** UrlConfig.recordsUrl (UserId, NOWYEAR, device): the year's rewards under "GetRewardProcessResult". */
    static Object recommendRewards(Request req, Store store) {
        return AtyAToFCalls.wrap("GetRewardProcessResult",
                rewardsOf(store, UrlPaths.value(req, "UserId", 0), UrlPaths.value(req, "NOWYEAR", 1), "ProcessList"));
    }

    /** Recommend-AKDRewTracking (UserId): this year's rewards, their rows under "List". */
    static Object recruitRewards(Request req, Store store) {
        return rewardsOf(store, req.param("UserId"), String.valueOf(java.time.Year.now().getValue()), "List");
    }

    private static Map<String, Object> rewardsOf(Store store, String user, String year, String listName) {
        BigDecimal sent = BigDecimal.ZERO;
        BigDecimal waiting = BigDecimal.ZERO;
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : keptWhere(store, "recommendReward", "UserNo", user)) {
            if (year.equals(r.get("Year"))) {
                boolean paid = "1".equals(r.get("Status"));
                sent = paid ? sent.add(hours(r.get("Cash"))) : sent;
                waiting = paid ? waiting : waiting.add(hours(r.get("Cash")));
                rows.add(Json.obj("Status", r.get("Status"), "Cash", r.get("Cash"), "Month", r.get("Month")));
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "SendCash", sent.toPlainString(),
                "SumCash", sent.add(waiting).toPlainString(), "WaitCash", waiting.toPlainString(), listName, rows);
    }

    /**
     * UrlConfig.detailUrl (SysUserID, Flags - the chart's bar 1 to 4, device): the people behind
     * the bar and their hiring steps under "GetEmpProcessTrackResult"; one entry named "null" when
     * there are none (the screen's word for an empty list).
     */
    static Object recommendDetail(Request req, Store store) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : recommended(store, req.decoded("SysUserID"), req.decoded("Flags"))) {
            List<Object> steps = new ArrayList<>();
            for (Map<String, String> step : keptWhere(store, "recommendStep", "Telephone", r.get("Telephone"))) {
                steps.add(Json.obj("Date", step.get("Date"), "Status", step.get("Status")));
            }
            out.add(Json.obj("IsOK", "1", "Msg", "", "Status", r.get("Status"), "Name", r.get("Name"),
                    "Telephone", r.get("Telephone"), "StatusID", r.get("StatusID"), "ProcessList", steps));
        }
        if (out.isEmpty()) {
            out.add(Json.obj("IsOK", "1", "Msg", "", "Status", "", "Name", "null", "Telephone", "",
                    "StatusID", "1", "ProcessList", new ArrayList<>()));
        }
        return Json.obj("GetEmpProcessTrackResult", out);
    }

    /**
     * UrlConfig.cx (UserId, "1", page, device, Id): the quizzes under "GetTestListPageResult"; all
     * on the first page, none after it.
     */
    static Object happyTests(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        List<Object> rows = new ArrayList<>();
        if ("1".equals(UrlPaths.value(req, "Params", 2))) {
            for (Map<String, String> t : store.kept("happyTest")) {
                List<Map<String, String>> praises = keptWhere(store, "happyPraise", "TestId", t.get("TestId"));
                rows.add(Json.obj("praise_times", String.valueOf(praises.size()), "test_id", t.get("TestId"), "test_name", t.get("TestName"),
                        "test_times", String.valueOf(keptWhere(store, "happyTestDone", "TestId", t.get("TestId")).size()),
                        "type_id", t.get("TypeId"), "type_name", t.get("TypeName"),
                        "praise_flag", praised(store, t.get("TestId"), user) ? "1" : "0",
                        "is_new", StartCalls.nz(t.get("IsNew")).isEmpty() ? "0" : t.get("IsNew")));
            }
        }
        return AtyAToFCalls.wrap("GetTestListPageResult", Json.obj("IsOK", "1", "Msg", "", "testlibrary", rows));
    }

    /**
     * ApiEndpoints.shareInfoFormat (device, UserId, "1"): what sharing the user's invitation
     * (AtyInviteFriend's page) carries under "GetShareInfoResult": a title naming the user, a text,
     * the invitation page (AtyAToFCalls.invitePage) and an icon.
     */
    static Object inviteShare(Request req, Store store) {
        Store.Account a = store.account(UrlPaths.value(req, "UserId", 1));
        if (a == null) {
            return AtyAToFCalls.wrap("GetShareInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "Content", "",
                    "IconURL", "", "PageURL", "", "Title", ""));
        }
        return AtyAToFCalls.wrap("GetShareInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "Title", a.name + "邀请您加入", "Content", a.name + "（工号 " + a.userNo + "）邀请您加入。",
                "PageURL", store.baseUrl() + "/invitePage?Inviter=" + a.userNo, "IconURL", store.baseUrl() + "/icon/invite.png"));
    }

    /** Whether the user has praised the quiz. */
    private static boolean praised(Store store, String test, String user) {
        for (Map<String, String> p : keptWhere(store, "happyPraise", "TestId", test)) {
            if (user.equals(p.get("UserNo"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * UrlConfig.cy (UserId, DataStatus "1", PasterId - the quiz, PasterType - its type, device): keeps
     * the user's praise of a quiz ("happyPraise": UserNo, TestId), once, under "SetPraiseResult"
     * (res_flag 1 for a new praise).
     */
    static Object happyPraise(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String test = UrlPaths.value(req, "PasterId", 2);
        if (keptWhere(store, "happyTest", "TestId", test).isEmpty()) {
            return AtyAToFCalls.wrap("SetPraiseResult", Json.obj("IsOK", "0", "Msg", "该题库不存在", "SERVER_IP", "", "res_flag", "0"));
        }
        boolean again = praised(store, test, user);
        if (!again) {
            store.keep("happyPraise", Json.record("UserNo", user, "TestId", test));
        }
        return AtyAToFCalls.wrap("SetPraiseResult", Json.obj("IsOK", "1", "Msg", again ? "您已点赞过了" : "",
                "SERVER_IP", "", "res_flag", again ? "0" : "1"));
    }

    /**
     * ApiEndpoints.USE_WISDOM_QUESTION (Args1 - type id, "1", Span - the quiz id, SysUserID,
     * device): the quiz's questions and choices under "GetTestsResult"; IsOK "2" for a quiz not kept.
     */
    static Object happyQuestions(Request req, Store store) {
        return happyQuestionsOf(store, UrlPaths.value(req, "Span", 2));
    }

    /**
     * UrlConfig.eqTestUrl and psychologyTestUrl (p1 - the type id, "1") and urlTestQuestions
     * (TypeId, "1", "", the user, device): the questions of the type's quiz.
     */
    static Object happyTypeQuestions(Request req, Store store) {
        String type = req.has("TypeId") ? req.decoded("TypeId") : UrlPaths.value(req, "p1", 0);
        List<Map<String, String>> tests = keptWhere(store, "happyTest", "TypeId", type);
        return happyQuestionsOf(store, tests.isEmpty() ? "" : tests.get(0).get("TestId"));
    }

    private static Object happyQuestionsOf(Store store, String testId) {
        List<Map<String, String>> tests = keptWhere(store, "happyTest", "TestId", testId);
        if (tests.isEmpty()) {
            return AtyAToFCalls.wrap("GetTestsResult", Json.obj("IsOK", "2", "Msg", "该题库暂无题目"));
        }
        List<Object> topics = new ArrayList<>();
        for (Map<String, String> t : keptWhere(store, "happyTopic", "TestId", testId)) {
            List<Object> answers = new ArrayList<>();
            for (Map<String, String> a : keptWhere(store, "happyAnswer", "TopicId", t.get("TopicId"))) {
                answers.add(Json.obj("desc", a.get("Desc"), "order", a.get("Order"), "pic_url", "",
                        "score", a.get("Score"), "id", a.get("AnswerId")));
            }
            topics.add(Json.obj("pic_url", "", "title", t.get("Title"), "topic_id", t.get("TopicId"),
                    "answer_list", answers));
        }
        return AtyAToFCalls.wrap("GetTestsResult", Json.obj("IsOK", "1", "Msg", "", "test_id", testId,
                "topic_qty", String.valueOf(topics.size()), "limit_seconds", tests.get(0).get("LimitSeconds"),
                "topic_list", topics));
    }

    /**
     * UrlConfig.iqTestResultUrl (Account, "1", TestId, AllScore, "0", device, StrOptions): keeps the
     * finished quiz and answers what its score means under "GetTestResultResult".
     */
    static Object happyTestResult(Request req, Store store) {
        return happyResultOf(store, UrlPaths.value(req, "Account", 0), UrlPaths.value(req, "TestId", 2),
                UrlPaths.value(req, "AllScore", 3), UrlPaths.value(req, "StrOptions", 6));
    }

    /**
     * UrlConfig.eqTestResultUrl and psychologyTestResultUrl (the user, "1", TopicId - the quiz's
     * test id, AllScore, "0"): the same as iqTestResultUrl.
     */
    static Object happyTopicResult(Request req, Store store) {
        return happyResultOf(store, req.queryValue(0), UrlPaths.value(req, "TopicId", 2),
                UrlPaths.value(req, "AllScore", 3), "");
    }

    private static Object happyResultOf(Store store, String user, String testId, String score, String options) {
        store.keep("happyTestDone", Json.record("UserNo", user, "TestId", testId, "Score", score, "Options", options));
        String report = "";
        String detail = "";
        List<Object> standards = new ArrayList<>();
        for (Map<String, String> st : keptWhere(store, "happyStandard", "TestId", testId)) {
            standards.add(Json.obj("max_score", st.get("Max"), "min_score", st.get("Min"), "res", st.get("Res")));
            int value = score.matches("-?\\d+") ? Integer.parseInt(score) : 0;
            if (value >= Integer.parseInt(st.get("Min")) && value <= Integer.parseInt(st.get("Max"))) {
                report = st.get("Res");
                detail = StartCalls.nz(st.get("Detail"));
            }
        }
        return AtyAToFCalls.wrap("GetTestResultResult", Json.obj("IsOK", "1", "Msg", "", "res_report", report,
                "SERVER_IP", "", "res_detail", detail, "user_no", user, "standard_list", standards));
    }

    /**
     * UrlConfig.userInfoUrl, happyTimeUserInfoUrl and urlUserInfo (the user, ...): the employee's
     * quiz standing under "GetUserInfoResult", from the latest "happyUser".
     */
    static Object wisdomUser(Request req, Store store) {
        return wisdomUser(store, req.queryValue(0));
    }

    static Object wisdomUser(Store store, String user) {
        List<Map<String, String>> kept = keptWhere(store, "happyUser", "UserNo", user);
        Store.Account a = store.account(user);
        if (kept.isEmpty() && a == null) {
            return AtyAToFCalls.wrap("GetUserInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        Map<String, String> u = kept.isEmpty() ? Json.record("UserNo", user, "UserName", a.name) : kept.get(kept.size() - 1);
        return AtyAToFCalls.wrap("GetUserInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "user_no", user, "user_name", StartCalls.nz(u.get("UserName")), "dept", StartCalls.nz(u.get("DeptDesc")),
                "head_url", "", "level", StartCalls.nz(u.get("UserLevel")), "right_rate", StartCalls.nz(u.get("RightRate")),
                "all_score", StartCalls.nz(u.get("AllScore")), "all_right_num", StartCalls.nz(u.get("RightTopicQty")),
                "win_rate", StartCalls.nz(u.get("WinRate"))));
    }

    /** The latest "happyRing" of each TypeId, in the order the rings were first kept. */
    private static List<Map<String, String>> rings(Store store) {
        Map<String, Map<String, String>> byType = new java.util.LinkedHashMap<>();
        for (Map<String, String> ring : store.kept("happyRing")) {
            byType.put(ring.get("TypeId"), ring);
        }
        return new ArrayList<>(byType.values());
    }

    /** UrlConfig.stageHomeUrl (the user, "1", "1", device): the rings under "GetRingMainResult". */
    static Object wisdomRings(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : rings(store)) {
            list.add(Json.obj("type_id", r.get("TypeId"), "type_name", r.get("TypeName"),
                    "user_no", StartCalls.nz(r.get("WinnerNo")), "user_name", StartCalls.nz(r.get("WinnerName")),
                    "level", StartCalls.nz(r.get("UserLevel")), "head_pic_url", "",
                    "best_score", StartCalls.nz(r.get("BestScore")), "win_days", StartCalls.nz(r.get("WinDays")),
                    "win_rate", StartCalls.nz(r.get("WinRate")), "user_dept", StartCalls.nz(r.get("WinnerDept")),
                    "game_time", StartCalls.nz(r.get("GameTime")), "challenge_win_rate", StartCalls.nz(r.get("ChallengeWinRate"))));
        }
        return AtyAToFCalls.wrap("GetRingMainResult", Json.obj("IsOK", "1", "Msg", "", "ringclass_list", list));
    }

    /**
     * UrlConfig.urlRingResult (the user, "1", UseTime in seconds, StrResult - "topic:answer;...",
     * TypeId, TotalRight, Total, device): scores the answers and, when they beat the ring's holder,
     * makes the user the holder and keeps the ring's reward as a prize; under "GetRingResultResult".
     */
    static Object wisdomChallenge(Request req, Store store) {
        String user = UrlPaths.value(req, "SysUserID", 0);
        String type = UrlPaths.value(req, "TypeId", 4);
        String time = UrlPaths.value(req, "UseTime", 2);
        int score = 0;
        for (String pick : UrlPaths.value(req, "StrResult", 3).split(";")) {
            String[] topicAnswer = pick.split(":");
            if (topicAnswer.length == 2) {
                for (Map<String, String> a : keptWhere(store, "happyAnswer", "AnswerId", topicAnswer[1])) {
                    if (topicAnswer[0].equals(a.get("TopicId"))) {
                        score += Integer.parseInt(a.get("Score"));
                    }
                }
            }
        }
        Map<String, String> ring = null;
        for (Map<String, String> r : rings(store)) {
            if (type.equals(r.get("TypeId"))) {
                ring = r;
            }
        }
        if (ring == null) {
            return AtyAToFCalls.wrap("GetRingResultResult", Json.obj("IsOK", "0", "Msg", "擂台不存在"));
        }
        int best = StartCalls.nz(ring.get("BestScore")).isEmpty() ? 0 : Integer.parseInt(ring.get("BestScore"));
        int bestTime = StartCalls.nz(ring.get("GameTime")).isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(ring.get("GameTime"));
        boolean won = score > best || (score == best && Integer.parseInt(time) < bestTime);
        if (won) {
            Store.Account a = store.account(user);
            Map<String, String> holder = new java.util.LinkedHashMap<>(ring);
            holder.put("WinnerNo", user);
            holder.put("WinnerName", a == null ? user : StartCalls.nz(a.name));
            holder.put("BestScore", String.valueOf(score));
            holder.put("GameTime", time);
            holder.put("WinDays", "0");
            store.keep("happyRing", holder);
            store.keep("happyPrize", Json.record("UserNo", user, "Desc", StartCalls.nz(ring.get("RewardType")),
                    "Num", StartCalls.nz(ring.get("RewardNum")), "Type", StartCalls.nz(ring.get("TypeName")) + "守擂奖",
                    "Time", new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date())));
        }
        return AtyAToFCalls.wrap("GetRingResultResult", Json.obj("IsOK", "1", "Msg", "", "result", won ? "true" : "false",
                "num", won ? StartCalls.nz(ring.get("RewardNum")) : "", "reward_pic", "",
                "reward_type", won ? StartCalls.nz(ring.get("RewardType")) : ""));
    }

    /**
     * ApiEndpoints.hrmUrl (device, "Android", model, OS, app version, UserId): the survey's first
     * page under "GetIDataResult" (ResultParser.parseHrmOne); IsOK "0" when none is kept.
     */
    static Object hrmOne(Request req, Store store) {
        List<Map<String, String>> kept = keptWhere(store, "hrmOne", "UserNo", UrlPaths.value(req, "UserId", 5));
        if (kept.isEmpty()) {
            return AtyAToFCalls.wrap("GetIDataResult", Json.obj("IsOK", "0", "Msg", "暂无普查信息"));
        }
        Map<String, Object> page = Json.obj("IsOK", "1", "Msg", "");
        for (String f : new String[] {"CheckStatus", "CheckStatusIcon", "DormAddress", "DormAddressCtrl", "DormStatus",
                "IDCard", "MarriagePhoto", "MarriageStatusCtrl", "MarriageStatusText", "MarriageStatusVal", "Name",
                "OfficeEmail", "OfficeTel", "Photo", "PoliticalStatusText", "PoliticalStatusVal"}) {
            page.put(f, StartCalls.nz(kept.get(kept.size() - 1).get(f)));
        }
        return AtyAToFCalls.wrap("GetIDataResult", page);
    }

    /**
     * UrlConfig.hrmSelectUrl (device, UserId, TempTypeValue): the choices of that list under
     * "GetBaseCodeResult" (ResultParser.getBaseCodes).
     */
    static Object hrmCodes(Request req, Store store) {
        String type = UrlPaths.value(req, "TempTypeValue", 2);
        List<Object> codes = new ArrayList<>();
        for (Map<String, String> c : keptWhere(store, "hrmCode", "Type", type)) {
            codes.add(Json.obj("TypeValue", StartCalls.nz(c.get("TypeValue")), "ParentValue", StartCalls.nz(c.get("ParentValue")),
                    "Value", c.get("Value"), "Text", c.get("Text")));
        }
        return Json.obj("GetBaseCodeResult", Json.obj("IsOK", "1", "Msg", "", "commoncode", codes));
    }

    /**
     * Recommend-AKDRecTracking (UserId, Type - the chart's bar 1 to 4): the people behind the bar
     * and their hiring steps; one entry named "null" when there are none.
     */
    static Object recruitDetail(Request req, Store store) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : recommended(store, req.param("UserId"), req.param("Type"))) {
            List<Object> steps = new ArrayList<>();
            for (Map<String, String> step : keptWhere(store, "recommendStep", "Telephone", r.get("Telephone"))) {
                steps.add(Json.obj("LogDate", step.get("Date"), "Status", step.get("Status")));
            }
            out.add(Json.obj("Status", r.get("Status"), "Name", r.get("Name"), "MoblePhNo", r.get("Telephone"),
                    "StatusId", r.get("StatusID"), "List", steps));
        }
        if (out.isEmpty()) {
            out.add(Json.obj("Status", "", "Name", "null", "MoblePhNo", "", "StatusId", "1", "List", new ArrayList<>()));
        }
        return StartCalls.ok("List", out);
    }

    // ---- the information survey's later pages (AtyHRMTwo ... AtyHRMSeven) and its submission --

    /** The kept kind of each survey page after the first, and the fields its list sends. */
    private static final String[][] HRM_PAGES = {
        {"hrmEducation", "GetIIDataResult", "Id", "ItemCtrl", "EducationVal", "EducationText", "EducationTypeVal",
                "EducationTypeText", "School", "MajorVal", "MajorText", "StartDate", "EndDate", "CertificateNo",
                "CheckStatus", "CheckStatusIcon"},
        {"hrmFamily", "GetIIIDataResult", "Id", "ItemCtrl", "KinshipVal", "KinshipText", "Name", "NationalityVal",
                "NationalityText", "EducationVal", "EducationText", "MarriageStatusVal", "MarriageStatusText", "Address",
                "WorkUnit", "JobPosition", "Birthday", "Tel"},
        {"hrmKin", "GetIVDataResult", "Id", "ItemCtrl", "KinshipVal", "KinshipText", "EmpNo"},
        {"hrmSkill", "GetVDataResult", "Id", "ItemCtrl", "SkillTypeValue", "SkillTypeText", "SkillNameValue",
                "SkillNameText", "SkillDescnValue", "SkillDescnText"},
        {"hrmLicense", "GetVIDataResult", "Id", "ItemCtrl", "LicenseTypeVal", "LicenseTypeText", "LicenseNameVal",
                "LicenseNameText", "IssuingAgency", "LicenseNo", "ExpiryDate", "CheckStatus", "CheckStatusIcon"},
        {"hrmWork", "GetVIIDataResult", "Id", "ItemCtrl", "CompanyName", "StartDate", "EndDate", "IndustryVal",
                "IndustryText", "SizeVal", "SizeText", "Department", "Post", "TypeVal", "TypeText", "Descn",
                "Performance", "LeavingReason", "CheckStatus", "CheckStatusIcon"},
    };

    /** The user number of a user id, number or uid (as the survey's pages send it). */
    private static String userNo(Store store, String id) {
        Store.Account a = store.account(id);
        return a == null ? id : a.userNo;
    }

    /**
     * The rows of a survey page kept for the user: those of the user's latest submission
     * ("hrmSaved"), or those the tests kept (no Saved) while the user has submitted none.
     */
    private static List<Map<String, String>> surveyRows(Store store, String kind, String user) {
        List<Map<String, String>> saved = keptWhere(store, "hrmSaved", "UserNo", user);
        String seq = saved.isEmpty() ? "" : saved.get(saved.size() - 1).get("Seq");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : keptWhere(store, kind, "UserNo", user)) {
            if (seq.equals(StartCalls.nz(row.get("Saved")))) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * ApiEndpoints.hrmTwoUrl, hrmFourUrl, hrmSixUrl and UrlConfig.hrmThreeUrl, hrmFiveUrl,
     * hrmSevenUrl (device, "Android", model, OS, app version, the user): a survey page's rows under
     * its result (ResultParser.parseHrmTwo ... parseHrmSeven); the education page also sends its
     * rules (ItemCfg: which fields an education needs, "hrmEducationRule").
     */
    static Routes.Handler hrmPage(int page) {
        return (req, store) -> {
            String[] spec = HRM_PAGES[page];
            String user = userNo(store, req.queryValue(5));
            if (store.account(user) == null) {
                return AtyAToFCalls.wrap(spec[1], Json.obj("IsOK", "0", "Msg", "账号不存在"));
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> row : surveyRows(store, spec[0], user)) {
                Map<String, Object> m = Json.obj();
                for (int i = 2; i < spec.length; i++) {
                    m.put(spec[i], StartCalls.nz(row.get(spec[i])));
                }
                rows.add(m);
            }
            Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "List", rows);
            if (page == 0) {
                List<Object> rules = new ArrayList<>();
                for (Map<String, String> rule : store.kept("hrmEducationRule")) {
                    rules.add(Json.obj("key", rule.get("Key"), "value", rule.get("Value")));
                }
                body.put("ItemCfg", rules);
            }
            return AtyAToFCalls.wrap(spec[1], body);
        };
    }

    /** The text of a survey choice ("hrmCode" of that list and value), or the value itself. */
    private static String codeText(Store store, String type, Object value) {
        String v = value == null ? "" : String.valueOf(value);
        for (Map<String, String> c : keptWhere(store, "hrmCode", "Type", type)) {
            if (v.equals(c.get("Value"))) {
                return c.get("Text");
            }
        }
        return v;
    }

    /** A value of a submitted row, "" when absent. */
    private static String sent(Map<?, ?> row, String name) {
        Object v = row.get(name);
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * ApiEndpoints.setAllData, a JSON body {"r": the caller (..., UserNO), "d": the survey's pages
     * as JSON text (P1 the first page, P2 ... P7 the rows of the others)}: keeps the first page as
     * the user's new "hrmOne" and the rows of the others as the pages' rows of this submission
     * ("hrmSaved"), waiting to be checked; answers under "SetAllDataResult".
     */
    @SuppressWarnings("unchecked")
    static Object hrmSave(Request req, Store store) {
        Map<String, Object> caller = Json.parseObject(req.param("r"));
        String user = caller == null ? "" : userNo(store, ParamCodec.decodeOrSame(String.valueOf(caller.get("UserNO"))));
        Map<String, Object> d = Json.parseObject(req.param("d"));
        List<Map<String, String>> ones = keptWhere(store, "hrmOne", "UserNo", user);
        if (store.account(user) == null || d == null || !(d.get("P1") instanceof Map)) {
            return AtyAToFCalls.wrap("SetAllDataResult", Json.obj("IsOK", "0", "Msg", "提交失败"));
        }
        Map<String, Object> p1 = (Map<String, Object>) d.get("P1");
        Map<String, String> one = new java.util.LinkedHashMap<>(ones.isEmpty() ? Json.record("UserNo", user) : ones.get(ones.size() - 1));
        one.put("PoliticalStatusVal", sent(p1, "PoliticalStatusVal"));
        one.put("PoliticalStatusText", codeText(store, "9", p1.get("PoliticalStatusVal")));
        one.put("DormAddress", sent(p1, "DormAddress"));
        one.put("OfficeTel", sent(p1, "OfficeTel"));
        one.put("OfficeEmail", sent(p1, "OfficeEmail"));
        one.put("MarriageStatusVal", sent(p1, "MarrageStatus"));
        one.put("MarriageStatusText", codeText(store, "10", p1.get("MarrageStatus")));
        if (!sent(p1, "MarriagePhoto").isEmpty()) {
            one.put("MarriagePhoto", store.baseUrl() + "/uploadedImage/" + sent(p1, "MarriagePhoto"));
        }
        one.put("CheckStatus", "待审核");
        one.put("CheckStatusIcon", "0");
        store.keep("hrmOne", one);

        String seq = String.valueOf(store.kept("hrmSaved").size() + 1);
        store.keep("hrmSaved", Json.record("UserNo", user, "Seq", seq,
                "Time", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date())));
        for (int page = 0; page < HRM_PAGES.length; page++) {
            Object list = d.get("P" + (page + 2));
            if (!(list instanceof List)) {
                continue;
            }
            for (Object o : (List<Object>) list) {
                Map<String, Object> r = (Map<String, Object>) o;
                Map<String, String> row = hrmRow(store, page, r);
                row.put("UserNo", user);
                row.put("Saved", seq);
                row.put("Id", sent(r, "Id").isEmpty() ? HRM_PAGES[page][0] + (store.kept(HRM_PAGES[page][0]).size() + 1) : sent(r, "Id"));
                row.put("ItemCtrl", "1");
                store.keep(HRM_PAGES[page][0], row);
            }
        }
        return AtyAToFCalls.wrap("SetAllDataResult", Json.obj("IsOK", "1", "Msg", "提交成功，请等待审核"));
    }

    /** A submitted row of a survey page as the page's kept row, its choices with their texts. */
    private static Map<String, String> hrmRow(Store store, int page, Map<String, Object> r) {
        switch (page) {
        case 0:
            return Json.record("EducationVal", sent(r, "Education"), "EducationText", codeText(store, "12", r.get("Education")),
                    "EducationTypeVal", sent(r, "EducationType"), "EducationTypeText", codeText(store, "20", r.get("EducationType")),
                    "School", sent(r, "Scholl"), "MajorVal", sent(r, "Major"), "MajorText", codeText(store, "11", r.get("Major")),
                    "StartDate", sent(r, "StartDate"), "EndDate", sent(r, "EndDate"), "CertificateNo", sent(r, "CertificateNo"),
                    "CheckStatus", "待审核", "CheckStatusIcon", "0");
        case 1:
            return Json.record("KinshipVal", sent(r, "Kinship"), "KinshipText", codeText(store, "13", r.get("Kinship")),
                    "Name", sent(r, "Name"), "NationalityVal", sent(r, "Nationality"),
                    "NationalityText", codeText(store, "14", r.get("Nationality")), "EducationVal", sent(r, "Education"),
                    "EducationText", codeText(store, "12", r.get("Education")), "MarriageStatusVal", sent(r, "MarriageStatus"),
                    "MarriageStatusText", codeText(store, "10", r.get("MarriageStatus")), "Address", sent(r, "Address"),
                    "WorkUnit", sent(r, "WorkUnit"), "JobPosition", sent(r, "JobPosition"), "Birthday", sent(r, "Birthday"),
                    "Tel", sent(r, "Tel"));
        case 2:
            return Json.record("KinshipVal", sent(r, "Kinship"), "KinshipText", codeText(store, "15", r.get("Kinship")),
                    "EmpNo", sent(r, "EmpNo"));
        case 3:
            return Json.record("SkillTypeValue", sent(r, "SkillType"), "SkillTypeText", codeText(store, "1", r.get("SkillType")),
                    "SkillNameValue", sent(r, "SkillName"), "SkillNameText", codeText(store, "1", r.get("SkillName")),
                    "SkillDescnValue", sent(r, "SkillDescn"), "SkillDescnText", codeText(store, "1", r.get("SkillDescn")));
        case 4:
            return Json.record("LicenseTypeVal", sent(r, "LicenseType"), "LicenseTypeText", codeText(store, "4", r.get("LicenseType")),
                    "LicenseNameVal", sent(r, "LicenseName"), "LicenseNameText", codeText(store, "4", r.get("LicenseName")),
                    "IssuingAgency", sent(r, "IssuingAgency"), "LicenseNo", sent(r, "LicenseNo"),
                    "ExpiryDate", sent(r, "ExpiryDate"), "CheckStatus", "待审核", "CheckStatusIcon", "0");
        default:
            return Json.record("CompanyName", sent(r, "CompanyName"), "StartDate", sent(r, "StartDate"), "EndDate", sent(r, "EndDate"),
                    "IndustryVal", sent(r, "Industry"), "IndustryText", codeText(store, "18", r.get("Industry")),
                    "SizeVal", sent(r, "Size"), "SizeText", codeText(store, "19", r.get("Size")),
                    "Department", sent(r, "Department"), "Post", sent(r, "Post"), "TypeVal", sent(r, "Type"),
                    "TypeText", codeText(store, "17", r.get("Type")), "Descn", sent(r, "Descn"),
                    "Performance", sent(r, "Performance"), "LeavingReason", sent(r, "LeavingReason"),
                    "CheckStatus", "待审核", "CheckStatusIcon", "0");
        }
    }

    /**
     * ApiEndpoints.uploadImageUrl, a JSON body {"r": the caller (..., UserNO), "d": a JPEG as
     * Base64} (the survey's marriage certificate, the paid leaves' attachments): keeps the photo
     * as "uploadedImage" (UserNo, Name, Jpeg) and answers its name under "UploadImgResult".
     */
    static Object uploadImage(Request req, Store store) {
        Map<String, Object> caller = Json.parseObject(req.param("r"));
        String user = caller == null ? "" : userNo(store, ParamCodec.decodeOrSame(String.valueOf(caller.get("UserNO"))));
        String photo = req.param("d");
        if (store.account(user) == null || photo.isEmpty()) {
            return AtyAToFCalls.wrap("UploadImgResult", Json.obj("IsOK", "0", "Msg", "上传失败"));
        }
        String name = user + "-" + (store.kept("uploadedImage").size() + 1) + ".jpg";
        store.keep("uploadedImage", Json.record("UserNo", user, "Name", name, "Jpeg", photo));
        return AtyAToFCalls.wrap("UploadImgResult", Json.obj("IsOK", "1", "Msg", name));
    }

    /** GET uploadedImage/NAME: a photo kept by uploadImage. */
    static Object uploadedImage(Request req, Store store) {
        for (Map<String, String> p : store.kept("uploadedImage")) {
            if (req.path.endsWith("/" + p.get("Name"))) {
                return new Reply(200, "image/jpeg", java.util.Base64.getMimeDecoder().decode(p.get("Jpeg")));
            }
        }
        return Reply.notFound(req.path);
    }

    // ---- recommending (AtyIWantTORecommend, ...Myself, ...Recurit) and rehiring (AtyGoZentariaAgain)

    /** The name of a kept choice (a kind's record with that Id), or the id itself. */
    private static String nameOf(Store store, String kind, String id) {
        for (Map<String, String> c : keptWhere(store, kind, "Id", id)) {
            return c.get("Name");
        }
        return id;
    }

    /**
     * ApiEndpoints.recommendRewardsUrl (EncodeUid, device, "1" recommending or "2" recommending
     * oneself) and UrlConfig.recommendFactoryUrl (UserId, device, "3" rehiring): the reward ways
     * kept for every factory ("recommendAward" without Factory), the factories ("recommendFactory")
     * and the user's phone, under "GetRewardTypeResult" (ResultParser.parseRewardType).
     */
    static Object recommendChoices(Request req, Store store) {
        Store.Account a = store.account(req.queryValue(0));
        if (a == null) {
            return AtyAToFCalls.wrap("GetRewardTypeResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "Telephone", "",
                    "BaseCodeList", new ArrayList<>(), "FactoryList", new ArrayList<>()));
        }
        List<Object> rewards = new ArrayList<>();
        for (Map<String, String> r : keptWhere(store, "recommendAward", "Factory", "")) {
            rewards.add(Json.obj("ID", r.get("Id"), "Name", r.get("Name"), "Order", String.valueOf(rewards.size() + 1)));
        }
        List<Object> factories = new ArrayList<>();
        for (Map<String, String> f : store.kept("recommendFactory")) {
            factories.add(Json.obj("ID", f.get("Id"), "FactoryName", f.get("Name"), "Order", String.valueOf(factories.size() + 1)));
        }
        return AtyAToFCalls.wrap("GetRewardTypeResult", Json.obj("IsOK", "1", "Msg", "", "Telephone", StartCalls.nz(a.telephone),
                "BaseCodeList", rewards, "FactoryList", factories));
    }

    /**
     * Keeps a recommendation (a "recommendation" in progress, Source 1 recommended, 2 oneself, 3
     * rehired) unless its phone was recommended before; returns the refusal's message or null.
     */
    private static String recommend(Store store, String user, String name, String phone, String idCard, String date,
            String factory, String source) {
        if (name.isEmpty() || phone.isEmpty() || idCard.isEmpty()) {
            return "推荐信息不完整";
        }
        if (!keptWhere(store, "recommendation", "Telephone", phone).isEmpty()) {
            return "该手机号已被推荐";
        }
        String year = date.matches("\\d{4}/.*") ? date.substring(0, 4) : String.valueOf(java.time.Year.now().getValue());
        store.keep("recommendation", Json.record("UserNo", user, "Year", year, "Name", name, "Telephone", phone,
                "IdCard", idCard, "Date", date, "Factory", nameOf(store, "recommendFactory", factory), "Source", source,
                "Status", "已推荐", "StatusID", "1"));
        return null;
    }

    /**
     * ApiEndpoints.recommendSubmitUrl and UrlConfig.recommendSubmitUrl (name, phone, ID card,
     * date, department, relation, reward, the user's phone, the user, factory, device, the code
     * sent to the phone, source "1", "2" or "3"): keeps the recommendation, answered under
     * "RecommendSubmitResult"; one's own needs the code last sent to the phone (sendCodeUrl).
     */
    static Object recommendSubmit(Request req, Store store) {
        String phone = req.queryValue(1);
        String source = req.queryValue(12);
        if ("2".equals(source)) {
            List<Map<String, String>> codes = keptWhere(store, "recommendCode", "Phone", phone);
            if (codes.isEmpty() || !codes.get(codes.size() - 1).get("Code").equals(req.queryValue(11))) {
                return AtyAToFCalls.wrap("RecommendSubmitResult", Json.obj("IsOK", "0", "Msg", "验证码错误"));
            }
        }
        String refused = recommend(store, userNo(store, req.queryValue(8)), req.queryValue(0), phone, req.queryValue(2),
                req.queryValue(3), req.queryValue(9), source);
        return AtyAToFCalls.wrap("RecommendSubmitResult", refused == null ? Json.obj("IsOK", "1", "Msg", "推荐成功")
                : Json.obj("IsOK", "0", "Msg", refused));
    }

    /** ApiEndpoints.sendCodeUrl (the phone): sends a code to it, kept as "recommendCode". */
    static Object recommendCode(Request req, Store store) {
        String phone = req.queryValue(0);
        if (!phone.matches("1\\d{10}")) {
            return AtyAToFCalls.wrap("SendCodeResult", Json.obj("IsOK", "0", "Msg", "手机号码格式不正确"));
        }
        String id = "RC" + (store.kept("recommendCode").size() + 1);
        store.keep("recommendCode", Json.record("Phone", phone, "Code",
                String.format("%06d", new java.security.SecureRandom().nextInt(1000000)), "MessageId", id));
        return AtyAToFCalls.wrap("SendCodeResult", Json.obj("IsOK", "1", "Msg", "验证码已发送", "NextAction", id));
    }

    /**
     * Recommend-RecInit (UserNo, MenuItemId): the user's phone and ID card, the factories (List),
     * the reward ways for every factory (List2) and the relations to the user (List3,
     * "recommendRelation").
     */
    static Object recommendInit(Request req, Store store) {
        Store.Account a = store.account(req.param("UserNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> factories = new ArrayList<>();
        for (Map<String, String> f : store.kept("recommendFactory")) {
            factories.add(Json.obj("Id", f.get("Id"), "Txt", f.get("Name")));
        }
        List<Object> rewards = new ArrayList<>();
        for (Map<String, String> r : keptWhere(store, "recommendAward", "Factory", "")) {
            rewards.add(Json.obj("Id", r.get("Id"), "Txt", r.get("Name")));
        }
        List<Object> relations = new ArrayList<>();
        for (Map<String, String> r : store.kept("recommendRelation")) {
            relations.add(Json.obj("Id", r.get("Id"), "Txt", r.get("Name")));
        }
        return StartCalls.ok("UserPhone", StartCalls.nz(a.telephone), "UserCardId", StartCalls.nz(a.idCard),
                "List", factories, "List2", rewards, "List3", relations);
    }

    /**
     * Recommend-GetDataByFactory (UserNo, Factory): the days a recommended person may start at
     * that factory (ExpectDate "from-to", the factory's ExpectFrom and ExpectTo; "from-" when
     * open-ended) and its reward ways (List: "recommendAward" of the factory, else those for all).
     */
    static Object recommendFactory(Request req, Store store) {
        List<Map<String, String>> found = keptWhere(store, "recommendFactory", "Id", req.param("Factory"));
        if (found.isEmpty()) {
            return Json.obj("IsOK", "0", "Msg", "厂区不存在", "ExpectDate", "", "List", new ArrayList<>());
        }
        Map<String, String> f = found.get(found.size() - 1);
        List<Map<String, String>> awards = keptWhere(store, "recommendAward", "Factory", f.get("Id"));
        if (awards.isEmpty()) {
            awards = keptWhere(store, "recommendAward", "Factory", "");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : awards) {
            list.add(Json.obj("Id", r.get("Id"), "Txt", r.get("Name")));
        }
        return Json.obj("IsOK", "1", "Msg", "", "ExpectDate", StartCalls.nz(f.get("ExpectFrom")) + "-"
                + StartCalls.nz(f.get("ExpectTo")), "List", list);
    }

    /**
     * Recommend-GetDistributeType (AccountId, ApplyCardId, RecType, Factory): the ways a person
     * may be placed at that factory ("recommendDistribute": Factory, TypeValue, TypeDesc, Default
     * "1" for the one chosen first).
     */
    static Object recommendDistribute(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        String current = "";
        for (Map<String, String> d : keptWhere(store, "recommendDistribute", "Factory", req.param("Factory"))) {
            list.add(Json.obj("TypeDesc", d.get("TypeDesc"), "TypeValue", d.get("TypeValue")));
            if ("1".equals(d.get("Default"))) {
                current = d.get("TypeValue");
            }
        }
        return StartCalls.ok("IsEdit", "1", "ValueCur", current, "List", list);
    }

    /**
     * Recommend-RecInsertNew (Namec, PhoneNo, IdentityNo, ExpectedInDate, RelationshipId,
     * RewardTypeId, EditPhone, EditBy, ExpectedFactory, DistributeType, EditIdCard, ...): keeps the
     * recommendation as recommendSubmit does, and the recommender's ID card under "recommender".
     */
    static Object recommendInsert(Request req, Store store) {
        String refused = recommend(store, userNo(store, req.param("EditBy")), req.param("Namec"), req.param("PhoneNo"),
                req.param("IdentityNo"), req.param("ExpectedInDate"), req.param("ExpectedFactory"), "1");
        if (refused == null) {
            // the recommender's own ID card, kept beside the recommendation
            store.keep("recommender", Json.record("PhoneNo", req.param("PhoneNo"), "EditIdCard", req.param("EditIdCard")));
        }
        return refused == null ? StartCalls.ok("Msg", "推荐成功") : StartCalls.error(refused);
    }

    /**
     * UrlConfig.goZentariaAgainUrl (device, "c5", "Android", UserId): the rehiring notice's page
     * under "GetPageUrlResult" (its Msg the address of rehirePage).
     */
    static Object rehirePageUrl(Request req, Store store) {
        return AtyAToFCalls.wrap("GetPageUrlResult", Json.obj("IsOK", "1", "Msg", store.baseUrl() + "/rehirePage"));
    }

    /** The rehiring notice: the latest "rehireNotice" (Title, Text). */
    static Object rehirePage(Request req, Store store) {
        List<Map<String, String>> notes = store.kept("rehireNotice");
        Map<String, String> n = notes.isEmpty() ? Json.record("Title", "离职返聘", "Text", "") : notes.get(notes.size() - 1);
        return Reply.html(n.get("Title"), "<p>" + StartCalls.escape(StartCalls.nz(n.get("Text"))) + "</p>");
    }

    // ---- the lucky wheel (AtyLuckyTurntable) -------------------------------------------------

    /** The latest "luckyDraw" of that key, or null. */
    private static Map<String, String> luckyDraw(Store store, String key) {
        List<Map<String, String>> draws = keptWhere(store, "luckyDraw", "Key", key);
        return draws.isEmpty() ? null : draws.get(draws.size() - 1);
    }

    /** The draws left to the user at a wheel: its Times less those the user took. */
    private static int luckyLeft(Store store, Map<String, String> draw, String user) {
        int taken = 0;
        for (Map<String, String> t : keptWhere(store, "luckyTaken", "DrawId", draw.get("DrawId"))) {
            if (user.equals(t.get("UserNo"))) {
                taken++;
            }
        }
        return Integer.parseInt(StartCalls.nz(draw.get("Times")).isEmpty() ? "0" : draw.get("Times")) - taken;
    }

    /** The times a prize of the wheel was won ("luckyTaken" of that AwardId). */
    private static int luckyWon(Store store, Map<String, String> award) {
        return keptWhere(store, "luckyTaken", "AwardId", award.get("Id")).size();
    }

    private static Map<String, Object> luckyAward(Store store, Map<String, String> a) {
        return Json.obj("AWARD_BG_COLOR", StartCalls.nz(a.get("BgColor")), "AWARD_NAME", StartCalls.nz(a.get("Name")),
                "AWARD_NUM", StartCalls.nz(a.get("Num")), "AWARD_PIC", store.link(a.get("PicUrl")), "ID", a.get("Id"));
    }

    /**
     * UrlConfig.luckyTurntableInfoUrl (the user, the menu's KEY, device): the wheel of that key
     * ("luckyDraw": DrawId, Key, Title, RuleDesc, BgColor, TitlePic, PointerPic, PointerOutPic,
     * TurntablePic, Times - the draws each user has) with its prizes ("luckyAward": DrawId, Id,
     * Name, BgColor, PicUrl, Num - how many there are, empty for no limit) and the user's draws
     * left, under "GetDrawAwardMainResult" (ResultParser.getLuckyTurntableAward).
     */
    static Object luckyWheel(Request req, Store store) {
        Store.Account a = store.account(req.queryValue(0));
        Map<String, String> draw = luckyDraw(store, req.queryValue(1));
        if (a == null || draw == null) {
            return AtyAToFCalls.wrap("GetDrawAwardMainResult", Json.obj("IsOK", "2", "Msg", "暂无抽奖活动"));
        }
        List<Object> awards = new ArrayList<>();
        for (Map<String, String> aw : keptWhere(store, "luckyAward", "DrawId", draw.get("DrawId"))) {
            awards.add(luckyAward(store, aw));
        }
        int left = Math.max(0, luckyLeft(store, draw, a.userNo));
        return AtyAToFCalls.wrap("GetDrawAwardMainResult", Json.obj("IsOK", "1", "Msg", "",
                "BG_COLOR", StartCalls.nz(draw.get("BgColor")), "DRAW_ID", draw.get("DrawId"),
                "DRAW_RULE_DESC", StartCalls.nz(draw.get("RuleDesc")), "DRAW_RULE_PIC", "",
                "DRAW_TITLE", StartCalls.nz(draw.get("Title")), "DRAW_TITLE_PIC", store.link(draw.get("TitlePic")),
                "EMP_NAME", StartCalls.nz(a.name), "EMP_NO", a.userNo, "IS_DRAW", left > 0 ? "1" : "0",
                "POINTER_OUT_PIC", store.link(draw.get("PointerOutPic")), "POINTER_PIC", store.link(draw.get("PointerPic")),
                "TURNTABLE_PIC", store.link(draw.get("TurntablePic")), "RESTTIMES", String.valueOf(left),
                "ANDROID_AWARD", awards));
    }

    /**
     * UrlConfig.luckyTurntableResultUrl (the user, DrawId, device): one draw of the user's; wins the
     * first prize of the wheel not given out yet, kept as "luckyTaken" (UserNo, DrawId, AwardId)
     * and as the user's "prizeDraw" (AtyPrizeRecords), under "InsertDrawResultResult"; IsOK "0"
     * when the user has no draws left.
     */
    static Object luckyDrawn(Request req, Store store) {
        Store.Account a = store.account(req.queryValue(0));
        List<Map<String, String>> draws = keptWhere(store, "luckyDraw", "DrawId", req.queryValue(1));
        if (a == null || draws.isEmpty()) {
            return AtyAToFCalls.wrap("InsertDrawResultResult", Json.obj("IsOK", "2", "Msg", "抽奖活动不存在"));
        }
        Map<String, String> draw = draws.get(draws.size() - 1);
        int left = luckyLeft(store, draw, a.userNo);
        Map<String, String> won = null;
        for (Map<String, String> aw : keptWhere(store, "luckyAward", "DrawId", draw.get("DrawId"))) {
            String num = StartCalls.nz(aw.get("Num"));
            if (won == null && (num.isEmpty() || luckyWon(store, aw) < Integer.parseInt(num))) {
                won = aw;
            }
        }
        if (left <= 0 || won == null) {
            Map<String, Object> none = Json.obj("AWARD_BG_COLOR", "", "AWARD_NAME", "", "AWARD_NUM", "", "AWARD_PIC", "",
                    "ID", "0", "RESTTIMES", String.valueOf(Math.max(0, left)), "IS_AWARD", "0");
            return AtyAToFCalls.wrap("InsertDrawResultResult", Json.obj("IsOK", "0",
                    "Msg", left <= 0 ? "您的抽奖次数已用完" : "奖品已抽完", "obj_award", none));
        }
        store.keep("luckyTaken", Json.record("UserNo", a.userNo, "DrawId", draw.get("DrawId"), "AwardId", won.get("Id")));
        store.keep("prizeDraw", Json.record("UserNo", a.userNo, "Title", StartCalls.nz(draw.get("Title")),
                "AwardName", won.get("Name"), "AwardType", "Good", "AwardId", won.get("Id"), "DrawId", draw.get("DrawId"),
                "Date", new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()),
                "PicUrl", StartCalls.nz(won.get("PicUrl"))));
        Map<String, Object> award = luckyAward(store, won);
        award.put("RESTTIMES", String.valueOf(left - 1));
        award.put("IS_AWARD", "1");
        return AtyAToFCalls.wrap("InsertDrawResultResult", Json.obj("IsOK", "1", "Msg", "", "obj_award", award));
    }

    // ---- the check-in for new hires (AtyInductionIn) -------------------------------------------

    /**
     * UrlConfig.sendAuthCodeUrl (p1): the check-in screens put the phone there; a check-in code is
     * sent to it, kept as "inductionCode" (Phone, Code, MessageId), answered under "SendSMSResult".
     * The runner's phone change (UpdatePhoneDialog) puts its device there (its user and new phone
     * are dropped): a code is kept as "authCode" (Device, Code) and answered as NextAction under
     * "GetAuthCodeResult", for the dialog checks the code itself.
     */
    static Object inductionCode(Request req, Store store) {
        String phone = req.decoded("p1");
        if (!phone.matches("\\d{11}")) {
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            store.keep("authCode", Json.record("Device", phone, "Code", code));
            return AtyAToFCalls.wrap("GetAuthCodeResult", Json.obj("IsOK", "1", "Msg", "验证码已发送", "NextAction", code));
        }
        if (!phone.matches("1\\d{10}")) {
            return AtyAToFCalls.wrap("SendSMSResult", Json.obj("IsOK", "0", "Msg", "手机号码格式不正确", "NextAction", ""));
        }
        String id = "IC" + (store.kept("inductionCode").size() + 1);
        store.keep("inductionCode", Json.record("Phone", phone, "Code",
                String.format("%06d", new java.security.SecureRandom().nextInt(1000000)), "MessageId", id));
        return AtyAToFCalls.wrap("SendSMSResult", Json.obj("IsOK", "1", "Msg", "验证码已发送至" + phone, "NextAction", id));
    }

    // ---- the paid leaves' attachments (AtyLeaveWithPayAttachment, AtyLeaveUpload) ---------------

    /**
     * The user's paid leaves of a kind ("" paid leave, "baobei" a pregnancy's), the latest of each
     * Id counting, in the order first kept.
     */
    private static List<Map<String, String>> paidLeaves(Store store, String user, String kind) {
        Map<String, Map<String, String>> byId = new java.util.LinkedHashMap<>();
        for (Map<String, String> l : keptWhere(store, "paidLeave", "UserNo", user)) {
            if (kind.equals(StartCalls.nz(l.get("Kind")))) {
                byId.put(l.get("Id"), l);
            }
        }
        return new ArrayList<>(byId.values());
    }

    /** A paid leave that lies in the range of days (yyyy/M/d, either padded or not). */
    private static boolean inRange(Map<String, String> leave, String from, String to) {
        String day = StartCalls.nz(leave.get("Start")).split(" ")[0];
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/M/d");
            java.util.Date d = f.parse(day);
            return !d.before(f.parse(from)) && !d.after(f.parse(to));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** The photos attached to a leave ("paidLeavePhoto": LeaveId, Name, Removed "1" once taken off). */
    private static List<String> leavePhotos(Store store, String leaveId) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> p : keptWhere(store, "paidLeavePhoto", "LeaveId", leaveId)) {
            if ("1".equals(p.get("Removed"))) {
                names.remove(p.get("Name"));
            } else {
                names.add(p.get("Name"));
            }
        }
        return names;
    }

    /** The rule for the attachments: the latest "paidLeaveRule" (ImgCntCtrl, Message1 ... 3). */
    private static Map<String, String> paidLeaveRule(Store store) {
        List<Map<String, String>> rules = store.kept("paidLeaveRule");
        return rules.isEmpty() ? Json.record("ImgCntCtrl", "3", "Message1", "请至少选择一张假单", "Message2", "请选择就诊医院",
                "Message3", "请先拍照上传附件") : rules.get(rules.size() - 1);
    }

    /** A leave with its new status and its attachments added and taken off, kept as its latest. */
    private static void attach(Store store, Map<String, String> leave, String added, String removed, String hospital) {
        for (String name : added.split("\\|")) {
            if (!name.isEmpty()) {
                store.keep("paidLeavePhoto", Json.record("LeaveId", leave.get("Id"), "Name", name));
            }
        }
        for (String name : removed.split("\\|")) {
            if (!name.isEmpty()) {
                store.keep("paidLeavePhoto", Json.record("LeaveId", leave.get("Id"), "Name",
                        name.substring(name.lastIndexOf('/') + 1), "Removed", "1"));
            }
        }
        Map<String, String> now = new java.util.LinkedHashMap<>(leave);
        now.put("Status", "待审核");
        if (hospital != null) {
            now.put("HospitalId", hospital);
        }
        store.keep("paidLeave", now);
    }

    /**
     * SelfService-PaidLeaveAttachementGDP and ...GDP2 (EmpNo): the user's name and the days the
     * user's paid leaves span (today when there are none); GDP2 adds the notice's page
     * (MessageUrl of "paidLeaveRule") and no pledge to show.
     */
    static Object paidLeaveHead(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/MM/dd");
        String from = f.format(new java.util.Date());
        String to = from;
        for (Map<String, String> l : keptWhere(store, "paidLeave", "UserNo", a.userNo)) {
            String day = StartCalls.nz(l.get("Start")).split(" ")[0];
            from = day.compareTo(from) < 0 ? day : from;
            to = day.compareTo(to) > 0 ? day : to;
        }
        return StartCalls.ok("Name", StartCalls.nz(a.name), "StartDate", from, "EndDate", to,
                "MessageUrl", store.link(paidLeaveRule(store).get("MessageUrl")), "ShowMessage", "0", "LetterUndertaking", "");
    }

    /**
     * SelfService-PaidLeaveAttachementGL (EmpNo, StartDate, EndDate): the user's paid leaves of
     * those days ("paidLeave": UserNo, Id, FormNo, LeaveType, Start, End, Status - 未上传, 待审核,
     * 已审核 or 已退回 - Comment, TicketNo, Kind, HospitalId, Opinion) with their photos; a leave
     * not yet checked takes photos (Ctrl "1").
     */
    static Object paidLeaveList(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        if (a == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> l : paidLeaves(store, a.userNo, "")) {
            if (inRange(l, req.param("StartDate"), req.param("EndDate"))) {
                List<Object> photos = new ArrayList<>();
                for (String name : leavePhotos(store, l.get("Id"))) {
                    photos.add(Json.obj("PicUrl", store.baseUrl() + "/uploadedImage/" + name));
                }
                String status = StartCalls.nz(l.get("Status"));
                list.add(Json.obj("FormNo", l.get("FormNo"), "Status", status, "LeaveType", StartCalls.nz(l.get("LeaveType")),
                        "StartTime", StartCalls.nz(l.get("Start")), "EndTime", StartCalls.nz(l.get("End")),
                        "Comment", StartCalls.nz(l.get("Comment")), "TicketNo", StartCalls.nz(l.get("TicketNo")),
                        "Id", l.get("Id"), "Ctrl", "已审核".equals(status) ? "0" : "1", "List", photos));
            }
        }
        return StartCalls.ok("ImgCntCtrl", paidLeaveRule(store).get("ImgCntCtrl"), "List", list);
    }

    /**
     * SelfService-PaidLeaveAttachementSD (EmpNo, Id, TicketNo, RemovedImgs, UpdImgs - the photos'
     * names and addresses, each followed by "|"): attaches the photos to the leave, which waits
     * to be checked.
     */
    static Object paidLeaveSend(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        for (Map<String, String> l : paidLeaves(store, a == null ? "" : a.userNo, "")) {
            if (l.get("Id").equals(req.param("Id"))) {
                attach(store, l, req.param("UpdImgs"), req.param("RemovedImgs"), null);
                return StartCalls.ok("Msg", "附件已提交，请等待审核");
            }
        }
        return StartCalls.error("假单不存在");
    }

    /**
     * SelfService-PaidLeaveAttachementGL2 and ...Abortion (EmpNo, StartDate, EndDate): the user's
     * paid leaves (or a pregnancy's, Kind "baobei") of those days as the upload screen lists
     * them, each with its one part; a pregnancy's asks for the hospital ("paidLeaveHospital": Id,
     * Name, List2).
     */
    static Routes.Handler paidLeaveUploads(String kind) {
        return (req, store) -> {
            Store.Account a = store.account(req.param("EmpNo"));
            if (a == null) {
                return StartCalls.error("账号不存在");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, String> l : paidLeaves(store, a.userNo, kind)) {
                if (!inRange(l, req.param("StartDate"), req.param("EndDate"))) {
                    continue;
                }
                String status = StartCalls.nz(l.get("Status"));
                String edit = "已审核".equals(status) || "待审核".equals(status) ? "0" : "1";
                StringBuilder photos = new StringBuilder();
                for (String name : leavePhotos(store, l.get("Id"))) {
                    photos.append(photos.length() == 0 ? "" : ";").append(store.baseUrl()).append("/uploadedImage/").append(name);
                }
                String hospital = nameOf(store, "paidLeaveHospital", StartCalls.nz(l.get("HospitalId")));
                Map<String, Object> part = Json.obj("Id", l.get("Id"), "IsEdit", edit, "StatusInfo", "状态", "Status", status,
                        "StatusColor", "#333333", "HospitalInfo", "医院", "Hospital", hospital,
                        "StartTimeInfo", "开始时间", "StartTime", StartCalls.nz(l.get("Start")),
                        "EndTimeInfo", "结束时间", "EndTime", StartCalls.nz(l.get("End")),
                        "AuditInto", "审核意见", "AuditOpinion", StartCalls.nz(l.get("Opinion")),
                        "PhotoInfo", "附件", "Photo", photos.toString(), "LineNum", "1");
                list.add(Json.obj("HospitalSelect", "请选择医院", "HospitalId", StartCalls.nz(l.get("HospitalId")),
                        "HospitalName", hospital, "LeaveType", StartCalls.nz(l.get("LeaveType")), "TitleColor", "#333333",
                        "FormNo", l.get("FormNo"), "FormNoColor", "#757575", "SignStatus", status,
                        "SignStatusColor", "#FFFFFF", "SignBackColor", "待审核".equals(status) ? "#1E88E5"
                                : "已审核".equals(status) ? "#43A047" : "已退回".equals(status) ? "#E53935" : "#FB8C00",
                        "IsEdit", edit, "IsShowSelect", "baobei".equals(kind) ? "1" : "0", "List", Json.list(part)));
            }
            List<Object> hospitals = new ArrayList<>();
            for (Map<String, String> h : store.kept("paidLeaveHospital")) {
                hospitals.add(Json.obj("HospitalId", h.get("Id"), "HospitalName", h.get("Name")));
            }
            Map<String, String> rule = paidLeaveRule(store);
            return StartCalls.ok("Msg", list.isEmpty() ? "暂无假单" : "", "ImgCntCtrl", rule.get("ImgCntCtrl"),
                    "Message1", rule.get("Message1"), "Message2", rule.get("Message2"), "Message3", rule.get("Message3"),
                    "List", list, "List2", hospitals);
        };
    }

    /**
     * SelfService-PaidLeaveAttachementSD2 (EmpNo, IdHospital - "leave:hospital" pairs joined by
     * ";", Img - the photos' names joined by "|"): attaches the photos to each leave chosen, which
     * waits to be checked.
     */
    static Object paidLeaveUploadSend(Request req, Store store) {
        Store.Account a = store.account(req.param("EmpNo"));
        if (a == null || req.param("Img").isEmpty()) {
            return StartCalls.error("请先拍照上传附件");
        }
        int sent = 0;
        for (String pair : req.param("IdHospital").split(";")) {
            String[] ids = pair.split(":", -1);
            for (String kind : new String[] {"", "baobei"}) {
                for (Map<String, String> l : paidLeaves(store, a.userNo, kind)) {
                    if (l.get("Id").equals(ids[0])) {
                        attach(store, l, req.param("Img"), "", ids.length > 1 && !ids[1].isEmpty() ? ids[1] : null);
                        sent++;
                    }
                }
            }
        }
        return sent == 0 ? StartCalls.error("请选择假单") : StartCalls.ok("Msg", "附件已提交，请等待审核");
    }
}
