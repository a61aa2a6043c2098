/*
 * Converts between encoded image bytes and Bitmaps. The decode overloads run BitmapFactory over
 * the whole array, passing options only when they are given, and toPngBytes compresses a bitmap
 * into an in-memory PNG.
 */
package org.hg.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap decodeBitmap(byte[] data) {
        return decodeBitmap(data, null);
    }


    public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options options) {
        if (options != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
