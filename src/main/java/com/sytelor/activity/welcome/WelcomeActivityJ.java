/*
 * Acts as the launch screen and decides between an agreement dialog, a permission request, and
 * routing to login or main. When the stored first-run flag is "0", it posts the user's key to the
 * server, and a reply of "ok" with data shows a web-based agreement dialog. Accepting that dialog
 * writes "1" and calls openPermissionAndFinish, while declining ends the process. With any other
 * flag value, requestPermission asks for missing permissions itself, and once they are granted
 * navigateAfterDelay routes after 700 ms using the username and bind flag read in onInitView. A
 * denial shows a settings dialog, and shouldNavigateOnResume makes onResume repeat the check when
 * the user comes back.
 */
package com.sytelor.activity.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.AppInfoUtils;
import app.util.StringUtils;
import app.util.IntentNavigator;
import app.util.SharedPrefs;

import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.MineInfoRequest;
import com.sytelor.net.response.PermissionDialogResponse;
import com.google.gson.Gson;
import com.sytelor.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivityJ extends BaseActivity {
    /**
     * Found in onInitView and passed to setStatusBar.
     */
    public View mWelcomeView;
    /**
     * Milliseconds navigateAfterDelay waits before routing.
     */
    public long delayTimeMillis = 700;//设置延时时间
    /**
     * Null until showAgreementDialog runs; kept in a field so both button listeners and onDestroy
     * can dismiss it.
     */
    public AlertDialog agreementDialog = null;
    /**
     * Read in onInitView; it is sent with the server request, and an empty value means no
     * logged-in user.
     */
    public String mUserBindKey = "";
    /**
     * Only 0 sends a logged-in user to main; the default 1 is overwritten in onInitView.
     */
    public int mUserBindMBFlag = 1;
    /**
     * Filled by requestPermission with each permission it finds denied.
     */
    public List<String> mPermissionList = new ArrayList<>();
    public boolean shouldNavigateOnResume = false; // 标记是否需要在从设置页返回后重新请求权限

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onInitView() {
        //不是任务栈根且由Launcher启动时直接finish(),避免重复启动
        try {
            // Returns early so that no request or dialog starts for an instance that is being
            // finished; a null action would throw here, and the catch lets setup continue.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        mWelcomeView = findViewById(R.id.mWelcomeView);
        setStatusBar(mWelcomeView);
        initStatsBar(android.R.color.transparent);
        // Both are read before any navigation can start, because navigateAfterDelay relies on
        // these fields.
        mUserBindKey = AppInfoReader.getUsername();
        mUserBindMBFlag = AppInfoReader.getBindMobileFlag();

        // "0" is also the default when the key is absent, so a fresh install takes the agreement
        // path until the accept button stores "1".
        String mIsFirstRun = SharedPrefs.getString(MyApplication.Companion.getMappContext(),
                AppConfig.KEY_FIRST_RUN, "0");
        if ("0".equals(mIsFirstRun)) {
            //此处为请求判断是否是已登录用户通过协议弹窗
            requestTargetMineData();
        } else {
            //请求权限弹窗
            requestPermission();
        }
    }

    @Override
    public void onInitData() {

    }

    /******************************************再次进入协议弹窗********************************************/
    public final void requestTargetMineData() {
        // The request is built from the user key and a platform label, wrapped, and serialized
        // with Gson into the JSON string that is sent.
        MineInfoRequest getuserInfoRequest = new MineInfoRequest(mUserBindKey,"android");
        BaseRequest<MineInfoRequest> mInfoRequest = new BaseRequest<>(getuserInfoRequest);
        Gson mInfoGson = new Gson();

        String strJson = mInfoGson.toJson(mInfoRequest);
        ApiHttpClient.getInstance().getApiService().getPermissionUserData(AppConfig.OPT_PERMISSION_USER, strJson)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<PermissionDialogResponse>() {
                    @Override
                    public void onReqSuccess(PermissionDialogResponse infoResponse) {
                        // Only a non-null response with ret "ok" and non-null datas shows the
                        // agreement; every other outcome, including failure, goes on to routing.
                        if (null != infoResponse) {
                            if (infoResponse.getRet().equals("ok")) {
                                if (null != infoResponse.getDatas()) {
                                    showAgreementDialog();
                                } else {
                                    navigateAfterDelay();
                                }
                            } else {
                                navigateAfterDelay();
                            }
                        } else {
                            navigateAfterDelay();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        navigateAfterDelay();
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    public final void navigateAfterDelay() {
        try {
            // The Handler binds to the calling thread's looper, and the Runnable runs
            // delayTimeMillis later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the Runnable runs rather than when it is posted, because the
                    // activity may have closed during the delay.
                    if (!isFinishing()) {
                        if(mUserBindKey.equals("")){//未登陆
                            IntentNavigator.instance.openLoginAndFinish(WelcomeActivityJ.this);
                        }else {//已登陆
                            Log.i("WelcomeActivityJ","mUserBindMBFlag = "+mUserBindMBFlag);
                            // A logged-in user reaches main only with flag 0; for example, key
                            // "abc" with flag 1 still opens login.
                            if(mUserBindMBFlag == 0){
                                IntentNavigator.instance.openMainAndFinish(WelcomeActivityJ.this);
                            }else {
                                IntentNavigator.instance.openLoginAndFinish(WelcomeActivityJ.this);
                            }
                        }
                    }else {
                        AppInfoUtils.showToast("页面不存在");
                    }

                }
            }, delayTimeMillis);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*******************************************协议弹窗End************************************************/

    /**
     * 请求权限
     *
     */
    ////获取权限的列表
    public final void requestPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The order of these checks sets the order of the array handed to the system.
                if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED){
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED){
                    mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_DENIED){
                    mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
                }
                if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_DENIED){
                    mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                // Any missing permission goes to the system under code 1024; if none are missing,
                // routing starts at once.
                if(mPermissionList.size()>0){
                    requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1024);
                }else{
                    navigateAfterDelay();
                }
            } else {
                navigateAfterDelay();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the user is still routed, so the splash cannot stall.
            navigateAfterDelay();
            Log.i("WelcomeActivityJ", "requestPermission: 异常了:"+e.getMessage());
        }
    }

    /**
     * 权限请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Navigation happens only for request code 1024 when isAllGranted accepts the results.
        // Otherwise a dialog points the user to the app's settings page.
        if (requestCode == 1024 && AppInfoUtils.isAllGranted(grantResults)) {
            navigateAfterDelay();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivityJ.this);
                builder.setTitle("提示");
                builder.setMessage("为了优化您的手机流量,请点击确定去设置中打开权限!");
                // Not cancelable: its one button is the only way on, as back is consumed here.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before leaving, so returning to this activity triggers a
                        // fresh check in onResume.
                        shouldNavigateOnResume = true; // 标记返回后重新请求权限
                        Uri uri = Uri.parse("package:com.sytelor");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                    }
                });
                AlertDialog dialogs = builder.create();
                dialogs.show();
            } catch (Exception e) {
                e.printStackTrace();
                // If the dialog cannot be shown, routing goes ahead rather than leaving the user
                // stuck.
                navigateAfterDelay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 从权限设置页面返回后重新检查权限
        if (shouldNavigateOnResume) {
            // A fresh check routes onward once everything is granted and asks again for anything
            // still denied; the flag is cleared afterwards so later resumes do not repeat it.
            requestPermission();
            shouldNavigateOnResume = false; // 重置标记
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // 关闭协议弹窗，防止窗口泄漏
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed, so the user leaves this screen only through a dialog button or
        // navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出协议
     */
    public final void showAgreementDialog() {
        try {
            //确保Activity没有被销毁后再显示窗口
            if(!isFinishing()){
                View view  = LayoutInflater.from(this).inflate(R.layout.dialog_personagreement, null);

                WebView webView = view.findViewById(R.id.mWebView);
                TextView textView = view.findViewById(R.id.mTvNoAgree);
                TextView tvOk = view.findViewById(R.id.mTvOk);

                WebSettings settings = webView.getSettings();
                // JavaScript and DOM storage are enabled for the agreement page loaded below.
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setDomStorageEnabled(true);
                settings.setAppCacheEnabled(true);
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);


                // Setting a WebViewClient keeps page loads inside this WebView instead of handing
                // them to a browser.
                webView.setWebViewClient(new WebViewClient() {
                });
                webView.setWebChromeClient(new WebChromeClient() {
                });
                // The app name is URL-encoded because it is passed as a query parameter.
                webView.loadUrl("http://agreement.example/dz/weixin20/member/agreement.html?appname=" + StringUtils.urlEncode(getString(R.string.app_name)));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                // Not cancelable, so only the two text buttons can close it.
                builder.setCancelable(false);
                agreementDialog = builder.create();
                // The listeners below are attached after show, which still works because they are
                // set on the same inflated view instances.
                if (agreementDialog != null && !agreementDialog.isShowing()) {
                    agreementDialog.show();

                }

                //点击取消
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (agreementDialog != null) {
                            if (agreementDialog.isShowing()) {
                                agreementDialog.dismiss();
                                // Declining ends the whole process, and the first-run flag stays
                                // "0", so the agreement appears again on the next launch.
                                System.exit(0);
                            }
                        }
                    }
                });

                //跳转
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (agreementDialog != null) {
                            if (agreementDialog.isShowing()) {
                                agreementDialog.dismiss();
                            }
                        }
                        // Written before leaving, so the next launch skips the server call and
                        // goes straight to requestPermission.
                        SharedPrefs.putString(MyApplication.Companion.getMappContext(),
                                AppConfig.KEY_FIRST_RUN, "1");

                        IntentNavigator.instance.openPermissionAndFinish(WelcomeActivityJ.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
