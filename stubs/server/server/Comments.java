package server;

import app.util.AppConfig;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server stand-in's Comments operations: comments of each article, replies to each comment and
 * who liked which, newest first. Pages count from 1 (0 reads as 1); "next.page" is the last page
 * that holds anything up to the one asked for, so the app's next pull asks for the page after it.
 */
final class Comments {
    private static final class Comment {
        final int pid;
        final String artId;
        final String artTypId;
        final int topId;
        final Accounts.User user;
        final String content;
        final long intime = System.currentTimeMillis() / 1000;
        final Set<String> likers = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();

        Comment(int pid, String artId, String artTypId, int topId, Accounts.User user, String content) {
            this.pid = pid;
            this.artId = artId;
            this.artTypId = artTypId;
            this.topId = topId;
            this.user = user;
            this.content = content;
        }
    }

    private final Map<String, List<Comment>> byArticle = new HashMap<>();
    private final Map<Integer, Comment> byId = new HashMap<>();

    private Comments() {
    }

    static void register(StubServer server) {
        Comments c = new Comments();
        server.on(AppConfig.OPT_COMMENT_ONE_GET, (pars, env) -> c.page(c.list(StubServer.str(pars, "art_id")), pars));
        server.on(AppConfig.OPT_COMMENT_TWO_GET, (pars, env) -> c.page(c.find(StubServer.str(pars, "top_id")).replies, pars));
        server.on(AppConfig.OPT_COMMENT_ONE_ADD, (pars, env) -> c.add(server, pars, null));
        server.on(AppConfig.OPT_COMMENT_TWO_ADD, (pars, env) -> c.add(server, pars, c.find(StubServer.str(pars, "top_id"))));
        server.on(AppConfig.OPT_PRAISE_UP, (pars, env) -> {
            Comment comment = c.find(StubServer.str(pars, "comment_id"));
            if (!comment.likers.add(StubServer.str(pars, "openid"))) return StubServer.error("您已赞过");
            return StubServer.reply(null);
        });
    }

    private synchronized List<Comment> list(String artId) {
        return byArticle.computeIfAbsent(artId, k -> new ArrayList<>());
    }

    private synchronized Comment find(String pid) {
        Comment comment = pid.matches("\\d+") ? byId.get(Integer.parseInt(pid)) : null;
        if (comment == null) throw new IllegalArgumentException("评论不存在");
        return comment;
    }

    private synchronized Object add(StubServer server, JsonObject pars, Comment parent) {
        String content = StubServer.str(pars, "content").trim();
        if (content.isEmpty()) return StubServer.error("评论内容不能为空");
        Accounts.User user = server.accounts.user(StubServer.str(pars, "openid"));
        Comment comment = new Comment(byId.size() + 1, StubServer.str(pars, "art_id"), StubServer.str(pars, "art_typid"),
                parent == null ? 0 : parent.pid, user, content);
        byId.put(comment.pid, comment);
        (parent == null ? list(comment.artId) : parent.replies).add(0, comment);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("upic", "");
        d.put("uname", user.nick);
        d.put("intime", comment.intime);
        d.put("allup", 0);
        d.put("allcomment", 0);
        d.put("content", content);
        d.put("cid", comment.pid);
        d.put("isCommentUp", 0);
        d.put("isProfit", 0);
        d.put("profitStr", "");
        d.put("profitStrnew", "");
        return StubServer.reply(d);
    }

    private synchronized Object page(List<Comment> all, JsonObject pars) {
        int size = Math.max(1, parse(StubServer.str(pars, "pagesize"), 10));
        int page = Math.max(1, parse(StubServer.str(pars, "page"), 1));
        String openid = StubServer.str(pars, "openid");
        List<Comment> shown = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Comment c : shown) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("artId", c.artId);
            d.put("artTypId", c.artTypId);
            d.put("pid", c.pid);
            if (c.topId == 0) d.put("commentCount", c.replies.size());
            else d.put("topId", c.topId);
            d.put("userName", c.user.nick);
            d.put("headImg", "");
            d.put("content", c.content);
            d.put("time", ago(c.intime));
            d.put("upCount", c.likers.size());
            d.put("isZan", c.likers.contains(openid) ? 1 : 0);
            datas.add(d);
        }
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", Math.min(page, (all.size() + size - 1) / size));
        next.put("last_time", shown.isEmpty() ? 0 : shown.get(shown.size() - 1).intime);
        next.put("start_id", shown.isEmpty() ? 0 : shown.get(shown.size() - 1).pid);
        Map<String, Object> body = StubServer.reply(datas);
        body.put("next", next);
        return body;
    }

    private static int parse(String s, int otherwise) {
        return s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }

    private static String ago(long intime) {
        long s = System.currentTimeMillis() / 1000 - intime;
        return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
    }
}
