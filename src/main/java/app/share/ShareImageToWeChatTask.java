/*
 * Downloads an image as a bitmap, stores it as the shared JPEG file and sends it straight to a
 * fixed image-share activity of an external app, skipping the chooser. ShareLauncher posts run()
 * on the main looper. The download finishes in Glide's callbacks: success writes the file and
 * starts the intent, and failure shows a toast.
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
 *  @Description:   分享图片到微信
 */
public final class ShareImageToWeChatTask implements Runnable {

    /**
     * Supplies the Glide lifecycle scope and starts the explicit share intent.
     */
    public final Activity activity;

    public final String imageUrl;

    @Override
    public final void run() {
        // Asynchronous load: run() returns before the file is written or the intent is sent.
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
                                // Fixed file name shared with the other image share tasks; each
                                // share overwrites it.
                                String filePath = FileUtils.baseDir + "shareImg" + ".jpg";
                                Log.i("TAG", "filePath = " + filePath);

                                File shareImageFile = new File(filePath);
                                BufferedOutputStream buffer = new BufferedOutputStream(new FileOutputStream(shareImageFile));
                                if (resource != null) {
                                    // Quality 100 keeps maximum JPEG quality. Closing the stream
                                    // before building the URI ensures the receiver reads the full
                                    // file.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
                                    buffer.flush();
                                    buffer.close();

                                    Uri uriData;
                                    // On API 24 and above a FileProvider content URI replaces the
                                    // file URI, which the system would reject when it crosses to
                                    // another app.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //Android 7.0 以上的处理 无法直接通过 文件的 file://mContentFile 的形式访问需要进行特殊处理
                                        uriData = FileProvider.getUriForFile(MyApplication.Companion.getMappContext(), "com.sytelor.zxsx_file_provider", shareImageFile);
                                    } else {
                                        uriData = Uri.fromFile(shareImageFile);
                                    }

                                    Intent mIntent = new Intent();
                                    mIntent.setType("image/*");
                                    // The explicit component makes startActivity throw if that app
                                    // is missing, and the catch below then only logs.
                                    mIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                                    mIntent.setAction(Intent.ACTION_SEND);
                                    mIntent.putExtra(Intent.EXTRA_STREAM, uriData);
                                    activity.startActivity(mIntent);

                                }
                            } catch (Exception e) {
                                // Covers file write, URI and launch errors alike; none of them
                                // reaches the user.
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    public ShareImageToWeChatTask(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }
}
