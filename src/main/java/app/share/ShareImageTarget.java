/*
 * Glide target for the fallback path of ShareImageUrlSession. Once Glide has decoded the image URL
 * into a bitmap, it JPEG-encodes the full image and a 150x150 thumbnail and sends both to a WeChat
 * chat. Unlike the URL tasks, it attaches the thumbnail without checking its size, and a null
 * bitmap only produces a log line.
 */
package app.share;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytelor.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public final class ShareImageTarget extends SimpleTarget<Bitmap> {
    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (bitmap != null) {
            // Encoded with recycle false because the thumbnail is still scaled from this bitmap
            // next.
            WXImageObject imageObj = new WXImageObject(ShareHelper.instance.compressBitmap(bitmap, false));
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            // Glide keeps the bitmap it handed over in its cache: only the thumbnail made here is recycled,
            // and a 150x150 source is its own thumbnail.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = ShareHelper.instance.compressBitmap(thumbBitmap, thumbBitmap != bitmap);
            if (thumbBitmap != bitmap) {
                thumbBitmap.recycle();
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction id is "img" plus the current millisecond count.
            req.transaction = ShareHelper.instance.appendTimestamp("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.Companion.getMWXApi().sendReq(req);
        } else {
            Log.i("ok", "加载异常222");
        }
    }
}
