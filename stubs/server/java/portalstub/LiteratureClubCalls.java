package portalstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the literature club (literatureclub.*): the club home
 * (HomeDelegate, Ltrt-Homepage), the article lists (AtyLiteratureClubArticleList), an article's
 * page with its views, likes and comments (HomeArticleAdapter opens LinkUrl in the web view),
 * writing an article into a folder (AtyLiteratureClubEdit, AtyLiteratureClubDraftsSelect),
 * contributing it to a club (ContributeDelegate, AtyLiteratureClubContrFirst/ContrSec) and an
 * author's page with following (AtyLiteratureClubAutherInfo).
 * <p>
 * The clubs, topics, authors and their published articles are the club's seed (below); what
 * users do is kept in the Store: "ltrtView", "ltrtPraise", "ltrtComment", "ltrtFollow",
 * "ltrtArticle" (written articles), "ltrtSubmit" (contributions waiting for review), "userPhoto"
 * (the reader's avatar, AtyLiteratureClubModifyMineInfo) and "uploadImg" (the editor's pictures).
 * Every answer is read as a CommonResult subclass: IsOK "1" success, "0" an error whose Msg the
 * app shows.
 */
final class LiteratureClubCalls {

    private LiteratureClubCalls() {
    }

    static void register(Routes r) {
        r.func("Ltrt-Homepage", LiteratureClubCalls::homepage);
        r.func("Ltrt-GetMoreArticle", LiteratureClubCalls::moreArticles);
        r.func("Ltrt-GetTopicArticle", LiteratureClubCalls::topicArticles);
        r.func("Ltrt-ArticlePraise", LiteratureClubCalls::praise);
        r.path("ltrt/article.html", LiteratureClubCalls::articlePage);
        r.path("ltrt/comment", LiteratureClubCalls::comment);
        r.func("Ltrt-GetMyArticle", LiteratureClubCalls::myFolders);
        r.func("Ltrt-SaveArticle", LiteratureClubCalls::saveArticle);
        r.func("Ltrt-GetArticleDetail", LiteratureClubCalls::articleDetail);
        r.func("Ltrt-GetMyArticles2", LiteratureClubCalls::myArticlesByFolder);
        r.func("Ltrt-LtrtList", LiteratureClubCalls::clubList);
        r.func("Ltrt-LtrtTopic", LiteratureClubCalls::clubTopics);
        r.func("Ltrt-SubmitArticle", LiteratureClubCalls::submitArticle);
        r.func("Ltrt-GetAutherInfo", LiteratureClubCalls::autherInfo);
        r.func("Ltrt-FollowSomeone", LiteratureClubCalls::followSomeone);
        r.func("Ltrt-GetChackProgress", LiteratureClubCalls::checkProgress);
        r.func("Ltrt-GetMyPubArticle", LiteratureClubCalls::myPublished);
        r.func("Ltrt-GetFolderArticle", LiteratureClubCalls::folderArticles);
        r.func("Ltrt-CreateFolder", LiteratureClubCalls::createFolder);
        r.func("Ltrt-DelArticle", LiteratureClubCalls::deleteArticles);
        r.func("Ltrt-DelFolder", LiteratureClubCalls::deleteFolder);
        r.func("Ltrt-UpdFolderOrder", LiteratureClubCalls::folderOrder);
        r.func("Ltrt-ChangeArticleFolder", LiteratureClubCalls::moveArticles);
        r.func("Ltrt-GetFollowlist", LiteratureClubCalls::followCandidates);
        r.func("Ltrt-GetMyfollowed", LiteratureClubCalls::myFollowed);
        r.func("Ltrt-GetMyFollowers", LiteratureClubCalls::myFollowers);
        r.func("Ltrt-FollowList", LiteratureClubCalls::followFeed);
        r.func("Ltrt-GetMineInfo", LiteratureClubCalls::mineInfo);
        r.func("Ltrt-ALLRewardLog", LiteratureClubCalls::rewardLog);
        r.func("Ltrt-UpdNickname", LiteratureClubCalls::updNickname);
        r.func("Ltrt-SubmitSignature", LiteratureClubCalls::submitSignature);
        r.func("Ltrt-HotSearch", LiteratureClubCalls::hotSearch);
        r.func("Ltrt-GetSearchHistory", LiteratureClubCalls::searchHistory);
        r.func("Ltrt-ClrSearchHistory", LiteratureClubCalls::clearSearchHistory);
        r.func("Ltrt-Search", LiteratureClubCalls::search);
        r.func("Ltrt-GetLtrtDetail", LiteratureClubCalls::clubDetail);
        r.func("Ltrt-MyFavorArticleList", LiteratureClubCalls::myFavorites);
        r.func("Ltrt-FavorThisArticle", LiteratureClubCalls::favorArticle);
        r.func("Ltrt-GetMaganizeList", LiteratureClubCalls::magazineList);
        r.func("Ltrt-GetMaganizeDetail", LiteratureClubCalls::magazineDetail);
        r.path("updateUserPhotoUrl", LiteratureClubCalls::updateUserPhoto);
        r.path("userphoto/*", LiteratureClubCalls::userPhoto);
        r.path("upload/img/*", LiteratureClubCalls::uploadedImg);
    }

    // ---- the club's seed ------------------------------------------------------------------

    /** Clubs: Id, Title, Content, Color. */
    static final String[][] CLUBS = {
            {"L1", "青年文学社", "写下身边的故事", "#E85A71"},
            {"L2", "诗歌社", "每周一首新诗", "#4A90E2"},
    };
    /** Topics: Id, club Id, Title. */
    static final String[][] TOPICS = {
            {"T1", "L1", "散文"},
            {"T2", "L1", "小说"},
            {"T3", "L2", "现代诗"},
    };
    /** Authors: AccountId, NickName, signature. */
    static final String[][] AUTHORS = {
            {"A2001", "林晓", "以文字记录工厂里的四季"},
            {"A2002", "周原", "诗是夜班后的一杯茶"},
    };
    /** Published articles: Id, author, club, topic, Title, abstract, PublishDt, base views, content. */
    static final String[][] ARTICLES = {
            {"AR1", "A2001", "L1", "T1", "车间的清晨", "五点半，流水线还没有醒。", "2024-03-01 08:00", "12",
                    "<p>五点半，流水线还没有醒。</p><p>我在窗边等第一缕光。</p>"},
            {"AR2", "A2002", "L2", "T3", "夜班", "月亮是最后一个下班的人。", "2024-03-02 21:00", "30",
                    "<p>月亮是最后一个下班的人，</p><p>它把灯留给了我们。</p>"},
            {"AR3", "A2001", "L1", "T2", "宿舍楼下的猫", "它每天准时出现在三号楼。", "2024-03-05 19:30", "7",
                    "<p>它每天准时出现在三号楼，像在等谁。</p>"},
    };

    /** Magazines: Id, club Id, MagaTitle, MagaSubTitle, CreateDt, the articles in it. */
    static final String[][] MAGAZINES = {
            {"M1", "L1", "第1期", "春之卷", "2024-03-31", "AR1,AR3"},
            {"M2", "L2", "第1期", "夜的诗", "2024-03-31", "AR2"},
    };

    /** The row of the table whose first column is the id, or null. */
    private static String[] byId(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static String[] magazine(String id) {
        return byId(MAGAZINES, id);
    }

    private static String[] club(String id) {
        return byId(CLUBS, id);
    }

    private static String[] author(String id) {
        return byId(AUTHORS, id);
    }

    private static String[] article(String id) {
        return byId(ARTICLES, id);
    }

    // ---- helpers --------------------------------------------------------------------------

    /** A record of the reader (AccountId) and the article asked for (ArticleId), or null when there is no such article. */
    private static Map<String, String> readerOfArticle(Request req) {
        String id = req.decoded("ArticleId");
        if (article(id) == null) {
            return null;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", account(req));
        rec.put("ArticleId", id);
        return rec;
    }

    private static String account(Request req) {
        return req.decoded("AccountId");
    }

    private static int count(Store store, String kind, String key, String value) {
        int n = 0;
        for (Map<String, String> m : store.kept(kind)) {
            if (value.equals(m.get(key))) {
                n++;
            }
        }
        return n;
    }

    private static boolean praised(Store store, String accountId, String articleId) {
        for (Map<String, String> m : store.kept("ltrtPraise")) {
            if (articleId.equals(m.get("ArticleId")) && accountId.equals(m.get("AccountId"))) {
                return true;
            }
        }
        return false;
    }

    /** One article as HomeBeanSecondItem reads it, with the counts the store holds. */
    private static Map<String, Object> articleItem(Store store, String[] a, String accountId) {
        String[] c = club(a[2]);
        String[] au = author(a[1]);
        int views = Integer.parseInt(a[7]) + count(store, "ltrtView", "ArticleId", a[0]);
        return Json.obj("Id", a[0], "Title", a[4], "Theme", a[5], "PublishDt", a[6],
                "Author", au == null ? "" : au[1], "Img", "", "SupPic", "",
                "Ltrt", c == null ? "" : c[1], "LtrtColor", c == null ? "" : c[3],
                "ViewTimes", String.valueOf(views),
                "PraiseTimes", String.valueOf(count(store, "ltrtPraise", "ArticleId", a[0])),
                "CommentTimes", String.valueOf(count(store, "ltrtComment", "ArticleId", a[0])),
                "IsPrasie", praised(store, accountId, a[0]) ? "1" : "0",
                "LinkType", "2", "LinkUrl", store.baseUrl() + "/ltrt/article.html?Id=" + a[0]);
    }

    /** The published articles matching the filter (null = any), newest first. */
    private static List<Object> articles(Store store, String accountId, String club, String topic, String auth) {
        List<Object> out = new ArrayList<>();
        for (int i = ARTICLES.length - 1; i >= 0; i--) {
            String[] a = ARTICLES[i];
            if ((club == null || club.equals(a[2])) && (topic == null || topic.equals(a[3]))
                    && (auth == null || auth.equals(a[1]))) {
                out.add(articleItem(store, a, accountId));
            }
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String blank(String s) {
        return s.isEmpty() ? null : s;
    }

    // ---- home and article lists -----------------------------------------------------------

    /**
     * Ltrt-Homepage (AccountId, AppVersion): the sections HomeDelegate draws - "1" the clubs,
     * "2" the topics as labels, "3" the latest articles.
     */
    static Object homepage(Request req, Store store) {
        String me = account(req);
        List<Object> clubs = new ArrayList<>();
        for (String[] c : CLUBS) {
            clubs.add(Json.obj("Id", c[0], "Ltrt", c[1], "Img", "", "Title", c[1]));
        }
        List<Object> topics = new ArrayList<>();
        for (String[] t : TOPICS) {
            topics.add(Json.obj("Id", t[0], "Title", t[2]));
        }
        List<Object> latest = articles(store, me, null, null, null);
        return StartCalls.ok("List", Json.list(
                section("1", "文学社", "", clubs),
                section("2", "热门主题", "换一换", topics),
                section("3", "最新文章", "更多", latest)));
    }

    private static Map<String, Object> section(String type, String title, String subTitle, List<Object> list) {
        return Json.obj("SectionType", type, "Title", title, "SubTitle", subTitle, "TitleIcon", "",
                "PicUrl", "", "List", list);
    }

    /** Ltrt-GetMoreArticle (AccountId, Type): every published article, newest first. */
    static Object moreArticles(Request req, Store store) {
        return StartCalls.ok("List", articles(store, account(req), null, null, null));
    }

    /** Ltrt-GetTopicArticle (AccountId, TopicId, LtrtId, MagaId): the articles of a topic / club. */
    static Object topicArticles(Request req, Store store) {
        List<Object> list = articles(store, account(req), blank(req.decoded("LtrtId")),
                blank(req.decoded("TopicId")), null);
        String[] m = magazine(req.decoded("MagaId"));
        if (m != null) {
            list.removeIf(a -> !("," + m[5] + ",").contains("," + ((Map<?, ?>) a).get("Id") + ","));
        }
        return StartCalls.ok("List", list);
    }

    /**
     * Ltrt-ArticlePraise (AccountId, ArticleId, ActionType): "2" counts a view of the article,
     * "1" a like - once per reader.
     */
    static Object praise(Request req, Store store) {
        Map<String, String> rec = readerOfArticle(req);
        if (rec == null) {
            return StartCalls.error("文章不存在");
        }
        if ("2".equals(req.param("ActionType"))) {
            store.keep("ltrtView", rec);
            return StartCalls.ok();
        }
        if (!"1".equals(req.param("ActionType"))) {
            return StartCalls.error("未知操作");
        }
        if (praised(store, rec.get("AccountId"), rec.get("ArticleId"))) {
            return StartCalls.error("您已经赞过这篇文章");
        }
        store.keep("ltrtPraise", rec);
        return StartCalls.ok();
    }

    /** The article page the list opens (LinkUrl, ?Id=): the text and its comments, with a form. */
    static Object articlePage(Request req, Store store) {
        return page(req.param("Id"), store);
    }

    private static Reply page(String articleId, Store store) {
        String[] a = article(articleId);
        if (a == null) {
            return Reply.html("文章", "<p>文章不存在</p>");
        }
        String[] au = author(a[1]);
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(StartCalls.escape(au == null ? "" : au[1])).append(" · ").append(a[6]).append("</p>")
                .append(a[8]).append("<h4>评论</h4>");
        for (Map<String, String> c : store.kept("ltrtComment")) {
            if (a[0].equals(c.get("ArticleId"))) {
                sb.append("<p class=\"comment\">").append(StartCalls.escape(c.get("Content"))).append("</p>");
            }
        }
        sb.append("<form method=\"post\" action=\"comment\"><input type=\"hidden\" name=\"ArticleId\" value=\"")
                .append(a[0]).append("\"><textarea name=\"Content\"></textarea><button>发表评论</button></form>");
        return Reply.html(a[4], sb.toString());
    }

    /** The article page's comment form (ArticleId, Content): keeps the comment, shows the page again. */
    static Object comment(Request req, Store store) {
        String id = req.param("ArticleId");
        String text = req.param("Content").trim();
        if (article(id) == null || text.isEmpty()) {
            return Reply.html("评论", "<p>请填写评论内容</p>");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("ArticleId", id);
        rec.put("Content", text);
        rec.put("Date", now());
        store.keep("ltrtComment", rec);
        return page(id, store);
    }

    // ---- writing --------------------------------------------------------------------------

    /** Whether the writer has a folder with that id. */
    private static boolean hasFolder(Store store, String accountId, String folder) {
        for (String[] f : folders(store, accountId)) {
            if (f[0].equals(folder)) {
                return true;
            }
        }
        return false;
    }

    /** The folders of a writer: a default folder, plus those kept under "ltrtFolder". */
    private static List<String[]> folders(Store store, String accountId) {
        List<String[]> out = new ArrayList<>();
        out.add(new String[]{"F0-" + accountId, "默认分类"});
        List<String> deleted = new ArrayList<>();
        for (Map<String, String> d : store.kept("ltrtFolderDel")) {
            deleted.add(d.get("FolderId"));
        }
        for (Map<String, String> f : store.kept("ltrtFolder")) {
            if (accountId.equals(f.get("AccountId")) && !deleted.contains(f.get("Id"))) {
                out.add(new String[]{f.get("Id"), f.get("FolderName")});
            }
        }
        // the writer's last order ("ltrtFolderOrder": ids joined by commas) comes first
        String order = "";
        for (Map<String, String> o : store.kept("ltrtFolderOrder")) {
            order = accountId.equals(o.get("AccountId")) ? o.get("FolderId") : order;
        }
        final List<String> ids = java.util.Arrays.asList(order.split(","));
        out.sort((a, b) -> Integer.compare(ids.indexOf(a[0]) < 0 ? ids.size() : ids.indexOf(a[0]),
                ids.indexOf(b[0]) < 0 ? ids.size() : ids.indexOf(b[0])));
        return out;
    }

    /** The latest version of each article the writer saved (SaveArticle keeps every version). */
    private static List<Map<String, String>> written(Store store, String accountId) {
        Map<String, Map<String, String>> latest = new LinkedHashMap<>();
        for (Map<String, String> a : store.kept("ltrtArticle")) {
            if (accountId.equals(a.get("AccountId"))) {
                latest.put(a.get("Id"), a);
            }
        }
        // deleted articles ("ltrtArticleDel") are gone
        for (Map<String, String> d : store.kept("ltrtArticleDel")) {
            if (accountId.equals(d.get("AccountId"))) {
                latest.remove(d.get("ArticleId"));
            }
        }
        return new ArrayList<>(latest.values());
    }

    private static Map<String, String> writtenArticle(Store store, String id) {
        Map<String, String> found = null;
        for (Map<String, String> a : store.kept("ltrtArticle")) {
            if (id.equals(a.get("Id"))) {
                found = a;
            }
        }
        return found;
    }

    /** Ltrt-GetMyArticle (AccountId): the writer's folders with their article counts (DraftsBeanItem). */
    static Object myFolders(Request req, Store store) {
        String me = account(req);
        if (me.isEmpty()) {
            return StartCalls.error("请先登录");
        }
        List<Map<String, String>> mine = written(store, me);
        List<Object> list = new ArrayList<>();
        for (String[] f : folders(store, me)) {
            int n = 0;
            for (Map<String, String> a : mine) {
                if (f[0].equals(a.get("FolderId"))) {
                    n++;
                }
            }
            list.add(Json.obj("Id", f[0], "FolderName", f[1], "ArtCnt", String.valueOf(n), "Icon", ""));
        }
        return StartCalls.ok("List", list);
    }

    /** The title of an article: the text of its first block, without markup. */
    static String titleOf(String html) {
        String text = html.replaceAll("(?i)<br\\s*/?>|</(p|div|h[1-6]|blockquote)>", "\n")
                .replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        int nl = text.indexOf('\n');
        String first = (nl < 0 ? text : text.substring(0, nl)).trim();
        return first.length() > 30 ? first.substring(0, 30) : first;
    }

    /**
     * Ltrt-SaveArticle (AccountId, FolderId, Content[, ArticleId]): a new article into one of the
     * writer's folders, or a new version of the writer's own article.
     */
    static Object saveArticle(Request req, Store store) {
        String me = account(req);
        String folder = req.decoded("FolderId");
        String content = req.param("Content");
        String id = req.decoded("ArticleId");
        if (titleOf(content).isEmpty()) {
            return StartCalls.error("请输入标题");
        }
        if (!id.isEmpty()) {
            Map<String, String> old = writtenArticle(store, id);
            if (old == null || !me.equals(old.get("AccountId"))) {
                return StartCalls.error("文章不存在");
            }
            if (folder.isEmpty()) {
                folder = old.get("FolderId");
            }
        } else {
            // numeric, as the progress list reads it (DraftsEamineItem.articleId is an int)
            id = String.valueOf(101 + store.kept("ltrtArticle").size());
        }
        if (!hasFolder(store, me, folder)) {
            return StartCalls.error("请选择分类");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Id", id);
        rec.put("AccountId", me);
        rec.put("FolderId", folder);
        rec.put("Title", titleOf(content));
        rec.put("Content", content);
        rec.put("LastEditDt", now());
        store.keep("ltrtArticle", rec);
        return StartCalls.ok("Id", id);
    }

    /** Ltrt-GetArticleDetail (AccountId, ArticleId): the HTML of the writer's own article. */
    static Object articleDetail(Request req, Store store) {
        Map<String, String> a = writtenArticle(store, req.decoded("ArticleId"));
        if (a == null || !account(req).equals(a.get("AccountId"))) {
            return StartCalls.error("文章不存在");
        }
        return StartCalls.ok("HtmlContent", a.get("Content"), "Title", a.get("Title"));
    }

    /** Ltrt-GetMyArticles2 (AccountId): the writer's articles by folder (ContributeArticleResult). */
    static Object myArticlesByFolder(Request req, Store store) {
        String me = account(req);
        List<Map<String, String>> mine = written(store, me);
        List<Object> list = new ArrayList<>();
        for (String[] f : folders(store, me)) {
            List<Object> arts = new ArrayList<>();
            for (Map<String, String> a : mine) {
                if (f[0].equals(a.get("FolderId"))) {
                    arts.add(Json.obj("ArticleId", a.get("Id"), "Title", a.get("Title"),
                            "LastEditDt", a.get("LastEditDt")));
                }
            }
            list.add(Json.obj("FolderName", f[1], "ArtCnt", String.valueOf(arts.size()),
                    "ContributeArticles", arts));
        }
        return StartCalls.ok("List", list);
    }

    /** Ltrt-GetFolderArticle (AccountId, FolderId): the writer's articles in one folder (ManageArticleItem). */
    static Object folderArticles(Request req, Store store) {
        String folder = req.decoded("FolderId");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : written(store, account(req))) {
            if (folder.equals(a.get("FolderId"))) {
                list.add(Json.obj("Id", a.get("Id"), "Title", a.get("Title"), "LastEditDt", a.get("LastEditDt")));
            }
        }
        return StartCalls.ok("List", list);
    }

    /** Ltrt-DelArticle (AccountId, ArticleId = ids joined by commas): the writer's own articles deleted. */
    static Object deleteArticles(Request req, Store store) {
        String me = account(req);
        List<String> mine = new ArrayList<>();
        for (Map<String, String> a : written(store, me)) {
            mine.add(a.get("Id"));
        }
        String[] ids = req.decoded("ArticleId").split(",");
        for (String id : ids) {
            if (!mine.contains(id.trim())) {
                return StartCalls.error("文章不存在");
            }
        }
        for (String id : ids) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("AccountId", me);
            rec.put("ArticleId", id.trim());
            store.keep("ltrtArticleDel", rec);
        }
        return StartCalls.ok();
    }

    /** Ltrt-ChangeArticleFolder (AccountId, ArticleId = ids joined by commas, FolderId): the articles into another folder. */
    static Object moveArticles(Request req, Store store) {
        String me = account(req);
        String folder = req.decoded("FolderId");
        if (!hasFolder(store, me, folder)) {
            return StartCalls.error("请选择分类");
        }
        List<Map<String, String>> moved = new ArrayList<>();
        for (String id : req.decoded("ArticleId").split(",")) {
            Map<String, String> a = null;
            for (Map<String, String> w : written(store, me)) {
                a = id.trim().equals(w.get("Id")) ? w : a;
            }
            if (a == null) {
                return StartCalls.error("文章不存在");
            }
            Map<String, String> rec = new LinkedHashMap<>(a);
            rec.put("FolderId", folder);
            moved.add(rec);
        }
        for (Map<String, String> rec : moved) {
            store.keep("ltrtArticle", rec);
        }
        return StartCalls.ok();
    }

    /** Ltrt-DelFolder (AccountId, FolderId): one of the writer's own folders deleted ("ltrtFolderDel"). */
    static Object deleteFolder(Request req, Store store) {
        String me = account(req);
        String id = req.decoded("FolderId");
        if (id.equals("F0-" + me)) {
            return StartCalls.error("默认分类不能删除");
        }
        boolean mine = false;
        for (String[] f : folders(store, me)) {
            mine |= f[0].equals(id);
        }
        if (!mine) {
            return StartCalls.error("分类不存在");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", me);
        rec.put("FolderId", id);
        store.keep("ltrtFolderDel", rec);
        return StartCalls.ok();
    }

    /** Ltrt-UpdFolderOrder (AccountId, FolderId = the writer's folder ids in the new order, joined by commas). */
    static Object folderOrder(Request req, Store store) {
        String me = account(req);
        List<String> mine = new ArrayList<>();
        for (String[] f : folders(store, me)) {
            mine.add(f[0]);
        }
        List<String> ids = java.util.Arrays.asList(req.decoded("FolderId").split(","));
        if (ids.size() != mine.size() || !ids.containsAll(mine)) {
            return StartCalls.error("分类已变化，请刷新");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", me);
        rec.put("FolderId", req.decoded("FolderId"));
        store.keep("ltrtFolderOrder", rec);
        return StartCalls.ok();
    }

    /** Ltrt-CreateFolder (AccountId, FolderName): a new folder of the writer ("ltrtFolder"). */
    static Object createFolder(Request req, Store store) {
        String me = account(req);
        String name = req.decoded("FolderName").trim();
        if (name.isEmpty()) {
            return StartCalls.error("请输入分类名称");
        }
        for (String[] f : folders(store, me)) {
            if (f[1].equals(name)) {
                return StartCalls.error("分类已存在");
            }
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Id", "F" + (store.kept("ltrtFolder").size() + 1) + "-" + me);
        rec.put("AccountId", me);
        rec.put("FolderName", name);
        store.keep("ltrtFolder", rec);
        return StartCalls.ok("Id", rec.get("Id"));
    }

    // ---- contributing ---------------------------------------------------------------------

    /** Ltrt-LtrtList (AccountId): the clubs one may contribute to (ContributeBeanItem). */
    static Object clubList(Request req, Store store) {
        List<Object> list = new ArrayList<>();
        for (String[] c : CLUBS) {
            list.add(Json.obj("Id", c[0], "Title", c[1], "Content", c[2], "Icon", "",
                    "Followers", String.valueOf(count(store, "ltrtFollow", "FollowId", c[0])),
                    "ChackTime", "3天内审核"));
        }
        return StartCalls.ok("List", list);
    }

    /** Ltrt-LtrtTopic (AccountId, LtrtId): a club's topics (LtrtTopicItem). */
    static Object clubTopics(Request req, Store store) {
        String club = req.decoded("LtrtId");
        String[] c = club(club);
        if (c == null) {
            return StartCalls.error("文学社不存在");
        }
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (String[] t : TOPICS) {
            if (t[1].equals(club)) {
                list.add(Json.obj("Id", t[0], "TopicOrder", String.valueOf(order++), "Title", t[2],
                        "TitleColor", c[3], "TopicImg", "", "Icon", "", "abstract", ""));
            }
        }
        return StartCalls.ok("Id", club, "Title", c[1], "List", list);
    }

    /**
     * Ltrt-SubmitArticle (AccountId, LtrtId, TopicId, ArticleId = ids joined by commas, MagaNum):
     * each of the writer's own articles goes to the club's review ("ltrtSubmit", Status "0").
     */
    static Object submitArticle(Request req, Store store) {
        String me = account(req);
        String club = req.decoded("LtrtId");
        String topic = req.decoded("TopicId");
        boolean topicOfClub = false;
        for (String[] t : TOPICS) {
            topicOfClub |= t[0].equals(topic) && t[1].equals(club);
        }
        if (club(club) == null || !topicOfClub) {
            return StartCalls.error("请选择投稿主题");
        }
        String[] ids = req.decoded("ArticleId").split(",");
        List<Map<String, String>> recs = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> a = writtenArticle(store, id.trim());
            if (a == null || !me.equals(a.get("AccountId"))) {
                return StartCalls.error("只能投稿自己的文章");
            }
            for (Map<String, String> s : store.kept("ltrtSubmit")) {
                if (a.get("Id").equals(s.get("ArticleId")) && club.equals(s.get("LtrtId"))) {
                    return StartCalls.error("《" + a.get("Title") + "》已投过该文学社");
                }
            }
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("AccountId", me);
            rec.put("LtrtId", club);
            rec.put("TopicId", topic);
            rec.put("ArticleId", a.get("Id"));
            rec.put("Title", a.get("Title"));
            rec.put("Status", "0");
            rec.put("SubmitDt", now());
            recs.add(rec);
        }
        for (Map<String, String> rec : recs) {
            store.keep("ltrtSubmit", rec);
        }
        return StartCalls.ok();
    }

    /**
     * Ltrt-GetChackProgress (AccountId, Status, PageIndex): the writer's contributions in review
     * ("0"), published ("1") or refused ("2"), newest first, all on page 0; dot1..dot3 mark the
     * tabs that have any.
     */
    static Object checkProgress(Request req, Store store) {
        String me = account(req);
        String status = req.param("Status");
        String[] dots = {"0", "0", "0"};
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> subs = store.kept("ltrtSubmit");
        for (int i = subs.size() - 1; i >= 0; i--) {
            Map<String, String> s = subs.get(i);
            if (!me.equals(s.get("AccountId"))) {
                continue;
            }
            int st = "1".equals(s.get("Status")) ? 1 : "2".equals(s.get("Status")) ? 2 : 0;
            dots[st] = "1";
            if (!String.valueOf(st).equals(status) || !"0".equals(req.param("PageIndex"))) {
                continue;
            }
            String[] c = club(s.get("LtrtId"));
            list.add(Json.obj("ArticleId", s.get("ArticleId"), "Title", s.get("Title"),
                    "Theme", c == null ? "" : c[1], "SubmitDt", s.get("SubmitDt"), "SignDt", s.get("SubmitDt"),
                    "Afc", "0", "Reason", s.containsKey("Reason") ? s.get("Reason") : "",
                    "LinkUrl", store.baseUrl() + "/ltrt/article.html?Id=" + s.get("ArticleId")));
        }
        return StartCalls.ok("Dot1", dots[0], "Dot2", dots[1], "Dot3", dots[2], "List", list);
    }

    /**
     * Ltrt-GetMyPubArticle (AccountId, PageIndex): the writer's contributions the club published
     * (Status "1"), newest first, all on page 0.
     */
    static Object myPublished(Request req, Store store) {
        String me = account(req);
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> subs = store.kept("ltrtSubmit");
        for (int i = subs.size() - 1; i >= 0 && "0".equals(req.param("PageIndex")); i--) {
            Map<String, String> s = subs.get(i);
            if (me.equals(s.get("AccountId")) && "1".equals(s.get("Status"))) {
                String[] c = club(s.get("LtrtId"));
                list.add(Json.obj("Id", s.get("ArticleId"), "PublishDt", s.get("SubmitDt"),
                        "Theme", c == null ? "" : c[1], "Title", s.get("Title"), "Counts", "0", "LinkType", "W",
                        "LinkUrl", store.baseUrl() + "/ltrt/article.html?Id=" + s.get("ArticleId")));
            }
        }
        return StartCalls.ok("List", list);
    }

    // ---- following ------------------------------------------------------------------------

    /** One club or author as FollowListAdapter reads it (IconType "1" a club, "2" an author). */
    private static Map<String, Object> followItem(Store store, String me, String id) {
        String[] c = club(id);
        String[] a = author(id);
        String title = c != null ? c[1] : a != null ? a[1] : id;
        String about = c != null ? c[2] : a != null ? a[2] : "";
        return Json.obj("Id", id, "Title", title, "Icon", "", "IconType", c != null ? "1" : "2",
                "AFC", about, "FollowStatus", followStatus(store, me, id));
    }

    /** Everyone one may follow: the clubs and the authors, those matching SearchWord when given. */
    private static List<String> followable(String word) {
        List<String> ids = new ArrayList<>();
        for (String[] c : CLUBS) {
            if (word.isEmpty() || c[1].contains(word)) {
                ids.add(c[0]);
            }
        }
        for (String[] a : AUTHORS) {
            if (word.isEmpty() || a[1].contains(word)) {
                ids.add(a[0]);
            }
        }
        return ids;
    }

    /** Ltrt-GetFollowlist (AccountId, SearchWord, PageIndex): clubs and authors to follow, on page 0. */
    static Object followCandidates(Request req, Store store) {
        return followItems(req, store, followable(req.decoded("SearchWord").trim()));
    }

    /** The ids the reader follows now, in the order first followed. */
    private static List<String> followedBy(Store store, String me) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> f : store.kept("ltrtFollow")) {
            String whom = f.get("FollowId");
            if (me.equals(f.get("AccountId")) && !ids.contains(whom) && follows(store, me, whom)) {
                ids.add(whom);
            }
        }
        return ids;
    }

    /** Ltrt-GetMyfollowed (AccountId, PageIndex): the clubs and authors the reader follows. */
    static Object myFollowed(Request req, Store store) {
        return followItems(req, store, followedBy(store, account(req)));
    }

    /** Ltrt-GetMyFollowers (AccountId, PageIndex): the readers following this one. */
    static Object myFollowers(Request req, Store store) {
        String me = account(req);
        List<String> ids = new ArrayList<>();
        for (Map<String, String> f : store.kept("ltrtFollow")) {
            String who = f.get("AccountId");
            if (me.equals(f.get("FollowId")) && !ids.contains(who) && follows(store, who, me)) {
                ids.add(who);
            }
        }
        return followItems(req, store, ids);
    }

    /** Those clubs, authors or readers as the reader (AccountId) sees them to follow, all on page 0 (PageIndex). */
    private static Object followItems(Request req, Store store, List<String> ids) {
        List<Object> list = new ArrayList<>();
        if ("0".equals(req.param("PageIndex"))) {
            for (String id : ids) {
                list.add(followItem(store, account(req), id));
            }
        }
        return StartCalls.ok("List", list);
    }

    /**
     * Ltrt-FollowList (AccountId, PageIndex): the followed authors (ConcernUserBean) and, on page
     * 0, the articles of the followed clubs and authors, newest first.
     */
    static Object followFeed(Request req, Store store) {
        String me = account(req);
        List<String> ids = followedBy(store, me);
        List<Object> users = new ArrayList<>();
        for (String id : ids) {
            if (author(id) != null) {
                users.add(Json.obj("Following", id, "Icon", "", "LinkType", "N", "WebUrl", "",
                        "AndroidClass", "com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubAutherInfo"));
            }
        }
        List<Object> arts = new ArrayList<>();
        if ("0".equals(req.param("PageIndex"))) {
            for (int i = ARTICLES.length - 1; i >= 0; i--) {
                if (ids.contains(ARTICLES[i][1]) || ids.contains(ARTICLES[i][2])) {
                    arts.add(articleItem(store, ARTICLES[i], me));
                }
            }
        }
        return StartCalls.ok("UpdateCnt", "", "List", users, "List2", arts);
    }

    // ---- clubs and magazines ---------------------------------------------------------------

    private static Map<String, Object> magazineItem(String[] m) {
        return Json.obj("Id", m[0], "LtrtId", m[1], "CreateDt", m[4], "MagaNum", m[2], "MagaTitle", m[2],
                "MagaSubTitle", m[3], "Banner", "");
    }

    /** The topics of a club (LiteratureTheme) with their article counts, those of a magazine's articles when given. */
    private static List<Object> themes(String club, String[] magazine) {
        List<Object> list = new ArrayList<>();
        for (String[] t : TOPICS) {
            int n = 0;
            for (String[] a : ARTICLES) {
                boolean inMaga = magazine == null || ("," + magazine[5] + ",").contains("," + a[0] + ",");
                n += a[3].equals(t[0]) && inMaga ? 1 : 0;
            }
            if (t[1].equals(club) && (magazine == null || n > 0)) {
                list.add(Json.obj("Id", t[0], "LtrtId", club, "TopicId", t[0], "Icon", "", "CreateDt", "",
                        "ArtCnt", String.valueOf(n), "Title", t[2]));
            }
        }
        return list;
    }

    /**
     * Ltrt-GetLtrtDetail (AccountId, LtrtId): the club (List), its topics (List2), its magazines,
     * newest first (List3), and its articles (List4).
     */
    static Object clubDetail(Request req, Store store) {
        String id = req.decoded("LtrtId");
        String[] c = club(id);
        if (c == null) {
            return StartCalls.error("文学社不存在");
        }
        List<Object> articles = articles(store, account(req), id, null, null);
        List<Object> magas = new ArrayList<>();
        for (int i = MAGAZINES.length - 1; i >= 0; i--) {
            if (MAGAZINES[i][1].equals(id)) {
                magas.add(magazineItem(MAGAZINES[i]));
            }
        }
        return StartCalls.ok("Banner", "",
                "List", Json.list(Json.obj("Id", id, "Title", c[1], "Articles", String.valueOf(articles.size()),
                        "Icon", "", "Content", c[2], "EstablishDt", "2023-09-01")),
                "List2", themes(id, null), "List3", magas, "List4", articles);
    }

    /** Ltrt-GetMaganizeList (AccountId, LtrtId): the club's magazines, newest first (read as "list"). */
    static Object magazineList(Request req, Store store) {
        List<Object> magas = new ArrayList<>();
        for (int i = MAGAZINES.length - 1; i >= 0; i--) {
            if (MAGAZINES[i][1].equals(req.decoded("LtrtId"))) {
                magas.add(magazineItem(MAGAZINES[i]));
            }
        }
        return StartCalls.ok("List", magas);
    }

    /** Ltrt-GetMaganizeDetail (AccountId, MagazineId): the magazine (List), its topics (List2), its articles (List3). */
    static Object magazineDetail(Request req, Store store) {
        String[] m = magazine(req.decoded("MagazineId"));
        if (m == null) {
            return StartCalls.error("期刊不存在");
        }
        List<Object> arts = new ArrayList<>();
        for (String id : m[5].split(",")) {
            arts.add(articleItem(store, article(id), account(req)));
        }
        return StartCalls.ok("List", Json.list(magazineItem(m)), "List2", themes(m[1], m), "List3", arts);
    }

    // ---- favourites -----------------------------------------------------------------------

    /** Whether the reader keeps the article among the favourites now (the last "ltrtFavor" record). */
    private static boolean favored(Store store, String me, String articleId) {
        boolean on = false;
        for (Map<String, String> f : store.kept("ltrtFavor")) {
            if (me.equals(f.get("AccountId")) && articleId.equals(f.get("ArticleId"))) {
                on = "1".equals(f.get("Favor"));
            }
        }
        return on;
    }

    /** Ltrt-MyFavorArticleList (AccountId): the reader's favourite articles, newest first. */
    static Object myFavorites(Request req, Store store) {
        String me = account(req);
        List<Object> list = new ArrayList<>();
        for (int i = ARTICLES.length - 1; i >= 0; i--) {
            String[] a = ARTICLES[i];
            if (favored(store, me, a[0])) {
                Map<String, Object> item = articleItem(store, a, me);
                list.add(Json.obj("ArticleId", a[0], "Title", a[4], "Author", item.get("Author"), "Img", "",
                        "PublishDt", a[6], "ViewTimes", item.get("ViewTimes"), "PraiseTimes", item.get("PraiseTimes"),
                        "CommentTimes", item.get("CommentTimes"), "LinkUrl", item.get("LinkUrl")));
            }
        }
        return StartCalls.ok("List", list);
    }

    /** Ltrt-FavorThisArticle (AccountId, ArticleId): keeps the article among the favourites, or takes it out. */
    static Object favorArticle(Request req, Store store) {
        Map<String, String> rec = readerOfArticle(req);
        if (rec == null) {
            return StartCalls.error("文章不存在");
        }
        rec.put("Favor", favored(store, rec.get("AccountId"), rec.get("ArticleId")) ? "0" : "1");
        store.keep("ltrtFavor", rec);
        return StartCalls.ok();
    }

    // ---- search ---------------------------------------------------------------------------

    /** Words offered before anyone searched. */
    static final String[] HOT_WORDS = {"夜班", "散文", "诗"};

    /**
     * Ltrt-HotSearch (AccountId, AppVersion, SearchWord): the words searched most ("ltrtSearch"),
     * then the club's own.
     */
    static Object hotSearch(Request req, Store store) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> s : store.kept("ltrtSearch")) {
            Integer n = counts.get(s.get("SearchWord"));
            counts.put(s.get("SearchWord"), n == null ? 1 : n + 1);
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        for (String w : HOT_WORDS) {
            if (!words.contains(w)) {
                words.add(w);
            }
        }
        List<Object> list = new ArrayList<>();
        for (String w : words.subList(0, Math.min(8, words.size()))) {
            list.add(Json.obj("Id", "", "SearchWord", w));
        }
        return StartCalls.ok("List", list);
    }

    /** Ltrt-GetSearchHistory (AccountId): the reader's searches not cleared, newest first, each word once. */
    static Object searchHistory(Request req, Store store) {
        String me = account(req);
        List<String> removed = new ArrayList<>();
        int from = 0;
        for (Map<String, String> d : store.kept("ltrtSearchClear")) {
            if (me.equals(d.get("AccountId"))) {
                if (d.get("HistoryId").isEmpty()) {
                    from = Integer.parseInt(d.get("Upto"));
                } else {
                    removed.add(d.get("HistoryId"));
                }
            }
        }
        List<Map<String, String>> all = store.kept("ltrtSearch");
        List<String> seen = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= from; i--) {
            Map<String, String> s = all.get(i);
            if (me.equals(s.get("AccountId")) && !removed.contains(s.get("Id")) && !seen.contains(s.get("SearchWord"))) {
                seen.add(s.get("SearchWord"));
                list.add(Json.obj("Id", s.get("Id"), "SearchWord", s.get("SearchWord")));
            }
        }
        return StartCalls.ok("List", list);
    }

    /** Ltrt-ClrSearchHistory (AccountId, HistoryId): one search of the history, or all ("" ). */
    static Object clearSearchHistory(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", account(req));
        rec.put("HistoryId", req.decoded("HistoryId"));
        rec.put("Upto", String.valueOf(store.kept("ltrtSearch").size()));
        store.keep("ltrtSearchClear", rec);
        return StartCalls.ok();
    }

    /**
     * Ltrt-Search (AccountId, SearchWord): clubs (Type "1") and authors ("2") whose name holds the
     * word, and the articles whose title or abstract holds it; the word goes into the history.
     */
    static Object search(Request req, Store store) {
        String me = account(req);
        String word = req.decoded("SearchWord").trim();
        if (word.isEmpty()) {
            return StartCalls.ok("List", new ArrayList<Object>(), "List2", new ArrayList<Object>());
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Id", "S" + (store.kept("ltrtSearch").size() + 1));
        rec.put("AccountId", me);
        rec.put("SearchWord", word);
        store.keep("ltrtSearch", rec);
        List<Object> users = new ArrayList<>();
        for (String id : followable(word)) {
            Map<String, Object> f = followItem(store, me, id);
            users.add(Json.obj("Id", id, "Type", f.get("IconType"), "Title", f.get("Title"), "Icon", ""));
        }
        List<Object> arts = new ArrayList<>();
        for (int i = ARTICLES.length - 1; i >= 0; i--) {
            String[] a = ARTICLES[i];
            if (a[4].contains(word) || a[5].contains(word)) {
                Map<String, Object> item = articleItem(store, a, me);
                arts.add(Json.obj("Id", a[0], "Title", a[4], "Content", a[5], "Theme", item.get("Ltrt"),
                        "LtrtColor", item.get("LtrtColor"), "PublishDt", a[6], "ViewTimes", item.get("ViewTimes"),
                        "PraiseTimes", item.get("PraiseTimes"), "CommentTimes", item.get("CommentTimes"),
                        "IsPrasie", item.get("IsPrasie"), "WebUrl", item.get("LinkUrl")));
            }
        }
        return StartCalls.ok("List", users, "List2", arts);
    }

    // ---- the reader's own page --------------------------------------------------------------

    /** The last value kept under kind for the reader, or the default. */
    private static String latest(Store store, String kind, String me, String dflt) {
        String v = dflt;
        for (Map<String, String> m : store.kept(kind)) {
            if (me.equals(m.get("AccountId"))) {
                v = m.get("Value");
            }
        }
        return v;
    }

    private static Map<String, Object> tile(String name, String num, String screen) {
        return Json.obj("Num", num, "Val", name, "Name", name, "Dot", "0", "Icon", "", "AFType", "",
                "LinkType", "N", "WebUrl", "", "AndroidClass", "com.zentaria.iportal.literatureclub.aty." + screen);
    }

    /**
     * Ltrt-GetMineInfo (AccountId): the reader's name and signature, the counts (published,
     * following, followers) and the entries of their own page (drafts, progress, favourites).
     */
    static Object mineInfo(Request req, Store store) {
        String me = account(req);
        Store.Account acc = store.account(me);
        int published = 0;
        for (Map<String, String> s : store.kept("ltrtSubmit")) {
            published += me.equals(s.get("AccountId")) && "1".equals(s.get("Status")) ? 1 : 0;
        }
        int submitted = 0;
        for (Map<String, String> s : store.kept("ltrtSubmit")) {
            submitted += me.equals(s.get("AccountId")) ? 1 : 0;
        }
        int favor = 0;
        for (Map<String, String> s : store.kept("ltrtFavor")) {
            favor += me.equals(s.get("AccountId")) && "1".equals(s.get("Favor")) ? 1 : 0;
        }
        return StartCalls.ok("AutherId", me,
                "NickName", latest(store, "ltrtNickname", me, acc == null ? me : acc.name),
                "Icon", photoUrl(store, me), "PSignature", latest(store, "ltrtSignature", me, ""),
                "List", Json.list(tile("已发布", String.valueOf(published), "AtyLiteratureClubMyPubArticle"),
                        tile("关注", String.valueOf(following(store, me)), "AtyLiteratureClubMyFollow"),
                        tile("粉丝", String.valueOf(followers(store, me)), "AtyLiteratureClubMyFans")),
                "List2", Json.list(tile("草稿箱", String.valueOf(written(store, me).size()), "AtyLiteratureClubDrafts"),
                        tile("投稿进度", String.valueOf(submitted), "AtyLiteratureClubDraftsProgress"),
                        tile("我的收藏", String.valueOf(favor), "AtyLiteratureClubMyFavor"),
                        tile("我的打赏", String.valueOf(rewards(store, me, 0).size()), "AtyLiteratureClubMyReward")));
    }

    /** Coins every reader starts with. */
    static final int START_DDM = 100;

    /**
     * The rewards ("ltrtReward": FromId, ToId, ArticleId, Title, Ddm, Message, CreateDt) the reader
     * received (type 1), gave (2) or both (0), newest first.
     */
    private static List<Map<String, String>> rewards(Store store, String me, int type) {
        List<Map<String, String>> out = new ArrayList<>();
        List<Map<String, String>> all = store.kept("ltrtReward");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> r = all.get(i);
            boolean in = me.equals(r.get("ToId"));
            boolean given = me.equals(r.get("FromId"));
            if ((type != 2 && in) || (type != 1 && given)) {
                out.add(r);
            }
        }
        return out;
    }

    private static int sum(List<Map<String, String>> rewards) {
        int n = 0;
        for (Map<String, String> r : rewards) {
            n += Integer.parseInt(r.get("Ddm"));
        }
        return n;
    }

    /**
     * Ltrt-ALLRewardLog (AccountId, Type: 0 all, 1 received, 2 given): the reader's coins, the
     * sums received and given, and the rewards of that type (MyRewardItem).
     */
    static Object rewardLog(Request req, Store store) {
        String me = account(req);
        int type = "1".equals(req.param("Type")) ? 1 : "2".equals(req.param("Type")) ? 2 : 0;
        int in = sum(rewards(store, me, 1));
        int out = sum(rewards(store, me, 2));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : rewards(store, me, type)) {
            boolean received = me.equals(r.get("ToId"));
            list.add(Json.obj("AutherId", received ? r.get("FromId") : r.get("ToId"), "ArticleId", r.get("ArticleId"),
                    "Ddm", (received ? "+" : "-") + r.get("Ddm"), "Message", r.get("Message"), "Title", r.get("Title"),
                    "CreateDt", r.get("CreateDt")));
        }
        return StartCalls.ok("MyDdm", String.valueOf(START_DDM + in - out), "MyIn", String.valueOf(in),
                "MyOut", String.valueOf(out), "List", list);
    }

    private static Object keepValue(Request req, Store store, String kind, String param, String empty) {
        String v = req.decoded(param).trim();
        if (v.isEmpty()) {
            return StartCalls.error(empty);
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", account(req));
        rec.put("Value", v);
        store.keep(kind, rec);
        return StartCalls.ok();
    }

    /** Ltrt-UpdNickname (AccountId, Name): the reader's new nick name ("ltrtNickname"). */
    static Object updNickname(Request req, Store store) {
        return keepValue(req, store, "ltrtNickname", "Name", "昵称不能为空");
    }

    /** Ltrt-SubmitSignature (AccountId, Content): the reader's new signature ("ltrtSignature"). */
    static Object submitSignature(Request req, Store store) {
        return keepValue(req, store, "ltrtSignature", "Content", "签名不能为空");
    }

    // ---- authors --------------------------------------------------------------------------

    /** Whether a follows b now (the last "ltrtFollow" record of the pair). */
    private static boolean follows(Store store, String a, String b) {
        boolean on = false;
        for (Map<String, String> f : store.kept("ltrtFollow")) {
            if (a.equals(f.get("AccountId")) && b.equals(f.get("FollowId"))) {
                on = "1".equals(f.get("Following"));
            }
        }
        return on;
    }

    private static int followers(Store store, String id) {
        int n = 0;
        for (String[] a : AUTHORS) {
            n += follows(store, a[0], id) ? 1 : 0;
        }
        List<String> seen = new ArrayList<>();
        for (Map<String, String> f : store.kept("ltrtFollow")) {
            String who = f.get("AccountId");
            if (id.equals(f.get("FollowId")) && author(who) == null && !seen.contains(who)) {
                seen.add(who);
                n += follows(store, who, id) ? 1 : 0;
            }
        }
        return n;
    }

    private static int following(Store store, String id) {
        List<String> seen = new ArrayList<>();
        int n = 0;
        for (Map<String, String> f : store.kept("ltrtFollow")) {
            String whom = f.get("FollowId");
            if (id.equals(f.get("AccountId")) && !seen.contains(whom)) {
                seen.add(whom);
                n += follows(store, id, whom) ? 1 : 0;
            }
        }
        return n;
    }

    /** FollowStatus as the author page reads it: 0 none, 1 I follow, 2 both, 3 only they follow me. */
    private static String followStatus(Store store, String me, String other) {
        boolean mine = follows(store, me, other);
        boolean theirs = follows(store, other, me);
        return mine ? (theirs ? "2" : "1") : (theirs ? "3" : "0");
    }

    /**
     * Ltrt-GetAutherInfo (AccountId, AutherId): the author (AutherInfoBean), the reader's follow
     * status and the author's published articles (list2).
     */
    static Object autherInfo(Request req, Store store) {
        String me = account(req);
        String id = req.decoded("AutherId");
        String[] a = author(id);
        if (a == null) {
            return StartCalls.error("作者不存在");
        }
        int praised = 0;
        for (String[] art : ARTICLES) {
            if (art[1].equals(id)) {
                praised += count(store, "ltrtPraise", "ArticleId", art[0]);
            }
        }
        Map<String, Object> info = Json.obj("AccountId", id, "NickName", a[1], "Icon", "",
                "PSignature", a[2], "Follow", String.valueOf(followers(store, id)),
                "Followers", String.valueOf(following(store, id)), "Praised", String.valueOf(praised));
        return StartCalls.ok("FollowStatus", followStatus(store, me, id), "List", Json.list(info),
                "List2", articles(store, me, null, null, id));
    }

    /**
     * Ltrt-FollowSomeone (AccountId, FollowId, FollowType, FollowStatus = the status the reader
     * saw): "0"/"3" follows, "1"/"2" stops following. A status that is no longer true is refused.
     */
    static Object followSomeone(Request req, Store store) {
        String me = account(req);
        String other = req.decoded("FollowId");
        if (me.isEmpty() || other.isEmpty() || me.equals(other)) {
            return StartCalls.error("无法关注");
        }
        String seen = req.param("FollowStatus");
        if (!seen.equals(followStatus(store, me, other))) {
            return StartCalls.error("关注状态已变化，请刷新");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("AccountId", me);
        rec.put("FollowId", other);
        rec.put("FollowType", req.param("FollowType"));
        rec.put("Following", seen.equals("0") || seen.equals("3") ? "1" : "0");
        store.keep("ltrtFollow", rec);
        return StartCalls.ok();
    }

    // ---- pictures ------------------------------------------------------------------------

    /**
     * UrlConfig.updateUserPhotoUrl, a form of AccountID (ResultParser.updateUserPhoto2) or UserNO
     * (updateUserPhoto), both encrypted, and Photo (Base64 JPEG): keeps the photo ("userPhoto":
     * Id, AccountId, UserNo, Data), served as userphoto/ID.jpg, the Icon the reader's info answers;
     * answers under "UpdUserPhotoResult".
     */
    static Object updateUserPhoto(Request req, Store store) {
        String who = req.decoded("AccountID") + req.decoded("UserNO");
        if (who.isEmpty() || req.param("Photo").isEmpty()) {
            return Reply.rawJson(Json.obj("UpdUserPhotoResult", StartCalls.error("请选择头像")));
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Id", String.valueOf(store.kept("userPhoto").size() + 1));
        rec.put("AccountId", req.decoded("AccountID"));
        rec.put("UserNo", req.decoded("UserNO"));
        rec.put("Data", req.param("Photo"));
        store.keep("userPhoto", rec);
        return Reply.rawJson(Json.obj("UpdUserPhotoResult", Json.obj("IsOK", "1", "Msg", "头像修改成功")));
    }

    /** The address of the account's last photo, or "" when it sent none. */
    static String photoUrl(Store store, String accountId) {
        String url = "";
        for (Map<String, String> p : store.kept("userPhoto")) {
            if (accountId.equals(p.get("AccountId"))) {
                url = store.link("{base}/userphoto/" + p.get("Id") + ".jpg");
            }
        }
        return url;
    }

    /** GET userphoto/ID.jpg: a photo kept by updateUserPhoto. */
    static Object userPhoto(Request req, Store store) {
        return picture(req, store, "userPhoto");
    }

    /**
     * ApiEndpoints.uploadUrl, FileUploader's multipart form (name, type, and the picture in
     * "file"): keeps the picture ("uploadImg": Id, Name, FileName, Data Base64), served as
     * upload/img/ID.jpg, the IMG it answers under "UploadImgResult".
     */
    static Object uploadImg(Request req, Store store) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Id", String.valueOf(store.kept("uploadImg").size() + 1));
        String boundary = req.header("Content-Type").replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String body = new String(req.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                rec.put("FileName", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                rec.put("Data", Base64.getEncoder().encodeToString(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
            } else if (name.equals("name")) {
                rec.put("Name", value);
            }
        }
        if (rec.get("Data") == null || rec.get("Data").isEmpty()) {
            return Reply.rawJson(Json.obj("UploadImgResult", Json.obj("IsOK", "0", "Msg", "没有图片", "IMG", "")));
        }
        store.keep("uploadImg", rec);
        return Reply.rawJson(Json.obj("UploadImgResult", Json.obj("IsOK", "1", "Msg", "",
                "IMG", store.link("{base}/upload/img/" + rec.get("Id") + ".jpg"))));
    }

    /** GET upload/img/ID.jpg: a picture kept by uploadImg. */
    static Object uploadedImg(Request req, Store store) {
        return picture(req, store, "uploadImg");
    }

    static Object picture(Request req, Store store, String kind) {
        String id = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".jpg", "");
        for (Map<String, String> p : store.kept(kind)) {
            if (id.equals(p.get("Id"))) {
                return new Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(p.get("Data")));
            }
        }
        return Reply.text(404, "text/plain", "no such picture");
    }
}
