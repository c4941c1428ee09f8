/*
 * Transcoder that returns its input resource unchanged, for cases where the source and target
 * types are the same. Because it keeps no state and ignores options, the single INSTANCE can serve
 * any type.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Options2;

import engine.Resource;

public final class IdentityTranscoder<Z> implements Transcoder<Z, Z> {
  public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder<>();

  @Nullable
  @Override
  public final Resource<Z> transcode(@NonNull Resource<Z> toTranscode,
                               @NonNull Options2 options) {
    return toTranscode;
  }
}
