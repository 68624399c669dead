/*
 * Takes calls from page JavaScript and turns each into app work on the UI thread. Most calls only
 * post an event object for whichever screen subscribes. Some open a screen through
 * IntentNavigator. The share calls first start ShareBackService to watch for the return, then
 * leave for the other app. Every path goes through onUi, so nothing runs once the hosting activity
 * is null or finishing. The three constructor fields never change, and isFragment affects only
 * openWebViewAndFinish.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import app.model.EventAllCommentList;
import app.model.EventNotifyPageRefreshEntity;
import app.model.EventOpenCommentTwoDialog;
import app.model.EventShowRewardDialog;
import app.model.GuideShowEvent;
import app.model.NoDataBean;
import app.model.ShareInfo;
import app.model.StubBean;

import com.sytelor.activity.dialog.NewUserRewardDialog;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.service.ShareBackService;
import com.sytelor.widget.UserTaskDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's side of the web pages, registered as "mobile" (window.mobile.xxx(...) in a page).
 * Pages call these on the WebView's bridge thread, so every call is handed to the UI thread of the
 * hosting activity. isFragment is true when the page sits in a tab of MainActivity.
 */
public class AndroidJsBridge {

    public final Context context;
    public final Activity activity;
    public final boolean isFragment;

    public AndroidJsBridge(Context context, Activity activity, boolean isFragment) {
        this.context = context;
        this.activity = activity;
        this.isFragment = isFragment;
    }

    /**
     * The action is dropped silently when there is no activity or it is already finishing, and the
     * page gets no error back.
     */
    private void onUi(Runnable action) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * Posting from the UI thread means EventBus subscribers on the default posting thread run on
     * the main thread and may touch views.
     */
    private void post(Object event) {
        onUi(() -> EventBus.getDefault().post(event));
    }

    /**
     * Starts ShareBackService, which brings the app back through launchUri once the user has gone
     * from sharePackage to WeChat and back. Nothing is watched when sharePackage is not installed,
     * since the navigator then opens nothing.
     */
    private void watchShareBack(String sharePackage, String launchUri) {
        // String.valueOf passes a null package name on as the text "null" rather than as null.
        if (!AppInfoUtils.isPackageInstalled(String.valueOf(sharePackage))) {
            return;
        }
        // Prefers the constructor's context and falls back to the activity, so a bridge built with
        // a null context can still start the service.
        Context ctx = context != null ? context : activity;
        Intent intent = new Intent(ctx, ShareBackService.class);
        intent.putExtra("share_package", sharePackage);
        intent.putExtra("launch_uri", launchUri);
        ctx.startService(intent);
    }

    /** Logs the user out (MainActivity clears the stored user and returns to login). */
    @JavascriptInterface
    public void logout() {
        // A new StubBean, built with no arguments, is the whole message; its type alone carries
        // the request.
        post(new StubBean());
    }

    /** Ends the app. */
    @JavascriptInterface
    public void exitApp() {
        post(new NoDataBean());
    }

    /** Shows the reward pop-up with msg on the screen hosting this page. */
    @JavascriptInterface
    public void showRewardDialog(String msg) {
        // The sender's simple class name goes with the message, so a subscriber can tell which
        // screen the page belongs to.
        post(new EventShowRewardDialog(activity.getClass().getSimpleName(), msg));
    }

    /** Marks the page to be told (shareNofifyFunc) that the share was done when the user returns. */
    @JavascriptInterface
    public void notifyPageRefresh(String msg) {
        post(new EventNotifyPageRefreshEntity(msg));
    }

    /** Opens the list of all comments of an article. */
    @JavascriptInterface
    public void openAllCommentList(String artId) {
        post(new EventAllCommentList(artId));
    }

    /** Opens the reply box for the comment cid written by commentUserName. */
    @JavascriptInterface
    public void openCommentTwoDialog(String commentUserName, String cid) {
        post(new EventOpenCommentTwoDialog(commentUserName, cid));
    }

    /** Shows the article page's share guide. */
    @JavascriptInterface
    public void showShareGuide(String type) {
        post(new GuideShowEvent(type));
    }

    /** Shows the new-user pop-up that offers sharing with these share data. */
    @JavascriptInterface
    public void showPassNewUserDialog(String title, String desc, String image, String url,
                                      String target, String reward) {
        post(new ShareInfo(title, desc, image, url, target, reward));
    }

    /** Opens the red packet screen of this type ("xrhb", "fxwz", "fxwz_suc", "fxst", "fxst_suc"). */
    @JavascriptInterface
    public void openNewUserRewardDialog(String type) {
        // Started from the hosting activity, so the red packet screen opens in its task. The type
        // is passed through as the "type" extra without checks.
        onUi(() -> activity.startActivity(new Intent(activity, NewUserRewardDialog.class).putExtra("type", type)));
    }

    /** Shows the task picture picUrl on the main screen hosting this page; a tap on it opens linkUrl. */
    @JavascriptInterface
    public void showUserTaskDialog(String picUrl, String linkUrl) {
        onUi(() -> {
            // Only MainActivity supplies the fragment manager used here, so on any other screen
            // the call does nothing.
            if (activity instanceof MainActivity) {
                UserTaskDialog dialog = new UserTaskDialog();
                Bundle bundle = new Bundle();
                bundle.putString("picUrl", picUrl);
                bundle.putString("linkUrl", linkUrl);
                dialog.setArguments(bundle);
                dialog.show(((MainActivity) activity).getSupportFragmentManager(), "userTaskPicDialog");
            }
        });
    }

    /**
     * Passes the page's URL and its two ids to IntentNavigator unchanged, on the UI thread.
     */
    @JavascriptInterface
    public void openHuDongWeb(String loadUrl, String hdId, String seqno) {
        onUi(() -> IntentNavigator.instance.openHuDongWeb(activity, loadUrl, hdId, seqno));
    }

    /**
     * Opens url in the web screen and closes the current one; a page in a MainActivity tab only
     * opens it.
     */
    @JavascriptInterface
    public void openWebViewAndFinish(String url) {
        onUi(() -> {
            // Finishing here would close MainActivity itself, so a tab page only opens the new
            // screen.
            if (isFragment) {
                IntentNavigator.instance.openDoWebView(activity, url);
            } else {
                IntentNavigator.instance.openWebViewAndFinish(activity, url);
            }
        });
    }

    /**
     * Both the copy and the launch of the payment app are left to IntentNavigator.
     */
    @JavascriptInterface
    public void copyTextAndOpenAlipay(String text) {
        onUi(() -> IntentNavigator.instance.copyTextAndOpenAlipay(activity, text));
    }

    /** Shares url through QQ Browser; launchUri brings the app back afterwards. */
    @JavascriptInterface
    public void openQqBrowser(String url, String launchUri) {
        onUi(() -> {
            // The watcher starts before the app is left, so it is already running when the browser
            // comes up. When the browser is not installed, no watcher starts.
            watchShareBack("com.tencent.mtt", launchUri);
            IntentNavigator.instance.openQqBrowser(activity, url);
        });
    }

    /** Shares url through UC Browser; launchUri brings the app back afterwards. */
    @JavascriptInterface
    public void openUcBrowser(String url, String launchUri) {
        onUi(() -> {
            watchShareBack("com.UCMobile", launchUri);
            IntentNavigator.instance.openUcBrowser(activity, url);
        });
    }

    /** Shares url through the app packageName; launchUri brings this app back afterwards. */
    @JavascriptInterface
    public void openUrlInApp(String packageName, String url, String launchUri) {
        onUi(() -> {
            // Here packageName is both the app that is watched and the app that is opened.
            watchShareBack(packageName, launchUri);
            IntentNavigator.instance.openUrlInApp(activity, packageName, url);
        });
    }

    /** As openUrlInApp, through the activity className of packageName. */
    @JavascriptInterface
    public void openUrlInAppComponent(String packageName, String className, String url, String launchUri) {
        onUi(() -> {
            // Only packageName is checked and watched; className just picks which of its
            // activities opens.
            watchShareBack(packageName, launchUri);
            IntentNavigator.instance.openUrlInAppComponent(activity, packageName, className, url);
        });
    }

    /** Opens the app packageName to share from; launchUri brings this app back afterwards. */
    @JavascriptInterface
    public void openAppByPackage(String packageName, String launchUri) {
        onUi(() -> {
            watchShareBack(packageName, launchUri);
            IntentNavigator.instance.openAppByPackage(activity, packageName);
        });
    }
}
