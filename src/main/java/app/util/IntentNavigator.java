/*
 * Builds intents for the app's own screens and for outside apps, then starts them from the
 * caller's Activity or Context. Data reaches each screen only as intent extras under string keys,
 * so every key here must match what the target activity reads. Methods ending in AndFinish, and
 * openMainWithBtnId when keepCaller is false, finish the caller right after starting the next
 * screen. Launches of outside packages first check AppInfoUtils.isPackageInstalled. When the
 * package is missing or a caught launch fails, they show a toast, and most of them also post an
 * empty VoidBean on the default EventBus.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.model.VoidBean;

import com.sytelor.activity.bind.BindPhoneActivity;
import com.sytelor.activity.collect.CollectActivity;
import com.sytelor.activity.comment.CommentActivity;
import com.sytelor.activity.comment.CommentTwoActivity;
import com.sytelor.activity.dialog.UserAgreementDialog;
import com.sytelor.activity.login.LoginActivity;
import com.sytelor.activity.login.PhoneLoginActivity;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.task.UserDoTaskActivity;
import com.sytelor.activity.task.remote.clear.ClearUnionFuliTaskActivity;
import com.sytelor.activity.task.remote.unclear.UnClearUnionFuliTaskActivity;
import com.sytelor.activity.upload.ArticleUploadActivity;
import com.sytelor.activity.upload.DoUploadDetailActivity;
import com.sytelor.activity.web.DoWebViewActivity;
import com.sytelor.activity.web.ExoSmallVideoDetailActivity;
import com.sytelor.activity.web.HuDongWebActivity;
import com.sytelor.activity.web.OtherWebDetailActivity;
import com.sytelor.activity.web.WebDetailActivity;
import com.sytelor.activity.welcome.PermissionActivity;
import com.sytelor.net.response.ArticalCommentOneResponse;
import com.sytelor.net.response.UserFuliTaskClickUpResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面跳转工具类 对外提供页面的跳转
 */
public final class IntentNavigator {

    /**
     * Shared instance through which callers reach every method; the class keeps no fields, so no
     * call depends on an earlier one.
     */
    public static final IntentNavigator instance = new IntentNavigator();

    public final void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The Context here may not be an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void openHuDongWeb(Activity activity,String loadUrl,String hdId,String seqno) {
        Intent intent = new Intent(activity, HuDongWebActivity.class);
        // The page URL and two identifiers go in as string extras under loadUrl, hdId and seqno; a
        // null argument is stored as a null extra.
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("hdId", hdId);
        intent.putExtra("seqno", seqno);
        activity.startActivity(intent);
    }

    public final void openOtherWebDetail(Activity activity,String loadUrl,String artId,String artClassify) {
        Intent intent = new Intent(activity, OtherWebDetailActivity.class);
        // The keys loadUrl, artId and artClassify must match what OtherWebDetailActivity reads
        // back.
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("artId", artId);
        intent.putExtra("artClassify", artClassify);
        activity.startActivity(intent);
    }

    public final void openSmallVideoDetail(Activity activity) {
        Intent intent = new Intent(activity, ExoSmallVideoDetailActivity.class);
        activity.startActivity(intent);
    }

    public final void openLoginAndFinish(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // Finishing after startActivity takes the caller off the back stack, so pressing Back on
        // the login screen does not return to it.
        activity.finish();
    }

    public final void openMainAndFinish(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public final void openPermissionAndFinish(Activity activity) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Unlike openLoginAndFinish, the caller stays on the back stack here.
     */
    public final void openPhoneLogin(Activity activity) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivity(intent);
    }

    public final void openBrowser(Activity activity, String url) {

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            // Hands the URI to whichever app handles ACTION_VIEW for it; if no app can,
            // startActivity throws ActivityNotFoundException, which the catch below handles.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppInfoUtils.showToast("打开浏览器异常...");
            // The empty VoidBean tells any EventBus subscriber that the browser launch failed.
            EventBus.getDefault().post(new VoidBean());
        }
    }

    public final void openUserDoTask(Activity activity, String reqUrl) {
        Intent intent = new Intent(activity, UserDoTaskActivity.class);
        intent.putExtra("reqUrl", reqUrl);
        activity.startActivity(intent);
    }

    public final void openWebDetail(Activity activity, String loadUrl) {
        Intent intent = new Intent(activity, WebDetailActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        activity.startActivity(intent);
    }

    public final void copyTextAndOpenAlipay(Activity activity, String text) {
        try {
            // Both null and empty text are refused with a toast. For example, text "" goes to the
            // else branch, and nothing is copied or launched.
            if(text != null && !"".equals(text)) {
                Object service = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The instanceof check turns an unexpected service object into null, and in that
                // case setting the clip is skipped.
                ClipboardManager cmb = service instanceof ClipboardManager ? (ClipboardManager) service : null;
                ClipData clipData = ClipData.newPlainText("text", text);
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }
                AppInfoUtils.showToast("复制>" + text + "<成功!现在可以去粘贴了");
                if (AppInfoUtils.isPackageInstalled(AppConfig.ALIPAY_PACKAGE_NAME)) {
                    AppInfoUtils.showToast("正在打开支付宝app...");
                    // Asks the package manager for the launcher intent of the package named by
                    // AppConfig.ALIPAY_PACKAGE_NAME. Any exception during the copy or the launch
                    // is caught below and reported with a failure toast.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(AppConfig.ALIPAY_PACKAGE_NAME);
                    activity.startActivity(intent);
                } else {
                    AppInfoUtils.showToast("没有找到支付宝");
                }
            }else{
                AppInfoUtils.showToast("要复制的字符串不能为空");
            }
        }catch (Exception e){
            e.printStackTrace();
            AppInfoUtils.showToast("打开支付宝失败");
        }
    }

    public final void openComment(Activity activity, String arcId) {
        Intent intent = new Intent(activity, CommentActivity.class);
        // Prefixing with "" always makes the extra a string, so a null arcId is stored as "null".
        // This key is spelled articalId, while openCommentTwo uses articleId, and each must match
        // its own target activity.
        intent.putExtra("articalId", "" + arcId);
        activity.startActivity(intent);
    }

    public final void openWebViewAndFinish(Activity activity, String loadUrl) {
        Intent intent = new Intent(activity, DoWebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        activity.startActivity(intent);
        // Same target and extra as openDoWebView, but the caller is also finished.
        activity.finish();
    }

    /**
     * The calling activity is finished only when keepCaller is false.
     */
    public final void openMainWithBtnId(Activity activity, String btnId,boolean keepCaller) {
        Intent intent = new Intent(activity, MainActivity.class);
        // Like arcId above, a null btnId is stored as the text "null".
        intent.putExtra("btnId", "" + btnId);
        // CLEAR_TOP with SINGLE_TOP clears any activities above an existing MainActivity in the
        // task and hands it this intent in onNewIntent, instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // With keepCaller true, the caller stays under MainActivity only if it sat below
        // MainActivity in the task; CLEAR_TOP removes it if it was above.
        if(! keepCaller){
            activity.finish();
        }
    }

    public final void openDoUploadDetail(Activity activity, String loadUrl) {
        Intent intent = new Intent(activity, DoUploadDetailActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        activity.startActivity(intent);
    }

    public final void openDoWebView(Activity activity, String loadUrl) {
        Intent intent = new Intent(activity, DoWebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        activity.startActivity(intent);
    }

    public final void openLinkAndFinish(Activity activity, String linkUrl) {
        Intent intent = new Intent(activity, DoWebViewActivity.class);
        // The "" prefix stores a null linkUrl as "null" under loadUrl, the same key openDoWebView
        // uses.
        intent.putExtra("loadUrl", "" + linkUrl);
        activity.startActivity(intent);
        activity.finish();
    }

    public final void openBindPhone(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    public final void openCollect(Activity activity) {
        Intent intent = new Intent(activity, CollectActivity.class);
        activity.startActivity(intent);
    }

    public final void openUnClearUnionFuliTask(Activity activity, UserFuliTaskClickUpResponse mTaskBean) {
        Intent intent = new Intent(activity, UnClearUnionFuliTaskActivity.class);
        // The whole response object goes in under taskBean; the receiving activity must read it
        // back with that key.
        intent.putExtra("taskBean", mTaskBean);
        activity.startActivity(intent);
    }

    public final void openUcBrowser(Activity activity, String url) {
        if (AppInfoUtils.isPackageInstalled("com.UCMobile")) { // 检查app是否安装
            Uri uri = Uri.parse(String.valueOf(url));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setClassName fixes both the package and the activity, so no app chooser appears.
            // String.valueOf above turns a null url into the text "null" before it is parsed.
            intent.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");
            activity.startActivity(intent);
        } else {
            AppInfoUtils.showToast("没有安装uc浏览器");
            // A missing browser is reported the same way as a failure in openBrowser: a toast plus
            // an empty VoidBean event.
            EventBus.getDefault().post(new VoidBean());
        }
    }

    public final void openWebViewWithPush(Context context, String loadUrl,int type) {
        Intent intent = new Intent(context, DoWebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        // isPush carries the caller's type value unchanged, while openWebDetailWithPush always
        // stores 1.
        intent.putExtra("isPush", type);
        // Needed for the same reason as in openLogin, since the caller passes a plain Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void openQqBrowser(Activity activity, String url) {
        if (AppInfoUtils.isPackageInstalled("com.tencent.mtt")) { // 检查app是否安装
            Uri uri = Uri.parse(String.valueOf(url));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Works like openUcBrowser, with a different hard-coded package and activity.
            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
            activity.startActivity(intent);
        } else {
            AppInfoUtils.showToast("没有安装QQ浏览器");
            EventBus.getDefault().post(new VoidBean());
        }
    }

    public final void openWebDetailWithPush(Context context, String loadUrl) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        // This method always marks the launch with isPush 1; the type cannot be chosen as it can
        // in openWebViewWithPush.
        intent.putExtra("isPush", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void openArticleUpload(Activity activity) {
        Intent intent = new Intent(activity, ArticleUploadActivity.class);
        activity.startActivity(intent);
    }

    public final void openCommentTwo(Activity activity, String mArticleId, ArticalCommentOneResponse.DatasBean data) {
        Intent intent = new Intent(activity, CommentTwoActivity.class);
        // The keys mBean and articleId must match what CommentTwoActivity reads.
        intent.putExtra("mBean", data);
        intent.putExtra("articleId", mArticleId);
        activity.startActivity(intent);
    }

    public final void openUserAgreementDialog(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserAgreementDialog.class);
        // Started for a result, so the outcome comes back to the caller's onActivityResult
        // carrying this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public final void openClearUnionFuliTask(Activity activity, UserFuliTaskClickUpResponse mTaskBean) {
        Intent intent = new Intent(activity, ClearUnionFuliTaskActivity.class);
        intent.putExtra("taskBean", mTaskBean);
        activity.startActivity(intent);
    }

    public final void openAppByPackage(Activity activity, String packageName) {
        // String.valueOf turns a null packageName into the text "null" before both the install
        // check and the launch-intent lookup.
        if(AppInfoUtils.isPackageInstalled(String.valueOf(packageName))) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(String.valueOf(packageName));
            activity.startActivity(intent);
        }else{
            // This uses the centered toast, unlike the browser methods above.
            AppInfoUtils.showToastCentered("没有安装应用.");
            EventBus.getDefault().post(new VoidBean());
        }
    }

    public final void openUrlInApp(Activity activity, String packageName,String url) {
       try {
            // An empty packageName makes the method do nothing at all: no launch, no toast and no
            // event.
            if (! "".equals(packageName)) {
                if (AppInfoUtils.isPackageInstalled(String.valueOf(packageName))) {
                    Uri uri = Uri.parse(String.valueOf(url));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // setPackage limits resolution to this one app, which picks its own activity
                    // for the URL. openUrlInAppComponent instead names the exact class.
                    intent.setPackage(packageName);
                    activity.startActivity(intent);
                } else {
                    AppInfoUtils.showToastCentered("没有安装应用.");
                    EventBus.getDefault().post(new VoidBean());
                }
            }
        }catch (Exception e){
            // Any exception, such as the app having no activity for the URL, falls back to
            // openBrowser with the same url, and openBrowser handles its own failures.
            openBrowser(activity,url);
        }
    }

    public final void openUrlInAppComponent(Activity activity, String packageName,String className,String url) {
        try {
            if (! "".equals(packageName)) {
                if (AppInfoUtils.isPackageInstalled(String.valueOf(packageName))) {
                    Uri uri = Uri.parse(String.valueOf(url));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Naming the class sends the URL straight to that activity; String.valueOf
                    // stores a null className as "null".
                    intent.setClassName(String.valueOf(packageName), String.valueOf(className));
                    activity.startActivity(intent);
                } else {
                    AppInfoUtils.showToastCentered("没有安装应用.");
                    EventBus.getDefault().post(new VoidBean());
                }
            }
        }catch (Exception e){
            // Falls back to openBrowser just as openUrlInApp does.
            openBrowser(activity,url);
        }
    }
}
