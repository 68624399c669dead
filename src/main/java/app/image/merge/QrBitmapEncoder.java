/*
 * Renders a string as a QR code bitmap using ZXing. createQrBitmap fixes the encoding options and
 * colors and delegates to encodeQrBitmap. encodeQrBitmap builds the hint table, encodes into a
 * BitMatrix of the requested size, turns each matrix cell into a dark or light ARGB pixel and
 * writes all the pixels to a new bitmap in one call. Failures return null instead of throwing.
 */
package app.image.merge;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 描述：根据二维码字符串生成二维码
 */
public class QrBitmapEncoder {

    /**
     * 对外提供的生成二维码的方法
     * @param contents        二维码主体内容
     * @param widthDimension  二维码的宽
     * @param heightDimension 二维码的高
     * @return 返回二维码的图片
     */
    @Nullable
    public static Bitmap createQrBitmap(String contents, int widthDimension, int heightDimension) {
        // Passes UTF-8 text, error correction "H" and margin "2" as strings, with opaque black
        // modules on opaque white.
        return encodeQrBitmap(contents, widthDimension, heightDimension, "UTF-8", "H", "2", 0xFF000000, 0xFFFFFFFF);
    }

    /**
     * 基础二维码的生成
     * @param contents        二维码主体内容
     * @param widthDimension  二维码的宽
     * @param heightDimension 二维码的高
     * @param characterSet    字符设置
     * @param errorCorrection 容错级别
     * @param margin          边界宽度
     * @param dark            二维码颜色
     * @param light           二维码背景颜色
     * @return 生成好的二维码图片
     */
    @Nullable
    public static Bitmap encodeQrBitmap(String contents, int widthDimension, int heightDimension,
                                        @Nullable String characterSet, @Nullable String errorCorrection, @Nullable String margin,
                                        @ColorInt int dark, @ColorInt int light) {
        // Empty content or a size that is not positive returns null.
        if (TextUtils.isEmpty(contents)) {
            return null;
        } else if (widthDimension <= 0 || heightDimension <= 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so a null option leaves
            // ZXing's default in place.
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, widthDimension, heightDimension, hints);

            // Pixels are stored row by row: row i, column j lands at i * width + j, so on a
            // 130-wide code, row 2 column 5 is index 265.
            int[] pixels = new int[widthDimension * heightDimension];
            for (int i = 0; i < heightDimension; i++) {
                for (int j = 0; j < widthDimension; j++) {
                    // get takes x then y, which is why column j comes before row i.
                    if (bitMatrix.get(j, i)) {
                        pixels[i * widthDimension + j] = dark;
                    } else {
                        pixels[i * widthDimension + j] = light;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthDimension, heightDimension, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the rows are packed with no padding between
            // them.
            bitmap.setPixels(pixels, 0, widthDimension, 0, 0, widthDimension, heightDimension);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
