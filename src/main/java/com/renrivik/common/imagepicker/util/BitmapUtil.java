/*
 * Decodes an image file downsampled by a power of two and re-encodes it as JPEG bytes.
 * getSampleSize also sets the decode scale that ImageGridActivity uses for cropping.
 */
package com.renrivik.common.imagepicker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 压缩图片: 长边不超过 MAX_SIDE, JPEG 质量 QUALITY。读不出图片时返回 null
     */
    public static byte[] compressBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // Recycled once encoding finishes, since only the bytes are returned.
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * 2 的幂, 使长边缩到不超过 maxSide
     */
    public static int getSampleSize(int width, int height, int maxSide) {
        int sampleSize = 1;
        // Doubles until the longer side divided by the sample fits. Example: 3000x2000 with limit
        // 1280 gives 3000, then 1500, then 750, so the result is 4. Sizes of zero or less give 1.
        while (Math.max(width, height) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
