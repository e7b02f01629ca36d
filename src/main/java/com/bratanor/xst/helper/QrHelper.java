/*
 * Makes QR code bitmaps with an optional centred logo, and reads QR codes from image files, both
 * through ZXing. Encoding turns the bit matrix into black and white pixels and then draws the logo
 * over the middle fifth. Decoding first downsamples large files to limit memory, then passes the
 * pixels through a hybrid binarizer to the QR reader. Both methods return null instead of throwing
 * when they fail.
 */
package com.bratanor.xst.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bratanor.util.L;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码：生成带logo的二维码、识别图片中的二维码
 */
public class QrHelper {
    private static final String TAG = QrHelper.class.getSimpleName();

    /**
     * 识别图片时把图片缩到不超过这个边长，避免大图占用过多内存
     */
    private static final int SCAN_MAX_SIDE = 800;

    /**
     * 生成二维码，中间盖上logo（边长为二维码的1/5）
     *
     * @param content 二维码内容
     * @param size    二维码边长（像素）
     * @param logo    logo，为null时不加
     * @return 二维码图片，生成失败时为null
     */
    public static Bitmap createQRCodeWithLogo5(String content, int size, Bitmap logo) {
        if (content == null || size <= 0) {
            return null;
        }
        Bitmap qr;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // logo会遮住中间一块，用最高纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Quiet zone of one module instead of ZXing's default of four, so more of the size
            // goes to the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix can be larger than the requested size when the code needs more modules,
            // so its own dimensions are used.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major at index y*width+x: set modules become opaque black, the rest
                    // opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            qr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qr.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            L.e(TAG, "createQRCodeWithLogo5()", e);
            return null;
        }
        // A logo with no pixels is treated like no logo.
        if (logo == null || logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return qr;
        }
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        // For a 500×500 code the logo fills the square from (200, 200) to (300, 300). It is
        // stretched into that square whatever its own aspect ratio.
        int logoSide = Math.min(qrWidth, qrHeight) / 5;
        int left = (qrWidth - logoSide) / 2;
        int top = (qrHeight - logoSide) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSide, top + logoSide), null);
        return qr;
    }

    /**
     * 识别本地图片中的二维码
     *
     * @param path 图片路径
     * @return 识别结果，图片读不出或没有二维码时为null
     */
    public static Result scanningImage(String path) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample until the longer side fits within 800, e.g. 3000×2000 goes
            // 3000→1500→750, giving a sample of 4. If the bounds could not be read, the sizes are
            // negative, the loop never runs and the full decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / sample > SCAN_MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Recycled right after the copy, because only the int array is needed from here on.
            bitmap.recycle();

            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // ZXing throws when no QR code is found, and the catch turns that into null.
            return new QRCodeReader().decode(binaryBitmap, hints);
        } catch (Exception e) {
            L.e(TAG, "scanningImage() path:" + path, e);
            return null;
        }
    }
}
