/*
 * Robolectric tests of the Mine tab. Each logs a WeChat user in by posting the login operation to
 * the app's request URL as the app does, stores him, opens MainActivity on tab4 and waits until
 * the invite code shows. They check the profile fields and how they refresh after server-side
 * changes, and the recruit shares sent to WeChat and QQ SDK objects that stand in on the
 * application. They also cover the system-chooser fallback with its QR poster, the bottom grid's
 * entries, and the favourites list with its paged load on pull-up. All state lives on the shared
 * stub server and in SharedPrefs; the share-settings test restores the server in a finally block.
 */
package com.sytelor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sytelor.TestServer.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareHelper;
import app.util.AppConfig;
import app.util.FileUtils;
import app.util.SharedPrefs;
import app.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.liaoinstan.springview.widget.SpringView;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.collect.CollectActivity;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.web.DoWebViewActivity;
import com.sytelor.activity.web.WebDetailActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/** The Mine tab: profile, share to recruit, the bottom grid and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The stub server shared by every test in the class; expected page URLs come from its url().
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    /** Posts one operation as the app does; returns the reply. */
    private static JsonObject post(String opttype, Map<String, Object> pars) throws Exception {
        // jdata is the JSON of a BaseRequest wrapping pars, sent with opttype as a form post to
        // AppConfig.getRequestUrl(); the reply body is parsed as one JSON object.
        FormBody form = new FormBody.Builder().add("opttype", opttype).add("jdata", new Gson().toJson(new BaseRequest<>(pars))).build();
        return JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder().url(AppConfig.getRequestUrl()).post(form).build())
                .execute().body().string()).getAsJsonObject();
    }

    /** A WeChat user logged in and stored as the login screen stores him; returns {openid, usercode}. */
    private static String[] login(String wxcode) throws Exception {
        JsonObject user = post(AppConfig.OPT_LOGIN_WX, Map.of("wxcode", wxcode)).getAsJsonObject("datas");
        String[] ids = {user.get("openid").getAsString(), user.get("usercode").getAsString()};
        // Each login overwrites the stored user, so after two logins the second user is the one
        // the screen shows.
        TestServer.storeUser(ids[0], 0);
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_USER_CODE, ids[1]);
        return ids;
    }

    /** Opens the main screen and its Mine tab; waits for the profile. */
    private static MainActivity openMine() throws Exception {
        // The screen starts with the phone-state permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_ll_tab4).performClick();
        // The invite-code prefix appears only once the profile reply is applied, which makes it
        // the ready signal.
        TestServer.waitUntil(() -> text(main, R.id.mine_top_userInfoInvCodeText).startsWith("邀请码: "));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a view; returns the page the screen opened. */
    private static String opened(MainActivity main, int id) {
        // Clicks, idles so the click's work runs, then requires a DoWebViewActivity and returns
        // its loadUrl.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("loadUrl");
    }

    @Test
    public void profileFillsTheTabRefreshesAndOpensItsPages() throws Exception {
        // The master logs in first so his usercode exists on the server; "me" logs in last and
        // becomes the stored user.
        String[] master = login("mine-master");
        String[] me = login("mine-profile");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off, the prompt to open them shows (checked near the end).
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = openMine();
        assertEquals("邀请码: " + me[1], text(main, R.id.mine_top_userInfoInvCodeText));
        assertEquals("用户" + me[1], text(main, R.id.mine_top_userInfoNickText));
        // No master yet, so the master-code text is INVISIBLE.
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
        TestServer.page("/mine/invite?code=" + master[1] + "&openid=" + me[0]);
        post(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", me[0], "type", "xrhb"));
        main.findViewById(R.id.main_ll_tab4).performClick();
        // Re-tapping the shown tab refetches the profile: 0.0 becomes 1.0 and the master's ID
        // appears.
        TestServer.waitUntil(() -> text(main, R.id.mine_top_account_text).equals("1.0"));
        assertEquals("师傅ID: " + master[1], text(main, R.id.mine_top_userUpCodeText));
        // Shown again after another tab, the tab asks again.
        post(AppConfig.OPT_OPEN_RED_PACKET, Map.of("openid", me[0], "type", "fxwz"));
        main.findViewById(R.id.main_ll_tab1).performClick();
        main.findViewById(R.id.main_ll_tab4).performClick();
        // Leaving the tab and coming back also refetches: the "fxwz" packet takes 1.0 to 1.5, and
        // the message dot is gone.
        TestServer.waitUntil(() -> text(main, R.id.mine_top_account_text).equals("1.5"));
        assertEquals(View.GONE, main.findViewById(R.id.mine_top_header_msg_dot).getVisibility());

        main.findViewById(R.id.mine_top_userInfoInvCodeCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts my usercode on the clipboard.
        assertEquals(me[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(server.url("/mine/page/account"), opened(main, R.id.mine_top_account_layout));
        assertEquals(server.url("/mine/page/user"), opened(main, R.id.mine_top_userInfoHeaderImage));
        assertEquals(server.url("/mine/page/kf"), opened(main, R.id.mine_center_menu_kf_layout));
        assertEquals(server.url("/page/shoutu"), opened(main, R.id.mine_center_menu_inv_layout));

        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_push_is_open_layout).getVisibility());
        main.findViewById(R.id.mine_push_to_open_btn).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** Stands for WeChat and QQ installed on the phone; returns what the app sent to WeChat. */
    private static List<BaseReq> weChatAndQq(List<Bundle> toQq) {
        // Installing packages under the configured names makes the app see WeChat and QQ as
        // present.
        for (String name : new String[]{AppConfig.WECHAT_PACKAGE_NAME, AppConfig.QQ_PACKAGE_NAME}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        List<BaseReq> sent = new CopyOnWriteArrayList<>();
        // The IWXAPI proxy records each sendReq and answers true; every other call answers false.
        MyApplication.Companion.setMWXApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0])));
        // This Tencent subclass records the QQ share bundle instead of sharing.
        MyApplication.Companion.setMTencent(new Tencent() {
            @Override
            public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
                toQq.add(params);
            }
        });
        return sent;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recruitSharesFetchTheTextThenGoThroughWeChatAndQqWithTheServersPackage() throws Exception {
        String[] me = login("mine-share");
        List<Bundle> toQq = new CopyOnWriteArrayList<>();
        List<BaseReq> sent = weChatAndQq(toQq);
        MainActivity main = openMine();
        // The recruit link: WeChat shares add "&from=wx", the QQ share sends it as is.
        String link = server.url("/mine/invite?code=" + me[1]);

        main.findViewById(R.id.mine_center_menu_share_wx_layout).performClick();
        TestServer.waitUntil(() -> sent.size() == 1);
        assertEquals(AppConfig.WECHAT_PACKAGE_NAME, StringUtils.getSharePackage());
        SendMessageToWX.Req session = (SendMessageToWX.Req) sent.get(0);
        // Scene 0 is a WeChat chat; the timeline share below uses scene 1.
        assertEquals(0, session.scene);
        assertEquals(link + "&from=wx", ((WXWebpageObject) session.message.mediaObject).webpageUrl);
        assertEquals("邀请码 " + me[1] + ",一起读文章领红包", session.message.title);
        // The share carries a non-empty thumbnail.
        assertTrue(session.message.thumbData.length > 0);

        main.findViewById(R.id.mine_center_menu_share_pyq_layout).performClick();
        TestServer.waitUntil(() -> sent.size() == 2);
        assertEquals(1, ((SendMessageToWX.Req) sent.get(1)).scene);

        main.findViewById(R.id.mine_center_menu_share_qq_layout).performClick();
        TestServer.waitUntil(() -> toQq.size() == 1);
        assertEquals(link, toQq.get(0).getString("targetUrl"));

        // The QR code goes to WeChat as the server's poster picture.
        main.findViewById(R.id.mine_center_menu_share_qrcode_layout).performClick();
        TestServer.waitUntil(() -> sent.size() == 3);
        assertEquals(0, ((SendMessageToWX.Req) sent.get(2)).scene);
        assertTrue(((WXImageObject) ((SendMessageToWX.Req) sent.get(2)).message.mediaObject).imageData.length > 0);
        // A picture the app's own fetch can't open (a file path, no URL) goes through Glide, twice: Glide
        // hands out the same cached picture, which the first share left whole.
        File file = File.createTempFile("share", ".png");
        file.deleteOnExit();
        // An 8×8 RGB PNG on disk stands for the poster.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        String picture = file.getPath();
        ShareHelper.instance.shareImageUrlSession(picture);
        TestServer.waitUntil(() -> sent.size() == 4);
        // The same path shared again must also reach WeChat with image data (the fifth request).
        ShareHelper.instance.shareImageUrlSession(picture);
        TestServer.waitUntil(() -> sent.size() == 5);
        assertTrue(((WXImageObject) ((SendMessageToWX.Req) sent.get(4)).message.mediaObject).imageData.length > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withNoPackageTheRecruitSharesGoToTheSystemChooserAndThePosterHoldsTheLink() throws Exception {
        String[] me = login("mine-system-share");
        // An empty package name and WeChat app ID send the shares to the system chooser; finally
        // restores both values.
        TestServer.page("/mine/share?packageName=&wxAppID=");
        try {
            MainActivity main = openMine();
            String link = server.url("/mine/invite?code=" + me[1]) + "&from=wx";
            main.findViewById(R.id.mine_center_menu_share_wx_layout).performClick();
            TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            // The chooser intent carries the real share intent in EXTRA_INTENT.
            Intent text = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("邀请码 " + me[1] + ",一起读文章领红包 " + link, text.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("", StringUtils.getSharePackage());

            main.findViewById(R.id.mine_center_menu_share_qrcode_layout).performClick();
            TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent image = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", image.getType());
            // The poster is saved as shareImg.jpg under FileUtils.baseDir; ZXing reads its QR
            // code, which must hold the "&from=wx" link.
            BufferedImage poster = ImageIO.read(new File(FileUtils.baseDir + "shareImg.jpg"));
            int[] pixels = poster.getRGB(0, 0, poster.getWidth(), poster.getHeight(), null, 0, poster.getWidth());
            assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(poster.getWidth(), poster.getHeight(), pixels)))).getText());
        } finally {
            TestServer.page("/mine/share?packageName=" + AppConfig.WECHAT_PACKAGE_NAME + "&wxAppID=wx_sytelor_app_id");
        }
    }

    /** Taps a row; returns the screen it started. */
    private static Intent tapRow(Activity screen, RecyclerView list, int position) {
        // Clicks the row returned by TestServer.row, idles, and returns the started intent, or
        // null if none.
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void bottomGridOpensFavouritesAsksBeforeQqAndOpensPages() throws Exception {
        login("mine-grid");
        MainActivity main = openMine();
        RecyclerView grid = main.findViewById(R.id.mine_bottom_list_view);
        assertEquals(CollectActivity.class.getName(), tapRow(main, grid, 0).getComponent().getClassName());

        // Row 1 asks before opening QQ; nothing starts until the dialog's positive button is
        // pressed.
        row(grid, 1).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否打开QQ?", shadowOf(ask).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // Confirming starts a VIEW intent with the mqqwpa scheme.
        assertEquals("mqqwpa", qq.getData().getScheme());

        Intent help = tapRow(main, grid, 2);
        assertEquals(DoWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(server.url("/mine/page/help"), help.getStringExtra("loadUrl"));
    }

    @Test
    public void favouritesListWhatTheReaderAddedLoadMoreOnPullUpAndOpenByType() throws Exception {
        String[] me = login("mine-favourites");
        // Twelve articles added as the reader adds them, a7 last: the list shows it first.
        String[] ids = {"a1", "a2", "a3", "a4", "a5", "a6", "a8", "a9", "a10", "a11", "a12", "a7"};
        for (String id : ids) {
            // Each add must reply ret "ok", or the counts below would be off.
            assertEquals("ok", post(AppConfig.OPT_COLLECT_ADD, Map.of("openid", me[0], "art_classify", "0", "art_id", id)).get("ret").getAsString());
        }
        MainActivity main = openMine();
        assertEquals(CollectActivity.class.getName(), tapRow(main, main.findViewById(R.id.mine_bottom_list_view), 0).getComponent().getClassName());
        // The shadow only records the started intent, so the favourites screen is built
        // separately.
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.collect_list_view);
        // The first page holds ten of the twelve favourites.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        row(list, 9);
        SpringView spring = favourites.findViewById(R.id.collect_spring_view);
        // All events share time t; pressing at y=300, dragging to y=0 and releasing pulls the list
        // up, which loads the next page.
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 0, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        // The second page brings the list to all twelve.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 12);

        Intent article = tapRow(favourites, list, 0);
        assertEquals(WebDetailActivity.class.getName(), article.getComponent().getClassName());
        // Newest first: a7, a12, a11, a10, a9, a8, a6, a5, a4, so position 8 is a4.
        assertTrue(article.getStringExtra("loadUrl").endsWith("=a7"));
        // a4 is a page (art_classify 2): it opens in the plain web view.
        assertEquals(DoWebViewActivity.class.getName(), tapRow(favourites, list, 8).getComponent().getClassName());
    }
}
