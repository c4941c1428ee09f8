/*
 * Turns a Bitmap resource into a BitmapDrawable resource by wrapping it in a
 * BitmapDrawableResource together with the Resources given at construction. A null input returns
 * null instead of a wrapper.
 */
package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Options2;

import bitmap.BitmapDrawableResource;

import engine.Resource;

public final class BitmapDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    this.resources = resources;
  }

  @Nullable
  @Override
  public final Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
                                            @NonNull Options2 options) {
    return toTranscode == null ? null : new BitmapDrawableResource(resources, toTranscode);
  }
}
