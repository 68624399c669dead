/*
 * Robolectric tests for login by WeChat and by phone, phone binding and the user-agreement box,
 * run against TestServer. Some steps go through the screens, clicking views and waiting for toasts
 * or started intents. Others call IApiServices directly with blockingFirst, either to set up an
 * account through register or to check the server afterwards. Each test uses its own wxcode and
 * phone number so accounts on the shared server do not collide. weChatReplies stands in for the
 * WeChat app returning to WXEntryActivity, and the flow goes on from there as it would on a
 * device.
 */
package com.sytelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.DesCipher;
import app.util.SharedPrefs;

import com.google.gson.Gson;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.bind.BindPhoneActivity;
import com.sytelor.activity.dialog.UserAgreementDialog;
import com.sytelor.activity.login.LoginActivity;
import com.sytelor.activity.login.PhoneLoginActivity;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.IApiServices;
import com.sytelor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

/** Login: WeChat, phone and password, binding a phone, and the user agreement, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        // Obtains the shared TestServer once so every API call and the sms lookup find it ready.
        TestServer.get();
    }

    private static IApiServices api() {
        // Direct calls share the ApiHttpClient singleton with the screens, so they reach the same
        // server.
        return ApiHttpClient.getInstance().getApiService();
    }

    private static String json(Object pars) {
        // Wraps pars in BaseRequest and serialises it with Gson, the same body form the screens
        // send.
        return new Gson().toJson(new BaseRequest<>(pars));
    }

    private static String encrypt(String pwd) {
        // Passwords go to the bind and mobile-login calls encrypted with a DesCipher built from
        // backupKey alone. Comparing an encrypted "pw-3" in a later login proves the bind stored
        // the same form.
        return DesCipher.create(new String[]{DesCipher.backupKey}).encrypt(pwd);
    }

    /** The verify code the server texted to this number. */
    private static String sms(String mobile) throws Exception {
        // Reads the code the server recorded for this number, so it only exists after a
        // verify-code request for it.
        return new String(new URL(TestServer.get().url("/sms?mobile=" + mobile)).openStream().readAllBytes());
    }

    /** A WeChat user who has bound this number with this password, registered as the app does it. */
    private static String register(String wxCode, String mobile, String pwd) throws Exception {
        // Mirrors the app's order: WeChat login gives the openid, the code is then requested for
        // that openid, and the bind sends the texted code with the encrypted password.
        String openId = api().loginByWX(AppConfig.OPT_LOGIN_WX, json(Map.of("wxcode", wxCode))).blockingFirst().getDatas().getOpenid();
        api().getVerifyCodeData(AppConfig.OPT_VERIFY_CODE, json(Map.of("openid", openId, "mobile", mobile))).blockingFirst();
        assertEquals("ok", api().getBindPhoneData(AppConfig.OPT_BIND_PHONE, json(Map.of("openid", openId, "mobile", mobile,
                "verifyCode", sms(mobile), "pwd", encrypt(pwd)))).blockingFirst().getRet());
        return openId;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so views are ready to click on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static LoginActivity openLogin(boolean agreed) {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.login_check_user_agreement)).setChecked(agreed);
        return login;
    }

    private static Intent next(Activity activity) throws Exception {
        // Each poll advances the looper 100 ms and only peeks, so the start is not consumed until
        // the line after, once it is known to exist.
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitForToast(String text) throws Exception {
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String stored(String key) {
        return SharedPrefs.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** WeChat's answer as the SDK carries it: SendAuth.Resp in the intent the SDK's handleIntent reads. */
    private static WXEntryActivity weChatReplies(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wxid);
        args.bundle = new Bundle();
        // The response is written into the bundle the SDK sends, just as WeChat would return it.
        resp.toBundle(args.bundle);
        args.launchMode = 0;
        // send must succeed, or the intent read on the next line would not exist.
        assertTrue(MMessageActV2.send(app, args));
        // The intent the SDK started is taken from the application and given the token extra
        // before WXEntryActivity is opened with it.
        Intent reply = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return open(WXEntryActivity.class, reply);
    }

    @Test
    public void weChatLoginStoresTheUserAndAsksANewOneToBindAPhone() throws Exception {
        // installWeChat comes before the click, so the login screen finds WeChat installed and
        // sends its request through the SDK.
        TestServer.installWeChat();
        LoginActivity login = openLogin(true);
        login.findViewById(R.id.login_wx_btn).performClick();
        waitForToast("正在启动微信");
        // The SendAuth.Req reached WeChat through the served SDK.
        assertEquals("snsapi_userinfo", TestServer.sentToWeChat().getStringExtra("_wxapi_sendauth_req_scope"));

        weChatReplies("wx-new");
        // A code the server has not seen makes a new user, so the app asks for a phone binding
        // next.
        assertEquals(BindPhoneActivity.class.getName(), next(login).getComponent().getClassName());
        String openId = stored(AppConfig.KEY_OPEN_ID);
        assertTrue(!openId.isEmpty() && !stored(AppConfig.KEY_USER_CODE).isEmpty());
        // The stored flag 1 records that this user still has to bind a phone.
        assertEquals(1, SharedPrefs.getInt(login, AppConfig.KEY_GOTO_BIND_MOBILE, 0));
        // Having logged in, the user has accepted the agreement: the start screen no longer asks.
        assertNull(api().getPermissionUserData(AppConfig.OPT_PERMISSION_USER, json(Map.of("openid", openId))).blockingFirst().getDatas());
    }

    @Test
    public void weChatLoginOfABoundUserOpensMain() throws Exception {
        String openId = register("wx-bound", "13800000001", "pw-1");
        LoginActivity login = openLogin(true);
        weChatReplies("wx-bound");
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(openId, stored(AppConfig.KEY_OPEN_ID));
        // The default is 1, so reading 0 proves the app wrote 0 for an already-bound user.
        assertEquals(0, SharedPrefs.getInt(login, AppConfig.KEY_GOTO_BIND_MOBILE, 1));
    }

    @Test
    public void phoneLoginChecksThePasswordAndOpensMain() throws Exception {
        String openId = register("wx-phone", "13800000002", "pw-2");
        SharedPrefs.putInt(RuntimeEnvironment.getApplication(), AppConfig.KEY_FIRST_INSTALL, 1);
        LoginActivity login = openLogin(true);
        login.findViewById(R.id.login_sj_btn).performClick();
        // The phone screen is opened with the exact intent the login screen started.
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, next(login));
        ((TextView) phone.findViewById(R.id.mb_login_input_uname)).setText("13800000002");
        ((TextView) phone.findViewById(R.id.mb_login_input_pwd)).setText("pw-2");
        phone.findViewById(R.id.mb_login_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(phone).getComponent().getClassName());
        assertEquals(openId, stored(AppConfig.KEY_OPEN_ID));
        // The login screen finishes along with the successful phone login.
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindPhoneSendsTheTextedCodeAndOpensMain() throws Exception {
        String openId = api().loginByWX(AppConfig.OPT_LOGIN_WX, json(Map.of("wxcode", "wx-bind"))).blockingFirst().getDatas().getOpenid();
        // Storing the user makes the bind screen act for this openid, which has no phone yet.
        TestServer.storeUser(openId, 1);
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
        ((TextView) bind.findViewById(R.id.bind_phone_input_mobile)).setText("13800000003");
        bind.findViewById(R.id.bind_phone_get_code).performClick();
        // Waiting for the toast ensures the server has recorded the code before sms reads it.
        waitForToast("验证码已发送");
        ((TextView) bind.findViewById(R.id.bind_phone_input_code)).setText(sms("13800000003"));
        ((TextView) bind.findViewById(R.id.bind_phone_input_pwd)).setText("pw-3");
        bind.findViewById(R.id.bind_phone_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(bind).getComponent().getClassName());
        assertEquals(0, SharedPrefs.getInt(bind, AppConfig.KEY_GOTO_BIND_MOBILE, 1));
        // The number and password now log in to the same account.
        assertEquals(openId, api().loginByMB(AppConfig.OPT_LOGIN_MOBILE,
                json(Map.of("mobile", "13800000003", "pwd", encrypt("pw-3")))).blockingFirst().getDatas().getOpenid());
    }

    @Test
    public void agreementDialogReturnsTheBoxToLogin() throws Exception {
        LoginActivity login = openLogin(false);
        login.findViewById(R.id.login_user_agreement).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // 1024 is the request code the login screen uses for the agreement dialog, and the result
        // is delivered under it.
        assertEquals(1024, request.requestCode);
        UserAgreementDialog dialog = open(UserAgreementDialog.class, request.intent);
        ((CheckBox) dialog.findViewById(R.id.dialog_check_user_agreement)).setChecked(true);
        dialog.onBackPressed();
        // The two activities are separate Robolectric instances, so the dialog's result is handed
        // back to the login screen by hand.
        shadowOf(login).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(((CheckBox) login.findViewById(R.id.login_check_user_agreement)).isChecked());
    }

    @Test
    public void refusedInputSendsNothingOrShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin(false);
        login.findViewById(R.id.login_wx_btn).performClick();
        // With the box unchecked the WeChat button only shows a toast.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_sj_btn).performClick();
        // The phone button starts nothing while the box is unchecked.
        assertNull(shadowOf(login).getNextStartedActivity());

        register("wx-refused", "13800000004", "pw-4");
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, new Intent(login, PhoneLoginActivity.class));
        ((TextView) phone.findViewById(R.id.mb_login_input_uname)).setText("1380000000");
        ((TextView) phone.findViewById(R.id.mb_login_input_pwd)).setText("pw-4");
        phone.findViewById(R.id.mb_login_btn).performClick();
        // A ten-digit number is refused on the device: the toast is already there with no wait.
        assertEquals("用户名密码输入不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) phone.findViewById(R.id.mb_login_input_uname)).setText("13800000004");
        ((TextView) phone.findViewById(R.id.mb_login_input_pwd)).setText("wrong");
        phone.findViewById(R.id.mb_login_btn).performClick();
        // A well-formed number with the wrong password reaches the server, and its message is
        // shown after a fixed prefix, hence the wait.
        waitForToast("登陆失败msg:密码错误");

        TestServer.storeUser(api().loginByWX(AppConfig.OPT_LOGIN_WX, json(Map.of("wxcode", "wx-badcode"))).blockingFirst().getDatas().getOpenid(), 1);
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent(login, BindPhoneActivity.class));
        ((TextView) bind.findViewById(R.id.bind_phone_input_mobile)).setText("13800000005");
        ((TextView) bind.findViewById(R.id.bind_phone_input_code)).setText("000000");
        ((TextView) bind.findViewById(R.id.bind_phone_input_pwd)).setText("pw-5");
        bind.findViewById(R.id.bind_phone_btn).performClick();
        // The code "000000" was never texted to this number, so the server's refusal comes back as
        // the bind toast.
        waitForToast("绑定失败:验证码错误");
    }
}
