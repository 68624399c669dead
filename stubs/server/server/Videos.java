package server;

import app.util.AppConfig;
import app.util.DesCipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's videos, from stubs/server/data/videos.json: the video categories (ART_TYPE
 * with video "video", answered through Articles), VIDEO_LIST (one category, a refresh brings only
 * what is newer than the app holds), VIDEO_LIST_V2 (the small-video feed, all categories when
 * art_type is empty, a refresh starts from the top), VIDEO_LIKE ("like"/"dislike" by the request's
 * userID, "rec_click" counts a play) and VIDEO_SHARE (how to share a video to a target, datas
 * DesCipher-encrypted with backupKey; the data file's "share" says by which type each target goes).
 * A video's source link carries its like count (lc), its play count is read_cnt plus the plays.
 * /video/likes?artID= gives back the users who like a video.
 */
final class Videos {
    private static JsonObject data;
    private static final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private static final Map<String, Integer> plays = new ConcurrentHashMap<>();

    private Videos() {
    }

    static synchronized JsonObject data() {
        if (data == null) data = StubServer.dataFile("videos.json");
        return data;
    }

    /** The video categories as ART_TYPE answers them. */
    static Map<String, Object> types() {
        List<Map<String, String>> types = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("types")) {
            types.add(Map.of("art_typeid", e.getAsJsonObject().get("id").getAsString(),
                    "art_typename", e.getAsJsonObject().get("name").getAsString()));
        }
        return StubServer.reply(types);
    }

    /** The videos of a category ("" = all), with links on this server and the current counts. */
    private static List<JsonObject> videos(StubServer server, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (!type.isEmpty() && !type.equals(v.get("art_typeid").getAsString())) continue;
            String id = v.get("art_id").getAsString();
            v.addProperty("art_url", server.url("/video/page?id=" + id));
            v.addProperty("video_source", server.url("/video/play.mp4?id=" + id + "&lc=" + likes.getOrDefault(id, Set.of()).size()));
            JsonArray pics = new JsonArray();
            for (JsonElement p : v.getAsJsonArray("art_pic")) pics.add(server.url(p.getAsString()));
            v.add("art_pic", pics);
            v.addProperty("read_cnt", v.get("read_cnt").getAsInt() + plays.getOrDefault(id, 0));
            v.addProperty("read_desc", v.get("source").getAsString());
            list.add(v);
        }
        return list;
    }

    private static JsonObject video(StubServer server, String id) {
        for (JsonObject v : videos(server, "")) {
            if (v.get("art_id").getAsString().equals(id)) return v;
        }
        return null;
    }

    /** A list page; newerOnly: a refresh brings what is above the filter_id the app sent back. */
    private static Object list(StubServer server, JsonObject pars, boolean newerOnly) {
        String type = StubServer.str(pars, "art_type");
        List<JsonObject> list = videos(server, type);
        if (list.isEmpty()) return StubServer.error("no such category: " + type);
        String seen = "";
        if (pars.has("last_req") && pars.get("last_req").isJsonArray()) {
            for (JsonElement e : pars.getAsJsonArray("last_req")) {
                if (type.equals(StubServer.str(e.getAsJsonObject(), "art_type"))) seen = StubServer.str(e.getAsJsonObject(), "filter_id");
            }
        }
        boolean refresh = !"up".equals(StubServer.str(pars, "touch_action"));
        List<JsonObject> page;
        if (refresh && newerOnly && !seen.isEmpty()) {
            page = new ArrayList<>();
            for (JsonObject v : list) {
                if (seen.equals(v.get("art_id").getAsString())) break;
                page.add(v);
            }
        } else {
            String sizeText = StubServer.str(pars, "pagesize");
            int size = sizeText.isEmpty() ? 10 : Integer.parseInt(sizeText);
            int from = refresh && !newerOnly ? 0 : Math.max(0, pars.has("page") ? pars.get("page").getAsInt() - 1 : 0) * size;
            page = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
            // Past the last page a pull-up is refused (the app then steps its page back).
            if (page.isEmpty() && !refresh) return StubServer.error("没有更多内容了");
        }
        Map<String, Object> body = StubServer.reply(page);
        Map<String, String> last = new LinkedHashMap<>();
        last.put("art_type", type);
        last.put("filter_id", refresh && !page.isEmpty() ? page.get(0).get("art_id").getAsString() : seen);
        last.put("req_time", String.valueOf(System.currentTimeMillis() / 1000));
        body.put("last_req", Collections.singletonList(last));
        body.put("tip", page.isEmpty() ? "暂无新内容" : "为您推荐" + page.size() + "条内容");
        return body;
    }

    static void register(StubServer server) {
        server.onPage("/video/likes", (form, body) -> StubServer.reply(likes.getOrDefault(form.get("artID"), Set.of())));
        server.on(AppConfig.OPT_VIDEO_LIST, (pars, env) -> list(server, pars, true));
        server.on(AppConfig.OPT_VIDEO_LIST_V2, (pars, env) -> list(server, pars, false));

        server.on(AppConfig.OPT_VIDEO_LIKE, (pars, env) -> {
            String id = StubServer.str(pars, "artID");
            String user = StubServer.str(env, "userID");
            if (video(server, id) == null) return StubServer.error("no such video: " + id);
            switch (StubServer.str(pars, "type")) {
                case "like":
                    likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(user);
                    break;
                case "dislike":
                    likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).remove(user);
                    break;
                case "rec_click":
                    plays.merge(id, 1, Integer::sum);
                    break;
                default:
                    return StubServer.error("unknown type: " + StubServer.str(pars, "type"));
            }
            return StubServer.reply(null);
        });

        server.on(AppConfig.OPT_VIDEO_SHARE, (pars, env) -> {
            JsonObject v = video(server, StubServer.str(pars, "artID"));
            if (v == null) return StubServer.error("no such video: " + StubServer.str(pars, "artID"));
            JsonObject how = data().getAsJsonObject("share").getAsJsonObject(StubServer.str(pars, "shareTarget"));
            if (how == null) return StubServer.error("cannot share to " + StubServer.str(pars, "shareTarget"));
            String type = how.get("shareType").getAsString();
            String title = v.get("art_title").getAsString();
            String link = v.get("art_url").getAsString();
            String img = v.getAsJsonArray("art_pic").size() == 0 ? "" : v.getAsJsonArray("art_pic").get(0).getAsString();
            Map<String, String> share = new LinkedHashMap<>();
            share.put("shareType", type);
            share.put("shareContext", "url".equals(type) ? link : "video".equals(type) ? v.get("video_source").getAsString()
                    : "pic".equals(type) ? img : title + " " + link);
            share.put("shareTitle", title);
            share.put("shareText", v.get("read_desc").getAsString());
            share.put("shareImg", img);
            share.put("packageName", how.get("packageName").getAsString());
            share.put("wxAppID", how.get("wxAppID").getAsString());
            String datas = DesCipher.create(new String[]{DesCipher.backupKey}).encrypt(server.gson.toJson(share));
            return StubServer.reply(datas);
        });
    }
}
