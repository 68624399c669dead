package server;

import app.util.AppConfig;
import app.util.DesCipher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.sytelor.net.response.SharePkgResponse;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The server stand-in's Mine operations: INF_ME (the profile page of the user whose user code the app
 * sends: figures from Rewards, master and apprentices from the recruit link), MINE_ST (the recruit
 * share: the user's invite link, and for "qrcode" a poster with the link's QR code) and SHARE_INFO
 * (the share package, request and reply DesCipher-encrypted with backupKey).
 * The recruit link /mine/invite?code=USERCODE&openid=OPENID makes that user the apprentice of the
 * code's owner (once, and not of himself). The page /mine/share takes packageName and wxAppID: the
 * package SHARE_INFO hands out (both empty: none, the app shares through the system chooser).
 */
final class Mine {
    static final String INVITE = "/mine/invite";
    private static final String PAGE = "/mine/page/";
    private static final String QQ_CHAT = "mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1";

    /** Each user's master, open id to the master's user code. */
    private static final Map<String, String> masters = new ConcurrentHashMap<>();
    private static final Map<String, String> share = new ConcurrentHashMap<>(Map.of("packageName", AppConfig.WECHAT_PACKAGE_NAME, "wxAppID", "wx_sytelor_app_id"));
    /** A round icon in one colour, ?rgb=RRGGBB. */
    private static final String ICON = "/pic/icon";
    private static final String POSTER = "/mine/poster";
    /** The server the picture URLs point at. */
    private static StubServer host;

    private Mine() {
    }

    static void register(StubServer server) {
        DesCipher cipher = DesCipher.create(new String[]{DesCipher.backupKey});
        host = server;
        server.onPage(ICON, (form, body) -> round(Integer.parseInt(form.getOrDefault("rgb", "999999"), 16)));
        // The article pictures and video covers the data files name: one colour per id.
        for (String pictures : new String[]{"/page/pic", "/video/cover"}) {
            server.onPage(pictures, (form, body) -> round(Color.HSBtoRGB(
                    Math.floorMod((form.get("id") + form.getOrDefault("n", "")).hashCode(), 12) / 12f, 0.6f, 0.9f)));
        }
        server.onPage(POSTER, (form, body) -> poster(form.getOrDefault("link", "")));
        server.onPage(INVITE, (form, body) -> {
            Accounts.User master = server.accounts.byCode(form.getOrDefault("code", ""));
            if (master == null) return StubServer.error("邀请码无效");
            Accounts.User user = server.accounts.find(form.getOrDefault("openid", ""));
            if (user == null) return "<html><body><h1>邀请码 " + master.userCode + "</h1><p>下载 Sytelor 读文章领红包</p></body></html>";
            if (user == master || masters.containsKey(user.openid)) return StubServer.error("不能再拜师");
            masters.put(user.openid, master.userCode);
            return StubServer.reply(master.userCode);
        });
        server.onPage("/mine/share", (form, body) -> {
            share.put("packageName", form.getOrDefault("packageName", ""));
            share.put("wxAppID", form.getOrDefault("wxAppID", ""));
            return StubServer.reply(share);
        });
        for (String page : new String[]{"user", "msg", "account", "income", "today", "tx", "qb", "kf", "banner", "help", "rank"}) {
            server.onPage(PAGE + page, (form, body) -> "<html><body><h1>" + page + "</h1></body></html>");
        }

        server.on(AppConfig.OPT_INF_ME, (pars, env) -> {
            Accounts.User user = server.accounts.byCode(StubServer.str(pars, "openid"));
            if (user == null) return StubServer.error("请先登录");
            long apprentices = masters.values().stream().filter(user.userCode::equals).count();
            Rewards.Progress p = Rewards.of(user);
            double balance = 0;
            for (String amount : p.redPackets.values()) balance += Double.parseDouble(amount);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("username", user.nick);
            info.put("headurl", icon(0x3D7EFF));
            info.put("usercode", user.userCode);
            info.put("upusercode", masters.get(user.openid));
            // The recruit level shows once the user has an apprentice.
            info.put("shareLevelPicUrl", apprentices > 0 ? icon(0xFFD23F) : "");
            info.put("stLevelPicUrl", apprentices > 0 ? icon(0xFFD23F) : "");
            info.put("userLinkUrl", server.url(PAGE + "user"));
            // Nothing is paid out here, so the income so far is the balance; today's income is the task gold.
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("account", balance);
            account.put("accountUrl", server.url(PAGE + "account"));
            account.put("income", balance);
            account.put("incomeUrl", server.url(PAGE + "income"));
            account.put("todayAccount", LocalDate.now().equals(p.taskDay) ? p.todayIncome : 0);
            account.put("todayAccountUrl", server.url(PAGE + "today"));
            // The message dot tells of new-user red packets not yet opened.
            Map<String, Object> msg = Map.of("picUrl", icon(0x999999), "linkUrl", server.url(PAGE + "msg"),
                    "redDotSign", Rewards.guide(server, user) != null ? "1" : "0");
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("center", List.of(link("提现", 0xE83A2E, PAGE + "tx", server), link("钱包", 0xFF9F1A, PAGE + "qb", server),
                    link("客服", 0x3D7EFF, PAGE + "kf", server)));
            Map<String, Object> invt = new LinkedHashMap<>();
            invt.put("title", "邀请好友赚现金");
            invt.put("picUrl", icon(0xE83A2E));
            invt.put("linkUrl", server.url(Menu.SHOU_TU_PAGE));
            invt.put("opentype", "h5");
            invt.put("redDotSign", apprentices == 0 ? "1" : "0");
            invt.put("titleTip", Map.of("value", "已邀请" + apprentices + "人", "color", "#E83A2E"));
            menu.put("invt", invt);
            List<Map<String, String>> shares = new ArrayList<>();
            String[][] targets = {{"微信", "weixin"}, {"朋友圈", "weixintmline"}, {"QQ", "qq"}, {"二维码", "qrcode"}};
            for (String[] t : targets) {
                shares.add(Map.of("title", t[0], "picUrl", icon(0x3DBE7A), "linkUrl", "", "shareType", t[1]));
            }
            menu.put("share", shares);
            menu.put("banner", List.of(Map.of("picUrl", icon(0xFF6F3D), "linkUrl", "", "opttype", "task"),
                    Map.of("picUrl", icon(0xFFD23F), "linkUrl", server.url(PAGE + "banner"), "opttype", "h5")));
            menu.put("bottom", List.of(bottom("我的收藏", "store", ""), bottom("QQ客服", "qq", QQ_CHAT),
                    bottom("帮助中心", "h5", server.url(PAGE + "help")), bottom("收益排行", "h5", server.url(PAGE + "rank"))));
            Map<String, Object> userInfo = new LinkedHashMap<>();
            userInfo.put("info", info);
            userInfo.put("account", account);
            userInfo.put("msg", msg);
            return StubServer.reply(Map.of("userInfo", userInfo, "menu", menu));
        });

        server.on(AppConfig.OPT_MINE_ST, (pars, env) -> {
            // The Mine tab sends the user code, the sign poster (UserSignShareDialog) the open id.
            Accounts.User user = server.accounts.byCode(StubServer.str(pars, "openid"));
            if (user == null) user = server.accounts.find(StubServer.str(pars, "openid"));
            if (user == null) return StubServer.error("请先登录");
            String url = server.url(INVITE + "?code=" + user.userCode);
            Map<String, String> datas = new LinkedHashMap<>();
            datas.put("url", url);
            datas.put("wxurl", url + "&from=wx");
            datas.put("title", "邀请码 " + user.userCode + ",一起读文章领红包");
            datas.put("text", user.nick + "邀请你来 Sytelor 读文章赚零花钱");
            datas.put("pic", icon(0xE83A2E));
            return StubServer.reply(datas);
        });

        // The package to share through; the shared text is the link, for a picture ("pic") a poster
        // with the link's QR code. The WeChat SDK path takes the poster URL-encoded.
        server.on(AppConfig.OPT_SHARE_INFO, (pars, env) -> {
            String plain = cipher.decrypt(StubServer.str(pars, "data"));
            if (plain == null) return StubServer.error("请求无法解密");
            JsonObject request = JsonParser.parseString(URLDecoder.decode(URLDecoder.decode(plain, StandardCharsets.UTF_8),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (server.accounts.find(StubServer.str(request, "openid")) == null) return StubServer.error("请先登录");
            boolean wx = !"qq".equals(StubServer.str(request, "shareTarget"));
            String link = StubServer.str(request, wx ? "wxurl" : "url");
            SharePkgResponse pkg = new SharePkgResponse();
            pkg.packageName = share.get("packageName");
            pkg.wxAppID = share.get("wxAppID");
            boolean direct = !pkg.packageName.isEmpty() || !pkg.wxAppID.isEmpty();
            if ("pic".equals(StubServer.str(request, "shareSrc"))) {
                pkg.shareType = "pic";
                String poster = server.url(POSTER + "?link=" + URLEncoder.encode(link, StandardCharsets.UTF_8));
                pkg.shareContext = direct ? URLEncoder.encode(poster, StandardCharsets.UTF_8) : poster;
            } else {
                pkg.shareType = "webpage";
                pkg.shareContext = direct ? link : StubServer.str(request, "shareTitle") + " " + link;
            }
            return StubServer.reply(cipher.encrypt(server.gson.toJson(pkg)));
        });
    }

    private static Map<String, String> link(String title, int rgb, String path, StubServer server) throws IOException {
        return Map.of("title", title, "picUrl", icon(rgb), "linkUrl", server.url(path));
    }

    private static Map<String, Object> bottom(String title, String opentype, String link) throws IOException {
        return Map.of("title", title, "picUrl", icon(0x3D7EFF), "linkUrl", link, "opentype", opentype, "redDotSign", "0");
    }

    /** The recruit poster: the link's QR code on a red card, as PNG. */
    private static byte[] poster(String link) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE83A2E));
        g.fillRect(0, 0, 300, 400);
        g.setColor(Color.WHITE);
        g.fillRect(40, 140, 220, 220);
        g.dispose();
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                if (qr.get(x, y)) image.setRGB(50 + x, 150 + y, 0);
            }
        }
        return png(image);
    }

    /** The URL of a round icon in one colour, on this server. */
    static String icon(int rgb) {
        return host.url(ICON + String.format("?rgb=%06X", rgb));
    }

    private static byte[] round(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        return png(image);
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
