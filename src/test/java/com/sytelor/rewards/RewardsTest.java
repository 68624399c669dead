package com.sytelor.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppConfig;
import app.util.FileUtils;
import app.util.SharedPrefs;

import com.google.gson.Gson;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.welcome.WelcomeActivityJ;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.response.LoginMBResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;

import server.StubServer;

/** Rewards: sign-in, new-user red packets and tasks, pop-ups, welfare tasks and the reward overlay. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    private static String json(Object pars) {
        return new Gson().toJson(new BaseRequest<>(pars));
    }

    private static String page(String path) throws Exception {
        return new String(new URL(server.url(path)).openStream().readAllBytes(), "UTF-8");
    }

    /** Posts one operation to the server as the app does. */
    private static String call(String opttype, Map<String, Object> pars) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "minfo/call.action").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("opttype=" + opttype + "&jdata=" + URLEncoder.encode(json(pars), "UTF-8")).getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** A user logged in through WeChat and stored as the login screen stores it; returns the open id. */
    private static String login(String wxCode) {
        LoginMBResponse.DatasBean user = ApiHttpClient.getInstance().getApiService()
                .loginByWX(AppConfig.OPT_LOGIN_WX, json(Map.of("wxcode", wxCode))).blockingFirst().getDatas();
        TestServer.storeUser(user.getOpenid(), 0);
        SharedPrefs.putString2(RuntimeEnvironment.getApplication(), AppConfig.KEY_USER_CODE, user.getUsercode());
        return user.getOpenid();
    }

    /** Opens both new-user red packets of this user, as NewUserRewardDialog does. */
    private static void openRedPackets(String openId) throws Exception {
        for (String type : new String[]{"xrhb", "fxwz"}) {
            assertTrue(call(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", openId, "type", type)).contains("\"ok\""));
        }
    }

    /** Starts the app for the stored user and opens the main screen it routes to; waits for the menu answer. */
    private static ActivityController<MainActivity> openMain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivityJ welcome = Robolectric.buildActivity(WelcomeActivityJ.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TestServer.waitUntil(() -> main.get().findViewById(R.id.main_ll_tab_center).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The dialog fragment MainActivity added under this tag, once shown. */
    private static Fragment dialog(MainActivity main, String tag) throws Exception {
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the reward overlay (addJifeiView) on this screen, or null. */
    private static String overlay(android.app.Activity activity) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag("rewardView");
        return view == null ? null : text(view, R.id.title);
    }

    @Test
    public void signInSharesThePosterAndBillsTheDay() throws Exception {
        String openId = login("sign-1");
        openRedPackets(openId);
        page("/rewards/signed?openid=" + openId + "&days=3");
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();

        View sign = dialog(main, "userSignDialog").requireView();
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
        File poster = new File(FileUtils.baseDir + "ShareImage/abcd.jpg");
        poster.delete();
        share.findViewById(R.id.sign_share_btn).performClick();
        TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(poster.length() > 0);

        // Back from sharing, the day is billed and the reward overlay shows the server's message.
        controller.pause().resume();
        TestServer.waitUntil(() -> overlay(main) != null);
        assertEquals("签到成功,获得50金币", overlay(main));
    }
}
