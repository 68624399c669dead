/*
 * Shared helpers for Robolectric tests of the app: a single StubServer whose base URL is written
 * into the host system property, calls and page fetches against it, seeding of the stored user,
 * and waits that pump the main looper while network threads answer. startApp reproduces the path
 * from launcher to main screen, and route hands a later intent to that running screen.
 * installWeChat and sentToWeChat let tests see what the WeChat SDK sends out.
 */
package com.sytelor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConfig;
import app.util.SharedPrefs;

import com.google.gson.Gson;
import com.sytelor.R;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.welcome.WelcomeActivityJ;
import com.sytelor.base.BaseRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/** The server stand-in shared by the tests, and waiting for replies delivered on the main thread. */
public final class TestServer {
    /**
     * Created lazily by get(); call, page and every caller of baseUrl assume get() has already
     * run.
     */
    private static StubServer server;

    private TestServer() {
    }

    /** Starts the stand-in once and points the app at it; call before the app starts (@BeforeClass). */
    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Each Robolectric sandbox has its own stand-in; the host setting is one for the whole JVM.
        System.setProperty(AppConfig.HOST_PROPERTY, server.baseUrl());
        return server;
    }

    /** Stores a user as the login screens do, with the agreement accepted. */
    public static void storeUser(String openId, int bindFlag) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // "1" is the value StartTest checks after the agreement is accepted. As StartTest shows,
        // an empty open id or flag 1 routes to login, and an id with flag 0 routes to main.
        SharedPrefs.putString(app, AppConfig.KEY_FIRST_RUN, "1");
        SharedPrefs.putString(app, AppConfig.KEY_OPEN_ID, openId);
        SharedPrefs.putInt(app, AppConfig.KEY_GOTO_BIND_MOBILE, bindFlag);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idle runs everything already queued, including replies that network threads posted
            // since the last round, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // The sleep gives those threads time to work. A condition that holds at the first
            // check returns after a single idle.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Posts one operation to the stand-in as the app does; returns the reply. */
    public static String call(String opttype, Map<String, Object> pars) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "minfo/call.action").openConnection();
        c.setDoOutput(true);
        // Only jdata is URL-encoded, so opttype must already be form-safe. pars is wrapped in
        // BaseRequest, the same wrapper the app's own requests use.
        c.getOutputStream().write(("opttype=" + opttype + "&jdata=" + URLEncoder.encode(new Gson().toJson(new BaseRequest<>(pars)), "UTF-8")).getBytes("UTF-8"));
        // On an error status HttpURLConnection throws here, so a failed call surfaces as an
        // exception rather than as a body.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** One of the stand-in's pages. */
    public static String page(String path) throws Exception {
        return new String(new URL(server.url(path)).openStream().readAllBytes(), "UTF-8");
    }

    /**
     * Starts the app from its launcher for the stored user, with the start screen's permissions granted,
     * and opens the main screen it routes to; waits for the menu answer.
     */
    public static ActivityController<MainActivity> startApp() throws Exception {
        return startApp(main -> main.findViewById(R.id.main_ll_tab_center).getVisibility() == View.VISIBLE);
    }

    /** As startApp(), waiting until menuHandled holds of the main screen. */
    public static ActivityController<MainActivity> startApp(Predicate<MainActivity> menuHandled) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivityJ welcome = Robolectric.buildActivity(WelcomeActivityJ.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advancing the looper one second runs whatever the welcome screen posted for that span,
        // including its navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) throw new AssertionError("start opened " + next);
        // The main screen is built from the intent the welcome screen started, so its extras
        // arrive unchanged.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitUntil(() -> menuHandled.test(main.get()));
        return main;
    }

    /**
     * Delivers an intent that the app started for the main screen as a phone does: MainActivity has
     * the standard launch mode, so only CLEAR_TOP with SINGLE_TOP hands it to the running screen
     * (onNewIntent) instead of a new one. Returns the tab fragment then shown.
     */
    public static Fragment route(ActivityController<MainActivity> main, Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (!MainActivity.class.getName().equals(component.getClassName())) throw new AssertionError("not main: " + intent);
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // For example, an intent with only FLAG_ACTIVITY_CLEAR_TOP gives (flags & both) ==
        // CLEAR_TOP, not both, so it is rejected: a device would stack a second main screen rather
        // than call onNewIntent.
        if (mode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & flags) != flags) throw new AssertionError("a second main screen: " + intent);
        main.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Dialog fragments are skipped so a dialog over the tab is not taken for it; the first
            // visible fragment in the manager's order is returned.
            if (f.isVisible() && !(f instanceof DialogFragment)) return f;
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * Installs WeChat signed with the certificate that the served WeChat SDK checks (the hex string
     * in WXApiImplComm), so that the SDK sends its requests to it.
     */
    public static void installWeChat() throws Exception {
        // ISO-8859-1 maps each byte to one char, so the text embedded in the class file reaches
        // the regular expression intact.
        String code = new String(TestServer.class.getClassLoader().getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher certificate = Pattern.compile("308202eb[0-9a-f]+").matcher(code);
        if (!certificate.find()) throw new AssertionError("no certificate in the WeChat SDK");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = AppConfig.WECHAT_PACKAGE_NAME;
        // The matched hex digits become the installed package's signature, which is what the SDK
        // compares against.
        weChat.signatures = new Signature[] {new Signature(certificate.group())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The next request that reached WeChat: the intent the SDK started to it (waits for it). */
    public static Intent sentToWeChat() throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local.
        Intent[] sent = new Intent[1];
        waitUntil(() -> {
            // Each poll consumes one started intent, and intents bound for other packages are
            // dropped, so a test must not expect to find those afterwards.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && AppConfig.WECHAT_PACKAGE_NAME.equals(next.getComponent().getPackageName())) sent[0] = next;
            return sent[0] != null;
        });
        return sent[0];
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at position of list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Idling first lets pending adapter changes lay out; idling after the scroll binds the
        // target row so its holder can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
