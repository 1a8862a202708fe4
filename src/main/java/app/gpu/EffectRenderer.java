/*
 * Runs chains of full-screen draws into off-screen targets sized viewWidth by viewHeight and
 * returns the texture id of the final target. renderBlend draws one pass. renderProtect inverts a
 * mask's alpha, expands the result, then combines it with a source texture and a third texture.
 * Filters are created and initialised lazily on first use and kept in fields. blendTarget and
 * resultTarget persist between calls while valid, so the next call overwrites the texture a
 * previous call returned.
 */
package app.gpu;

import android.content.Context;
import android.opengl.GLES20;

import com.jalralin.process.R;

import app.filter.gpu.UniformParamFilter;
import factory.InputSizeFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.GlFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class EffectRenderer {
   public int clearColor;
   public Context context;
   public BlendFilter blendFilter;
   public FrontBackAnimFilter frontBackFilter;
   public InputSizeFilter expandFilter;
   public ProtectBackgroundFilter protectFilter;
   public UniformParamFilter inversionFilter;
   public int viewWidth;
   public int viewHeight;
   public GlTextureInfo textureInfo;
   public RenderTarget2 extraTarget;
   public RenderTarget2 blendTarget;
   public RenderTarget2 resultTarget;

   /**
    * Draws sourceTexture into blendTarget with secondTexture as the second input; the fragment
    * shader takes RGB from the second texture and alpha from the first, so a base alpha of 0.4
    * with a red blend color gives red at alpha 0.4.
    */
   public final int renderBlend(int secondTexture, int sourceTexture) {
      Context context = this.context;
      BlendFilter filter = this.blendFilter;
      if (!GlUtils.isInitialized(filter)) {
         filter = new BlendFilter(context, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nvoid main()\n{\n    highp vec4 baseColor=texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 blendColor=texture2D(inputImageTexture2, textureCoordinate);\n    gl_FragColor=vec4(blendColor.rgb, baseColor.a);\n}");
         filter.init();
      }

      this.blendFilter = filter;
      int width = this.viewWidth;
      int height = this.viewHeight;
      // The target is acquired from the pool once and reused as is while valid, even if viewWidth
      // or viewHeight change later.
      if (!GlUtils.isFramebufferValid(this.blendTarget)) {
         this.blendTarget = FramebufferPool.getInstance(context).acquire(width, height);
      }

      // Binding the target first routes the draw into its texture; binding 0 afterwards restores
      // the default framebuffer.
      GLES20.glBindFramebuffer(36160, this.blendTarget.framebufferIds[0]);
      this.blendFilter.onOutputSizeChanged(width, height);
      this.blendFilter.setSecondTexture(secondTexture, true);
      GLES20.glViewport(0, 0, width, height);
      // Clearing to transparent black leaves zero alpha wherever nothing is drawn.
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      GLES20.glClear(16640);
      this.blendFilter.draw(sourceTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
      GLES20.glBindFramebuffer(36160, 0);
      return this.blendTarget.textureIds[0];
   }

   /**
    * Three passes: maskTexture is drawn with inverted alpha, that result goes through the expand
    * filter, and the protect filter draws sourceTexture into resultTarget with the expanded
    * texture and thirdTexture as extra inputs.
    */
   public final int renderProtect(int sourceTexture, int maskTexture, int thirdTexture) {
      int width = this.viewWidth;
      int height = this.viewHeight;
      Context context = this.context;
      UniformParamFilter inversion = this.inversionFilter;
      if (!GlUtils.isInitialized(inversion)) {
         // The fragment shader keeps RGB and replaces alpha with 1 minus alpha, so a mask alpha of
         // 0.25 becomes 0.75.
         inversion = new UniformParamFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision highp float;varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor = vec4(color.rgb, 1.-color.a);\n}\n");
         inversion.init();
      }

      this.inversionFilter = inversion;
      // A temporary target is taken from the pool on every call and released at the end.
      RenderTarget2 inversionTarget = FramebufferPool.getInstance(context).acquire(width, height);
      GLES20.glBindFramebuffer(36160, inversionTarget.framebufferIds[0]);
      GlFilter inversionBase = this.inversionFilter;
      int inversionWidth = this.viewWidth;
      int inversionHeight = this.viewHeight;
      // The output size is set on the fields directly instead of through onOutputSizeChanged.
      inversionBase.outputWidth = inversionWidth;
      inversionBase.outputHeight = inversionHeight;
      GLES20.glViewport(0, 0, inversionWidth, inversionHeight);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      GLES20.glClear(16640);
      GlFilter inversionDraw = this.inversionFilter;
      FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
      FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;
      inversionDraw.draw(maskTexture, vertexBuffer, texCoordBuffer);
      GLES20.glBindFramebuffer(36160, 0);
      int invertedTexture = inversionTarget.textureIds[0];
      int expandWidth = this.viewWidth;
      int expandHeight = this.viewHeight;
      InputSizeFilter expand = this.expandFilter;
      if (!GlUtils.isInitialized(expand)) {
         // The expand fragment shader is read from a raw resource rather than given inline.
         expand = new InputSizeFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(R.raw.gpu_expand_fragment_filter, context));
         expand.init();
      }

      this.expandFilter = expand;
      // A second temporary target receives the expanded copy of the inverted mask.
      RenderTarget2 expandTarget = FramebufferPool.getInstance(context).acquire(expandWidth, expandHeight);
      GLES20.glBindFramebuffer(36160, expandTarget.framebufferIds[0]);
      this.expandFilter.onOutputSizeChanged(this.viewWidth, this.viewHeight);
      GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      GLES20.glClear(16640);
      this.expandFilter.draw(invertedTexture, vertexBuffer, texCoordBuffer);
      GLES20.glBindFramebuffer(36160, 0);
      int expandedTexture = expandTarget.textureIds[0];
      int resultWidth = this.viewWidth;
      int resultHeight = this.viewHeight;
      ProtectBackgroundFilter protect = this.protectFilter;
      if (!GlUtils.isInitialized(protect)) {
         // Its vertex shader uses position without a matrix and passes three sets of texture
         // coordinates through.
         protect = new ProtectBackgroundFilter(context, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}", GlUtils.readRawResource(R.raw.gpu_protect_background_filter, context));
         protect.init();
      }

      this.protectFilter = protect;
      if (!GlUtils.isFramebufferValid(this.resultTarget)) {
         this.resultTarget = FramebufferPool.getInstance(context).acquire(resultWidth, resultHeight);
      }

      // Like blendTarget, resultTarget is acquired once and reused while valid.
      GLES20.glBindFramebuffer(36160, this.resultTarget.framebufferIds[0]);
      this.protectFilter.onOutputSizeChanged(this.viewWidth, this.viewHeight);
      this.protectFilter.setSecondTexture(expandedTexture, true);
      this.protectFilter.setThirdTexture(thirdTexture);
      GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      GLES20.glClear(16640);
      this.protectFilter.draw(sourceTexture, vertexBuffer, texCoordBuffer);
      GLES20.glBindFramebuffer(36160, 0);
      // The temporary targets are released only after the protect pass, because that pass still
      // samples the expanded texture and the expand pass sampled the inverted one.
      if (GlUtils.isFramebufferValid(inversionTarget)) {
         inversionTarget.release();
      }

      if (GlUtils.isFramebufferValid(expandTarget)) {
         expandTarget.release();
      }

      return this.resultTarget.textureIds[0];
   }

   /**
    * Destroys all five filters, frees the texture and the three targets, and nulls the texture and
    * target fields.
    */
   public final void release() {
      this.clearColor = -16776961;
      GlUtils.destroyFilter(this.frontBackFilter);
      GlUtils.destroyFilter(this.blendFilter);
      GlUtils.destroyFilter(this.inversionFilter);
      GlUtils.destroyFilter(this.expandFilter);
      GlUtils.destroyFilter(this.protectFilter);
      if (GlUtils.isTextureValid(this.textureInfo)) {
         GlUtils.deleteTexture(this.textureInfo);
         this.textureInfo = null;
      }

      if (GlUtils.isFramebufferValid(this.extraTarget)) {
         this.extraTarget.release();
         this.extraTarget = null;
      }

      if (GlUtils.isFramebufferValid(this.blendTarget)) {
         this.blendTarget.release();
         this.blendTarget = null;
      }

      if (GlUtils.isFramebufferValid(this.resultTarget)) {
         this.resultTarget.release();
         this.resultTarget = null;
      }

   }
}
