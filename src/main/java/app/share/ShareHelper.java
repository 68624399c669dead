/*
 * Entry points for sharing text, images, videos and web pages to a WeChat chat or the WeChat
 * timeline, and to QQ or Qzone. Each public share method first checks that the target app's
 * package is installed and otherwise shows a toast. The text shares build and send the WeChat
 * request on the calling thread. The other shares hand a Runnable task to a new Thread or start an
 * xUtils download, because those paths fetch network images or encode bitmaps. The tasks call back
 * into the singleton for JPEG encoding and transaction ids. Every method except shareVideoTimeline
 * catches and prints exceptions, so callers get no failure signal.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import app.util.AppConfig;
import app.util.FileUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.tencent.tauth.IUiListener;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class ShareHelper {
    /**
     * Single shared instance. The class holds no state, and the worker tasks reach encodeJpeg,
     * compressBitmap and appendTimestamp through it.
     */
    public static final ShareHelper instance = new ShareHelper();

    /**
     * An empty URL is silently ignored. A null URL passes the check and reaches
     * ShareImageUrlTimeline on its own thread.
     */
    public final void shareImageUrlTimeline(String imageUrl) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                if (!"".equals(imageUrl)) {
                    new Thread(new ShareImageUrlTimeline(imageUrl)).start();
                }
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends synchronously on the caller's thread. The same text fills both the text object and the
     * message description.
     */
    public final void shareTextSession(String shareText) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareText;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = shareText;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApplication.Companion.getMWXApi().sendReq(req);
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as shareTextSession, except that the request targets the timeline scene.
     */
    public final void shareTextTimeline(String shareText) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareText;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = shareText;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApplication.Companion.getMWXApi().sendReq(req);
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareImageUrlSession(String imageUrl) {
        //缓存分享用的包名和appid
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("wechat_share_pkg_key", StringUtils.getSharePackage());
        // Both WechatSp writes run before the install check, so they happen even when WeChat is
        // missing and the method only shows the toast.
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("wechat_share_appid_key", StringUtils.getShareAppId());
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                // An empty URL does nothing and shows no toast. Any other value starts
                // ShareImageUrlSession on a new thread.
                if (!"".equals(imageUrl)) {
                    new Thread(new ShareImageUrlSession(imageUrl)).start();
                }
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same WechatSp values as shareImageUrlSession and then hands the bitmap to
     * ShareBitmapTask, which recycles it. There is no null check here.
     */
    public final void shareBitmapTimeline(Bitmap bitmap) {
        //缓存分享用的包名和appid
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("wechat_share_pkg_key", StringUtils.getSharePackage());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("wechat_share_appid_key", StringUtils.getShareAppId());
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                new Thread(new ShareBitmapTask(bitmap)).start();
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to encodeJpeg and logs the byte count both raw and formatted. Passing recycle as
     * true leaves the bitmap unusable afterwards.
     */
    public final byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        byte[] bytes = encodeJpeg(bitmap, recycle);
        Log.i("TAG", "压缩后的图片大小 :: size = " + bytes.length);
        Log.i("TAG", "压缩后的图片大小 :: size = " + StringUtils.formatSize(bytes.length));
        return bytes;
    }

    /**
     * Passes the four strings unchanged to the task. An empty thumbnail URL makes the task send
     * without a thumbnail.
     */
    public final void shareVideoSession(String shareVideoUrl, String shareTitle, String shareDesc, String shareThumbUrl) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                new Thread(new ShareVideoSession(shareVideoUrl, shareTitle, shareDesc, shareThumbUrl)).start();
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method has no try/catch, so an exception from the install check or the thread start
     * reaches the caller.
     */
    public final void shareVideoTimeline(String shareVideoUrl, String shareTitle, String shareDesc, String shareThumbUrl) {
        if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
            new Thread(new ShareVideoTimeline(shareVideoUrl, shareTitle, shareDesc, shareThumbUrl)).start();
        } else {
            ToastUtils.showToast("没有找到微信");
        }
    }

    /**
     * Web page shares follow the video pattern: the task downloads shareImageUrl as the thumbnail
     * on a new thread.
     */
    public final void shareWebpageSession(String shareUrl, String shareTitle, String shareDesc, String shareImageUrl) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                new Thread(new ShareWebpageSession(shareUrl, shareTitle, shareDesc, shareImageUrl)).start();
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareWebpageTimeline(String shareUrl, String shareTitle, String shareDesc, String shareImageUrl) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.WECHAT_PACKAGE_NAME)) {
                new Thread(new ShareWebpageTimeline(shareUrl, shareTitle, shareDesc, shareImageUrl)).start();
            } else {
                ToastUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for the QQ package instead of WeChat. The task builds the parameter bundle off the
     * calling thread.
     */
    public final void shareToQQ(Activity activity, String shareTitle, String shareDesc, String shareUrl, String shareImage, IUiListener listener) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.QQ_PACKAGE_NAME)) {
                new Thread(new ShareQQTask(shareTitle, shareDesc, shareUrl, shareImage, activity, listener)).start();
            } else {
                ToastUtils.showToast("没有找到QQ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes to JPEG at fixed quality 30 into memory and returns the bytes. When recycle is true,
     * the bitmap is recycled right after compressing, so the caller must not draw it again.
     */
    public final byte[] encodeJpeg(Bitmap bitmap, boolean recycle) {
        // The loop only repeats if close() throws. ByteArrayOutputStream.close has no effect, so
        // the first pass returns.
        while (true) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            if (recycle) {
                bitmap.recycle();
            }
            byte[] byteArray = baos.toByteArray();
            try {
                baos.close();
                return byteArray;
            } catch (Exception e) {
                // closing failed: encode again
            }
        }
    }

    /**
     * The image URL list goes into the task, and from there into the bundle, exactly as given.
     */
    public final void shareToQzone(Activity activity, String shareTitle, String shareDesc, String shareUrl, ArrayList<String> shareImage, IUiListener listener) {
        try {
            if (ToastUtils.isPackageInstalled(AppConfig.QQ_PACKAGE_NAME)) {
                new Thread(new ShareQzoneTask(shareTitle, shareDesc, shareUrl, shareImage, activity, listener)).start();
            } else {
                ToastUtils.showToast("没有找到QQ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a transaction id by appending the current millisecond count to the prefix, for
     * example "img" followed by those digits. A null prefix yields the digits alone. Two calls
     * with the same prefix in the same millisecond produce equal ids.
     */
    public final String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return str + System.currentTimeMillis();
    }

    /**
     * Downloads the image with xUtils, then ShareImageCallback shares the local file to QQ.
     */
    public final void shareImageToQQ(Activity activity, String shareImageUrl, IUiListener listener) {
        if (ToastUtils.isPackageInstalled(AppConfig.QQ_PACKAGE_NAME)) {
            try {
                RequestParams entity = new RequestParams(shareImageUrl);
                // Every call saves to this same fixed path under FileUtils.baseDir.
                entity.setSaveFilePath(FileUtils.baseDir + "ShareImage/abcd.jpg");
                // The request runs asynchronously, so this method returns before the download
                // finishes. Failures reach only the callback's empty onError.
                x.http().get(entity, new ShareImageCallback(activity, listener));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast("没有找到QQ");
        }
    }
}
