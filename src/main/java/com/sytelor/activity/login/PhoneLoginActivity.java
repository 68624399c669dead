/*
 * Phone-number and password login screen opened from LoginActivity. The login button checks the
 * input, then performLogin encrypts the password with DesCipher, wraps it in a BaseRequest,
 * serializes it with Gson and sends it through ApiHttpClient under AppConfig.OPT_LOGIN_MOBILE,
 * with MobileLoginObserver handling the reply. On success the user fields go to SharedPrefs, a
 * FinalStubBean is posted so LoginActivity closes, and the main screen opens. Views come from a
 * lazily built id-to-view cache, and finish hides the keyboard first.
 */
package com.sytelor.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.model.FinalStubBean;
import app.util.AppConfig;
import app.util.DesCipher;
import app.util.IntentNavigator;
import app.util.KeyboardUtil;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.LoginMBRequest;
import com.sytelor.net.response.LoginMBResponse;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public final class PhoneLoginActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    public int onInflaterLayout() {
        return R.layout.activity_phone_login;
    }

    public void onInitView() {
        initStatsBar(android.R.color.transparent);
        Toolbar toolBarLayout = (Toolbar) _$_findCachedViewById(R.id.tool_bar_layout);
        if (toolBarLayout != null) {
            toolBarLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        // The back arrow calls the overridden finish, so the keyboard is hidden before leaving.
        ImageView toolBarNormalBack = (ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back);
        if (toolBarNormalBack != null) {
            toolBarNormalBack.setVisibility(View.VISIBLE);
            toolBarNormalBack.setOnClickListener(new BackClickListener());
        }
        TextView toolBarNormalText = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        toolBarNormalText.setText("手机号登录");
        ((Button) _$_findCachedViewById(R.id.mb_login_btn)).setOnClickListener(new LoginClickListener(this));
    }

    public void onInitData() {
    }

    /**
     * The password is encrypted with a DesCipher built from DesCipher.backupKey, while the phone
     * number is sent as entered, with "android" as the third LoginMBRequest field. The Gson string
     * of the wrapped request is the body passed to loginByMB, and the call is composed with
     * NetworkScheduler before MobileLoginObserver subscribes.
     */
    public final void performLogin(String phoneNumber, String pwd) {
        DesCipher desCipher = DesCipher.create(new String[]{DesCipher.backupKey});
        String pwdEncode = desCipher.encrypt(pwd);
        LoginMBRequest loginMBRequest = new LoginMBRequest(phoneNumber, pwdEncode, "android");
        BaseRequest<LoginMBRequest> request = new BaseRequest(loginMBRequest);
        String bodyContent = new Gson().toJson(request);

        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();

        apiHttpClient.getApiService().loginByMB(AppConfig.OPT_LOGIN_MOBILE, bodyContent).compose(NetworkScheduler.compose()).subscribe(new MobileLoginObserver(this));
    }

    @Override
    public void finish() {
        KeyboardUtil.hideKeyboard(this);
        super.finish();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public final class MobileLoginObserver extends ApiResponse<LoginMBResponse> {
        public MobileLoginObserver(PhoneLoginActivity activity) {
        }

        public void onReqComplete() {

        }

        /**
         * Shows the error text from the request layer in a toast; the screen stays open so the
         * user can retry.
         */
        public void onReqFailed(String errorMsg) {
            ToastUtils.showToast("手机号登陆失败:msg:" + errorMsg);
        }

        public void onReqSuccess(LoginMBResponse result) {
            // Success needs ret to equal "ok" (written this way so a null ret counts as failure)
            // and non-null datas; otherwise return_msg is shown in a toast.
            if ("ok".equals(result.getRet())) {
                if (result.getDatas() != null) {
                    String openId = "" + result.getDatas().getOpenid();
                    String userCode = "" + result.getDatas().getUsercode();
                    String umengShareId = "" + result.getDatas().getUmengShareId();
                    SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_OPEN_ID, openId);
                    SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_USER_CODE, userCode);
                    SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_UMENG_SHARE_ID, umengShareId);
                    // Phone login always stores 0 for the bind-mobile flag, whereas WeChat login
                    // stores the value the server returned.
                    SharedPrefs.putInt(MyApplication.Companion.getMappContext(), AppConfig.KEY_GOTO_BIND_MOBILE, 0);
                    // LoginActivity's onLoginClose receives this event and finishes, so neither
                    // login screen remains once the main screen opens.
                    EventBus.getDefault().post(new FinalStubBean());
                    IntentNavigator.instance.openMainAndFinish(PhoneLoginActivity.this);
                } else {
                    ToastUtils.showToast("获取用户数据异常..msg:" + result.getReturn_msg());
                }
            } else {
                String returnMsg = result.getReturn_msg();
                ToastUtils.showToast("登陆失败msg:" + returnMsg);
            }
        }
    }

    public final class LoginClickListener implements View.OnClickListener {
        public LoginClickListener(PhoneLoginActivity activity) {
        }

        public final void onClick(View it) {
            TextInputEditText mbLoginInputUname = (TextInputEditText) _$_findCachedViewById(R.id.mb_login_input_uname);
            String account = String.valueOf(mbLoginInputUname.getText());
            TextInputEditText mbLoginInputPwd = (TextInputEditText) _$_findCachedViewById(R.id.mb_login_input_pwd);
            String pwd = String.valueOf(mbLoginInputPwd.getText());
            // Only the length is checked: an 11-character account passes and, for example, a
            // 10-digit number is rejected, as is an empty password.
            if (account.length() != 11 || "".equals(pwd)) {
                ToastUtils.showToast("用户名密码输入不正确");
            } else {
                PhoneLoginActivity.launchLogin(PhoneLoginActivity.this, account, pwd);
            }
        }
    }

    public final class BackClickListener implements View.OnClickListener {

        public final void onClick(View it) {
            finish();
        }
    }

    /**
     * Static helper that lets LoginClickListener start the request through performLogin.
     */
    static public final void launchLogin(PhoneLoginActivity activity, String phoneNumber, String pwd) {
        activity.performLogin(phoneNumber, pwd);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
