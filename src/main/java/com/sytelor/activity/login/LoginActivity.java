/*
 * Login screen offering WeChat and phone-number login, both gated on the user-agreement checkbox.
 * On first launch it sets the first-install flag and hides the phone login controls; every later
 * launch shows them. WeChat login stores the app id and package in WechatSp and sends a SendAuth
 * request. The result comes back as a LoginDataHolder on EventBus, whose fields are saved to
 * SharedPrefs before a short delay routes to phone binding or the main screen. The agreement
 * dialog returns its choice through onActivityResult, and a FinalStubBean event closes this
 * screen.
 */
package com.sytelor.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.FinalStubBean;
import app.model.LoginDataHolder;
import app.util.AppConfig;
import app.util.IntentNavigator;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

public final class LoginActivity extends BaseActivity {
    /**
     * Maps view ids to views found once with findViewById; it is created lazily by
     * _$_findCachedViewById and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;
    public final String TAG = "LoginActivity";

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.transparent);
        // A stored 0, or no value at all through the default, means first launch; the flag is then
        // written as 1, so every later launch takes the else branch and shows the phone login
        // controls.
        int isFirstInstall = SharedPrefs.getInt(MyApplication.Companion.getMappContext(), AppConfig.KEY_FIRST_INSTALL, 0);
        mPrint(this, this.TAG, "isFirstInstall = " + isFirstInstall);
        if (isFirstInstall == 0) {
            SharedPrefs.putInt(MyApplication.Companion.getMappContext(), AppConfig.KEY_FIRST_INSTALL, 1);
            // Read back only to log that the write took effect.
            int isFirstInstallTemp = SharedPrefs.getInt(MyApplication.Companion.getMappContext(), AppConfig.KEY_FIRST_INSTALL, 0);
            mPrint(this, this.TAG, "isFirstInstallTemp = " + isFirstInstallTemp);
            TextView phoneButton = (TextView) _$_findCachedViewById(R.id.login_sj_btn);
            if (phoneButton != null) {
                // INVISIBLE rather than GONE keeps the views' layout space, so the screen layout
                // does not shift between first and later launches.
                phoneButton.setVisibility(View.INVISIBLE);
            }
            TextView otherLabel = (TextView) _$_findCachedViewById(R.id.login_sj_second);
            if (otherLabel != null) {
                otherLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            TextView phoneButton = (TextView) _$_findCachedViewById(R.id.login_sj_btn);
            if (phoneButton != null) {
                phoneButton.setVisibility(View.VISIBLE);
            }
            TextView otherLabel = (TextView) _$_findCachedViewById(R.id.login_sj_second);
            if (otherLabel != null) {
                otherLabel.setVisibility(View.VISIBLE);
            }
        }
        // Registration is guarded so a repeated onInitView does not register twice, and any
        // exception from EventBus is swallowed; onDestroy undoes it.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }
        ((LinearLayout) _$_findCachedViewById(R.id.login_wx_btn)).setOnClickListener(new WxLoginClickListener(this));
        ((TextView) _$_findCachedViewById(R.id.login_sj_btn)).setOnClickListener(new PhoneLoginClickListener(this));
    }

    /**
     * The agreement text opens the agreement dialog with request code 1024, whose result arrives
     * in onActivityResult.
     */
    @Override
    public void onInitData() {
        ((TextView) _$_findCachedViewById(R.id.login_user_agreement)).setOnClickListener(new AgreementClickListener(this));
    }

    /**
     * PhoneLoginActivity posts this event after a successful phone login, so this screen closes
     * along with it.
     */
    @Subscribe
    public final void onLoginClose(FinalStubBean event) {
        finish();
    }

    @Subscribe
    public final void onLoginWXReturn(LoginDataHolder event) {
        mPrint(this, this.TAG, "微信授权成功 回调::收到了消息");
        if (event != null) {
            // The "" + prefix turns a null field into the text "null" instead of storing null in
            // SharedPrefs.
            String openId = "" + event.getmDatas().getOpenid();
            String userCode = "" + event.getmDatas().getUsercode();
            String umengShareId = "" + event.getmDatas().getUmengShareId();
            int gotoBindPhone = event.getmDatas().getGotoBindMobile();
            SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_OPEN_ID, openId);
            SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_USER_CODE, userCode);
            SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_UMENG_SHARE_ID, umengShareId);
            SharedPrefs.putInt(MyApplication.Companion.getMappContext(), AppConfig.KEY_GOTO_BIND_MOBILE, gotoBindPhone);
            Log.i(TAG,"gotoBindPhone = "+gotoBindPhone);
            // Only the value 1 routes to phone binding; 0 or any other value goes to the main
            // screen. Both routes run 100 ms later through a Handler created on the thread that
            // delivered the event.
            if (gotoBindPhone == 1) {
                mPrint(this, this.TAG, "微信授权成功 绑定手机啊");
                new Handler().postDelayed(new BindPhoneRunnable(this),100);
            } else {
                new Handler().postDelayed(new MainRunnable(this),100);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"onDestroy");
        // Pairs with the guarded registration in onInitView, so a screen that never registered is
        // not unregistered.
        try {
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // 1024 matches the code passed by AgreementClickListener. Only an OK result with an
            // intent touches the checkbox: check = 1 ticks it, while a missing extra (default -1)
            // or any other value clears it.
            case 1024:
                if (resultCode == RESULT_OK && data != null)
                {
                    int check = data.getIntExtra("check", -1);
                    CheckBox checkBox = (CheckBox)_$_findCachedViewById(R.id.login_check_user_agreement);
                    checkBox.setChecked(check == 1);
                    mPrint(this,TAG,"同意了吗？: " + (check == 1)+" , check = "+check);
                }
                break;
        }
    }

    public final void showAgreementTip() {
        Toast.makeText(this,"请先阅读并同意用户协议",Toast.LENGTH_SHORT).show();
    }
    /**
     * Run by the delayed Handler after a WeChat login that needs no phone binding; it acts on the
     * enclosing activity.
     */
    public final class MainRunnable implements Runnable {
        public MainRunnable(LoginActivity activity) {
        }
        @Override
        public void run() {
            IntentNavigator.instance.openMainAndFinish(LoginActivity.this);
        }
    }

    /**
     * Run by the delayed Handler when the login reply asks for a phone binding.
     */
    public final class BindPhoneRunnable implements Runnable {
        public BindPhoneRunnable(LoginActivity activity) {
        }
        @Override
        public void run() {
            IntentNavigator.instance.openBindPhone(LoginActivity.this);
        }
    }

    /**
     * Opens the phone login screen only when the agreement box is ticked; otherwise the agreement
     * tip toast is shown.
     */
    public final class PhoneLoginClickListener implements View.OnClickListener {
        public PhoneLoginClickListener(LoginActivity activity) {
        }

        public final void onClick(View it) {
            CheckBox checkBox = (CheckBox) LoginActivity.this._$_findCachedViewById(R.id.login_check_user_agreement);
            if (checkBox.isChecked()) {
                IntentNavigator.instance.openPhoneLogin(LoginActivity.this);
            } else {
                promptAgreement(LoginActivity.this);
            }
        }
    }

    public final class WxLoginClickListener implements View.OnClickListener {
        public WxLoginClickListener(LoginActivity activity) {
        }

        public final void onClick(View it) {
            CheckBox checkBox = (CheckBox) LoginActivity.this._$_findCachedViewById(R.id.login_check_user_agreement);
            if (checkBox.isChecked()) {
                // The app id and package name from resources are written to WechatSp before the
                // request is built.
                WechatSp.with(LoginActivity.this).putString("wechat_share_appid_key", LoginActivity.this.getString(R.string.wchat_appid));
                WechatSp.with(LoginActivity.this).putString("wechat_share_pkg_key", LoginActivity.this.getString(R.string.wchat_pkg));
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                // The request is sent only if the WeChat package is installed; the return after
                // sending keeps the not-found toast from also appearing.
                if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                    ToastUtils.showToast("正在启动微信");
                    MyApplication.Companion.getMWXApi().sendReq(req);
                    return;
                }
                ToastUtils.showToast("没有找到微信");
            } else {
                promptAgreement(LoginActivity.this);
            }
        }
    }

    public final class AgreementClickListener implements View.OnClickListener {
        public AgreementClickListener(LoginActivity activity) {
        }

        public final void onClick(View it) {
            IntentNavigator.instance.openUserAgreementDialog(LoginActivity.this, 1024);
        }
    }

    /**
     * Static helper used by both login listeners to show the agreement tip.
     */
    static public final void promptAgreement(LoginActivity activity) {
        activity.showAgreementTip();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View)_$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

}
