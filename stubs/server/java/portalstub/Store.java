package portalstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the in-memory store. It is seeded with two demo accounts, a few home menu items,
 * the agreements shown at login and a home page; what jobs submit is kept by kind ({@link #keep})
 * and later reads answer from it. Every method is synchronized: the server answers on several
 * threads.
 */
public final class Store {

    /** One portal account. */
    public static final class Account {
        public final String userNo;
        public final String login;
        public String password;
        public String name;
        public String telephone;
        public String idCard;
        public String roleId = "1";
        public final String uid;
        /** An account that is not valid is refused at the account check. */
        public boolean valid = true;

        public Account(String userNo, String login, String password, String name, String uid) {
            this.userNo = userNo;
            this.login = login;
            this.password = password;
            this.name = name;
            this.uid = uid;
        }
    }

    public static final String DEMO_USER = "1001";
    public static final String DEMO_PASSWORD = "123456";

    /** The server's own base URL ("http://127.0.0.1:PORT"), for links that point back at it. */
    private volatile String baseUrl = "";

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Home menu items, each with the fields of the app's TMenuGuide JSON. */
    private final List<Map<String, Object>> menu = new ArrayList<>();
    /** Update codes per menu key (AppContants.MenuKey names), as StartUp-CheckRefresh reports them. */
    private final Map<String, String> updateCodes = new LinkedHashMap<>();
    private final List<Map<String, Object>> agreements = new ArrayList<>();
    /** Notices shown by the notice page the home menu links to (Title, Content). */
    private final List<Map<String, Object>> notices = new ArrayList<>();
    /** Home page sections (HomeFirstItem fields), in display order. */
    private final List<Map<String, Object>> homeSections = new ArrayList<>();
    /** Menu ids shown by the home page's application-buttons section. */
    private final List<String> applyButtons = new ArrayList<>();
    /** What jobs submitted, by kind (e.g. "login", "clickLog"), oldest first. */
    private final Map<String, List<Map<String, String>>> kept = new LinkedHashMap<>();

    public Store() {
        seed();
    }

    private void seed() {
        Account demo = new Account(DEMO_USER, DEMO_USER, DEMO_PASSWORD, "演示用户", "U1001");
        demo.telephone = "13800000000";
        demo.idCard = "110101199001011237";
        addAccount(demo);

        addMenuItem("2001", "通知公告", "Web", "", "{base}/page/notice.html");
        addMenuItem("2002", "设置", "Native", "com.zentaria.iportal.aty.AtySetting", "");
        addMenuItem("2003", "意见反馈", "Native", "com.zentaria.iportal.aty.AtyFeedBack", "");
        applyButtons.add("2001");
        applyButtons.add("2002");
        applyButtons.add("2003");

        updateCodes.put("Menu", "menu-1");
        updateCodes.put("HomePage", "home-1");
        updateCodes.put("ApplyBtn", "apply-1");

        agreements.add(Json.obj("Id", "1", "Name", "《隐私政策》", "Url", "{base}/PRIVACY_POLICY_URL"));
        agreements.add(Json.obj("Id", "2", "Name", "《用户协议》", "Url", "{base}/USER_AGREEMENT_URL"));

        notices.add(Json.obj("Title", "欢迎使用", "Content", "这是演示服务器上的第一条公告。"));

        addHomeSection("22", "100", "应用", "AppHomePage-GetApplyBtn");

        // a second demo account, of user type 30568 (RoleID), for which AtyCalendar opens its other pop-ups
        Account other = new Account("1005", "1005", DEMO_PASSWORD, "王芳", "U1005");
        other.roleId = "30568";
        addAccount(other);
    }

    // ---- base URL -------------------------------------------------------------------------

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Replaces "{base}" in a stored text with the server's base URL. */
    public String link(String text) {
        return text == null ? "" : text.replace("{base}", baseUrl);
    }

    // ---- accounts -------------------------------------------------------------------------

    public synchronized void addAccount(Account a) {
        accounts.put(a.login, a);
    }

    /** The accounts, in the order they were added. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** The account whose login, user number or uid is the given id, or null. */
    public synchronized Account account(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (id.equals(a.login) || id.equals(a.userNo) || id.equals(a.uid)) {
                return a;
            }
        }
        return null;
    }

    /** The account with that ID-card number, or null. */
    public synchronized Account accountByIdCard(String idCard) {
        if (idCard == null || idCard.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (idCard.equalsIgnoreCase(a.idCard)) {
                return a;
            }
        }
        return null;
    }

    // ---- menu -----------------------------------------------------------------------------

    /** Adds a home menu item; type is "Web", "Native" or "Service". */
    public synchronized Map<String, Object> addMenuItem(String menuId, String name, String type,
                                                        String androidClass, String webUrl) {
        Map<String, Object> m = Json.obj(
                "MenuID", menuId, "Name", name, "Tag", "", "Type", type,
                "AndroidClass", androidClass, "Url", webUrl, "Args", "", "Mark", "",
                "Icon", menuId, "IsLogin", "Y", "IsValidate", 0, "IsValidClk", 0,
                "Odr", menu.size() + 1, "UsrOdr", -1, "ParentMenuId", "0", "WaterMark", "N",
                "GroupId", "1", "UpdateVersion", "0", "SimoleUse", "1");
        menu.add(m);
        return m;
    }

    /** The menu items with their links resolved, in order. */
    public synchronized List<Map<String, Object>> menu() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : menu) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.put("Url", link((String) m.get("Url")));
            out.add(copy);
        }
        return out;
    }

    public synchronized Map<String, Object> menuItem(String menuId) {
        for (Map<String, Object> m : menu()) {
            if (m.get("MenuID").equals(menuId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<String> applyButtons() {
        return new ArrayList<>(applyButtons);
    }

    /** Update code of a menu key; "" when the key is unknown. */
    public synchronized String updateCode(String itemCode) {
        String c = updateCodes.get(itemCode);
        return c == null ? "" : c;
    }

    public synchronized Map<String, String> updateCodes() {
        return new LinkedHashMap<>(updateCodes);
    }

    /** Changes a menu key's update code, so the next refresh check reports it as changed. */
    public synchronized void setUpdateCode(String itemCode, String code) {
        updateCodes.put(itemCode, code);
    }

    // ---- agreements and home page ---------------------------------------------------------

    public synchronized List<Map<String, Object>> agreements() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : agreements) {
            Map<String, Object> copy = new LinkedHashMap<>(a);
            copy.put("Url", link((String) a.get("Url")));
            out.add(copy);
        }
        return out;
    }

    public synchronized void addNotice(String title, String content) {
        notices.add(Json.obj("Title", title, "Content", content));
    }

    public synchronized List<Map<String, Object>> notices() {
        return new ArrayList<>(notices);
    }

    /**
     * Adds a home page section. sectionType picks the app's layout ("22" application buttons, ...);
     * funcName is the call the app makes to fill it.
     */
    public synchronized Map<String, Object> addHomeSection(String sectionType, String sectionId,
                                                           String title, String funcName) {
        Map<String, Object> s = homeSection(sectionType, sectionId, title, funcName);
        homeSections.add(s);
        return s;
    }

    /** A home page section as the app reads it, with empty lists of rows. */
    static Map<String, Object> homeSection(String sectionType, String sectionId, String title, String funcName) {
        return Json.obj(
                "AndroidClass", "", "AndroidFontSize", "", "BgColor", "", "BgColor2", "",
                "LinkType", "", "LinkUrl", "", "PicUrl", "", "SectionId", sectionId,
                "SectionType", sectionType, "SubTitle", "", "Title", title, "TitleAlign", "",
                "TitleColor", "", "TitleIcon", "", "Bulletin", "", "S9ID", "", "FuncName", funcName,
                "List", new ArrayList<Object>(), "List2", new ArrayList<Object>());
    }

    /**
     * A row of a home page section as the app reads it (ResultParser.parseHomePageResult reads
     * each key): every key empty but the names and values given.
     */
    public static Map<String, Object> homeRow(Object... nameValues) {
        Map<String, Object> row = Json.obj(nameValues);
        for (String key : new String[]{"AndroidClass", "AndroidSubTitleFontSize", "AndroidTitleFontSize", "BgColor",
            "BgColor2", "CompanyId", "CurrentIndex", "ID", "ImgScale", "IsShare", "IsValidate", "LinkType", "LinkUrl",
            "NextAndroidClass", "NextLinkType", "PicUrl", "PlaceType", "RowNum", "SectionId", "SectionType",
            "ShareDesc", "ShareIcon", "ShareTitle", "SubTitle", "SuBTitleColor", "Title", "TitleColor", "WidthScale"}) {
            if (!row.containsKey(key)) {
                row.put(key, "");
            }
        }
        return row;
    }

    public synchronized List<Map<String, Object>> homeSections() {
        return new ArrayList<>(homeSections);
    }

    // ---- what jobs submit -----------------------------------------------------------------

    /** Keeps one submitted record under a kind. */
    public synchronized void keep(String kind, Map<String, String> record) {
        List<Map<String, String>> l = kept.get(kind);
        if (l == null) {
            l = new ArrayList<>();
            kept.put(kind, l);
        }
        l.add(new LinkedHashMap<>(record));
    }

    /** The records kept under a kind, oldest first (a copy). */
    public synchronized List<Map<String, String>> kept(String kind) {
        List<Map<String, String>> l = kept.get(kind);
        return l == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(l);
    }
}
