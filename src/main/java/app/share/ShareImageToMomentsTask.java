/*
 * Downloads an image as a bitmap, writes it to the shared JPEG path and sends it to a fixed
 * timeline-share activity of an external app, with caption text and no chooser. ShareLauncher
 * posts run() to the main looper. The intent is started only from Glide's success callback, and a
 * load failure shows a toast. The target activity is explicit, so the share cannot be redirected
 * to another app.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.util.AppInfoUtils;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytelor.base.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 *  @Description:    分享图片到朋友圈
 */
public final class ShareImageToMomentsTask implements Runnable {

    public final Activity activity;

    public final String imageUrl;

    /**
     * Caption sent to the target activity as an extra; a null value is passed along as null.
     */
    public final String shareContent;

    @Override
    public final void run() {
        // Glide.with(activity) ties the request to the activity's lifecycle. The callbacks below
        // run after the download finishes, not inside run().
        Glide.with(activity).asBitmap().load(imageUrl).into(
                new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        AppInfoUtils.showToast("获取分享图片失败...");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            try {
                                // Uses the same path as the other image share tasks, so each run
                                // replaces the file any earlier share left there.
                                String filePath = FileUtils.baseDir + "shareImg" + ".jpg";
                                Log.i("TAG", "filePath = " + filePath);

                                File shareImageFile = new File(filePath);
                                // The bitmap is encoded at JPEG quality 100. The stream is closed
                                // before the URI is built, so the file is complete when the target
                                // reads it.
                                BufferedOutputStream buffer = new BufferedOutputStream(new FileOutputStream(shareImageFile));
                                if (resource != null) {
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
                                    buffer.flush();
                                    buffer.close();

                                    Uri uriData;
                                    // From API 24 a content URI from FileProvider is needed to
                                    // hand the file to another app. Older versions use a plain
                                    // file URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //Android 7.0 以上的处理 无法直接通过 文件的 file://mContentFile 的形式访问需要进行特殊处理
                                        uriData = FileProvider.getUriForFile(MyApplication.Companion.getMappContext(), "com.sytelor.zxsx_file_provider", shareImageFile);
                                    } else {
                                        uriData = Uri.fromFile(shareImageFile);
                                    }

                                    //分享到朋友圈
                                    Intent mIntent = new Intent();
                                    // With an explicit component, startActivity throws
                                    // ActivityNotFoundException if that app is not installed. That
                                    // exception lands in the catch below.
                                    mIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                                    mIntent.setAction(Intent.ACTION_SEND);
                                    mIntent.setType("image/*");

                                    //新任务启动，并授予读取 Uri 的权限
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The caption travels under a custom extra key beside the
                                    // image stream.
                                    mIntent.putExtra("Kdescription", shareContent);
                                    mIntent.putExtra(Intent.EXTRA_STREAM, uriData);
                                    activity.startActivity(mIntent);

                                }
                            } catch (Exception e) {
                                // Every failure after the download, whether file I/O, URI building
                                // or a missing target app, is only logged, with no toast.
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    public ShareImageToMomentsTask(Activity activity, String imageUrl, String shareContent) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.shareContent = shareContent;
    }
}
