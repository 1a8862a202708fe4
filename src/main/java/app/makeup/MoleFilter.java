package app.makeup;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.adjust.AdjustValue;
import app.edit.FaceDetectProperty;
import app.fentarel.EditorCacheDirs;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.AlphaMaskBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.FilterGroup;
import base.GlFilter;
import factory.BlurFilter;
import factory.EffectFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

/**
 * Single-face mole. The mole image is drawn once through the face mesh into frameBuffer; each
 * frame the solid color takes that layer's alpha, is scaled by strength and is blended over the
 * input with the filter picked by the value's blend type. The makeup group (BaseTouchHandler)
 * fills the fields and rebuilds the chain, whose only member is outputFilter.
 */
public final class MoleFilter extends FilterGroup {
    public AdjustValue value;
    public FaceDetectProperty faceInfo;
    public GlTextureInfo resourceTexture;
    public GlTextureInfo colorTexture;
    /** The color string colorTexture was last filled from. */
    public String color;
    /** Blend type the current blend filter was made for; -1 means none yet. */
    public int cachedTextureId;
    /** The mole image warped through the mesh, kept until the mesh or image changes. */
    public RenderTarget2 frameBuffer;
    public GlFilter outputFilter;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public BlurFilter meshRenderer;
    public AlphaMaskBlendFilter colorMaskFilter;
    public AlphaFilter strengthFilter;
    public EffectFilter blendFilter;

    public MoleFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!initialized) {
            return;
        }
        int w = outputWidth, h = outputHeight;
        if (!GlUtils.isTextureValid(resourceTexture)) {
            if (GlUtils.isTargetValid(frameBuffer)) {
                frameBuffer.release();
                frameBuffer = null;
            }
        } else if (!GlUtils.isTargetValid(frameBuffer) && vertexBuffer != null && this.textureBuffer != null) {
            meshRenderer = BlurFilter.ensure(meshRenderer);
            RenderTarget2 layer = FramebufferPool.getInstance(context).obtain(w, h);
            bindClear(layer, w, h);
            meshRenderer.draw(resourceTexture.texId, vertexBuffer, this.textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            frameBuffer = layer;
        }
        int blendType = value.blendType;
        if (cachedTextureId != blendType || !GlUtils.isFilterReady(blendFilter)) {
            GlUtils.destroyFilter(blendFilter);
            cachedTextureId = blendType;
            blendFilter = EditorCacheDirs.INSTANCE.createBlendFilter(blendType, context);
            blendFilter.init();
        }
        if (value.isEmpty() || !GlUtils.isTargetValid(frameBuffer) || !GlUtils.isTextureValid(colorTexture)) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        if (!GlUtils.isFilterReady(colorMaskFilter)) {
            colorMaskFilter = new AlphaMaskBlendFilter(context);
            colorMaskFilter.init();
            colorMaskFilter.premultiplied = true;
            colorMaskFilter.setInteger(colorMaskFilter.premultipliedLocation, 1);
        }
        if (!GlUtils.isFilterReady(strengthFilter)) {
            strengthFilter = new AlphaFilter(context);
            strengthFilter.init();
        }
        // The color, cut to the mole's shape.
        RenderTarget2 colored = FramebufferPool.getInstance(context).obtain(w, h);
        bindClear(colored, w, h);
        colorMaskFilter.setInputTexture(frameBuffer.textureIds[0], true);
        colorMaskFilter.onOutputSizeChanged(w, h);
        colorMaskFilter.onDraw(colorTexture.texId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // Strength scales the colored mole's opacity.
        RenderTarget2 scaled = FramebufferPool.getInstance(context).obtain(w, h);
        bindClear(scaled, w, h);
        strengthFilter.setAlpha(value.strength);
        strengthFilter.outputWidth = w;
        strengthFilter.outputHeight = h;
        strengthFilter.onDraw(colored.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // The input is the base, the scaled mole the second texture.
        RenderTarget2 blended = FramebufferPool.getInstance(context).obtain(w, h);
        bindClear(blended, w, h);
        blendFilter.setSecondTexture(scaled.textureIds[0], true);
        blendFilter.onOutputSizeChanged(w, h);
        blendFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        super.onDraw(blended.textureIds[0], cubeBuffer, textureBuffer);
        blended.release();
        scaled.release();
        colored.release();
    }

    private static void bindClear(RenderTarget2 target, int w, int h) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
        GLES20.glViewport(0, 0, w, h);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.destroyFilter(outputFilter);
        outputFilter = null;
        GlUtils.destroyFilter(colorMaskFilter);
        colorMaskFilter = null;
        GlUtils.destroyFilter(strengthFilter);
        strengthFilter = null;
        GlUtils.destroyFilter(blendFilter);
        blendFilter = null;
        if (meshRenderer != null) {
            meshRenderer.dispose();
            meshRenderer = null;
        }
        if (GlUtils.isTargetValid(frameBuffer)) {
            frameBuffer.release();
            frameBuffer = null;
        }
        GlUtils.releaseTexture(resourceTexture);
        GlUtils.releaseTexture(colorTexture);
        vertexBuffer = null;
        textureBuffer = null;
    }
}
