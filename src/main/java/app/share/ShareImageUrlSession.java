/*
 * Downloads an image by URL on the worker thread that ShareHelper.shareImageUrlSession starts, and
 * sends it to a WeChat chat. The full image is JPEG-encoded, a 150x150 thumbnail is attached when
 * it fits in 32768 bytes, and both bitmaps are recycled. If any step throws, for example on a
 * failed connection or a null decode result, the load is handed to Glide on the main thread with a
 * ShareImageTarget, which repeats the share from a freshly loaded bitmap.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ShareImageUrlSession implements Runnable {
    public final String imageUrl;

    public ShareImageUrlSession(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        try {
            inputStream = new URL(imageUrl).openConnection().getInputStream();
            // decodeStream returns null for data it cannot decode. The getByteCount call then
            // throws, which sends control to the Glide fallback.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            Log.i("TAG", "bitmap byteCount size = " + bitmap.getByteCount());
            Log.i("TAG", "bitmap byteCount size = " + StringUtils.formatSize(bitmap.getByteCount()));

            // Encoded before scaling and with recycle false, because the thumbnail still needs
            // this bitmap.
            WXImageObject imageObj = new WXImageObject(ShareHelper.instance.compressBitmap(bitmap, false));
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            // A 150x150 source is its own thumbnail, which is encoded next.
            if (thumbBitmap != bitmap) {
                bitmap.recycle();
            }
            byte[] thumbData = ShareHelper.instance.compressBitmap(thumbBitmap, true);
            // A thumbnail over 32768 bytes is left off, and the image still goes out.
            if (thumbData.length <= 32768) {
                msg.thumbData = thumbData;
            }
            Log.i("TAG", "获取传输的大小:" + thumbData.length);
            thumbBitmap.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareHelper.instance.appendTimestamp("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.Companion.getMWXApi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ok", "加载异常111:" + e.getMessage());
            // fall back to loading the image with Glide on the main thread
            try {
                // Glide's into() must run on the main thread, so the load is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(ShareImageUrlSession.this.imageUrl).into(new ShareImageTarget());
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.i("ok", "加载异常333:" + e1.getMessage());
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A failed close is rethrown unchecked out of run and ends the worker thread
                    // with that exception.
                    throw sneakyThrow(e);
                }
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the checked exception is thrown unchanged. The return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
