/*
 * Builds a composite image from a background URL, an optional QR code generated from a string, an
 * optional downloaded avatar and up to three text strings, and delivers the result through a
 * MergeCallback. Callers configure one shared singleton through the setters, which store layer
 * parameters and mark layers as wanted, and then call startMerge. startMerge starts each load
 * independently: the background through Glide, and the QR code and avatar on new threads. Each
 * successful load sets its loaded flag and calls mergeLayers, which draws only once all wanted
 * layers are in. notifyCallback then hands over the result and clears the flags, so the setters
 * must be called again before the next merge.
 */
package app.image.merge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytelor.base.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 功能描述：多图合成图片
 */
public class ImageMergeHelper {
    /**
     * All callers share this one instance together with every setting stored in the fields below.
     */
    private static ImageMergeHelper instance = null;
    private Bitmap codeBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap mergedBitmap;
    private MergeCallback callback;

    /**
     * A hasX flag marks a layer as wanted for the next merge, and an xLoaded flag marks its bitmap
     * as ready; notifyCallback resets both kinds.
     */
    private boolean backgroundLoaded;
    private boolean hasAvatar;
    private boolean hasText2;
    private boolean hasText3;
    private boolean codeLoaded = false;
    private boolean hasText = false;
    private boolean hasCode = false;

    private String backgroundUrl;
    /**
     * Target size of the result: the background is scaled to it before any layer is drawn, and all
     * layer positions and sizes are in these pixels.
     */
    private int canvasWidth;
    private int canvasHeight;

    private String codeUrl;
    private int codeLeft;
    private int codeTop;
    private int codeWidth;
    private int codeHeight;

    private String text;
    private int textSize;
    private String textColor;
    private int textLeft;
    private int textTop;


    private boolean avatarLoaded;
    private Bitmap avatarBitmap;
    private int avatarLeft;
    private int avatarTop;
    private int avatarWidth;
    private int avatarHeight;


    private String text2;
    private int text2Size;
    private String text2Color;
    private int text2Left;
    private int text2Top;
    private String text3;
    private int text3Size;
    private String text3Color;
    private int text3Left;
    private int text3Top;
    private String avatarUrl;

    /**
     * Double-checked locking creates the instance once; the context argument is not stored.
     */
    public static ImageMergeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageMergeHelper.class) {
                if (instance == null) {
                    instance = new ImageMergeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sets no flag, because mergeLayers requires the background for every merge.
     */
    public ImageMergeHelper setBackground(String backgroundUrl,int width,int height) {
        this.backgroundUrl = backgroundUrl;
        this.canvasWidth = width;
        this.canvasHeight = height;
        Log.e("info","合成图片调试：addCodeImg: ===================================="+backgroundUrl);
        return this;
    }

    public ImageMergeHelper setCode(String codeUrl,int left,int top,int width,int height) {
        this.codeUrl = codeUrl;
        this.codeLeft = left;
        this.codeTop = top;
        this.codeWidth = width;
        this.codeHeight = height;
        // Marks the QR layer as wanted, so mergeLayers waits for codeLoaded before drawing.
        hasCode = true;
        Log.e("info","合成图片调试：addCodeImg: ===================================="+codeUrl);
        return this;
    }

    public ImageMergeHelper setText(String text, int textSize, String textColor, int textLeft, int textTop) {
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.textLeft = textLeft;
        this.textTop = textTop;
        // Text needs no loading, so only hasText is set; the text is drawn once the image layers
        // are ready.
        hasText = true;
        Log.e("info","合成图片调试：addCodeText: ===================================="+text);
        return this;
    }


    /**
     * The setters must be called before this; a null callback returns before anything is loaded.
     */
    public void startMerge(MergeCallback mergeCallback) {
        if(mergeCallback == null) {
            Log.e("SignMergeImgHelper","init: 合成图片的回调方法BitmapMergeCallback为null");
            return;
        }
        this.callback = mergeCallback;

        //先把背景图片加载进来
        if (backgroundUrl == null || "".equals(backgroundUrl)) {
            // The empty-URL failure is posted rather than reported directly, so it arrives after
            // startMerge returns, and the loads below still start.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(false,null, "背景图片地址为空");
                }
            });
        } else {
            loadBackground();
        }

        // Each wanted layer with an empty URL reports failure in the same way. Because
        // notifyCallback clears the callback, only the first failure or the final success reaches
        // the caller.
        if (hasCode) {
            //加载二维码
            if (codeUrl == null || "".equals(codeUrl)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCallback(false,null, "二维码地址为空");
                    }
                });
            }else {
                loadCodeImage();
            }
        }

        if (hasAvatar) {
            //加载用户头像
            if (avatarUrl == null || "".equals(avatarUrl)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCallback(false,null, "头像地址为空");
                    }
                });
            }else {
                loadAvatar();
            }
        }

    }

    /**
     * @描述: 加载背景图片
     */
    private void loadBackground() {
        Log.i("哈哈","开始下载时间:"+System.currentTimeMillis());
        try {
            // Glide loads the bitmap asynchronously with the application context and delivers
            // onResourceReady or onLoadFailed on the main thread.
            Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(backgroundUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    notifyCallback(false,null, "二维码获取失败,onLoadFailed,codeImgUrl=" + codeUrl);
                }

                @Override
                public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        backgroundBitmap = bitmap;
                        backgroundLoaded = true;
                        mergeLayers();
                    } else {
                        notifyCallback(false,null, "二维码获取失败,onLoadFailed,codeImgUrl=" + codeUrl);
                    }
                }
            });
        }catch (Exception e){
            // Only exceptions thrown while setting up the request land here; load errors go to
            // onLoadFailed instead.
            e.printStackTrace();
            notifyCallback(false,null, "请重试");
        }

    }

    /**
     * @描述: 加载二维码
     */
    private void loadCodeImage() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The QR code encodes codeUrl as text rather than downloading it. It is
                    // generated at 130x130 pixels and later stretched to codeWidth by codeHeight.
                    codeBitmap = QrBitmapEncoder.createQrBitmap(codeUrl, 130, 130);
                    if (codeBitmap != null) {
                        codeLoaded = true;
                        mergeLayers();
                    }else {
                        notifyCallback(false,null, "二维码获取失败,codeImgBitmap=null,codeImgUrl=" + codeUrl);
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
            notifyCallback(false,null, "请重试");
        }

    }

    /**
     * @描述: 加载用户头像
     */
    private void loadAvatar() {

        // One-element arrays let the anonymous Runnable assign to these locals, which must be
        // effectively final.
        final InputStream[] in = {null};
        final Bitmap[] bitmap = {null};
        try {
            if (avatarUrl != null && !"".equals(avatarUrl)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        URLConnection connection = null;
                        try {
                            connection = new URL(avatarUrl).openConnection();
                            //开始读取数据
                            in[0] = connection.getInputStream();
                            // decodeStream can return null for data it cannot decode. The avatar
                            // is then still marked loaded, and drawBitmapOnBitmap skips a null
                            // overlay, so the merge completes without the avatar.
                            bitmap[0] = BitmapFactory.decodeStream(in[0]);// 生成位图
                            avatarBitmap = bitmap[0];

                            avatarLoaded = true;
                            mergeLayers();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A network or URL error fails the whole merge rather than just
                            // dropping the avatar layer.
                            notifyCallback(false,null, "用户头像获取失败,onLoadFailed,userIconUrl=" + avatarUrl);
                        }
                    }
                }).start();
            } else {
                notifyCallback(false,null, "用户头像获取失败,onLoadFailed,userIconUrl=" + avatarUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallback(false,null, "用户头像获取失败,onLoadFailed,userIconUrl=" + avatarUrl);
        } finally {

            try {
                //关闭输入流并回收位图
                if (in[0] != null) {
                    in[0].close();
                    in[0] = null;
                }
                if (bitmap[0] != null && !bitmap[0].isRecycled()) {
                    bitmap[0].recycle();
                    bitmap[0] = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyCallback(false,null, "请重试");
            }
        }


    }


    /**
     * @描述: 最终组合图片
     */
    private synchronized void mergeLayers() {
        // This is the gate: drawing happens only once the background and every requested layer are
        // loaded, so only the last load to finish performs the merge. Loads finish on the main
        // thread or on workers, hence synchronized.
        if (!backgroundLoaded) return;
        // A layer that is not wanted never blocks the merge, even if its load was never started.
        if (hasCode) {
            if (!codeLoaded) return;

        }

        if (hasAvatar) {
            if (!avatarLoaded) return;

        }


        // If no layer is wanted, the background is returned as loaded, not scaled to the canvas
        // size. Otherwise the first draw call scales it, and later calls reuse that size.
        mergedBitmap = backgroundBitmap;
        if (hasCode) {
            // Draw order sets the stacking: QR code, then avatar, then the three texts, so text
            // lies on top of the images.
            mergedBitmap = BitmapMerger.drawBitmapOnBitmap(mergedBitmap,
                    canvasWidth,
                    canvasHeight,
                    codeBitmap,
                    codeLeft,
                    codeTop,
                    codeWidth,
                    codeHeight);

        }

        if (hasAvatar) {
            mergedBitmap = BitmapMerger.drawBitmapOnBitmap(mergedBitmap,
                    canvasWidth,canvasHeight,
                    avatarBitmap, avatarLeft, avatarTop, avatarWidth, avatarHeight);

        }

        // Null or empty text leaves the image unchanged and the chain continues.
        if (hasText) {
            mergedBitmap = BitmapMerger.drawTextOnBitmap(mergedBitmap,
                    canvasWidth,
                    canvasHeight,
                    text,
                    textLeft,
                    textTop,
                    textSize,
                    textColor);
        }

        if (hasText2) {
            mergedBitmap = BitmapMerger.drawTextOnBitmap(mergedBitmap,
                    canvasWidth,
                    canvasHeight,
                    text2,
                    text2Left,
                    text2Top,
                    text2Size,
                    text2Color);
        }

        if (hasText3) {
            mergedBitmap = BitmapMerger.drawTextOnBitmap(mergedBitmap,
                    canvasWidth,
                    canvasHeight,
                    text3,
                    text3Left,
                    text3Top,
                    text3Size,
                    text3Color);
        }


        //回调
        notifyCallback(true,mergedBitmap, "图片合成成功");
    }


    /**
     * The callback always runs on the main looper, once per merge: a load that finishes after a
     * failure was reported reaches no callback.
     */
    private synchronized void notifyCallback(boolean flag,Bitmap bitmap, String msg) {
        // Reading the callback and nulling it in one synchronized step means that when a success
        // races a failure, only whichever arrives first is reported.
        final MergeCallback target = callback;
        callback = null;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.callBack(flag, bitmap,msg);
                }
            });
        }

        //对数据进行重置
        hasCode = false;
        // Only the flags are reset; URLs, positions and texts stay in the fields until a setter
        // replaces them.
        hasAvatar = false;
        hasText = false;
        hasText2 = false;
        hasText3 = false;

        codeLoaded = false;
        backgroundLoaded = false;
        avatarLoaded = false;
    }

}
