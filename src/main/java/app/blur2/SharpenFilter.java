/*
 * Two-pass filter. The fragment shader first renders into a pooled framebuffer. Then the
 * GaussianBlurFilter held in sharpener reads that result and draws into the real output, with its
 * blur size set to strength. sharpener is created lazily by onInit or onOutputSizeChanged,
 * whichever runs first, and onDraw needs it to exist.
 */
package app.blur2;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.GaussianBlurFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class SharpenFilter extends ShaderFilter {
  public GaussianBlurFilter sharpener;

  public SharpenFilter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final void updateLength() {
    // At 1920x1080 with strength 0.5, length is 1920 * 0.05 * 0.5 = 48.
    setFloat(Math.max(outputWidth, outputHeight) * 0.05f * strength, lengthLocation);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void release() {
    super.release();
    if (sharpener != null) sharpener.release();
  }

  @Override
  public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    FramebufferPool pool = FramebufferPool.getInstance(context);

    RenderTarget2 target = pool.obtain(outputWidth, outputHeight);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    // Runs this filter's own shader into the pooled target instead of the output.
    super.onDraw(textureId, cubeBuffer, textureBuffer);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    sharpener.outputFrameBuffer = outputFrameBuffer;
    // Size and blur size are pushed on every draw, so a new strength takes effect on the next
    // frame without reinitialising.
    sharpener.onOutputSizeChanged(outputWidth, outputHeight);
    sharpener.setBlurSize(strength);
    sharpener.onDraw(target.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

    // Returned to the pool only after sharpener has sampled its texture.
    target.release();
  }

  @Override
  public final void onInit() {
    super.onInit();
    if (sharpener == null) sharpener = new GaussianBlurFilter(context);
    sharpener.onInit();
  }

  @Override
  public final void onOutputSizeChanged(int width, int height) {
    super.onOutputSizeChanged(width, height);
    if (sharpener == null) sharpener = new GaussianBlurFilter(context);
    sharpener.onOutputSizeChanged(width, height);
  }
}
