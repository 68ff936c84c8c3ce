package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the area life (life.aty: its home, food, clothes,
 * residence and travel tabs and the screens they open). The life pages fetch UrlConfig and
 * ApiEndpoints addresses (BASE_URL + the member's name + its query, the values in the order the
 * page formats them) and read answers wrapped in the root key of their ResultParser method.
 * <p>
 * Kept kinds read here:
 * <ul>
 * <li>"lifeFactory": FactoryID, FactoryName - a base whose life the pages show, one tab each;</li>
 * <li>"lifeHome": FactoryID, HomeURL (the home tab's picture), IconName, IconURL, MapURL - the
 * home tab of a base: the latest HomeURL of the base counts, each record with an IconName is one
 * of its signs (its latest HomeURL is also the base's picture above its areas);</li>
 * <li>"lifeArea": FactoryID, AreaID, AreaPic (its row's picture), MapName, MapUrl, ShowNum (the
 * columns of its sites, "" for 3) - the areas of a base (FrgAreaLifeHomeNew, AtyAreaLifeHomeNew);
 * "lifeSite": AreaID, SiteID, SiteName, SiteIcon, MapName, MapUrl, ShowNum - the sites of an area;
 * "lifeSiteIcon": SiteID, IconName, IconUrl - what a site offers;</li>
 * <li>"lifeService": Page (home, food, clothes, reside or walk), FactoryID, FunText, FunType (0 a
 * plain note, 1 a web page, 2 a screen), FunIconUrl, FunDetailUrl, AndroidClass, ShowType - the
 * service entries a tab lists for a base;</li>
 * <li>"lifeSurvey": FactoryID, MsgType (the page's message type, e.g. 32770 food), Url - the
 * satisfaction survey a tab offers;</li>
 * <li>"restaurant": FactoryID, RestName, RestSite, RestHours, RestFeature, RestDetailURL,
 * ResPercent (e.g. 45%), ResMin_Count, ResColor, ResStatisticsDate - the canteens of a base (the
 * food tab searches their names);</li>
 * <li>"clothesPic": FactoryID, Title, CloPicURL - the work clothes shown on the clothes tab;
 * "clothesBlock": FactoryID, CloName, CloIcon, CloURL, FunType (1 a web page, 2 a screen),
 * AndroidClass - the clothes services it offers;</li>
 * <li>"outDorm": FactoryID, DescUrl (the terms page), DescContent, OutDormFlowURL - what a base
 * says about living outside its dormitories (AtyAreaLifeResideOut);</li>
 * <li>"travelDorm": UserNo, FactoryID, travel_factory, live_status, live_address, live_info,
 * checkin_info, duty_tel, contact_emp_name, contact_tel, contact_help - where an employee on a
 * business trip to a base lives (AtyTravelDormitoryQuery);</li>
 * <li>"dormRepair": Id, UserNo, FactoryID, Content, Date, Site, Telephone, DisposeContent,
 * DisposeTime, StatusID (1 being repaired, 2 repaired and waiting for the employee's check, 3
 * accepted, 4 to be redone), StatusDesc - an employee's dormitory repair, its check kept as a later
 * record of the same Id with CheckDesc (AtyAreaLifeResideRepairDetail);</li>
 * <li>"clothChange": FactoryID, Desc, Url (the plan's page) - a base's exchange of work clothes;
 * "clothChangeGoods": FactoryID, TypeID, TypeName, GoodsID, GoodsName - what may be exchanged;
 * "clothChangeSite": FactoryID, Key, Value - where it is taken; "clothChangeScan": Id - an
 * exchange whose code the store's clerk has scanned;</li>
 * <li>"clothTake": UserNo, FactoryID, EmpName, ClothType, SendTime, ApplyDesc - the work clothes an
 * employee may take; "clothSize": Kind (Height, Weight or Cloth), Key, Value - the sizes to choose
 * from;</li>
 * <li>"dorm": FactoryID, DormID, DormName, DormSite, DormHours, DormProperty - the dormitories of
 * a base (the residence tab searches their names), with DormTel, DormAddress, DormPost, DormPicUrl and
 * DormPicContentUrl for its page (AtyAreaResideDetail); "dormBuild": DormID, BuildName, BuildSex,
 * BuildLevel - its buildings; "dormPlan": DormID, Area, Build, Floor, Type, Url (a picture) - the
 * plan of a room type of a dormitory at its place (AtyAreaLifeDormitoryPlan); "dormFlow":
 * FactoryID, FlowName, FunType (1 a web page, 2 a screen), FlowPageUrl, AndroidClass, Name, TypeId -
 * the residence procedures;</li>
 * <li>"car": FactoryID, CarID, CarType (a CarTypeKey), StartStation, EndStation, Stations
 * ("name@time;name@time...") - the shuttles of a base; "carType": FactoryID, CarTypeKey,
 * CarTypeVal - the kinds of shuttle (the travel tab searches stations; its search page picks start
 * and end stations). A car's page
 * (AtyAreaLifeWalkDetail) also reads its ClassLine, CarNo, Week, TimeSpan, Driver, DriTel and
 * OpenGPSFlag (Y when its position is followed; Latitude, Longitude and Speed then give it, a
 * later record of the car its position now); an apartment
 * shuttle's (AtyAreaLifeWalkDetailForApartment) its CarRule and CarPosition, the park bus's
 * (AtyAreaLifeWalkDetailForBus) its CarPic, a page;</li>
 * <li>"carRide": UserNo, Month (yyyy/MM), Date, CarType, CarRoute, CarStation - the shuttle rides of
 * an employee (AtyAreaLifeCarRecord counts a month's, the latest ride naming the line);</li>
 * <li>"shoeBoxMenu": FactoryID, MENU_NAME, MENU_TYPE (1 a web page, 2 a screen), ANDROID_CLASS,
 * BLOCK_URL, MENU_ICON - the shoe box service's menu of a base; "shoeBoxMap": FactoryID, AreaName,
 * FloorName, Url - the map of a floor;</li>
 * <li>"shoeBoxEmp": UserNo, WorkArea, InOutGate - where an employee works; "shoeBox": UserNo,
 * BoxNo, Area - the shoe boxes they hold; "shoeBoxRepairType" and "shoeBoxReturnType": ID, Name -
 * the kinds of repair and of return; "shoeBoxFree": AreaCode, AreaName, BoxNo, Position, Floor -
 * the free boxes one may move to (AtyShoesBoxExchangeApply), with WarmPrompt on "shoeBoxEmp" the
 * exchange form's tip;</li>
 * <li>the heart link (heart.aty, 心连新: new employees each helped by an older one): "heartPolicy": ID,
 * PolicyTitle, DeptName, LinkTo, TipPicUrl, ViewTimes - its policies; "heartEmp": UserNo, UserName,
 * UserSex, UserTel, UserNative, DeptName, CommentDesc, InStatus, UserType (0 a new employee, 1 an
 * older one who helps); "heartPair": Id, NewNo, OldNo, Status ("" proposed, 0 agreed, -1
 * refused), HelpTime, Points, Bonus - who helps whom, a change kept as a later record of the same
 * Id; "heartMenu": MenuName, LinkType (N a screen, W a web page), AndroidClass, LinkTo, Reminder,
 * Icon - what an agreed pair may open (also AtyHeartMenuList's list); "heartFeedbackType": Id,
 * FeedbackType and "heartFeedbackCategory": Id, FeedbackCategory - the kinds of question a new
 * employee may ask; "heartMonthSurvey": Id (the pair), MonthTip - the month's survey of a pair;
 * "heartAbnormal": Id (the pair), AttendanceID,
 * EmpNo, EmpName (the new employee), AbnormalDate, AbNormalInfo, Remark, IsMatch (-1 to be
 * confirmed by the helper, 0 by the new employee, 1 confirmed), AimCodeID, AimCodeName, SourceCodeID,
 * SourceCodeName (the category and reason the helper judged it, which AtyHeartWorkDynamicsNew shows
 * the new employee) - the new employee's abnormal attendance (AtyHeartWorkDynamicsOld);
 * "heartAbnormalReason": AimCodeID, AimCodeName, SourceCodeID, SourceCodeName - the categories and
 * reasons an abnormal day is judged by (AtyHeartWorkDynamicsOldMsg);
 * "heartPoint": UserNo, Date (yyyy/MM/dd), Point, Money - the points and bonus an employee earned
 * in the heart link (AtyHeartMark sums them).</li>
 * </ul>
 * "lifeVerified": Title, Text - the page the life web page (AtyAreaLifeWebView) shows once its bridge
 * has had the employee's password checked, the latest counting.
 * Kept here: "lifeIdea" (UserNo, MessageType - the page it came from, ContentType - complaint,
 * suggestion or praise, Content, UrlPic, CreateTime, MessageState 待回复 or 已回复, Answer,
 * AnswerTime) - the ideas employees send (AtyAreaLifeSubmitIdea); AtyAreaIdeaResult lists them,
 * with their answers when a later record of the same CreateTime gives one. "shoeBoxRepair" and
 * "shoeBoxReturn" (UserNo, EmpName, BillNo, BoxNo, Area, FactoryID - the box's base, Type - the
 * kind's name, TypeID, Date - yyyy-MM-dd, the day applied, Remark, Status 0 to be handled / 2 being
 * handled / 3 withdrawn / 4 done, StatusDesc, Advice; a repair handled by the base also carries Way,
 * Result and Confirm - how it was repaired, its result and the employee's check) - the repairs and
 * returns of shoe boxes applied for; a withdrawal is kept as a later record of the same BillNo, the
 * latest counting. A shoe box administrator ("shoeBoxAdmin": UserNo, FactoryID - a base they look
 * after) queries the repairs of their bases by dates (AtyShoesBoxRepairQuery, AtyShoeCaseQueryShow),
 * choosing among the kinds of repair and "shoeBoxRepairState": ID, Name - the states to filter on.
 * "shoeBoxExchange" (UserNo, BillNo, BoxNo, NewBoxNo, Area, Position, Status 0 / 3 withdrawn,
 * StatusDesc, Advice) - the moves to a free box applied for (a box asked for is no longer offered
 * until the move is withdrawn from its record, AtyShoeCaseExchangeTrack).
 * "heartPolicyPraise" (UserNo, ID) - the policies an employee praised; "heartFeedback" (Id,
 * EmpNo, FeedbackType, FeedbackCategory, Question, ProposeDate, ReplyStatus 待回复/已回复,
 * ReplyContent, ReplyDate) - the questions new employees ask their helper, a reply kept as a later
 * record of the same Id; "heartMonthAnswer" (UserNo, Id, Result -1 or 0, Time) - the month's
 * surveys answered. "heartAbnormalConfirm" (UserNo, AttendanceID, Notexactflag 0 - the helper's
 * judgment is right, Time) - a new employee's answer to it, which lists the day confirmed (IsMatch
 * 1). "heartAbnormalJudgment" (UserNo, AttendanceID, AimCodeID, AimCodeName, SourceCodeID,
 * SourceCodeName, Time) - a day judged by one of its pair, the latest counting: the helper's
 * lists it to be confirmed by the new employee (IsMatch 0), the new employee's own (有异议) by the
 * helper (IsMatch -1). "clothApply" (Id, UserNo, FactoryID, Height, Weight, Cloth - the sizes'
 * names, ApplyDate, Status 1 waiting / 2 taken / 3 withdrawn, StatusDesc, ReceiveDate) - the work
 * clothes applied for (AtyAreaLifeClothesTake), confirmed taken or withdrawn on their record
 * (AtyAreaLifeClothesTakeMsg), a change kept as a later record of the same Id. "outDormApply"
 * (UserNo, FactoryID, Address, Tel, SecurityType, ApplyDate, Status) - the applications to live
 * outside; one under review closes the form. "clothChangeApply" (Id, UserNo, FactoryID, Type,
 * Goods, TakeDate, Site, ApplyDate) - the exchanges applied for (AtyAreaLifeClothesChange), listed
 * on their record (AtyAreaLifeClothesChangeMsg) until the clerk scans their code.
 * <p>
 * The canteen ordering (AtyFood), on its own server (UrlConfig.FOOD_URL, pointed here under
 * /FoodMart/): "foodBanner" and "foodButton": Mode (W a web page, N a screen), Text, Value (the
 * page), URL (the picture) - the home's banners and buttons; "foodModule": Id, Type (1 a strip of
 * pictures, 2 three areas, 3 a row of icons), Mode, Text (its title), Value, URL - the home's
 * blocks, with "foodModuleItem": Module (the block's Id), Mode, Text, Value, URL, Color (an area's
 * title), Prop1, Prop2 (an area's picture), Prop3, SubText - their entries; "foodRegion": Name,
 * Code - the regions to choose; "foodMine": Ticket, Money, Fav, MsgCount, UnPaid, UnUsed, Comment,
 * Refund - the ordering account (its calls name no user: the latest record counts). Its group
 * buying (AtyFoodGroupBuying) and team orders (AtyFoodTeamOrder) are asked of the portal:
 * "groupShop": Place (a city code, as AppPrefs.place keeps it), ShopId, Name, ImgURL, Location,
 * Price (per head), Star, Style - the shops of a place, with "groupVoucher": ShopId, Text, URL -
 * their vouchers; "groupOrder": UserNo, OID, Name, ImgURL, QTY, Status, TotalPrice, Expiration -
 * the group-buying orders of a user.
 * <p>
 * The personal tailor's errands (food.aty: AtyPersonalTailor, AtyHelpMeDoThings and the order
 * screens): "tailorBlock": CityCode, Part (Banner, Passingly, Repast, Food or View), Mode, Text,
 * Value, URL - what a city's home shows; "tailorHint": Theme, Detail, Notes - the errand form's
 * hints and notes; "tailorRunner": UserNo, Name, Place, Alipay, Status (已通过 for a runner) - the
 * runners (an application sent through AtyApplyRunningMan is kept as one with IdCard, Tel and Status
 * 审核中); "tailorBond": UserNo, Cont, Bond, Time - a runner's deposit entries (a deposit paid is
 * kept as one); "tailorPage": Page (personalTailorAdUrl, runningManNoticesUrl, runnerNoticeUrl or
 * runningManNoticeUrl), Title, Text - the web pages its ad and notices open. Kept here: "tailorOrder" (OrderNO, UserNO - its sender, Title, Descn, Time, Cost,
 * Tel, Type, Place - the city, Paid Y once the payment service paid it, PayNO, Status 0 waiting
 * for a runner / 1 taken / 2 being done / 3 done, to accept / 4 accepted, to evaluate / 5 closed /
 * 6 cancelled, Runner, Stars, Comment) - the errands sent, a change kept as a later record of the
 * same OrderNO; "tailorOrderLog" (OrderNO, Cont, Time) - what happened to each; "tailorAddCost"
 * (OrderNO, UserNo, Action, NextAction) - a fee added to an errand waiting for a runner.
 * <p>
 * Answers: IsOK "1" with what is kept, "2" with a message when a list the page needs is empty.
 */
final class AreaLifeCalls {

    private AreaLifeCalls() {
    }

    static void register(Routes r) {
        r.path("lifeFactoryUrl", AreaLifeCalls::factories);
        r.path("lifeHomeUrl", AreaLifeCalls::lifeHome);
        r.path("areaLifeHomeUrl", AreaLifeCalls::lifeHome);
        r.path("areaHomeUrl", AreaLifeCalls::area);
        // the pictures the life answers link to ({base}/pic/...): a small PNG
        r.path("pic/*", StartCalls::icon);
        // the factory view's area (AtyAreaLifeHomeNewBig_S) and site (AtyAreaLifeHomeNewSmoll_S)
        r.path("areaDetailUrl", AreaLifeCalls::area);
        r.path("ez", AreaLifeCalls::site);
        r.path("lifeHomeBaseUrl", AreaLifeCalls::homeServices);
        r.path("surveyInfoUrl", AreaLifeCalls::survey);
        r.path("surveyCheckUrl", AreaLifeCalls::survey);
        r.path("surveyUrlFormat", AreaLifeCalls::survey);
        r.path("surveyUrl", AreaLifeCalls::survey);
        r.path("lifeFoodUrl", AreaLifeCalls::food);
        r.path("clothesUrl", AreaLifeCalls::clothes);
        // AtyAreaLifeClothesList, a clothes tab's entry, shows the same (the same parser reads it)
        r.path("listUrlFormat", AreaLifeCalls::clothes);
        r.path("resideUrlFormat", AreaLifeCalls::reside);
        r.path("carInfoUrl", AreaLifeCalls::cars);
        r.path("walkSearchUrl", AreaLifeCalls::carConditions);
        r.path("dormPlanUrlFormat", AreaLifeCalls::dormPlans);
        r.path("shoeBoxAreaUrl", AreaLifeCalls::shoeBoxExchangeInit);
        r.path("shoeCaseInfoUrl", AreaLifeCalls::shoeBoxFreeBoxes);
        r.path("exchangeApplyUrl", AreaLifeCalls::shoeBoxExchange);
        r.path("shoeBoxExchangeTrackUrl", AreaLifeCalls::shoeBoxExchanges);
        r.path("cancelShoeBoxExchangeUrl", AreaLifeCalls::shoeBoxExchangeCancel);
        r.path("shoeBoxQueryInitUrl", AreaLifeCalls::shoeBoxQueryInit);
        r.path("shoecaseQueryUrl", AreaLifeCalls::shoeBoxRepairQuery);
        r.path("dormDetailUrl", AreaLifeCalls::dormDetail);
        r.path("carDetailUrl", AreaLifeCalls::carDetail);
        // the apartment shuttles' and the park bus's pages read the same answer
        r.path("lifeWalkDetailUrl", AreaLifeCalls::carDetail);
        r.path("carGpsUrl", AreaLifeCalls::carGps);
        r.path("carRecordUrl", AreaLifeCalls::carRides);
        // the life web page's page once its bridge has had the employee's password checked (AtyAreaLifeWebView)
        r.path("verifiedUrl", AreaLifeCalls::lifeVerifiedPage);
        r.path("submitIdeaUrl", AreaLifeCalls::submitIdea);
        r.path("lifeIdeaResultUrl", AreaLifeCalls::ideas);
        r.path("shoeboxMenuUrl", AreaLifeCalls::shoeBoxMenu);
        r.path("shoeboxMapUrl", AreaLifeCalls::shoeBoxMaps);
        r.path("shoeBoxApplyInitUrl", AreaLifeCalls::shoeBoxRepairInit);
        r.path("shoeBoxRepairApplyUrl", AreaLifeCalls::shoeBoxRepair);
        r.path("repairTrackUrl", AreaLifeCalls::shoeBoxRepairs);
        r.path("cancelRepairUrl", AreaLifeCalls::shoeBoxRepairCancel);
        r.path("shoeBoxReturnInitUrl", AreaLifeCalls::shoeBoxReturnInit);
        r.path("shoeBoxReturnSaveUrl", AreaLifeCalls::shoeBoxReturn);
        r.path("shoeBoxReturnTrackUrl", AreaLifeCalls::shoeBoxReturns);
        r.path("cancelShoeBoxReturnUrl", AreaLifeCalls::shoeBoxReturnCancel);
        // the floating entries of the car rides' and the heart link's screens
        r.path("clothTakeInitUrl", AreaLifeCalls::clothTakeForm);
        r.path("clothTakeSubmitUrl", AreaLifeCalls::clothTakeApply);
        r.path("clothesTakeMsgUrl", AreaLifeCalls::clothTakeRecord);
        r.path("clothesTakeSubmitUrl", AreaLifeCalls::clothTakeConfirm);
        r.path("clothesTakeCancelUrl", AreaLifeCalls::clothTakeCancel);
        r.path("outDormInitUrl", AreaLifeCalls::outDormForm);
        r.path("outDormApplyUrl", AreaLifeCalls::outDormApply);
        r.path("travelDormitoryQueryUrl", AreaLifeCalls::travelDorm);
        r.path("eR", AreaLifeCalls::clothChangeForm);
        r.path("eS", AreaLifeCalls::clothChangeApply);
        r.path("clothesChangeListUrl", AreaLifeCalls::clothChanges);
        r.path("clothesChangeConfirmUrl", AreaLifeCalls::clothChangeScanState);
        r.path("repairDetailUrl", AreaLifeCalls::dormRepair);
        r.path("repairCheckUrl", AreaLifeCalls::dormRepairCheck);
        r.path("carSuspendUrl", AtyAToFCalls::floatingEntry);
        r.path("suspendInfoUrl", AtyAToFCalls::floatingEntry);
        r.path("heartDecreeListUrl", AreaLifeCalls::heartPolicies);
        r.path("heartDecreePraiseUrl", AreaLifeCalls::heartPolicyPraise);
        r.func("HeartLink-getHelpList", AreaLifeCalls::heartHelpList);
        r.func("HeartLink-changeEmpHelperInfo", AreaLifeCalls::heartHelperChange);
        r.func("HeartLink-getHelpRecord", AreaLifeCalls::heartHelpRecords);
        r.func("HeartLink-getFeedbackOptions", AreaLifeCalls::heartFeedbackOptions);
        r.func("HeartLink-submitFeedback", AreaLifeCalls::heartFeedbackSubmit);
        r.func("HeartLink-getFeedbackRecord", AreaLifeCalls::heartFeedbacks);
        r.func("HeartLink-replyFeedback", AreaLifeCalls::heartFeedbackReply);
        r.path("monthSurveyUrl", AreaLifeCalls::heartMonthSurvey);
        r.path("attendanceListUrl", AreaLifeCalls::heartAbnormals);
        r.path("submitSurveyUrl", AreaLifeCalls::heartMonthSurveyAnswer);
        r.path("heartMarkUrl", AreaLifeCalls::heartPoints);
        r.path("heartMenuUrl", AreaLifeCalls::heartMenus);
        // a heart-link employee's photo by number (AtyHeartMenuList's partner, the helper who answers in FrgQuestionRight)
        r.path("userPhotoUrl", (req, store) -> AtyMToRCalls.keptPhoto(store, req.decoded("UserNo")));
        // a new employee's answer to the helper's judgment of an abnormal day (AtyHeartWorkDynamicsNew)
        r.path("heartListUrl", AreaLifeCalls::heartAbnormalJudgment);
        r.path("submitHeartUrl", AreaLifeCalls::heartAbnormalConfirm);
        // the judgment of an abnormal day (AtyHeartWorkDynamicsOldMsg)
        r.path("abnormalListUrl", AreaLifeCalls::heartAbnormalReasons);
        r.path("setAbnormalInfoUrl", AreaLifeCalls::heartAbnormalJudge);
        // the canteen ordering server (UrlConfig.FOOD_URL, here under /FoodMart/)
        r.path("FoodMart/Frame.svc/GI", AreaLifeCalls::foodHome);
        r.path("FoodMart/Frame.svc/GR", AreaLifeCalls::foodRegions);
        r.path("FoodMart/Frame.svc/GMI", AreaLifeCalls::foodMine);
        r.path("groupBuyingUrl", AreaLifeCalls::groupShops);
        r.path("teamOrderUrl", AreaLifeCalls::groupOrders);
        r.path("personalTailorHomeUrl", AreaLifeCalls::tailorHome);
        r.path("instantMessageUrl", AreaLifeCalls::tailorWaitingNews);
        r.path("personalTailorMineUrl", AreaLifeCalls::tailorMine);
        r.path("getMsgUrl", AreaLifeCalls::tailorHints);
        r.path("helpOrderUrl", AreaLifeCalls::tailorNewOrder);
        r.path("updateOrderStatusUrl", AreaLifeCalls::tailorOrderPaid);
        r.path("initiatedOrdersUrl", AreaLifeCalls::tailorPostedOrders);
        r.path("orderListUrl", AreaLifeCalls::tailorAllOrders);
        r.path("allWaitOrdersUrl", AreaLifeCalls::tailorWaitingOrders);
        r.path("receivedOrdersUrl", AreaLifeCalls::tailorTakenOrders);
        r.path("orderDetailsUrl", AreaLifeCalls::tailorOrder);
        r.path("takeOrderUrl", AreaLifeCalls::tailorTake);
        r.path("orderStatusUrl", AreaLifeCalls::tailorOrderStep);
        r.path("cancelOrderUrl", AreaLifeCalls::tailorCancelCheck);
        r.path("nextActionUrl", AreaLifeCalls::tailorAddCost);
        // the tailor's pages: its ad, the runners' notices and the notes for runners and applicants
        for (String page : new String[] {"personalTailorAdUrl", "runningManNoticesUrl", "runnerNoticeUrl", "runningManNoticeUrl"}) {
            r.path(page, (req, store) -> tailorPage(store, page));
        }
        r.path("evaluateOrderUrl", AreaLifeCalls::tailorEvaluate);
        r.path("depositUrl", AreaLifeCalls::tailorDeposits);
        r.path("bondPayUrl", AreaLifeCalls::tailorDepositPaid);
        r.path("runnerInfoUrl", AreaLifeCalls::tailorRunnerInfo);
        r.path("setRunnerUrl", AreaLifeCalls::tailorApply);
    }

    /** The kept records of a kind whose field has that value. */
    private static List<Map<String, String>> where(Store store, String kind, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : store.kept(kind)) {
            if (value.equals(StartCalls.nz(m.get(field)))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The time now as the life pages show it (yyyy/MM/dd HH:mm:ss). */
    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    /** The named fields of a record, "" for those it lacks. */
    private static Map<String, Object> fields(Map<String, String> record, String... names) {
        Map<String, Object> m = Json.obj();
        for (String n : names) {
            m.put(n, StartCalls.nz(record.get(n)));
        }
        return m;
    }

    /** The service entries (baseInfo) of a life tab for a base. */
    private static List<Object> services(Store store, String page, String factoryId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> s : where(store, "lifeService", "Page", page)) {
            if (factoryId.equals(s.get("FactoryID"))) {
                out.add(fields(s, "FunIconUrl", "FunText", "FunType", "FunDetailUrl", "AndroidClass", "ShowType"));
            }
        }
        return out;
    }

    /** lifeFactoryUrl (Imei, p2, UserId, UserType): the bases, under GetFactoryInfoResult. */
    static Object factories(Request req, Store store) {
        if (store.account(UrlPaths.value(req, "UserId", 2)) == null) {
            return AtyAToFCalls.wrap("GetFactoryInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "factoryList", Json.list()));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : store.kept("lifeFactory")) {
            list.add(fields(f, "FactoryID", "FactoryName"));
        }
        return AtyAToFCalls.wrap("GetFactoryInfoResult", Json.obj("IsOK", "1", "Msg", "", "factoryList", list));
    }

    /**
     * lifeHomeUrl and areaLifeHomeUrl (..., FactoryId): the base's picture and signs, under
     * GetFactoryMapResult (the life home tab, AtyAreaLifeHomeAmap), and its areas, under
     * GetAreaListResult (FrgAreaLifeHomeNew, AtyAreaLifeHomeNew); IsOK "2" when it has none. A
     * request that names no base (AtyAreaLifeHomeNew opened from the menu sends "null") gets the
     * first base kept. areaLifeHomeUrl with an area's Id and a site's SiteId
     * (AtyAreaLifeHomeNewSmoll) answers that site.
     */
    static Object lifeHome(Request req, Store store) {
        if (req.has("SiteId")) {
            return site(req, store);
        }
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        List<Map<String, String>> bases = store.kept("lifeFactory");
        if ((factoryId.isEmpty() || "null".equals(factoryId)) && !bases.isEmpty()) {
            factoryId = bases.get(0).get("FactoryID");
        }
        String home = "";
        List<Object> icons = new ArrayList<>();
        for (Map<String, String> h : where(store, "lifeHome", "FactoryID", factoryId)) {
            if (!StartCalls.nz(h.get("HomeURL")).isEmpty()) {
                home = store.link(h.get("HomeURL"));
            }
            if (!StartCalls.nz(h.get("IconName")).isEmpty()) {
                Map<String, Object> icon = fields(h, "IconName", "IconURL", "MapURL");
                icon.put("MapURL", store.link(h.get("MapURL")));
                icons.add(icon);
            }
        }
        List<Object> areas = new ArrayList<>();
        for (Map<String, String> a : where(store, "lifeArea", "FactoryID", factoryId)) {
            areas.add(Json.obj("ID", a.get("AreaID"), "AREA_LIST_URL", store.link(a.get("AreaPic"))));
        }
        Map<String, Object> map = home.isEmpty()
                ? Json.obj("IsOK", "0", "Msg", "该园区暂无生活地图", "HomeURL", "", "IconList", Json.list())
                : Json.obj("IsOK", "1", "Msg", "", "HomeURL", home, "IconList", icons);
        return Reply.rawJson(Json.obj("GetFactoryMapResult", map, "GetAreaListResult", Json.obj(
                "IsOK", areas.isEmpty() ? "2" : "1", "Msg", areas.isEmpty() ? "该园区暂无区域" : "", "FactoryPic", home,
                "AreaListDetail", areas)));
    }

    /**
     * areaHomeUrl and areaDetailUrl (..., FactoryId, Id): the area's map and its sites, under
     * GetAreaDetailResult.
     */
    static Object area(Request req, Store store) {
        List<Map<String, String>> areas = where(store, "lifeArea", "AreaID", UrlPaths.value(req, "Id", 5));
        if (areas.isEmpty()) {
            return AtyAToFCalls.wrap("GetAreaDetailResult", Json.obj("IsOK", "0", "Msg", "该区域不存在"));
        }
        Map<String, String> a = areas.get(areas.size() - 1);
        List<Object> sites = new ArrayList<>();
        for (Map<String, String> s : where(store, "lifeSite", "AreaID", a.get("AreaID"))) {
            sites.add(Json.obj("SITE_ICON", store.link(s.get("SiteIcon")), "SITE_ID", s.get("SiteID"),
                    "SITE_NAME", s.get("SiteName")));
        }
        return AtyAToFCalls.wrap("GetAreaDetailResult", Json.obj("IsOK", "1", "Msg", "",
                "AREA_MAP_NAME", StartCalls.nz(a.get("MapName")), "AREA_MAP_URL", store.link(a.get("MapUrl")),
                "AREA_SHOW_NUM", StartCalls.nz(a.get("ShowNum")), "AreaSiteDetail", sites));
    }

    /**
     * ApiEndpoints.ez and areaLifeHomeUrl with Id and SiteId (..., FactoryId, Id, SiteId): the
     * site's map and what it offers, under GetSiteDetailResult.
     */
    static Object site(Request req, Store store) {
        List<Map<String, String>> sites = where(store, "lifeSite", "SiteID", UrlPaths.value(req, "SiteId", 6));
        if (sites.isEmpty()) {
            return AtyAToFCalls.wrap("GetSiteDetailResult", Json.obj("IsOK", "0", "Msg", "该地点不存在"));
        }
        Map<String, String> s = sites.get(sites.size() - 1);
        List<Object> icons = new ArrayList<>();
        for (Map<String, String> i : where(store, "lifeSiteIcon", "SiteID", s.get("SiteID"))) {
            icons.add(Json.obj("ICON_URL", store.link(i.get("IconUrl")), "ICON_NAME", i.get("IconName")));
        }
        return AtyAToFCalls.wrap("GetSiteDetailResult", Json.obj("IsOK", "1", "Msg", "",
                "SITE_MAP_NAME", StartCalls.nz(s.get("MapName")), "SITE_MAP_URL", store.link(s.get("MapUrl")),
                "SITE_SHOW_NUMBER", StartCalls.nz(s.get("ShowNum")), "SiteIconList", icons));
    }

    /**
     * lifeHomeBaseUrl (..., SelectedFactoryId, CategoryId): the life home tab's service entries of
     * the base, under GetWorkClothesResult; IsOK "2" when it has none.
     */
    static Object homeServices(Request req, Store store) {
        List<Object> entries = services(store, "home", UrlPaths.value(req, "SelectedFactoryId", 4));
        return AtyAToFCalls.wrap("GetWorkClothesResult", Json.obj("IsOK", entries.isEmpty() ? "2" : "1",
                "Msg", entries.isEmpty() ? "该园区暂无服务" : "", "baseInfo", entries));
    }

    /**
     * surveyInfoUrl, surveyCheckUrl, surveyUrlFormat and ApiEndpoints.surveyUrl (..., FactoryId, the
     * page's message type): IsOK "1" with the survey's address as Msg, under HasSurveyResult.
     */
    static Object survey(Request req, Store store) {
        String factoryId = req.has("FactoryId") ? UrlPaths.value(req, "FactoryId", 4) : UrlPaths.value(req, "StrFactoryID", 4);
        String msgType = UrlPaths.value(req, "p6", 5);
        for (Map<String, String> s : where(store, "lifeSurvey", "FactoryID", factoryId)) {
            if (msgType.equals(s.get("MsgType"))) {
                return AtyAToFCalls.wrap("HasSurveyResult", Json.obj("IsOK", "1", "Msg", store.link(s.get("Url"))));
            }
        }
        return AtyAToFCalls.wrap("HasSurveyResult", Json.obj("IsOK", "0", "Msg", ""));
    }

    /**
     * lifeFoodUrl (..., FactoryId, SearchKeyword, FoodFilter): the food tab's entries and the
     * canteens whose names hold the keyword, under GetRestaurantInfoResult; IsOK "2" when none.
     */
    static Object food(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        String keyword = UrlPaths.value(req, "SearchKeyword", 5);
        List<Object> rests = new ArrayList<>();
        for (Map<String, String> r : where(store, "restaurant", "FactoryID", factoryId)) {
            if (StartCalls.nz(r.get("RestName")).contains(keyword)) {
                Map<String, Object> m = fields(r, "RestName", "RestURL", "RestSite", "RestHours", "RestFeature",
                        "RestDetailURL", "ResPercent", "ResMin_Count", "ResColor", "ResStatisticsDate");
                m.put("RestDetailURL", store.link(r.get("RestDetailURL")));
                rests.add(m);
            }
        }
        boolean none = rests.isEmpty();
        return AtyAToFCalls.wrap("GetRestaurantInfoResult", Json.obj("IsOK", none ? "2" : "1",
                "Msg", none ? "暂无符合条件的餐厅" : "", "baseInfo", services(store, "food", factoryId), "RestList", rests));
    }

    /**
     * clothesUrl (..., FactoryId, CurrentType, p7) and listUrlFormat (..., FactoryId, p6, p7): the
     * work clothes of the base (the title of the latest picture counts), under
     * GetWorkClothesInfoResult; IsOK "2" when none is kept.
     */
    static Object clothes(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        String title = "";
        List<Object> pics = new ArrayList<>();
        for (Map<String, String> p : where(store, "clothesPic", "FactoryID", factoryId)) {
            title = StartCalls.nz(p.get("Title"));
            pics.add(Json.obj("CloPicURL", store.link(p.get("CloPicURL"))));
        }
        List<Object> blocks = new ArrayList<>();
        for (Map<String, String> b : where(store, "clothesBlock", "FactoryID", factoryId)) {
            Map<String, Object> block = fields(b, "CloIcon", "CloName", "CloURL", "FunType", "AndroidClass");
            block.put("CloURL", store.link(b.get("CloURL")));
            blocks.add(block);
        }
        boolean none = pics.isEmpty();
        return AtyAToFCalls.wrap("GetWorkClothesInfoResult", Json.obj("IsOK", none ? "2" : "1",
                "Msg", none ? "该园区暂无工服信息" : "", "PicShowTitle", title,
                "baseInfo", services(store, "clothes", factoryId), "PicShowList", pics, "BlockList", blocks));
    }

    /**
     * resideUrlFormat (..., FactoryId, SaerchKey, Type): the residence tab's entries, procedures and
     * the dormitories whose names hold the key, under GetDormInfoResult; IsOK "2" when none.
     */
    static Object reside(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        String key = UrlPaths.value(req, "SaerchKey", 5);
        List<Object> flows = new ArrayList<>();
        for (Map<String, String> f : where(store, "dormFlow", "FactoryID", factoryId)) {
            Map<String, Object> m = fields(f, "FlowName", "FlowIconUrl", "FlowPageUrl", "AndroidClass", "FunType",
                    "Name", "TypeId");
            m.put("FlowPageUrl", store.link(f.get("FlowPageUrl")));
            flows.add(m);
        }
        List<Object> dorms = new ArrayList<>();
        for (Map<String, String> d : where(store, "dorm", "FactoryID", factoryId)) {
            if (StartCalls.nz(d.get("DormName")).contains(key)) {
                dorms.add(fields(d, "DormID", "DormName", "DormPicUrl", "DormSite", "DormHours", "DormProperty"));
            }
        }
        boolean none = dorms.isEmpty();
        return AtyAToFCalls.wrap("GetDormInfoResult", Json.obj("IsOK", none ? "2" : "1", "Msg", none ? "暂无宿舍信息" : "",
                "baseInfo", services(store, "reside", factoryId), "dormFlow", flows, "dormList", dorms));
    }

    /**
     * ApiEndpoints.carInfoUrl (imei, platform, user, user type, StrFactoryID, KeyWord,
     * SelectKeyWord, SearchType, CarTypeID): the travel tab's entries, the kinds of shuttle and
     * the shuttles of that kind ("0" all) whose stations hold the keyword and, when the search page
     * picked stations (SelectKeyWord "start,start;end": the values of walkSearchUrl's groups, ","
     * within a group, ";" between them), that start and end at one of those picked, under
     * GetCarInfoResult; IsOK "2" when none.
     */
    static Object cars(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "StrFactoryID", 4);
        String keyword = UrlPaths.value(req, "KeyWord", 5);
        String[] picked = UrlPaths.value(req, "SelectKeyWord", 6).split(";", -1);
        String carType = UrlPaths.value(req, "CarTypeID", 8);
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : where(store, "carType", "FactoryID", factoryId)) {
            types.add(fields(t, "CarTypeKey", "CarTypeVal"));
        }
        List<Object> cars = new ArrayList<>();
        for (Map<String, String> c : where(store, "car", "FactoryID", factoryId)) {
            String stations = StartCalls.nz(c.get("Stations"));
            if ((!"0".equals(carType) && !carType.equals(c.get("CarType"))) || !stations.contains(keyword)
                    || !picks(picked, 0, c.get("StartStation")) || !picks(picked, 1, c.get("EndStation"))) {
                continue;
            }
            Map<String, Object> m = fields(c, "CarID", "StartStation", "EndStation");
            m.put("stationList", stations(c));
            cars.add(m);
        }
        boolean none = cars.isEmpty();
        return AtyAToFCalls.wrap("GetCarInfoResult", Json.obj("IsOK", none ? "2" : "1", "Msg", none ? "暂无车辆信息" : "",
                "baseInfo", services(store, "walk", factoryId), "carList", cars, "CarTypeList", types));
    }

    /** Whether the search page picked none of that group's stations, or that one. */
    private static boolean picks(String[] picked, int group, String station) {
        return group >= picked.length || picked[group].isEmpty()
                || java.util.Arrays.asList(picked[group].split(",")).contains(station);
    }

    /**
     * UrlConfig.walkSearchUrl (Imei, p2, UserId, UserType, FactoryId, CarTypeId): the stations the
     * travel tab's search page offers, under GetCarConditionResult: two groups, the start stations
     * and the end stations of the base's shuttles of that kind ("0" all), each by its name.
     */
    static Object carConditions(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        String carType = UrlPaths.value(req, "CarTypeId", 5);
        java.util.Set<String> starts = new java.util.LinkedHashSet<>();
        java.util.Set<String> ends = new java.util.LinkedHashSet<>();
        for (Map<String, String> c : where(store, "car", "FactoryID", factoryId)) {
            if ("0".equals(carType) || carType.equals(c.get("CarType"))) {
                starts.add(c.get("StartStation"));
                ends.add(c.get("EndStation"));
            }
        }
        if (starts.isEmpty()) {
            return AtyAToFCalls.wrap("GetCarConditionResult", Json.obj("IsOK", "2", "Msg", "暂无站点", "Select", Json.list()));
        }
        List<Object> groups = new ArrayList<>();
        for (Object[] g : new Object[][] {{"始发站", starts}, {"终点站", ends}}) {
            List<Object> selects = new ArrayList<>();
            for (Object name : (java.util.Set<?>) g[1]) {
                selects.add(Json.obj("Value", name, "Text", name));
            }
            groups.add(Json.obj("SelectTitle", g[0], "RowNum", "3", "Selects", selects));
        }
        return AtyAToFCalls.wrap("GetCarConditionResult", Json.obj("IsOK", "1", "Msg", "", "Select", groups));
    }

    /**
     * ApiEndpoints.dormDetailUrl (Imei, p2, UserId, UserType, DormId): a dormitory and its
     * buildings, under GetDormDetailResult.
     */
    static Object dormDetail(Request req, Store store) {
        String dormId = UrlPaths.value(req, "DormId", 4);
        List<Map<String, String>> dorms = where(store, "dorm", "DormID", dormId);
        if (dorms.isEmpty()) {
            return AtyAToFCalls.wrap("GetDormDetailResult", Json.obj("IsOK", "0", "Msg", "宿舍不存在"));
        }
        Map<String, Object> body = fields(dorms.get(dorms.size() - 1), "DormName", "DormSite", "DormHours",
                "DormPost", "DormAddress", "DormTel", "DormPicUrl", "DormProperty", "DormPicContentUrl");
        List<Object> builds = new ArrayList<>();
        for (Map<String, String> b : where(store, "dormBuild", "DormID", dormId)) {
            builds.add(fields(b, "BuildName", "BuildSex", "BuildLevel"));
        }
        body.put("buildList", builds);
        Map<String, Object> answer = Json.obj("IsOK", "1", "Msg", "");
        answer.putAll(body);
        return AtyAToFCalls.wrap("GetDormDetailResult", answer);
    }

    /** The stops of a kept car ("name@time;..."), as stationList. */
    private static List<Object> stations(Map<String, String> car) {
        List<Object> stops = new ArrayList<>();
        for (String s : StartCalls.nz(car.get("Stations")).split(";")) {
            if (!s.isEmpty()) {
                String[] nameTime = s.split("@", 2);
                stops.add(Json.obj("StationName", nameTime[0], "StationTime", nameTime.length > 1 ? nameTime[1] : ""));
            }
        }
        return stops;
    }

    /** UrlConfig.carDetailUrl (Imei, p2, UserId, UserType, StrCarId): a shuttle, under GetCarDetailResult. */
    static Object carDetail(Request req, Store store) {
        List<Map<String, String>> cars = where(store, "car", "CarID", UrlPaths.value(req, "StrCarId", 4));
        if (cars.isEmpty()) {
            return AtyAToFCalls.wrap("GetCarDetailResult", Json.obj("IsOK", "0", "Msg", "班车不存在"));
        }
        Map<String, String> car = cars.get(cars.size() - 1);
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "");
        body.putAll(fields(car, "CarNo", "ClassLine", "DriTel", "Driver", "EndStation", "StartStation", "TimeSpan",
                "Week", "CarPic", "CarPosition", "CarRule"));
        body.put("CarPic", store.link(car.get("CarPic")));
        body.put("OpenGPSFlag", "Y".equals(car.get("OpenGPSFlag")) ? "Y" : "N");
        body.put("GPS", Json.obj("Latitude", StartCalls.nz(car.get("Latitude")),
                "Longitude", StartCalls.nz(car.get("Longitude")), "Speed", ""));
        body.put("stationList", stations(car));
        return AtyAToFCalls.wrap("GetCarDetailResult", body);
    }

    /**
     * UrlConfig.carGpsUrl (Imei, p2, UserId, UserType, StrCarNo, FactoryId): where the base's shuttle
     * of that number is now (its latest record's Latitude, Longitude and Speed, "" while unknown),
     * under GetCarGPSResult.
     */
    static Object carGps(Request req, Store store) {
        Map<String, String> car = null;
        for (Map<String, String> c : where(store, "car", "CarNo", UrlPaths.value(req, "StrCarNo", 4))) {
            car = c.get("FactoryID").equals(UrlPaths.value(req, "FactoryId", 5)) ? c : car;
        }
        return AtyAToFCalls.wrap("GetCarGPSResult", Json.obj("Latitude", car == null ? "" : StartCalls.nz(car.get("Latitude")),
                "Longitude", car == null ? "" : StartCalls.nz(car.get("Longitude")), "Speed", car == null ? "" : StartCalls.nz(car.get("Speed"))));
    }

    /**
     * UrlConfig.carRecordUrl (Imei, p2, UserId, UserType, TempDate yyyy/MM): the employee's rides of
     * that month, under GetCarRecordResult; IsOK "2" when there is none.
     */
    static Object carRides(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 2);
        String month = UrlPaths.value(req, "TempDate", 4);
        List<Object> rides = new ArrayList<>();
        Map<String, String> last = null;
        for (Map<String, String> r : where(store, "carRide", "UserNo", user)) {
            if (month.equals(r.get("Month"))) {
                last = r;
                rides.add(Json.obj("CarTimes", "第" + (rides.size() + 1) + "次", "CarDate", StartCalls.nz(r.get("Date"))));
            }
        }
        if (last == null) {
            return AtyAToFCalls.wrap("GetCarRecordResult", Json.obj("IsOK", "2", "Msg", "无乘车记录", "CarType", "", "CarRoute", "",
                    "CarStation", "", "TTLTimes", "0", "CarRecord", Json.list()));
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "");
        body.putAll(fields(last, "CarType", "CarRoute", "CarStation"));
        body.put("TTLTimes", String.valueOf(rides.size()));
        body.put("CarRecord", rides);
        return AtyAToFCalls.wrap("GetCarRecordResult", body);
    }

    /**
     * UrlConfig.submitIdeaUrl (Imei, p2, UserId, UserType, MessageType, StrMail, ContentType,
     * UrlPic): keeps the idea as "lifeIdea", under SubmitMessageResult.
     */
    static Object submitIdea(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 2);
        String content = UrlPaths.value(req, "StrMail", 5);
        if (store.account(user) == null || content.isEmpty()) {
            return AtyAToFCalls.wrap("SubmitMessageResult", Json.obj("IsOK", "0", "Msg", "提交失败"));
        }
        store.keep("lifeIdea", Json.record("UserNo", user, "MessageType", UrlPaths.value(req, "MessageType", 4),
                "ContentType", UrlPaths.value(req, "ContentType", 6), "Content", content,
                "UrlPic", UrlPaths.value(req, "UrlPic", 7), "CreateTime", now(),
                "MessageState", "待回复", "Answer", "", "AnswerTime", ""));
        return AtyAToFCalls.wrap("SubmitMessageResult", Json.obj("IsOK", "1", "Msg", "提交成功，感谢您的反馈"));
    }

    /**
     * ApiEndpoints.lifeIdeaResultUrl (Imei, p2, UserId, UserType): the employee's ideas, the latest
     * record of each CreateTime counting, under GetMessageResult; IsOK "2" when none.
     */
    static Object ideas(Request req, Store store) {
        Map<String, Map<String, String>> byTime = new LinkedHashMap<>();
        for (Map<String, String> i : where(store, "lifeIdea", "UserNo", UrlPaths.value(req, "UserId", 2))) {
            byTime.put(i.get("CreateTime"), i);
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> i : byTime.values()) {
            list.add(fields(i, "MessageType", "ContentType", "Content", "CreateTime", "Answer", "AnswerTime",
                    "MessageState"));
        }
        return AtyAToFCalls.wrap("GetMessageResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无意见反馈" : "", "messageDetail", list));
    }

    // ---- shoe boxes (AtyAreaLifeShoeboxService and the screens its menu opens) ---------------

    /** shoeboxMenuUrl (Imei, OsType, UserId, UserType, FactoryId, UserId2): the base's menu. */
    static Object shoeBoxMenu(Request req, Store store) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> m : where(store, "shoeBoxMenu", "FactoryID", UrlPaths.value(req, "FactoryId", 4))) {
            Map<String, Object> item = fields(m, "MENU_ICON", "MENU_NAME", "MENU_TYPE", "ANDROID_CLASS", "BLOCK_URL");
            item.put("BLOCK_URL", store.link(m.get("BLOCK_URL")));
            items.add(item);
        }
        return AtyAToFCalls.wrap("GetDormMenuListResult", Json.obj("IsOK", items.isEmpty() ? "0" : "1",
                "Msg", items.isEmpty() ? "该园区暂无鞋柜服务" : "", "DormMenuListDetail", items));
    }

    /** shoeboxMapUrl (as the menu): the base's areas and the maps of their floors. */
    static Object shoeBoxMaps(Request req, Store store) {
        Map<String, List<Object>> floors = new LinkedHashMap<>();
        for (Map<String, String> m : where(store, "shoeBoxMap", "FactoryID", UrlPaths.value(req, "FactoryId", 4))) {
            floors.computeIfAbsent(m.get("AreaName"), a -> new ArrayList<>())
                    .add(Json.obj("FloorName", m.get("FloorName"), "SAFETY_MAP_URL", store.link(m.get("Url"))));
        }
        List<Object> areas = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : floors.entrySet()) {
            areas.add(Json.obj("AreaName", e.getKey(), "floor", e.getValue()));
        }
        return AtyAToFCalls.wrap("GetShoeMapListResult", Json.obj("IsOK", "1", "Msg", "", "Area", areas));
    }

    /** The employee of a shoe box call, or null. */
    private static Store.Account shoeBoxUser(Request req, Store store, String name) {
        return store.account(UrlPaths.value(req, name, 1));
    }

    /** The shoe boxes an employee holds, as the apply screens read them. */
    private static List<Object> boxesOf(Store store, String userNo) {
        List<Object> boxes = new ArrayList<>();
        for (Map<String, String> b : where(store, "shoeBox", "UserNo", userNo)) {
            boxes.add(Json.obj("strShoeBoxID", b.get("BoxNo"), "strShoeBox_Area", b.get("Area")));
        }
        return boxes;
    }

    /** The latest record of each BillNo of a kind, in the order first kept. */
    private static List<Map<String, String>> latest(Store store, String kind) {
        Map<String, Map<String, String>> byBill = new LinkedHashMap<>();
        for (Map<String, String> b : store.kept(kind)) {
            byBill.put(b.get("BillNo"), b);
        }
        return new ArrayList<>(byBill.values());
    }

    /** The latest record of each BillNo of a kind kept for the employee, in the order first kept. */
    private static List<Map<String, String>> bills(Store store, String kind, String userNo) {
        Map<String, Map<String, String>> byBill = new LinkedHashMap<>();
        for (Map<String, String> b : where(store, kind, "UserNo", userNo)) {
            byBill.put(b.get("BillNo"), b);
        }
        return new ArrayList<>(byBill.values());
    }

    /** The name of a kept kind of repair or return, or null. */
    private static String typeName(Store store, String kind, String id) {
        List<Map<String, String>> types = where(store, kind, "ID", id);
        return types.isEmpty() ? null : types.get(0).get("Name");
    }

    /** The employee's work area and gate, "" when none is kept. */
    private static Map<String, String> shoeBoxEmp(Store store, String userNo) {
        List<Map<String, String>> emps = where(store, "shoeBoxEmp", "UserNo", userNo);
        return emps.isEmpty() ? Json.record("WorkArea", "", "InOutGate", "") : emps.get(emps.size() - 1);
    }

    /** A new bill: the apply screens' repair or return, kept under that kind. */
    private static Object keepBill(Store store, String kind, String root, Store.Account user, String box,
                                   String typeKind, String typeId, String remark) {
        String type = typeName(store, typeKind, typeId);
        Map<String, String> held = null;
        for (Map<String, String> b : where(store, "shoeBox", "UserNo", user == null ? "" : user.userNo)) {
            if (b.get("BoxNo").equals(box)) {
                held = b;
            }
        }
        if (held == null || type == null) {
            return AtyAToFCalls.wrap(root, Json.obj("IsOK", "0", "Msg", "鞋柜或类型不存在", "NextAction", ""));
        }
        store.keep(kind, Json.record("UserNo", user.userNo, "EmpName", StartCalls.nz(user.name),
                "BillNo", kind + (store.kept(kind).size() + 1), "BoxNo", box, "Area", held.get("Area"),
                "FactoryID", StartCalls.nz(held.get("FactoryID")), "Type", type, "TypeID", typeId,
                "Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "Remark", remark, "Status", "0",
                "StatusDesc", "待处理", "Advice", ""));
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /** A withdrawal of a bill still to be handled: a later record with Status 3. */
    private static Object withdraw(Store store, String kind, String root, Store.Account user, String billNo) {
        for (Map<String, String> b : bills(store, kind, user == null ? "" : user.userNo)) {
            if (b.get("BillNo").equals(billNo) && ("0".equals(b.get("Status")) || "2".equals(b.get("Status")))) {
                Map<String, String> withdrawn = new LinkedHashMap<>(b);
                withdrawn.put("Status", "3");
                withdrawn.put("StatusDesc", "已取消");
                store.keep(kind, withdrawn);
                return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
            }
        }
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "0", "Msg", "该申请不能取消", "NextAction", ""));
    }

    /** ApiEndpoints.shoeBoxApplyInitUrl (Imei, EmpNo): the repair form's boxes and kinds. */
    static Object shoeBoxRepairInit(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "EmpNo");
        if (user == null) {
            return AtyAToFCalls.wrap("GetShoeBoxRepairsInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        Map<String, String> emp = shoeBoxEmp(store, user.userNo);
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : store.kept("shoeBoxRepairType")) {
            types.add(Json.obj("RepairsTypeID", t.get("ID"), "RepairsTypeName", t.get("Name")));
        }
        return AtyAToFCalls.wrap("GetShoeBoxRepairsInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "strInOutGate", StartCalls.nz(emp.get("InOutGate")), "strWorkArea", StartCalls.nz(emp.get("WorkArea")),
                "RepairsTypeList", types, "ShoeBoxIDList", boxesOf(store, user.userNo)));
    }

    /** ApiEndpoints.shoeBoxRepairApplyUrl (Imei, EmpNo, ShoecaseId, RepairTypeId, RemarkStr). */
    static Object shoeBoxRepair(Request req, Store store) {
        return keepBill(store, "shoeBoxRepair", "SaveShoeBoxRepairsResult", shoeBoxUser(req, store, "EmpNo"),
                UrlPaths.value(req, "ShoecaseId", 2), "shoeBoxRepairType", UrlPaths.value(req, "RepairTypeId", 3),
                UrlPaths.value(req, "RemarkStr", 4));
    }

    /** UrlConfig.repairTrackUrl (Imei, UserAccount): the employee's repairs. */
    static Object shoeBoxRepairs(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "UserAccount");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : bills(store, "shoeBoxRepair", user == null ? "" : user.userNo)) {
            list.add(Json.obj("strApplyNo", b.get("BillNo"), "strShoeBoxCode", b.get("BoxNo"),
                    "strResultDesc", b.get("StatusDesc"), "strRepairStatus", b.get("Status"),
                    "strShoeBoxArea", b.get("Area"), "strShoeBoxType", b.get("Type"), "strStatus", b.get("Advice")));
        }
        return AtyAToFCalls.wrap("GetShoeBoxRepairsFormTraceByIDResult", Json.obj("IsOK", "1", "Msg", "",
                "shoeBoxRepairsFormTraceDetail", list));
    }

    /** UrlConfig.cancelRepairUrl (Imei, UserAccount, BillNo). */
    static Object shoeBoxRepairCancel(Request req, Store store) {
        return withdraw(store, "shoeBoxRepair", "CancelShoeBoxRepairsResult", shoeBoxUser(req, store, "UserAccount"),
                UrlPaths.value(req, "BillNo", 2));
    }

    /**
     * ApiEndpoints.shoeBoxQueryInitUrl (Imei, EmpNo): an administrator's bases, the repair states and
     * kinds to filter on, under QueryAdminShoeBoxInfoResult.
     */
    static Object shoeBoxQueryInit(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "EmpNo");
        List<Object> factories = new ArrayList<>();
        for (Map<String, String> a : where(store, "shoeBoxAdmin", "UserNo", user == null ? "" : user.userNo)) {
            for (Map<String, String> f : where(store, "lifeFactory", "FactoryID", StartCalls.nz(a.get("FactoryID")))) {
                factories.add(fields(f, "FactoryID", "FactoryName"));
            }
        }
        if (factories.isEmpty()) {
            return AtyAToFCalls.wrap("QueryAdminShoeBoxInfoResult", Json.obj("IsOK", "0", "Msg", "您不是鞋柜管理员"));
        }
        List<Object> states = new ArrayList<>();
        for (Map<String, String> t : store.kept("shoeBoxRepairState")) {
            states.add(Json.obj("REPAIR_STATUS", t.get("ID"), "REPAIR_STATUS_DESC", t.get("Name")));
        }
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : store.kept("shoeBoxRepairType")) {
            types.add(Json.obj("RepairsTypeID", t.get("ID"), "RepairsTypeName", t.get("Name")));
        }
        return AtyAToFCalls.wrap("QueryAdminShoeBoxInfoResult", Json.obj("IsOK", "1", "Msg", "",
                "FactoryList", factories, "RepairsStateList", states, "RepairsTypeList", types));
    }

    /** A day as the query form writes it (yyyy-M-d) or as repairs are kept, or null. */
    private static Date day(String text) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(StartCalls.nz(text));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /**
     * UrlConfig.shoecaseQueryUrl (Imei, FactoryId, EmpNo, BoxNo, RepairType, RepairState, Date_f,
     * Date_e): the repairs of a base applied for between the two days, narrowed by the fields given,
     * under GetShoeBoxInfoResult.
     */
    static Object shoeBoxRepairQuery(Request req, Store store) {
        String factory = UrlPaths.value(req, "FactoryId", 1);
        String[] names = {"UserNo", "BoxNo", "TypeID", "Status"};
        String[] given = {UrlPaths.value(req, "EmpNo", 2), UrlPaths.value(req, "BoxNo", 3),
                UrlPaths.value(req, "RepairType", 4), UrlPaths.value(req, "RepairState", 5)};
        Date from = day(UrlPaths.value(req, "Date_f", 6));
        Date to = day(UrlPaths.value(req, "Date_e", 7));
        Map<String, Map<String, String>> byBill = new LinkedHashMap<>();
        for (Map<String, String> b : where(store, "shoeBoxRepair", "FactoryID", factory)) {
            byBill.put(b.get("BillNo"), b);
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : byBill.values()) {
            boolean match = true;
            for (int i = 0; i < names.length; i++) {
                match &= given[i].isEmpty() || given[i].equals(b.get(names[i]));
            }
            Date on = day(b.get("Date"));
            match &= on != null && (from == null || !on.before(from)) && (to == null || !on.after(to));
            if (match) {
                list.add(Json.obj("strEmp_No", b.get("UserNo"), "strEmp_Name", StartCalls.nz(b.get("EmpName")),
                        "strOld_ShoeBox", b.get("BoxNo"), "strRepairsType", b.get("Type"), "strRepairsDate", b.get("Date"),
                        "strRepairsWay", StartCalls.nz(b.get("Way")), "strRepairsResult", StartCalls.nz(b.get("Result")),
                        "strConfirmResult", StartCalls.nz(b.get("Confirm")), "strRemark", StartCalls.nz(b.get("Remark"))));
            }
        }
        return AtyAToFCalls.wrap("GetShoeBoxInfoResult", Json.obj("IsOK", "1", "Msg", "", "ShoeBoxList", list));
    }

    /** UrlConfig.shoeBoxReturnInitUrl (Imei, EmpNo): the return form's boxes and kinds. */
    static Object shoeBoxReturnInit(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "EmpNo");
        if (user == null) {
            return AtyAToFCalls.wrap("GetShoeBoxReturntInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        Map<String, String> emp = shoeBoxEmp(store, user.userNo);
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : store.kept("shoeBoxReturnType")) {
            types.add(Json.obj("ID", t.get("ID"), "VAL", t.get("Name")));
        }
        return AtyAToFCalls.wrap("GetShoeBoxReturntInfoResult", Json.obj("IsOK", "1", "Msg", "", "strEmpNO", user.userNo,
                "strInOutGate", StartCalls.nz(emp.get("InOutGate")), "strWorkArea", StartCalls.nz(emp.get("WorkArea")),
                "ShoeBoxCodeList", boxesOf(store, user.userNo), "ShoeBoxReturntType", types));
    }

    /** UrlConfig.shoeBoxReturnSaveUrl (Imei, EmpNo, Box_no, p4, ReturnTypeId, TempRemark). */
    static Object shoeBoxReturn(Request req, Store store) {
        return keepBill(store, "shoeBoxReturn", "SaveShoeBoxReturnResult", shoeBoxUser(req, store, "EmpNo"),
                UrlPaths.value(req, "Box_no", 2), "shoeBoxReturnType", UrlPaths.value(req, "ReturnTypeId", 4),
                UrlPaths.value(req, "TempRemark", 5));
    }

    /** UrlConfig.shoeBoxReturnTrackUrl (Imei, UserNo): the employee's returns. */
    static Object shoeBoxReturns(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "UserNo");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : bills(store, "shoeBoxReturn", user == null ? "" : user.userNo)) {
            list.add(Json.obj("strRETURN_BATCH", b.get("BillNo"), "strRETURN_DESC", b.get("Advice"),
                    "strRETURN_STATUS", b.get("Status"), "strSTATUS_DESC", b.get("StatusDesc"),
                    "strRETURN_TYPE_DESC", b.get("Type"), "strRETURN_BOX_CODE", b.get("BoxNo"),
                    "strBOX_CODE_AREA", b.get("Area")));
        }
        return AtyAToFCalls.wrap("GetShoeBoxReturnFormTraceByIDResult", Json.obj("IsOK", "1", "Msg", "",
                "ShoeBoxReturnFormTraceDetail", list));
    }

    /** UrlConfig.cancelShoeBoxReturnUrl (Imei, UserNo, OrderId). */
    static Object shoeBoxReturnCancel(Request req, Store store) {
        return withdraw(store, "shoeBoxReturn", "CancelShoeBoxReturnResult", shoeBoxUser(req, store, "UserNo"),
                UrlPaths.value(req, "OrderId", 2));
    }

    // ---- the heart link (heart.aty) ----------------------------------------------------------

    /** UrlConfig.heartDecreeListUrl (UserId, Imei): the policies, each with its praises, under GetHTHListResult. */
    static Object heartPolicies(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : store.kept("heartPolicy")) {
            List<Map<String, String>> praises = where(store, "heartPolicyPraise", "ID", p.get("ID"));
            boolean mine = false;
            for (Map<String, String> praise : praises) {
                mine |= user.equals(praise.get("UserNo"));
            }
            Map<String, Object> m = fields(p, "DeptName", "ID", "LinkTo", "PolicyTitle", "TipPicUrl", "ViewTimes");
            m.put("LinkTo", store.link(p.get("LinkTo")));
            m.put("IsPraise", mine ? "1" : "0");
            m.put("PraiseTimes", String.valueOf(praises.size()));
            list.add(m);
        }
        return AtyAToFCalls.wrap("GetHTHListResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1", "Msg", "", "PolicyList", list));
    }

    /** UrlConfig.heartDecreePraiseUrl (UserId, Imei, CategoryCode - the policy's ID): keeps the praise once. */
    static Object heartPolicyPraise(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String id = UrlPaths.value(req, "CategoryCode", 2);
        if (where(store, "heartPolicy", "ID", id).isEmpty()) {
            return AtyAToFCalls.wrap("SetPolcyPraiseResult", Json.obj("IsOK", "0", "Msg", "政策不存在"));
        }
        for (Map<String, String> praise : where(store, "heartPolicyPraise", "ID", id)) {
            if (user.equals(praise.get("UserNo"))) {
                return AtyAToFCalls.wrap("SetPolcyPraiseResult", Json.obj("IsOK", "2", "Msg", "点过赞了"));
            }
        }
        store.keep("heartPolicyPraise", Json.record("UserNo", user, "ID", id));
        return AtyAToFCalls.wrap("SetPolcyPraiseResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /** The heart link's record of an employee, or an empty one. */
    private static Map<String, String> heartEmp(Store store, String userNo) {
        List<Map<String, String>> emps = where(store, "heartEmp", "UserNo", userNo);
        return emps.isEmpty() ? Json.record("UserNo", userNo, "UserType", "0") : emps.get(emps.size() - 1);
    }

    /** The latest record of each pair the employee is in, as the new or as the older one. */
    private static List<Map<String, String>> heartPairs(Store store, String userNo) {
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> p : store.kept("heartPair")) {
            byId.put(p.get("Id"), p);
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : byId.values()) {
            if (userNo.equals(p.get("NewNo")) || userNo.equals(p.get("OldNo"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The other one of a pair, seen from the employee. */
    private static Map<String, String> partner(Store store, Map<String, String> pair, String userNo) {
        return heartEmp(store, userNo.equals(pair.get("NewNo")) ? pair.get("OldNo") : pair.get("NewNo"));
    }

    /**
     * HeartLink-getHelpList (EmpNo, Id, HelperNo, Status): the employee's kind (UserType) and the
     * pairs not refused, each with the partner and, once agreed, what the pair may open.
     */
    static Object heartHelpList(Request req, Store store) {
        String user = req.param("EmpNo");
        if (store.account(user) == null) {
            return StartCalls.error("账号不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> pair : heartPairs(store, user)) {
            if ("-1".equals(pair.get("Status"))) {
                continue;
            }
            Map<String, Object> item = fields(partner(store, pair, user), "UserNo", "UserName", "UserSex", "UserTel",
                    "UserNative", "DeptName", "UserPhoto", "CommentDesc");
            item.putAll(fields(pair, "Id", "Points", "Bonus", "HelpTime"));
            List<Object> menus = new ArrayList<>();
            if ("0".equals(pair.get("Status"))) {
                for (Map<String, String> m : store.kept("heartMenu")) {
                    Map<String, Object> menu = fields(m, "MenuName", "Icon", "Reminder", "ReminderIcon", "LinkType",
                            "AndroidClass", "LinkTo");
                    menu.put("IdNum", pair.get("Id"));
                    menus.add(menu);
                }
            }
            item.put("List", menus);
            list.add(item);
        }
        return StartCalls.ok("Msg", list.isEmpty() ? "暂未为您匹配帮扶对象" : "",
                "UserType", StartCalls.nz(heartEmp(store, user).get("UserType")), "List", list);
    }

    /** HeartLink-changeEmpHelperInfo (EmpNo, Id, Status 0 agree / -1 refuse): the pair's new state. */
    static Object heartHelperChange(Request req, Store store) {
        String user = req.param("EmpNo");
        for (Map<String, String> pair : heartPairs(store, user)) {
            if (pair.get("Id").equals(req.param("Id"))) {
                Map<String, String> changed = new LinkedHashMap<>(pair);
                changed.put("Status", req.param("Status"));
                if ("0".equals(req.param("Status")) && StartCalls.nz(changed.get("HelpTime")).isEmpty()) {
                    changed.put("HelpTime", new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + " 起结对");
                }
                store.keep("heartPair", changed);
                return StartCalls.ok();
            }
        }
        return StartCalls.error("没有该帮扶关系");
    }

    /** HeartLink-getHelpRecord (EmpNo): every pair of the employee with its partner and state. */
    static Object heartHelpRecords(Request req, Store store) {
        String user = req.param("EmpNo");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> pair : heartPairs(store, user)) {
            Map<String, String> other = partner(store, pair, user);
            String status = StartCalls.nz(pair.get("Status"));
            list.add(Json.obj("EmpNo", StartCalls.nz(other.get("UserNo")), "EmpName", StartCalls.nz(other.get("UserName")),
                    "EmpSex", StartCalls.nz(other.get("UserSex")), "InStatus", StartCalls.nz(other.get("InStatus")),
                    "MatchStaus", "0".equals(status) ? "已结对" : "-1".equals(status) ? "已拒绝" : "待确认",
                    "HelpTime", StartCalls.nz(pair.get("HelpTime")), "Points", StartCalls.nz(pair.get("Points")),
                    "Bonus", StartCalls.nz(pair.get("Bonus"))));
        }
        return StartCalls.ok("List", list);
    }

    /** HeartLink-getFeedbackOptions: the kinds (List) and categories (List2) of question. */
    static Object heartFeedbackOptions(Request req, Store store) {
        return StartCalls.ok("List", store.kept("heartFeedbackType"), "List2", store.kept("heartFeedbackCategory"));
    }

    /** HeartLink-submitFeedback (EmpNo, FeedbackType, FeedbackCategory, Question): keeps the question. */
    static Object heartFeedbackSubmit(Request req, Store store) {
        String user = req.param("EmpNo");
        List<Map<String, String>> type = where(store, "heartFeedbackType", "Id", req.param("FeedbackType"));
        List<Map<String, String>> category = where(store, "heartFeedbackCategory", "Id", req.param("FeedbackCategory"));
        if (store.account(user) == null || type.isEmpty() || category.isEmpty() || req.param("Question").isEmpty()) {
            return StartCalls.error("提交失败");
        }
        store.keep("heartFeedback", Json.record("Id", "F" + (store.kept("heartFeedback").size() + 1), "EmpNo", user,
                "FeedbackType", type.get(0).get("FeedbackType"), "FeedbackCategory", category.get(0).get("FeedbackCategory"),
                "Question", req.param("Question"), "ProposeDate", now(), "ReplyStatus", "待回复", "ReplyContent", "",
                "ReplyDate", ""));
        return StartCalls.ok("Msg", "提交成功");
    }

    /**
     * HeartLink-getFeedbackRecord (EmpNo, Id - the pair): the questions of the pair's new employee,
     * the latest record of each counting, with the helper who answers them as UserNo.
     */
    static Object heartFeedbacks(Request req, Store store) {
        String user = req.param("EmpNo");
        String asker = user;
        String helper = "";
        for (Map<String, String> pair : heartPairs(store, user)) {
            if (pair.get("Id").equals(req.param("Id"))) {
                asker = pair.get("NewNo");
                helper = StartCalls.nz(pair.get("OldNo"));
            }
        }
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> f : where(store, "heartFeedback", "EmpNo", asker)) {
            byId.put(f.get("Id"), f);
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : byId.values()) {
            Map<String, Object> m = fields(f, "Id", "FeedbackType", "ReplyStatus", "Question", "ProposeDate",
                    "ReplyContent", "ReplyDate", "FeedbackImg");
            m.put("UserNo", helper);
            list.add(m);
        }
        return StartCalls.ok("Msg", list.isEmpty() ? "暂无反馈记录" : "", "List", list);
    }

    /** HeartLink-replyFeedback (EmpNo, Id, ReplyContent): the helper's answer to a question. */
    static Object heartFeedbackReply(Request req, Store store) {
        Map<String, String> last = null;
        for (Map<String, String> f : where(store, "heartFeedback", "Id", req.param("Id"))) {
            last = f;
        }
        if (last == null || req.param("ReplyContent").isEmpty()) {
            return StartCalls.error("回复失败");
        }
        Map<String, String> replied = new LinkedHashMap<>(last);
        replied.put("ReplyStatus", "已回复");
        replied.put("ReplyContent", req.param("ReplyContent"));
        replied.put("ReplyDate", now());
        store.keep("heartFeedback", replied);
        return StartCalls.ok("Msg", "回复成功");
    }

    // ---- taking work clothes (AtyAreaLifeClothesTake, AtyAreaLifeClothesTakeMsg) -------------

    /** The employee's application still waiting (Status 1) at that base, or null. */
    private static Map<String, String> clothApplyWaiting(Store store, String userNo, String factoryId) {
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> a : where(store, "clothApply", "UserNo", userNo)) {
            if (factoryId.equals(a.get("FactoryID"))) {
                byId.put(a.get("Id"), a);
            }
        }
        Map<String, String> waiting = null;
        for (Map<String, String> a : byId.values()) {
            if ("1".equals(a.get("Status"))) {
                waiting = a;
            }
        }
        return waiting;
    }

    /** The name of a kept size of a kind, or null. */
    private static String sizeName(Store store, String kind, String key) {
        for (Map<String, String> size : where(store, "clothSize", "Kind", kind)) {
            if (size.get("Key").equals(key)) {
                return size.get("Value");
            }
        }
        return null;
    }

    /**
     * ApiEndpoints.clothTakeInitUrl (Imei, p2, UserId, UserType, FactoryId): the clothes the
     * employee may take and the sizes, under GetClothApplyInitResult; PageStatus "1" when they may
     * apply, "3" with the reason when an application is already waiting.
     */
    static Object clothTakeForm(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 2);
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        Map<String, String> take = null;
        for (Map<String, String> t : where(store, "clothTake", "UserNo", user)) {
            if (factoryId.equals(t.get("FactoryID"))) {
                take = t;
            }
        }
        if (take == null) {
            return AtyAToFCalls.wrap("GetClothApplyInitResult", Json.obj("IsOK", "0", "Msg", "暂无可领取的工衣"));
        }
        boolean waiting = clothApplyWaiting(store, user, factoryId) != null;
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "EmpNo", user);
        body.putAll(fields(take, "EmpName", "ClothType", "SendTime", "ApplyDesc", "PicUrl", "ReferPic"));
        body.put("PageStatus", waiting ? "3" : "1");
        body.put("ExceptionDesc", waiting ? "您已提报，请等待派发后确认领取" : "");
        for (String kind : new String[]{"Height", "Weight", "Cloth"}) {
            List<Object> sizes = new ArrayList<>();
            for (Map<String, String> size : where(store, "clothSize", "Kind", kind)) {
                sizes.add(fields(size, "Key", "Value"));
            }
            body.put(kind + "Size", sizes);
        }
        return AtyAToFCalls.wrap("GetClothApplyInitResult", body);
    }

    /**
     * ApiEndpoints.clothTakeSubmitUrl (Imei, p2, UserId, UserType, FactoryId, HeightSize,
     * WeightSize, ClothSize, Pwd): with the account's password, keeps the application.
     */
    static Object clothTakeApply(Request req, Store store) {
        Store.Account user = store.account(UrlPaths.value(req, "UserId", 2));
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        String height = sizeName(store, "Height", UrlPaths.value(req, "HeightSize", 5));
        String weight = sizeName(store, "Weight", UrlPaths.value(req, "WeightSize", 6));
        String cloth = sizeName(store, "Cloth", UrlPaths.value(req, "ClothSize", 7));
        if (user == null || !user.password.equals(UrlPaths.value(req, "Pwd", 8))) {
            return AtyAToFCalls.wrap("SubmitClothApplyResult", Json.obj("IsOK", "0", "Msg", "密码错误"));
        }
        if (height == null || weight == null || cloth == null || clothApplyWaiting(store, user.userNo, factoryId) != null) {
            return AtyAToFCalls.wrap("SubmitClothApplyResult", Json.obj("IsOK", "0", "Msg", "提报失败"));
        }
        store.keep("clothApply", Json.record("Id", "C" + (store.kept("clothApply").size() + 1), "UserNo", user.userNo,
                "FactoryID", factoryId, "Height", height, "Weight", weight, "Cloth", cloth, "ApplyDate", now(),
                "Status", "1", "StatusDesc", "待领取", "ReceiveDate", ""));
        return AtyAToFCalls.wrap("SubmitClothApplyResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * ApiEndpoints.clothesTakeMsgUrl (Imei, p2, UserId, UserType, FactoryId): the application
     * waiting, under GetClothApplyDataResult; IsOK "0" when there is none.
     */
    static Object clothTakeRecord(Request req, Store store) {
        Map<String, String> a = clothApplyWaiting(store, UrlPaths.value(req, "UserId", 2), UrlPaths.value(req, "FactoryId", 4));
        if (a == null) {
            return AtyAToFCalls.wrap("GetClothApplyDataResult", Json.obj("IsOK", "0", "Msg", "暂无领取提报"));
        }
        return AtyAToFCalls.wrap("GetClothApplyDataResult", Json.obj("IsOK", "1", "Msg", "", "ID", a.get("Id"),
                "HEIGHT", a.get("Height"), "WEIGHT", a.get("Weight"), "SEND_TYPE", "现场领取", "CLOSE_STYLE", a.get("Cloth"),
                "APPLY_DATE", a.get("ApplyDate"), "APPLY_STATUS", a.get("Status"), "STATUS_DESC", a.get("StatusDesc"),
                "RECEIVE_DATE", a.get("ReceiveDate"), "BTN_CANCEL_STATUS", "1", "BTN_CONFIRM_STATUS", "1",
                "SEND_CONTENT", a.get("Cloth"), "SEND_DATE", ""));
    }

    /** A later record of the waiting application with that Id, in a new state. */
    private static boolean clothApplyChange(Store store, Request req, String status, String desc) {
        Map<String, String> a = clothApplyWaiting(store, UrlPaths.value(req, "UserId", 2), UrlPaths.value(req, "FactoryId", 4));
        if (a == null || !a.get("Id").equals(UrlPaths.value(req, "Id", 5))) {
            return false;
        }
        Map<String, String> changed = new LinkedHashMap<>(a);
        changed.put("Status", status);
        changed.put("StatusDesc", desc);
        if ("2".equals(status)) {
            changed.put("ReceiveDate", now());
        }
        store.keep("clothApply", changed);
        return true;
    }

    /** ApiEndpoints.clothesTakeSubmitUrl (..., FactoryId, Id, Pwd): the clothes confirmed taken. */
    static Object clothTakeConfirm(Request req, Store store) {
        Store.Account user = store.account(UrlPaths.value(req, "UserId", 2));
        if (user == null || !user.password.equals(UrlPaths.value(req, "Pwd", 6))) {
            return AtyAToFCalls.wrap("ConfirmClothApplyResult", Json.obj("IsOK", "0", "Msg", "密码错误"));
        }
        boolean done = clothApplyChange(store, req, "2", "已领取");
        return AtyAToFCalls.wrap("ConfirmClothApplyResult", Json.obj("IsOK", done ? "1" : "0", "Msg", done ? "" : "没有待领取的提报"));
    }

    /** ApiEndpoints.clothesTakeCancelUrl (..., FactoryId, Id): the application withdrawn. */
    static Object clothTakeCancel(Request req, Store store) {
        boolean done = clothApplyChange(store, req, "3", "已取消");
        return AtyAToFCalls.wrap("CancelClothApplyResult", Json.obj("IsOK", done ? "1" : "0", "Msg", done ? "" : "没有待领取的提报"));
    }

    // ---- living outside the dormitories (AtyAreaLifeResideOut) ------------------------------

    /**
     * UrlConfig.outDormInitUrl (Imei, p2, UserId, UserType, FactoryId): the base's terms and the
     * employee's ID card and telephone, under GetOutDormInitResult; IsOK "0" with the reason when
     * an application is under review.
     */
    static Object outDormForm(Request req, Store store) {
        Store.Account user = store.account(UrlPaths.value(req, "UserId", 2));
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        List<Map<String, String>> info = where(store, "outDorm", "FactoryID", factoryId);
        if (user == null || info.isEmpty()) {
            return AtyAToFCalls.wrap("GetOutDormInitResult", Json.obj("IsOK", "0", "Msg", "该园区暂不受理外租申请"));
        }
        for (Map<String, String> a : where(store, "outDormApply", "UserNo", user.userNo)) {
            if (factoryId.equals(a.get("FactoryID"))) {
                return AtyAToFCalls.wrap("GetOutDormInitResult", Json.obj("IsOK", "0",
                        "Msg", "您于" + a.get("ApplyDate") + "提交的外租申请" + a.get("Status")));
            }
        }
        Map<String, String> i = info.get(info.size() - 1);
        return AtyAToFCalls.wrap("GetOutDormInitResult", Json.obj("IsOK", "1", "Msg", "", "DescUrl", store.link(i.get("DescUrl")),
                "IDCard", StartCalls.nz(user.idCard), "Telephone", StartCalls.nz(user.telephone),
                "OutDormFlowURL", store.link(i.get("OutDormFlowURL")), "DescContent", StartCalls.nz(i.get("DescContent"))));
    }

    /**
     * UrlConfig.outDormApplyUrl (Imei, p2, UserId, UserType, FactoryId, GetText - the address,
     * GetText2 - the telephone, Pwd, SecurityType): with the account's password, keeps the
     * application under review.
     */
    static Object outDormApply(Request req, Store store) {
        Store.Account user = store.account(UrlPaths.value(req, "UserId", 2));
        if (user == null || !user.password.equals(UrlPaths.value(req, "Pwd", 7))) {
            return AtyAToFCalls.wrap("SubmitOutDormApplyResult", Json.obj("IsOK", "0", "Msg", "密码错误"));
        }
        String address = UrlPaths.value(req, "GetText", 5);
        if (address.isEmpty()) {
            return AtyAToFCalls.wrap("SubmitOutDormApplyResult", Json.obj("IsOK", "0", "Msg", "请输入外住详细地址"));
        }
        store.keep("outDormApply", Json.record("UserNo", user.userNo, "FactoryID", UrlPaths.value(req, "FactoryId", 4),
                "Address", address, "Tel", UrlPaths.value(req, "GetText2", 6),
                "SecurityType", UrlPaths.value(req, "SecurityType", 8), "ApplyDate", now(), "Status", "审核中"));
        return AtyAToFCalls.wrap("SubmitOutDormApplyResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * UrlConfig.travelDormitoryQueryUrl (Imei, EncodedUserID, FactoryId): the employee's lodging
     * on a trip to that base, under GetTravelInfoByEmpNOResult; IsOK "0" when none is kept.
     */
    static Object travelDorm(Request req, Store store) {
        String user = UrlPaths.value(req, "EncodedUserID", 1);
        String factoryId = UrlPaths.value(req, "FactoryId", 2);
        Map<String, String> stay = null;
        for (Map<String, String> t : where(store, "travelDorm", "UserNo", user)) {
            if (factoryId.equals(t.get("FactoryID"))) {
                stay = t;
            }
        }
        if (stay == null) {
            return AtyAToFCalls.wrap("GetTravelInfoByEmpNOResult", Json.obj("IsOK", "0", "Msg", "暂无您在该园区的住宿安排"));
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "emp_no", user, "emp_name", "", "bed_clothes", "");
        body.putAll(fields(stay, "checkin_info", "contact_emp_name", "contact_help", "contact_tel", "duty_tel",
                "live_info", "travel_factory", "live_address", "live_status"));
        return AtyAToFCalls.wrap("GetTravelInfoByEmpNOResult", body);
    }

    /**
     * UrlConfig.monthSurveyUrl (Id - the pair): the month's survey, under GetMonthSurveyInfoResult;
     * Flag "1" while it is not answered.
     */
    static Object heartMonthSurvey(Request req, Store store) {
        String id = UrlPaths.value(req, "Id", 0);
        List<Map<String, String>> surveys = where(store, "heartMonthSurvey", "Id", id);
        if (surveys.isEmpty()) {
            return AtyAToFCalls.wrap("GetMonthSurveyInfoResult", Json.obj("IsOK", "2", "Msg", "本月暂无调查", "Flag", "0", "MonthTip", ""));
        }
        boolean answered = !where(store, "heartMonthAnswer", "Id", id).isEmpty();
        return AtyAToFCalls.wrap("GetMonthSurveyInfoResult", Json.obj("IsOK", "1", "Msg", "", "Flag", answered ? "0" : "1",
                "MonthTip", surveys.get(surveys.size() - 1).get("MonthTip") + (answered ? "（本月已提交）" : "")));
    }

    /** UrlConfig.submitSurveyUrl (UserId, Id, Result): keeps the answer once. */
    static Object heartMonthSurveyAnswer(Request req, Store store) {
        String id = UrlPaths.value(req, "Id", 1);
        if (where(store, "heartMonthSurvey", "Id", id).isEmpty() || !where(store, "heartMonthAnswer", "Id", id).isEmpty()) {
            return AtyAToFCalls.wrap("SetMonthSurveyResult", Json.obj("IsOK", "2", "Msg", "本月已提交", "NextAction", ""));
        }
        store.keep("heartMonthAnswer", Json.record("UserNo", UrlPaths.value(req, "UserId", 0), "Id", id,
                "Result", UrlPaths.value(req, "Result", 2), "Time", now()));
        return AtyAToFCalls.wrap("SetMonthSurveyResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    // ---- exchanging work clothes (AtyAreaLifeClothesChange, AtyAreaLifeClothesChangeMsg) ----

    /**
     * ApiEndpoints.eR (Imei, p2, UserId, UserType, FactoryId): the base's plan, what may be
     * exchanged and where it is taken, under GetClothChangeInitResult.
     */
    static Object clothChangeForm(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        List<Map<String, String>> info = where(store, "clothChange", "FactoryID", factoryId);
        if (info.isEmpty()) {
            return AtyAToFCalls.wrap("GetClothChangeInitResult", Json.obj("IsOK", "0", "Msg", "该园区暂不受理工衣置换"));
        }
        List<Object> goods = new ArrayList<>();
        for (Map<String, String> g : where(store, "clothChangeGoods", "FactoryID", factoryId)) {
            goods.add(fields(g, "GoodsID", "GoodsName", "TypeID", "TypeName"));
        }
        List<Object> sites = new ArrayList<>();
        for (Map<String, String> site : where(store, "clothChangeSite", "FactoryID", factoryId)) {
            sites.add(fields(site, "Key", "Value"));
        }
        Map<String, String> i = info.get(info.size() - 1);
        return AtyAToFCalls.wrap("GetClothChangeInitResult", Json.obj("IsOK", "1", "Msg", "", "CHANGE_DESC", StartCalls.nz(i.get("Desc")),
                "CHANGE_PROJECT_URL", store.link(i.get("Url")), "ChangeTypeList", goods, "SiteList", sites));
    }

    /**
     * ApiEndpoints.eS (Imei, p2, UserId, UserType, FactoryId, TypeID, TypeItemId, GetText - the
     * day, SiteId, Pwd): with the account's password, keeps the exchange.
     */
    static Object clothChangeApply(Request req, Store store) {
        Store.Account user = store.account(UrlPaths.value(req, "UserId", 2));
        if (user == null || !user.password.equals(UrlPaths.value(req, "Pwd", 9))) {
            return AtyAToFCalls.wrap("SubmitClothChangeResult", Json.obj("IsOK", "0", "Msg", "密码错误"));
        }
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        Map<String, String> goods = null;
        for (Map<String, String> g : where(store, "clothChangeGoods", "FactoryID", factoryId)) {
            if (g.get("TypeID").equals(UrlPaths.value(req, "TypeID", 5)) && g.get("GoodsID").equals(UrlPaths.value(req, "TypeItemId", 6))) {
                goods = g;
            }
        }
        String site = null;
        for (Map<String, String> s : where(store, "clothChangeSite", "FactoryID", factoryId)) {
            if (s.get("Key").equals(UrlPaths.value(req, "SiteId", 8))) {
                site = s.get("Value");
            }
        }
        if (goods == null || site == null) {
            return AtyAToFCalls.wrap("SubmitClothChangeResult", Json.obj("IsOK", "0", "Msg", "提报失败"));
        }
        store.keep("clothChangeApply", Json.record("Id", "X" + (store.kept("clothChangeApply").size() + 1), "UserNo", user.userNo,
                "FactoryID", factoryId, "Type", goods.get("TypeName"), "Goods", goods.get("GoodsName"),
                "TakeDate", UrlPaths.value(req, "GetText", 7), "Site", site, "ApplyDate", now()));
        return AtyAToFCalls.wrap("SubmitClothChangeResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * UrlConfig.clothesChangeListUrl (Imei, p2, UserId, UserType, FactoryId): the employee's
     * exchanges, under GetClothChangeListResult; STATUS_DESC "0" while the code waits for its scan.
     */
    static Object clothChanges(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : where(store, "clothChangeApply", "UserNo", UrlPaths.value(req, "UserId", 2))) {
            if (!factoryId.equals(a.get("FactoryID"))) {
                continue;
            }
            boolean scanned = !where(store, "clothChangeScan", "Id", a.get("Id")).isEmpty();
            list.add(Json.obj("ID", a.get("Id"), "APPLY_DATE", a.get("ApplyDate"), "CHANGE_TYPE", a.get("Type"),
                    "CHANGE_GOODS", a.get("Goods"), "CONFIRM_DATE", a.get("TakeDate") + " " + a.get("Site"),
                    "APPLY_STATUS", scanned ? "已领取" : "出示领取码", "STATUS_DESC", scanned ? "1" : "0"));
        }
        return AtyAToFCalls.wrap("GetClothChangeListResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无置换记录" : "", "ClothChange", list));
    }

    /**
     * UrlConfig.clothesChangeConfirmUrl (Imei, p2, UserId, UserType, Id): whether the clerk has
     * scanned the exchange's code, under GetClothChangeStatusResult.
     */
    static Object clothChangeScanState(Request req, Store store) {
        String id = UrlPaths.value(req, "Id", 4);
        boolean scanned = !where(store, "clothChangeScan", "Id", id).isEmpty();
        return AtyAToFCalls.wrap("GetClothChangeStatusResult", Json.obj("IsOK", "1", "Msg", "", "ConfirmStatus", scanned ? "1" : "0",
                "ConfirmDate", scanned ? now() : ""));
    }

    /**
     * UrlConfig.attendanceListUrl (UserId, UserType, Id - the pair, "" for a new employee): the
     * abnormal attendance of the pair's new employee, under GetAttendanceListResult; IsOK "2" when
     * there is none.
     */
    static Object heartAbnormals(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String pair = UrlPaths.value(req, "Id", 2);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.kept("heartAbnormal")) {
            if (pair.isEmpty() ? user.equals(a.get("EmpNo")) : pair.equals(a.get("Id"))) {
                Map<String, Object> day = fields(a, "AbnormalDate", "AbNormalInfo", "AttendanceID", "EmpName", "EmpNo", "IsMatch", "Remark");
                Map<String, String> judged = heartJudgment(store, a);
                if (judged != a) {
                    day.put("IsMatch", a.get("EmpNo").equals(judged.get("UserNo")) ? "-1" : "0");
                }
                for (Map<String, String> c : where(store, "heartAbnormalConfirm", "AttendanceID", a.get("AttendanceID"))) {
                    day.put("IsMatch", "0".equals(c.get("Notexactflag")) ? "1" : day.get("IsMatch"));
                }
                list.add(day);
            }
        }
        return AtyAToFCalls.wrap("GetAttendanceListResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无出勤异常" : "", "EmpAttendanceList", list));
    }

    /** The latest judgment kept of an abnormal day, or the day itself (with the category and reason it holds). */
    private static Map<String, String> heartJudgment(Store store, Map<String, String> day) {
        List<Map<String, String>> judged = where(store, "heartAbnormalJudgment", "AttendanceID", day.get("AttendanceID"));
        return judged.isEmpty() ? day : judged.get(judged.size() - 1);
    }

    /** The judgment of the employee's abnormal day of that AttendanceID, when it has been judged. */
    private static List<Map<String, String>> heartJudged(Store store, String user, String attendanceId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : where(store, "heartAbnormal", "AttendanceID", attendanceId)) {
            Map<String, String> judged = heartJudgment(store, a);
            if (user.equals(a.get("EmpNo")) && !StartCalls.nz(judged.get("AimCodeName")).isEmpty()) {
                out.add(judged);
            }
        }
        return out;
    }

    /** The abnormal day of that AttendanceID when it is of a pair the employee is in, or null. */
    private static Map<String, String> heartDay(Store store, String user, String attendanceId) {
        for (Map<String, String> a : where(store, "heartAbnormal", "AttendanceID", attendanceId)) {
            for (Map<String, String> p : heartPairs(store, user)) {
                if (p.get("Id").equals(a.get("Id"))) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Categories and reasons (AimCodeID, AimCodeName, SourceCodeID, SourceCodeName) under GetAbnormalListResult; IsOK "2" with that Msg when none. */
    private static Object heartAbnormalList(List<Map<String, String>> records, String none) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : records) {
            list.add(fields(a, "AimCodeID", "AimCodeName", "SourceCodeID", "SourceCodeName"));
        }
        return AtyAToFCalls.wrap("GetAbnormalListResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? none : "", "AbnormalList", list));
    }

    /**
     * UrlConfig.heartListUrl (UserId, AttendanceID, UserType, p4): the category and reason the new
     * employee's abnormal day was last judged by (the latest "heartAbnormalJudgment", else the
     * day's own AimCodeID, AimCodeName, SourceCodeID, SourceCodeName), under GetAbnormalListResult;
     * IsOK "2" while it has not been judged.
     */
    static Object heartAbnormalJudgment(Request req, Store store) {
        return heartAbnormalList(heartJudged(store, UrlPaths.value(req, "UserId", 0), UrlPaths.value(req, "AttendanceID", 1)),
                "帮扶人尚未确认该异常");
    }

    /**
     * UrlConfig.abnormalListUrl (UserId, AttendanceID, UserType, Status): the categories and
     * reasons ("heartAbnormalReason") to judge an abnormal day of the employee's pair by, under
     * GetAbnormalListResult; IsOK "2" for a day of no pair of theirs.
     */
    static Object heartAbnormalReasons(Request req, Store store) {
        boolean ours = heartDay(store, UrlPaths.value(req, "UserId", 0), UrlPaths.value(req, "AttendanceID", 1)) != null;
        return heartAbnormalList(ours ? store.kept("heartAbnormalReason") : new ArrayList<Map<String, String>>(), "暂无异常类别");
    }

    /**
     * UrlConfig.setAbnormalInfoUrl (UserId, AttendanceID, AimId, SourceId): keeps the judgment of
     * an abnormal day of the employee's pair by a category and reason of "heartAbnormalReason"
     * ("heartAbnormalJudgment"), under SetAbnormalInfo (the root AtyHeartWorkDynamicsOldMsg reads).
     */
    static Object heartAbnormalJudge(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String id = UrlPaths.value(req, "AttendanceID", 1);
        for (Map<String, String> r : where(store, "heartAbnormalReason", "SourceCodeID", UrlPaths.value(req, "SourceId", 3))) {
            if (r.get("AimCodeID").equals(UrlPaths.value(req, "AimId", 2)) && heartDay(store, user, id) != null) {
                Map<String, String> judgment = Json.record("UserNo", user, "AttendanceID", id, "Time", now());
                judgment.putAll(r);
                store.keep("heartAbnormalJudgment", judgment);
                return AtyAToFCalls.wrap("SetAbnormalInfo", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
            }
        }
        return AtyAToFCalls.wrap("SetAbnormalInfo", Json.obj("IsOK", "0", "Msg", "没有该异常或原因", "NextAction", ""));
    }

    /**
     * UrlConfig.submitHeartUrl (UserId, AttendanceID, Notexactflag): keeps the new employee's
     * answer to the helper's judgment of their abnormal day ("heartAbnormalConfirm"), under
     * SetAbnormalInfoResult.
     */
    static Object heartAbnormalConfirm(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        String id = UrlPaths.value(req, "AttendanceID", 1);
        if (heartJudged(store, user, id).isEmpty()) {
            return AtyAToFCalls.wrap("SetAbnormalInfoResult", Json.obj("IsOK", "0", "Msg", "帮扶人尚未确认该异常", "NextAction", ""));
        }
        store.keep("heartAbnormalConfirm", Json.record("UserNo", user, "AttendanceID", id,
                "Notexactflag", UrlPaths.value(req, "Notexactflag", 2), "Time", now()));
        return AtyAToFCalls.wrap("SetAbnormalInfoResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    // ---- a dormitory repair checked (AtyAreaLifeResideRepairDetail) -------------------------

    /** The employee's latest repair at the base (the latest record of it), or null. */
    private static Map<String, String> dormRepairOf(Store store, String userNo, String factoryId) {
        Map<String, String> last = null;
        for (Map<String, String> r : where(store, "dormRepair", "UserNo", userNo)) {
            if (factoryId.equals(r.get("FactoryID"))) {
                last = r;
            }
        }
        return last;
    }

    /**
     * ApiEndpoints.repairDetailUrl (Imei, p2, UserId, UserType, FactoryId): the employee's latest
     * repair, under GetDormRepairDetailResult; IsOK "0" when there is none.
     */
    static Object dormRepair(Request req, Store store) {
        Map<String, String> r = dormRepairOf(store, UrlPaths.value(req, "UserId", 2), UrlPaths.value(req, "FactoryId", 4));
        if (r == null) {
            return AtyAToFCalls.wrap("GetDormRepairDetailResult", Json.obj("IsOK", "0", "Msg", "暂无报修记录"));
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "", "ID", r.get("Id"));
        body.putAll(fields(r, "Content", "Date", "DisposeContent", "DisposeTime", "Site", "StatusDesc", "StatusID", "Telephone"));
        return AtyAToFCalls.wrap("GetDormRepairDetailResult", body);
    }

    /**
     * ApiEndpoints.repairCheckUrl (Imei, p2, UserId, UserType, FactoryId, DetailId, Flag - 1
     * accepted / 0 to be redone, GetText - the reason, Pwd): with the account's password, keeps the
     * check of a repair waiting for it.
     */
    static Object dormRepairCheck(Request req, Store store) {
        Store.Account user = store.account(UrlPaths.value(req, "UserId", 2));
        if (user == null || !user.password.equals(UrlPaths.value(req, "Pwd", 8))) {
            return AtyAToFCalls.wrap("ConfirmDormRepairResult", Json.obj("IsOK", "0", "Msg", "密码错误"));
        }
        Map<String, String> r = dormRepairOf(store, user.userNo, UrlPaths.value(req, "FactoryId", 4));
        String flag = UrlPaths.value(req, "Flag", 6);
        if (r == null || !r.get("Id").equals(UrlPaths.value(req, "DetailId", 5)) || !"2".equals(r.get("StatusID"))) {
            return AtyAToFCalls.wrap("ConfirmDormRepairResult", Json.obj("IsOK", "0", "Msg", "该报修不需验收"));
        }
        Map<String, String> checked = new LinkedHashMap<>(r);
        checked.put("StatusID", "1".equals(flag) ? "3" : "4");
        checked.put("StatusDesc", "1".equals(flag) ? "验收合格" : "有待整改");
        checked.put("CheckDesc", UrlPaths.value(req, "GetText", 7));
        store.keep("dormRepair", checked);
        return AtyAToFCalls.wrap("ConfirmDormRepairResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    // ---- the canteen ordering (AtyFood: FrgFoodHome, FrgFoodMine) ----------------------------

    /** The named fields of each kept record of a kind, "" for those it lacks. */
    private static List<Object> all(Store store, String kind, String... names) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> m : store.kept(kind)) {
            out.add(fields(m, names));
        }
        return out;
    }

    /**
     * FOOD_URL + Frame.svc/GI: the ordering home's banners, buttons and modules with their
     * entries, under GetIndexResult; IsOK "0" when nothing is kept.
     */
    static Object foodHome(Request req, Store store) {
        List<Object> modules = new ArrayList<>();
        for (Map<String, String> m : store.kept("foodModule")) {
            Map<String, Object> module = fields(m, "Mode", "Text", "Value", "URL", "Type");
            List<Object> items = new ArrayList<>();
            for (Map<String, String> i : where(store, "foodModuleItem", "Module", StartCalls.nz(m.get("Id")))) {
                items.add(fields(i, "Mode", "Text", "Value", "URL", "Color", "Prop1", "Prop2", "Prop3", "SubText"));
            }
            module.put("List", items);
            modules.add(module);
        }
        List<Object> banners = all(store, "foodBanner", "Mode", "Text", "Value", "URL");
        List<Object> buttons = all(store, "foodButton", "Mode", "Text", "Value", "URL");
        boolean none = banners.isEmpty() && buttons.isEmpty() && modules.isEmpty();
        return AtyAToFCalls.wrap("GetIndexResult", Json.obj("IsOK", none ? "0" : "1", "Msg", none ? "暂无点餐信息" : "",
                "Banner", banners, "Button", buttons, "Module", modules));
    }

    /** FOOD_URL + Frame.svc/GR: the regions to order in, under GetRegionResult. */
    static Object foodRegions(Request req, Store store) {
        List<Object> regions = all(store, "foodRegion", "Name", "Code");
        return AtyAToFCalls.wrap("GetRegionResult", Json.obj("IsOK", regions.isEmpty() ? "0" : "1",
                "Msg", regions.isEmpty() ? "暂无可选区域" : "", "List", regions));
    }

    /**
     * FOOD_URL + Frame.svc/GMI (the call names no user): the ordering account's counts, the latest
     * record counting, under GetMineIndexResult.
     */
    static Object foodMine(Request req, Store store) {
        List<Map<String, String>> mine = store.kept("foodMine");
        if (mine.isEmpty()) {
            return AtyAToFCalls.wrap("GetMineIndexResult", Json.obj("IsOK", "0", "Msg", "暂无账户信息", "Comment", "0", "Fav", "0",
                    "Money", "0", "MsgCount", "0", "Refund", "0", "Ticket", "0", "UnPaid", "0", "UnUsed", "0"));
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "");
        body.putAll(fields(mine.get(mine.size() - 1), "Comment", "Fav", "Money", "MsgCount", "Refund", "Ticket",
                "UnPaid", "UnUsed"));
        return AtyAToFCalls.wrap("GetMineIndexResult", body);
    }

    // ---- the personal tailor's errands (AtyPersonalTailor and the order screens) -------------

    /** The latest record of each order (a change is kept as a later record of the same OrderNO). */
    private static List<Map<String, String>> tailorOrders(Store store) {
        Map<String, Map<String, String>> latest = new LinkedHashMap<>();
        for (Map<String, String> o : store.kept("tailorOrder")) {
            latest.put(o.get("OrderNO"), o);
        }
        return new ArrayList<>(latest.values());
    }

    private static Map<String, String> tailorOrderOf(Store store, String orderNo) {
        for (Map<String, String> o : tailorOrders(store)) {
            if (orderNo.equals(o.get("OrderNO"))) {
                return o;
            }
        }
        return null;
    }

    /** Keeps a changed order and the line its record shows. */
    private static void tailorChange(Store store, Map<String, String> order, String status, String line) {
        Map<String, String> changed = new LinkedHashMap<>(order);
        changed.put("Status", status);
        store.keep("tailorOrder", changed);
        store.keep("tailorOrderLog", Json.record("OrderNO", order.get("OrderNO"), "Cont", line, "Time", now()));
    }

    /** An order as the lists read it. */
    private static Map<String, Object> tailorRow(Map<String, String> o) {
        Map<String, Object> row = fields(o, "Descn", "Cost", "OrderNO", "Status", "Time", "Title", "Type", "UserNO");
        row.put("Stars", StartCalls.nz(o.get("Stars")).isEmpty() ? "0" : o.get("Stars"));
        return row;
    }

    /** The paid orders that pass the filter, as GetOrderListResult (all on the first page). */
    private static Reply tailorList(Request req, Store store, int pagePosition, java.util.function.Predicate<Map<String, String>> keep) {
        List<Object> list = new ArrayList<>();
        if ("1".equals(UrlPaths.value(req, "Page", pagePosition)) || "1".equals(UrlPaths.value(req, "Page1", pagePosition))) {
            for (Map<String, String> o : tailorOrders(store)) {
                if ("Y".equals(o.get("Paid")) && keep.test(o)) {
                    list.add(tailorRow(o));
                }
            }
        }
        return AtyAToFCalls.wrap("GetOrderListResult", Json.obj("IsOK", "1", "Msg", "", "List", list));
    }

    /** Whether the user is a runner (an approved "tailorRunner" record). */
    private static boolean isRunner(Store store, String user) {
        for (Map<String, String> r : where(store, "tailorRunner", "UserNo", user)) {
            if ("已通过".equals(r.get("Status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * personalTailorHomeUrl (Imei, UserId, CityCode): the city's home blocks, under
     * GetHomepageResult; IsOK "0" when the city lacks what its page shows (a banner, three
     * passing dishes, four views).
     */
    static Object tailorHome(Request req, Store store) {
        String city = UrlPaths.value(req, "CityCode", 2);
        Map<String, List<Object>> parts = new LinkedHashMap<>();
        for (String part : new String[] {"Banner", "Passingly", "Repast", "Food", "View"}) {
            parts.put(part, new ArrayList<>());
        }
        for (Map<String, String> b : where(store, "tailorBlock", "CityCode", city)) {
            List<Object> part = parts.get(b.get("Part"));
            if (part != null) {
                part.add(fields(b, "Mode", "Text", "Value", "URL"));
            }
        }
        if (parts.get("Banner").isEmpty() || parts.get("Passingly").size() < 3 || parts.get("View").size() < 4) {
            return AtyAToFCalls.wrap("GetHomepageResult", Json.obj("IsOK", "0", "Msg", "该城市暂未开通私人定制"));
        }
        Map<String, Object> passingly = Json.obj("Mode", "", "Text", "", "Value", "", "URL", "", "List", parts.get("Passingly"));
        Map<String, Object> repast = Json.obj("Mode", "", "Text", "", "Value", "", "URL", "", "List", parts.get("Repast"));
        Map<String, Object> everywhere = Json.obj("Mode", "", "Text", "", "Value", "", "URL", "",
                "Food", parts.get("Food"), "View", parts.get("View"));
        return AtyAToFCalls.wrap("GetHomepageResult", Json.obj("IsOK", "1", "Msg", "", "Banner", parts.get("Banner"),
                "Passingly", passingly, "Repast", repast, "Everywhere", everywhere));
    }

    /** instantMessageUrl (Imei, UserId, CityCode): the city's paid orders waiting for a runner. */
    static Object tailorWaitingNews(Request req, Store store) {
        String city = UrlPaths.value(req, "CityCode", 2);
        List<Object> news = new ArrayList<>();
        for (Map<String, String> o : tailorOrders(store)) {
            if ("Y".equals(o.get("Paid")) && "0".equals(o.get("Status")) && city.equals(o.get("Place"))) {
                news.add(Json.obj("OrderNO", o.get("OrderNO"), "Text", o.get("Title") + " ￥" + o.get("Cost")));
            }
        }
        return AtyAToFCalls.wrap("GetPushListResult", Json.obj("IsOK", "1", "Msg", "", "OrderList", news));
    }

    /**
     * personalTailorMineUrl (Imei, UserId): the counts of the user's orders by step, under
     * GetMineResult; IsRunner "" for a runner (as the page reads it), "N" otherwise.
     */
    static Object tailorMine(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        int[] posted = new int[5];
        int[] taken = new int[5];
        for (Map<String, String> o : tailorOrders(store)) {
            int step = "Y".equals(o.get("Paid")) ? "01234".indexOf(StartCalls.nz(o.get("Status"))) : -1;
            if (step >= 0 && StartCalls.nz(o.get("Status")).length() == 1) {
                if (user.equals(o.get("UserNO"))) {
                    posted[step]++;
                }
                if (user.equals(o.get("Runner"))) {
                    taken[step]++;
                }
            }
        }
        return AtyAToFCalls.wrap("GetMineResult", Json.obj("IsOK", "1", "Msg", "", "IsRunner", isRunner(store, user) ? "" : "N",
                "Publish", Json.obj("Waiting", "" + posted[0], "ToStart", "" + posted[1], "OnGoing", "" + posted[2],
                        "Acceptance", "" + posted[3], "Evaluate", "" + posted[4]),
                "Take", Json.obj("ToStart", "" + taken[1], "OnGoing", "" + taken[2], "Acceptance", "" + taken[3],
                        "Evaluate", "" + taken[4])));
    }

    /**
     * UrlConfig.getMsgUrl (the errand form's and the runner application's notes): the latest
     * "tailorHint" as "theme|detail|notes", under GetMsgResult; IsOK "2" when none is kept.
     */
    static Object tailorHints(Request req, Store store) {
        List<Map<String, String>> hints = store.kept("tailorHint");
        if (hints.isEmpty()) {
            return AtyAToFCalls.wrap("GetMsgResult", Json.obj("IsOK", "2", "Msg", "", "NextAction", ""));
        }
        Map<String, String> h = hints.get(hints.size() - 1);
        return AtyAToFCalls.wrap("GetMsgResult", Json.obj("IsOK", "1", "NextAction", "",
                "Msg", h.get("Theme") + "|" + h.get("Detail") + "|" + h.get("Notes")));
    }

    /**
     * helpOrderUrl (Imei, UserId, theme, detail, time, fee, phone, HelpFlag, Place): keeps the
     * errand unpaid and answers its number, under SetOrderResult.
     */
    static Object tailorNewOrder(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        if (store.account(user) == null) {
            return AtyAToFCalls.wrap("SetOrderResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "OrderNO", ""));
        }
        String orderNo = "T" + (1000 + store.kept("tailorOrder").size());
        store.keep("tailorOrder", Json.record("OrderNO", orderNo, "UserNO", user,
                "Title", UrlPaths.value(req, "Str_et_problem_theme", 2), "Descn", UrlPaths.value(req, "Str_et_problem_detail", 3),
                "Time", UrlPaths.value(req, "Str_tv_time", 4), "Cost", UrlPaths.value(req, "Str_tv_money", 5),
                "Tel", UrlPaths.value(req, "Str_tv_phone", 6), "Type", UrlPaths.value(req, "HelpFlag", 7),
                "Place", UrlPaths.value(req, "Place", 8), "Paid", "N", "PayNO", "", "Status", "0", "Runner", ""));
        store.keep("tailorOrderLog", Json.record("OrderNO", orderNo, "Cont", "订单已提交，等待支付", "Time", now()));
        return AtyAToFCalls.wrap("SetOrderResult", Json.obj("IsOK", "1", "Msg", "", "OrderNO", orderNo));
    }

    /**
     * updateOrderStatusUrl (Imei, UserId, Params - the order, Params2, Params3 - the pay type):
     * called once the payment service has paid the user's errand, which then waits for a runner.
     */
    static Object tailorOrderPaid(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        Map<String, String> o = tailorOrderOf(store, UrlPaths.value(req, "Params", 2));
        if (o == null || !user.equals(o.get("UserNO")) || "Y".equals(o.get("Paid"))) {
            return AtyAToFCalls.wrap("SetOrderStatusResult", Json.obj("IsOK", "0", "Msg", "订单不存在或已支付"));
        }
        Map<String, String> paid = new LinkedHashMap<>(o);
        paid.put("Paid", "Y");
        paid.put("PayNO", "P" + o.get("OrderNO"));
        tailorChange(store, paid, "0", "订单已支付，等待跑客接单");
        return AtyAToFCalls.wrap("SetOrderStatusResult", Json.obj("IsOK", "1", "Msg", "发单成功"));
    }

    /** initiatedOrdersUrl (Imei, UserId, Place, P4, S8 - the step, Page1): the user's errands at that step. */
    static Object tailorPostedOrders(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        String step = UrlPaths.value(req, "S8", 4);
        return tailorList(req, store, 5, o -> user.equals(o.get("UserNO")) && step.equals(o.get("Status")));
    }

    /** orderListUrl (Imei, UserId, Place, P4, Status "", Page): every errand the user sent or took. */
    static Object tailorAllOrders(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        return tailorList(req, store, 5, o -> user.equals(o.get("UserNO")) || user.equals(o.get("Runner")));
    }

    /** allWaitOrdersUrl (Imei, UserId, Place, P4, SelectedTab, Page): the place's errands waiting for a runner. */
    static Object tailorWaitingOrders(Request req, Store store) {
        String place = UrlPaths.value(req, "AtyAllWaitOrders", 2);
        return tailorList(req, store, 5, o -> place.equals(o.get("Place")) && "0".equals(o.get("Status")));
    }

    /** receivedOrdersUrl (Imei, PlaceIds - the user, Place, P4, TabValue - the step, Page): the errands the runner took. */
    static Object tailorTakenOrders(Request req, Store store) {
        String user = UrlPaths.value(req, "PlaceIds", 1);
        String step = UrlPaths.value(req, "TabValue", 4);
        return tailorList(req, store, 5, o -> user.equals(o.get("Runner")) && step.equals(o.get("Status")));
    }

    /** orderDetailsUrl (EncryImei, UserID, OrderID): an errand and its record, under GetOrderResult. */
    static Object tailorOrder(Request req, Store store) {
        Map<String, String> o = tailorOrderOf(store, UrlPaths.value(req, "OrderID", 2));
        if (o == null) {
            return AtyAToFCalls.wrap("GetOrderResult", Json.obj("IsOK", "0", "Msg", "订单不存在"));
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "");
        body.putAll(fields(o, "Descn", "Cost", "OrderNO", "Status", "Time", "Title", "Type", "PayNO", "Tel"));
        List<Object> log = new ArrayList<>();
        for (Map<String, String> l : where(store, "tailorOrderLog", "OrderNO", o.get("OrderNO"))) {
            log.add(fields(l, "Cont", "Time"));
        }
        body.put("List", log);
        return AtyAToFCalls.wrap("GetOrderResult", body);
    }

    /** UrlConfig.groupBuyingUrl (Imei, UserId, Place): the place's shops with their vouchers, under GetShopListResult. */
    static Object groupShops(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> shop : where(store, "groupShop", "Place", UrlPaths.value(req, "Place", 2))) {
            List<Object> vouchers = new ArrayList<>();
            for (Map<String, String> v : where(store, "groupVoucher", "ShopId", shop.get("ShopId"))) {
                vouchers.add(Json.obj("Text", v.get("Text"), "URL", store.link(v.get("URL"))));
            }
            Map<String, Object> row = fields(shop, "Location", "Name", "Price", "Star", "Style");
            row.put("ImgURL", store.link(shop.get("ImgURL")));
            row.put("List", vouchers);
            list.add(row);
        }
        return AtyAToFCalls.wrap("GetShopListResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "该城市暂无团购商家" : "", "List", list));
    }

    /** UrlConfig.teamOrderUrl (Imei, UserId, Place): the user's group-buying orders, under GetGBOrderListResult. */
    static Object groupOrders(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> o : where(store, "groupOrder", "UserNo", UrlPaths.value(req, "UserId", 1))) {
            Map<String, Object> row = fields(o, "Expiration", "Name", "OID", "QTY", "Status", "TotalPrice");
            row.put("ImgURL", store.link(o.get("ImgURL")));
            list.add(row);
        }
        return AtyAToFCalls.wrap("GetGBOrderListResult", Json.obj("IsOK", "1", "Msg", "", "List", list));
    }

    /** UrlConfig.verifiedUrl (UserId): the page for the employee whose password was checked, with the latest "lifeVerified" (Title, Text). */
    static Object lifeVerifiedPage(Request req, Store store) {
        Store.Account a = store.account(req.param("UserId"));
        Map<String, String> p = RepairMovePaymentCalls.latest(store, "lifeVerified");
        p = p == null ? Json.record("Title", "身份验证", "Text", "") : p;
        return Reply.html(StartCalls.escape(p.get("Title")), a == null ? "<p>账号不存在</p>"
                : "<p>" + StartCalls.escape(a.name + "（" + a.userNo + "）已通过验证") + "</p><p>" + StartCalls.escape(p.get("Text")) + "</p>");
    }

    /** The runner's deposit left: the sum of their "tailorBond" records. */
    private static double deposit(Store store, String user) {
        double sum = 0;
        for (Map<String, String> b : where(store, "tailorBond", "UserNo", user)) {
            sum += Double.parseDouble(b.get("Bond"));
        }
        return sum;
    }

    /**
     * takeOrderUrl (Imei, UserId, OrderNo): whether the runner's deposit covers the errand's fee,
     * under TakeOrderResult: Recharge "0" when it does, "1" with the amount short (Bond) and the
     * number of the deposit to pay (PreNO).
     */
    static Object tailorTake(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        Map<String, String> o = tailorOrderOf(store, UrlPaths.value(req, "OrderNo", 2));
        if (o == null || !"0".equals(o.get("Status")) || !isRunner(store, user)) {
            return AtyAToFCalls.wrap("TakeOrderResult", Json.obj("IsOK", "0", "Msg", "该订单不能接", "Recharge", "", "Bond", "", "PreNO", ""));
        }
        double shortBy = Double.parseDouble(o.get("Cost")) - deposit(store, user);
        if (shortBy > 0) {
            String amount = new java.math.BigDecimal(shortBy).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
            return AtyAToFCalls.wrap("TakeOrderResult", Json.obj("IsOK", "1", "Msg", "保证金余额不足，需充值" + amount + "元",
                    "Recharge", "1", "Bond", amount, "PreNO", "B" + o.get("OrderNO")));
        }
        return AtyAToFCalls.wrap("TakeOrderResult", Json.obj("IsOK", "1", "Msg", "", "Recharge", "0", "Bond", "", "PreNO", ""));
    }

    /**
     * orderStatusUrl (Imei, UserId, Params - the order, Params2 - the next step, Params3): an
     * errand taken (1, by a runner), started (2) and done (3) by its runner, accepted (4) by its
     * sender, or cancelled (6) by either before it is done.
     */
    static Object tailorOrderStep(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        Map<String, String> o = tailorOrderOf(store, UrlPaths.value(req, "Params", 2));
        String next = UrlPaths.value(req, "Params2", 3);
        String status = o == null ? "" : o.get("Status");
        boolean runner = o != null && user.equals(o.get("Runner"));
        boolean sender = o != null && user.equals(o.get("UserNO"));
        String line;
        if ("1".equals(next) && "0".equals(status) && !sender && isRunner(store, user)) {
            Map<String, String> taken = new LinkedHashMap<>(o);
            taken.put("Runner", user);
            o = taken;
            line = "跑客" + user + "已接单";
        } else if ("2".equals(next) && "1".equals(status) && runner) {
            line = "跑客已开始办理";
        } else if ("3".equals(next) && "2".equals(status) && runner) {
            line = "跑客已办完，等待验收";
        } else if ("4".equals(next) && "3".equals(status) && sender) {
            line = "已验收";
        } else if ("6".equals(next) && "012".contains(status) && (sender || runner)) {
            line = "订单已取消";
        } else {
            return AtyAToFCalls.wrap("SetOrderStatusResult", Json.obj("IsOK", "0", "Msg", "订单状态已变更，请刷新"));
        }
        tailorChange(store, o, next, line);
        return AtyAToFCalls.wrap("SetOrderStatusResult", Json.obj("IsOK", "1", "Msg", line));
    }

    /** cancelOrderUrl (Imei, UserId, OrderNo): what cancelling the errand means, under CancelOrderResult. */
    static Object tailorCancelCheck(Request req, Store store) {
        Map<String, String> o = tailorOrderOf(store, UrlPaths.value(req, "OrderNo", 2));
        if (o == null || !"012".contains(StartCalls.nz(o.get("Status")))) {
            return AtyAToFCalls.wrap("CancelOrderResult", Json.obj("IsOK", "0", "Msg", "该订单不能取消"));
        }
        return AtyAToFCalls.wrap("CancelOrderResult", Json.obj("IsOK", "1", "Msg", "取消后跑腿费￥" + o.get("Cost") + "将退回"));
    }

    /** A page of the tailor (its UrlConfig name): the latest "tailorPage" kept for it. */
    static Object tailorPage(Store store, String page) {
        Map<String, String> p = AtyMToRCalls.latest(store, "tailorPage", "Page", page);
        p = p == null ? Json.record("Title", "私人定制", "Text", "暂无内容") : p;
        return Reply.html(StartCalls.escape(p.get("Title")), "<p>" + StartCalls.escape(p.get("Text")) + "</p>");
    }

    /**
     * nextActionUrl (Imei, UserId, Params - the order, Params2 - the action, "Y" adding to the fee):
     * the sender's errand still waiting for a runner gets the number of its added fee's payment
     * (NextAction), kept as "tailorAddCost" (OrderNO, UserNo, Action, NextAction), under PreAddCostResult.
     */
    static Object tailorAddCost(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        Map<String, String> o = tailorOrderOf(store, UrlPaths.value(req, "Params", 2));
        if (o == null || !user.equals(o.get("UserNO")) || !"0".equals(o.get("Status"))) {
            return AtyAToFCalls.wrap("PreAddCostResult", Json.obj("IsOK", "2", "Msg", "订单已有跑客接单，不能再加跑腿费", "NextAction", ""));
        }
        String next = "A" + o.get("OrderNO") + "-" + (where(store, "tailorAddCost", "OrderNO", o.get("OrderNO")).size() + 1);
        store.keep("tailorAddCost", Json.record("OrderNO", o.get("OrderNO"), "UserNo", user,
                "Action", UrlPaths.value(req, "Params2", 3), "NextAction", next));
        return AtyAToFCalls.wrap("PreAddCostResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", next));
    }

    /**
     * evaluateOrderUrl (Imei, UserId, OrderNo, Rating, Content): the sender's evaluation of an
     * accepted errand, which closes it (5), under SetCommentResult.
     */
    static Object tailorEvaluate(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        Map<String, String> o = tailorOrderOf(store, UrlPaths.value(req, "OrderNo", 2));
        if (o == null || !"4".equals(o.get("Status")) || !user.equals(o.get("UserNO"))) {
            return AtyAToFCalls.wrap("SetCommentResult", Json.obj("IsOK", "2", "Msg", "该订单不能评价"));
        }
        Map<String, String> rated = new LinkedHashMap<>(o);
        rated.put("Stars", UrlPaths.value(req, "Rating", 3));
        rated.put("Comment", UrlPaths.value(req, "Content", 4));
        tailorChange(store, rated, "5", "已评价：" + UrlPaths.value(req, "Content", 4));
        return AtyAToFCalls.wrap("SetCommentResult", Json.obj("IsOK", "1", "Msg", "评价成功"));
    }

    /** depositUrl (Imei, UserId): the runner's deposit and its entries, under GetBondListResult. */
    static Object tailorDeposits(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : where(store, "tailorBond", "UserNo", user)) {
            list.add(fields(b, "Cont", "Bond", "Time"));
        }
        String left = new java.math.BigDecimal(deposit(store, user)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        return AtyAToFCalls.wrap("GetBondListResult", Json.obj("IsOK", "1", "Msg", "", "Bond", left, "List", list));
    }

    /**
     * bondPayUrl (Imei, UserId, Params - the pay type, Params2 - the amount, Params3 - the
     * deposit's number): called once the payment service has paid the deposit, which is kept.
     */
    static Object tailorDepositPaid(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        String amount = UrlPaths.value(req, "Params2", 3);
        if (store.account(user) == null || amount.isEmpty()) {
            return AtyAToFCalls.wrap("SetBondResult", Json.obj("IsOK", "0", "Msg", "充值失败"));
        }
        store.keep("tailorBond", Json.record("UserNo", user, "Cont", "充值保证金", "Bond", amount, "Time", now()));
        return AtyAToFCalls.wrap("SetBondResult", Json.obj("IsOK", "1", "Msg", "保证金已充值" + amount + "元"));
    }

    /** runnerInfoUrl (Imei, UserId): the runner's record as rows of name and value, under GetRunnerResult. */
    static Object tailorRunnerInfo(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 1);
        List<Map<String, String>> runners = where(store, "tailorRunner", "UserNo", user);
        if (runners.isEmpty()) {
            return AtyAToFCalls.wrap("GetRunnerResult", Json.obj("IsOK", "0", "Msg", "您还不是跑客", "List", Json.list()));
        }
        Map<String, String> r = runners.get(runners.size() - 1);
        int done = 0;
        for (Map<String, String> o : tailorOrders(store)) {
            if (user.equals(o.get("Runner")) && "5".equals(o.get("Status"))) {
                done++;
            }
        }
        List<Object> rows = Json.list(Json.obj("key", "工号", "value", user),
                Json.obj("key", "姓名", "value", StartCalls.nz(r.get("Name"))),
                Json.obj("key", "常住地址", "value", StartCalls.nz(r.get("Place"))),
                Json.obj("key", "支付宝账号", "value", StartCalls.nz(r.get("Alipay"))),
                Json.obj("key", "审核状态", "value", StartCalls.nz(r.get("Status"))),
                Json.obj("key", "完成订单", "value", String.valueOf(done)));
        return AtyAToFCalls.wrap("GetRunnerResult", Json.obj("IsOK", "1", "Msg", "", "List", rows));
    }

    /**
     * setRunnerUrl, a JSON body {"r": the caller, "l": [{key, value}]: 00 the user, 01 the ID
     * card's number, 02 the address, 03 the phone, 04 the Alipay account (each passed through the
     * app's encoding), 05P to 07P the card's two sides and its holder as JPEG Base64}: keeps the
     * application as a runner under review, under SetRunnerResult; IsOK "2" with a message while
     * the user has one kept already.
     */
    static Object tailorApply(Request req, Store store) {
        Map<String, String> l = new LinkedHashMap<>();
        Object list = Json.parse(req.param("l").isEmpty() ? "[]" : req.param("l"));
        for (Object o : list instanceof List ? (List<?>) list : Json.list()) {
            Map<?, ?> entry = (Map<?, ?>) o;
            l.put(String.valueOf(entry.get("key")), ParamCodec.decodeOrSame(String.valueOf(entry.get("value"))));
        }
        String user = StartCalls.nz(l.get("00"));
        Store.Account account = store.account(user);
        if (account == null || StartCalls.nz(l.get("05P")).isEmpty() || StartCalls.nz(l.get("06P")).isEmpty()
                || StartCalls.nz(l.get("07P")).isEmpty()) {
            return AtyAToFCalls.wrap("SetRunnerResult", Json.obj("IsOK", "0", "Msg", "申请资料不全"));
        }
        List<Map<String, String>> kept = where(store, "tailorRunner", "UserNo", user);
        if (!kept.isEmpty()) {
            return AtyAToFCalls.wrap("SetRunnerResult", Json.obj("IsOK", "2",
                    "Msg", "您的申请" + kept.get(kept.size() - 1).get("Status")));
        }
        store.keep("tailorRunner", Json.record("UserNo", user, "Name", StartCalls.nz(account.name), "IdCard", l.get("01"),
                "Place", l.get("02"), "Tel", l.get("03"), "Alipay", l.get("04"), "Status", "审核中"));
        return AtyAToFCalls.wrap("SetRunnerResult", Json.obj("IsOK", "1", "Msg", ""));
    }

    /**
     * ApiEndpoints.heartMarkUrl (UserId, UserType): the points and bonus the employee earned, summed
     * from the first to the latest day kept, under GetInteralInfoResult; IsOK "2" when none is kept.
     */
    static Object heartPoints(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        List<Map<String, String>> points = where(store, "heartPoint", "UserNo", user);
        if (points.isEmpty()) {
            return AtyAToFCalls.wrap("GetInteralInfoResult", Json.obj("IsOK", "2", "Msg", "暂无积分记录", "StartDate", "",
                    "EndDate", "", "TotalPoint", "", "TotalMoney", ""));
        }
        String first = null;
        String last = null;
        long total = 0;
        java.math.BigDecimal money = java.math.BigDecimal.ZERO;
        for (Map<String, String> p : points) {
            String date = p.get("Date");
            first = first == null || date.compareTo(first) < 0 ? date : first;
            last = last == null || date.compareTo(last) > 0 ? date : last;
            total += Long.parseLong(p.get("Point"));
            money = money.add(new java.math.BigDecimal(p.get("Money")));
        }
        return AtyAToFCalls.wrap("GetInteralInfoResult", Json.obj("IsOK", "1", "Msg", "", "StartDate", first, "EndDate", last,
                "TotalPoint", String.valueOf(total), "TotalMoney", money.toPlainString()));
    }

    /**
     * ApiEndpoints.heartMenuUrl (UserId, Imei): what the user's agreed pairs may open, under
     * GetMenuListResult; IsOK "2" while the user is in no agreed pair.
     */
    static Object heartMenus(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 0);
        boolean agreed = false;
        for (Map<String, String> pair : heartPairs(store, user)) {
            agreed |= "0".equals(pair.get("Status"));
        }
        List<Object> menus = new ArrayList<>();
        for (Map<String, String> m : agreed ? store.kept("heartMenu") : new ArrayList<Map<String, String>>()) {
            menus.add(fields(m, "MenuName", "Icon", "LinkType", "AndroidClass", "LinkTo"));
        }
        return AtyAToFCalls.wrap("GetMenuListResult", Json.obj("IsOK", agreed ? "1" : "2", "Msg", agreed ? "" : "暂未为您匹配帮扶对象",
                "MenuList", menus));
    }

    /**
     * UrlConfig.dormPlanUrlFormat (Imei, p2, UserId, UserType, FactoryId, UserId2, DormId): the
     * dormitory's room plans by area, building and floor, under GetDormMapListResult; IsOK "2"
     * when none is kept.
     */
    static Object dormPlans(Request req, Store store) {
        String dormId = UrlPaths.value(req, "DormId", 6);
        Map<String, Map<String, Map<String, List<Object>>>> areas = new LinkedHashMap<>();
        for (Map<String, String> p : where(store, "dormPlan", "DormID", dormId)) {
            areas.computeIfAbsent(p.get("Area"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(p.get("Build"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(p.get("Floor"), k -> new ArrayList<>())
                    .add(Json.obj("TypeName", p.get("Type"), "DORM_MAP_URL", store.link(p.get("Url"))));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, List<Object>>>> a : areas.entrySet()) {
            List<Object> builds = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<Object>>> b : a.getValue().entrySet()) {
                List<Object> floors = new ArrayList<>();
                for (Map.Entry<String, List<Object>> f : b.getValue().entrySet()) {
                    floors.add(Json.obj("DormFloorName", f.getKey(), "Dormtype", f.getValue()));
                }
                builds.add(Json.obj("DormBulidName", b.getKey(), "Dormfloor", floors));
            }
            list.add(Json.obj("DormAreaName", a.getKey(), "Dormbulid", builds));
        }
        return AtyAToFCalls.wrap("GetDormMapListResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无宿舍示意图" : "", "Dormarea", list));
    }

    /** The free boxes no move applied for has asked for yet. */
    private static List<Map<String, String>> freeBoxes(Store store) {
        List<Map<String, String>> free = new ArrayList<>();
        for (Map<String, String> b : store.kept("shoeBoxFree")) {
            boolean asked = false;
            for (Map<String, String> move : latest(store, "shoeBoxExchange")) {
                asked |= b.get("BoxNo").equals(move.get("NewBoxNo")) && !"3".equals(move.get("Status"));
            }
            if (!asked) {
                free.add(b);
            }
        }
        return free;
    }

    /**
     * UrlConfig.shoeBoxAreaUrl (Imei, Emp): the exchange form's employee, boxes held and the areas
     * with free boxes, under QueryChangeShoeBoxAreaResult.
     */
    static Object shoeBoxExchangeInit(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "Emp");
        if (user == null) {
            return AtyAToFCalls.wrap("QueryChangeShoeBoxAreaResult", Json.obj("IsOK", "0", "Msg", "账号不存在"));
        }
        Map<String, String> emp = shoeBoxEmp(store, user.userNo);
        Map<String, Object> areas = new LinkedHashMap<>();
        for (Map<String, String> b : freeBoxes(store)) {
            areas.put(b.get("AreaCode"), Json.obj("strAreaCode", b.get("AreaCode"), "strAreaName", b.get("AreaName")));
        }
        return AtyAToFCalls.wrap("QueryChangeShoeBoxAreaResult", Json.obj("IsOK", "1", "Msg", "", "strEmpNo", user.userNo,
                "strWorkArea", StartCalls.nz(emp.get("WorkArea")), "strInOutGate", StartCalls.nz(emp.get("InOutGate")),
                "strWarmPrompt", StartCalls.nz(emp.get("WarmPrompt")), "OldShoeBoxList", boxesOf(store, user.userNo),
                "ShoeBoxAreaList", new ArrayList<>(areas.values())));
    }

    /** UrlConfig.shoeCaseInfoUrl (Imie, AreaCode): the area's free boxes, under QueryChangeShoeBoxInfo2Result. */
    static Object shoeBoxFreeBoxes(Request req, Store store) {
        String area = UrlPaths.value(req, "AreaCode", 1);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : freeBoxes(store)) {
            if (area.equals(b.get("AreaCode"))) {
                list.add(Json.obj("box_code", b.get("BoxNo"), "box_area", b.get("AreaName"),
                        "box_position", b.get("Position"), "box_floor", b.get("Floor")));
            }
        }
        return AtyAToFCalls.wrap("QueryChangeShoeBoxInfo2Result", Json.obj("IsOK", "1", "Msg", "", "list", list));
    }

    /**
     * UrlConfig.exchangeApplyUrl (Imie, Emp, OriginalId, ExchangeId): keeps a move from a box the
     * employee holds to a free one, under SaveChangeShoeBoxByAPPResult.
     */
    static Object shoeBoxExchange(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "Emp");
        String box = UrlPaths.value(req, "OriginalId", 2);
        String to = UrlPaths.value(req, "ExchangeId", 3);
        Map<String, String> free = null;
        for (Map<String, String> b : freeBoxes(store)) {
            free = to.equals(b.get("BoxNo")) ? b : free;
        }
        boolean holds = false;
        for (Map<String, String> b : where(store, "shoeBox", "UserNo", user == null ? "" : user.userNo)) {
            holds |= box.equals(b.get("BoxNo"));
        }
        if (!holds || free == null) {
            return AtyAToFCalls.wrap("SaveChangeShoeBoxByAPPResult", Json.obj("IsOK", "0", "Msg", "鞋柜不存在或已被申请", "NextAction", ""));
        }
        store.keep("shoeBoxExchange", Json.record("UserNo", user.userNo,
                "BillNo", "shoeBoxExchange" + (store.kept("shoeBoxExchange").size() + 1), "BoxNo", box,
                "NewBoxNo", to, "Area", free.get("AreaName"), "Position", free.get("Position"), "Status", "0",
                "StatusDesc", "待处理", "Advice", ""));
        return AtyAToFCalls.wrap("SaveChangeShoeBoxByAPPResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /**
     * ApiEndpoints.shoeBoxExchangeTrackUrl (Imei, UserId): the employee's moves, under
     * GetRelocationFormTraceByIDResult.
     */
    static Object shoeBoxExchanges(Request req, Store store) {
        Store.Account user = shoeBoxUser(req, store, "UserId");
        String userNo = user == null ? "" : user.userNo;
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : bills(store, "shoeBoxExchange", userNo)) {
            String oldArea = "";
            for (Map<String, String> held : where(store, "shoeBox", "UserNo", userNo)) {
                oldArea = held.get("BoxNo").equals(b.get("BoxNo")) ? held.get("Area") : oldArea;
            }
            list.add(Json.obj("APPLY_NO", b.get("BillNo"), "APPLY_STATUS", b.get("Status"),
                    "APPLY_STATUS_DESC", b.get("StatusDesc"), "RESULT_DESC", b.get("Advice"),
                    "BOX_CODE_OLD", b.get("BoxNo"), "BOX_AREA_OLD", oldArea, "SHOEBOX_POSTION_OLD", "",
                    "BOX_CODE_NEW", b.get("NewBoxNo"), "BOX_AREA_NEW", b.get("Area"),
                    "SHOEBOX_POSTION_NEW", b.get("Position")));
        }
        return AtyAToFCalls.wrap("GetRelocationFormTraceByIDResult", Json.obj("IsOK", "1", "Msg", "",
                "RelocationFormTraceDetail", list));
    }

    /** ApiEndpoints.cancelShoeBoxExchangeUrl (Imei, UserId, RecordId - the move's BillNo). */
    static Object shoeBoxExchangeCancel(Request req, Store store) {
        return withdraw(store, "shoeBoxExchange", "CancelShoeBoxApplyForRelocationResult",
                shoeBoxUser(req, store, "UserId"), UrlPaths.value(req, "RecordId", 2));
    }
}
