/*
 * Converts a Drawable resource to bytes by checking its runtime type. A BitmapDrawable goes
 * through the bitmap-to-bytes transcoder, a GifDrawable through the GIF transcoder, and any other
 * type gives null. Both delegates are fixed at construction, taken as the concrete transcoder
 * classes and stored under the Transcoder interface.
 */
package image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Options2;

import bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import engine.Resource;

import pool.BitmapPool;

public final class DrawableBytesTranscoder implements Transcoder<Drawable, byte[]> {
  public final BitmapPool bitmapPool;
  public final Transcoder<Bitmap, byte[]> bitmapBytesTranscoder;
  public final Transcoder<GifDrawable, byte[]> gifBytesTranscoder;

  public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
                                 @NonNull BitmapBytesTranscoder bitmapBytesTranscoder,
                                 @NonNull GifDrawableBytesTranscoder gifBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifBytesTranscoder = gifBytesTranscoder;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public final Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
                                    @NonNull Options2 options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is taken out of the drawable and wrapped in a BitmapResource tied to
      // bitmapPool, because the bitmap delegate takes a Resource<Bitmap>, not the drawable.
      Resource<Bitmap> bitmapResource = BitmapResource.obtain(
              ((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapBytesTranscoder.transcode(bitmapResource, options);
    } else if (drawable instanceof GifDrawable) {
      // The double cast through the raw Resource type reuses the same resource object as a
      // Resource<GifDrawable>. It holds only because the instanceof check above has confirmed the
      // contents.
      return gifBytesTranscoder.transcode((Resource<GifDrawable>) (Resource) toTranscode, options);
    } else {
      // Other Drawable types, such as a ColorDrawable, have no byte form here and give null.
      return null;
    }
  }
}
