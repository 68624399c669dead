package server;

import app.util.AppConfig;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


/**
 * The server stand-in's main-screen operations: BOTTOM_MENU (the bottom tabs and the pages of the
 * Quest and ShouTu tabs, the latest release, the switches, the Home extras, and the sign-in and
 * new-user pop-ups that Rewards keeps per user), EXIT_APP_INFO (articles to read before leaving,
 * the next batch on each request) and UPLOAD_DEV_INFO (the phone's details).
 * The page /menu/set takes form fields and keeps them: version, force, downtype, message publish a
 * release (an empty version withdraws it), exitPopup, search, comment set the switches, highlightIndex
 * the tab in the middle, tipMsg the cash-out bar's text, exitDeleted=1 hands out each exit batch with
 * its first article deleted (no art_url).
 * /menu/device?openid= gives back the markets and device the app last sent with its menu request,
 * and the phone details of UPLOAD_DEV_INFO.
 */
final class Menu {
    /** Articles in one batch of the exit dialog. */
    private static final int EXIT_BATCH = 4;
    static final String QUEST_PAGE = "/page/quest";
    static final String SHOU_TU_PAGE = "/page/shoutu";
    private static final String APK = "/apk/sytelor.apk";

    private static final Map<String, String> settings = new ConcurrentHashMap<>(Map.of("exitPopup", "0", "search", "1", "comment", "1"));
    private static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private static final Map<String, Integer> exitBatches = new HashMap<>();

    private Menu() {
    }

    static void register(StubServer server) {
        server.onPage("/menu/set", (form, body) -> {
            form.forEach((k, v) -> {
                if (v.isEmpty()) settings.remove(k);
                else settings.put(k, v);
            });
            return StubServer.reply(settings);
        });
        server.onPage("/menu/device", (form, body) -> StubServer.reply(devices.get(form.get("openid"))));
        server.onPage(APK, (form, body) -> "sytelor " + settings.get("version"));
        server.onPage(QUEST_PAGE, (form, body) -> page("活动会场", server));
        server.onPage(SHOU_TU_PAGE, (form, body) -> page("收徒", server));

        server.on(AppConfig.OPT_BOTTOM_MENU, (pars, env) -> {
            String openid = StubServer.str(pars, "openid");
            if (openid.isEmpty()) return StubServer.error("请先登录");
            Accounts.User user = server.accounts.user(openid);
            device(openid).putAll(Map.of("applist", StubServer.str(pars, "applist"), "mobileinfo", StubServer.str(pars, "mobileinfo")));
            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("artVidMenuVersion", Articles.version());
            datas.put("cacheArtType", Articles.typeIds());
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("highlight", 1);
            menu.put("highlightIndex", Integer.parseInt(settings.getOrDefault("highlightIndex", "4")));
            menu.put("list", List.of(tab("首页", 0x3D7EFF, ""), tab("视频", 0x3D7EFF, ""),
                    tab("活动会场", 0xFF9F1A, server.url(QUEST_PAGE)), tab("我的", 0x3D7EFF, ""),
                    tab("收徒", 0xE83A2E, server.url(SHOU_TU_PAGE))));
            datas.put("menu", menu);
            // With no release published the app's own version is the latest.
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("version", settings.getOrDefault("version", StubServer.str(env, "vercode")));
            version.put("force", settings.getOrDefault("force", "0"));
            version.put("downtype", Integer.parseInt(settings.getOrDefault("downtype", "0")));
            version.put("message", settings.getOrDefault("message", "修复了一些问题"));
            version.put("newapkpath", server.url(APK));
            datas.put("version", version);
            datas.put("ctrl", Map.of("search", settings.get("search"), "comment", settings.get("comment"), "exitPopup", settings.get("exitPopup")));
            datas.put("guide", Rewards.guide(server, user));
            datas.put("signs", Rewards.signs(user));
            datas.put("popup", List.of(pic(0xFFD23F, "st", ""), pic(0x3DBE7A, "h5", server.url(QUEST_PAGE))));
            JsonObject first = Articles.all(server).get(0);
            datas.put("impArt", Map.of("img", Mine.icon(0xFF6F3D), "url", first.get("art_url").getAsString(),
                    "body", List.of("把好文章分享给朋友", "朋友阅读后得金币")));
            datas.put("rbFloat", pic(0xE83A2E, "st", ""));
            datas.put("rtFloat", pic(0xFF9F1A, "task", ""));
            datas.put("ltFloat", pic(0x3D7EFF, "h5", server.url(QUEST_PAGE)));
            List<Map<String, String>> hot = new ArrayList<>();
            for (JsonObject a : Articles.all(server).subList(0, 3)) {
                hot.add(Map.of("title", a.get("art_title").getAsString(), "url", Mine.icon(0xFFD23F), "opttype", "h5",
                        "linkUrl", a.get("art_url").getAsString()));
            }
            datas.put("scrollHotQuery", hot);
            // The cash-out bar shows while the new-user tasks are open.
            if (datas.get("guide") != null) {
                datas.put("tx", Map.of("tipMsg", settings.getOrDefault("tipMsg", "新人可提现1元/满1元即可提现"), "linkUrl", server.url(QUEST_PAGE), "tipBtn", "去提现"));
            }
            return StubServer.reply(datas);
        });

        // The phone's details, sent once the user granted the phone permission; the envelope names the user.
        server.on(AppConfig.OPT_UPLOAD_DEV_INFO, (pars, env) -> {
            String openid = StubServer.str(env, "userID");
            if (openid.isEmpty()) return StubServer.error("请先登录");
            for (String key : new String[]{"mobileBrand", "mobileModel", "mobileProduct", "mobilesystem", "mobileNetworkType", "smid"}) {
                device(openid).put(key, StubServer.str(pars, key));
            }
            return StubServer.reply(null);
        });

        server.on(AppConfig.OPT_EXIT_APP_INFO, (pars, env) -> {
            List<JsonObject> all = Articles.all(server);
            int batch;
            synchronized (exitBatches) {
                batch = exitBatches.merge(StubServer.str(pars, "openid"), 1, Integer::sum) - 1;
            }
            int from = batch % (all.size() / EXIT_BATCH) * EXIT_BATCH;
            if ("1".equals(settings.get("exitDeleted"))) all.get(from).remove("art_url");
            Map<String, Object> body = StubServer.reply(all.subList(from, from + EXIT_BATCH));
            body.put("top", Map.of("title", "确定要离开吗?", "content", List.of(
                    Map.of("color", "#E83A2E", "text", "还有福利任务没做完,/做完再走", "link", server.url(Rewards.TASK_LIST), "type", "fltask"),
                    Map.of("text", "看看这些文章再走吧"))));
            return body;
        });
    }

    private static Map<String, String> device(String openid) {
        return devices.computeIfAbsent(openid, id -> new ConcurrentHashMap<>());
    }

    private static Map<String, String> tab(String title, int rgb, String url) throws IOException {
        return Map.of("btitle", title, "bpic", Mine.icon(rgb), "url", url, "isnone", "0", "nonebpic", "");
    }

    /** A picture with its action, as popup and the floats carry it. */
    private static Map<String, String> pic(int rgb, String opttype, String link) throws IOException {
        return Map.of("display", "1", "picUrl", Mine.icon(rgb), "opttype", opttype, "linkUrl", link);
    }

    private static String page(String title, StubServer server) {
        String article = Articles.all(server).get(0).get("art_url").getAsString();
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<a href=\"" + article + "&bfzyap=1\">读文章得金币</a> <a href=\"" + server.url(QUEST_PAGE) + "?more=1\">更多</a></body></html>";
    }

}
