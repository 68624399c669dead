package app.image.merge;

import android.graphics.Bitmap;

/**
 * 创作目的：图片合成的回调方法
 */
public interface MergeCallback {

    /**
     * 图片合成的回调方法
     *
     * @param flag   是否合成成功
     * @param bitmap 合成之后的图片
     * @param msg    合成之后的提示信息
     */
    void callBack(boolean flag, Bitmap bitmap, String msg);
}
