package server;

import app.util.AppConfig;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server stand-in's Reading operations: the article pages the reader loads, the share links of
 * other sites' articles (handed out, then the share saved) and the interactive ad's rewards.
 */
final class Reading {
    static final String ARTICLE_PAGE = "/page/article";
    static final String SHARE_PAGE = "/page/share";
    /** The lucky-wheel page; the app tells it (shareNofifyFunc) when the user is back from a share. */
    static final String LUCK_PAGE = "/page/luckTurn.action";
    /** An interactive ad's pages: /page/ad?step=N links to the next step. */
    static final String AD_PAGE = "/page/ad";
    /** Gold for each new page reached on an interactive ad, and how many pages of one ad pay. */
    static final int HUDONG_GOLD = 10;
    static final int HUDONG_PAGES = 3;

    /** A share link handed out for another site's article. */
    private static final class Share {
        final String openid;
        final String url;
        final List<Map<String, String>> saved = new ArrayList<>();

        Share(String openid, String url) {
            this.openid = openid;
            this.url = url;
        }
    }

    private final List<Share> shares = new ArrayList<>();
    /** openid + ad id -> the ad pages that already paid. */
    private final Map<String, Set<String>> adPages = new HashMap<>();

    private Reading() {
    }

    static void register(StubServer server) {
        Reading r = new Reading();
        server.onPage(ARTICLE_PAGE, (form, body) -> page(article(server, form.getOrDefault("articleID", ""))));
        server.onPage(LUCK_PAGE, (form, body) -> "<html><head><title>幸运大转盘</title></head><body><h1>幸运大转盘</h1></body></html>");
        server.onPage(AD_PAGE, (form, body) -> {
            int step = form.getOrDefault("step", "0").matches("\\d+") ? Integer.parseInt(form.get("step")) : 0;
            return "<html><head><title>互动广告</title></head><body><a href=\"" + AD_PAGE + "?step=" + (step + 1) + "\">下一步</a></body></html>";
        });
        server.onPage(SHARE_PAGE, (form, body) -> r.sharePage(form.getOrDefault("key", "")));
        // A user's saved shares (where each link went, with its title), read back at /page/share/saved?openid=.
        server.onPage(SHARE_PAGE + "/saved", (form, body) -> r.saved(form.getOrDefault("openid", "")));
        server.on(AppConfig.OPT_OTHER_ART_SHARE, (pars, env) -> r.share(server, pars));
        server.on(AppConfig.OPT_OTHER_ART_SHARE_SAVE, (pars, env) -> r.save(pars));
        server.on(AppConfig.OPT_HUDONG_REWARD, (pars, env) -> r.reward(server, pars));
    }

    private static JsonObject article(StubServer server, String artId) {
        for (JsonObject a : Articles.all(server)) {
            if (artId.equals(a.get("art_id").getAsString())) return a;
        }
        return null;
    }

    private static String page(JsonObject article) {
        if (article == null) return "<html><head><title>文章不存在</title></head><body></body></html>";
        String title = article.get("art_title").getAsString();
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + article.get("source").getAsString() + "</p></body></html>";
    }

    private synchronized Share find(String key) {
        return key.matches("\\d+") && Integer.parseInt(key) < shares.size() ? shares.get(Integer.parseInt(key)) : null;
    }

    private synchronized Object saved(String openid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Share share : shares) {
            if (share.openid.equals(openid)) list.addAll(share.saved);
        }
        return StubServer.reply(list);
    }

    private synchronized String sharePage(String key) {
        Share share = find(key);
        if (share == null) return "<html><body>链接已失效</body></html>";
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + share.url + "\"></head><body></body></html>";
    }

    /** A share link for the page the user reads; the title comes from the data file when the article is there. */
    private synchronized Object share(StubServer server, JsonObject pars) {
        String openid = StubServer.str(pars, "openID");
        String url = StubServer.str(pars, "url");
        if (server.accounts.find(openid) == null) return StubServer.error("请先登录");
        if (!url.startsWith("http")) return StubServer.error("页面地址无效");
        String artId = StubServer.str(pars, "artID");
        JsonObject article = article(server, artId);
        String key = String.valueOf(shares.size());
        shares.add(new Share(openid, url));
        Map<String, String> d = new LinkedHashMap<>();
        d.put("artID", artId);
        d.put("artTypID", article == null ? "" : article.get("art_typeid").getAsString());
        d.put("shareTimeLineDomain", server.url("/"));
        d.put("shareGroupmessageDomain", server.url("/"));
        d.put("sharekey", key);
        JsonElement pics = article == null ? null : article.get("art_pic");
        d.put("image", pics == null || pics.getAsJsonArray().size() == 0 ? "" : pics.getAsJsonArray().get(0).getAsString());
        d.put("url", server.url(SHARE_PAGE + "?key=" + key));
        d.put("title", article == null ? "" : article.get("art_title").getAsString());
        d.put("text", article == null ? "" : article.get("source").getAsString() + "：" + article.get("art_title").getAsString());
        d.put("wxurl", server.url(SHARE_PAGE + "?key=" + key + "&to=timeline"));
        return StubServer.reply(d);
    }

    /** Saves where a handed-out share link went; only its owner can, with its key. */
    private synchronized Object save(JsonObject pars) {
        Share share = find(StubServer.str(pars, "sharekey"));
        if (share == null || !share.openid.equals(StubServer.str(pars, "openID"))) return StubServer.error("分享不存在");
        Map<String, String> done = new LinkedHashMap<>();
        done.put("shareTarget", StubServer.str(pars, "shareTarget"));
        done.put("title", StubServer.str(pars, "title"));
        done.put("url", StubServer.str(pars, "url"));
        share.saved.add(done);
        return StubServer.reply(null);
    }

    /** The last page of the history is the one just reached; each new page pays, up to HUDONG_PAGES an ad. */
    private synchronized Object reward(StubServer server, JsonObject pars) {
        String openid = StubServer.str(pars, "openid");
        String adId = StubServer.str(pars, "hpid");
        if (server.accounts.find(openid) == null) return StubServer.error("请先登录");
        if (adId.isEmpty() || !pars.has("url") || pars.getAsJsonArray("url").size() < 2) return StubServer.error("没有新的页面");
        List<String> history = new ArrayList<>();
        for (JsonElement e : pars.getAsJsonArray("url")) {
            history.add(URLDecoder.decode(URLDecoder.decode(e.getAsString(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
        }
        Set<String> paid = adPages.computeIfAbsent(openid + "/" + adId, k -> new HashSet<>());
        if (paid.size() >= HUDONG_PAGES) return StubServer.error("本次互动奖励已领完");
        if (!paid.add(history.get(history.size() - 1))) return StubServer.error("这个页面已经奖励过了");
        Map<String, String> d = new LinkedHashMap<>();
        d.put("msg", "互动奖励+" + HUDONG_GOLD + "金币");
        d.put("seqno", StubServer.str(pars, "seqno"));
        return StubServer.reply(d);
    }
}
