/*
 * Shares a web page link to a WeChat chat on the worker thread that
 * ShareHelper.shareWebpageSession starts. The message holds the page URL, title and description. A
 * non-empty image URL is downloaded and encoded at JPEG quality 30 as the thumbnail, which is kept
 * only when it fits in 32768 bytes. If anything throws, a second chat request is sent with the
 * same page, title and description and no thumbnail.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ShareWebpageSession implements Runnable {
    public final String shareUrl;
    public final String shareTitle;
    public final String shareDesc;
    public final String shareImageUrl;

    public ShareWebpageSession(String shareUrl, String shareTitle, String shareDesc, String shareImageUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareImageUrl = shareImageUrl;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        try {
            WXWebpageObject webPageObj = new WXWebpageObject();
            webPageObj.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webPageObj);
            msg.title = shareTitle;
            msg.description = this.shareDesc;

            // Only an empty string skips the thumbnail. A null URL makes new URL throw and leads
            // to the request without a thumbnail.
            if (!"".equals(shareImageUrl)) {
                inputStream = new URL(shareImageUrl).openConnection().getInputStream();
                // A null decode result makes encodeJpeg throw, which also leads to the plain
                // request.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The image is encoded at full size, so a large source can exceed 32768 bytes and
                // be dropped.
                byte[] bytes = ShareHelper.instance.encodeJpeg(bitmap, true);

                Log.i("TAG", "压缩的图片后大小 : " + bytes.length);

                if (bytes.length <= 32768) {
                    msg.thumbData = bytes;
                }
                bitmap.recycle();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            // Transaction id is "webpage" plus the current millisecond count.
            req.transaction = ShareHelper.instance.appendTimestamp("webpage");
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.Companion.getMWXApi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            // share again without a thumbnail
            WXWebpageObject webPageObj2 = new WXWebpageObject();
            webPageObj2.webpageUrl = shareUrl;
            WXMediaMessage msg2 = new WXMediaMessage(webPageObj2);
            msg2.title = shareTitle;
            msg2.description = this.shareDesc;

            SendMessageToWX.Req req2 = new SendMessageToWX.Req();
            req2.message = msg2;
            req2.transaction = ShareHelper.instance.appendTimestamp("webpage");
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
        // The erased cast passes the checked exception through unchanged.
        throw (T) thrown;
    }
}
