/*
 * Builds a WeChat image message from an in-memory bitmap and posts it to the timeline scene on the
 * worker thread that ShareHelper.shareBitmapTimeline starts. ShareHelper JPEG-encodes the full
 * image. A 150x150 thumbnail is then scaled from the same bitmap and attached only when its
 * encoding fits in 32768 bytes. Both bitmaps end up recycled, so the source must not be drawn
 * after this task runs.
 */
package app.share;

import android.graphics.Bitmap;

import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public final class ShareBitmapTask implements Runnable {
    /**
     * Source image, owned by this task once it is constructed.
     */
    public final Bitmap bitmap;

    public ShareBitmapTask(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // The full image is encoded first, with recycle false, because the thumbnail is still
        // scaled from this bitmap on the next lines.
        WXImageObject imageObj = new WXImageObject(ShareHelper.instance.compressBitmap(bitmap, false));
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(this.bitmap, 150, 150, true);
        // A 150x150 source is its own thumbnail, which is encoded next.
        if (thumbBitmap != this.bitmap) {
            this.bitmap.recycle();
        }
        byte[] thumbData = ShareHelper.instance.encodeJpeg(thumbBitmap, true);
        // A thumbnail over 32768 bytes is left off, and the image is sent without one instead of
        // failing.
        if (thumbData.length <= 32768) {
            msg.thumbData = thumbData;
        }
        thumbBitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction id is "img" followed by the System.currentTimeMillis digits.
        req.transaction = ShareHelper.instance.appendTimestamp("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        MyApplication.Companion.getMWXApi().sendReq(req);
    }
}
