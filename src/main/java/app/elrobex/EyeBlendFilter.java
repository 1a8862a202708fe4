/*
 * Blends a cached layer, built once from imageTexture, over each incoming frame. While
 * imageTexture is valid, the layer is rendered through the BlurFilter in brightnessProcessor into
 * a pooled target kept in blendLayer; when it turns invalid, the layer is released. The blend
 * filter is recreated whenever eyeParams.blendType changes. If an effect is requested and both the
 * layer and the filter are ready, the layer goes through an AlphaFilter at eyeParams.strength.
 * That result becomes the blend filter's second texture over the input, and the blended texture is
 * handed to the group's own draw; otherwise the input is drawn unchanged.
 */
package app.elrobex;

import android.content.Context;
import android.opengl.GLES20;

import factory.BlurFilter;
import factory.EffectFilter;

import app.filter.gpu.AlphaFilter;

import java.nio.FloatBuffer;

import gpu.FramebufferPool;
import gpu.RenderTarget2;

import app.edit.FaceDetectProperty;

import app.fentarel.EditorCacheDirs;

import app.adjust.AdjustValue;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import geometry2.GlQuadBuffers;

import base.FilterGroup;
import base.GlFilter;

public final class EyeBlendFilter extends FilterGroup {
    public FaceDetectProperty textureInfo;
    /**
     * Read on every initialized draw: blendType picks the blend filter, strength sets the layer
     * alpha and hasNoEffect selects the pass-through path, so it must be set before the first
     * draw.
     */
    public AdjustValue eyeParams;
    public GlFilter maskFilter;
    public BlurFilter brightnessProcessor;
    /**
     * Owned by this filter once built; released when imageTexture becomes invalid or in onDestroy.
     */
    public RenderTarget2 blendLayer;
    public GlTextureInfo imageTexture;

    public EffectFilter blendEffectFilter;
    public AlphaFilter blendMaskFilter;
    /**
     * The blendType that blendEffectFilter was last built for; it starts at the int default 0.
     */
    public int effectType;

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Until the group is initialized nothing is drawn, not even the unchanged input.
        if (!initialized) {
            return;
        }

        // blendLayer is only rebuilt when it is not valid, so while it stays valid a change of
        // imageTexture alone does not re-render it.
        if (!GlUtils.isTextureValid(this.imageTexture)) {
            if (GlUtils.isTargetValid(this.blendLayer)) {
                this.blendLayer.release();
                this.blendLayer = null;
            }
        } else {
            if (!GlUtils.isTargetValid(this.blendLayer)) {
                int currentTexId = this.imageTexture.texId;
                // Created lazily and kept across frames; it is disposed in onDestroy.
                if (!GlUtils.isBlurFilterReady(this.brightnessProcessor)) {
                    this.brightnessProcessor = new BlurFilter();
                    this.brightnessProcessor.setup();
                }
                // This pooled target is not released here: it becomes blendLayer and is released
                // later through that field.
                RenderTarget2 blurTarget = FramebufferPool.getInstance(
                                this.context)
                        .acquire(this.outputWidth, this.outputHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurTarget.frameBufferIds[0]);

                // Clearing to transparent stops earlier contents of a reused pooled target from
                // showing through the layer.
                GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                this.brightnessProcessor.draw(currentTexId, this.vertexBuffer, this.textureBuffer);
                this.blendLayer = blurTarget;
            }
        }

        // Example: effectType 0 and blendType 3 destroys the old filter, builds the one for 3,
        // initializes it and sizes it to the output; later frames with blendType 3 reuse it.
        int effect = this.eyeParams.blendType;
        if (this.effectType != effect) {
            GlUtils.destroyFilter(this.blendEffectFilter);
            this.blendEffectFilter = null;
            this.effectType = effect;
            this.blendEffectFilter = EditorCacheDirs.createBlendFilter(this.effectType, this.context);
            this.blendEffectFilter.init();
            this.blendEffectFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }

        // There are three outcomes: an effect with a ready layer and filter takes the blended
        // path; no effect draws the input directly; an effect whose layer or filter is not ready
        // falls through to the direct draw at the end.
        if (!this.eyeParams.hasNoEffect()) {
            if (GlUtils.isTargetValid(this.blendLayer) && GlUtils.isFilterReady(this.blendEffectFilter)) {
                int layerTextureId = this.blendLayer.textureIds[0];

                if (!GlUtils.isFilterReady(this.blendMaskFilter)) {
                    this.blendMaskFilter = new AlphaFilter(this.context);
                    this.blendMaskFilter.init();
                }
                this.blendMaskFilter.outputWidth = this.outputWidth;
                this.blendMaskFilter.outputHeight = this.outputHeight;

                // alphaTarget receives the layer drawn by the AlphaFilter with its alpha set to
                // eyeParams.strength.
                RenderTarget2 alphaTarget = FramebufferPool.getInstance(
                                this.context)
                        .acquire(this.outputWidth, this.outputHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, alphaTarget.frameBufferIds[0]);

                this.blendMaskFilter.setAlpha(eyeParams.strength);
                this.blendMaskFilter.outputWidth = this.outputWidth;
                this.blendMaskFilter.outputHeight = this.outputHeight;

                GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                // Intermediate passes use the shared GlQuadBuffers quad; the caller's buffers are
                // kept for the final group draw.
                this.blendMaskFilter.onDraw(layerTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                layerTextureId = alphaTarget.textureIds[0];

                RenderTarget2 filterTarget = FramebufferPool.getInstance(
                                this.context)
                        .acquire(this.outputWidth, this.outputHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filterTarget.frameBufferIds[0]);
                GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // The input textureId is drawn as the first texture, and the strength-scaled layer
                // is bound as the second; output goes to filterTarget.
                this.blendEffectFilter.setSecondTexture(layerTextureId, true);
                this.blendEffectFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
                this.blendEffectFilter.setOutputFrameBuffer(filterTarget.frameBufferIds[0]);
                this.blendEffectFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                // Rebinds the default framebuffer before handing filterTarget's texture to the
                // group's draw.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                super.onDraw(filterTarget.textureIds[0], cubeBuffer, textureBuffer);
                // Both pooled targets are released only after the group draw has consumed
                // filterTarget's texture.
                filterTarget.release();
                alphaTarget.release();
                return;
            }
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }

        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isBlurFilterReady(this.brightnessProcessor)) {
            this.brightnessProcessor.dispose();
            this.brightnessProcessor = null;
        }

        if (GlUtils.isFilterReady(this.blendEffectFilter)) {
            GlUtils.destroyFilter(this.blendEffectFilter);
            this.blendEffectFilter = null;
        }
        if (GlUtils.isFilterReady(this.blendMaskFilter)) {
            GlUtils.destroyFilter(this.blendMaskFilter);
            this.blendMaskFilter = null;
        }

        if (GlUtils.isFilterReady(this.maskFilter)) {
            GlUtils.destroyFilter(this.maskFilter);
            this.maskFilter = null;
        }

        if (GlUtils.isTargetValid(this.blendLayer)) {
            this.blendLayer.release();
            this.blendLayer = null;
        }

        this.vertexBuffer = null;
        this.textureBuffer = null;
    }

    public EyeBlendFilter(Context context) {
        super(context);
    }
}
