package server;

import app.util.AppConfig;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's Favourites operations: each user's favourite articles, newest first, kept
 * as the article's fields from the data file (as the article lists hand them out).
 */
final class Favourites {
    /** openid -> the user's favourite articles, newest first. */
    private final Map<String, List<JsonObject>> byUser = new HashMap<>();

    private Favourites() {
    }

    static void register(StubServer server) {
        Favourites f = new Favourites();
        server.on(AppConfig.OPT_COLLECT_ADD, (pars, env) -> f.add(server, pars));
        server.on(AppConfig.OPT_COLLECT_CANCEL, (pars, env) -> f.cancel(server, pars));
        server.on(AppConfig.OPT_COLLECT_LIST, (pars, env) -> f.list(server, pars));
        server.on(AppConfig.OPT_ART_DETAIL, (pars, env) -> f.detail(server, pars));
    }

    /** The user's favourites, newest first. */
    synchronized List<JsonObject> of(String openid) {
        return byUser.computeIfAbsent(openid, k -> new ArrayList<>());
    }

    private synchronized Object add(StubServer server, JsonObject pars) {
        String openid = StubServer.str(pars, "openid");
        if (server.accounts.find(openid) == null) return StubServer.error("请先登录");
        String artId = StubServer.str(pars, "art_id");
        if (indexOf(of(openid), artId) >= 0) return StubServer.error("已经收藏过了");
        for (JsonObject article : Articles.all(server)) {
            if (artId.equals(article.get("art_id").getAsString())) {
                of(openid).add(0, article);
                return StubServer.reply(null);
            }
        }
        return StubServer.error("文章不存在");
    }

    private synchronized Object cancel(StubServer server, JsonObject pars) {
        String openid = StubServer.str(pars, "openid");
        if (server.accounts.find(openid) == null) return StubServer.error("请先登录");
        int i = indexOf(of(openid), StubServer.str(pars, "art_id"));
        if (i < 0) return StubServer.error("没有收藏这篇文章");
        of(openid).remove(i);
        return StubServer.reply(null);
    }

    /** COLLECT_LIST: one page (page from 1, pagesize articles) of the user's favourites, newest first. */
    private synchronized Object list(StubServer server, JsonObject pars) {
        String openid = StubServer.str(pars, "openid");
        if (server.accounts.find(openid) == null) return StubServer.error("请先登录");
        int size = Integer.parseInt(StubServer.str(pars, "pagesize"));
        int from = Math.max(0, Integer.parseInt(StubServer.str(pars, "page")) - 1) * size;
        List<JsonObject> all = of(openid);
        return StubServer.reply(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    /** ART_DETAIL: whether the user keeps this article ("1") or not ("0"), and how many users keep it. */
    private synchronized Object detail(StubServer server, JsonObject pars) {
        String artId = StubServer.str(pars, "art_id");
        int stores = 0;
        for (List<JsonObject> list : byUser.values()) stores += indexOf(list, artId) >= 0 ? 1 : 0;
        boolean mine = indexOf(of(StubServer.str(pars, "openid")), artId) >= 0;
        return StubServer.reply(Map.of("storeStt", mine ? "1" : "0", "storeCount", stores));
    }

    private static int indexOf(List<JsonObject> list, String artId) {
        for (int i = 0; i < list.size(); i++) {
            if (artId.equals(list.get(i).get("art_id").getAsString())) return i;
        }
        return -1;
    }
}
