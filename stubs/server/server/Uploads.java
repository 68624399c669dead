package server;

import app.util.AppConfig;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's Uploads operations: the articles each user uploaded (a link or pasted text,
 * sent URL-encoded in `url`, the title in `type`), newest first, each waiting for review
 * ("待审核"). The app's fixed placeholder title "传标题" means no title was given: the content
 * stands for it.
 */
final class Uploads {
    private static final String NO_TITLE = "传标题";

    /** openid -> the user's uploads, newest first. */
    private final Map<String, List<Map<String, Object>>> byUser = new HashMap<>();
    private int lastPid;

    private Uploads() {
    }

    static void register(StubServer server) {
        Uploads u = new Uploads();
        server.on(AppConfig.OPT_ART_IMPORT, (pars, env) -> u.add(server, StubServer.str(env, "userID"), pars));
        server.on(AppConfig.OPT_MY_UPLOAD, (pars, env) -> {
            String openid = StubServer.str(pars, "openid");
            if (server.accounts.find(openid) == null) return StubServer.error("请先登录");
            return StubServer.reply(u.of(openid));
        });
    }

    private synchronized List<Map<String, Object>> of(String openid) {
        return byUser.computeIfAbsent(openid, k -> new ArrayList<>());
    }

    private synchronized Object add(StubServer server, String openid, JsonObject pars) {
        if (server.accounts.find(openid) == null) return StubServer.error("请先登录");
        String content = URLDecoder.decode(StubServer.str(pars, "url"), StandardCharsets.UTF_8).trim();
        if (content.isEmpty()) return StubServer.error("请输入文章链接或内容");
        String title = StubServer.str(pars, "type").trim();
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("pid", ++lastPid);
        upload.put("title", title.isEmpty() || NO_TITLE.equals(title) ? content : title);
        upload.put("url", content.matches("(?i)https?://\\S+") ? content : "");
        upload.put("img", "");
        upload.put("stt", "待审核");
        of(openid).add(0, upload);
        return StubServer.reply(null);
    }
}
