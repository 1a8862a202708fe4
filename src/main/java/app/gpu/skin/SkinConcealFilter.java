/*
 * Conceals skin in one face crop by combining textures that the AI stages stored on a RenderLayer.
 * updateFace copies the parameters, picks the layer and sets the blend weights. onDraw then either
 * passes the input straight through, or, when smoothing is requested and the layer has an overlay,
 * runs three passes: a blend of the layer's maskParams texture, a weighted blend with
 * overlayParams, and a final blend with overlayTexture written to outputFbo. hasOutput reports
 * whether onDraw finished, and FaceBeautyFilter reads it to decide whether to copy the result
 * back. onInit must run before updateFace, which uses two of the child filters.
 */
package app.gpu.skin;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.brush.ControlPoint;
import app.edit.RenderLayer;
import app.filter3.BlendFilter;
import app.filter3.BlendWeightFilter2;
import app.filter3.FinalBlendFilter;
import app.gl.GlUtils;
import app.image.MatrixUtils;
import logging.Logger2;

import base.GlFilter;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import gpu.FrameBuffer;
import gpu.GlRenderer;

public final class SkinConcealFilter extends GlFilter {

    public final GlRenderer frameRenderer;
    public final ControlPoint skinParams = new ControlPoint();

    /**
     * Not owned here: release only drops the reference and never frees the layer's textures.
     */
    public RenderLayer faceInfo;

    public BlendFilter smoothFilter;
    public BlendWeightFilter2 sharpenFilter;
    public FinalBlendFilter colorFilter;
    public GlFilter passthroughFilter;

    public int outputFbo;
    /**
     * Reset to false at the start of every onDraw and set only after a draw completes, so it stays
     * false after a logged failure.
     */
    public boolean hasOutput;

    public SkinConcealFilter(Context context) {
        super(context);
        frameRenderer = GlRenderer.getInstance(context);
    }

    @Override
    public final void release() {
        GlUtils.releaseFilter(smoothFilter);
        GlUtils.releaseFilter(sharpenFilter);
        GlUtils.releaseFilter(colorFilter);
        GlUtils.releaseFilter(passthroughFilter);

        smoothFilter = null;
        sharpenFilter = null;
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
        FrameBuffer smoothOutput = null;
        FrameBuffer postSmoothOutput = null;

        try {
            // Smoothing needs a positive strength and a layer with an overlay. x = 0, or no layer,
            // falls back to the pass-through branch below.
            boolean hasSmoothing = (skinParams.x > 0.0f) && (faceInfo != null && faceInfo.hasOverlay());

            if (hasSmoothing) {
                // The smoothing branch takes its colours from the layer's textures; textureId is
                // used only by the pass-through branch.
                smoothOutput = renderSmoothPass();
                int smoothTextureId = smoothOutput.textureIds[0];
                // A second temporary buffer of the same size receives the weighted blend, whose
                // second texture was bound to overlayParams in updateFace.
                FrameBuffer target = new FrameBuffer();
                target.init(width, height);
                postSmoothOutput = target;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
                GLES20.glViewport(0, 0, target.width, target.height);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                sharpenFilter.inputTexture = target.framebufferIds[0];
                sharpenFilter.setSize(width, height);
                
                // 设置顶点与纹理坐标数据
                sharpenFilter.onDraw(smoothTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                postSmoothOutput = target;
                // The final pass writes into outputFbo and overlays the layer's overlayTexture.
                renderSharpenPass(postSmoothOutput.textureIds[0], cubeBuffer, textureBuffer);
                hasOutput = true;
            } else {
                // 仅做纯透传渲染
                passthroughFilter.setSize(width, height);
                passthroughFilter.setMvpMatrix(MatrixUtils.IDENTITY);
                frameRenderer.render(passthroughFilter, textureId, outputFbo, cubeBuffer, textureBuffer);
                hasOutput = true;
                return;
            }
        } catch (Throwable t) {
            try {
                Logger2.error("GPUImageSkinConcealFilter", "onDraw: render failed, faceId=" + (faceInfo != null ? faceInfo.layerIndex : -1), t);
            } finally {
                if (smoothOutput != null) smoothOutput.release();
                if (postSmoothOutput != null) postSmoothOutput.release();
            }
            return;
        }

        // 释放临时离屏 Buffer 资源
        smoothOutput.release();
        postSmoothOutput.release();
    }

    @Override
    public final void onInit() {
        super.onInit();
        Context context = this.context;

        if (!GlUtils.isValid(smoothFilter)) {
            smoothFilter = new BlendFilter(context);
            smoothFilter.init();
        }

        if (!GlUtils.isValid(sharpenFilter)) {
            sharpenFilter = new BlendWeightFilter2(context);
            sharpenFilter.init();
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

            smoothFilter.inputTexture = output.framebufferIds[0];
            smoothFilter.width = width;
            smoothFilter.height = height;

            // Precondition: the layer must carry maskParams, the acne blend stored by the
            // preprocessing stage. If anything throws, the new buffer is freed before rethrowing.
            int maskTexture = faceInfo.maskParams.textureIds[0];
            smoothFilter.onDraw(maskTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            return output;
        } catch (RuntimeException | Error e) {
            output.release();
            throw e;
        }
    }

    public final void renderSharpenPass(int inputTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // 最终合并输出
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        colorFilter.setSecondTexture(faceInfo.overlayTexture.texId, true);
        colorFilter.inputTexture = outputFbo;
        colorFilter.setSize(width, height);
        colorFilter.onDraw(inputTexture, cubeBuffer, textureBuffer);
    }

    /**
     * 更新当前处理的面部图层与皮肤参数
     *
     * @param params   皮肤参数配置，为 null 时重置
     * @param faceInfo 目标面部特征图层信息
     */
    public final void updateFace(ControlPoint params, RenderLayer faceInfo) {
        // A null params resets the local copy instead of keeping the previous face's values.
        if (params == null) {
            skinParams.reset();
        } else {
            // Values are copied, so later changes to the caller's object have no effect here until
            // the next call.
            skinParams.copyFrom(params);
        }

        this.faceInfo = faceInfo;
        
        // 只有在具备有效的第二参数纹理时才动态计算权重分配
        if (faceInfo.hasOverlay()) {
            float opacity = 1.0f - skinParams.x;
            smoothFilter.setWeights(opacity, smoothFilter.blendLocation);
            sharpenFilter.setBlendWeight(opacity);
            sharpenFilter.setSecondTexture(this.faceInfo.overlayParams.textureIds[0], true);
        }
    }
}
