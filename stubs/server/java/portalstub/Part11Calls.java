package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of part 11, the area life (life.aty: its home, food, clothes,
 * residence and travel tabs and the screens they open). The life pages fetch UrlConfig and
 * ApiEndpoints addresses (BASE_URL + the member's name + its query, the values in the order the
 * page formats them) and read answers wrapped in the root key of their ResultParser method.
 * <p>
 * Kept kinds read here:
 * <ul>
 * <li>"lifeFactory": FactoryID, FactoryName - a base whose life the pages show, one tab each;</li>
 * <li>"lifeHome": FactoryID, HomeURL (the home tab's picture), IconName, IconURL, MapURL - the
 * home tab of a base: the latest HomeURL of the base counts, each record with an IconName is one
 * of its signs;</li>
 * <li>"lifeService": Page (food, clothes, reside or walk), FactoryID, FunText, FunType (0 a plain
 * note, 1 a web page, 2 a screen), FunIconUrl, FunDetailUrl, AndroidClass, ShowType - the service
 * entries a tab lists for a base;</li>
 * <li>"lifeSurvey": FactoryID, MsgType (the page's message type, e.g. 32770 food), Url - the
 * satisfaction survey a tab offers;</li>
 * <li>"restaurant": FactoryID, RestName, RestSite, RestHours, RestFeature, RestDetailURL,
 * ResPercent (e.g. 45%), ResMin_Count, ResColor, ResStatisticsDate - the canteens of a base (the
 * food tab searches their names);</li>
 * <li>"clothesPic": FactoryID, Title, CloPicURL - the work clothes shown on the clothes tab;</li>
 * <li>"dorm": FactoryID, DormID, DormName, DormSite, DormHours, DormProperty - the dormitories of
 * a base (the residence tab searches their names), with DormTel, DormAddress, DormPost, DormPicUrl and
 * DormPicContentUrl for its page (AtyAreaResideDetail); "dormBuild": DormID, BuildName, BuildSex,
 * BuildLevel - its buildings; "dormFlow": FactoryID, FlowName, FunType (1 a
 * web page, 2 a screen), FlowPageUrl, AndroidClass, Name, TypeId - the residence procedures;</li>
 * <li>"car": FactoryID, CarID, CarType (a CarTypeKey), StartStation, EndStation, Stations
 * ("name@time;name@time...") - the shuttles of a base; "carType": FactoryID, CarTypeKey,
 * CarTypeVal - the kinds of shuttle (the travel tab searches stations). A car's page
 * (AtyAreaLifeWalkDetail) also reads its ClassLine, CarNo, Week, TimeSpan, Driver, DriTel and
 * OpenGPSFlag (Y when its position is followed; Latitude, Longitude then give it);</li>
 * <li>"carRide": UserNo, Month (yyyy/MM), Date, CarType, CarRoute, CarStation - the shuttle rides of
 * an employee (AtyAreaLifeCarRecord counts a month's, the latest ride naming the line).</li>
 * </ul>
 * Kept here: "lifeIdea" (UserNo, MessageType - the page it came from, ContentType - complaint,
 * suggestion or praise, Content, UrlPic, CreateTime, MessageState 待回复 or 已回复, Answer,
 * AnswerTime) - the ideas employees send (AtyAreaLifeSubmitIdea); AtyAreaIdeaResult lists them,
 * with their answers when a later record of the same CreateTime gives one.
 * Answers: IsOK "1" with what is kept, "2" with a message when a list the page needs is empty.
 */
final class Part11Calls {

    private Part11Calls() {
    }

    static void register(Routes r) {
        r.path("lifeFactoryUrl", Part11Calls::factories);
        r.path("lifeHomeUrl", Part11Calls::lifeHome);
        r.path("surveyInfoUrl", Part11Calls::survey);
        r.path("surveyCheckUrl", Part11Calls::survey);
        r.path("surveyUrlFormat", Part11Calls::survey);
        r.path("surveyUrl", Part11Calls::survey);
        r.path("lifeFoodUrl", Part11Calls::food);
        r.path("clothesUrl", Part11Calls::clothes);
        r.path("resideUrlFormat", Part11Calls::reside);
        r.path("carInfoUrl", Part11Calls::cars);
        r.path("dormDetailUrl", Part11Calls::dormDetail);
        r.path("carDetailUrl", Part11Calls::carDetail);
        r.path("carRecordUrl", Part11Calls::carRides);
        r.path("submitIdeaUrl", Part11Calls::submitIdea);
        r.path("lifeIdeaResultUrl", Part11Calls::ideas);
    }

    private static Reply wrap(String root, Map<String, Object> body) {
        return Part03Calls.wrap(root, body);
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

    /** A record to keep, from name/value pairs. */
    private static Map<String, String> record(String... nameValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            m.put(nameValues[i], nameValues[i + 1]);
        }
        return m;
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
            return wrap("GetFactoryInfoResult", Json.obj("IsOK", "0", "Msg", "账号不存在", "factoryList", Json.list()));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : store.kept("lifeFactory")) {
            list.add(fields(f, "FactoryID", "FactoryName"));
        }
        return wrap("GetFactoryInfoResult", Json.obj("IsOK", "1", "Msg", "", "factoryList", list));
    }

    /** lifeHomeUrl (..., FactoryId): the base's picture and signs, under GetFactoryMapResult. */
    static Object lifeHome(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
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
        if (home.isEmpty()) {
            return wrap("GetFactoryMapResult", Json.obj("IsOK", "0", "Msg", "该园区暂无生活地图", "HomeURL", "",
                    "IconList", Json.list()));
        }
        return wrap("GetFactoryMapResult", Json.obj("IsOK", "1", "Msg", "", "HomeURL", home, "IconList", icons));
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
                return wrap("HasSurveyResult", Json.obj("IsOK", "1", "Msg", store.link(s.get("Url"))));
            }
        }
        return wrap("HasSurveyResult", Json.obj("IsOK", "0", "Msg", ""));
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
        return wrap("GetRestaurantInfoResult", Json.obj("IsOK", none ? "2" : "1",
                "Msg", none ? "暂无符合条件的餐厅" : "", "baseInfo", services(store, "food", factoryId), "RestList", rests));
    }

    /**
     * clothesUrl (..., FactoryId, CurrentType, p7): the work clothes of the base (the title of the
     * latest picture counts), under GetWorkClothesInfoResult; IsOK "2" when none is kept.
     */
    static Object clothes(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "FactoryId", 4);
        String title = "";
        List<Object> pics = new ArrayList<>();
        for (Map<String, String> p : where(store, "clothesPic", "FactoryID", factoryId)) {
            title = StartCalls.nz(p.get("Title"));
            pics.add(Json.obj("CloPicURL", store.link(p.get("CloPicURL"))));
        }
        boolean none = pics.isEmpty();
        return wrap("GetWorkClothesInfoResult", Json.obj("IsOK", none ? "2" : "1",
                "Msg", none ? "该园区暂无工服信息" : "", "PicShowTitle", title,
                "baseInfo", services(store, "clothes", factoryId), "PicShowList", pics, "BlockList", Json.list()));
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
        return wrap("GetDormInfoResult", Json.obj("IsOK", none ? "2" : "1", "Msg", none ? "暂无宿舍信息" : "",
                "baseInfo", services(store, "reside", factoryId), "dormFlow", flows, "dormList", dorms));
    }

    /**
     * ApiEndpoints.carInfoUrl (imei, platform, user, user type, StrFactoryID, KeyWord,
     * SelectKeyWord, SearchType, CarTypeID): the travel tab's entries, the kinds of shuttle and
     * the shuttles of that kind ("0" all) whose stations hold the keyword (SelectKeyWord, the one
     * picked on the search page, before KeyWord), under GetCarInfoResult; IsOK "2" when none.
     */
    static Object cars(Request req, Store store) {
        String factoryId = UrlPaths.value(req, "StrFactoryID", 4);
        String typed = UrlPaths.value(req, "KeyWord", 5);
        String picked = UrlPaths.value(req, "SelectKeyWord", 6);
        String keyword = picked.isEmpty() ? typed : picked;
        String carType = UrlPaths.value(req, "CarTypeID", 8);
        List<Object> types = new ArrayList<>();
        for (Map<String, String> t : where(store, "carType", "FactoryID", factoryId)) {
            types.add(fields(t, "CarTypeKey", "CarTypeVal"));
        }
        List<Object> cars = new ArrayList<>();
        for (Map<String, String> c : where(store, "car", "FactoryID", factoryId)) {
            String stations = StartCalls.nz(c.get("Stations"));
            if ((!"0".equals(carType) && !carType.equals(c.get("CarType"))) || !stations.contains(keyword)) {
                continue;
            }
            Map<String, Object> m = fields(c, "CarID", "StartStation", "EndStation");
            m.put("stationList", stations(c));
            cars.add(m);
        }
        boolean none = cars.isEmpty();
        return wrap("GetCarInfoResult", Json.obj("IsOK", none ? "2" : "1", "Msg", none ? "暂无车辆信息" : "",
                "baseInfo", services(store, "walk", factoryId), "carList", cars, "CarTypeList", types));
    }

    /**
     * ApiEndpoints.dormDetailUrl (Imei, p2, UserId, UserType, DormId): a dormitory and its
     * buildings, under GetDormDetailResult.
     */
    static Object dormDetail(Request req, Store store) {
        String dormId = UrlPaths.value(req, "DormId", 4);
        List<Map<String, String>> dorms = where(store, "dorm", "DormID", dormId);
        if (dorms.isEmpty()) {
            return wrap("GetDormDetailResult", Json.obj("IsOK", "0", "Msg", "宿舍不存在"));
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
        return wrap("GetDormDetailResult", answer);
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
            return wrap("GetCarDetailResult", Json.obj("IsOK", "0", "Msg", "班车不存在"));
        }
        Map<String, String> car = cars.get(cars.size() - 1);
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "");
        body.putAll(fields(car, "CarNo", "ClassLine", "DriTel", "Driver", "EndStation", "StartStation", "TimeSpan",
                "Week", "CarPic", "CarPosition", "CarRule"));
        body.put("OpenGPSFlag", "Y".equals(car.get("OpenGPSFlag")) ? "Y" : "N");
        body.put("GPS", Json.obj("Latitude", StartCalls.nz(car.get("Latitude")),
                "Longitude", StartCalls.nz(car.get("Longitude")), "Speed", ""));
        body.put("stationList", stations(car));
        return wrap("GetCarDetailResult", body);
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
            return wrap("GetCarRecordResult", Json.obj("IsOK", "2", "Msg", "无乘车记录", "CarType", "", "CarRoute", "",
                    "CarStation", "", "TTLTimes", "0", "CarRecord", Json.list()));
        }
        Map<String, Object> body = Json.obj("IsOK", "1", "Msg", "");
        body.putAll(fields(last, "CarType", "CarRoute", "CarStation"));
        body.put("TTLTimes", String.valueOf(rides.size()));
        body.put("CarRecord", rides);
        return wrap("GetCarRecordResult", body);
    }

    /**
     * UrlConfig.submitIdeaUrl (Imei, p2, UserId, UserType, MessageType, StrMail, ContentType,
     * UrlPic): keeps the idea as "lifeIdea", under SubmitMessageResult.
     */
    static Object submitIdea(Request req, Store store) {
        String user = UrlPaths.value(req, "UserId", 2);
        String content = UrlPaths.value(req, "StrMail", 5);
        if (store.account(user) == null || content.isEmpty()) {
            return wrap("SubmitMessageResult", Json.obj("IsOK", "0", "Msg", "提交失败"));
        }
        store.keep("lifeIdea", record("UserNo", user, "MessageType", UrlPaths.value(req, "MessageType", 4),
                "ContentType", UrlPaths.value(req, "ContentType", 6), "Content", content,
                "UrlPic", UrlPaths.value(req, "UrlPic", 7), "CreateTime", now(),
                "MessageState", "待回复", "Answer", "", "AnswerTime", ""));
        return wrap("SubmitMessageResult", Json.obj("IsOK", "1", "Msg", "提交成功，感谢您的反馈"));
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
        return wrap("GetMessageResult", Json.obj("IsOK", list.isEmpty() ? "2" : "1",
                "Msg", list.isEmpty() ? "暂无意见反馈" : "", "messageDetail", list));
    }
}
