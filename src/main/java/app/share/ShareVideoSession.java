/*
 * Shares a video link to a WeChat chat on the worker thread that ShareHelper.shareVideoSession
 * starts. The message carries the video URL, title and description. When a thumbnail URL is given,
 * the image is downloaded, JPEG-encoded at quality 30, and attached only if it fits in 32768
 * bytes. Any exception while building or sending, such as a failed download, leads to a second
 * request with the same text and no thumbnail.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ShareVideoSession implements Runnable {
    public final String shareVideoUrl;
    public final String shareTitle;
    public final String shareDesc;
    public final String shareThumbUrl;

    public ShareVideoSession(String shareVideoUrl, String shareTitle, String shareDesc, String shareThumbUrl) {
        this.shareVideoUrl = shareVideoUrl;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareThumbUrl = shareThumbUrl;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        try {
            WXVideoObject videoObj = new WXVideoObject();
            videoObj.videoUrl = shareVideoUrl;
            WXMediaMessage msg = new WXMediaMessage(videoObj);
            msg.title = shareTitle;
            msg.description = shareDesc;

            // An empty thumbnail URL skips the download. A null URL passes this check, makes new
            // URL throw, and falls into the request without a thumbnail.
            if (!"".equals(shareThumbUrl)) {
                inputStream = new URL(shareThumbUrl).openConnection().getInputStream();
                // A null decode result makes encodeJpeg throw, which also ends in the request
                // without a thumbnail.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The whole image is encoded rather than a scaled copy, so a large picture can
                // exceed 32768 bytes and be left off.
                byte[] bytes = ShareHelper.instance.encodeJpeg(bitmap, true);

                Log.i("TAG", "压缩的图片后大小 : " + bytes.length);

                if (bytes.length <= 32768) {
                    msg.thumbData = bytes;
                }
                bitmap.recycle();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction id is "video" plus the current millisecond count.
            req.transaction = ShareHelper.instance.appendTimestamp("video");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.Companion.getMWXApi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            // share again without a thumbnail
            WXVideoObject videoObj2 = new WXVideoObject();
            videoObj2.videoUrl = shareVideoUrl;
            WXMediaMessage msg2 = new WXMediaMessage(videoObj2);
            msg2.title = shareTitle;
            msg2.description = shareDesc;

            SendMessageToWX.Req req2 = new SendMessageToWX.Req();
            req2.transaction = ShareHelper.instance.appendTimestamp("video");
            req2.message = msg2;
            req2.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.Companion.getMWXApi().sendReq(req2);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A failed close is rethrown unchecked out of run.
                    throw sneakyThrow(e);
                }
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the original exception propagates.
        throw (T) thrown;
    }
}
