package portalstub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the second-hand market (secondhandmarket). Answers are
 * plain JSON objects (IsOk, Msg, list, ...), which the screens parse with fastjson or Gson.
 * <p>
 * Kept kinds read here: "marketGoods" (GoodsId, AccountId of the seller, GoodsTitle, GoodsContent,
 * GoodsPic ';'-separated, GoodsShowPic, FactoryId, TypeId, Price, OldPrice, Status, BuyUser: the buyer
 * who moved it to meeting or sold, Examine: a reviewer's reason for sending it back) - the goods, the
 * latest record of a GoodsId counting; Status "0" deleted, "1" waiting in the seller's list (saved, not
 * published), "2" on sale, "3" off the shelf, "4" in a deal, "5" sold, "6" under review, "7" sent back
 * by a reviewer; "marketAdmin" (AccountId) - the market's reviewers; "marketCollect" (AccountId, GoodsId,
 * TypeId 1 collected / 2 no longer) - the latest one counting; "marketChatLog" (MyAccountId,
 * OtherAccountId, GoodsId) - the chats a buyer started; "marketImg" (Id, Data base64) - uploaded
 * pictures, named mID.jpg in the goods (what PostEditAty sends back for pictures already uploaded)
 * and served as market/img/mID.jpg, the address the reads answer.
 * <p>
 * The chat itself runs on a real XMPP server (stubs/xmpp); Market-getChatServerInfo names it:
 * 127.0.0.1 and the port in the system property {@value #XMPP_PORT_PROPERTY}; without it the answer
 * is that no chat server is on (IsOk "0"), which the market home shows as a message.
 * <p>
 * The message screens' address book reads "orgDept" (Id, Name) - the departments, the first the
 * default one - and "orgMember" (DeptCode, SubDept, TitleCode, EmpId, FullName, PhotoPath).
 */
public final class SecondHandMarketCalls {

    /** System property holding the c2s port of the prosody started by stubs/xmpp/start.sh. */
    public static final String XMPP_PORT_PROPERTY = "portalstub.xmppPort";

    /** Areas (factories): Id, CodeDesc1; the first is the default one. */
    private static final String[][] FACTORIES = {{"F1", "一厂区"}, {"F2", "二厂区"}, {"F3", "三厂区"}};
    /** Goods types: TypeId, TypeName. The home list's TypeId "0" and "1" (new goods) mean all. */
    private static final String[][] TYPES = {{"10", "数码"}, {"20", "图书"}, {"30", "家居"}, {"40", "其他"}};
    private static final int PAGE_SIZE = 10;

    private SecondHandMarketCalls() {
    }

    static void register(Routes r) {
        r.func("Market-getChatServerInfo", SecondHandMarketCalls::chatServerInfo);
        r.func("typeSelectFunc", SecondHandMarketCalls::typeSelect);
        r.func("selectTypeFunc", SecondHandMarketCalls::typeSelect);
        r.func("Market-getMarketFactory", SecondHandMarketCalls::factories);
        r.func("Market-getGoodsType", SecondHandMarketCalls::goodsTypes);
        r.func("Market-getMarketHomeList", SecondHandMarketCalls::homeList);
        r.func("Market-getGoodsInfoById", SecondHandMarketCalls::goodsInfo);
        r.func("Market-getAboutSellerInfo", SecondHandMarketCalls::sellerInfo);
        r.func("Market-getMarketRecommendList", SecondHandMarketCalls::recommendList);
        r.func("Market-updateCollectStatus", SecondHandMarketCalls::updateCollect);
        r.func("Market-insChatStartLog", SecondHandMarketCalls::insChatLog);
        r.func("Market-getChatGoodsInfo", SecondHandMarketCalls::chatGoodsInfo);
        r.func("Market-UploadImgs", SecondHandMarketCalls::uploadImgs);
        r.func("Market-saveGoodsInfo", SecondHandMarketCalls::saveGoods);
        r.func("Market-getMinePublished", SecondHandMarketCalls::minePublished);
        r.func("Market-getMineInfo", SecondHandMarketCalls::mineInfo);
        r.func("Market-updateGoodsStatus", SecondHandMarketCalls::updateStatus);
        r.func("Market-getMineCollect", SecondHandMarketCalls::mineCollect);
        r.func("Market-getSellerInfoDetail", SecondHandMarketCalls::sellerDetail);
        r.func("Market-getMineSold", SecondHandMarketCalls::mineSold);
        r.func("checkAdminFunc", SecondHandMarketCalls::checkAdmin);
        r.func("listFunc", SecondHandMarketCalls::uncheckedList);
        r.func("uncheckReasonsFunc", SecondHandMarketCalls::rejectReasons);
        r.func("examineFunc", SecondHandMarketCalls::examine);
        r.func("examineGoodsFunc", SecondHandMarketCalls::examine);
        r.func("Market-getChatList", SecondHandMarketCalls::chatList);
        r.func("Market-getMineBought", SecondHandMarketCalls::mineBought);
        r.func("evaluateInitFunc", SecondHandMarketCalls::evaluateInit);
        r.func("uploadImagesFunc", SecondHandMarketCalls::uploadImgs);
        r.func("commitEvaluateFunc", SecondHandMarketCalls::commitEvaluate);
        r.func("evaluateDetailFunc", SecondHandMarketCalls::evaluateDetail);
        r.func("uploadImgsFunc", SecondHandMarketCalls::uploadImgs);
        r.func("commodityFunc", SecondHandMarketCalls::commitAddition);
        r.func("Market-getAgreeDisclaimer", SecondHandMarketCalls::agreeDisclaimer);
        r.func("AppMessegeAddressBook-GetOrganization", SecondHandMarketCalls::organization);
        r.path("market/disclaimer", SecondHandMarketCalls::disclaimer);
        r.path("market/img/*", SecondHandMarketCalls::image);
        // the sign log pop-ups (view.SignLogPopupWindow, calendar.popup.SignLogPopup)
        r.func("HR-GetSignLog", SecondHandMarketCalls::signLog);
    }

    /**
     * HR-GetSignLog (EmpNo, FormCode): the route of the employee's form as AtyAToFCalls keeps it
     * ("hrForm": its Steps, those before At signed, At waiting, the rest to come); an empty list
     * for a form not kept.
     */
    static Object signLog(Request req, Store store) {
        List<Object> route = new ArrayList<>();
        for (Map<String, String> f : store.kept("hrForm")) {
            if (req.decoded("EmpNo").equals(f.get("EmpNo")) && req.decoded("FormCode").equals(f.get("FormCode"))) {
                String[] steps = nz(f.get("Steps")).split(",");
                int at = f.get("At") == null ? 0 : Integer.parseInt(f.get("At"));
                route.clear();
                for (int i = 0; i < steps.length; i++) {
                    route.add(Json.obj("RouteDesc", steps[i], "RouteFlag", i < at ? "0" : i == at ? "1" : "2",
                            "OptTime", "", "FontColor", i <= at ? "#333333" : "#999999"));
                }
            }
        }
        return Json.obj("IsOk", "1", "Msg", "", "List", route);
    }

    /** Market-getChatServerInfo: where the chat's XMPP server is (host, port, service name). */
    static Object chatServerInfo(Request req, Store store) {
        String port = System.getProperty(XMPP_PORT_PROPERTY, "");
        if (port.isEmpty()) {
            return Json.obj("IsOk", "0", "Msg", "聊天服务器未开启", "list", new ArrayList<>());
        }
        return Json.obj("IsOk", "1", "Msg", "", "list",
                Json.list(Json.obj("hostIp", "127.0.0.1", "hostPort", port, "serverName", "127.0.0.1")));
    }

    /** typeSelectFunc: the home filters, areas (List: Id, CodeDesc1) and goods types (List2). */
    static Object typeSelect(Request req, Store store) {
        List<Object> areas = new ArrayList<>();
        for (String[] f : FACTORIES) {
            areas.add(Json.obj("Id", f[0], "CodeDesc1", f[1]));
        }
        List<Object> types = new ArrayList<>();
        for (String[] t : TYPES) {
            types.add(Json.obj("TypeId", t[0], "TypeName", t[1]));
        }
        return Json.obj("IsOK", "1", "Msg", "", "List", areas, "List2", types);
    }

    /** Market-getMarketFactory: the areas a good can be offered in, and the description's hint. */
    static Object factories(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < FACTORIES.length; i++) {
            list.add(Json.obj("Id", FACTORIES[i][0], "CodeDesc1", FACTORIES[i][1], "IsDefault", i == 0 ? "1" : "0"));
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", list, "Content", "品牌型号：\n新旧程度：\n交易方式：");
    }

    /** Market-getGoodsType: the goods types (typeId, typeName). */
    static Object goodsTypes(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (String[] t : TYPES) {
            list.add(Json.obj("typeId", t[0], "typeName", t[1]));
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", list);
    }

    /**
     * Market-getMarketHomeList: the goods on sale, newest first, PAGE_SIZE a page (PageIndex from
     * 1), filtered by TypeId (a goods type; "", "0" and "1" take all), FactoryId, SearchTitle (part
     * of the title) and LowPrice/HighPrice when they are numbers. A search that finds nothing
     * answers IsOk "2" (SearchAty's "nothing found" header).
     */
    static Object homeList(Request req, Store store) {
        String type = req.param("TypeId");
        String factory = req.param("FactoryId");
        String title = req.param("SearchTitle");
        Double low = number(req.param("LowPrice"));
        Double high = number(req.param("HighPrice"));
        List<Object> hits = new ArrayList<>();
        List<Map<String, String>> all = goods(store);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> g = all.get(i);
            double price = number(g.get("Price")) == null ? 0 : number(g.get("Price"));
            if (!"2".equals(g.get("Status"))
                    || !(type.isEmpty() || "0".equals(type) || "1".equals(type) || type.equals(g.get("TypeId")))
                    || !(factory.isEmpty() || factory.equals(g.get("FactoryId")))
                    || !(title.isEmpty() || g.get("GoodsTitle").contains(title))
                    || (low != null && price < low) || (high != null && price > high)) {
                continue;
            }
            hits.add(commodity(store, g));
        }
        int page = Math.max(1, number(req.param("PageIndex")) == null ? 1 : number(req.param("PageIndex")).intValue());
        List<Object> list = new ArrayList<>(hits.subList(Math.min(hits.size(), (page - 1) * PAGE_SIZE),
                Math.min(hits.size(), page * PAGE_SIZE)));
        boolean searchMiss = !title.isEmpty() && hits.isEmpty();
        return Json.obj("IsOk", searchMiss ? "2" : "1", "Msg", list.isEmpty() ? "没有更多商品了" : "", "list", list);
    }

    /** Market-getGoodsInfoById: one good (GoodsId) with its seller's name and area. */
    static Object goodsInfo(Request req, Store store) {
        Map<String, String> g = good(store, req.param("GoodsId"));
        if (g == null) {
            return Json.obj("IsOk", "0", "Msg", "商品不存在", "List", new ArrayList<>());
        }
        Store.Account seller = store.account(g.get("AccountId"));
        Map<String, Object> info = Json.obj("GoodsId", g.get("GoodsId"), "HeadImg", "",
                "NickName", seller == null ? g.get("AccountId") : seller.name,
                "FactoryDesc", factoryName(g.get("FactoryId")), "FactoryId", g.get("FactoryId"),
                "GoodsTitle", g.get("GoodsTitle"), "GoodsContent", nz(g.get("GoodsContent")),
                "GoodsPic", pics(store, g.get("GoodsPic")), "TypeId", g.get("TypeId"), "Price", g.get("Price"),
                "OldPrice", nz(g.get("OldPrice")), "Status", g.get("Status"), "BuyUser", "",
                "IsComplete", "5".equals(g.get("Status")) ? "1" : "0",
                "GoodsShowPic", pics(store, g.get("GoodsShowPic")));
        return Json.obj("IsOk", "1", "Msg", "", "List", Json.list(info));
    }

    /**
     * Market-getAboutSellerInfo: the seller of a good (List, one entry), the seller's other goods
     * on sale (List2), and for the asking AccountId: IsSeller, IsCollect; Status of the good.
     */
    static Object sellerInfo(Request req, Store store) {
        Map<String, String> g = good(store, req.param("GoodsId"));
        if (g == null) {
            return Json.obj("IsOk", "0", "Msg", "商品不存在", "List", new ArrayList<>(), "List2", new ArrayList<>());
        }
        String sellerId = g.get("AccountId");
        Store.Account seller = store.account(sellerId);
        int selling = 0;
        int sold = 0;
        List<Object> others = new ArrayList<>();
        for (Map<String, String> o : goods(store)) {
            if (sellerId.equals(o.get("AccountId"))) {
                if ("2".equals(o.get("Status"))) {
                    selling++;
                    if (!o.get("GoodsId").equals(g.get("GoodsId"))) {
                        others.add(commodity(store, o));
                    }
                } else if ("5".equals(o.get("Status"))) {
                    sold++;
                }
            }
        }
        String collected = "0";
        for (Map<String, String> c : store.kept("marketCollect")) {
            if (req.param("AccountId").equals(c.get("AccountId")) && g.get("GoodsId").equals(c.get("GoodsId"))) {
                collected = "1".equals(c.get("TypeId")) ? "1" : "0";
            }
        }
        Map<String, Object> info = Json.obj("HeadImg", "", "AccountId", sellerId,
                "NickName", seller == null ? sellerId : seller.name, "FactoryDesc", factoryName(g.get("FactoryId")),
                "SellingNum", String.valueOf(selling), "SoldNum", String.valueOf(sold), "GoodRate", "100%",
                "empNo", seller == null ? sellerId : seller.userNo, "empRole", "1");
        return Json.obj("IsOk", "1", "Msg", "", "IsSeller", sellerId.equals(req.param("AccountId")) ? "1" : "0",
                "Status", g.get("Status"), "IsCollect", collected, "List", Json.list(info), "List2", others);
    }

    /**
     * Market-getSellerInfoDetail: a seller's page (AccountId): the seller (list), the goods on sale
     * (list2, newest first) and the buyers' evaluations (list3; none are kept yet).
     */
    static Object sellerDetail(Request req, Store store) {
        String id = req.param("AccountId");
        Store.Account a = store.account(id);
        List<Object> selling = new ArrayList<>();
        int sold = 0;
        String factory = "";
        List<Map<String, String>> all = goods(store);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> g = all.get(i);
            if (id.equals(g.get("AccountId"))) {
                factory = factory.isEmpty() ? factoryName(g.get("FactoryId")) : factory;
                if ("2".equals(g.get("Status"))) {
                    selling.add(commodity(store, g));
                } else if ("5".equals(g.get("Status"))) {
                    sold++;
                }
            }
        }
        // list3: the evaluations others gave this account on its deals (first one and addition)
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        int evalId = 0;
        int good = 0;
        for (Map<String, String> e : store.kept("marketEvaluate")) {
            evalId++;
            Map<String, String> g = good(store, e.get("GoodsId"));
            String by = e.get("AccountId");
            if (g == null || by.equals(id) || !id.equals(otherSide(g, by))) {
                continue;
            }
            String key = by + "/" + e.get("GoodsId");
            Map<String, Object> row = rows.get(key);
            if (row == null) {
                Store.Account w = store.account(by);
                String sat = e.get("IsSatisfied");
                good += "1".equals(sat) ? 0 : 1;
                rows.put(key, Json.obj("evaluateId", String.valueOf(evalId), "accountId", by, "createBy", id,
                        "nickName", w == null ? by : w.name, "headImg", "", "createDt", e.get("CreateDt"),
                        "satisfied", "3".equals(sat) ? "非常满意" : "2".equals(sat) ? "满意" : "不满意",
                        "evaluateContent", e.get("EvaluateContent"), "evaluatePic", pics(store, e.get("EvaluatePic")),
                        "evaluateContent2", "", "evaluatePic2", "", "lastEditDt", "", "orderDate", ""));
            } else {
                row.put("evaluateContent2", e.get("EvaluateContent"));
                row.put("evaluatePic2", pics(store, e.get("EvaluatePic")));
                row.put("lastEditDt", e.get("CreateDt"));
            }
        }
        Map<String, Object> info = Json.obj("HeadImg", "", "AccountId", id, "NickName", a == null ? id : a.name,
                "FactoryDesc", factory, "SellingNum", String.valueOf(selling.size()), "SoldNum", String.valueOf(sold),
                "GoodRate", rows.isEmpty() ? "100%" : (good * 100 / rows.size()) + "%",
                "empNo", a == null ? id : a.userNo, "empRole", "1");
        return Json.obj("IsOk", "1", "Msg", "", "list", Json.list(info), "list2", selling,
                "list3", new ArrayList<>(rows.values()));
    }

    /**
     * Market-getMarketRecommendList: other goods on sale of the same type, newest first; without a
     * GoodsId (the collection page) other sellers' goods on sale.
     */
    static Object recommendList(Request req, Store store) {
        Map<String, String> g = good(store, req.param("GoodsId"));
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> all = goods(store);
        for (int i = all.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
            Map<String, String> o = all.get(i);
            boolean related = g == null ? !o.get("AccountId").equals(req.param("AccountId"))
                    : !o.get("GoodsId").equals(g.get("GoodsId")) && o.get("TypeId").equals(g.get("TypeId"));
            if ("2".equals(o.get("Status")) && related) {
                list.add(commodity(store, o));
            }
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", list);
    }

    /** Market-updateCollectStatus: TypeId 1 collects the good, 2 takes it out of the collection. */
    static Object updateCollect(Request req, Store store) {
        if (good(store, req.param("GoodsId")) == null) {
            return Json.obj("IsOk", "0", "Msg", "商品不存在");
        }
        store.keep("marketCollect", Json.record("AccountId", req.param("AccountId"), "GoodsId", req.param("GoodsId"),
                "TypeId", req.param("TypeId")));
        return Json.obj("IsOk", "1", "Msg", "1".equals(req.param("TypeId")) ? "收藏成功" : "已取消收藏");
    }

    /** Market-insChatStartLog: a buyer starts a chat about a good; no disclaimer to agree to. */
    static Object insChatLog(Request req, Store store) {
        store.keep("marketChatLog", Json.record("MyAccountId", req.param("MyAccountId"),
                "OtherAccountId", req.param("OtherAccountId"), "GoodsId", req.param("GoodsId")));
        return Json.obj("IsOk", "1", "Msg", "", "agreeUrl", disclaimerPending(store, req.param("MyAccountId"))
                ? store.link("{base}/market/disclaimer") : "");
    }

    /**
     * Whether the account has a disclaimer to agree to before chatting: one is kept
     * ("marketDisclaimer": Content, set by the portal's staff) and the account has not agreed to it
     * ("marketDisclaimerAgree": AccountId).
     */
    private static boolean disclaimerPending(Store store, String account) {
        if (store.kept("marketDisclaimer").isEmpty()) {
            return false;
        }
        for (Map<String, String> a : store.kept("marketDisclaimerAgree")) {
            if (account.equals(a.get("AccountId"))) {
                return false;
            }
        }
        return true;
    }

    /** Market-getAgreeDisclaimer: the user agreed to the disclaimer; kept, it is not asked again. */
    static Object agreeDisclaimer(Request req, Store store) {
        store.keep("marketDisclaimerAgree", Json.record("AccountId", req.param("AccountId")));
        return Json.obj("IsOk", "1", "Msg", "");
    }

    /** GET market/disclaimer: the latest disclaimer's text as a page. */
    static Object disclaimer(Request req, Store store) {
        List<Map<String, String>> all = store.kept("marketDisclaimer");
        String text = all.isEmpty() ? "" : all.get(all.size() - 1).get("Content");
        return Reply.text(200, "text/html; charset=utf-8", "<html><body>" + text + "</body></html>");
    }

    /** Market-getChatGoodsInfo: the good a chat is about, as the chat screen's header shows it. */
    static Object chatGoodsInfo(Request req, Store store) {
        Map<String, String> g = good(store, req.param("GoodsId"));
        if (g == null) {
            return Json.obj("IsOk", "0", "Msg", "商品不存在", "list", new ArrayList<>());
        }
        boolean seller = g.get("AccountId").equals(req.param("AccountId"));
        boolean buyer = req.param("AccountId").equals(g.get("BuyUser"));
        String s = g.get("Status");
        // the trade buttons: 4 meet (on sale, to anyone else), 1 cancel or close the deal (the buyer
        // meeting), 5 cancel (the seller meeting), 2 evaluate (the buyer, sold)
        String buttons = "2".equals(s) && !seller ? "4" : "4".equals(s) && buyer ? "1" : "4".equals(s) && seller ? "5"
                : "5".equals(s) && buyer ? "2" : "0";
        return Json.obj("IsOk", "1", "Msg", "", "list", Json.list(Json.obj("goodsTitle", g.get("GoodsTitle"),
                "subTitle", factoryName(g.get("FactoryId")), "price", g.get("Price"),
                "goodsShowPic", pics(store, g.get("GoodsShowPic")), "subPic", "",
                "isSeller", seller ? "1" : "0", "isShowButton", buttons)));
    }

    /**
     * Market-UploadImgs: data "d" holds Base64 JPEGs joined by '|'; answers their names ';'-joined
     * (none when nothing new was sent, as when an edited good keeps its pictures).
     */
    static Object uploadImgs(Request req, Store store) {
        String data = req.param("d");
        StringBuilder names = new StringBuilder();
        for (String b64 : data.isEmpty() ? new String[0] : data.split("\\|")) {
            String id = String.valueOf(store.kept("marketImg").size() + 1);
            store.keep("marketImg", Json.record("Id", id, "Data", b64));
            names.append(names.length() == 0 ? "" : ";").append("m").append(id).append(".jpg");
        }
        return Json.obj("IsOk", "1", "Msg", "", "Imgs", names.toString());
    }

    /** Picture names as kept ("m1.jpg;m2.jpg") as the addresses the app loads. */
    private static String pics(Store store, String names) {
        StringBuilder out = new StringBuilder();
        for (String n : nz(names).split(";")) {
            if (!n.isEmpty()) {
                out.append(out.length() == 0 ? "" : ";").append(n.contains("/") ? n : store.link("{base}/market/img/" + n));
            }
        }
        return out.toString();
    }

    /** GET market/img/mID.jpg: an uploaded picture. */
    static Object image(Request req, Store store) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".jpg", "").replace("m", "");
        for (Map<String, String> m : store.kept("marketImg")) {
            if (name.equals(m.get("Id"))) {
                return new Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(m.get("Data")));
            }
        }
        return Reply.text(404, "text/plain", "no such picture");
    }

    /**
     * Market-saveGoodsInfo: a new good (GoodsId empty; numbered with digits, as the review list
     * reads it) or a changed one of the same seller. ShowType "1" keeps it in the seller's waiting
     * list (Status 1), anything else publishes it: under review (Status 6), as the app's success page
     * says (发布成功，等待审核), until a reviewer passes it. Title and price are required.
     */
    static Object saveGoods(Request req, Store store) {
        String id = req.param("GoodsId");
        Map<String, String> old = good(store, id);
        if (!id.isEmpty() && (old == null || !old.get("AccountId").equals(req.param("AccountId")))) {
            return Json.obj("IsOk", "0", "Msg", "商品不存在");
        }
        if (req.param("GoodsTitle").isEmpty() || number(req.param("Price")) == null) {
            return Json.obj("IsOk", "0", "Msg", "请填写标题和价格");
        }
        if (id.isEmpty()) {
            id = String.valueOf(1000 + goods(store).size() + 1);
        }
        Map<String, String> g = Json.record("GoodsId", id, "AccountId", req.param("AccountId"),
                "GoodsTitle", req.param("GoodsTitle"), "GoodsContent", req.param("GoodsContent"),
                "GoodsPic", req.param("GoodsPic"), "GoodsShowPic", req.param("GoodsShowPic"),
                "FactoryId", req.param("FactoryId"), "TypeId", req.param("TypeId"), "Price", req.param("Price"),
                "OldPrice", req.param("OldPrice"), "Status", "1".equals(req.param("ShowType")) ? "1" : "6");
        store.keep("marketGoods", g);
        return Json.obj("IsOk", "1", "Msg", "", "NewGoodsId", id, "newGoodsPic", req.param("GoodsShowPic"));
    }

    /**
     * Market-getMinePublished: the asking seller's goods. TypeId "1": not on sale yet (list: waiting
     * 1, under review 6, sent back 7; isComplete "2" when title, price and picture are there, so it
     * can go on sale) and on the shelf (list2: on sale 2, off the shelf 3, in a deal 4); "2": sold (list).
     */
    static Object minePublished(Request req, Store store) {
        String me = req.param("AccountId");
        boolean over = "2".equals(req.param("TypeId"));
        List<Object> list = new ArrayList<>();
        List<Object> list2 = new ArrayList<>();
        List<Map<String, String>> all = goods(store);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> g = all.get(i);
            if (!me.equals(g.get("AccountId"))) {
                continue;
            }
            String s = g.get("Status");
            boolean complete = !nz(g.get("GoodsTitle")).isEmpty() && number(g.get("Price")) != null
                    && !nz(g.get("GoodsShowPic")).isEmpty();
            Map<String, Object> item = Json.obj("goodsId", g.get("GoodsId"), "goodsTitle", g.get("GoodsTitle"),
                    "subTitle", factoryName(g.get("FactoryId")), "price", g.get("Price"),
                    "goodsShowPic", pics(store, g.get("GoodsShowPic")), "status", s,
                    "isComplete", "1".equals(s) ? (complete ? "2" : "1") : "5".equals(s) ? "1" : "0",
                    "examine", nz(g.get("Examine")), "otherAccountId", "",
                    "otherEmpNo", "", "otherEmpRole", "", "otherName", "");
            if (over ? "5".equals(s) : s.matches("[167]")) {
                list.add(item);
            } else if (!over && s.matches("[234]")) {
                list2.add(item);
            }
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", list, "list2", list2);
    }

    /**
     * Market-updateGoodsStatus: TypeId is the good's new status. The seller takes it off the shelf
     * (3), puts it back on sale (2) or withdraws it (1); either side of a trade moves it to meeting
     * (4) or sold (5); cancelling the deal (6) puts it back on sale (2). The seller deletes it (0).
     */
    static Object updateStatus(Request req, Store store) {
        Map<String, String> g = good(store, req.param("GoodsId"));
        String to = req.param("TypeId");
        if (g == null) {
            return Json.obj("IsOk", "0", "Msg", "商品不存在");
        }
        boolean seller = g.get("AccountId").equals(req.param("AccountId"));
        if (!to.matches("[0-6]") || (!seller && to.matches("[0123]"))) {
            return Json.obj("IsOk", "0", "Msg", "不能修改该商品的状态");
        }
        Map<String, String> changed = new LinkedHashMap<>(g);
        changed.put("Status", "6".equals(to) ? "2" : to);
        if (!seller && to.matches("[45]")) {
            changed.put("BuyUser", req.param("AccountId"));
        }
        store.keep("marketGoods", changed);
        String msg = "3".equals(to) ? "下架成功" : "2".equals(to) ? "上架成功" : "1".equals(to) ? "商品已撤回" : "状态已更新";
        return Json.obj("IsOk", "1", "Msg", msg);
    }

    /** Market-getMineCollect: the goods the user collected (the latest TypeId 1), newest first. */
    static Object mineCollect(Request req, Store store) {
        String me = req.param("AccountId");
        Map<String, String> latest = new LinkedHashMap<>();
        for (Map<String, String> c : store.kept("marketCollect")) {
            if (me.equals(c.get("AccountId"))) {
                latest.remove(c.get("GoodsId"));
                latest.put(c.get("GoodsId"), c.get("TypeId"));
            }
        }
        List<Object> list = new ArrayList<>();
        List<String> ids = new ArrayList<>(latest.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Map<String, String> g = good(store, ids.get(i));
            if (g == null || !"1".equals(latest.get(ids.get(i)))) {
                continue;
            }
            Store.Account seller = store.account(g.get("AccountId"));
            list.add(Json.obj("goodsId", g.get("GoodsId"), "goodsTitle", g.get("GoodsTitle"),
                    "subTitle", factoryName(g.get("FactoryId")), "price", g.get("Price"),
                    "goodsShowPic", pics(store, g.get("GoodsShowPic")), "status", g.get("Status"),
                    "rightTitle", "2".equals(g.get("Status")) ? "" : "已下架", "otherAccountId", g.get("AccountId"),
                    "otherEmpNo", seller == null ? g.get("AccountId") : seller.userNo, "otherEmpRole", "1",
                    "otherName", seller == null ? g.get("AccountId") : seller.name));
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", list);
    }

    /** Market-getMineSold: the goods the user sold (Status 5), newest first, with their buyers. */
    static Object mineSold(Request req, Store store) {
        String me = req.param("AccountId");
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> all = goods(store);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> g = all.get(i);
            if (me.equals(g.get("AccountId")) && "5".equals(g.get("Status"))) {
                String buyer = nz(g.get("BuyUser"));
                Store.Account b = store.account(buyer);
                list.add(Json.obj("goodsId", g.get("GoodsId"), "goodsTitle", g.get("GoodsTitle"),
                        "subTitle", b == null ? buyer : b.name, "price", g.get("Price"),
                        "goodsShowPic", pics(store, g.get("GoodsShowPic")), "status", "5",
                        "isShowEvaluate", evaluations(store, me, g.get("GoodsId")) > 0
                                && evaluations(store, buyer, g.get("GoodsId")) > 0 ? "1" : "0",
                        "isEvaluate", String.valueOf(Math.min(evaluations(store, me, g.get("GoodsId")), 2)),
                        "otherAccountId", buyer,
                        "otherEmpNo", b == null ? buyer : b.userNo, "otherEmpRole", "1",
                        "otherName", b == null ? buyer : b.name));
            }
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", list);
    }

    /**
     * Market-getMineBought: the goods the user bought (BuyUser), newest first, with the seller and
     * how far the user has evaluated them: isEvaluate "0" not yet, "1" once (an addition may
     * follow), "2" both; isShowEvaluate "1" once both sides have evaluated.
     */
    static Object mineBought(Request req, Store store) {
        String me = req.param("AccountId");
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> all = goods(store);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> g = all.get(i);
            if (me.equals(g.get("BuyUser")) && "5".equals(g.get("Status"))) {
                String seller = g.get("AccountId");
                Store.Account s = store.account(seller);
                int mine = evaluations(store, me, g.get("GoodsId"));
                list.add(Json.obj("goodsId", g.get("GoodsId"), "goodsTitle", g.get("GoodsTitle"),
                        "subTitle", s == null ? seller : s.name, "price", g.get("Price"),
                        "goodsShowPic", pics(store, g.get("GoodsShowPic")), "status", "5",
                        "isShowEvaluate", mine > 0 && evaluations(store, seller, g.get("GoodsId")) > 0 ? "1" : "0",
                        "isEvaluate", String.valueOf(Math.min(mine, 2)), "otherAccountId", seller,
                        "otherEmpNo", s == null ? seller : s.userNo, "otherEmpRole", "1",
                        "otherName", s == null ? seller : s.name));
            }
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", list);
    }

    /** How many evaluations (first and additions) an account gave on a good ("marketEvaluate"). */
    private static int evaluations(Store store, String account, String goodsId) {
        int n = 0;
        for (Map<String, String> e : store.kept("marketEvaluate")) {
            n += account.equals(e.get("AccountId")) && nz(goodsId).equals(e.get("GoodsId")) ? 1 : 0;
        }
        return n;
    }

    /** The other side of a deal: the seller for the buyer, the buyer for the seller. */
    private static String otherSide(Map<String, String> g, String me) {
        return me.equals(g.get("AccountId")) ? nz(g.get("BuyUser")) : nz(g.get("AccountId"));
    }

    /** evaluateInitFunc: the head of the evaluation page: the good and the other side of the deal. */
    static Object evaluateInit(Request req, Store store) {
        Map<String, String> g = good(store, req.param("GoodsId"));
        if (g == null) {
            return Json.obj("IsOK", "0", "Msg", "商品不存在", "List", new ArrayList<>());
        }
        String other = otherSide(g, req.param("AccountId"));
        Store.Account a = store.account(other);
        return Json.obj("IsOK", "1", "Msg", "", "List", Json.list(Json.obj("HeadImg", "",
                "GoodsTitle", g.get("GoodsTitle"), "NickName", a == null ? other : a.name,
                "Notice1", "评价将公开显示", "Notice2", "请文明用语")));
    }

    /**
     * commitEvaluateFunc: keeps an evaluation ("marketEvaluate": AccountId, GoodsId, IsSatisfied,
     * EvaluateContent, EvaluatePic); isShowEvaluate "1" when the other side had already evaluated,
     * the deal then being closed for both.
     */
    static Object commitEvaluate(Request req, Store store) {
        String me = req.param("AccountId");
        Map<String, String> g = good(store, req.param("GoodsId"));
        if (g == null) {
            return Json.obj("IsOk", "0", "Msg", "商品不存在");
        }
        if (req.param("IsSatisfied").isEmpty()) {
            return Json.obj("IsOk", "0", "Msg", "请选择评价");
        }
        store.keep("marketEvaluate", Json.record("AccountId", me, "GoodsId", g.get("GoodsId"), "CreateDt", now(),
                "IsSatisfied", req.param("IsSatisfied"), "EvaluateContent", req.param("EvaluateContent"),
                "EvaluatePic", req.param("EvaluatePic")));
        boolean both = evaluations(store, otherSide(g, me), g.get("GoodsId")) > 0;
        return Json.obj("IsOk", "1", "Msg", "评价成功", "isShowEvaluate", both ? "1" : "0");
    }

    /**
     * commodityFunc: the addition to an evaluation given before (kept as a second "marketEvaluate"
     * of that account), once only.
     */
    static Object commitAddition(Request req, Store store) {
        String me = req.param("AccountId");
        Map<String, String> g = good(store, req.param("GoodsId"));
        if (g == null || evaluations(store, me, g.get("GoodsId")) != 1) {
            return Json.obj("IsOK", "0", "Msg", "不能追评");
        }
        store.keep("marketEvaluate", Json.record("AccountId", me, "GoodsId", g.get("GoodsId"), "CreateDt", now(),
                "IsSatisfied", "", "EvaluateContent", req.param("EvaluateContent"),
                "EvaluatePic", req.param("EvaluatePic")));
        return Json.obj("IsOK", "1", "Msg", "追评成功");
    }

    /**
     * evaluateDetailFunc: a deal's evaluations: the good (List, IsShowEvaluate2 "1" while the user
     * may still add to theirs) and one row per side that evaluated (List2: the first evaluation
     * and the addition as EvaluateContent2).
     */
    static Object evaluateDetail(Request req, Store store) {
        String me = req.param("AccountId");
        Map<String, String> g = good(store, req.param("GoodsId"));
        if (g == null) {
            return Json.obj("IsOK", "0", "Msg", "商品不存在");
        }
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        int id = 0;
        for (Map<String, String> e : store.kept("marketEvaluate")) {
            id++;
            if (!g.get("GoodsId").equals(e.get("GoodsId"))) {
                continue;
            }
            String who = e.get("AccountId");
            Map<String, Object> row = rows.get(who);
            if (row == null) {
                Store.Account a = store.account(who);
                String sat = e.get("IsSatisfied");
                rows.put(who, Json.obj("EvaluateId", id, "CreateBy", who, "NickName", a == null ? who : a.name,
                        "Satisfied", "3".equals(sat) ? "非常满意" : "2".equals(sat) ? "满意" : "不满意",
                        "CreateDt", e.get("CreateDt"), "EvaluateContent", e.get("EvaluateContent"),
                        "EvaluatePic", pics(store, e.get("EvaluatePic")), "IsReview", "0",
                        "EvaluateContent2", "", "EvaluatePic2", "", "LastEditDt", "", "HeadImg", ""));
            } else {
                row.put("EvaluateContent2", e.get("EvaluateContent"));
                row.put("EvaluatePic2", pics(store, e.get("EvaluatePic")));
                row.put("LastEditDt", e.get("CreateDt"));
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "List", Json.list(Json.obj("GoodsTitle", g.get("GoodsTitle"),
                "GoodsShowPic", pics(store, g.get("GoodsShowPic")), "BuyDate", "", "Notice", "评价已公开",
                "IsShowEvaluate2", evaluations(store, me, g.get("GoodsId")) == 1 ? "1" : "0")),
                "List2", new ArrayList<>(rows.values()));
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** Market-getMineInfo: the counters of the user's page (published, sold, bought, collected). */
    static Object mineInfo(Request req, Store store) {
        String me = req.param("AccountId");
        int published = 0;
        int sold = 0;
        int collected = 0;
        for (Map<String, String> g : goods(store)) {
            if (me.equals(g.get("AccountId"))) {
                published += "2".equals(g.get("Status")) || "3".equals(g.get("Status")) ? 1 : 0;
                sold += "5".equals(g.get("Status")) ? 1 : 0;
            }
        }
        Map<String, String> latest = new LinkedHashMap<>();
        for (Map<String, String> c : store.kept("marketCollect")) {
            if (me.equals(c.get("AccountId"))) {
                latest.put(c.get("GoodsId"), c.get("TypeId"));
            }
        }
        for (String t : latest.values()) {
            collected += "1".equals(t) ? 1 : 0;
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", Json.list(Json.obj("goodsPublished", String.valueOf(published),
                "goodsSold", String.valueOf(sold), "goodsBought", "0", "goodsCollect", String.valueOf(collected))));
    }

    /** checkAdminFunc: whether the user reviews goods; the demo accounts do not. */
    static Object checkAdmin(Request req, Store store) {
        return Json.obj("IsOK", "1", "Msg", "", "Isadmin", admin(store, req.param("AccountId")) ? "1" : "0");
    }

    /** Whether the account (uid or user number) is kept as a reviewer of the market ("marketAdmin"). */
    private static boolean admin(Store store, String id) {
        Store.Account a = store.account(id);
        for (Map<String, String> m : store.kept("marketAdmin")) {
            String kept = m.get("AccountId");
            if (kept.equals(id) || (a != null && (kept.equals(a.uid) || kept.equals(a.userNo)))) {
                return true;
            }
        }
        return false;
    }

    /** listFunc: for a reviewer (EmpNo), the goods waiting for review (Status 6), oldest first. */
    static Object uncheckedList(Request req, Store store) {
        if (!admin(store, req.param("EmpNo"))) {
            return Json.obj("IsOK", "0", "Msg", "没有审核权限", "List", new ArrayList<>());
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : goods(store)) {
            if ("6".equals(g.get("Status"))) {
                list.add(Json.obj("GoodsId", g.get("GoodsId"), "GoodsTitle", g.get("GoodsTitle"),
                        "Price", g.get("Price"), "OldPrice", nz(g.get("OldPrice")), "Status", g.get("Status"),
                        "GoodsShowPic", pics(store, g.get("GoodsShowPic"))));
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "List", list);
    }

    /** uncheckReasonsFunc: the reasons a reviewer can tick when sending a good back (label). */
    static Object rejectReasons(Request req, Store store) {
        return Json.obj("IsOK", "1", "Msg", "", "List", Json.list(Json.obj("label", "图片不清晰", "text", "图片不清晰"),
                Json.obj("label", "描述不符", "text", "描述不符"), Json.obj("label", "禁售商品", "text", "禁售商品")));
    }

    /**
     * examineFunc / examineGoodsFunc: a reviewer (EmpNo) passes a good under review (ExamineResult
     * 1: on sale, Status 2) or sends it back (2: Status 7, with ExamineContent as the Examine text
     * the seller's list shows).
     */
    static Object examine(Request req, Store store) {
        Map<String, String> g = good(store, req.param("GoodsId"));
        String result = req.param("ExamineResult");
        if (!admin(store, req.param("EmpNo"))) {
            return Json.obj("IsOK", "0", "Msg", "没有审核权限");
        }
        if (g == null || !"6".equals(g.get("Status")) || !result.matches("[12]")) {
            return Json.obj("IsOK", "0", "Msg", "该商品不在审核中");
        }
        Map<String, String> changed = new LinkedHashMap<>(g);
        changed.put("Status", "1".equals(result) ? "2" : "7");
        changed.put("Examine", req.param("ExamineContent"));
        store.keep("marketGoods", changed);
        return Json.obj("IsOK", "1", "Msg", "1".equals(result) ? "审核通过" : "已退回");
    }

    /** Market-getChatList: the accounts the user has chats with (from the chats started, both sides). */
    static Object chatList(Request req, Store store) {
        String me = req.param("AccountId");
        Map<String, Object> others = new LinkedHashMap<>();
        for (Map<String, String> c : store.kept("marketChatLog")) {
            String other = me.equals(c.get("MyAccountId")) ? c.get("OtherAccountId")
                    : me.equals(c.get("OtherAccountId")) ? c.get("MyAccountId") : null;
            if (other != null) {
                Store.Account a = store.account(other);
                others.put(other, Json.obj("accountId", other, "nickName", a == null ? other : a.name,
                        "goodsId", c.get("GoodsId")));
            }
        }
        return Json.obj("IsOk", "1", "Msg", "", "list", new ArrayList<>(others.values()));
    }

    /**
     * AppMessegeAddressBook-GetOrganization: the departments (List: Id, Name) and the members of
     * DeptCode, the default department when empty (List2: SubDept, TitleCode, EmpId, FullName,
     * PhotoPath, Sub "0"; the app takes Sub from the chat roster).
     */
    static Object organization(Request req, Store store) {
        List<Object> depts = new ArrayList<>();
        String dept = req.param("DeptCode");
        for (Map<String, String> d : store.kept("orgDept")) {
            depts.add(Json.obj("Id", d.get("Id"), "Name", d.get("Name")));
            if (dept.isEmpty()) {
                dept = d.get("Id");
            }
        }
        List<Object> members = new ArrayList<>();
        for (Map<String, String> m : store.kept("orgMember")) {
            if (dept.equals(m.get("DeptCode"))) {
                members.add(Json.obj("SubDept", m.get("SubDept"), "TitleCode", m.get("TitleCode"),
                        "EmpId", m.get("EmpId"), "FullName", m.get("FullName"), "PhotoPath", m.get("PhotoPath"), "Sub", "0"));
            }
        }
        return Json.obj("IsOK", "1", "Msg", "", "DefaultDeptCode", dept, "List", depts, "List2", members);
    }

    // ---- the goods as kept ----------------------------------------------------------------

    /** Each good's latest record, in the order the goods were first kept. */
    static List<Map<String, String>> goods(Store store) {
        Map<String, Map<String, String>> latest = new LinkedHashMap<>();
        for (Map<String, String> g : store.kept("marketGoods")) {
            latest.put(g.get("GoodsId"), g);
        }
        return new ArrayList<>(latest.values());
    }

    static Map<String, String> good(Store store, String id) {
        Map<String, String> found = null;
        for (Map<String, String> g : store.kept("marketGoods")) {
            if (g.get("GoodsId").equals(id)) {
                found = g;
            }
        }
        return found;
    }

    /** A good as the lists show it (Commodity); FactoryId carries the area's name the cell shows. */
    private static Map<String, Object> commodity(Store store, Map<String, String> g) {
        Double type = number(g.get("TypeId"));
        return Json.obj("GoodsId", g.get("GoodsId"), "GoodsTitle", g.get("GoodsTitle"),
                "FactoryId", factoryName(g.get("FactoryId")), "TypeId", type == null ? 0 : type.intValue(),
                "Price", g.get("Price"), "GoodsShowPic", pics(store, g.get("GoodsShowPic")));
    }

    private static String factoryName(String id) {
        for (String[] f : FACTORIES) {
            if (f[0].equals(id)) {
                return f[1];
            }
        }
        return nz(id);
    }

    private static Double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
