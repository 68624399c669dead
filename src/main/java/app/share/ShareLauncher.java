/*
 * Entry points for sharing text or images, either through the system chooser or to fixed
 * activities of an external app. The image methods post a task to the main looper and return at
 * once, so the download, file write and launch happen later. The text methods build and start
 * their intent directly. Each method catches its own errors and then shows a toast or only logs.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.util.AppInfoUtils;

/**
 *  @Description:    分享工具类
 */

public final class ShareLauncher {
    /**
     * Single shared instance, created once when the class loads.
     */
    public static final ShareLauncher INSTANCE = new ShareLauncher();

    /**
     * 分享图片到微信
     * @param activity         Activity
     * @param imageUrl         图片地址
     */
    public final void shareImageToWeChat(Activity activity, String imageUrl) {
        try {
            // A Handler on the main looper runs the task on the UI thread, whichever thread calls
            // this method.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new ShareImageToWeChatTask(activity, imageUrl));

        } catch (Exception e) {
            e.printStackTrace();
            // Only failures while posting reach this catch; download and file errors occur later
            // inside the task.
            AppInfoUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + "]");
        }
    }

    /**
     * 分享文本到微信，前提是必须要安装微信app
     * @param activity         Activity
     * @param shareText        微信分享的文本内容
     */
    public final void shareTextToWeChat(Activity activity, String shareText) {
        try {
            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            mShareIntent.setType("text/plain");
            // An explicit component makes startActivity throw when that app is not installed, and
            // the toast below reports it.
            mShareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            mShareIntent.setAction(Intent.ACTION_SEND);
            // String.valueOf sends the text "null" rather than a null extra when shareText is
            // null.
            mShareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(shareText));
            activity.startActivity(mShareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            AppInfoUtils.showToast("找不到微信，请先下载");
        }
    }

    /**
     * 分享图片（系统选择应用）
     * @param activity         Activity
     * @param imageUrl         图片地址
     */
    public final void shareImageWithChooser(Activity activity, String imageUrl) {
        try {
            // Same posting pattern as shareImageToWeChat; the chooser opens only after the
            // download completes.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new ShareImageChooserTask(activity, imageUrl));

        } catch (Exception e) {
            e.printStackTrace();
            AppInfoUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + "]");
        }
    }

    /**
     * 分享文本（系统选择应用）
     * @param activity         Activity
     * @param shareMessage     分享的文本内容
     */
    public final void shareTextWithChooser(Activity activity, String shareMessage) {
        try {
            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            mShareIntent.setType("text/plain");
            mShareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // A failure here is only logged, with no toast, unlike the other methods.
            activity.startActivity(Intent.createChooser(mShareIntent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享图片到微信朋友圈
     * @param activity         Activity
     * @param imageUrl         图片地址
     */
    public final void shareImageToMoments(Activity activity, String imageUrl, String shareContent) {
        // shareContent becomes the caption the moments task attaches to the image.
        try {
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The task downloads, saves and launches on the main thread after this method has
            // returned.
            mHandler.post(new ShareImageToMomentsTask(activity, imageUrl, shareContent));

        } catch (Exception e) {
            e.printStackTrace();
            AppInfoUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + "]");
        }
    }

}
