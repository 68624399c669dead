package com.sytelor.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConfig;
import app.util.SharedPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.fragment.MineFragment;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.web.DoWebViewActivity;
import com.sytelor.base.BaseRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/** The Mine tab: profile, share to recruit, the bottom grid and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    /** Posts one operation as the app does; returns the reply. */
    private static JsonObject post(String opttype, Map<String, Object> pars) throws Exception {
        FormBody form = new FormBody.Builder().add("opttype", opttype).add("jdata", new Gson().toJson(new BaseRequest<>(pars))).build();
        return JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder().url(AppConfig.getRequestUrl()).post(form).build())
                .execute().body().string()).getAsJsonObject();
    }

    private static String page(String path) throws Exception {
        return new String(new URL(server.url(path)).openStream().readAllBytes(), "UTF-8");
    }

    /** A WeChat user logged in and stored as the login screen stores him; returns {openid, usercode}. */
    private static String[] login(String wxcode) throws Exception {
        JsonObject user = post(AppConfig.OPT_LOGIN_WX, Map.of("wxcode", wxcode)).getAsJsonObject("datas");
        String[] ids = {user.get("openid").getAsString(), user.get("usercode").getAsString()};
        TestServer.storeUser(ids[0], 0);
        SharedPrefs.putString2(RuntimeEnvironment.getApplication(), AppConfig.KEY_USER_CODE, ids[1]);
        return ids;
    }

    /** Opens the main screen and its Mine tab; waits for the profile. */
    private static MainActivity openMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_ll_tab4).performClick();
        TestServer.waitUntil(() -> text(main, R.id.mine_top_userInfoInvCodeText).startsWith("邀请码: "));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a view; returns the page the screen opened. */
    private static String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("loadUrl");
    }

    @Test
    public void profileFillsTheTabRefreshesAndOpensItsPages() throws Exception {
        String[] master = login("mine-master");
        String[] me = login("mine-profile");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = openMine();
        assertEquals("邀请码: " + me[1], text(main, R.id.mine_top_userInfoInvCodeText));
        assertEquals("用户" + me[1], text(main, R.id.mine_top_userInfoNickText));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_top_userUpCodeText).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_top_userInfoShareLevelImage).getVisibility());
        assertEquals("0.0", text(main, R.id.mine_top_account_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_top_header_msg_dot).getVisibility());
        assertEquals("提现", text(main, R.id.mine_center_menu_tx_text));
        assertEquals("已邀请0人", text(main, R.id.mine_center_menu_inv_bottomTv));
        assertEquals("二维码", text(main, R.id.mine_center_menu_share_qrcode_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_center_banner).getVisibility());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.mine_bottom_list_view)).getAdapter().getItemCount());

        // The user takes a master through his recruit link and opens a red packet; tapping the tab again refreshes.
        page("/mine/invite?code=" + master[1] + "&openid=" + me[0]);
        post(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", me[0], "type", "xrhb"));
        main.findViewById(R.id.main_ll_tab4).performClick();
        TestServer.waitUntil(() -> text(main, R.id.mine_top_account_text).equals("1.0"));
        assertEquals("师傅ID: " + master[1], text(main, R.id.mine_top_userUpCodeText));
        // Shown again after another tab, the tab asks again.
        post(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", me[0], "type", "fxwz"));
        main.findViewById(R.id.main_ll_tab1).performClick();
        main.findViewById(R.id.main_ll_tab4).performClick();
        TestServer.waitUntil(() -> text(main, R.id.mine_top_account_text).equals("1.5"));
        assertEquals(View.GONE, main.findViewById(R.id.mine_top_header_msg_dot).getVisibility());

        main.findViewById(R.id.mine_top_userInfoInvCodeCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(server.url("/mine/page/account"), opened(main, R.id.mine_top_account_layout));
        assertEquals(server.url("/mine/page/user"), opened(main, R.id.mine_top_userInfoHeaderImage));
        assertEquals(server.url("/mine/page/kf"), opened(main, R.id.mine_center_menu_kf_layout));
        assertEquals(server.url("/page/shoutu"), opened(main, R.id.mine_center_menu_inv_layout));

        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_push_is_open_layout).getVisibility());
        main.findViewById(R.id.mine_push_to_open_btn).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
