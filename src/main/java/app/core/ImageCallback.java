/*
 * OkHttp callback for one image download. On success it decodes the body downsampled to the
 * requested ImageSize and stores the bitmap in the shared byte-bounded LRU cache under a
 * URL-and-size key. It then takes the URL's queue out of ImageLoader.pendingRequests and calls
 * onLoaded on each queued LoadCallback. Any failure, including a null decode or an exception,
 * drains the same queue with onError instead. When skipOwner is set, the loader's own listener is
 * left out of both paths.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.netease.epay.sdk.base.util.EpayLog;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class ImageCallback implements Callback {
    public final String url;
    public final ImageSize size;
    public final ImageLoader loader;

    public ImageCallback(ImageLoader loader, String url, ImageSize size) {
        this.loader = loader;
        this.url = url;
        this.size = size;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // The queue is removed rather than read, so a second call for the same URL finds null and
        // notifies nobody.
        List requestQueue = (List) ImageLoader.pendingRequests.remove(this.url);
        if (null != requestQueue) {
            Iterator it = requestQueue.iterator();

            while (true) {
                while (it.hasNext()) {
                    ImageLoader.LoadCallback listener = (ImageLoader.LoadCallback) it.next();
                    // Every queued listener is told unless skipOwner is set and the listener is
                    // the loader's own.
                    if (!this.loader.skipOwner || listener != this.loader.listener) {
                        listener.onError(e.getMessage());
                    }
                }
                requestQueue.clear();
                break;
            }
        }

    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // The body is read fully into memory because it is decoded twice, once for bounds and
            // once for pixels.
            byte[] data = response.body().bytes();
            float reqWidth = (float) size.width;
            float reqHeight = (float) size.height;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            float srcWidth = (float) options.outWidth;
            float srcHeight = (float) options.outHeight;
            int inSampleSize;
            // This is the same rule as BitmapUtils.decodeSampledFile: a 1200x800 body requested at
            // 300x300 gives 1200/300 = 4.
            if (srcWidth > srcHeight && srcWidth > reqWidth) {
                inSampleSize = (int) (srcWidth / reqWidth);
            } else if (srcWidth < srcHeight && srcHeight > reqHeight) {
                inSampleSize = (int) (srcHeight / reqHeight);
            } else {
                float min = reqWidth > reqHeight ? reqHeight : reqWidth;
                inSampleSize = (int) (srcHeight / min);
            }

            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            if (bitmap != null) {
                // Double-checked lazy creation of the shared holder; the inner check stops two
                // threads that both saw null from each creating one.
                if (BitmapCacheHolder.instance == null) {
                    synchronized (BitmapCacheHolder.class) {
                        if (BitmapCacheHolder.instance == null) {
                            BitmapCacheHolder.instance = new BitmapCacheHolder();
                        }
                    }
                }
                BitmapCacheHolder holder = BitmapCacheHolder.instance;
                String bitmapKey = BitmapUtils.buildCacheKey(size.width, size.height, url);
                if (bitmapKey != null && bitmap != null) {
                    int allocationSize = bitmap.getAllocationByteCount();
                    LruCache bitmapCache = holder.bitmapCache;
                    // A bitmap larger than the whole 20 MB budget is not stored, and any entry
                    // already under that key is removed.
                    if (allocationSize > bitmapCache.maxSize()) {
                        bitmapCache.remove(bitmapKey);
                    } else {
                        bitmapCache.put(bitmapKey, bitmap);
                    }
                } else {
                    throw new NullPointerException("key == null || bitmap == null");
                }

                // The cache is written before any listener is notified.
                List requestQueue = (List) ImageLoader.pendingRequests.remove(this.url);
                if (null != requestQueue) {
                    Iterator iterator = requestQueue.iterator();

                    while (true) {
                        while (iterator.hasNext()) {
                            ImageLoader.LoadCallback listener = (ImageLoader.LoadCallback) iterator.next();
                            if (!loader.skipOwner || listener != loader.listener) {
                                listener.onLoaded(url, bitmap);
                            }
                        }
                        requestQueue.clear();
                        break;
                    }
                }
            } else {
                // BitmapFactory returns null for bytes it cannot decode, so this case goes down
                // the failure path and waiting listeners still get onError.
                onFailure(call, new IOException("Failed to decode bitmap."));
            }
        } catch (Exception e) {
            // An exception from reading the body or from a listener is logged and turned into
            // onFailure; if the queue was already taken, that call finds nothing and no listener
            // hears twice.
            EpayLog.logException("EP0126", e);
            onFailure(call, new IOException(e.getMessage()));
        }

    }
}
