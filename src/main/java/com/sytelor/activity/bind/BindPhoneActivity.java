package com.sytelor.activity.bind;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model.FinalStubBean;
import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.DesCipher;
import app.util.IntentNavigator;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.sytelor.R;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.BindPhoneRequest;
import com.sytelor.net.request.VerifyCodeRequest;
import com.sytelor.net.response.BaseResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a phone number to the account that just logged in with WeChat: the server texts a verify
 * code to the number, and the number, the code and a password for phone login are sent back. On
 * success the login screen closes and the main screen opens.
 */
public final class BindPhoneActivity extends BaseActivity {

    public EditText mobileInput;
    public EditText codeInput;
    public EditText pwdInput;
    public Button getCodeButton;
    public CountDownTimer countDown;

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.white);
        ((TextView) findViewById(R.id.tool_bar_normal_text)).setText(R.string.bind_phone_title);
        findViewById(R.id.tool_bar_normal_back).setOnClickListener(v -> finish());
        mobileInput = findViewById(R.id.bind_phone_input_mobile);
        codeInput = findViewById(R.id.bind_phone_input_code);
        pwdInput = findViewById(R.id.bind_phone_input_pwd);
        getCodeButton = findViewById(R.id.bind_phone_get_code);
        getCodeButton.setOnClickListener(v -> {
            String mobile = mobileInput.getText().toString().trim();
            if (mobile.length() != 11) {
                ToastUtils.showToast("请输入正确的手机号");
            } else {
                requestVerifyCode(mobile);
            }
        });
        findViewById(R.id.bind_phone_btn).setOnClickListener(v -> {
            String mobile = mobileInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            String pwd = pwdInput.getText().toString();
            if (mobile.length() != 11 || "".equals(code) || "".equals(pwd)) {
                ToastUtils.showToast("请填写手机号、验证码和密码");
            } else {
                requestBindPhone(mobile, code, pwd);
            }
        });
    }

    @Override
    public void onInitData() {
    }

    public final void requestVerifyCode(String mobile) {
        getCodeButton.setEnabled(false);
        VerifyCodeRequest request = new VerifyCodeRequest(AppInfoReader.getUsername(), mobile,
                MyApplication.Companion.getDid());
        ApiHttpClient.getInstance().getApiService()
                .getVerifyCodeData(AppConfig.OPT_VERIFY_CODE, new Gson().toJson(new BaseRequest<>(request)))
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    @Override
                    public void onReqSuccess(BaseResponse result) {
                        if ("ok".equals(result.getRet())) {
                            ToastUtils.showToast("验证码已发送");
                            startCountDown();
                        } else {
                            getCodeButton.setEnabled(true);
                            ToastUtils.showToast("获取验证码失败:" + result.getReturn_msg());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        getCodeButton.setEnabled(true);
                        ToastUtils.showToast("获取验证码失败:" + errorMsg);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    /**
     * A new code can be asked for 60 seconds after the last one was sent.
     */
    public final void startCountDown() {
        countDown = new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText(R.string.bind_phone_get_code);
                getCodeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * The password is sent encrypted, as the phone login sends it.
     */
    public final void requestBindPhone(String mobile, String code, String pwd) {
        String pwdEncode = DesCipher.create(new String[]{DesCipher.backupKey}).encrypt(pwd);
        BindPhoneRequest request = new BindPhoneRequest(AppInfoReader.getUsername(), mobile, code, pwdEncode,
                MyApplication.Companion.getDid(), "", "");
        ApiHttpClient.getInstance().getApiService()
                .getBindPhoneData(AppConfig.OPT_BIND_PHONE, new Gson().toJson(new BaseRequest<>(request)))
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    @Override
                    public void onReqSuccess(BaseResponse result) {
                        if ("ok".equals(result.getRet())) {
                            // The account is bound now: later starts go straight to the main screen.
                            SharedPrefs.putInt(MyApplication.Companion.getMappContext(), AppConfig.KEY_GOTO_BIND_MOBILE, 0);
                            EventBus.getDefault().post(new FinalStubBean());
                            IntentNavigator.instance.openMainAndFinish(BindPhoneActivity.this);
                        } else {
                            ToastUtils.showToast("绑定失败:" + result.getReturn_msg());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showToast("绑定失败:" + errorMsg);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
