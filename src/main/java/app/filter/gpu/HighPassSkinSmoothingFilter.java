/*
 * Smooths skin on the GPU by subtracting high-frequency detail in three offscreen passes. On each
 * frame the input is Gaussian-blurred and then combined with the blur by a high-pass shader read
 * from a raw resource. A smoothing shader then subtracts that detail, scaled by smoothStrength,
 * from the original, and the group's pass-through member draws the result to the group's output.
 * The sub-filters are created lazily. Their render targets come from a shared FramebufferPool and
 * are released after the group draw. Very low strength, or an exception, draws the untouched input
 * instead.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import base.FilterGroup;
import base.GlFilter;
import app.gpu.BlendFilter;
import app.gl.GlUtils;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import logging.Logger2;

import com.jalralin.process.R;

import java.nio.FloatBuffer;

public final class HighPassSkinSmoothingFilter extends FilterGroup {
    public GaussianBlurFilter gaussianBlurFilter;
    public BlendFilter highpassBlendFilter;
    public AmountFilter smoothingFilter;
    public GlFilter passThroughFilter;
    
    /**
     * Amount passed to the smoothing shader; at 0.001 or below, the effect is skipped entirely.
     */
    public float smoothStrength;
    /**
     * Blur sigma. A value that is not above 0 makes onDraw derive one from the output size.
     */
    public float blurRadius;
    /**
     * Recorded only to derive the default blur; the passes themselves use frameWidth and
     * frameHeight.
     */
    public int outputWidth;
    public int outputHeight;
    
    /**
     * Returns the given filter if GlUtils.isValid accepts it. Otherwise it builds a new one with
     * strength 0.3 and no fixed blur. The member lists are cleared so that the pass-through filter
     * is the group's only member when the group is initialised.
     */
    public static HighPassSkinSmoothingFilter obtain(Context context, HighPassSkinSmoothingFilter filter) {
        if (GlUtils.isValid(filter)) {
            return filter;
        }
        
        HighPassSkinSmoothingFilter newFilter = new HighPassSkinSmoothingFilter(context);
        newFilter.blurRadius = -1.0f;
        newFilter.smoothStrength = 0.3f;
        newFilter.outputWidth = 0;
        newFilter.outputHeight = 0;
        
        if (newFilter.mergedFilters != null) {
            newFilter.mergedFilters.clear();
        }
        if (newFilter.filters != null) {
            newFilter.filters.clear();
        }
        
        GlFilter passThroughFilter = newFilter.passThroughFilter;
        if (!GlUtils.isValid(passThroughFilter)) {
            passThroughFilter = new GlFilter(newFilter.context);
            passThroughFilter.init();
        }
        
        newFilter.passThroughFilter = passThroughFilter;
        newFilter.addFilter(passThroughFilter);
        newFilter.init();
        
        return newFilter;
    }

    public HighPassSkinSmoothingFilter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlUtils.destroyFilter(gaussianBlurFilter);
        GlUtils.destroyFilter(highpassBlendFilter);
        GlUtils.destroyFilter(smoothingFilter);
        gaussianBlurFilter = null;
        highpassBlendFilter = null;
        smoothingFilter = null;        
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        outputWidth = width;
        outputHeight = height;
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, 
                         final FloatBuffer textureBuffer) {
        // The group then draws the untouched input through its pass-through member, and no
        // sub-filter is created.
        if (smoothStrength <= 0.001f) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }

        if (!GlUtils.isValid(gaussianBlurFilter)) {
            gaussianBlurFilter = new GaussianBlurFilter(context);
            // Sized before init. While blurSize is still -1, a frame size that differs from the
            // new filter's stored one makes it build an initial pass-through blur, so an inner
            // filter exists before setBlurSize picks the real sigma.
            gaussianBlurFilter.onOutputSizeChanged(frameWidth, frameHeight);
            gaussianBlurFilter.init();
        }

        if (!GlUtils.isValid(highpassBlendFilter)) {
            highpassBlendFilter = new BlendFilter(context,
                    "attribute vec4 position;\nuniform mat4 uMVPMatrix;" +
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
                    "}",
                    GlUtils.readRawText(R.raw.gpu_highpass_blend_filter, context)
            );
            highpassBlendFilter.init();
        }

        if (!GlUtils.isValid(smoothingFilter)) {
            // The smoothing shader recentres the high-pass values on 0.5 and subtracts them. With
            // original 0.6, high-pass 0.7 and amount 0.3, the channel becomes 0.6 − 0.2 × 0.3 =
            // 0.54. In premultiplied mode the colour is divided by alpha first and multiplied back
            // afterwards, so a stored 0.3 at alpha 0.5 becomes 0.6, then 0.54, then 0.27. Alpha at
            // or below 0.00001 gives full transparency.
            smoothingFilter = new AmountFilter(context,
                    "attribute vec4 position;\nuniform mat4 uMVPMatrix;" +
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
                    "}",
                    "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "varying highp vec2 textureCoordinate2;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform float amount;\n" +
                    "uniform int premultiplied;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    highp vec4 originalColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    highp vec4 highpassColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "    \n" +
                    "    highp float alpha = clamp(originalColor.a, 0.0, 1.0);\n" +
                    "    if (alpha <= 0.00001) {\n" +
                    "        gl_FragColor = vec4(0.0);\n" +
                    "        return;\n" +
                    "    }\n" +
                    "    \n" +
                    "    highp vec3 originalRgb = originalColor.rgb;\n" +
                    "    if (premultiplied == 1) {\n" +
                    "        originalRgb /= alpha;\n" +
                    "    }\n" +
                    "    \n" +
                    "    highp vec3 highpassDetail = highpassColor.rgb - 0.5;\n" +
                    "    \n" +
                    "    highp vec3 smoothedColor = originalRgb - highpassDetail * amount;\n" +
                    "    \n" +
                    "    smoothedColor = clamp(smoothedColor, 0.0, 1.0);\n" +
                    "    \n" +
                    "    if (premultiplied == 1) {\n" +
                    "        gl_FragColor = vec4(smoothedColor * alpha, alpha);\n" +
                    "    } else {\n" +
                    "        gl_FragColor = vec4(smoothedColor, alpha);\n" +
                    "    }\n" +
                    "}");
            // Creation defaults only; onDraw overrides the premultiplied setting on every frame.
            smoothingFilter.amount = 0.3f;
            smoothingFilter.premultiplied = false;
            smoothingFilter.init();
        }

        smoothingFilter.setAmount(smoothStrength);
        // The input is treated as premultiplied on every frame, and the flag is written both to
        // the field and straight to its uniform location.
        smoothingFilter.premultiplied = true;
        smoothingFilter.setInteger(smoothingFilter.premultipliedLocation, 1);

        // Without an explicit radius the blur scales with the output size
        float actualBlurRadius = blurRadius > 0 ? blurRadius : 
        (outputWidth > 0 && outputHeight > 0 ? Math.max(outputWidth, outputHeight) * 0.006f : 4.0f);

        // With no explicit radius, a 1920×1080 output gives 1920 × 0.006 = 11.52, which
        // setBlurSize rounds to 12. Before any output size is known, the sigma is 4.
        try {
            // The order is fixed: the high-pass pass needs the blur result, and the smoothing pass
            // needs the high-pass result. Each pass also samples the original texture.
            RenderTarget2 blurResult = applyBlurPass(textureId, actualBlurRadius, frameWidth, frameHeight);
            RenderTarget2 highpassResult = applyHighpassBlendPass(textureId, blurResult.textureIds[0], frameWidth, frameHeight);
            RenderTarget2 smoothedResult = applySmoothingPass(textureId, highpassResult.textureIds[0], frameWidth, frameHeight);

            super.onDraw(smoothedResult.textureIds[0], cubeBuffer, textureBuffer);

            // Released only after the group has drawn, because the smoothed texture is the group's
            // input.
            blurResult.release();
            highpassResult.release();
            smoothedResult.release();            
        } catch (Exception e) {
            Logger2.log("HighPassSkinSmoothing", "onDraw error: " + e.getMessage());
            // Falling back to the plain input keeps the frame drawn when any pass throws.
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    /**
     * Renders a blurred copy of originalTexture into a pool target and returns it still held, so
     * the caller must release it. setBlurSize comes before the size update, so a changed sigma is
     * rebuilt first and then sized for this pass.
     */
    public RenderTarget2 applyBlurPass(int originalTexture, float blurRadius, int width, int height) {
        FramebufferPool pool = FramebufferPool.getInstance(context);
        RenderTarget2 blurTarget = pool.acquire(width, height);

        int blurFbo = blurTarget.frameBufferIds[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFbo);
        gaussianBlurFilter.setBlurSize(blurRadius);
        gaussianBlurFilter.onOutputSizeChanged(width, height);
        gaussianBlurFilter.outputFrameBuffer = blurFbo;

        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Clearing first keeps anything the target held before from showing through the result.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        gaussianBlurFilter.onDraw(originalTexture, GlQuadBuffers.vertexBuffer, 
                            GlQuadBuffers.texCoordBuffer);

        // Rebinds the default framebuffer so that later GL calls stop drawing into the target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return blurTarget;
    }

    /**
     * Draws the original as the first input and the blurred texture as the second through the
     * high-pass shader. Returns a held pool target that the caller must release.
     */
    public RenderTarget2 applyHighpassBlendPass(int originalTexture, int blurredTexture,
                                            int width, int height) {
        FramebufferPool pool = FramebufferPool.getInstance(context);
        RenderTarget2 highpassTarget = pool.acquire(width, height);
        
        int highpassFbo = highpassTarget.frameBufferIds[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, highpassFbo);

        highpassBlendFilter.setInputTexture(blurredTexture, true);
        highpassBlendFilter.onOutputSizeChanged(width, height);
        highpassBlendFilter.outputFrameBuffer = highpassFbo;

        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        highpassBlendFilter.onDraw(originalTexture, GlQuadBuffers.vertexBuffer,
                GlQuadBuffers.texCoordBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return highpassTarget;
    }

    /**
     * Follows the same pattern as the other passes: the original is the first input and the
     * high-pass result is the second. The returned target stays held until it is released.
     */
    public RenderTarget2 applySmoothingPass(int originalTexture, int highpassTexture, 
                                                int width, int height) {
        FramebufferPool pool = FramebufferPool.getInstance(context);
        RenderTarget2 finalTarget = pool.acquire(width, height);

        int finalFbo = finalTarget.frameBufferIds[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, finalFbo);

        smoothingFilter.setInputTexture(highpassTexture, true);
        smoothingFilter.onOutputSizeChanged(width, height);
        smoothingFilter.outputFrameBuffer = finalFbo;

        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        smoothingFilter.onDraw(originalTexture, GlQuadBuffers.vertexBuffer, 
                GlQuadBuffers.texCoordBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return finalTarget;
    }
    
}
