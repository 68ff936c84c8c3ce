package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the living circle (livingcircle.ui: posts, comments,
 * favorites, praises, the moderators' audits) and sending song blessings (send.blessings). What
 * they read comes from records kept in the store:
 * <ul>
 * <li>"livingMenu": MenuId, ItemName, AndroidClass, LinkType, LinkTo, MenuOrder, NeedLogin (Y/N),
 * PicUrl - an item of the living circle's own menu (LivingHomeActivity's pop-up menu);</li>
 * <li>"livingPost": MainId, AccountId (the author's uid), Subject, Content, CreateDate
 * (yyyy-MM-dd HH:mm), PicUrl (picture addresses joined by ","), Audit ("0" waiting, "1" passed,
 * "-1" refused), RefuseDesc - a post; PostMomentsActivity keeps one with Audit "0" and PicCount
 * (the photos it sent, kept as AtyGToLCalls' "uploadedImage" and named in PicUrl). Kept here:
 * "livingPostAudit" (MainId, AccountId, AuditResult "1"/"-1", RejectReason) - a moderator's
 * audit, the latest counting;</li>
 * <li>"livingPostStatus": Id (an Audit value), StatusDesc - the states my posts are filtered by
 * and named with (a passed post shows no state: only such a post may be commented on; one with
 * no StatusDesc shows its Audit value);</li>
 * <li>"livingAdmin": AccountId - a moderator: sees IsAdmin "1", tops posts and audits posts and
 * comments;</li>
 * <li>kept here: "livingTop" (MainId, TopFlag), "livingCollect" (AccountId, MainId, CollectFlag),
 * "livingPraise" (AccountId, MainId, PraiseFlag) - the latest of a post (and user) counting;</li>
 * <li>"livingComment": CommentId, MainId, FloorId (the CommentId of the floor's first comment),
 * AccountId, ToAccountId, Content, CreateDate, Audit ("0" waiting, "1" passed, "-1" refused) - a
 * comment, shown at once unless refused; kept here by Posts-SubmitComment. Kept here:
 * "livingCommentAudit" (CommentId, AuditResult, RejectReason) and "livingCommentDeleted"
 * (CommentId, AccountId);</li>
 * <li>kept here: "livingSearchKey" (AccountId, SearchKey, Action add/del/clear) - the searches of
 * a user and the history entries removed, in order;</li>
 * <li>"blessingPage": PicUrl, TextUrl, BackGroundPicUrl - the pictures at the head of sending
 * blessings (AtySendBlessings), the latest counting; "blessingMenu": IconUrl, MenuType (N a
 * screen, W a page), AndroidClass, WebUrl - an icon of its menu;</li>
 * <li>"blessingTheme": Id, Name, PicUrl - a theme a blessing is sent under; "blessingCard": Id,
 * ThemeId, Name, Color (hex, no "#"), PicUrl (the card), TipPicUrl (its small picture) - a card
 * to choose; "blessingWords": ThemeId, Content, PicUrl - a ready-made blessing of a theme;</li>
 * <li>"song": Id, Name, Singer, SingerPicUrl, PicUrl, LinkUrl (the music), ThemeIds (joined by
 * ","), Source, SourceId - a song to send (hot: the most sent in AtyGToLCalls' "greetingCard"
 * first);</li>
 * <li>kept here: "greetingCard" as AtyGToLCalls reads it (with CardId, ThemeId, SongId,
 * MessageType) - what the blessing's last step sends, AuditStatus "0" to send, its receiver known
 * by the phone number alone (To empty); "greetingCardViewed" (Id, Account) - a card the user
 * looked at.</li>
 * </ul>
 * Names and pictures of the people are their accounts' (Store.account).
 */
final class LivingCircleBlessingCalls {

    private LivingCircleBlessingCalls() {
    }

    /** Posts and comments a page holds. */
    private static final int PAGE = 10;

    static void register(Routes r) {
        // the living circle
        r.func("Posts-GetChildMenu", LivingCircleBlessingCalls::livingMenu);
        r.func("Posts-GetPostList", LivingCircleBlessingCalls::postList);
        r.func("Posts-GetPostDetail", LivingCircleBlessingCalls::postDetail);
        r.func("Posts-GetCommentList", LivingCircleBlessingCalls::commentList);
        r.func("Posts-SubmitComment", LivingCircleBlessingCalls::submitComment);
        r.func("Posts-DeleteComment", LivingCircleBlessingCalls::deleteComment);
        r.func("Posts-GetFloorComment", LivingCircleBlessingCalls::floorComments);
        r.func("Posts-GetMyCommentByPost", LivingCircleBlessingCalls::myCommentsOfPost);
        r.func("Posts-GetMyComment", LivingCircleBlessingCalls::myComments);
        r.func("Posts-SubmitCollect", (q, s) -> flag(q, s, "livingCollect", "CollectFlag"));
        r.func("Posts-SubmitPraise", (q, s) -> flag(q, s, "livingPraise", "PraiseFlag"));
        r.func("Posts-GetMyCollect", LivingCircleBlessingCalls::myCollects);
        r.func("Posts-SubmitTopPost", LivingCircleBlessingCalls::topPost);
        r.func("Posts-SubmitPost", LivingCircleBlessingCalls::submitPost);
        r.func("Posts-GetStatusList", LivingCircleBlessingCalls::postStates);
        r.func("Posts-GetMyPostList", LivingCircleBlessingCalls::myPosts);
        r.func("Posts-GetWaitPostList", LivingCircleBlessingCalls::waitingPosts);
        r.func("Posts-SubmitAuditPost", LivingCircleBlessingCalls::auditPost);
        r.func("Posts-GetWaitCommentByPost", LivingCircleBlessingCalls::waitingComments);
        r.func("Posts-SubmitAuditComment", LivingCircleBlessingCalls::auditComments);
        r.func("Posts-GetHistorySearchKey", LivingCircleBlessingCalls::searchHistory);
        r.func("Posts-DeleteHistorySearchKey", LivingCircleBlessingCalls::deleteSearchHistory);
        // sending blessings
        r.path("mainPicUrlFormat", LivingCircleBlessingCalls::blessingPage);
        r.path("themeInfoUrl", LivingCircleBlessingCalls::themes);
        r.path("hotSongListUrl", LivingCircleBlessingCalls::hotSongs);
        r.path("searchSongsUrl", LivingCircleBlessingCalls::searchSongs);
        r.path("themeBgInfoUrl", LivingCircleBlessingCalls::cards);
        r.path("themeToastsInfoUrl", LivingCircleBlessingCalls::blessingWords);
        r.path("submitBlessingsUrl", LivingCircleBlessingCalls::sendBlessing);
        r.path("songDetail", (q, s) -> songCard(q, s, "SongId"));
        r.path("songDetailUrl", (q, s) -> songCard(q, s, "SongId"));
        r.path("waitSong", (q, s) -> waitingCard(q, s, "UserId"));
        r.path("waitSongUrl", (q, s) -> waitingCard(q, s, "Account"));
        r.path("updateSongView", (q, s) -> cardViewed(q, s, "UserId"));
        r.path("updateSongViewUrl", (q, s) -> cardViewed(q, s, "Account"));
    }

    // ---- sending blessings ----------------------------------------------------------------

    /** ApiEndpoints.mainPicUrlFormat (Imei, UserId): the head's pictures and the menu icons. */
    static Object blessingPage(Request req, Store store) {
        List<Map<String, String>> pages = store.kept("blessingPage");
        Map<String, String> page = pages.isEmpty() ? new LinkedHashMap<>() : pages.get(pages.size() - 1);
        List<Object> menu = new ArrayList<>();
        for (Map<String, String> m : store.kept("blessingMenu")) {
            menu.add(Json.obj("iconUrl", store.link(m.get("IconUrl")), "menuType", nz(m, "MenuType"),
                    "androidClass", nz(m, "AndroidClass"), "webUrl", store.link(m.get("WebUrl"))));
        }
        return AtyAToFCalls.wrap("GetMainPicResult", Json.obj("IsOK", "1", "Msg", "", "picUrl", store.link(page.get("PicUrl")),
                "textUrl", store.link(page.get("TextUrl")), "backGroundPicUrl", store.link(page.get("BackGroundPicUrl")),
                "menuInfo", menu));
    }

    /** UrlConfig.themeInfoUrl (Imei, UserId): the themes. */
    static Object themes(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : store.kept("blessingTheme")) {
            list.add(Json.obj("id", t.get("Id"), "themeName", nz(t, "Name"), "themePicUrl", store.link(t.get("PicUrl"))));
        }
        return AtyAToFCalls.wrap("GetThemeInfoResult", Json.obj("IsOK", list.isEmpty() ? "0" : "1",
                "Msg", list.isEmpty() ? "暂无祝福主题" : "", "themeInfo", list));
    }

    /**
     * UrlConfig.hotSongListUrl (Imei, LoginId, ThemeID): the theme's songs and their singers, the
     * most sent first, num their rank.
     */
    static Object hotSongs(Request req, Store store) {
        String theme = UrlPaths.value(req, "ThemeID", 2);
        List<Map<String, String>> songs = new ArrayList<>();
        for (Map<String, String> s : store.kept("song")) {
            if (theme.isEmpty() || java.util.Arrays.asList(nz(s, "ThemeIds").split(",")).contains(theme)) {
                songs.add(s);
            }
        }
        songs.sort(Comparator.comparingInt((Map<String, String> s) ->
                -AtyGToLCalls.keptWhere(store, "greetingCard", "Song", nz(s, "Name")).size()));
        List<Object> singers = new ArrayList<>();
        List<String> named = new ArrayList<>();
        List<Object> hot = new ArrayList<>();
        for (Map<String, String> s : songs) {
            hot.add(Json.obj("num", String.valueOf(hot.size() + 1), "song_name", nz(s, "Name"),
                    "song_pic_url", store.link(s.get("PicUrl"))));
            if (!named.contains(nz(s, "Singer"))) {
                named.add(nz(s, "Singer"));
                singers.add(Json.obj("num", String.valueOf(named.size()), "singer", nz(s, "Singer"),
                        "singer_pic_url", store.link(s.get("SingerPicUrl"))));
            }
        }
        return AtyAToFCalls.wrap("GetHotSingerSongListResult", Json.obj("IsOK", "1", "Msg", "",
                "hotSingerInfo", singers, "hotSongInfo", hot));
    }

    /** UrlConfig.searchSongsUrl (ClientInfo, UserNo, GetText, ThemeID): the songs whose name or singer holds the text. */
    static Object searchSongs(Request req, Store store) {
        String text = UrlPaths.value(req, "GetText", 2);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> s : store.kept("song")) {
            if (!text.isEmpty() && (nz(s, "Name").contains(text) || nz(s, "Singer").contains(text))) {
                list.add(song(store, s));
            }
        }
        return AtyAToFCalls.wrap("SearchSongInfoResult", Json.obj("IsOK", "1", "Msg", "", "searchSongInfo", list));
    }

    private static Map<String, Object> song(Store store, Map<String, String> s) {
        return Json.obj("id", s.get("Id"), "songer", nz(s, "Singer"), "songName", nz(s, "Name"),
                "songPicUrl", store.link(s.get("PicUrl")), "source_song_id", nz(s, "SourceId"),
                "song_source", nz(s, "Source"), "linkUrl", store.link(s.get("LinkUrl")));
    }

    /** UrlConfig.themeBgInfoUrl (SendActivity, UserId, BlessingTitle): the cards, those named with the title when one is given. */
    static Object cards(Request req, Store store) {
        String title = UrlPaths.value(req, "BlessingTitle", 2);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : store.kept("blessingCard")) {
            if (nz(c, "Name").contains(title)) {
                list.add(Json.obj("id", c.get("Id"), "THEME_ID", nz(c, "ThemeId"), "BGName", nz(c, "Name"),
                        "BG_COLOR", nz(c, "Color"), "BG_PicUrl", store.link(c.get("PicUrl")),
                        "tip_PicUrl", store.link(c.get("TipPicUrl"))));
            }
        }
        return AtyAToFCalls.wrap("GetThemeBGInfoResult", Json.obj("IsOK", "1", "Msg", "", "themeBGInfo", list));
    }

    /** UrlConfig.themeToastsInfoUrl (HostActivity, UserId, ThemeId): the theme's ready-made blessings. */
    static Object blessingWords(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> w : AtyGToLCalls.keptWhere(store, "blessingWords", "ThemeId", UrlPaths.value(req, "ThemeId", 2))) {
            list.add(Json.obj("toasts_content", nz(w, "Content"), "toasts_pic_url", store.link(w.get("PicUrl"))));
        }
        return AtyAToFCalls.wrap("GetThemeToastsInfoResult", Json.obj("IsOK", "1", "Msg", "", "themeToastsInfo", list));
    }

    /**
     * UrlConfig.submitBlessingsUrl (HostActivity the device, UserId, HostActivity2 the uid,
     * SendToData the day yyyyMMdd, BlessingsMessage, SendMessageData its kind, MusicId,
     * SendToData2 the sender's name, SendToData3 the receiver's, ThemeId, Id the card,
     * SendToData4 the receiver's phone, P13): kept as a "greetingCard" to send.
     */
    static Object sendBlessing(Request req, Store store) {
        Map<String, String> song = AtyMToRCalls.latest(store, "song", "Id", req.decoded("MusicId"));
        Map<String, String> card = AtyMToRCalls.latest(store, "blessingCard", "Id", req.decoded("Id"));
        Map<String, String> theme = AtyMToRCalls.latest(store, "blessingTheme", "Id", req.decoded("ThemeId"));
        Store.Account from = store.account(req.decoded("UserId"));
        if (from == null || song == null || card == null) {
            return AtyAToFCalls.wrap("SubmitSongSetsApplyResult", Json.obj("IsOK", "0",
                    "Msg", from == null ? "账号不存在" : song == null ? "请选择歌曲" : "请选择卡片", "NextAction", ""));
        }
        String day = req.decoded("SendToData");
        String phone = req.decoded("SendToData4");
        store.keep("greetingCard", Json.record("Id", "GC" + (store.kept("greetingCard").size() + 1),
                "From", from.userNo, "To", "",
                "FromNick", req.decoded("SendToData2"), "ToNick", req.decoded("SendToData3"),
                "Type", theme == null ? "" : nz(theme, "Name"), "Phone", phone,
                "Time", day.length() == 8 ? day.substring(0, 4) + "/" + day.substring(4, 6) + "/" + day.substring(6) : day,
                "Theme", theme == null ? "" : nz(theme, "Name"), "ThemePicUrl", nz(card, "PicUrl"),
                "Song", nz(song, "Name"), "Artist", nz(song, "Singer"), "SongLinkUrl", nz(song, "LinkUrl"),
                "Thoughts", req.decoded("BlessingsMessage"), "BgColor", nz(card, "Color"), "Status", "待发送",
                "AuditStatus", "0", "IsView", "0", "ViewStatus", "未读", "CardId", card.get("Id"),
                "ThemeId", req.decoded("ThemeId"), "SongId", song.get("Id"), "MessageType", req.decoded("SendMessageData")));
        return AtyAToFCalls.wrap("SubmitSongSetsApplyResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    /** A card as the card screens read it, under the result's root. */
    private static Object card(Store store, String root, Map<String, String> c) {
        Map<String, String> song = AtyMToRCalls.latest(store, "song", "Name", c.get("Song"));
        return AtyAToFCalls.wrap(root, Json.obj("IsOK", "1", "Msg", "", "id", c.get("Id"),
                "bgPicUrl", store.link(c.get("ThemePicUrl")), "bgColor", nz(c, "BgColor"),
                "fromNickName", nz(c, "FromNick"), "toNickName", nz(c, "ToNick"), "fromAccountId", nz(c, "From"),
                "themeName", nz(c, "Theme"), "greetingWord", nz(c, "Thoughts"), "artistName", nz(c, "Artist"),
                "songName", nz(c, "Song"), "songLinkUrl", store.link(c.get("SongLinkUrl")),
                "singerPicUrl", song == null ? "" : store.link(song.get("SingerPicUrl"))));
    }

    /** UrlConfig.songDetail and songDetailUrl (Imei, SongId - a card's Id): that card. */
    static Object songCard(Request req, Store store, String idName) {
        Map<String, String> c = AtyMToRCalls.latest(store, "greetingCard", "Id", UrlPaths.value(req, idName, 1));
        return c == null ? AtyAToFCalls.wrap("GetSongDetailResult", Json.obj("IsOK", "0", "Msg", "该祝福卡片不存在"))
                : card(store, "GetSongDetailResult", c);
    }

    /**
     * UrlConfig.waitSong (Imei, UserId, uid) and waitSongUrl (Imei, Account, uid): the latest card
     * sent to the user (AuditStatus "2") that they have not looked at.
     */
    static Object waitingCard(Request req, Store store, String userName) {
        Store.Account user = store.account(UrlPaths.value(req, userName, 1));
        Map<String, String> waiting = null;
        for (Map<String, String> c : store.kept("greetingCard")) {
            if (user != null && user.userNo.equals(c.get("To")) && "2".equals(c.get("AuditStatus"))
                    && "0".equals(c.get("IsView")) && AtyMToRCalls.latest(store, "greetingCardViewed", "Id", c.get("Id")) == null) {
                waiting = c;
            }
        }
        return waiting == null ? AtyAToFCalls.wrap("GetWaitSongResult", Json.obj("IsOK", "0", "Msg", "暂无待收听的祝福"))
                : card(store, "GetWaitSongResult", waiting);
    }

    /** UrlConfig.updateSongView (Imei, UserId, Id) and updateSongViewUrl (Imei, Account, Id): the card was looked at. */
    static Object cardViewed(Request req, Store store, String userName) {
        store.keep("greetingCardViewed", Json.record("Id", UrlPaths.value(req, "Id", 2),
                "Account", UrlPaths.value(req, userName, 1)));
        return AtyAToFCalls.wrap("UpdateSongViewResult", Json.obj("IsOK", "1", "Msg", "", "NextAction", ""));
    }

    // ---- the living circle: posts ---------------------------------------------------------

    /** Posts-GetChildMenu (AccountId, AppVersion): the living circle's menu items. */
    static Object livingMenu(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : store.kept("livingMenu")) {
            list.add(Json.obj("MenuId", nz(m, "MenuId"), "ItemName", nz(m, "ItemName"), "LinkType", nz(m, "LinkType"),
                    "LinkTo", store.link(m.get("LinkTo")), "AndroidClass", nz(m, "AndroidClass"),
                    "MenuOrder", nz(m, "MenuOrder"), "NeedLogin", nz(m, "NeedLogin"), "PicUrl", store.link(m.get("PicUrl"))));
        }
        return StartCalls.ok("List", list);
    }

    /**
     * Posts-GetPostList (AccountId, SearchKey, PageNum): the passed posts, newest first, whose
     * subject or content holds the key (the search is kept in the user's history), a page of 10;
     * List2 the topped posts.
     */
    static Object postList(Request req, Store store) {
        String user = req.param("AccountId");
        String key = req.param("SearchKey");
        if (!key.isEmpty()) {
            store.keep("livingSearchKey", Json.record("AccountId", user, "SearchKey", key, "Action", "add"));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : page(passedPosts(store, key), req)) {
            list.add(post(store, p, user));
        }
        List<Object> tops = new ArrayList<>();
        for (Map<String, String> p : passedPosts(store, "")) {
            if ("1".equals(latestFlag(store, "livingTop", "", p.get("MainId"), "TopFlag"))) {
                tops.add(Json.obj("MainId", p.get("MainId"), "Subject", nz(p, "Subject")));
            }
        }
        return StartCalls.ok("Msg", list.isEmpty() ? "暂无帖子" : "", "List", list, "List2", tops);
    }

    /** Posts-GetPostDetail (AccountId, MainId): the post, with IsTop and IsAdmin. */
    static Object postDetail(Request req, Store store) {
        Map<String, String> p = livingPost(store, req.param("MainId"));
        if (p == null) {
            return StartCalls.error("帖子不存在");
        }
        Map<String, Object> post = post(store, p, req.param("AccountId"));
        post.put("IsTop", "1".equals(latestFlag(store, "livingTop", "", p.get("MainId"), "TopFlag")) ? "1" : "0");
        post.put("IsAdmin", isAdmin(store, req.param("AccountId")) ? "1" : "0");
        return StartCalls.ok("List", Json.list(post));
    }

    /**
     * Posts-SubmitPost (AccountId, Subject, Content; "d" the photos' JPEGs, Base64, joined by "|"):
     * each photo is kept as AtyGToLCalls serves them ("uploadedImage": UserNo, Name, Jpeg), the post
     * names them in its PicUrl.
     */
    static Object submitPost(Request req, Store store) {
        if (req.param("Content").isEmpty()) {
            return StartCalls.error("内容不能为空");
        }
        String id = "LP" + (store.kept("livingPost").size() + 1);
        List<String> urls = new ArrayList<>();
        for (String photo : req.param("d").split("\\|")) {
            if (!photo.isEmpty()) {
                String name = id + "-" + (urls.size() + 1) + ".jpg";
                store.keep("uploadedImage", Json.record("UserNo", req.param("AccountId"), "Name", name, "Jpeg", photo));
                urls.add("{base}/uploadedImage/" + name);
            }
        }
        store.keep("livingPost", Json.record("MainId", id,
                "AccountId", req.param("AccountId"), "Subject", req.param("Subject"), "Content", req.param("Content"),
                "CreateDate", now(), "PicUrl", String.join(",", urls), "Audit", "0", "RefuseDesc", "",
                "PicCount", String.valueOf(urls.size())));
        return StartCalls.ok("Msg", "发布成功，等待审核");
    }

    /** Posts-GetStatusList: the post states to filter my posts by. */
    static Object postStates(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> s : store.kept("livingPostStatus")) {
            list.add(Json.obj("Id", nz(s, "Id"), "StatusDesc", nz(s, "StatusDesc")));
        }
        return StartCalls.ok("List", list);
    }

    /**
     * Posts-GetMyPostList (AccountId, Status - an Audit value or "" for all, PageNum): the user's
     * posts, newest first, a page of 10, grouped by the day they were made.
     */
    static Object myPosts(Request req, Store store) {
        String user = req.param("AccountId");
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> p : posts(store)) {
            if (user.equals(p.get("AccountId")) && (req.param("Status").isEmpty() || req.param("Status").equals(audit(store, p)))) {
                mine.add(p);
            }
        }
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, String> p : page(mine, req)) {
            String day = nz(p, "CreateDate").length() >= 10 ? p.get("CreateDate").substring(0, 10) : "";
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(Json.obj("MainId", p.get("MainId"),
                    "Subject", nz(p, "Subject"), "Content", nz(p, "Content"), "CommentTimes", commentCount(store, p),
                    "PraiseTimes", praiseCount(store, p), "RefuseDesc", refuseDesc(store, p), "Status", state(store, p),
                    "PraiseFlag", flag(store, "livingPraise", user, p, "PraiseFlag"), "PicUrl", store.link(p.get("PicUrl"))));
        }
        List<Object> groups = new ArrayList<>();
        days.forEach((day, list) -> groups.add(Json.obj("PostDate", day, "DayName", day.length() == 10 ? day.substring(8) : "",
                "MonthName", day.length() == 10 ? Integer.parseInt(day.substring(5, 7)) + "月" : "", "List", list)));
        return StartCalls.ok("DialogType", "", "List", groups);
    }

    /** Posts-GetMyCollect (AccountId, PageNum): the posts the user keeps as favorites. */
    static Object myCollects(Request req, Store store) {
        String user = req.param("AccountId");
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> p : posts(store)) {
            if ("1".equals(latestFlag(store, "livingCollect", user, p.get("MainId"), "CollectFlag"))) {
                kept.add(p);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : page(kept, req)) {
            Map<String, Object> post = post(store, p, user);
            post.put("UserName", post.get("AccountName"));
            post.put("PicUrl", pictures(store, p).isEmpty() ? "" : pictures(store, p).get(0));
            list.add(post);
        }
        return StartCalls.ok("List", list);
    }

    /** Posts-SubmitCollect and Posts-SubmitPraise (AccountId, MainId, the flag): kept. */
    static Object flag(Request req, Store store, String kind, String flag) {
        if (livingPost(store, req.param("MainId")) == null) {
            return StartCalls.error("帖子不存在");
        }
        store.keep(kind, Json.record("AccountId", req.param("AccountId"), "MainId", req.param("MainId"),
                flag, req.param(flag)));
        return StartCalls.ok();
    }

    /** Posts-SubmitTopPost (AccountId, MainId, TopFlag): a moderator tops a post or takes it down. */
    static Object topPost(Request req, Store store) {
        if (!isAdmin(store, req.param("AccountId"))) {
            return StartCalls.error("只有版主可以置顶帖子");
        }
        store.keep("livingTop", Json.record("MainId", req.param("MainId"), "TopFlag", req.param("TopFlag")));
        return StartCalls.ok();
    }

    /** Posts-GetWaitPostList (AccountId, PageNum): for a moderator, the posts waiting for audit. */
    static Object waitingPosts(Request req, Store store) {
        if (!isAdmin(store, req.param("AccountId"))) {
            return StartCalls.error("您没有审核帖子的权限");
        }
        List<Map<String, String>> waiting = new ArrayList<>();
        for (Map<String, String> p : posts(store)) {
            if ("0".equals(audit(store, p))) {
                waiting.add(p);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : page(waiting, req)) {
            list.add(post(store, p, req.param("AccountId")));
        }
        return StartCalls.ok("Msg", list.isEmpty() ? "暂无待审核的帖子" : "", "TtlNum", String.valueOf(waiting.size()),
                "List", list);
    }

    /** Posts-SubmitAuditPost (AccountId, MainId, AuditResult 1/-1, RejectReason). */
    static Object auditPost(Request req, Store store) {
        if (!isAdmin(store, req.param("AccountId"))) {
            return StartCalls.error("您没有审核帖子的权限");
        }
        if (livingPost(store, req.param("MainId")) == null) {
            return StartCalls.error("帖子不存在");
        }
        store.keep("livingPostAudit", Json.record("MainId", req.param("MainId"), "AccountId", req.param("AccountId"),
                "AuditResult", req.param("AuditResult"), "RejectReason", req.param("RejectReason")));
        return StartCalls.ok();
    }

    // ---- the living circle: comments ------------------------------------------------------

    /**
     * Posts-GetCommentList (AccountId, MainId, IsHost "1" for the author's floors only, PageNum):
     * the floors of the post, each with its first three replies and CommentCnt, all it holds.
     */
    static Object commentList(Request req, Store store) {
        Map<String, String> p = livingPost(store, req.param("MainId"));
        if (p == null) {
            return StartCalls.error("帖子不存在");
        }
        List<Map<String, String>> floors = new ArrayList<>();
        for (Map<String, String> c : comments(store, p.get("MainId"))) {
            if (c.get("CommentId").equals(c.get("FloorId"))) {
                floors.add(c);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : floors) {
            boolean host = nz(f, "AccountId").equals(p.get("AccountId"));
            if ("1".equals(req.param("IsHost")) && !host) {
                continue;
            }
            List<Map<String, String>> replies = replies(store, f.get("CommentId"));
            List<Object> shown = new ArrayList<>();
            for (Map<String, String> r : replies.subList(0, Math.min(3, replies.size()))) {
                shown.add(reply(store, r));
            }
            list.add(Json.obj("MainId", p.get("MainId"), "FloorId", f.get("FloorId"), "CommentId", f.get("CommentId"),
                    "FloorNumber", (floors.indexOf(f) + 1) + "楼", "IsHost", host ? "1" : "0",
                    "AccountId", nz(f, "AccountId"), "AccountPicUrl", "", "AccountName", name(store, f.get("AccountId")),
                    "Content", nz(f, "Content"), "CreateDate", nz(f, "CreateDate"),
                    "CommentCnt", String.valueOf(replies.size()), "List", shown));
        }
        return StartCalls.ok("List", list);
    }

    /**
     * Posts-SubmitComment (AccountId, MainId, FloorId - "0" for a new floor, ToAccountId, Content):
     * kept, waiting for audit.
     */
    static Object submitComment(Request req, Store store) {
        Map<String, String> p = livingPost(store, req.param("MainId"));
        if (p == null) {
            return StartCalls.error("帖子不存在");
        }
        if (req.param("Content").isEmpty()) {
            return StartCalls.error("评论内容不能为空");
        }
        String id = "LC" + (store.kept("livingComment").size() + 1);
        String floor = req.param("FloorId").isEmpty() || "0".equals(req.param("FloorId")) ? id : req.param("FloorId");
        store.keep("livingComment", Json.record("CommentId", id, "MainId", p.get("MainId"), "FloorId", floor,
                "AccountId", req.param("AccountId"), "ToAccountId", req.param("ToAccountId"), "Content", req.param("Content"),
                "CreateDate", now(), "Audit", "0"));
        return StartCalls.ok("Msg", "评论成功");
    }

    /** Posts-DeleteComment (AccountId, CommentId): by its author or a moderator. */
    static Object deleteComment(Request req, Store store) {
        Map<String, String> c = AtyMToRCalls.latest(store, "livingComment", "CommentId", req.param("CommentId"));
        if (c == null) {
            return StartCalls.error("评论不存在");
        }
        if (!req.param("AccountId").equals(c.get("AccountId")) && !isAdmin(store, req.param("AccountId"))) {
            return StartCalls.error("只能删除自己的评论");
        }
        store.keep("livingCommentDeleted", Json.record("CommentId", c.get("CommentId"), "AccountId", req.param("AccountId")));
        return StartCalls.ok();
    }

    /** Posts-GetFloorComment (AccountId, FoorId, PageNum): the replies of a floor. */
    static Object floorComments(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : page(replies(store, req.param("FoorId")), req)) {
            list.add(reply(store, r));
        }
        return StartCalls.ok("List", list);
    }

    /** Posts-GetMyCommentByPost (AccountId, MainId, PageNum): the user's comments on a post. */
    static Object myCommentsOfPost(Request req, Store store) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> c : comments(store, req.param("MainId"))) {
            if (req.param("AccountId").equals(c.get("AccountId"))) {
                mine.add(c);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : page(mine, req)) {
            list.add(reply(store, c));
        }
        return StartCalls.ok("List", list);
    }

    /**
     * Posts-GetMyComment (AccountId, PageNum): the posts the user commented on, newest first, each
     * with the user's first three comments and CommentCnt, all of them.
     */
    static Object myComments(Request req, Store store) {
        String user = req.param("AccountId");
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> commented = new ArrayList<>();
        for (Map<String, String> p : posts(store)) {
            for (Map<String, String> c : comments(store, p.get("MainId"))) {
                if (user.equals(c.get("AccountId")) && !commented.contains(p)) {
                    commented.add(p);
                }
            }
        }
        for (Map<String, String> p : page(commented, req)) {
            List<Object> mine = new ArrayList<>();
            int count = 0;
            for (Map<String, String> c : comments(store, p.get("MainId"))) {
                if (user.equals(c.get("AccountId")) && count++ < 3) {
                    mine.add(reply(store, c));
                }
            }
            list.add(Json.obj("MainId", p.get("MainId"), "AccountPicUrl", "", "AccountId", nz(p, "AccountId"),
                    "Subject", nz(p, "Subject"), "Content", nz(p, "Content"), "CommentCnt", String.valueOf(count),
                    "CreateDate", nz(p, "CreateDate"), "AccountName", name(store, p.get("AccountId")), "List", mine));
        }
        return StartCalls.ok("Msg", list.isEmpty() ? "你还没有评论过帖子" : "", "List", list);
    }

    /**
     * Posts-GetWaitCommentByPost (AccountId, MainId, PageNum): for a moderator, the comments of a
     * post waiting for audit, TtlNum of them on TtlPage pages of 10.
     */
    static Object waitingComments(Request req, Store store) {
        if (!isAdmin(store, req.param("AccountId"))) {
            return StartCalls.error("您没有审核评论的权限");
        }
        List<Map<String, String>> waiting = new ArrayList<>();
        for (Map<String, String> c : comments(store, req.param("MainId"))) {
            if ("0".equals(commentAudit(store, c))) {
                waiting.add(c);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : page(waiting, req)) {
            Map<String, Object> r = reply(store, c);
            r.remove("Status");
            list.add(r);
        }
        return StartCalls.ok("TtlNum", String.valueOf(waiting.size()),
                "TtlPage", String.valueOf((waiting.size() + PAGE - 1) / PAGE), "List", list);
    }

    /** Posts-SubmitAuditComment (AccountId, CommentIds joined by ",", AuditResult 1/-1, RejectReason). */
    static Object auditComments(Request req, Store store) {
        if (!isAdmin(store, req.param("AccountId"))) {
            return StartCalls.error("您没有审核评论的权限");
        }
        for (String id : req.param("CommentIds").split(",")) {
            if (!id.isEmpty()) {
                store.keep("livingCommentAudit", Json.record("CommentId", id, "AuditResult", req.param("AuditResult"),
                        "RejectReason", req.param("RejectReason")));
            }
        }
        return StartCalls.ok();
    }

    // ---- the living circle: search history ------------------------------------------------

    /** Posts-GetHistorySearchKey (AccountId): the user's searches, newest first, each once. */
    static Object searchHistory(Request req, Store store) {
        List<String> keys = new ArrayList<>();
        for (Map<String, String> k : AtyGToLCalls.keptWhere(store, "livingSearchKey", "AccountId", req.param("AccountId"))) {
            if ("clear".equals(k.get("Action"))) {
                keys.clear();
            } else {
                keys.remove(k.get("SearchKey"));
                if ("add".equals(k.get("Action"))) {
                    keys.add(0, k.get("SearchKey"));
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (String k : keys) {
            list.add(Json.obj("SearchKey", k));
        }
        return StartCalls.ok("List", list);
    }

    /** Posts-DeleteHistorySearchKey (AccountId, IsAll "1" for all, SearchKey). */
    static Object deleteSearchHistory(Request req, Store store) {
        store.keep("livingSearchKey", Json.record("AccountId", req.param("AccountId"), "SearchKey", req.param("SearchKey"),
                "Action", "1".equals(req.param("IsAll")) ? "clear" : "del"));
        return StartCalls.ok();
    }

    // ---- the living circle: helpers -------------------------------------------------------

    /** A post as the lists read it. */
    private static Map<String, Object> post(Store store, Map<String, String> p, String user) {
        List<Object> pics = new ArrayList<>();
        for (String url : pictures(store, p)) {
            pics.add(Json.obj("PicUrl", url));
        }
        return Json.obj("MainId", p.get("MainId"), "AccountId", nz(p, "AccountId"), "AccountPicUrl", "",
                "AccountName", name(store, p.get("AccountId")), "Subject", nz(p, "Subject"), "Content", nz(p, "Content"),
                "CreateDate", nz(p, "CreateDate"), "RefreshDate", nz(p, "CreateDate"),
                "CommentTimes", commentCount(store, p), "PraiseTimes", praiseCount(store, p),
                "CollectFlag", flag(store, "livingCollect", user, p, "CollectFlag"),
                "PraiseFlag", flag(store, "livingPraise", user, p, "PraiseFlag"), "Status", state(store, p), "List", pics);
    }

    /** A comment as the reply lists read it: FirstName its author, SecondName whom it answers. */
    private static Map<String, Object> reply(Store store, Map<String, String> c) {
        return Json.obj("CommentId", c.get("CommentId"), "AccountId", nz(c, "AccountId"),
                "FirstName", name(store, c.get("AccountId")),
                "SecondName", nz(c, "ToAccountId").isEmpty() ? "" : name(store, c.get("ToAccountId")),
                "Content", nz(c, "Content"), "Status", commentAudit(store, c), "CreateDate", nz(c, "CreateDate"));
    }

    /** The posts, newest first. */
    private static List<Map<String, String>> posts(Store store) {
        List<Map<String, String>> all = new ArrayList<>(store.kept("livingPost"));
        java.util.Collections.reverse(all);
        all.sort(Comparator.comparing((Map<String, String> p) -> nz(p, "CreateDate")).reversed());
        return all;
    }

    private static List<Map<String, String>> passedPosts(Store store, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : posts(store)) {
            if ("1".equals(audit(store, p)) && (nz(p, "Subject").contains(key) || nz(p, "Content").contains(key))) {
                out.add(p);
            }
        }
        return out;
    }

    private static Map<String, String> livingPost(Store store, String id) {
        return AtyMToRCalls.latest(store, "livingPost", "MainId", id);
    }

    /** The post's Audit value after the moderators' audits. */
    private static String audit(Store store, Map<String, String> p) {
        Map<String, String> a = AtyMToRCalls.latest(store, "livingPostAudit", "MainId", p.get("MainId"));
        return a != null ? a.get("AuditResult") : nz(p, "Audit");
    }

    private static String refuseDesc(Store store, Map<String, String> p) {
        Map<String, String> a = AtyMToRCalls.latest(store, "livingPostAudit", "MainId", p.get("MainId"));
        return a != null ? nz(a, "RejectReason") : nz(p, "RefuseDesc");
    }

    /** The state a post shows: none once passed, otherwise its StatusDesc (or its Audit value). */
    private static String state(Store store, Map<String, String> p) {
        String audit = audit(store, p);
        Map<String, String> s = AtyMToRCalls.latest(store, "livingPostStatus", "Id", audit);
        return "1".equals(audit) ? "" : s == null ? audit : nz(s, "StatusDesc");
    }

    /** The comments of a post not deleted or refused, oldest first. */
    private static List<Map<String, String>> comments(Store store, String postId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : AtyGToLCalls.keptWhere(store, "livingComment", "MainId", postId)) {
            if (AtyMToRCalls.latest(store, "livingCommentDeleted", "CommentId", c.get("CommentId")) == null
                    && !"-1".equals(commentAudit(store, c))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The replies of a floor: its comments after the first. */
    private static List<Map<String, String>> replies(Store store, String floorId) {
        Map<String, String> head = AtyMToRCalls.latest(store, "livingComment", "CommentId", floorId);
        List<Map<String, String>> out = new ArrayList<>();
        if (head != null) {
            for (Map<String, String> c : comments(store, head.get("MainId"))) {
                if (floorId.equals(c.get("FloorId")) && !floorId.equals(c.get("CommentId"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    private static String commentAudit(Store store, Map<String, String> c) {
        Map<String, String> a = AtyMToRCalls.latest(store, "livingCommentAudit", "CommentId", c.get("CommentId"));
        return a != null ? a.get("AuditResult") : nz(c, "Audit");
    }

    private static String commentCount(Store store, Map<String, String> p) {
        return String.valueOf(comments(store, p.get("MainId")).size());
    }

    private static String praiseCount(Store store, Map<String, String> p) {
        List<String> praising = new ArrayList<>();
        for (Map<String, String> f : AtyGToLCalls.keptWhere(store, "livingPraise", "MainId", p.get("MainId"))) {
            praising.remove(f.get("AccountId"));
            if ("1".equals(f.get("PraiseFlag"))) {
                praising.add(f.get("AccountId"));
            }
        }
        return String.valueOf(praising.size());
    }

    /** The user's latest flag of a kind for the post, "0" when none. */
    private static String flag(Store store, String kind, String user, Map<String, String> p, String field) {
        String f = latestFlag(store, kind, user, p.get("MainId"), field);
        return f.isEmpty() ? "0" : f;
    }

    /** The latest flag of a kind for the post (and user, when one is given); "" when none. */
    private static String latestFlag(Store store, String kind, String user, String postId, String field) {
        String flag = "";
        for (Map<String, String> f : AtyGToLCalls.keptWhere(store, kind, "MainId", postId)) {
            if (user.isEmpty() || user.equals(f.get("AccountId"))) {
                flag = nz(f, field);
            }
        }
        return flag;
    }

    private static List<String> pictures(Store store, Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (String url : nz(p, "PicUrl").split(",")) {
            if (!url.isEmpty()) {
                out.add(store.link(url));
            }
        }
        return out;
    }

    private static boolean isAdmin(Store store, String user) {
        return !user.isEmpty() && AtyMToRCalls.latest(store, "livingAdmin", "AccountId", user) != null;
    }

    /** The records of the page asked for (PageNum, from 1). */
    private static <T> List<T> page(List<T> all, Request req) {
        int page = req.param("PageNum").isEmpty() ? 1 : Integer.parseInt(req.param("PageNum"));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** The name of an account (by uid, number or login), or the id itself. */
    static String name(Store store, String id) {
        Store.Account a = store.account(id);
        return a != null ? a.name : StartCalls.nz(id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String nz(Map<String, String> m, String name) {
        return StartCalls.nz(m.get(name));
    }
}
