/*
 * Renders a two-pass effect through pooled 1344x1344 framebuffers and feeds the result into the
 * group's own filter chain. Each draw rebuilds the chain with one input-size filter. It runs
 * firstPass with contrast 0.1 and a mid-grey secondary texture, then runs secondPass with the
 * first result as its secondary input. The second result goes to the group draw. If either
 * framebuffer is invalid, the original input texture is drawn instead. Valid framebuffers are
 * released after the draw.
 */
package gpu.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.gpu.ContrastFilter;
import app.filter.gpu.PassThroughFilter2;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import base.FilterGroup;
import base.GlFilter;
import factory.InputSizeFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;

import java.nio.FloatBuffer;

public final class TwoPassFilter extends FilterGroup {
  public GlFilter program;
  public PassThroughFilter2 secondPass;
  public ContrastFilter firstPass;
  public GlTextureInfo texture;

  public TwoPassFilter(Context cxt) {
    super(cxt);
  }

  /**
   * Besides the parent teardown, this frees both passes and the grey texture.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    GlUtils.destroyFilter(firstPass);
    GlUtils.destroyFilter(secondPass);
    GlUtils.releaseTexture(texture);
  }

  @Override
  public final void onDraw(int videoTexture, FloatBuffer vertexBuffer2, FloatBuffer textureBuffer) {
    var texture = this.texture;
    // The chain is emptied and refilled on every draw, and the previous program is passed into
    // getOrCreate.
    if (mergedFilters != null) {
      mergedFilters.clear();
    }
    if (filters != null) {
      filters.clear();
    }
    if (filters.isEmpty()) {
      program = InputSizeFilter.getOrCreate(context, program);

      addFilter(program);
    }

    // Contrast is pushed to the shader each frame, but only when firstPass is ready.
    if (GlUtils.isFilterReady(firstPass)) {
      var iContrast = 0.1f;
      firstPass.contrast = iContrast;
      firstPass.setFloat(iContrast, firstPass.contrastLocation);
      // The grey texture is loaded only while it is not valid. Math.round(255 * 0.5) rounds 127.5
      // up to 128, giving RGB 128,128,128 at full alpha, stored as ARGB_4444.
      if (!GlUtils.isTextureValid(texture)) {
        // Mid-grey texture used as the secondary input of the first pass
        texture.loadBitmap(
                ImageUtils.createSolidBitmap(
                        Color.argb(255,
                                Math.round(255f * 0.5f),
                                Math.round(255f * 0.5f),
                                Math.round(255f * 0.5f)),
                        Bitmap.Config.ARGB_4444
                ),
                true
        );
      }

      firstPass.setSecondTexture(texture.texId, true);
    }
    // First pass renders into an offscreen 1344x1344 framebuffer
    var removeRt = FramebufferPool
            .getInstance(context)
            .obtain(1344, 1344);
    // The bind, output size, viewport and clear must all come before the draw so that it fills the
    // whole 1344x1344 target. Binding 0 afterwards restores the default framebuffer.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, removeRt.framebufferIds[0]);
    firstPass.onOutputSizeChanged(1344, 1344);
    GLES20.glViewport(0, 0, 1344, 1344);
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    firstPass.onDraw(videoTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    var videoTextureId = removeRt.textureIds[0];
    // Second pass takes the first pass result as its secondary input
    var scalingRt = FramebufferPool
            .getInstance(context)
            .obtain(1344, 1344);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, scalingRt.framebufferIds[0]);

    // secondPass still samples the original input as its main texture. The first-pass output
    // arrives through the second texture slot.
    secondPass.setSecondTexture(videoTextureId, true);
    secondPass.onOutputSizeChanged(1344, 1344);
    GLES20.glViewport(0, 0, 1344, 1344);
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    secondPass.onDraw(videoTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    // Falls back to the untouched input when either pooled target is invalid.
    if (GlUtils.isFramebufferValid(removeRt) && GlUtils.isFramebufferValid(scalingRt)) {
      super.onDraw(scalingRt.textureIds[0], vertexBuffer2, textureBuffer);
    } else {
      super.onDraw(videoTexture, vertexBuffer2, textureBuffer);
    }

    // Only valid targets are released back to the pool.
    if (GlUtils.isFramebufferValid(removeRt)) {
      removeRt.release();
    }
    if (GlUtils.isFramebufferValid(scalingRt)) {
      scalingRt.release();
    }
  }
}
