/*
 * Drives the app's reading screens under Robolectric against the shared test server. Each test
 * first logs in a distinct user over HTTP. It opens a screen by calling the app's navigator from a
 * bare activity and building the intent that call started. It then drives the embedded web view's
 * shadowed clients and its JS bridge, and checks loaded URLs, started intents, toasts and what the
 * server recorded. The helpers share one order: idle the main looper so posted work runs, then
 * read shadow state. Logging in must come first, because the cookie and the screens' server calls
 * use the stored user.
 */
package com.sytelor.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AndroidJsBridge;
import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.IntentNavigator;
import app.util.ShareDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.comment.CommentActivity;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.web.DoWebViewActivity;
import com.sytelor.activity.web.HuDongWebActivity;
import com.sytelor.activity.web.OtherWebDetailActivity;
import com.sytelor.activity.web.WebDetailActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.request.GuideOpenRedPackageRequest;
import com.sytelor.service.ShareBackService;
import com.sytelor.widget.CommentDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/** The readers: the app's article reader, other sites' articles, web pages, the interactive ad, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Set once per class by the hook below. It builds page URLs on the test server and reads back
     * saved shares.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    /** Posts one operation as the app does; returns the reply. */
    private static JsonObject call(String opttype, Object pars) throws Exception {
        // Builds the same form the app posts: opttype, plus the wrapped request as JSON under
        // jdata. It is sent synchronously with a fresh OkHttp client to the app's request URL, so
        // it does not go through the app's client. The body is parsed as a JSON object, so a reply
        // that is not an object throws.
        FormBody form = new FormBody.Builder().add("opttype", opttype)
                .add("jdata", new Gson().toJson(new BaseRequest<>(pars))).build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.getRequestUrl()).post(form).build())
                .execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    /** Logs a WeChat user in on the server and stores it as the login screens do; returns its openid. */
    private static String login(String wxCode) throws Exception {
        // Takes datas.openid from the login reply. Storing it lets screens opened afterwards find
        // this user, and the cookie assertions below show that their cookie is built from this
        // openid.
        String openId = call(AppConfig.OPT_LOGIN_WX, Map.of("wxcode", wxCode)).getAsJsonObject("datas").get("openid").getAsString();
        TestServer.storeUser(openId, 0);
        return openId;
    }

    /** Opens a screen the way the app does: the navigator call from a screen, then the intent it started. */
    private static <T extends Activity> T open(Class<T> type, Consumer<Activity> navigate) {
        // The launching screen is a plain Activity, so the navigator gets a real context whose
        // started intents the shadow records.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        navigate.accept(from);
        // setup runs create, start and resume, so the screen has already asked its web view to
        // load before it is returned.
        return Robolectric.buildActivity(type, next(from)).setup().get();
    }

    private static Intent next(Activity from) {
        // Idling first lets navigation posted to the main looper actually start its activity.
        // getNextStartedActivity consumes the intent, so a second call returns the following one,
        // or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    private static WebView inner(com.tencent.smtt.sdk.WebView x5) {
        // The SDK view wraps a platform WebView, which is what Robolectric shadows; the cast
        // relies on getView returning one.
        return (WebView) x5.getView();
    }

    private static String loaded(com.tencent.smtt.sdk.WebView x5) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last loaded URL is kept. A javascript: call therefore replaces the page URL,
        // which is why each test checks the page URL before clicking anything.
        return shadowOf(inner(x5)).getLastLoadedUrl();
    }

    /** The JSON that the page's script function fn was last called with, its string escapes undone. */
    private static JsonObject argument(com.tencent.smtt.sdk.WebView x5, String fn) {
        // For javascript:fn('{\"k\":\"v\"}'), the first replace strips the prefix and the closing
        // '), leaving {\"k\":\"v\"}. The second drops every backslash but keeps the character
        // after it, giving {"k":"v"} for the JSON parser.
        String quoted = loaded(x5).replaceAll("^javascript:" + fn + "\\('|'\\)$", "");
        return JsonParser.parseString(quoted.replaceAll("\\\\(.)", "$1")).getAsJsonObject();
    }

    private static CommentDialog commentDialog(WebDetailActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets a pending fragment transaction commit; without it the lookup by tag would
        // return null.
        return (CommentDialog) screen.getSupportFragmentManager().findFragmentByTag("commentDialog");
    }

    /** The top layer over the screen (a guide shows there). */
    private static ViewGroup topLayer(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The most recently added child of the decor view is taken as the guide, so this holds
        // only while the guide is the last view added to the window.
        return (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
    }

    private static void tap(View layer, View target) {
        // Aims at the centre of target in window coordinates. A down and an up with the same
        // timestamp are sent to the covering layer, so the layer's own touch handling decides what
        // the tap does, unlike performClick on the target.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void articleReaderLoadsWithCookieCollectsCommentsAndShares() throws Exception {
        String openId = login("reader1");
        String url = server.url("/page/article?articleID=a1&artClassify=0");
        WebDetailActivity screen = open(WebDetailActivity.class, a -> IntentNavigator.instance.openWebDetail(a, url));
        WebView page = inner(screen.webView);
        assertEquals(url, loaded(screen.webView));
        // Only the prefix of the cookie value is checked: the openid followed by !android!.
        assertTrue(CookieManager.getInstance().getCookie(url).contains(AppConfig.COOKIE_NAME + "=" + openId + "!android!"));

        screen.findViewById(R.id.ll_article_share_pyq).performClick();
        // The share button does not share directly; it asks the page to prepare share parameters.
        // The second argument matches the artClassify in the URL, here 0, and 1 in the share-sheet
        // test.
        assertEquals("javascript:initAndroidShareParmFunc('weixintmline','0')", loaded(screen.webView));

        TextView collect = screen.findViewById(R.id.tool_bar_normal_menu);
        collect.performClick();
        // Collecting goes through the server, so the label is polled until it changes rather than
        // read straight after the click.
        TestServer.waitUntil(() -> collect.getText().toString().equals("已收藏"));
        // Opened again, the article shows that it is a favourite; a tap removes it.
        TextView again = open(WebDetailActivity.class, a -> IntentNavigator.instance.openWebDetail(a, url)).findViewById(R.id.tool_bar_normal_menu);
        TestServer.waitUntil(() -> again.getText().toString().equals("已收藏"));
        again.performClick();
        TestServer.waitUntil(() -> again.getText().toString().equals("收藏"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.web_detail_write_layout).performClick();
        CommentDialog dialog = commentDialog(screen);
        // Quotes and a newline in the text test the escaping through the javascript: call;
        // argument must give the text back unchanged.
        dialog.et_content.setText("好文章 \"赞\"\n转了");
        dialog.tv_send.performClick();
        TestServer.waitUntil(() -> loaded(screen.webView).startsWith("javascript:refreshCommentList("));
        assertEquals("好文章 \"赞\"\n转了", argument(screen.webView, "refreshCommentList").get("content").getAsString());
        TextView count = screen.findViewById(R.id.web_detail_comment_num_text);
        // The counter goes to 1 after the first comment and, further down, to 2 after the reply.
        assertEquals("1", count.getText().toString());

        AndroidJsBridge bridge = (AndroidJsBridge) shadowOf(page).getJavascriptInterface("mobile");
        String cid = argument(screen.webView, "refreshCommentList").get("cid").getAsString();
        // Called directly as the page script would call it, with the cid the server gave the
        // comment just posted, so the reply is tied to that comment.
        bridge.openCommentTwoDialog("读者甲", cid);
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialog reply = commentDialog(screen);
        assertEquals("回复: 读者甲", reply.et_content.getHint().toString());
        reply.et_content.setText("同意\"+1\"");
        reply.tv_send.performClick();
        TestServer.waitUntil(() -> loaded(screen.webView).startsWith("javascript:replyBack("));
        assertEquals(cid, argument(screen.webView, "replyBack").get("commentid").getAsString());
        assertEquals("同意\"+1\"", argument(screen.webView, "replyBack").get("reply_comtent").getAsString());
        assertEquals("2", count.getText().toString());

        // Asking for the full list starts the comment screen with the article id under the extra
        // key articalId.
        bridge.openAllCommentList("a1");
        Intent comments = next(screen);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("a1", comments.getStringExtra("articalId"));

        // A load error is simulated by calling the client directly. It shows the offline layer,
        // and a tap on it hides the layer and reloads the page exactly once.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", url);
        View offline = screen.findViewById(R.id.web_detail_net_dis_layout);
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.performClick();
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void newUserGuideLeadsToTheShareAndThenOpensTheArticleRedPacket() throws Exception {
        login("reader2");
        // The main screen's new-user tasks: a tap opens the article to share, its guide text from the server.
        MainActivity main = TestServer.startApp().get();
        // The task dialog is taken as the latest dialog shown after the app starts; tapping its
        // task row starts the article intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.rootLayTask).performClick();
        Intent article = next(main);
        ActivityController<WebDetailActivity> controller = Robolectric.buildActivity(WebDetailActivity.class, article).setup();
        WebDetailActivity screen = controller.get();
        WebView page = inner(screen.webView);
        // The shadowed view never reports finishing a load, so onPageFinished is called by hand
        // with the intent's loadUrl; the guide only appears after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, article.getStringExtra("loadUrl"));

        ViewGroup guide = topLayer(screen);
        assertEquals("分享给微信好友领红包", ((TextView) guide.findViewById(R.id.tv_share_friend_text)).getText().toString());
        assertEquals("分享到朋友圈", ((TextView) guide.findViewById(R.id.tv_share_moment_text)).getText().toString());
        // The guide's friend button asks the page for the weixin share parameters, just as the
        // toolbar button does for the moments target.
        guide.findViewById(R.id.ll_article_share_wx).performClick();
        assertEquals("javascript:initAndroidShareParmFunc('weixin','0')", loaded(screen.webView));

        // Back from WeChat: the share red packet is opened and the user is taken to tab 4.
        controller.pause().resume();
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent tab = next(screen);
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("4", tab.getStringExtra("btnId"));
        // The guide counter is back to 0. A second open through the raw call returns the server's
        // already-opened message, which shows that the screen's own request reached the server.
        assertEquals(0, MyApplication.Companion.getNewUserTaskWebDetailShowGuide());
        assertEquals("红包已经领过了", call(AppConfig.OPT_OPEN_RED_PACKET,
                new GuideOpenRedPackageRequest("fxwz", AppInfoReader.getUsername())).get("return_msg").getAsString());
    }

    @Test
    public void shareSheetFromThePageGuideReportsTheChosenTarget() throws Exception {
        login("reader3");
        String url = server.url("/page/article?articleID=a3&artClassify=1");
        WebDetailActivity screen = open(WebDetailActivity.class, a -> IntentNavigator.instance.openWebDetail(a, url));
        AndroidJsBridge bridge = (AndroidJsBridge) shadowOf(inner(screen.webView)).getJavascriptInterface("mobile");
        // showShareGuide lays a guide over the screen. The tap passes through that layer at the
        // comment area's position, and that opens the share sheet.
        bridge.showShareGuide("share");
        tap(topLayer(screen), screen.findViewById(R.id.web_detail_comment_layout));

        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.share_dialog_list);
        // The rows need a layout pass before view holders exist; idling gives them one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getAdapter().getItemCount());
        // Position 2 is the copy-link row. Choosing it closes the sheet and passes copylink with
        // classify 1 to the page.
        View copy = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("复制链接", ((TextView) copy.findViewById(R.id.shareSubTitleText)).getText().toString());
        copy.performClick();
        assertFalse(sheet.isShowing());
        assertEquals("javascript:initAndroidShareParmFunc('copylink','1')", loaded(screen.webView));
    }

    /**
     * The sheet the share button opens; the button takes one tap a second by the wall clock
     * (System.currentTimeMillis, which the looper's clock does not move), so each round waits that out.
     */
    private static void shareTo(OtherWebDetailActivity screen, int row) throws Exception {
        // 1001 ms is just past the one-second window, so every round, including the first, gets
        // through the throttle.
        Thread.sleep(1001);
        screen.findViewById(R.id.other_web_detail_share_layout_share_btn).performClick();
        // The sheet is opened by a posted action, so it is polled until it is both the latest
        // dialog and showing.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_list);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static JsonArray savedShares(String openId) throws Exception {
        // Reads the shares the server has saved for this user from a plain URL stream, decoded as
        // UTF-8, and returns its datas array.
        String reply = new String(new URL(server.url("/page/share/saved?openid=" + openId)).openStream().readAllBytes(), "UTF-8");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("datas");
    }

    @Test
    public void otherSiteArticleSharesToEachTargetAndSavesTheShare() throws Exception {
        String openId = login("reader4");
        // Marks WeChat as installed so the chat and moments rows take the SDK path; sentToWeChat
        // returns the last request intent sent to it.
        TestServer.installWeChat();
        String url = "https://cpu.baidu.com/1022/a5/detail/5/news";
        OtherWebDetailActivity screen = open(OtherWebDetailActivity.class,
                a -> IntentNavigator.instance.openOtherWebDetail(a, url, "a5", "0"));
        com.tencent.smtt.sdk.WebView x5 = screen.findViewById(R.id.content_web_view_id);
        WebView page = inner(x5);
        assertEquals(url, loaded(x5));
        View shareBar = screen.findViewById(R.id.other_web_detail_share_layout_share_btn);
        // A list page with a plain title hides the share bar. Loading the article URL and its
        // title shows the bar again and copies the title into the toolbar.
        page.loadUrl("https://cpu.baidu.com/1022/a5/list");
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "资讯");
        assertEquals(View.GONE, shareBar.getVisibility());
        page.loadUrl(url);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "读书笔记：时间管理");
        assertEquals(View.VISIBLE, shareBar.getVisibility());
        assertEquals("读书笔记：时间管理", ((TextView) screen.findViewById(R.id.tool_bar_normal_text)).getText().toString());

        // The chat and the moments: each request reaches WeChat through the served SDK.
        shareTo(screen, 0);
        // Row 0 sends scene 0 and row 1 sends scene 1, read from the request intent's scene extra.
        assertEquals(0, TestServer.sentToWeChat().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        shareTo(screen, 1);
        assertEquals(1, TestServer.sentToWeChat().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        shareTo(screen, 2);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the title, a fixed suffix, a newline, then a share link on the test
        // server; the key after key= is not checked.
        assertTrue(copied.startsWith("读书笔记：时间管理。详情链接>>>\n" + server.url("/page/share?key=")));
        shareTo(screen, 3);
        // Row 3 starts a chooser whose wrapped intent is ACTION_SEND with the same text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("读书笔记：时间管理。详情链接>>>"));

        // Shares are saved in the background, so the server is polled until all four arrive.
        // Checked exceptions are wrapped because the condition cannot throw them.
        TestServer.waitUntil(() -> {
            try {
                return savedShares(openId).size() == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonArray saved = savedShares(openId);
        String[] targets = {"weixin", "weixintmline", "copylink", "system"};
        // The saved order matches the order of the rows tapped: chat, moments, copy link, system.
        for (int i = 0; i < 4; i++) {
            assertEquals(targets[i], saved.get(i).getAsJsonObject().get("shareTarget").getAsString());
            assertEquals("读书笔记：时间管理", saved.get(i).getAsJsonObject().get("title").getAsString());
        }
    }

    @Test
    public void webPageTakesCookieBridgeAppLinksDownloadsAnImageAndTheShareNotice() throws Exception {
        String openId = login("reader5");
        String url = server.url("/page/luckTurn.action?from=mine");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.instance.openDoWebView(from, url);
        ActivityController<DoWebViewActivity> controller = Robolectric.buildActivity(DoWebViewActivity.class, next(from)).setup();
        DoWebViewActivity screen = controller.get();
        WebView page = inner(screen.webView);
        assertEquals(url, loaded(screen.webView));
        assertTrue(CookieManager.getInstance().getCookie(url).contains(AppConfig.COOKIE_NAME + "=" + openId + "!android!"));
        AndroidJsBridge bridge = (AndroidJsBridge) shadowOf(page).getJavascriptInterface("mobile");

        // For each app scheme, the client returns true and hands the URL to an ACTION_VIEW intent
        // instead of loading it in the page.
        for (String link : new String[] {"weixin://dl/business/?t=x1", "alipays://platformapi/startapp?appId=1"}) {
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            Intent out = next(screen);
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }

        String apk = server.url("/page/game.apk");
        // A download of the package MIME type leads, once the looper has run 1100 ms, to exactly
        // one DownloadManager request for the same URI.
        shadowOf(page).getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // A one-element array lets the lambda store the chosen URIs. The chooser starts an
        // ACTION_PICK intent, and the result delivered for it must reach the callback as its first
        // URI.
        Uri[][] picked = new Uri[1][];
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, null));
        Intent pick = next(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        // Back from a share the page asked to hear about: the lucky wheel is told.
        bridge.notifyPageRefresh("share");
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals("javascript:shareNofifyFunc()", loaded(screen.webView));
    }

    @Test
    public void webPageOpenedFromAPushReturnsToMainOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Opened from a push with the last argument 1. Back then starts the main screen and
        // finishes this one instead of only closing it.
        IntentNavigator.instance.openWebViewWithPush(app, server.url("/page/luckTurn.action"), 1);
        DoWebViewActivity screen = Robolectric.buildActivity(DoWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The reward pop-up (addJifeiView) on screen, or null. */
    private static String reward(Activity screen) {
        // The pop-up is found by its rewardView tag under the content view. Its title text is
        // returned, or null when it is not shown.
        View shown = screen.findViewById(android.R.id.content).findViewWithTag("rewardView");
        return shown == null ? null : ((TextView) shown.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void interactiveAdOpenedByThePageReportsEachPageAndShowsTheReward() throws Exception {
        login("reader6");
        DoWebViewActivity host = open(DoWebViewActivity.class, a -> IntentNavigator.instance.openDoWebView(a, server.url("/page/luckTurn.action")));
        AndroidJsBridge bridge = (AndroidJsBridge) shadowOf(inner(host.webView)).getJavascriptInterface("mobile");
        String ad = server.url("/page/ad");
        // The page's bridge call starts the ad screen with the ad URL and the two ids.
        bridge.openHuDongWeb(ad, "hd1", "s1");
        HuDongWebActivity screen = Robolectric.buildActivity(HuDongWebActivity.class, next(host)).setup().get();
        WebView page = inner(screen.webView);
        assertEquals(ad, loaded(screen.webView));

        // A step URL on the ad is not overridden, so it loads in place. The screen reports it to
        // the server, the reward pop-up shows, and 1200 ms of looper time later it is gone.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ad + "?step=1"));
        TestServer.waitUntil(() -> "互动奖励+10金币".equals(reward(screen)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(null, reward(screen));

        // A market link is overridden and handed to a view intent carrying the same URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=com.game"));
        assertEquals("market://details?id=com.game", next(screen).getDataString());

        screen.findViewById(R.id.hd_ad_toast_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.hd_ad_toast_layout).getVisibility());
    }

    @Test
    public void pageBridgeOpensOtherAppsWithTheWayBackAndShowsRewards() throws Exception {
        login("reader7");
        Application app = RuntimeEnvironment.getApplication();
        String url = server.url("/page/luckTurn.action");
        DoWebViewActivity screen = open(DoWebViewActivity.class, a -> IntentNavigator.instance.openDoWebView(a, url));
        AndroidJsBridge bridge = (AndroidJsBridge) shadowOf(inner(screen.webView)).getJavascriptInterface("mobile");

        // A browser that is not installed: it is not opened, and no return is watched.
        bridge.openUcBrowser("https://share.example/p1", "sytelor://back");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有安装uc浏览器", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());

        PackageInfo qqBrowser = new PackageInfo();
        qqBrowser.packageName = "com.tencent.mtt";
        shadowOf(app.getPackageManager()).installPackage(qqBrowser);
        // With the package installed, the service is started with the package and the return URI
        // before the browser is opened on the page URL.
        bridge.openQqBrowser("https://share.example/p1", "sytelor://back");
        shadowOf(Looper.getMainLooper()).idle();
        Intent watch = shadowOf(app).getNextStartedService();
        assertEquals(ShareBackService.class.getName(), watch.getComponent().getClassName());
        assertEquals("com.tencent.mtt", watch.getStringExtra("share_package"));
        assertEquals("sytelor://back", watch.getStringExtra("launch_uri"));
        Intent browser = next(screen);
        assertEquals("com.tencent.mtt.MainActivity", browser.getComponent().getClassName());
        assertEquals("https://share.example/p1", browser.getDataString());
        // Opened by its package name alone, the app starts at its launcher screen.
        ComponentName launcher = new ComponentName("com.tencent.mtt", "com.tencent.mtt.SplashActivity");
        // Resolving by package name alone needs an activity with a MAIN and LAUNCHER filter
        // registered; the started intent must point at that activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        bridge.openAppByPackage("com.tencent.mtt", "sytelor://back");
        assertEquals(launcher, next(screen).getComponent());

        // The text is on the clipboard even though the payment app is missing and only a toast
        // follows.
        bridge.copyTextAndOpenAlipay("红包码8866");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("红包码8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("没有找到支付宝", ShadowToast.getTextOfLatestToast());

        bridge.showRewardDialog("+5金币");
        TestServer.waitUntil(() -> "+5金币".equals(reward(screen)));

        // Opens another web screen with the URL under loadUrl and finishes this one.
        bridge.openWebViewAndFinish(server.url("/page/ad"));
        Intent next = next(screen);
        assertEquals(DoWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url("/page/ad"), next.getStringExtra("loadUrl"));
        assertTrue(screen.isFinishing());
    }
}
