/*
 * Turns a text string into a square QR code bitmap, optionally with a logo drawn over its centre.
 * Both public builders encode through ZXing with the shared hints, copy each BitMatrix cell into
 * one ARGB pixel, and pass the bitmap to overlayLogo, which returns it unchanged when no logo is
 * given. Failures are printed and turned into a null result instead of being thrown.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeGenerator {
    /**
     * Shared by every encode call: UTF-8 text, level H error correction (the highest QR level, so
     * the most of the code can be covered and still read) and a zero quiet margin. It is public
     * and mutable, so a change here alters all later codes.
     */
    public static final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);

    static {
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap srcBitmap, Bitmap overlay) {
        if (srcBitmap == null || overlay == null) {
            return srcBitmap;
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        int olWidth = overlay.getWidth();
        int olHeight = overlay.getHeight();
        // Sets the logo width to one fifth of the code width; a 500 px code and a 200 px logo give
        // 500/5/200 = 0.5, so the logo is drawn 100 px wide, with its height scaled by the same
        // factor.
        float scaleSize = 1.0f * srcWidth / 5 / olWidth;
        Bitmap newBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            // Scaling about the centre keeps a logo placed at the unscaled centre below at the
            // centre once it is scaled.
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);
            final int left = (srcWidth - olWidth) / 2;
            final int top = (srcHeight - olHeight) / 2;
            canvas.drawBitmap(overlay, left, top, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
            newBitmap = null;
        }
        return newBitmap;
    }

    /**
     * 生成二维码
     *
     * @param content   内容
     * @param sizeInPix 大小
     * @return Bitmap对象
     */
    public static Bitmap createQrBitmap(String content, int sizeInPix) {
        return createQrBitmapWithLogo(content, sizeInPix, Color.BLACK,
                Color.WHITE, null);
    }

    /**
     * 创见二维码
     *
     * @param content     内容
     * @param sizeInPix   大小
     * @param foreColor   二维码的颜色
     * @param backColor   背景颜色
     * @param overlayView 二维码中间的Logo图案
     * @return Bitmap对象
     */
    public static Bitmap createQrBitmapWithLogo(String content, int sizeInPix, int foreColor,
                                                int backColor, Bitmap overlayView) {
        try {
            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, sizeInPix,
                    sizeInPix, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[sizeInPix * sizeInPix];
            int y;
            int x;
            for (y = 0; y < sizeInPix; y++) {
                for (x = 0; x < sizeInPix; x++) {
                    // Row-major index y*size+x: with size 4, cell (x=1, y=2) becomes pixel 9.
                    if (matrix.get(x, y)) {
                        pixels[y * sizeInPix + x] = foreColor;
                    } else {
                        pixels[y * sizeInPix + x] = backColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(sizeInPix, sizeInPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, sizeInPix, 0, 0, sizeInPix, sizeInPix);
            return overlayLogo(bitmap, overlayView);

        } catch (Exception e) {
            e.printStackTrace();
            // ZXing encoding errors and bitmap errors both end here as null.
            return null;
        }
    }

}
