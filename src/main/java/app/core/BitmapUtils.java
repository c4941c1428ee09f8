/*
 * Static bitmap helpers: decode a file downsampled toward a requested size, build a memory-cache
 * key from a URL and a size, and encode a bitmap as Base64 JPEG after lowering quality until the
 * output is roughly 100 KB.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.epay.brick.shareid.crypto.Base64Codec;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    public static Bitmap decodeSampledFile(String filePath, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; clearing
        // the flag makes the second decode return a real bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        int ww = options.outWidth;
        int hh = options.outHeight;
        int sampleSize;

        // The longer side drives the factor, so 4000x3000 requested at 1000x1000 gives 4000/1000 =
        // 4; square images, or ones whose longer side already fits, use height divided by the
        // smaller requested side.
        if (ww > hh && ww > width) {
            sampleSize = (int) (ww / width);
        } else if (ww < hh && hh > height) {
            sampleSize = (int) (hh / height);
        } else {
            float compareValue = width > height ? height : width;
            sampleSize = (int) (hh / compareValue);
        }

        // Truncation gives 0 for images smaller than requested, and 1 means no downsampling.
        if (0 >= sampleSize) {
            sampleSize = 1;
        }

        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static String buildCacheKey(int width, int height, String url) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url.hashCode());
        buffer.append("size:").append(width).append("*").append(height);
        return buffer.toString();
    }

    public static String toBase64Jpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream bos = new CountingOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            int rate = 100;

            // lower the JPEG quality until the output is at most 100 KB or the quality reaches 0
            while ((long)(bos.size() / 1024) > 100L && rate > 0) {
                // Integer KB division ends the loop once output is under 101*1024 bytes; quality
                // drops by 10 per pass, so there are ten retries at most.
                bos.reset();
                rate -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, rate, bos);
            }

            // The chosen quality is compressed again into a stream that exposes its backing array,
            // and only its first size() bytes are encoded.
            ExposedByteStream bos2 = new ExposedByteStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, rate, bos2);
            byte[] buffer = bos2.getBuffer();
            return Base64Codec.encode(buffer, bos2.size());
        }
    }
}
