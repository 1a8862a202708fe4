/*
 * Glitch filter that first runs an IntensityBitmapFilter, loaded with a fixed overlay asset, over
 * the input into a pooled framebuffer. It then draws its own shader into the output, with that
 * result attached through setInputTexture. Each draw rebuilds a 25-entry positionArray uniform
 * from strength alone, so the pattern changes only when strength does. onInit creates lookupTable
 * and finds the uniforms, so it must come before onDraw.
 */
package app.blur2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.gpu.IntensityBitmapFilter;
import app.gl.GlUtils;
import app.image.ImageUtils;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class GlitchDynamicFilter extends ShaderFilter {
  public int positionArrayLengthLocation;
  public int positionArrayLocation;
  public int isDynamicStrengthLocation;
  public IntensityBitmapFilter lookupTable;
  public Bitmap overlayBitmap;

  public GlitchDynamicFilter(Context context, String fragment) {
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
  }

  @Override
  public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    // Run the bitmap filter into a pooled framebuffer
    RenderTarget2 out = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
    GlUtils.bindFramebuffer(out.framebufferIds[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    lookupTable.outputFrameBuffer = out.framebufferIds[0];
    lookupTable.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

    // Draw into the output framebuffer
    setInputTexture(out.textureIds[0], true);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    {
      // localStrength is strength times 100. Entries 4, 6, 8 and 12 use fixed modulo formulas, and
      // every other entry is the sine of a small angle given in degrees.
      float localStrength = strength * 100;
      float[] positionArray = new float[25];
      float sum = 0;
      for (int i = 0, len = positionArray.length; i < len; ++i) {
        // With strength 0.5 (localStrength 50): entry 4 is 200 % 7 = 4, so 0.04 + 0.12 = 0.16.
        // Entry 6 is 400 % 6 = 4, giving 0.045. Entry 8 is 400 % 7 = 1, giving 0.007. Entry 12 is
        // 1550 % 11 = 10, giving 0.05.
        if (i == 6) {
          positionArray[i] = (localStrength * 8 % 6) / 100 + 0.005F;
        } else if (i == 4) {
          positionArray[i] = (localStrength * 4 % 7) / 100 + 0.12f;
        } else if (i == 8) {
          positionArray[i] = (localStrength * 8 % 7) / 1000 + 0.006f;
        } else if (i == 12) {
          positionArray[i] = (localStrength * 31 % 11) / 1000 + 0.04f;
        } else {
          // Multiples of 25, zero included, are bumped by 5, so zero strength still yields nonzero
          // angles. At localStrength 50, entry 1 uses 55 * 13 = 715, and 715 % 31 = 2, so the
          // angle is 2 / 3 + 0.5, about 1.17 degrees, with a sine of about 0.020. Entry 0 is
          // always sin(0.5 degrees).
          float tmp =
              i * (localStrength % 25 == 0 ? (5 + localStrength) : localStrength) * 13 % 31 / 3 + 0.5F;
          positionArray[i] = (float) Math.sin(tmp / 180 * 3.1415927F);
        }
        sum += positionArray[i];
        // Filling stops once the running sum reaches 1. Later entries keep their default 0, while
        // the length uniform below is still 25.
        if (sum >= 1) break;
      }
      setFloatArray(positionArrayLocation, positionArray);
      setInteger(positionArrayLengthLocation, 25);
    }
    super.onDraw(textureId, cubeBuffer, textureBuffer);
    // Released only after the final draw, because the shader samples the pooled texture.
    out.release();
  }

  @Override
  public final void onInit() {
    super.onInit();

    isDynamicStrengthLocation = GLES20.glGetUniformLocation(program, "isDynamicStrength");

    positionArrayLengthLocation = GLES20.glGetUniformLocation(program, "positionArrayLength");
    positionArrayLocation = GLES20.glGetUniformLocation(program, "positionArray");

    lookupTable = IntensityBitmapFilter.create(context, lookupTable);

    // The previous overlay is recycled before reloading, and a mutable ARGB_8888 copy is kept. If
    // the load fails, lookupTable gets no new bitmap.
    if (ImageUtils.isValid(overlayBitmap)) overlayBitmap.recycle();
    Bitmap ret = BitmapLoader.loadBitmap(0, 512, context, "bgblur/glitch/G8.pen", true);
    if (ImageUtils.isValid(ret)) overlayBitmap = ret.copy(Bitmap.Config.ARGB_8888, true);
    if (ImageUtils.isValid(overlayBitmap)) lookupTable.setBitmap(overlayBitmap);

    // isDynamicStrength is set to 1 once here and is not changed during draws.
    setInteger(isDynamicStrengthLocation, 1);
  }

  @Override
  public final void onOutputSizeChanged(int width, int height) {
    super.onOutputSizeChanged(width, height);
    // lookupTable is refreshed through create before it receives the new size.
    lookupTable = IntensityBitmapFilter.create(context, lookupTable);
    lookupTable.onOutputSizeChanged(width, height);
  }
}
