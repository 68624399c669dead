/*
 * Downloads an image by URL on the worker thread that ShareHelper.shareImageUrlTimeline starts,
 * and posts it to the WeChat timeline. The decoded bitmap itself goes into the WXImageObject. A
 * 150x150 thumbnail is attached when its JPEG fits in 32768 bytes. An exception before sendReq is
 * only printed: there is no fallback, and nothing is sent.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ShareImageUrlTimeline implements Runnable {
    public final String imageUrl;

    public ShareImageUrlTimeline(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        try {
            inputStream = new URL(imageUrl).openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // Takes the bitmap object directly, where the other image tasks pass pre-encoded JPEG
            // bytes.
            WXImageObject imageObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            if (!"".equals(imageUrl)) {
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                // A 150x150 source is its own thumbnail, which is encoded next.
                if (thumbBitmap != bitmap) {
                    bitmap.recycle();
                }
                byte[] thumbData = ShareHelper.instance.compressBitmap(thumbBitmap, true);
                // A thumbnail over 32768 bytes is left off.
                if (thumbData.length <= 32768) {
                    msg.thumbData = thumbData;
                }
                thumbBitmap.recycle();
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction id is "img" plus the current millisecond count.
            req.transaction = ShareHelper.instance.appendTimestamp("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            MyApplication.Companion.getMWXApi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A failed close escapes run as an unchecked throw on the worker thread.
                    throw sneakyThrow(e);
                }
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the checked exception pass through unchanged.
        throw (T) thrown;
    }
}
