/*
 * Three-pass base for asset-driven glitch filters. A ColorSplitFilter shifts the input by an
 * offset into one pooled framebuffer. An IntensityBitmapFilter holding an overlay bitmap processes
 * that into a second one. This filter's shader then draws into the output, with the second result
 * attached through setInputTexture. Subclasses supply the offsets and the overlay asset through
 * getOffsetX, getOffsetY and getAssetPath, and onInit builds both helper filters, so it must run
 * before onDraw.
 */
package app.blur2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.gpu.ColorSplitFilter;
import app.filter.gpu.IntensityBitmapFilter;
import app.gl.GlUtils;
import app.image.ImageUtils;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public class AssetBlurFilter extends ShaderFilter {
  public ColorSplitFilter blurProgram;
  public IntensityBitmapFilter lookupTable;
  public Bitmap overlayBitmap;

  public AssetBlurFilter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void release() {
    super.release();

    if (lookupTable != null)
      lookupTable.destroy();
    if (blurProgram != null)
      blurProgram.destroy();
  }

  @Override
  public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    // First pass into a pooled framebuffer
    RenderTarget2 frame = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
    GlUtils.bindFramebuffer(frame.framebufferIds[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    blurProgram.outputFrameBuffer = frame.framebufferIds[0];
    {
      float[] offset = new float[2];
      // The offset grows on the longer side. At 1920x1080 the ratio is about 1.78, so an x offset
      // of 0.02 becomes about 0.036 and y stays 0.01. At 1080x1920 the ratio is 0.5625, so a y
      // offset of 0.01 becomes about 0.018.
      float ratio = (outputWidth * 1.0f) / outputHeight;
      if (ratio > 1) {
        offset[0] = getOffsetX() * ratio;
        offset[1] = getOffsetY();
      } else {
        offset[0] = getOffsetX();
        offset[1] = getOffsetY() / ratio;
      }

      blurProgram.setFloat(offset[0], blurProgram.offsetXLocation);
      blurProgram.setFloat(offset[1], blurProgram.offsetYLocation);
      blurProgram.setInteger(blurProgram.styleLocation, 1);
    }
    // Draws a full-screen quad from GlQuadBuffers rather than the caller's buffers, so the shift
    // covers the whole frame.
    blurProgram.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

    // Second pass through the bitmap filter
    RenderTarget2 out = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
    GlUtils.bindFramebuffer(out.framebufferIds[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    lookupTable.outputFrameBuffer = out.framebufferIds[0];
    lookupTable.onDraw(frame.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    // The first target goes back to the pool once the second pass has read its texture; the second
    // target is kept until the final draw has sampled it.
    frame.release();

    // Draw into the output framebuffer
    setInputTexture(out.textureIds[0], true);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    // The original textureId is drawn here, with the processed result attached through
    // setInputTexture above.
    super.onDraw(textureId, cubeBuffer, textureBuffer);

    out.release();
  }

  @Override
  public final void onInit() {
    super.onInit();

    lookupTable = IntensityBitmapFilter.create(context, lookupTable);
    // blurProgram is created and initialised only the first time; later onInit calls reuse it.
    if (blurProgram == null) {
      blurProgram = new ColorSplitFilter(context);
      blurProgram.init();
    }

    // Any earlier overlay is recycled before reloading, and a mutable ARGB_8888 copy of the loaded
    // bitmap is kept.
    if (ImageUtils.isValid(overlayBitmap)) overlayBitmap.recycle();
    Bitmap bitmap = BitmapLoader.loadBitmap(0, 512, context, getAssetPath(), true);
    if (ImageUtils.isValid(bitmap)) overlayBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    // When no valid overlay remains after the load, lookupTable gets no bitmap from this call.
    if (!ImageUtils.isValid(overlayBitmap)) return;

    lookupTable.setBitmap(overlayBitmap);
  }

  @Override
  public final void onOutputSizeChanged(int width, int height) {
    super.onOutputSizeChanged(width, height);
    // lookupTable is refreshed through create before it receives the new size.
    lookupTable = IntensityBitmapFilter.create(context, lookupTable);
    lookupTable.onOutputSizeChanged(width, height);
  }

  public float getOffsetX() {
    throw null;
  }

  public float getOffsetY() {
    throw null;
  }

  public String getAssetPath() {
    throw null;
  }
}
