/*
 * Holds the skin-effect filters and output size, and renders single passes into pooled frames.
 * Each render method obtains a width by height frame from FramebufferPool, binds its first
 * framebuffer, sets the viewport, clears with a transparent black clear color, configures one
 * filter, draws the full-screen quad from GlQuadBuffers, and binds framebuffer 0 again before
 * returning the frame. The caller then owns the returned frame. context, renderer, width and
 * height must be set before any call, since the constructor leaves them unset.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.DualAlphaTextureFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.HighPassSkinSmoothingFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import beauty.filter.FaceInfo2;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class FilterPipeline {
    public Context context;
    public GlRenderer renderer;
    public HighPassSkinSmoothingFilter sharpenEffect;
    /**
     * width and height size every pooled frame, viewport and filter output in the render methods.
     */
    public int width;
    public int height;
    public BeautyMaskDeformation smoothEffect;
    public DualAlphaTextureFilter colorEffect;
    public ShapePassFilter lutEffect;
    public GaussianBlurFilter bilateralEffect;
    public AverageBrightnessFilterAlt brightnessFilter;
    public AverageBrightnessFilter averageBrightnessFilter;
    public SmoothPassFilter vignetteEffect;
    public ShaderFilter shaderFilter;
    public FaceInfo2 resultFrame;

    public FilterPipeline() {
    }

    /**
     * Blurs childTexId with bilateralEffect at blurSize into a fresh pooled frame; the caller must
     * release the returned frame.
     */
    public final RenderTarget2 renderBilateral(float blurSize, int childTexId) {
        RenderTarget2 target = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        int fbo = target.framebufferIds[0];
        GLES20.glBindFramebuffer(36160, fbo);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        this.bilateralEffect.setBlurSize(blurSize);
        this.bilateralEffect.onOutputSizeChanged(this.width, this.height);
        this.renderer.draw(this.bilateralEffect, childTexId, fbo, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return target;
    }

    /**
     * Draws source as primary input with target's first texture as second input through
     * colorEffect; target is only read, and the returned frame is new.
     */
    public final RenderTarget2 applyColorEffect(GlTextureInfo source, RenderTarget2 target) {
        RenderTarget2 t = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        int fbo = t.framebufferIds[0];
        GLES20.glBindFramebuffer(36160, fbo);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        this.colorEffect.onOutputSizeChanged(this.width, this.height);
        this.colorEffect.setSecondTexture(target.textureIds[0], true);
        this.renderer.draw(this.colorEffect, source.texId, fbo, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return t;
    }

    public final RenderTarget2 applyBrightness(int childTexId, RenderTarget2 target, float brightness) {
        Context ctx = this.context;
        AverageBrightnessFilterAlt filter = this.brightnessFilter;
        // Lazily create the brightness filter on first use
        if (!GlUtils.isFilterReady(filter)) {
            // The inline vertex shader forwards both texture coordinate sets and multiplies
            // position by uMVPMatrix; the fragment shader comes from GPUImageNativeLibrary.
            filter = new AverageBrightnessFilterAlt(ctx,
                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                GPUImageNativeLibrary.getShader(ctx, 11));
            filter.averageBrightness = 0.5F;
            filter.init();
        }

        // Stored back so later calls reuse the filter and BeautyRenderer.onDestroy can destroy it.
        this.brightnessFilter = filter;
        RenderTarget2 t = FramebufferPool.getInstance(ctx).obtain(this.width, this.height);
        int fbo = t.framebufferIds[0];
        GLES20.glBindFramebuffer(36160, fbo);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        filter.setSecondTexture(target.textureIds[0], true);
        // The clamped value goes into the field as well as the uniform, so the filter's own
        // onDraw, which re-clamps and re-uploads the field, sends the same value; 0 becomes 0.01
        // and 3 becomes 1.0.
        filter.setFloat(filter.averageBrightness = Math.max(0.01F, Math.min(1.0F, brightness)), filter.averageBrightnessLocation);
        filter.onOutputSizeChanged(this.width, this.height);
        this.renderer.draw(filter, childTexId, fbo, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return t;
    }
}
