/*
 * Shows an update prompt and starts the update when its button is tapped; the message, download
 * address, force flag and download mode all come from the fragment arguments. onCreate reads the
 * arguments and deletes any file already at apkpath. onViewCreated binds the views and makes the
 * prompt either forced or optional. onClick passes a non-empty address to updateApp, which opens
 * it in a browser or hands it to ApkDownloader, depending on the storage permission and downType.
 * The xUtils download path saves to apkpath, shows progress in a ProgressDialog that onDestroyView
 * also closes, and launches the installer through installAPK.
 */
package com.sytelor.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.util.ApkDownloader;
import app.util.FileUtils;
import app.util.IntentNavigator;
import app.util.ToastUtils;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * desc : 版本更新
 */
public class UpdateAppDialog extends DialogFragment implements View.OnClickListener{

    public final  String TAG = "UpdateAppDialog";
    public TextView mUpdateContent;
    public Button mUpdateNow;
    public ImageView mUpdateCancle;
    public Activity mActivity;
    public Context mContext;
    /**
     * Created in the download's onStarted callback, then closed in onFinished or in onDestroyView,
     * whichever comes first.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Set from getDialog() in onCreateView. It is null when the fragment is not shown as a dialog,
     * so every use below checks it first.
     */
    public Dialog dialog =null;
    public String updateStr="升级获取更多福利收益~";
    /**
     * Only the value 1 makes the prompt forced. Any other value, including the 0 read from a
     * missing key, leaves it cancellable.
     */
    public int isFourceUpdate = 0;
    public String mNewApkpath = "";
    /**
     * Only the value 1 sends a permitted update to the browser. Every other value goes through
     * ApkDownloader.
     */
    public int downType=0;



    public UpdateAppDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Showing the dialog is turned off before super runs when there is no dialog or activity,
        // so super does not try to attach the view to a dialog that does not exist.
        if ( getDialog() == null || getActivity() == null )
            setShowsDialog( false );

        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Bundle.getString returns null for a missing key, which replaces the default message.
            // getInt returns 0, so a missing force flag means an optional update.
            updateStr = bundle.getString("updateMsg");
            mNewApkpath = bundle.getString("updateNewApkPath");
            isFourceUpdate = bundle.getInt("updateForce");
            downType = bundle.getInt("downType",0);
        }
        // apkpath is already set here even though it is declared further down, because field
        // initializers run during construction, before onCreate. Deleting the file clears what an
        // earlier download left behind.
        File nowFile = new File(apkpath);
        if (nowFile.exists()){
            boolean delStatus = nowFile.delete();
            Log.e(TAG, "版本更新，发现本地有apk,删除 : " + delStatus);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog !=null){
            // The title has to be removed before the dialog's content view is set, and
            // DialogFragment sets it only after onCreateView returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.app_update_dialog,container, false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUpdateContent = view.findViewById(R.id.tv_update_content);
        mUpdateNow = view.findViewById(R.id.btn_update_now);
        mUpdateCancle = view.findViewById(R.id.iv_update_cancle);
        mUpdateContent.setText(updateStr);
        mUpdateCancle.setOnClickListener(this);
        mUpdateNow.setOnClickListener(this);

        if (isFourceUpdate == 1){
            if (dialog != null) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            mUpdateCancle.setVisibility(View.GONE);
            if (dialog != null) {
//                点击返回键的监听
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false; //默认返回 false
                        }
                    }
                });
            }
        }else {
            if (dialog != null) {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
            mUpdateCancle.setVisibility(View.VISIBLE);
        }

        // Centers the window, applies the slide animation style, and uses ColorDrawable(0), which
        // is fully transparent, so only the layout's own background shows.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.windowAnimations = R.style.slide_style;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the progress window here so it does not stay attached to the activity after this
        // view is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_now:
                dismissAllowingStateLoss();

                // A null or empty address ends in a toast, and nothing is downloaded or opened.
                if (mNewApkpath !=null && !"".equals(mNewApkpath)){
                    dismissAllowingStateLoss();
                    updateApp(mNewApkpath);
                }else {
                    ToastUtils.showToast("版本升级失败...更新下载apk地址为空,请联系客服");
                }

                break;
            case R.id.iv_update_cancle:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Downloads url into apkpath with xUtils. Auto-resume is on, so an interrupted transfer can
     * continue into the same file. Progress appears in a horizontal ProgressDialog, and the
     * installer is launched once the download succeeds.
     */
    private void downloadApkTest(String url){
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAutoResume(true);
        requestParams.setSaveFilePath(apkpath);
        Log.e("info", "params..." + requestParams);

        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onStarted() {
                Log.e(TAG, "onStarted...");
                // The progress window is always created but shown only while the activity is
                // alive. Otherwise a toast reports the update instead, and later callbacks still
                // update the unshown dialog.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle("更新中...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);

                if (mActivity != null && !mActivity.isFinishing()){
                    progressDialog.show();
                }else {
                    ToastUtils.showToast("正在更新中...");
                }

            }

            @Override
            public void onLoading(long totalSize, long current, boolean isDownloading) {
                Log.e(TAG, "onLoading..."+ current +"/"+ totalSize);
                // Both values are shown in kilobytes. For example, 5,242,880 bytes received of
                // 10,485,760 shows 5120 of 10240.
                progressDialog.setProgress((int) current / 1024);
                progressDialog.setMax((int) totalSize / 1024);
            }

            @Override
            public void onSuccess(File result) {
                Log.e(TAG, "onSuccess..." + result);
                ToastUtils.showToast("下载成功");
                installAPK();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError..." + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e(TAG, "onCancelled..."+ cex.toString());
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished...");
                // xUtils calls onFinished after success, error or cancellation, so the progress
                // window closes in every case.
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {
                Log.e(TAG, "onWaiting...");
            }
        });
    }

    /**
     * The fixed target file for the xUtils download. onCreate deletes it and installAPK reads it.
     */
    public String apkpath = FileUtils.baseDir + "zxyd-update-mobile.apk";

    /**
     * 安装应用程序
     */
    private void installAPK() {
        try {
            File apkFile = new File(apkpath);
            // If the file is missing, the method returns without any message.
            if (!apkFile.exists()) {
                return;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // From Android N on, a file Uri passed to another app throws FileUriExposedException.
            // So a FileProvider content Uri is used together with a read grant, and its authority
            // must match the one declared for the provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.sytelor.zxsx_file_provider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile.getAbsoluteFile()), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
            // The app's own process is ended one second after the installer starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateApp(String url) {
        // The storage permission decides the route. Without it, the address always opens in the
        // browser.
        int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            if (1 == downType){
                // The browser opens only while the activity exists and is not finishing; otherwise
                // nothing happens.
                if (getActivity()!=null&&!getActivity().isFinishing()){
                    IntentNavigator.instance.openBrowser(getActivity(), url);
                }
            } else {
                ApkDownloader updater = new ApkDownloader(getContext());
                // Adding the current time in milliseconds gives each download its own file name,
                // so successive downloads do not overwrite each other.
                updater.download(url, "suixiang-update-" + System.currentTimeMillis() + ".apk");
            }
        }else {

            // This branch requires the host passed to onAttach to be a BaseActivity, or the cast
            // throws ClassCastException.
            BaseActivity activity = (BaseActivity) mContext;
            IntentNavigator.instance.openBrowser(activity,url);
        }
    }
}
