package image.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.bytes.ByteArrayResource;

import app.transform.Options;

import resource.Resource;

/**
 * A transcoder that compresses {@link Bitmap}s to JPEG byte arrays.
 */
public final class BitmapBytesTranscoder implements Transcoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  public final int quality = 100;

  @Override
  public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
    Bitmap bitmap = toTranscode.get();
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Quality 100 asks for the least lossy JPEG the encoder offers.
    bitmap.compress(format, quality, os);
    // The input resource is recycled once its bytes are written, so callers must not use it after
    // this call.
    toTranscode.recycle();
    return new ByteArrayResource(os.toByteArray());
  }
}
