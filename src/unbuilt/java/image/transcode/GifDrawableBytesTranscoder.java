/*
 * Reads the ByteBuffer that holds a GIF drawable's data and returns those bytes as a
 * ByteArrayResource. The bytes from position 0 up to the buffer's limit become the resource's
 * array.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bytes.ByteArrayResource;

import app.option.Options2;

import bufferutil.BufferUtil;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import engine.Resource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class GifDrawableBytesTranscoder implements Transcoder<GifDrawable, byte[]> {
  @Nullable
  @Override
  public final Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
                                    @NonNull Options2 options) {
    // asReadOnlyBuffer shares the content but has its own position and limit, so reading from it
    // never moves the position of the buffer returned by getData.
    ByteBuffer buffer = toTranscode.get().b.a.a.getData().asReadOnlyBuffer();
    AtomicReference bufferRef = BufferUtil.bufferRef;
    BufferUtil.SafeArray safeArray;
    if (!buffer.isReadOnly() && buffer.hasArray()) {
      safeArray = new BufferUtil.SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit());
    } else {
      safeArray = null;
    }
    byte[] bytes;
    if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.length) {
      // The backing array covers the whole buffer, so it can be used directly.
      bytes = buffer.array();
    } else {
      // Copies from position 0 up to the limit, so the result holds the whole buffer whatever the
      // buffer's current position. For example, a limit of 1200 gives a 1200-byte array.
      ByteBuffer readOnlyBuffer = buffer.asReadOnlyBuffer();
      bytes = new byte[readOnlyBuffer.limit()];
      ((Buffer) readOnlyBuffer).position(0);
      readOnlyBuffer.get(bytes);
    }
    return new ByteArrayResource(bytes);
  }
}
