package server;

import app.util.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server stand-in's article categories and articles, from stubs/server/data/articles.json.
 * /articles/asked?openid= gives back what that reader's list requests asked for.
 */
final class Articles {
    private static JsonObject data;

    private Articles() {
    }

    static synchronized JsonObject data() {
        if (data == null) data = StubServer.dataFile("articles.json");
        return data;
    }

    /** Every article, in the data file's order; links are made absolute on this server. */
    static List<JsonObject> all(StubServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("art_url", server.url(a.get("art_url").getAsString()));
            JsonArray pics = new JsonArray();
            for (JsonElement p : a.getAsJsonArray("art_pic")) pics.add(server.url(p.getAsString()));
            a.add("art_pic", pics);
            list.add(a);
        }
        return list;
    }

    /** The categories' version: the menu hands it out (artVidMenuVersion), the app keeps the list under it. */
    static String version() {
        return data().get("version").getAsString();
    }

    /** The category ids, for the menu's cacheArtType (the app keeps a last_req per id). */
    static List<String> typeIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement t : data().getAsJsonArray("types")) ids.add(t.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    /** What each reader's list requests asked for (art_type, page, touch_action, filter_id), oldest first. */
    private static final Map<String, List<Map<String, String>>> asked = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.onPage("/articles/asked", (form, body) -> StubServer.reply(asked.get(form.get("openid"))));
        server.on(AppConfig.OPT_ART_TYPE, (pars, env) -> {
            if ("video".equals(StubServer.str(pars, "video"))) return Videos.types();
            List<Map<String, String>> types = new ArrayList<>();
            for (JsonElement e : data().getAsJsonArray("types")) {
                Map<String, String> t = new LinkedHashMap<>();
                t.put("art_typeid", e.getAsJsonObject().get("id").getAsString());
                t.put("art_typename", e.getAsJsonObject().get("name").getAsString());
                types.add(t);
            }
            return StubServer.reply(types);
        });
        server.on(AppConfig.OPT_ART_LIST, (pars, env) -> {
            String type = StubServer.str(pars, "art_type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : all(server)) {
                if (type.equals(a.get("art_typeid").getAsString())) list.add(a);
            }
            if (list.isEmpty()) return StubServer.error("no such category: " + type);
            // filter_id of the category's last_req: the newest article the app already holds.
            String seen = "";
            if (pars.has("last_req") && pars.get("last_req").isJsonArray()) {
                for (JsonElement e : pars.getAsJsonArray("last_req")) {
                    if (type.equals(StubServer.str(e.getAsJsonObject(), "art_type"))) seen = StubServer.str(e.getAsJsonObject(), "filter_id");
                }
            }
            String action = StubServer.str(pars, "touch_action");
            asked.computeIfAbsent(StubServer.str(pars, "openid"), k -> new CopyOnWriteArrayList<>()).add(Map.of("art_type", type,
                    "page", StubServer.str(pars, "page"), "touch_action", action, "filter_id", seen));
            List<JsonObject> page;
            if (!seen.isEmpty() && !"up".equals(action)) {
                // A refresh brings only what is newer than what the app holds.
                page = new ArrayList<>();
                for (JsonObject a : list) {
                    if (seen.equals(a.get("art_id").getAsString())) break;
                    page.add(a);
                }
            } else {
                String sizeText = StubServer.str(pars, "pagesize");
                int size = sizeText.isEmpty() ? 10 : Integer.parseInt(sizeText);
                int from = Math.max(0, pars.has("page") ? pars.get("page").getAsInt() - 1 : 0) * size;
                page = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
                // Past the last page a pull-up is refused (the app then steps its page back).
                if (page.isEmpty() && "up".equals(action)) return StubServer.error("没有更多内容了");
            }
            Map<String, Object> body = StubServer.reply(page);
            Map<String, String> last = new LinkedHashMap<>();
            last.put("art_type", type);
            last.put("filter_id", !page.isEmpty() && (seen.isEmpty() || !"up".equals(action))
                    ? page.get(0).get("art_id").getAsString() : seen);
            last.put("req_time", String.valueOf(System.currentTimeMillis() / 1000));
            body.put("last_req", Collections.singletonList(last));
            body.put("tip", page.isEmpty() ? "暂无新内容" : "为您推荐" + page.size() + "条内容");
            return body;
        });
    }
}
