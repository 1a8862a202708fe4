/*
 * Smooths one face crop by chaining three GPU passes over textures stored on a RenderLayer, ending
 * in a high-pass subtraction. When smoothing is requested and the layer has a mask, onDraw blends
 * the layer's maskParams texture into a temporary buffer. It then blends that result with the
 * layer's maskTexture into a pooled target, and finally subtracts the layer's blendParams detail
 * from it into outputFbo; otherwise it copies the input through unchanged. onDraw reads faceInfo
 * and skinParams as the caller has set them, and onInit must have created the child filters first.
 * Temporary buffers are freed on success and on failure, while the layer's textures are only read.
 */
package app.gpu.skin;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.brush.ControlPoint;
import app.edit.RenderLayer;
import app.filter.gpu.AmountFilter;
import app.filter3.BlendFilter;
import app.filter3.FinalBlendFilter;
import app.gl.GlUtils;
import app.image.MatrixUtils;
import logging.Logger2;

import base.GlFilter;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

/**
 * 皮肤修饰滤镜 B
 * 对面部掩膜做平滑与混合后，再按高反差细节与原图合成输出。
 */
public final class SkinConcealFilterB extends GlFilter {

    public final GlRenderer frameRenderer;
    public final ControlPoint skinParams = new ControlPoint();

    /**
     * Read in each pass but never owned: release only clears the reference.
     */
    public RenderLayer faceInfo;

    public BlendFilter skinFilter;
    public AmountFilter shaderFilter;
    public FinalBlendFilter colorFilter;
    public GlFilter passthroughFilter;

    public int outputFbo;
    /**
     * False until a draw completes; a logged failure leaves it false.
     */
    public boolean hasOutput;

    public SkinConcealFilterB(Context context) {
        super(context);
        frameRenderer = GlRenderer.getInstance(context);
    }

    @Override
    public final void release() {
        GlUtils.releaseFilter(skinFilter);
        GlUtils.releaseFilter(shaderFilter);
        GlUtils.releaseFilter(colorFilter);
        GlUtils.releaseFilter(passthroughFilter);

        skinFilter = null;
        shaderFilter = null;
        colorFilter = null;
        passthroughFilter = null;
        faceInfo = null;

        outputFbo = 0;
        hasOutput = false;
        skinParams.reset();
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        hasOutput = false;
        FrameBuffer skinOutput = null;
        RenderTarget2 blendOutput = null;

        try {
            // This gate checks hasMask, so the layer's mask textures must exist; x = 0 selects the
            // pass-through copy.
            boolean hasSmoothing = (skinParams.x > 0.0f) && (faceInfo != null && faceInfo.hasMask());

            if (hasSmoothing) {
                skinOutput = renderSmoothPass();
                int smoothTextureId = skinOutput.textureIds[0];
                // The smoothed buffer feeds the blend pass, whose pooled result in turn feeds the
                // final pass. Each output must stay alive until the next pass has drawn from it.
                blendOutput = renderBlendPass(smoothTextureId);
                renderFinalPass(blendOutput.textureIds[0], cubeBuffer, textureBuffer);
                hasOutput = true;
            } else {
                passthroughFilter.setSize(width, height);
                passthroughFilter.setMvpMatrix(MatrixUtils.IDENTITY);
                frameRenderer.render(passthroughFilter, textureId, outputFbo, cubeBuffer, textureBuffer);
                hasOutput = true;
                return;
            }
        } catch (Throwable t) {
            try {
                Logger2.error("GPUImageSkinConcealFilterB", "onDraw: render failed, faceId=" + (faceInfo != null ? faceInfo.layerIndex : -1), t);
            } finally {
                if (skinOutput != null) {
                    skinOutput.release();
                }
                GlUtils.releaseTarget(blendOutput);
            }
            return;
        }
        // Both are non-null here, because the pass-through branch returned early.
        skinOutput.release();
        blendOutput.release();
    }

    @Override
    public final void onInit() {
        super.onInit();
        Context context = this.context;

        if (!GlUtils.isValid(skinFilter)) {
            skinFilter = new BlendFilter(context);
            skinFilter.init();
        }

        if (!GlUtils.isValid(shaderFilter)) {
            // The fragment stage reads colour from the first texture and a high-pass value from
            // the second, then subtracts (highpass - 0.5) times amount. With colour 0.6, high-pass
            // 0.7 and amount 0.3 it gives 0.6 - 0.2 * 0.3 = 0.54, clamped to 0..1. Fragments with
            // alpha at or below 0.00001 become fully transparent.
            shaderFilter = new AmountFilter(context, "attribute vec4 position;\n" +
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
                    "}", "precision highp float;\n" +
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
            // Strength and alpha mode are fixed before init. With premultiplied false, the shader
            // neither divides by alpha nor multiplies it back.
            shaderFilter.amount = 0.3f;
            shaderFilter.premultiplied = false;
            shaderFilter.init();

        }

        colorFilter = FinalBlendFilter.getOrCreate(context, colorFilter);
        passthroughFilter = InputSizeFilter.getOrCreate(context, passthroughFilter);
    }

    @Override
    public final void setInputTexture(int fbo) {
        this.inputTexture = fbo;
        this.outputFbo = fbo;
    }

    public final FrameBuffer renderSmoothPass() {
        FrameBuffer output = new FrameBuffer();
        output.init(width, height);
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebufferIds[0]);
            GLES20.glViewport(0, 0, output.width, output.height);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            skinFilter.inputTexture = output.framebufferIds[0];
            skinFilter.width = width;
            skinFilter.height = height;

            // Precondition: the layer's maskParams must hold a framebuffer. On failure the freshly
            // allocated buffer is freed before the error propagates.
            int maskTexture = faceInfo.maskParams.textureIds[0];
            skinFilter.onDraw(maskTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            return output;
        } catch (RuntimeException | Error e) {
            output.release();
            throw e;
        }
    }

    public final RenderTarget2 renderBlendPass(int textureId) {
        // This is a pooled target; it is returned here if this pass throws, otherwise onDraw
        // returns it on both success and failure.
        RenderTarget2 output = FramebufferPool.getInstance(context).obtain(width, height);
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebufferIds[0]);
            GLES20.glViewport(0, 0, output.width, output.height);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // The layer's maskTexture, which the acne stage fills with the repaired image, is
            // bound as second input to mix with the smoothed result.
            colorFilter.setSecondTexture(faceInfo.maskTexture.texId, true);
            colorFilter.inputTexture = output.framebufferIds[0];
            colorFilter.setSize(width, height);
            colorFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } catch (RuntimeException | Error e) {
            GlUtils.releaseTarget(output);
            throw e;
        }
        return output;
    }

    public final void renderFinalPass(int inputTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // blendParams supplies the high-pass detail for the shader's second sampler, so its
        // texture must exist when this runs.
        shaderFilter.setSecondTexture(faceInfo.blendParams.textureIds[0], true);
        shaderFilter.setSize(width, height);
        shaderFilter.inputTexture = outputFbo;
        shaderFilter.setMvpMatrix(MatrixUtils.IDENTITY);
        // Draws straight into outputFbo through renderInto, without the explicit bind and clear
        // used in the earlier passes.
        frameRenderer.renderInto(shaderFilter, inputTexture, outputFbo, cubeBuffer, textureBuffer);
    }
}
