/*
 * CPU blur filter. It captures the input texture into a bitmap through FrameRenderer and blurs
 * that bitmap with StackBlur, using a radius derived from strength. It then uploads the result
 * into blurResult and draws the fragment shader with that texture as the input.
 */
package app.blur2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import com.jalralin.stackblur.StackBlur;
import gpu.FrameRenderer;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class BlurBitmapFilter extends ShaderFilter {
  public final GlTextureInfo blurResult = new GlTextureInfo();
  public Bitmap blurBitmap;

  public BlurBitmapFilter(Context context) {
    super(context, GPUImageNativeLibrary.getShader(context, 26));
  }

  @Override
  public final void release() {
    super.release();
    GlUtils.deleteTexture(blurResult);
    ImageUtils.recycleBitmap(blurBitmap);
    // Also releases the FrameRenderer instance used for capturing.
    FrameRenderer.getInstance(context).release();
  }

  @Override
  public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    // The capture runs only while blurBitmap is invalid. Once captured, the same bitmap is blurred
    // on every later draw, even if the contents of textureId change.
    if (!ImageUtils.isValid(blurBitmap)) {
      FrameRenderer renderer = FrameRenderer.getInstance(context);
      renderer.setSize(outputWidth, outputHeight, 360);
      blurBitmap = renderer.captureBitmap(textureId);
    }

    // If the capture fails, the unblurred input texture is used instead.
    if (!ImageUtils.isValid(blurBitmap)) {
      // No captured bitmap, use the input texture instead
      setInputTexture(textureId, true);
    } else {
      // Blur radius scales with the strength
      Bitmap blur = new StackBlur(blurBitmap).blur(strength * 100.0f / 8);
      // The radius above is strength * 100 / 8, so strength 0.8 gives 10 and strength 0 gives 0.
      // The result is re-uploaded on every draw.
      blurResult.loadBitmap(blur, true);
      setInputTexture(blurResult.texId, true);
    }

    // Draw into the output framebuffer
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    super.onDraw(textureId, cubeBuffer, textureBuffer);
  }
}
