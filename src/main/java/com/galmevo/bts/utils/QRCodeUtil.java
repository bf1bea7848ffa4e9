/*
 * Renders text as a QR code bitmap with ZXing: the writer encodes the content into a module matrix
 * scaled to the requested size, and each matrix cell becomes one opaque black or white ARGB pixel
 * of a new bitmap.
 */
package com.galmevo.bts.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A black-on-white QR code of content, width x height px with a one-module margin; null for
     * empty content, a non-positive size or content too long to encode.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H can recover from about 30% damage but needs more modules, so long content
            // exceeds the QR capacity sooner than at lower levels.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            // QRCodeWriter makes the matrix at least width x height, so reading only the top-left
            // width x height cells below stays in bounds.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) sits at y * width + x, which matches the
                    // stride of width passed to setPixels.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is printed to stderr and reported to the caller as null, the
            // same result as bad arguments.
            e.printStackTrace();
            return null;
        }
    }
}
