/*
 * Downloads an image as a bitmap with Glide, saves it as a JPEG file and opens the system share
 * chooser with that file attached. ShareLauncher posts run() to the main looper. The work then
 * continues in Glide's callbacks, so the chooser opens only after the bitmap arrives, and a load
 * failure shows a toast instead.
 */
package app.share;

import android.app.Activity;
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
 *  @Description:    系统选择分享图片
 */
public final class ShareImageChooserTask implements Runnable {

    /**
     * Used as the Glide request scope and to start the chooser.
     */
    public final Activity activity;

    public final String imageUrl;

    @Override
    public final void run() {
        // Loading is asynchronous, so run() returns at once and the target below receives the
        // result later.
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
                                // The path is fixed, so each share overwrites the previous image,
                                // including files written by the other image share tasks. Example:
                                // a baseDir of "/x/" gives "/x/shareImg.jpg".
                                String filePath = FileUtils.baseDir + "shareImg" + ".jpg";
                                Log.i("TAG", "filePath = " + filePath);

                                File shareImageFile = new File(filePath);
                                BufferedOutputStream buffer = new BufferedOutputStream(new FileOutputStream(shareImageFile));
                                if (resource != null) {
                                    // The stream is flushed and closed before the URI is built, so
                                    // the receiving app reads a complete file.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
                                    buffer.flush();
                                    buffer.close();

                                    Uri uriData;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //Android 7.0 以上的处理 无法直接通过 文件的 file://mContentFile 的形式访问需要进行特殊处理
                                        uriData = FileProvider.getUriForFile(MyApplication.Companion.getMappContext(), "com.sytelor.zxsx_file_provider", shareImageFile);
                                    } else {
                                        uriData = Uri.fromFile(shareImageFile);
                                    }

                                    Intent mIntent = new Intent(Intent.ACTION_SEND);
                                    mIntent.setType("image/*");
                                    mIntent.putExtra(Intent.EXTRA_STREAM, uriData);
                                    activity.startActivity(Intent.createChooser(mIntent, "分享"));

                                }
                            } catch (Exception e) {
                                // Write and URI failures are only logged; no chooser opens and the
                                // user sees no message.
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    public ShareImageChooserTask(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }
}
