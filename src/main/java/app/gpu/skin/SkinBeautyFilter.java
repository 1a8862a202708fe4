/*
 * Smooths the skin inside each face rectangle of a frame, then composites the result over the
 * original through a mask. onDraw copies the input into a pooled full-size framebuffer with
 * passFilter. It then calls renderFace for every RenderLayer from the shared TouchSessionManager,
 * which cuts out the rectangle, runs SkinConcealFilterB on it and draws it back in place.
 * renderBlur then writes the final image into outputTexture. onInit must run before onDraw,
 * because onDraw uses the three child filters without null checks; onDestroy frees them and resets
 * beautyParams.
 */
package app.gpu.skin;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import androidx.datastore.preferences.protobuf.EnumOrdinals;

import base.GlFilter;

import app.brush.ControlPoint;

import app.edit.RenderLayer;

import factory.InputSizeFilter;

import app.filter.gpu.MaskCompositeFilter;
import app.filter3.BlendFilter;

import geometry2.GlQuadBuffers;

import app.gl.GlUtils;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import app.image.MatrixUtils;

import app.brush2.TouchSessionManager;

import app.filter.gpu.AmountFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class SkinBeautyFilter extends GlFilter {

    public final GlRenderer renderer;
    public final TouchSessionManager faceCache;
    public final ControlPoint beautyParams;
    public MaskCompositeFilter blurFilter;
    public SkinConcealFilterB skinFilter;
    public GlFilter passFilter;
    /**
     * Holds the same id as outputFrameBuffer, since setOutputFrameBuffer sets both; renderBlur
     * uses it as the render destination.
     */
    public int outputTexture;

    public SkinBeautyFilter(Context context) {
        super(context);
        faceCache = TouchSessionManager.getInstance();
        beautyParams = new ControlPoint();
        renderer = GlRenderer.getInstance(context);
    }

    @Override
    public final void onDestroy() {
        GlUtils.destroy(skinFilter);
        GlUtils.destroy(blurFilter);
        GlUtils.destroy(passFilter);

        skinFilter = null;
        blurFilter = null;
        passFilter = null;

        beautyParams.reset();
    }

    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        Context context = this.context;

        // A pooled target the size of the whole output; the finally block returns it to the pool
        // even when a pass throws.
        RenderTarget2 inputFrame = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
        int[] inputFrameBuffers = inputFrame.frameBufferIds;
        try {
            // input texture -> inputFrameBuffer
            int inputFrameBuffer = inputFrameBuffers[0];
            passFilter.onOutputSizeChanged(outputWidth, outputHeight);
            passFilter.setMvpMatrix(MatrixUtils.IDENTITY);
            renderer.render(passFilter, i, inputFrameBuffer, floatBuffer, floatBuffer2);

            // All faces write into the same framebuffer and each copy is read after the previous
            // write, so where two faces overlap, the later one works on pixels that are already
            // smoothed.
            ArrayList<RenderLayer> faceInfoList = faceCache.getSortedValues();
            if (faceInfoList != null) {
                // apply the skin filter to each face region of inputFrameBuffer
                for (RenderLayer faceInfo : faceInfoList) {
                    renderFace(faceInfo, inputFrameBuffer);
                }
            }

            // composite the processed texture over the input using the mask
            int inputTexture = inputFrame.textureIds[0];
            // The raw input texture i and the smoothed full frame are both handed to the mask
            // composite, which picks between them.
            renderBlur(i, inputTexture, floatBuffer, floatBuffer2);

        } finally {
            inputFrame.release();
        }
    }

    @Override
    public final void onInit() {
        super.onInit();

        // skinFilter
        SkinConcealFilterB skinFilter = this.skinFilter;
        // An already initialized skinFilter is kept, so calling onInit again does not rebuild it.
        boolean skinFilterReady = GlUtils.isInitialized(skinFilter);
        if (!skinFilterReady) {
            skinFilter = new SkinConcealFilterB(context);
            skinFilter.init();
        }
        this.skinFilter = skinFilter;

        // blurFilter
        blurFilter = MaskCompositeFilter.create(context, blurFilter);

        // passFilter
        passFilter = InputSizeFilter.getOrCreate(context, passFilter);
    }

    @Override
    public final void setOutputFrameBuffer(int renderTexture) {
        outputFrameBuffer = renderTexture;
        outputTexture = renderTexture;
    }

    public final void renderFace(RenderLayer faceInfo, int inputFrameBuffer) {
        if (faceInfo == null) {
            return;
        }

        Rect rect = faceInfo.bounds;
        // An empty rectangle (zero width or height) is skipped before any pooled target is
        // obtained for it.
        if (rect.isEmpty()) {
            return;
        }

        int rectWidth;
        int rectHeight;

        rectWidth = rect.width();
        rectHeight = rect.height();

        // copyFrameBuffer <- inputFrameBuffer
        RenderTarget2 copyFrame = FramebufferPool.getInstance(context).obtain(rect.width(), rect.height());
        int[] copyFrameBuffers = copyFrame.frameBufferIds;
        int[] copyTextures = copyFrame.textureIds;
        GlUtils.prepareFramebuffer(copyFrameBuffers[0]);

        // glCopyTexSubImage2D reads from the bound framebuffer, so inputFrameBuffer must be bound
        // first. It copies the rectangle into the texture origin, e.g. bounds (100,50,300,250)
        // copy a 200x200 block.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, inputFrameBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, copyTextures[0]);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D,
                0,
                0,
                0,
                rect.left,
                rect.top,
                rect.width(),
                rect.height()
        );
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // filterFrameBuffer <- copied texture
        RenderTarget2 filterFrame = FramebufferPool.getInstance(context).obtain(rectWidth, rectHeight);

        try {
            SkinConcealFilterB skinFilter = this.skinFilter;
            ControlPoint beautyParams = this.beautyParams;
            ControlPoint params = skinFilter.skinParams;
            // Each face starts from a copy of the shared beautyParams in skinFilter.skinParams, so
            // per-face changes to params do not leak back.
            if (beautyParams == null) {
                params.reset();
            } else {
                params.copyFrom(beautyParams);
            }
            skinFilter.faceInfo = faceInfo;
            // Only masked faces get these uniforms: with strength params.x = 0.5 the amount
            // uniform is 0.5 and the blend weight is 0.15 (0.5 * 0.3).
            if (faceInfo.hasMask()) {
                float strength = params.x;
                AmountFilter blendFilter = skinFilter.shaderFilter;
                blendFilter.setFloatUniform(1.0F - strength, blendFilter.amountLocation);
                skinFilter.skinFilter.setWeights(strength * 0.3F, skinFilter.skinFilter.blendLocation);
                BlendFilter smoothFilter = skinFilter.skinFilter;
                smoothFilter.hasMask = true;
                smoothFilter.setInteger(smoothFilter.hasMaskLocation, 1);
            }

            // filterFrameBuffer <- skinFilter
            GlFilter target = this.skinFilter;
            // The output size is set to the rectangle's size so skinFilter fills the rect-sized
            // filterFrame rather than the full output.
            target.outputWidth = rectWidth;
            target.outputHeight = rectHeight;
            target.setMvpMatrix(MatrixUtils.IDENTITY);
            renderer.renderFilter(this.skinFilter, copyTextures[0], filterFrame.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // The filtered patch is written back only when skinFilter reports output; otherwise
            // the face region keeps the pass-through copy.
            if (this.skinFilter.hasOutput) {
                // inputFrameBuffer <- filterFrame
                renderPass(rect, filterFrame, inputFrameBuffer);
            }

        } finally {
            copyFrame.release();
            filterFrame.release();
        }
    }

    /**
     * Draws the raw input i into outputTexture, with inputRenderer (the face-processed frame) as
     * second texture and the current shared mask as mask. The readAlphaFromMask mode is set both
     * on the field and as a shader uniform.
     */
    public final void renderBlur(int i, int inputRenderer, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        blurFilter.onOutputSizeChanged(outputWidth, outputHeight);

        MaskCompositeFilter filter = blurFilter;
        MaskCompositeFilter where = blurFilter;
        filter.readAlphaFromMask = 3;
        where.setInteger(where.readAlphaFromMaskLocation, EnumOrdinals.ordinalOf(3));
        blurFilter.setSecondTexture(inputRenderer, true);
        int maskTexture = faceCache.currentInfo.textureIds[0];
        blurFilter.setMaskTexture(maskTexture);
        renderer.renderFilter(blurFilter, i, outputTexture, floatBuffer, floatBuffer2);
    }

    /**
     * The third argument is the framebuffer drawn into, and inputFrame supplies the filtered face
     * texture. The viewport is limited to rect, so the full-screen quad lands only on the face's
     * region of that framebuffer.
     */
    public final void renderPass(Rect rect, RenderTarget2 inputFrame, int filterFrameBuffer) {
        passFilter.onOutputSizeChanged(outputWidth, outputHeight);
        passFilter.setMvpMatrix(MatrixUtils.IDENTITY);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filterFrameBuffer);
        GLES20.glViewport(rect.left, rect.top, rect.width(), rect.height());
        int maskTexture = inputFrame.textureIds[0];
        GlFilter where = passFilter;
        GlRenderer.renderTexture(maskTexture, filterFrameBuffer, where, 0);
    }
}
