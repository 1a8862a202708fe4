package image.transcode;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import app.bytes.ByteArrayResource;

import gif.GifDrawable;

import app.transform.Options;

import resource.Resource;

import util.ByteBufferUtil;

/**
 * A {@link Transcoder} that converts {@link GifDrawable}s to byte arrays.
 */
public final class GifDrawableBytesTranscoder implements Transcoder<GifDrawable, byte[]> {

  @Override
  public Resource<byte[]> transcode(
      Resource<GifDrawable> toTranscode,
      Options options) {
    GifDrawable drawable = toTranscode.get();
    // The read-only view keeps the decoder's bytes from being changed here. A read-only buffer
    // never passes the check below, so the bytes are copied.
    ByteBuffer byteBuffer = drawable.state.frameLoader.gifDecoder.rawData.asReadOnlyBuffer();
    // Reading this field initialises the buffer utility class.
    AtomicReference<?> bufferRef = ByteBufferUtil.BUFFER_REF;
    ByteBufferUtil.BackedArray backedArray;
    if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
      backedArray = new ByteBufferUtil.BackedArray(
          byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
    } else {
      backedArray = null;
    }
    byte[] data;
    // The backing array is handed out as-is only when it covers exactly the buffer's contents. For
    // example, offset 0 and limit 1024 on a 1024-byte array qualifies; offset 16 does not.
    if (backedArray != null && backedArray.offset == 0
        && backedArray.limit == backedArray.data.length) {
      data = byteBuffer.array();
    } else {
      ByteBuffer copy = byteBuffer.asReadOnlyBuffer();
      data = new byte[copy.limit()];
      ((Buffer) copy).position(0);
      copy.get(data);
    }
    return new ByteArrayResource(data);
  }
}
