/*
 * Drives the rewards flows end to end under Robolectric against the shared stub server. Each test
 * logs a WeChat user in through the app's own API service and stores it as the app does. It then
 * sets server state with TestServer.page or TestServer.call, starts MainActivity and checks the
 * dialogs, started intents and reward overlay that follow. The helpers share one pattern: they run
 * the main looper's clock and poll with TestServer.waitUntil until a fragment, view, intent or
 * overlay appears. Server settings changed for one test are put back in a finally block so later
 * tests see the defaults.
 */
package com.sytelor.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sytelor.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.image.merge.ImageMergeHelper;
import app.util.AndroidJsBridge;
import app.util.AppConfig;
import app.util.FileUtils;
import app.util.SharedPrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.dialog.NewUserRewardDialog;
import com.sytelor.activity.fragment.ShouTuFragment;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.task.UserDoTaskActivity;
import com.sytelor.activity.task.remote.clear.ClearUnionFuliTaskActivity;
import com.sytelor.activity.task.remote.unclear.UnClearUnionFuliTaskActivity;
import com.sytelor.activity.web.DoWebViewActivity;
import com.sytelor.activity.web.WebDetailActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.response.LoginMBResponse;
import com.sytelor.widget.NewUserTaskRewardDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

/** Rewards: sign-in, new-user red packets and tasks, pop-ups, welfare tasks and the reward overlay. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * The stub server shared by every test of the class. It is set once in server() and used to
     * build the absolute URLs the app is expected to load.
     */
    private static StubServer server;

    /**
     * Runs once before any test so the app's API client has a server to reach.
     */
    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    /**
     * Wraps the parameters in a BaseRequest and serialises it with Gson, the envelope form the API
     * service takes as its second argument.
     */
    private static String json(Object pars) {
        return new Gson().toJson(new BaseRequest<>(pars));
    }

    /** A user logged in through WeChat and stored as the login screen stores it; returns the open id. */
    private static String login(String wxCode) {
        // blockingFirst waits for the login answer on the test thread, so the user is known before
        // anything is stored.
        LoginMBResponse.DatasBean user = ApiHttpClient.getInstance().getApiService()
                .loginByWX(AppConfig.OPT_LOGIN_WX, json(Map.of("wxcode", wxCode))).blockingFirst().getDatas();
        TestServer.storeUser(user.getOpenid(), 0);
        // Keeps the user code where the app reads it, next to the open id stored with
        // TestServer.storeUser, so screens that read KEY_USER_CODE see this user.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_USER_CODE, user.getUsercode());
        return user.getOpenid();
    }

    /** Opens both new-user red packets of this user, as NewUserRewardDialog does. */
    private static void openRedPackets(String openId) throws Exception {
        // Both types must answer with "ok". With both packets open, MainActivity shows the sign-in
        // dialog instead of the new-user task dialog, as the highlights test shows by opening the
        // main screen before and after this call.
        for (String type : new String[]{"xrhb", "fxwz"}) {
            assertTrue(TestServer.call(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", openId, "type", type)).contains("\"ok\""));
        }
    }

    /** Starts the app for the stored user and opens the main screen it routes to; waits for the menu answer. */
    private static ActivityController<MainActivity> openMain() throws Exception {
        return TestServer.startApp();
    }

    /** The dialog fragment MainActivity added under this tag, once shown. */
    private static Fragment dialog(MainActivity main, String tag) throws Exception {
        // Each round runs 200 ms of looper time and then requires the fragment to be both added
        // and inflated. The lookup is repeated after the wait because the lambda's local is not
        // visible outside it.
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The text of the reward overlay (addJifeiView) on this screen, or null. */
    private static String overlay(android.app.Activity activity) {
        // Finds the view tagged "rewardView" under the content root; its R.id.title text is the
        // message the tests compare with the server's reward text.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag("rewardView");
        return view == null ? null : text(view, R.id.title);
    }

    /**
     * With three days signed, days 1 to 3 show the finished mark and day 4 offers 50. Sharing
     * starts a chooser around an ACTION_SEND with a stream and writes the poster file, and the
     * return to the screen bills the day.
     */
    @Test
    public void signInSharesThePosterAndBillsTheDay() throws Exception {
        String openId = login("sign-1");
        openRedPackets(openId);
        TestServer.page("/rewards/signed?openid=" + openId + "&days=3");
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();

        View sign = dialog(main, "userSignDialog").requireView();
        // Day marks 1 to 7 in order. With days=3 the loop expects i = 0, 1 and 2 visible and i = 3
        // to 6 gone.
        int[] finish = {R.id.iv_sign_finish_o1, R.id.iv_sign_finish_o2, R.id.iv_sign_finish_o3, R.id.iv_sign_finish_o4,
                R.id.iv_sign_finish_o5, R.id.iv_sign_finish_o6, R.id.iv_sign_finish_o7};
        for (int i = 0; i < 7; i++) {
            assertEquals("day " + (i + 1), i < 3 ? View.VISIBLE : View.GONE, sign.findViewById(finish[i]).getVisibility());
        }
        assertEquals("50", text(sign, R.id.tv_user_sign_reward_num_04));
        assertEquals("第4天", text(sign, R.id.tv_user_sign_04));

        sign.findViewById(R.id.btn_user_sign_one_key).performClick();
        View share = dialog(main, "userSignShareDialog").requireView();
        assertEquals("分享到朋友圈领50金币", text(share, R.id.sign_share_btn_text));
        // The poster is deleted first so the later length check proves the share click wrote it,
        // not that an old file was left over.
        File poster = new File(FileUtils.baseDir + "ShareImage/abcd.jpg");
        poster.delete();
        share.findViewById(R.id.sign_share_btn).performClick();
        // peek leaves the intent queued so getNextStartedActivity below can take it.
        TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(poster.length() > 0);

        // Back from sharing, the day is billed and the reward overlay shows the server's message.
        controller.pause().resume();
        // The overlay is only polled for after the pause and resume, so the billing follows the
        // return to the screen, not the share click itself.
        TestServer.waitUntil(() -> overlay(main) != null);
        assertEquals("签到成功,获得50金币", overlay(main));
    }

    /**
     * An empty QR code address makes the merge report failure exactly once, with its message, and
     * never report a merged bitmap.
     */
    @Test
    public void signPosterWithoutItsQrAddressFailsOnceAndIsNotMerged() throws Exception {
        String background = server.url("/rewards/poster");
        // A thread-safe list collects every callback as "ok:message", so a second or late call
        // would show up in the final comparison.
        List<String> results = new CopyOnWriteArrayList<>();
        ImageMergeHelper.getInstance(RuntimeEnvironment.getApplication()).setBackground(background, 300, 300)
                .setCode("", 0, 0, 100, 100).startMerge((ok, bitmap, message) -> results.add(ok + ":" + message));
        // The same load again: Glide hands it the background after the helper's own load.
        boolean[] loaded = {false};
        // Once this marker load fires, the helper's load of the same image is done, so idling the
        // looper afterwards flushes any callback the helper posted.
        Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(background).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                loaded[0] = true;
            }
        });
        TestServer.waitUntil(() -> loaded[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // A single entry proves the callback ran once and with ok false.
        assertEquals(List.of("false:二维码地址为空"), results);
    }

    /**
     * Slashes anywhere in the server's highlight title and tip are removed. Later the server no
     * longer knows the stored user, so the poster code request fails, a toast shows and the
     * progress dialog is dismissed.
     */
    @Test
    public void highlightsTakeAnySlashesAndAFailedPosterCodeClosesTheSpinner() throws Exception {
        try {
            // URL-encoded because the values hold slashes and non-ASCII text.
            TestServer.page("/rewards/set?title=" + URLEncoder.encode("新人任务/最高/可得/2.5元", "UTF-8")
                    + "&tip=" + URLEncoder.encode("分享签到海报/领金币", "UTF-8"));
            String openId = login("slashes-1");
            openMain();
            Dialog tasks = ShadowDialog.getLatestDialog();
            // Every slash is removed, not only the first, and the rest of the text is unchanged.
            assertEquals("新人任务最高可得2.5元", text(tasks.getWindow().getDecorView(), R.id.topTitleTv));

            openRedPackets(openId);
            MainActivity main = openMain().get();
            dialog(main, "userSignDialog").requireView().findViewById(R.id.btn_user_sign_one_key).performClick();
            View share = dialog(main, "userSignShareDialog").requireView();
            // The share text joins a consecutive-day line and the tip with a newline, and the tip
            // loses its slash as well.
            assertEquals("连续签到第1天\n分享签到海报领金币", text(share, R.id.sign_share_content_text));

            // The server no longer knows the user: no poster code, the spinner closes.
            TestServer.storeUser("slashes-gone", 0);
            // The stored open id now belongs to no logged-in user, so the request for the poster
            // code fails.
            share.findViewById(R.id.sign_share_btn).performClick();
            TestServer.waitUntil(() -> "获取收徒二维码失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is still the ProgressDialog the click opened; the failure must
            // dismiss it, not leave it spinning.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Clears the title and tip even when an assertion fails, so later tests that check the
            // default texts see them again.
            TestServer.page("/rewards/set?title=&tip=");
        }
    }

    /** The bridge (window.mobile) of the page on the main screen's ShouTu tab. */
    private static AndroidJsBridge shouTuPage(MainActivity main) {
        // The centre tab adds ShouTuFragment; idling runs that fragment transaction before the
        // lookup by class name.
        main.findViewById(R.id.main_ll_tab_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shouTu = main.getSupportFragmentManager().findFragmentByTag(ShouTuFragment.class.getName());
        com.tencent.smtt.sdk.WebView page = shouTu.requireView().findViewById(R.id.shout_tu_web_view);
        // The SDK WebView wraps a platform WebView returned by getView(). Robolectric's shadow of
        // that view keeps the interfaces added to it, and the bridge is the one registered as
        // "mobile".
        return (AndroidJsBridge) shadowOf((android.webkit.WebView) page.getView()).getJavascriptInterface("mobile");
    }

    /**
     * A page on the main screen opens the red packet of this type; returns the amount it shows and
     * the tab that its "look money" shows on the main screen.
     */
    private static String openRedPacket(ActivityController<MainActivity> main, String type) throws Exception {
        // Calls the bridge method a page script would call, which starts NewUserRewardDialog as an
        // activity. next() takes that intent from the main screen, and the dialog activity is
        // built from it.
        shouTuPage(main.get()).openNewUserRewardDialog(type);
        NewUserRewardDialog packet = Robolectric.buildActivity(NewUserRewardDialog.class, next(main.get())).setup().get();
        packet.findViewById(R.id.dialog_new_user_kai_img).performClick();
        // Polls in 100 ms steps until the money panel is visible, that is, until the server's
        // answer to the open has arrived.
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return packet.findViewById(R.id.dialog_new_user_get_money_bg).getVisibility() == View.VISIBLE;
        });
        String amount = text(packet.getWindow().getDecorView(), R.id.dialog_new_user_get_money_text);
        packet.findViewById(R.id.dialog_new_user_look_money_btn).performClick();
        // The look money click starts an intent from the packet screen. TestServer.route hands it
        // to the main screen, and the fragment it selects names the tab, such as ShouTuFragment
        // for fxwz_suc and QuestFragment for xrhb.
        return amount + " " + TestServer.route(main, next(packet)).getClass().getSimpleName();
    }

    /**
     * A fresh user sees the task dialog with both packets pending. Its tap follows the first
     * unfinished task: the article to share first, then, once the share packet is paid,
     * MainActivity again with a btnId.
     */
    @Test
    public void newUserTasksLeadToTheArticleOrTheRecruitTabAndRedPacketsPay() throws Exception {
        login("guide-1");
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        Dialog tasks = ShadowDialog.getLatestDialog();
        assertTrue(tasks instanceof NewUserTaskRewardDialog);
        assertEquals("新人任务最高可得2.5元", text(tasks.getWindow().getDecorView(), R.id.topTitleTv));
        assertEquals("待领取", text(tasks.getWindow().getDecorView(), R.id.xrhbOkTv));
        assertEquals("待领取", text(tasks.getWindow().getDecorView(), R.id.fxzOkTv));
        assertEquals(" +1.00元", text(tasks.getWindow().getDecorView(), R.id.fxzyjsAddNumTv));
        // The article to share is still to do: a tap opens it.
        tasks.findViewById(R.id.rootLayTask).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article URL comes from the server with articleID a1 and is passed as loadUrl. The
        // tap also dismisses the dialog.
        assertEquals(server.url("/page/article?articleID=a1"), article.getStringExtra("loadUrl"));
        assertFalse(tasks.isShowing());

        // Shared: the share red packet pays out; then the new-user one. "Look money" goes to the tab the code names.
        assertEquals("¥0.50 ShouTuFragment", openRedPacket(controller, "fxwz_suc"));
        // The main screen is opened again so the task dialog is rebuilt from the server's updated
        // state.
        controller = openMain();
        main = controller.get();
        tasks = ShadowDialog.getLatestDialog();
        assertEquals("已领取", text(tasks.getWindow().getDecorView(), R.id.fxzOkTv));
        assertEquals("待领取", text(tasks.getWindow().getDecorView(), R.id.xrhbOkTv));
        tasks.findViewById(R.id.rootLayTask).performClick();
        Intent recruit = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), recruit.getComponent().getClassName());
        // The tab is passed as a String extra, so it is compared with the string "4", not the
        // number.
        assertEquals("4", recruit.getStringExtra("btnId"));
        assertEquals("¥1.00 QuestFragment", openRedPacket(controller, "xrhb"));
    }

    /**
     * The exit dialog, switched on by the menu's exitPopup flag, lists welfare tasks, and its
     * first line opens the task list. Timers count only while a task screen is resumed, and a task
     * is reported once its count is full. Today's income then includes both finished tasks.
     */
    @Test
    public void welfareTasksFromTheExitDialogListAndPayTheTaskDone() throws Exception {
        login("fuli-1");
        TestServer.page("/menu/set?exitPopup=1");
        MainActivity main;
        try {
            main = openMain().get();
        } finally {
            // Reset as soon as the main screen has read the menu, and in finally, so other tests
            // start with the pop-up off.
            TestServer.page("/menu/set?exitPopup=0");
        }
        // A back key press is what makes MainActivity show the exit dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View exit = dialog(main, "mExitAppDialog").requireView();
        ViewGroup lines = exit.findViewById(R.id.title_desc_layout);
        // The lines arrive with the server's answer, so the click waits for at least one.
        TestServer.waitUntil(() -> lines.getChildCount() > 0);
        lines.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDoTaskActivity.class.getName(), open.getComponent().getClassName());

        UserDoTaskActivity tasks = Robolectric.buildActivity(UserDoTaskActivity.class, open).setup().get();
        RecyclerView list = tasks.findViewById(R.id.fuli_task_today_listview);
        // Waits for both rows. Row 0 starts the unclear task and row 1 the clear one, as the
        // intents checked below show.
        TestServer.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("0金币", text(tasks.getWindow().getDecorView(), R.id.fuli_task_today_income));
        assertEquals("浏览资讯页面", text(list.getChildAt(0), R.id.tv_fuli_name));
        assertEquals("0/3", text(list.getChildAt(0), R.id.tv_reward_count));

        // A task that clears the cookies and bills per loaded page, then one that keeps them.
        list.getChildAt(1).findViewById(R.id.ll_root).performClick();
        TestServer.waitUntil(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        Intent clearIntent = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ClearUnionFuliTaskActivity.class.getName(), clearIntent.getComponent().getClassName());
        list.getChildAt(0).findViewById(R.id.ll_root).performClick();
        TestServer.waitUntil(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        Intent taskIntent = shadowOf(tasks).getNextStartedActivity();
        assertEquals(UnClearUnionFuliTaskActivity.class.getName(), taskIntent.getComponent().getClassName());

        // The billing timer counts while the screen is shown. Without animations the host's frames don't move the clock.
        ValueAnimator.setDurationScale(0);
        ActivityController<UnClearUnionFuliTaskActivity> controller = Robolectric.buildActivity(UnClearUnionFuliTaskActivity.class, taskIntent).setup();
        UnClearUnionFuliTaskActivity task = controller.get();
        assertEquals("浏览资讯页面", text(task.getWindow().getDecorView(), R.id.tool_bar_normal_text));
        assertTrue(String.valueOf(task.webView.getUrl()).endsWith("/fuli/page1"));
        assertEquals("停留3秒以上得50金币", text(task.jfLayout, R.id.text_toast));
        // One second while resumed must count some progress; the value is saved so the paused
        // check below can compare against it.
        seconds(1);
        controller.pause();
        int counted = task.jfLayout.mJfTimerView.getCurProgressValue();
        assertTrue(counted > 0);
        seconds(10);
        // Ten seconds while paused leave the value unchanged and nothing is reported, so the timer
        // stops with onPause.
        assertEquals(counted, task.jfLayout.mJfTimerView.getCurProgressValue());
        assertFalse(task.reported);
        // After resume the timer runs on to its end, the task is reported, and the overlay shows
        // the server's message.
        controller.resume();
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return overlay(task) != null;
        });
        assertEquals("任务完成,获得50金币", overlay(task));

        // Billing type 1: nothing is counted before a page loads, then each page earns a part of the wait.
        ClearUnionFuliTaskActivity clear = Robolectric.buildActivity(ClearUnionFuliTaskActivity.class, clearIntent).setup().get();
        // Ten seconds before any page load leave mCurTimerValue at 0, because billing type 1
        // counts only after onPageFinished.
        seconds(10);
        assertEquals(0, clear.jfLayout.mCurTimerValue);
        clear.webView.getWebViewClient().onPageFinished(clear.webView, clear.webView.getUrl());
        seconds(10);
        // One page load followed by ten seconds gives exactly one JF_TIMER_INTERVAL, however long
        // the wait, so each load earns one interval.
        assertEquals(clear.jfLayout.JF_TIMER_INTERVAL, clear.jfLayout.mCurTimerValue);
        assertFalse(clear.reported);
        // Each round plays one more page load. The loop ends when the count reaches
        // mMaxTimerValue, and only then is the task reported.
        while (clear.jfLayout.mCurTimerValue < clear.jfLayout.mMaxTimerValue) {
            clear.webView.getWebViewClient().onPageFinished(clear.webView, clear.webView.getUrl());
            seconds(10);
        }
        TestServer.waitUntil(() -> clear.reported);

        // A new task list built from the same intent loads today's income again, now including
        // both tasks done here.
        ActivityController<UserDoTaskActivity> again = Robolectric.buildActivity(UserDoTaskActivity.class, open).setup();
        TestServer.waitUntil(() -> "150金币".equals(text(again.get().getWindow().getDecorView(), R.id.fuli_task_today_income)));
    }

    /** Lets the main looper's clock run on one second at a time, so each timer tick posts the next. */
    private static void seconds(int n) {
        // Stepping one second at a time runs each due tick and then the one it reposts, so a timer
        // with a one-second period ticks n times.
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The opened main screen this intent asks for, or the page it opens. */
    private static Intent next(android.app.Activity activity) {
        // Idles first so intents started by posted work are recorded, then fails the test if none
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * The packets are open and the share and its billing are done on the server, so today is
     * signed and the new-user tasks are complete. MainActivity then shows the notice dialog with
     * the menu's two pictures.
     */
    @Test
    public void noticePicturesOpenTheirTabOrPageAndPassNewUserSharesToEarn() throws Exception {
        String openId = login("notice-1");
        openRedPackets(openId);
        assertTrue(TestServer.call(AppConfig.OPT_SIGN_SHARE, Map.of("openid", openId)).contains("\"ok\""));
        assertTrue(TestServer.call(AppConfig.OPT_SIGN_SHARE_JIFEI, Map.of("openid", openId)).contains("\"ok\""));
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();

        // Signed today with the new-user tasks done: the menu's pop-up pictures show.
        Fragment notice = dialog(main, "userTaskDialog");
        // The banner's first child holds the picture pages; a child count of 2 means both pictures
        // were bound.
        ViewGroup pages = (ViewGroup) ((ViewGroup) notice.requireView().findViewById(R.id.st_dialog_banner)).getChildAt(0);
        TestServer.waitUntil(() -> pages.getChildCount() == 2);
        // The second picture opens the quest page in DoWebViewActivity. The first routes to the
        // ShouTu tab and closes the dialog.
        pages.getChildAt(1).performClick();
        Intent h5 = next(main);
        assertEquals(DoWebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(server.url("/page/quest"), h5.getStringExtra("loadUrl"));
        pages.getChildAt(0).performClick();
        assertTrue(TestServer.route(controller, next(main)) instanceof ShouTuFragment);
        assertFalse(notice.isAdded());

        // A page asks for a task picture: it shows on the main screen, a tap opens its link.
        shouTuPage(main).showUserTaskDialog(server.url("/page/pic?id=a1&n=0"), server.url("/page/quest"));
        ImageView picture = dialog(main, "userTaskPicDialog").requireView().findViewById(R.id.sign_dialog_link_url);
        // Waits for the image to load so the click acts on a shown picture.
        TestServer.waitUntil(() -> picture.getDrawable() != null);
        picture.performClick();
        assertEquals(server.url("/page/quest"), next(main).getStringExtra("loadUrl"));

        // A page asks for the pass-new-user pop-up: it shows the reward and shares to earn.
        new AndroidJsBridge(main, main, false).showPassNewUserDialog("读文章领红包", "一起来", "", server.url("/page/quest"),
                String.valueOf(AppConfig.SHARE_TARGET_WX_SESSION), "1.5");
        Fragment dialog = dialog(main, "passNewUserDialog");
        View pass = dialog.requireView();
        assertEquals("￥1.5元", text(pass, R.id.dialog_show_reward));
        // WeChat is installed on the emulated device before the click, so the share has a target.
        TestServer.installWeChat();
        pass.findViewById(R.id.dialog_share_layout).performClick();
        // The share reaches WeChat through the served SDK.
        assertEquals(server.url("/page/quest"), TestServer.sentToWeChat().getStringExtra("_wxwebpageobject_webpageUrl"));
        // The dialog removes itself once the share is sent.
        assertFalse(dialog.isAdded());
    }
}
