package image.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.BitmapResource;

import gif.GifDrawable;

import app.transform.Options;

import pool.BitmapPool;

import resource.Resource;

/**
 * A {@link Transcoder} that converts {@link BitmapDrawable}s and {@link GifDrawable}s into bytes.
 */
public final class DrawableBytesTranscoder implements Transcoder<Drawable, byte[]> {
  public final BitmapPool bitmapPool;
  public final BitmapBytesTranscoder bitmapEncoder;
  public final GifDrawableBytesTranscoder gifEncoder;

  public DrawableBytesTranscoder(
      BitmapPool bitmapPool,
      BitmapBytesTranscoder bitmapEncoder,
      GifDrawableBytesTranscoder gifEncoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapEncoder = bitmapEncoder;
    this.gifEncoder = gifEncoder;
  }

  /**
   * Callers must expect null for drawables that are neither a BitmapDrawable nor a GifDrawable.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode,
      Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The drawable's bitmap is wrapped in a resource so it can go through the bitmap transcoder,
      // which recycles that wrapper after compressing.
      BitmapResource bitmapResource =
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapEncoder.transcode(bitmapResource, options);
    } else if (drawable instanceof GifDrawable) {
      // The double cast is needed because Resource<Drawable> cannot be cast straight to
      // Resource<GifDrawable>. The instanceof test above keeps this unchecked cast sound.
      return gifEncoder.transcode((Resource<GifDrawable>) (Resource<?>) toTranscode, options);
    } else {
      // We can only handle Bitmap and GifDrawable.
      return null;
    }
  }
}
