/*
 * Robolectric tests that drive MainActivity against a stub server shared by the whole class. Each
 * test logs a WeChat user in through the server's login operation and stores him in SharedPrefs as
 * the login screen would. It then starts the app and checks one area: the tab fragments, the
 * ordered start-up pop-ups, back and exit handling, logout through a page's JS bridge, or JPush
 * notification routing. The helpers run the main looper, either idle or with a moving clock, so
 * posted work and server replies land before the asserts. Some tests change stub settings through
 * /menu/set pages and reset them in finally blocks, because every test in the class shares the
 * same server.
 */
package com.sytelor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AndroidJsBridge;
import app.util.AppConfig;
import app.util.IntentNavigator;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import cn.jpush.android.service.JPushMessageReceiver;

import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.fragment.HomeFragment;
import com.sytelor.activity.fragment.MineFragment;
import com.sytelor.activity.fragment.QuestFragment;
import com.sytelor.activity.fragment.ShouTuFragment;
import com.sytelor.activity.fragment.V2SmallVideoFragment;
import com.sytelor.activity.login.LoginActivity;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.web.DoWebViewActivity;
import com.sytelor.activity.web.WebDetailActivity;
import com.sytelor.net.response.ExitAppResponse;
import com.sytelor.widget.ExitAppDialog;
import com.sytelor.widget.NewUserTaskRewardDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Map;
import java.util.function.Predicate;
import java.time.Duration;

import server.StubServer;

/** The main screen: bottom menu from the server, tabs, pop-ups, back, logout and push links. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One stub server for every test in the class; tests build the page URLs they expect from its
     * url().
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }


    private static String stored(String key) {
        // A missing key reads as "", so asserts on cleared keys compare with "" rather than null.
        return SharedPrefs.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Logs a WeChat user in on the server, stores him as the login screen does, starts the app and
     * opens the main screen it routes to; waits for the menu.
     */
    private static ActivityController<MainActivity> openMain(String wxCode) throws Exception {
        return openMain(wxCode, null);
    }

    /** As openMain(wxCode), waiting until menuHandled holds instead (null: the centre tab shows). */
    private static ActivityController<MainActivity> openMain(String wxCode, Predicate<MainActivity> menuHandled) throws Exception {
        // The login reply carries the user under "datas"; its openid and usercode are what the app
        // stores at login.
        JsonObject user = JsonParser.parseString(TestServer.call(AppConfig.OPT_LOGIN_WX, Map.of("wxcode", wxCode))).getAsJsonObject().getAsJsonObject("datas");
        // Stores the openid as the logged-in user; the push test instead passes "" and 1 to leave
        // the app logged out.
        TestServer.storeUser(user.get("openid").getAsString(), 0);
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_USER_CODE, user.get("usercode").getAsString());
        // With no predicate, TestServer.startApp() applies its own wait; otherwise it waits until
        // menuHandled holds for the started screen.
        return menuHandled == null ? TestServer.startApp() : TestServer.startApp(menuHandled);
    }

    private static Fragment shown(MainActivity main, Class<?> type) {
        // Idling first lets pending fragment transactions commit, so the lookup by class-name tag
        // sees the tab that was just tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        assertNotNull(type.getSimpleName() + " not added", f);
        assertTrue(type.getSimpleName() + " hidden", f.isVisible());
        return f;
    }

    /** Runs the main looper, its clock moving on, until done holds (at most ten seconds). */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        // Each pass advances the looper clock 100 ms, so delayed posts such as timers fire between
        // checks.
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Whether a view under root has text matching this pattern. */
    private static boolean hasText(View root, String text) {
        // String.matches needs the whole text to match, so callers pass patterns that cover the
        // full line; the search goes depth-first and stops at the first hit.
        if (root instanceof TextView && ((TextView) root).getText().toString().matches(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }


    private static void tap(MainActivity main, int id) {
        // The click's posted work is run at once, so callers can assert right after tap().
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bottomMenuFillsTabsAndEachTabShowsItsFragment() throws Exception {
        // An installed market, which the menu request reports.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        // Both the activity and its market: intent filter are needed before queryIntentActivities
        // can resolve the intent; the assert below checks this setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.market.one", "com.market.one.Details"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.market.one", "com.market.one.Details"), filter);
        assertFalse(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(market, 0).isEmpty());

        ActivityController<MainActivity> controller = openMain("main-tabs");
        MainActivity main = controller.get();
        // The menu reply has already stored the quest and recruit page URLs by the time openMain
        // returns.
        assertEquals(server.url("/page/quest"), stored(AppConfig.KEY_QUEST_URL));
        assertEquals(server.url("/page/shoutu"), stored(AppConfig.KEY_SHOU_TU_URL));
        // The stub server exposes the uploaded device info on this page, keyed by the stored
        // openid.
        String path = "/menu/device?openid=" + stored(AppConfig.KEY_OPEN_ID);
        // The phone's details go up beside the menu request.
        await(() -> {
            try {
                return TestServer.page(path).contains("\"mobileModel\":\"" + android.os.Build.MODEL + "\"");
            } catch (Exception e) {
                // BooleanSupplier can't throw checked exceptions, so the page fetch's failure is
                // wrapped.
                throw new AssertionError(e);
            }
        });
        String device = TestServer.page(path);
        assertTrue(device, device.contains("com.market.one"));
        // (?s) lets .* cross line breaks; mobileinfo must be two non-empty parts joined by a
        // comma.
        assertTrue(device, device.matches("(?s).*\"mobileinfo\":\"[^\"]+,[^\"]+\".*"));

        // Tab mapping checked here: tab1 Home, tab2 small video, tab3 Quest, tab4 Mine, centre
        // ShouTu.
        shown(main, HomeFragment.class);
        tap(main, R.id.main_ll_tab2);
        shown(main, V2SmallVideoFragment.class);
        tap(main, R.id.main_ll_tab3);
        shown(main, QuestFragment.class);
        tap(main, R.id.main_ll_tab4);
        shown(main, MineFragment.class);
        tap(main, R.id.main_ll_tab_center);
        shown(main, ShouTuFragment.class);
        tap(main, R.id.main_ll_tab1);
        shown(main, HomeFragment.class);

        // Another screen asks for a tab by btnId: the running main screen shows it.
        IntentNavigator.instance.openMainWithBtnId(main, "2", true);
        // TestServer.route delivers the started intent to the running controller and returns the
        // fragment then shown; btnId "2" lands on QuestFragment.
        assertTrue(TestServer.route(controller, shadowOf(main).getNextStartedActivity()) instanceof QuestFragment);
    }

    @Test
    public void menuWithoutItsHighlightedEntryKeepsTheCentreTabHidden() throws Exception {
        // With highlightIndex 5 the centre tab is expected to stay GONE; the finally block clears
        // the setting for other tests.
        TestServer.page("/menu/set?highlightIndex=5");
        try {
            // The rest of the menu (the switches) is still taken in.
            MainActivity main = openMain("main-no-centre", m -> "1".equals(stored(AppConfig.KEY_SEARCH_SWITCH))).get();
            assertEquals(View.GONE, main.findViewById(R.id.main_ll_tab_center).getVisibility());
        } finally {
            TestServer.page("/menu/set?highlightIndex=");
        }
    }

    @Test
    public void retappingSelectedTabRefreshesIt() throws Exception {
        MainActivity main = openMain("main-refresh").get();
        View home = shown(main, HomeFragment.class).requireView();
        // The first pattern matches the initial load's message with its count; after re-tapping
        // the selected tab, the refresh message is expected.
        await(() -> hasText(home, "为您推荐\\d+条内容"));
        tap(main, R.id.main_ll_tab1);
        await(() -> hasText(home, "暂无新内容"));

        tap(main, R.id.main_ll_tab4);
        TextView account = main.findViewById(R.id.mine_top_account_text);
        await(() -> "0.0".contentEquals(account.getText()));
        // Opening the "xrhb" packet on the server raises the balance from 0.0 to 1.0, which shows
        // only after tab4 is tapped again.
        assertTrue(TestServer.call(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", stored(AppConfig.KEY_OPEN_ID), "type", "xrhb")).contains("\"ok\""));
        tap(main, R.id.main_ll_tab4);
        await(() -> "1.0".contentEquals(account.getText()));
    }

    /** The dialog fragment the main screen added under this tag, once it shows. */
    private static DialogFragment awaitDialog(MainActivity main, String tag) throws Exception {
        // Polls until the fragment is added, then requires its Dialog to be showing, not merely
        // created.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, dialog.getDialog().isShowing());
        return dialog;
    }

    private static void closeMain(ActivityController<MainActivity> main) {
        // ShadowDialog.reset() clears the latest-dialog record, so the next screen's
        // getLatestDialog() can't return this screen's dialogs.
        main.pause().stop().destroy();
        ShadowDialog.reset();
    }

    @Test
    public void popUpsComeInOrderUpdateTasksSignNotice() throws Exception {
        try {
            // A forced release: the update dialog without cancel; updating downloads the APK.
            TestServer.page("/menu/set?version=99999&force=1&downtype=0&message=" + URLEncoder.encode("新版本", "UTF-8"));
            ActivityController<MainActivity> controller = openMain("main-popups");
            MainActivity main = controller.get();
            DialogFragment update = awaitDialog(main, "updateAppDialog");
            assertEquals(View.GONE, update.requireView().findViewById(R.id.iv_update_cancle).getVisibility());
            assertTrue(hasText(update.requireView(), "新版本"));
            // While the update dialog shows, the new-user task dialog must not open over it.
            assertFalse(ShadowDialog.getLatestDialog() instanceof NewUserTaskRewardDialog);
            update.requireView().findViewById(R.id.btn_update_now).performClick();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
            // Exactly one download request, for the server's APK URL.
            assertEquals(1, downloads.getRequestCount());
            assertEquals(server.url("/apk/sytelor.apk"), shadowOf(downloads.getRequest(0)).getUri().toString());
            closeMain(controller);

            // downType 1: optional, and the browser fetches the APK.
            TestServer.page("/menu/set?force=0&downtype=1");
            controller = openMain("main-popups");
            main = controller.get();
            update = awaitDialog(main, "updateAppDialog");
            assertEquals(View.VISIBLE, update.requireView().findViewById(R.id.iv_update_cancle).getVisibility());
            update.requireView().findViewById(R.id.btn_update_now).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(server.url("/apk/sytelor.apk"), browser.getDataString());
            closeMain(controller);
        } finally {
            // Resets all four settings even when an assert fails, so later logins see no release.
            TestServer.page("/menu/set?version=&force=0&downtype=0&message=");
        }

        // No release: a new user gets the new-user task list first.
        ActivityController<MainActivity> controller = openMain("main-popups");
        await(() -> ShadowDialog.getLatestDialog() instanceof NewUserTaskRewardDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The new-user task list is a plain dialog; no DialogFragment is added alongside it.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        closeMain(controller);

        // New-user red packets opened: the sign-in dialog.
        String openId = stored(AppConfig.KEY_OPEN_ID);
        // Uses the openid stored by the last login; opening both new-user packets moves the next
        // start on to the sign-in dialog.
        for (String type : new String[]{"xrhb", "fxwz"}) TestServer.call(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", openId, "type", type));
        controller = openMain("main-popups");
        awaitDialog(controller.get(), "userSignDialog");
        // The latest dialog is the sign dialog's own, so nothing else was opened over it.
        assertTrue(ShadowDialog.getLatestDialog() == ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("userSignDialog")).getDialog());
        closeMain(controller);

        // Signed today: the new-user notice with the menu's pop-up pictures.
        TestServer.call(AppConfig.OPT_SIGN_SHARE, Map.of("openid", openId));
        // Signing counts only when this second operation replies "ok"; the next start then shows
        // the notice instead of the sign dialog.
        assertTrue(TestServer.call(AppConfig.OPT_SIGN_SHARE_JIFEI, Map.of("openid", openId)).contains("\"ok\""));
        controller = openMain("main-popups");
        awaitDialog(controller.get(), "userTaskDialog");
        assertEquals(null, controller.get().getSupportFragmentManager().findFragmentByTag("userSignDialog"));
        closeMain(controller);
    }

    /** What System.exit throws while exits() watches. */
    private static final class Exit extends SecurityException {
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so looper and click code can run
     * inside exits().
     */
    private interface Action {
        void run() throws Exception;
    }

    /** Whether the action ends the app (System.exit), which is caught instead. */
    @SuppressWarnings("removal")
    private static boolean exits(Action action) throws Exception {
        // Keeps the current manager so finally can restore it; the temporary one allows every
        // permission and turns checkExit into an Exit throw.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            action.run();
            return false;
        } catch (Throwable e) {
            // The exit may happen inside posted looper work and arrive wrapped, so the whole cause
            // chain is searched; any other failure is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) if (t instanceof Exit) return true;
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static void back(MainActivity main) {
        // Only ACTION_DOWN is dispatched; the screen must act on the key-down alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String titles(ExitAppDialog dialog) {
        StringBuilder titles = new StringBuilder();
        // Joins the article titles with '|' so two batches can be compared as strings.
        for (ExitAppResponse.DatasBean a : dialog.mLists) titles.append(a.getArt_title()).append('|');
        return titles.toString();
    }

    @Test
    public void backShowsExitDialogWhenServerSaysSoElseTwoBacksEnd() throws Exception {
        ActivityController<MainActivity> controller;
        try {
            // The setting is on only while the screen starts and reads its menu; the dialog still
            // appears after the reset, so the screen keeps the value it read.
            TestServer.page("/menu/set?exitPopup=1");
            controller = openMain("main-exit");
        } finally {
            TestServer.page("/menu/set?exitPopup=0");
        }
        MainActivity main = controller.get();
        back(main);
        ExitAppDialog dialog = (ExitAppDialog) awaitDialog(main, "mExitAppDialog");
        // Waits for four articles and the dialog's title before reading the first batch.
        await(() -> dialog.mLists.size() == 4 && "确定要离开吗?".contentEquals(dialog.mTitleView.getText()));
        String first = titles(dialog);
        dialog.requireView().findViewById(R.id.switch_btn).performClick();
        // The switch button loads another batch of four with different titles.
        await(() -> dialog.mLists.size() == 4 && !first.equals(titles(dialog)));

        // An article opens its reader and closes the dialog.
        RecyclerView list = dialog.requireView().findViewById(R.id.exit_datalist);
        // RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(dialog.mLists.get(0).getArt_url(), reader.getStringExtra("loadUrl"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("mExitAppDialog"));

        // Back again: a new dialog, whose exit button ends the app.
        back(main);
        ExitAppDialog again = (ExitAppDialog) awaitDialog(main, "mExitAppDialog");
        assertTrue(exits(() -> {
            again.requireView().findViewById(R.id.exit_no_btn).performClick();
            // The exit runs from work posted after the click, so the clock is moved 200 ms inside
            // the watched action.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }));
        closeMain(controller);

        // Without the exit pop-up: the first back warns, a second one within a second ends the app.
        MainActivity plain = openMain("main-exit").get();
        // The first back only shows the toast; the second comes with no clock advance, so it falls
        // inside the one-second window and exits.
        assertFalse(exits(() -> back(plain)));
        assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(exits(() -> back(plain)));
    }

    @Test
    public void exitDialogShowsALineWithoutColourOrLinkAndRefusesADeletedArticle() throws Exception {
        try {
            // exitDeleted=1 makes the server's first exit article come without a link.
            TestServer.page("/menu/set?exitPopup=1&exitDeleted=1");
            ActivityController<MainActivity> controller = openMain("main-exit-deleted");
            MainActivity main = controller.get();
            back(main);
            ExitAppDialog dialog = (ExitAppDialog) awaitDialog(main, "mExitAppDialog");
            // The header is ready when mTitleDescLayout holds two lines; the second is the one
            // without colour or link.
            await(() -> dialog.mLists.size() == 4 && dialog.mTitleDescLayout.getChildCount() == 2);
            // The server's second header line has no colour and no link: its text shows and a tap opens nothing.
            TextView plain = (TextView) dialog.mTitleDescLayout.getChildAt(1);
            assertEquals("看看这些文章再走吧", plain.getText().toString());
            plain.performClick();
            assertNull(shadowOf(main).getNextStartedActivity());

            // The first article was deleted (no link): a tap says so and opens nothing.
            RecyclerView list = dialog.requireView().findViewById(R.id.exit_datalist);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("文章已经被删除", ShadowToast.getTextOfLatestToast());
            closeMain(controller);
        } finally {
            TestServer.page("/menu/set?exitPopup=0&exitDeleted=");
        }
    }

    /** The system web view inside an X5 web view, as it runs here without the X5 core. */
    private static WebView systemView(com.tencent.smtt.sdk.WebView x5) {
        // Without the X5 core, getView() returns a system WebView, which Robolectric's WebView
        // shadow can inspect.
        return (WebView) x5.getView();
    }

    @Test
    public void logoutFromPageClearsUserAndShowsLogin() throws Exception {
        MainActivity main = openMain("main-logout").get();
        tap(main, R.id.main_ll_tab3);
        QuestFragment quest = (QuestFragment) shown(main, QuestFragment.class);
        String questUrl = stored(AppConfig.KEY_QUEST_URL);
        // Before logout the login cookie is set for the quest page; afterwards the page has no
        // cookie at all.
        assertTrue(CookieManager.getInstance().getCookie(questUrl).contains(AppConfig.COOKIE_NAME + "="));

        // The page calls window.mobile.logout().
        ((AndroidJsBridge) shadowOf(systemView(quest.mWebView)).getJavascriptInterface("mobile")).logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(CookieManager.getInstance().getCookie(questUrl));
        assertEquals("", stored(AppConfig.KEY_OPEN_ID));
        assertEquals("", stored(AppConfig.KEY_USER_CODE));
        assertEquals("", stored(AppConfig.KEY_QUEST_URL));
        assertEquals("1", stored(AppConfig.KEY_LOGOUT_FLAG));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** JPush hands the app an opened notification with this payload. */
    private static void openNotification(String type, String url) {
        // The app's category and the NOTIFICATION_OPENED kind make this an opened-notification
        // broadcast; type and url travel as JSON in the extra.
        Intent opened = new Intent(JPushMessageReceiver.RECEIVE_MESSAGE).addCategory("com.sytelor")
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.NOTIFICATION_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, new Gson().toJson(Map.of("type", type, "url", url)));
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextFromApp() {
        // Push handling starts screens from the application context, so they are read from the
        // application's shadow, not MainActivity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openedPushOpensItsPageOrKeepsItUntilLogin() throws Exception {
        String article = server.url("/page/article?articleID=a1");
        // The app appends this to every push URL: the OS and its own version code.
        String suffix = "&os=android&vc=" + ToastUtils.getVersionCode();
        ActivityController<MainActivity> controller = openMain("main-push");
        openNotification("article", article);
        Intent reader = nextFromApp();
        assertEquals(WebDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(article + suffix + "&pressTypeId=0&pressArtVideo=0", reader.getStringExtra("loadUrl"));
        openNotification("other", server.url("/page/quest?from=push"));
        Intent web = nextFromApp();
        assertEquals(DoWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("/page/quest?from=push") + suffix, web.getStringExtra("loadUrl"));
        closeMain(controller);

        // Logged out: login first, and the main screen opens the kept article after login.
        TestServer.storeUser("", 1);
        openNotification("article", article);
        assertEquals(LoginActivity.class.getName(), nextFromApp().getComponent().getClassName());
        MainActivity main = openMain("main-push").get();
        // Three seconds of clock let the delayed opening of the kept article run after the main
        // screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent kept = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), kept.getComponent().getClassName());
        assertEquals(article + suffix + "&pressTypeId=0&pressArtVideo=0", kept.getStringExtra("loadUrl"));
        // Opened once only.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * A web tab: it loads its stored page with the login cookie and the JS bridge, its links open
     * the reader (bfzyap=1) or the web screen, and re-tapping the tab reloads the page.
     */
    private static void checkWebTab(MainActivity main, int tab, com.tencent.smtt.sdk.WebView x5, String url) throws Exception {
        WebView view = systemView(x5);
        // The tab must have loaded exactly its stored URL.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The login cookie's value is openid, "!android!", then the version code.
        assertTrue(CookieManager.getInstance().getCookie(url).contains(AppConfig.COOKIE_NAME + "=" + stored(AppConfig.KEY_OPEN_ID)
                + "!android!" + ToastUtils.getVersionCode()));
        assertTrue(shadowOf(view).getJavascriptInterface("mobile") instanceof AndroidJsBridge);

        // The links of the page the server gives.
        java.util.regex.Matcher links = java.util.regex.Pattern.compile("href=\"([^\"]+)\"").matcher(TestServer.page(url.substring(url.indexOf("/page/"))));
        assertTrue(links.find());
        String article = links.group(1);
        assertTrue(links.find());
        String more = links.group(1);
        // Both links must be intercepted (true); the article goes to the reader and the other link
        // to the web screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, article));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(article, reader.getStringExtra("loadUrl"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, more));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(more, web.getStringExtra("loadUrl"));

        // Loading about:blank first means the last loaded URL only returns to the tab's URL if the
        // re-tap really reloads.
        view.loadUrl("about:blank");
        tap(main, tab);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void questAndShouTuTabsLoadTheirPagesWithLoginAndReload() throws Exception {
        MainActivity main = openMain("main-web").get();
        tap(main, R.id.main_ll_tab3);
        checkWebTab(main, R.id.main_ll_tab3, ((QuestFragment) shown(main, QuestFragment.class)).mWebView, server.url("/page/quest"));
        tap(main, R.id.main_ll_tab_center);
        ShouTuFragment shouTu = (ShouTuFragment) shown(main, ShouTuFragment.class);
        // ShouTu's web view is found by id in its fragment view, while Quest exposes its own as
        // mWebView.
        checkWebTab(main, R.id.main_ll_tab_center, shouTu.requireView().findViewById(R.id.shout_tu_web_view), server.url("/page/shoutu"));
    }
}
