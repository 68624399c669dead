package server;

import app.util.AppConfig;
import app.util.DesCipher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's Rewards operations: the daily sign-in (seven days, billed once the sign
 * poster was shared), the new user's red packets and tasks, and the welfare tasks that
 * UserDoTaskActivity lists (their list, click and report links; bodies encrypted with the day's key).
 */
final class Rewards {
    /** The gold of sign days 1 to 7 of a run. */
    private static final int[] SIGN_GOLD = {10, 20, 30, 50, 60, 80, 100};
    /** The new user's red packets: the new-user one and the shared-article one, with their amounts. */
    private static final Map<String, String> PACKETS = Map.of("xrhb", "1.00", "fxwz", "0.50");
    /** The welfare task list; hand out server.url(TASK_LIST) as the app's reqUrl (exit dialog "fltask"). */
    static final String TASK_LIST = "/fuli/list";
    private static final String TASK_CLICK = "/fuli/click";
    private static final String TASK_JIFEI = "/fuli/jifei";
    private static final String TASK_CLOSE = "/fuli/close";
    private static final String TASK_PAGE = "/fuli/page";
    static final String SIGNED = "/rewards/signed";
    /** The page /rewards/set takes form fields and keeps them (an empty value drops one): title (the new-user tasks' title), tip (the sign poster's last tip line). */
    private static final Map<String, String> settings = new ConcurrentHashMap<>();

    /**
     * A welfare task: id, name, reward (gold), times a day, clear cookies, wait seconds min and max,
     * billing type (1: each loaded page earns a part of the wait).
     */
    private static final int[][] TASKS = {{1, 50, 3, 0, 3, 5, 0}, {2, 100, 1, 1, 5, 8, 1}};
    private static final String[] TASK_NAMES = {"浏览资讯页面", "试玩小游戏"};

    /** What the server keeps of one user's rewards. */
    static final class Progress {
        /** Days signed in the current run and the day of the last sign (null before the first). */
        int signRun;
        LocalDate lastSign;
        /** The day the sign poster was last handed out. */
        LocalDate posterDay;
        /** Opened red packets: type to amount. */
        final Map<String, String> redPackets = new LinkedHashMap<>();
        /** Welfare tasks done on taskDay (task id to times) and that day's gold. */
        LocalDate taskDay;
        final Map<Integer, Integer> tasksDone = new HashMap<>();
        int todayIncome;
    }

    private static final Map<Accounts.User, Progress> PROGRESS = new IdentityHashMap<>();
    private static final String POSTER = "/rewards/poster";

    private Rewards() {
    }

    static synchronized Progress of(Accounts.User user) {
        return PROGRESS.computeIfAbsent(user, u -> new Progress());
    }

    /** Days of the current run already signed: a missed day, or a full week signed before today, starts over. */
    private static int run(Progress p, LocalDate today) {
        if (p.lastSign == null || p.lastSign.isBefore(today.minusDays(1))) return 0;
        return p.signRun == SIGN_GOLD.length && p.lastSign.isBefore(today) ? 0 : p.signRun;
    }

    /** BOTTOM_MENU `signs`: the seven days with their gold, check 1 when signed; null once today is signed. */
    static List<Map<String, Object>> signs(Accounts.User user) {
        Progress p = of(user);
        LocalDate today = LocalDate.now();
        if (today.equals(p.lastSign)) return null;
        int run = run(p, today);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < SIGN_GOLD.length; i++) {
            days.add(Map.of("day", "第" + (i + 1) + "天", "gold", String.valueOf(SIGN_GOLD[i]), "check", i < run ? 1 : 0));
        }
        return days;
    }

    /**
     * BOTTOM_MENU `guide`: the new-user tasks (red packet, share an article, recruit) with their
     * state; null once both new-user red packets are opened.
     */
    static Map<String, Object> guide(StubServer server, Accounts.User user) {
        Progress p = of(user);
        if (p.redPackets.keySet().containsAll(PACKETS.keySet())) return null;
        Map<String, Object> guide = new LinkedHashMap<>();
        guide.put("title", settings.getOrDefault("title", "新人任务最高可得/2.5/元"));
        guide.put("xrhb", task("领取新人红包", "打开即得现金红包", p.redPackets.containsKey("xrhb"), "", PACKETS.get("xrhb")));
        guide.put("fxwz", task("分享一篇文章", "分享给/微信好友/领红包|分享到朋友圈", p.redPackets.containsKey("fxwz"),
                Articles.all(server).get(0).get("art_url").getAsString(), PACKETS.get("fxwz")));
        guide.put("fxst", task("邀请一位好友", "好友阅读后领取红包", false, "", "1.00"));
        guide.put("sign", Map.of("tip", "每日签到领金币", "btn", "去签到", "content", "连续签到7天最高得100金币"));
        return guide;
    }

    private static Map<String, Object> task(String step, String doc, boolean done, String next, String profit) {
        return Map.of("step", step, "doc", doc, "done", done ? 1 : 0, "next", next, "profit", profit);
    }

    static void register(StubServer server) {
        server.onPage(POSTER, (form, body) -> poster());
        server.onPage("/rewards/set", (form, body) -> {
            form.forEach((k, v) -> {
                if (v.isEmpty()) settings.remove(k);
                else settings.put(k, v);
            });
            return StubServer.reply(settings);
        });
        // /rewards/signed?openid=&days=N records N days signed in a row, the last one yesterday.
        server.onPage(SIGNED, (form, body) -> {
            Accounts.User user = server.accounts.find(form.getOrDefault("openid", ""));
            if (user == null) return StubServer.error("用户不存在");
            Progress p = of(user);
            p.signRun = Integer.parseInt(form.getOrDefault("days", "0"));
            p.lastSign = p.signRun == 0 ? null : LocalDate.now().minusDays(1);
            return StubServer.reply(signs(user));
        });
        server.on(AppConfig.OPT_SIGN_SHARE, (pars, env) -> {
            Accounts.User user = server.accounts.find(StubServer.str(pars, "openid"));
            if (user == null) return StubServer.error("用户不存在");
            Progress p = of(user);
            LocalDate today = LocalDate.now();
            if (today.equals(p.lastSign)) return StubServer.error("今天已经签到过了");
            p.posterDay = today;
            int gold = SIGN_GOLD[run(p, today)];
            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("sign", Map.of("profit", gold, "title", "第" + (run(p, today) + 1) + "天签到", "tip", "分享后领取" + gold + "金币"));
            datas.put("inPicUrl", server.url(POSTER));
            datas.put("outPicUrl", server.url(POSTER));
            datas.put("picSize", "375,667");
            datas.put("qrcodePosition", "122,400");
            datas.put("qrcodeSize", "130,130");
            datas.put("usercodeFontSize", "24");
            datas.put("usercodeColor", "#E83A2E");
            datas.put("usercodePosition", "140,560");
            datas.put("shareContent", "分享到朋友圈领" + gold + "金币");
            datas.put("tipContent", Arrays.asList("连续签到第" + (run(p, today) + 1) + "天", settings.getOrDefault("tip", "分享签到海报可得/" + gold + "金币/")));
            datas.put("arts", Articles.all(server).subList(0, 3));
            return StubServer.reply(datas);
        });
        server.on(AppConfig.OPT_SIGN_SHARE_JIFEI, (pars, env) -> {
            Accounts.User user = server.accounts.find(StubServer.str(pars, "openid"));
            if (user == null) return StubServer.error("用户不存在");
            Progress p = of(user);
            LocalDate today = LocalDate.now();
            if (today.equals(p.lastSign)) return StubServer.error("今天已经签到过了");
            if (!today.equals(p.posterDay)) return StubServer.error("请先分享签到海报");
            int run = run(p, today);
            p.signRun = run + 1;
            p.lastSign = today;
            return StubServer.reply("签到成功,获得" + SIGN_GOLD[run] + "金币");
        });
        server.on(AppConfig.OPT_OPEN_RED_PACKET, (pars, env) -> {
            Accounts.User user = server.accounts.find(StubServer.str(pars, "openid"));
            String type = StubServer.str(pars, "type");
            if (user == null) return StubServer.error("用户不存在");
            if (!PACKETS.containsKey(type)) return StubServer.error("没有这个红包");
            Progress p = of(user);
            if (p.redPackets.containsKey(type)) return StubServer.error("红包已经领过了");
            p.redPackets.put(type, PACKETS.get(type));
            return StubServer.reply(Map.of("profit", PACKETS.get(type)));
        });

        server.onPage(TASK_LIST, (form, body) -> task(server, body, (user, p, request) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int[] t : TASKS) list.add(taskInfo(server, t, p));
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("listtime", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            top.put("todayAcount", p.todayIncome);
            top.put("topDesc", "今日已完成" + p.tasksDone.values().stream().mapToInt(Integer::intValue).sum() + "次任务");
            return Map.of("top", top, "taskList", list);
        }));
        server.onPage(TASK_CLICK, (form, body) -> task(server, body, (user, p, request) -> {
            int[] t = find(StubServer.str(request, "taskid"));
            if (t == null) throw new IllegalArgumentException("任务不存在");
            Map<String, Object> info = taskInfo(server, t, p);
            info.put("clearwebstorage", t[3]);
            info.put("jifeiurl", server.url(TASK_JIFEI));
            info.put("closeurl", server.url(TASK_CLOSE));
            return info;
        }));
        server.onPage(TASK_JIFEI, (form, body) -> task(server, body, (user, p, request) -> {
            int[] t = find(StubServer.str(request, "taskid"));
            if (t == null) throw new IllegalArgumentException("任务不存在");
            if (!LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE).equals(StubServer.str(request, "listtime"))) {
                throw new IllegalArgumentException("任务列表已过期,请刷新");
            }
            if (Integer.parseInt(StubServer.str(request, "waittime")) < t[4]) throw new IllegalArgumentException("任务时间不够");
            int done = p.tasksDone.getOrDefault(t[0], 0);
            if (done >= t[2]) throw new IllegalArgumentException("您已经完成了此任务");
            p.tasksDone.put(t[0], done + 1);
            p.todayIncome += t[1];
            return Map.of("taskid", String.valueOf(t[0]), "reward", String.valueOf(t[1]), "status", "1",
                    "successnum", String.valueOf(t[2]), "turnindex", String.valueOf(done + 1));
        }));
        // Leaving a task page early reports the page reached; nothing is paid.
        server.onPage(TASK_CLOSE, (form, body) -> task(server, body, (user, p, request) -> Map.of()));
        for (int[] t : TASKS) {
            server.onPage(TASK_PAGE + t[0], (form, body) -> "<html><body><h1>" + TASK_NAMES[t[0] - 1] + "</h1></body></html>");
        }
    }

    private interface TaskAnswer {
        Object answer(Accounts.User user, Progress p, JsonObject request);
    }

    /**
     * One welfare task request: a BaseRequest whose pars is the request JSON encrypted with the
     * day's key; the reply ({retCode, retMsg, body}) carries the answer encrypted the same way, or
     * the failure message as plain body.
     */
    private static Object task(StubServer server, String body, TaskAnswer answer) {
        DesCipher cipher = DesCipher.create(new String[]{LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)});
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String plain = cipher.decrypt(StubServer.str(JsonParser.parseString(body).getAsJsonObject(), "pars"));
            if (plain == null) throw new IllegalArgumentException("请求无法解密");
            JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
            Accounts.User user = server.accounts.find(StubServer.str(request, "openid"));
            if (user == null) throw new IllegalArgumentException("用户不存在");
            Progress p = of(user);
            synchronized (Rewards.class) {
                if (!LocalDate.now().equals(p.taskDay)) {
                    p.taskDay = LocalDate.now();
                    p.tasksDone.clear();
                    p.todayIncome = 0;
                }
                reply.put("retCode", "ok");
                reply.put("retMsg", "");
                reply.put("body", cipher.encrypt(server.gson.toJson(answer.answer(user, p, request))));
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            reply.put("retCode", "fail");
            reply.put("retMsg", e.getMessage());
            reply.put("body", e.getMessage());
        }
        return reply;
    }

    private static int[] find(String taskid) {
        for (int[] t : TASKS) {
            if (String.valueOf(t[0]).equals(taskid)) return t;
        }
        return null;
    }

    /** A task as the list shows it: successnum = times a day, turnindex = times done today. */
    private static Map<String, Object> taskInfo(StubServer server, int[] t, Progress p) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pid", t[0]);
        info.put("name", TASK_NAMES[t[0] - 1]);
        info.put("reward", t[1]);
        info.put("rewardtype", 0);
        info.put("successnum", t[2]);
        info.put("turnindex", p.tasksDone.getOrDefault(t[0], 0));
        info.put("clearcookie", t[3]);
        info.put("waittimemin", t[4]);
        info.put("waittimemax", t[5]);
        info.put("billingtype", t[6]);
        info.put("taskdesc", "停留" + t[4] + "秒以上得" + t[1] + "金币");
        info.put("advurl", server.url(TASK_PAGE + t[0]));
        info.put("taskurl", server.url(TASK_CLICK));
        return info;
    }

    /** The sign poster's background, as PNG. */
    private static byte[] poster() throws IOException {
        BufferedImage image = new BufferedImage(375, 667, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8, 0x3A, 0x2E));
        g.fillRect(0, 0, 375, 667);
        g.setColor(Color.WHITE);
        g.fillRoundRect(100, 380, 175, 230, 16, 16);
        g.dispose();
        return Mine.png(image);
    }
}
