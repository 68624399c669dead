/*
 * Draws either a text string or an overlay bitmap onto a copy of a base image and returns that
 * copy. Both methods first scale the base to the requested canvas size when its dimensions differ.
 * They then copy it into a mutable ARGB_8888 bitmap and draw on the copy, so the caller's base
 * bitmap is not painted on. Calls can be chained, with each call taking the previous result as its
 * base; after the first call the size already matches, so scaling is skipped.
 */
package app.image.merge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/**
 * 功能描述：把文字或图片，绘制到底部图片上
 */
public class BitmapMerger {

    /**
     * 把文字，绘制到底部图片上
     *
     * @param baseBitmap     底部图片
     * @param canvasWidth    画布宽度
     * @param canvasHeight   画布高度
     * @param codeText       要绘制的文字
     * @param textLeft       文字左边距
     * @param textTop        文字上边距
     * @param codeTextSize   文字大小
     * @param codeTextColor  文字颜色
     * @return 返回结果图片
     */
    public static Bitmap drawTextOnBitmap(Bitmap baseBitmap,
                                          int canvasWidth,
                                          int canvasHeight,
                                          String codeText,
                                         int textLeft,
                                         int textTop,
                                         int codeTextSize,
                                         String codeTextColor
                                         ) {
        // Null or empty text returns the base exactly as given, without scaling or copying, so the
        // result can differ in size from the canvas.
        if (codeText == null || "".equals(codeText)) {
            return baseBitmap;
        }

        Log.e("info","mergeTextBitmap:================== codeText=" + codeText+";textSize="+codeTextSize+";textColor"+codeTextColor+";textLeft"+textLeft+";textTop"+textTop);

        Bitmap matchBitmap=baseBitmap;
        int width =baseBitmap.getWidth();
        int height = baseBitmap.getHeight();
        // Scaling is done per axis, so the aspect ratio is not kept: a 500x1000 base with a
        // 250x400 canvas gives scaleWidth 0.5 and scaleHeight 0.4.
        if(width!=canvasWidth||height!=canvasHeight) {
            //按照画布尺寸缩放底层图片
            float scaleWidth = (float) canvasWidth / width;
            float scaleHeight = (float)canvasHeight / height;
            // 设置缩放比例
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // The filter flag set to true smooths the scaled pixels, and the new bitmap has the
            // canvas size.
            matchBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, width, height, matrix, true);

        }

        // copy gives a mutable bitmap that a Canvas can draw into; when no scaling happened, this
        // copy is what keeps the base bitmap itself unchanged.
        Bitmap resultBitmap = matchBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // 创建一个 Canvas 对象，用于绘制结果图片
        Canvas canvas = new Canvas(resultBitmap);

        // 绘制文字
        Paint textPaint = new Paint();
        // Any exception from parsing the color string falls back to opaque black instead of
        // failing the draw.
        try {
            textPaint.setColor(Color.parseColor(codeTextColor));
        }catch (Exception e){
            //颜色解析失败时使用黑色
            textPaint.setColor(Color.parseColor( "#000000"));
        }

        textPaint.setTextSize(codeTextSize);
        textPaint.setAntiAlias(true);
        Paint.FontMetrics fm =textPaint.getFontMetrics();
        // drawText expects a baseline, not a top edge. With ascent -28 and descent 7 the sum is
        // -21, so the baseline lands at textTop + 21 and the glyphs span roughly textTop - 7 to
        // textTop + 28.
        float baseline =textTop-(fm.ascent + fm.descent);
        canvas.drawText(codeText, textLeft, baseline, textPaint);
        return resultBitmap;
    }

    /***
     把图片，绘制到底部图片上
     *
     * @param baseBitmap     底部图片
     * @param canvasWidth   画布宽度
     * @param canvasHeight  画布高度
     * @param overlay       要绘制的图片
     * @param x             绘制图片的x坐标
     * @param y             绘制图片的y坐标
     * @param codeImgWidth  图片宽度
     * @param codeImgHeight 图片高度
     * @return 返回结果图片
     */
    public static Bitmap drawBitmapOnBitmap(Bitmap baseBitmap,
                                              int canvasWidth ,
                                            int canvasHeight,
                                            Bitmap overlay,
                                            int x, int y,
                                            int codeImgWidth,
                                            int codeImgHeight) {
        // A null or recycled overlay returns the base unchanged and unscaled.
        if (overlay == null || overlay.isRecycled()) {
            return baseBitmap;
        }

        Bitmap matchBitmap=baseBitmap;
        int width =baseBitmap.getWidth();
        int height = baseBitmap.getHeight();
        if(width!=canvasWidth||height!=canvasHeight) {
            //按照画布尺寸缩放底层图片
            float scaleWidth = (float) canvasWidth / width;
            float scaleHeight = (float) canvasHeight / height;
            // 设置缩放比例
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            matchBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, width, height, matrix, true);

        }

        Bitmap resultBitmap = matchBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // 创建一个 Canvas 对象，用于绘制覆盖图片
        Canvas canvas = new Canvas(resultBitmap);

        // The whole overlay is the source and is stretched to fill the destination, so a 130x130
        // overlay drawn with width 260 and height 130 is doubled horizontally only. Destination
        // coordinates are canvas pixels after scaling, and anything outside the canvas is clipped.
        Rect srcRect = new Rect(0, 0, overlay.getWidth(),overlay.getHeight());
        Rect destRect = new Rect(x, y, x + codeImgWidth, y + codeImgHeight);

        // A null Paint draws with default settings.
        canvas.drawBitmap(overlay, srcRect, destRect, null); // 将覆盖图片绘制到结果图片上

        return resultBitmap;
    }


}
