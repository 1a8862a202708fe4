/*
 * Wave filter in two passes. A ColorSplitFilter with a fixed horizontal offset of 0.04 and style 3
 * draws the input into a pooled framebuffer. This filter's shader then draws into the output, with
 * that result attached through setInputTexture. The 25-entry positionArray uniform is computed
 * from strength with the same formulas as GlitchDynamicFilter. onInit creates blurProgram and sets
 * frontBackType to 0, so it must run before onDraw.
 */
package app.blur2;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.ColorSplitFilter;
import app.gl.GlUtils;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class WaveFilter extends ShaderFilter {
  public ColorSplitFilter blurProgram;
  public int positionArrayLengthLocation;
  public int positionArrayLocation;
  public int frontBackTypeLocation2;

  public WaveFilter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void release() {
    super.release();
    if (blurProgram != null) {
      blurProgram.destroy();
    }
  }

  @Override
  public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    RenderTarget2 frame = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
    GlUtils.bindFramebuffer(frame.framebufferIds[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);

    // First pass into a pooled framebuffer
    blurProgram.outputFrameBuffer = frame.framebufferIds[0];
    {
      // Unlike AssetBlurFilter's offsets, this one is fixed and not scaled by aspect ratio, so the
      // shift does not follow strength or output size.
      float[] offset = new float[] {0.04F, 0};
      blurProgram.setFloat(offset[0], blurProgram.offsetXLocation);
      blurProgram.setFloat(offset[1], blurProgram.offsetYLocation);
      blurProgram.setInteger(blurProgram.styleLocation, 3);
    }
    blurProgram.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    // The pooled frame's texture feeds this filter's shader, so frame is released only after the
    // final draw.
    setInputTexture(frame.textureIds[0], true);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    {
      // At strength 0.5, entry 4 is 0.16. Entry 0 is sin(0.5 degrees), about 0.0087, whatever the
      // strength.
      float localStrength = strength * 100;
      float[] positionArray = new float[25];
      float sum = 0;
      for (int i = 0, len = positionArray.length; i < len; ++i) {
        if (i == 6) {
          positionArray[i] = (localStrength * 8 % 6) / 100 + 0.005F;
        } else if (i == 4) {
          positionArray[i] = (localStrength * 4 % 7) / 100 + 0.12f;
        } else if (i == 8) {
          positionArray[i] = (localStrength * 8 % 7) / 1000 + 0.006f;
        } else if (i == 12) {
          positionArray[i] = (localStrength * 31 % 11) / 1000 + 0.04f;
        } else {
          float tmp =
              i * (localStrength % 25 == 0 ? (5 + localStrength) : localStrength) * 13 % 31 / 3 + 0.5F;
          positionArray[i] = (float) Math.sin(tmp / 180 * 3.1415927F);
        }
        sum += positionArray[i];
        // Breaking once the sum reaches 1 leaves the remaining entries at 0, while the length
        // uniform stays 25.
        if (sum >= 1) break;
      }
      setFloatArray(positionArrayLocation, positionArray);
      setInteger(positionArrayLengthLocation, 25);
    }

    super.onDraw(textureId, cubeBuffer, textureBuffer);

    frame.release();
  }

  @Override
  public final void onInit() {
    super.onInit();

    // Looks up frontBackType again into its own field, the same location that ShaderFilter.onInit
    // already stores.
    frontBackTypeLocation2 = GLES20.glGetUniformLocation(program, "frontBackType");

    positionArrayLengthLocation = GLES20.glGetUniformLocation(program, "positionArrayLength");
    positionArrayLocation = GLES20.glGetUniformLocation(program, "positionArray");

    // blurProgram is built and initialised only once; a repeated onInit keeps the existing
    // instance.
    if (blurProgram == null) {
      blurProgram = new ColorSplitFilter(context);
      blurProgram.init();
    }
    setInteger(frontBackTypeLocation2, 0);
  }
}
