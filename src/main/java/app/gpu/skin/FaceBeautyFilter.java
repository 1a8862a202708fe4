/*
 * Applies skin concealment to each face region of a frame. onDraw first copies the input texture
 * into outputFbo. Then, for every layer from the touch session manager with non-empty bounds, it
 * copies that rectangle from outputFbo into a pooled texture, runs SkinConcealFilter on it, and
 * draws the result back into the same rectangle through copyFaceRegion. Each face reads outputFbo
 * after earlier faces were written back, so the manager's sort order decides what overlapping
 * faces see. onInit must run before onDraw so that both child filters exist.
 */
package app.gpu.skin;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.brush.ControlPoint;
import app.brush2.TouchSessionManager;
import app.edit.RenderLayer;
import app.gl.GlUtils;
import app.image.MatrixUtils;

import base.GlFilter;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

/**
 * 面部美颜滤镜
 * 将磨皮（SkinConcealFilter）逻辑应用到各面部图层的包围区域
 * 作用：处理面部皮肤修饰，并复制回输出帧缓冲区。
 */
public final class FaceBeautyFilter extends GlFilter {

    public final GlRenderer frameRenderer;
    public final ControlPoint skinParams = new ControlPoint();

    public final TouchSessionManager livePortraitTouchManager = TouchSessionManager.getInstance();

    public SkinConcealFilter skinConcealFilter;
    public GlFilter outputFilter;

    /**
     * Set together with inputTexture by setInputTexture; every copy and write-back in onDraw
     * targets it.
     */
    public int outputFbo;

    public FaceBeautyFilter(Context context) {
        super(context);
        frameRenderer = GlRenderer.getInstance(context);
    }

    @Override
    public final void release() {
        // 释放子 Filter
        GlUtils.releaseFilter(skinConcealFilter);
        GlUtils.releaseFilter(outputFilter);

        skinConcealFilter = null;
        outputFilter = null;
        // The children are nulled so the next onInit builds new ones instead of reusing released
        // filters.
        skinParams.reset();
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        // 为输出FBO渲染原始纹理
        outputFilter.setSize(width, height);
        outputFilter.setMvpMatrix(MatrixUtils.IDENTITY);
        // Fills outputFbo with the whole input first, so regions that are not concealed still
        // appear in the output.
        frameRenderer.render(outputFilter, textureId, outputFbo, cubeBuffer, textureBuffer);

        // 获取按顺序排列的面部图层
        ArrayList sortedValues = livePortraitTouchManager.getSortedValues();

        if (sortedValues != null) {
            for (RenderLayer faceInfo : (ArrayList<RenderLayer>) sortedValues) {
                if (faceInfo != null) {
                    Rect bounds = faceInfo.bounds;
                    if (!bounds.isEmpty()) {
                        // 当前面部图层包围盒的大小
                        final int faceWidth = bounds.width();
                        final int faceHeight = bounds.height();

                        // 1. 复制基底纹理中的目标区域到临时的独立纹理对象 texId、fbo
                        Context context = this.context;
                        // For bounds (100,50)-(300,250) this is a 200x200 target. Pooled targets
                        // are returned in the finally below.
                        RenderTarget2 t1 = FramebufferPool.getInstance(context).obtain(bounds.width(), bounds.height());
                        final int faceInputFbo = t1.framebufferIds[0];
                        final int faceInputTexture = t1.textureIds[0];
                        GlUtils.clearFramebuffer(faceInputFbo);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceInputTexture);
                        // With outputFbo bound as the read source, this copies the face rectangle
                        // starting at (bounds.left, bounds.top) into texel (0,0) of the face
                        // texture, so the face is processed in its own coordinate space.
                        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bounds.left, bounds.top, bounds.width(), bounds.height());
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                        // 2. 对该区域执行磨皮，结果写入另一个临时缓冲区
                        RenderTarget2 faceOutput = FramebufferPool.getInstance(context).obtain(faceWidth, faceHeight);

                        try {
                            // The filter receives the shared skin parameters and this layer, then
                            // is sized to the face rather than the frame.
                            skinConcealFilter.updateFace(skinParams, faceInfo);
                            skinConcealFilter.width = faceWidth;
                            skinConcealFilter.height = faceHeight;
                            skinConcealFilter.setMvpMatrix(MatrixUtils.IDENTITY);
                            frameRenderer.renderInto(skinConcealFilter, faceInputTexture, faceOutput.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            final boolean success = skinConcealFilter.hasOutput;
                            // hasOutput is false when the conceal filter failed; the copied
                            // original then stays in outputFbo untouched.
                            if (success) copyFaceRegion(bounds, faceOutput);
                        } finally {
                            // 磨皮处理后立即回收所有产生的缓冲区
                            t1.release();
                            faceOutput.release();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        Context context = this.context;
        SkinConcealFilter skinConcealFilter = this.skinConcealFilter;

        // An existing valid child is kept across re-initialisation; only a missing or invalid one
        // is created.
        if (!GlUtils.isValid(skinConcealFilter)) {
            skinConcealFilter = new SkinConcealFilter(context);
            skinConcealFilter.init();
        }

        this.skinConcealFilter = skinConcealFilter;

        this.outputFilter = InputSizeFilter.getOrCreate(context, outputFilter);
    }

    @Override
    public final void setInputTexture(int fbo) {
        this.inputTexture = fbo;
        this.outputFbo = fbo;
    }

    public final void copyFaceRegion(Rect rect, RenderTarget2 inputRenderTarget) {
        outputFilter.setSize(width, height);
        outputFilter.setMvpMatrix(MatrixUtils.IDENTITY);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        // Limiting the viewport maps the full-screen quad onto the face rectangle only. For rect
        // (100,50)-(300,250) the viewport is (100,50,200,200), and the rest of outputFbo is left
        // as it is.
        GLES20.glViewport(rect.left, rect.top, rect.width(), rect.height());
        GlRenderer.renderToFbo(inputRenderTarget.textureIds[0], outputFbo, outputFilter, 0);
    }
}
