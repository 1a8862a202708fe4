/*
 * Draws the input texture blended with a bitmap layer that Canvas code paints each frame.
 * onOutputSizeChanged creates the blend filter and the bitmap-backed RenderTarget on the first
 * size change and resizes them on later ones, so it must run before convert. convert clears the
 * target framebuffer and the bitmap, lets PreviewPrefs.canvasDrawer paint on the canvas, uploads
 * the bitmap as a texture and has blendProgram draw the input with that texture as its second
 * input.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.GLES20;

import app.filter.gpu.TextureSlotFilter;
import app.gl.GlUtils;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.RenderTarget;
import logging.Logger2;
import preview.PreviewPrefs;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

/** 蒙版-渲染器 */
public final class OverlayConverter extends ContextFilter {
  public TextureSlotFilter blendProgram;
  public RenderTarget overlayRenderer;
  public String logTag;

  public OverlayConverter(Context context) {
    super(context);
  }

  @Override
  public final boolean convert(int texture, int fbo) {
    Logger2.log(logTag, "......................convert....................");
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
    GLES20.glViewport(0, 0, width, height);
    GLES20.glClearColor(0, 0, 0, 0);
    GLES20.glClear(16640);
    blendProgram.framebuffer = fbo;
    overlayRenderer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    RenderTarget target = overlayRenderer;
    RenderTarget.CanvasDrawer drawer;
    // Reads the static drawer under a lock on PreviewPrefs.class; a null drawer leaves the layer
    // fully transparent because the canvas was just cleared.
    synchronized (PreviewPrefs.class) {drawer = PreviewPrefs.canvasDrawer;}
    if (drawer != null) {
      drawer.draw(target.canvas);
    }
    // The bitmap is uploaded again every frame so canvas changes show up; its texture id becomes
    // blendProgram's second input.
    target.helper.loadBitmap(target.bitmap, false);
    int id = target.helper.texId;
    blendProgram.setTexture(id, false);
    blendProgram.onDraw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    return true;
  }

  @Override
  public final void onOutputSizeChanged(int w, int h) {
    if (width != w || height != h) {
      Logger2.println(3, logTag,
          androidx.datastore.preferences.protobuf.m_2.a(w, h, "onOutputSizeChanged width = ", " height = "));
      width = w;
      height = h;
      // initShader reuses an initialized blendProgram, so only the first size change builds it.
      initShader();
      // The render target is created once and only resized on later size changes.
      if (overlayRenderer == null) {
        overlayRenderer = new RenderTarget();
        overlayRenderer.init();
        overlayRenderer.resize(width, height);
      }
      if (blendProgram != null) {
        blendProgram.onOutputSizeChanged(w, h);
      }
      if (overlayRenderer != null) {
        overlayRenderer.resize(w, h);
      }
    }
  }
  public final void initShader(){
    // The vertex shader passes both coordinate sets through unchanged; only the position is
    // transformed by uMVPMatrix.
    String str = "attribute vec4 position;\n" +
    "uniform mat4 uMVPMatrix;" +
    "attribute vec4 inputTextureCoordinate;\n" +
    "attribute vec4 inputTextureCoordinate2;\n" +
    " \n" +
    "varying vec2 textureCoordinate;\n" +
    "varying vec2 textureCoordinate2;\n" +
    " \n" +
    "void main()\n" +
    "{\n" +
    "    gl_Position = uMVPMatrix * position;\n" +
    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
    "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
    "}";
    TextureSlotFilter blendProgram;
    boolean initialized = GlUtils.isInitialized(this.blendProgram);
    if(initialized){
      blendProgram = this.blendProgram;
    } else {
      String shader = GPUImageNativeLibrary.getShader(context, 36);
      blendProgram = new TextureSlotFilter(context, str, shader);
      blendProgram.init();
    }
    this.blendProgram = blendProgram;
  }

  @Override
  public final void release() {
    // overlayRenderer is set to null so the next size change creates a new one.
    if(blendProgram != null){
      blendProgram.onDestroy();
    }
    if(overlayRenderer != null){
      overlayRenderer.release();
      overlayRenderer = null;
    }
  }
}
