/*
 * Covers article upload and the services around it under Robolectric. The helpers post operations
 * to AppConfig.getRequestUrl() over OkHttp, in the same opttype and jdata form the app uses. That
 * lets tests log users in, add uploads and read a user's list directly, then drive the upload
 * screens, ShareBackService and TestActivity and compare screen state or server data. The
 * share-back test fakes the foreground app through the shadow UsageStatsManager and advances the
 * main looper to reach its timeouts. Uploads stay on the server across tests, so each test logs in
 * its own users.
 */
package com.sytelor.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.VoidBean;
import app.util.AppConfig;
import app.util.IntentNavigator;
import app.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.upload.ArticleUploadActivity;
import com.sytelor.activity.upload.DoUploadDetailActivity;
import com.sytelor.activity.web.WebDetailActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.request.ArticleUploadRequest;
import com.sytelor.service.ShareBackService;
import com.sytelor.test.TestActivity;
import com.sytelor.widget.LikeView;
import com.sytelor.widget.like.LikeLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Uploading articles, the user's uploads, the return after sharing, and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @BeforeClass
    public static void server() throws Exception {
        // Only the side effect is needed; requests go to AppConfig.getRequestUrl() instead of a
        // server handle.
        TestServer.get();
    }

    /** Posts an operation as the app does, for the user userID; returns the reply. */
    private static JsonObject call(String opttype, String userID, Object pars) throws Exception {
        // The parameters get the BaseRequest envelope, and userID is added at the top level of
        // that JSON, not inside the parameters.
        JsonObject envelope = new Gson().toJsonTree(new BaseRequest<>(pars)).getAsJsonObject();
        envelope.addProperty("userID", userID);
        FormBody form = new FormBody.Builder().add("opttype", opttype).add("jdata", envelope.toString()).build();
        // Runs synchronously on the test thread. The body is read once and parsed as a JSON
        // object, so a reply that is not an object throws.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.getRequestUrl()).post(form).build())
                .execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    /** Logs a WeChat user in on the server and stores it as the login screens do; returns its openid. */
    private static String login(String wxCode) throws Exception {
        // The login call sends an empty userID because the user has no id yet; the open id is read
        // from datas.openid.
        String openId = call(AppConfig.OPT_LOGIN_WX, "", Map.of("wxcode", wxCode)).getAsJsonObject("datas").get("openid").getAsString();
        TestServer.storeUser(openId, 0);
        return openId;
    }

    private static JsonArray uploadsOf(String openId) throws Exception {
        // The list is an array under datas; the first test reads index 0 as the later of two
        // uploads.
        return call(AppConfig.OPT_MY_UPLOAD, openId, Map.of("openid", openId)).getAsJsonArray("datas");
    }

    private static Intent next(Activity from) {
        // Unlike RewardsTest.next, this returns null instead of failing when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the upload screen as Home's important-article image does. */
    private static ArticleUploadActivity openUpload() {
        // A plain Activity hosts the navigator call, and its next started intent builds the upload
        // screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.instance.openArticleUpload(home);
        return Robolectric.buildActivity(ArticleUploadActivity.class, next(home)).setup().get();
    }

    /**
     * onPageFinished is sent by hand with the same URL after loadUrl, so the activity's client
     * reacts as it would to a real load.
     */
    private static void finishAt(WebView page, String url) {
        page.loadUrl(url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    /**
     * A pasted link is uploaded; an empty field keeps the button off, and a blank one is refused
     * with a toast. The article found through search takes its title from the page and is uploaded
     * too, and both appear in the user's list.
     */
    @Test
    public void uploadsPastedLinkRefusesEmptyAndUploadsWeChatArticleFromSearch() throws Exception {
        String openId = login("uploader1");
        ArticleUploadActivity screen = openUpload();
        Button upload = screen.findViewById(R.id.upload_button);
        EditText edit = screen.findViewById(R.id.upload_edit_text);
        assertFalse(upload.isEnabled());

        String pasted = "https://mp.weixin.qq.com/s/pasted";
        ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", pasted));
        screen.findViewById(R.id.upload_top_text).performClick();
        assertEquals(pasted, edit.getText().toString());
        upload.performClick();
        // The button is off while the upload runs and on again after the answer, so waiting on
        // isEnabled waits for the server.
        assertFalse(upload.isEnabled());
        TestServer.waitUntil(upload::isEnabled);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        edit.setText("");
        assertFalse(upload.isEnabled());
        // Spaces enable the button, but the click still gets the empty-input toast.
        edit.setText("   ");
        upload.performClick();
        TestServer.waitUntil(upload::isEnabled);
        assertEquals("请输入文章链接或内容", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.upload_search_button).performClick();
        DoUploadDetailActivity detail = Robolectric.buildActivity(DoUploadDetailActivity.class, next(screen)).setup().get();
        WebView page = (WebView) detail.webView.getView();
        assertEquals("https://weixin.sogou.com/", shadowOf(page).getLastLoadedUrl());
        finishAt(page, "https://weixin.sogou.com/weixin?type=2&query=travel");
        // On a search result page the upload button stays hidden; only an article page shows it.
        assertEquals(View.GONE, detail.uploadButton.getVisibility());
        // Answers the script the page evaluated with a JSON string; that title is what the list
        // check later finds on the upload.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"旅行的意义\"");
        String article = "https://mp.weixin.qq.com/s/travel";
        finishAt(page, article);
        assertEquals(View.VISIBLE, detail.uploadButton.getVisibility());
        detail.uploadButton.performClick();
        TestServer.waitUntil(detail.uploadButton::isEnabled);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        JsonArray uploads = uploadsOf(openId);
        // Two uploads, the later one first.
        assertEquals(2, uploads.size());
        assertEquals("旅行的意义", uploads.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(article, uploads.get(0).getAsJsonObject().get("url").getAsString());
        assertEquals(pasted, uploads.get(1).getAsJsonObject().get("url").getAsString());
    }

    /**
     * Only this user's upload is listed, marked as awaiting review in red, and a tap opens its
     * URL. Leaving the tab and coming back reloads the list.
     */
    @Test
    public void myUploadsListsTheUsersUploadsWithReviewStateAndOpensThem() throws Exception {
        String other = login("uploader3");
        // Another user's upload is added first, so the count of 1 below shows the list is filtered
        // by user.
        call(AppConfig.OPT_ART_IMPORT, other, new ArticleUploadRequest(StringUtils.urlEncode("https://mp.weixin.qq.com/s/other"), "别人的"));
        String openId = login("uploader2");
        String url = "https://mp.weixin.qq.com/s/mine";
        call(AppConfig.OPT_ART_IMPORT, openId, new ArticleUploadRequest(StringUtils.urlEncode(url), "我的文章"));

        ArticleUploadActivity screen = openUpload();
        screen.findViewById(R.id.rl_listType2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_listType2).getVisibility());
        RecyclerView list = screen.findViewById(R.id.my_upload_list);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The extra 100 ms lets the RecyclerView lay out the row before it is fetched by position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我的文章", ((TextView) row.findViewById(R.id.item_upload_small_right_title)).getText().toString());
        TextView state = row.findViewById(R.id.item_upload_small_right_stt);
        assertEquals("待审核", state.getText().toString());
        assertEquals(Color.parseColor("#FF0000"), state.getCurrentTextColor());
        row.performClick();
        Intent opened = next(screen);
        assertEquals(WebDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("loadUrl"));

        // Shown again after another upload, the tab loads the list again.
        call(AppConfig.OPT_ART_IMPORT, openId, new ArticleUploadRequest(StringUtils.urlEncode("随手写的一段文字"), "传标题"));
        // Switching away and back triggers a fresh load, so the upload added afterwards appears as
        // a second item.
        screen.findViewById(R.id.rl_listType1).performClick();
        screen.findViewById(R.id.rl_listType2).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Builds the service with the share app's package and the URI to open on return, then runs
     * onCreate and onStartCommand with flags 0 and start id 1.
     */
    private static ServiceController<ShareBackService> startShareBack(String sharePackage, String launchUri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareBackService.class);
        intent.putExtra("share_package", sharePackage);
        intent.putExtra("launch_uri", launchUri);
        return Robolectric.buildService(ShareBackService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Grows on every foreground() call, so each new entry has a later lastTimeUsed than all before
     * it and counts as the latest app.
     */
    private static long used;

    /** Makes packageName the latest app in the foreground. */
    private static void foreground(String packageName) {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        // The span runs from a second ago to an hour ahead, so queries around the current time
        // include the entry.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now + 3_600_000)
                .setLastTimeUsed(now + ++used).build());
        // Runs 200 ms of looper time so work the service posted sees each change before the next
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * With usage access granted, only the last switch to the share app reopens the app, with
     * ACTION_VIEW and the launch URI, and then the service stops; the earlier switches, including
     * a first return to the share app, do not. Without access it stops only after five minutes,
     * and a posted VoidBean stops it at once.
     */
    @Test
    public void shareBackOpensTheAppOnReturnFromWeChatAndStopsAfterFiveMinutesOrOnVoidBean() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Grants the usage stats op for this app's uid, which the first run of the service needs
        // to see foreground apps.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        foreground(app.getPackageName());
        ServiceController<ShareBackService> sharing = startShareBack("com.UCMobile", "sytelor://main/share");
        foreground("com.tencent.mm");
        foreground("com.UCMobile");
        foreground("com.android.launcher");
        foreground("com.tencent.mm");
        assertFalse(shadowOf(sharing.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        foreground("com.UCMobile");
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        assertEquals(Uri.parse("sytelor://main/share"), back.getData());
        assertTrue(shadowOf(sharing.get()).isStoppedBySelf());
        sharing.destroy();

        // Without usage access nothing is watched; the service still stops after five minutes.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ShareBackService waiting = startShareBack("com.tencent.mtt", "sytelor://main/share").get();
        // Four minutes of looper time are not enough; the fifth minute below makes the stop due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(shadowOf(waiting).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(waiting).isStoppedBySelf());

        ShareBackService told = startShareBack("com.tencent.mtt", "sytelor://main/share").get();
        // The post reaches the service synchronously, since the stop is asserted right after it
        // without idling.
        EventBus.getDefault().post(new VoidBean());
        assertTrue(shadowOf(told).isStoppedBySelf());
    }

    /** Whether the app logged this line under the tag "TAG". */
    private static boolean logged(String line) {
        // Only whole messages match; a message that merely contains the line does not count.
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> line.equals(l.msg));
    }

    /**
     * A single tap logs the pause callback, and no heart is added. Two taps 100 ms apart add one
     * LikeView and log the like callback, and the heart is gone within a second.
     */
    @Test
    public void testScreenLogsPauseAndLikeAndHeartsOnDoubleTap() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        LikeLayout like = screen.findViewById(R.id.like_layout);
        long t = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // The 500 ms pass before the checks, so the lone tap has been handled as a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, like.getChildCount());
        assertTrue(logged("onPauseListener???"));
        assertFalse(logged("onLikeListener???"));

        t = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
        // The heart is checked before any idling, so it is added while the second tap is handled.
        assertEquals(1, like.getChildCount());
        assertTrue(like.getChildAt(0) instanceof LikeView);
        assertTrue(logged("onLikeListener???"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, like.getChildCount());
    }
}
