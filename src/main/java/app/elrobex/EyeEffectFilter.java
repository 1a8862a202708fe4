/*
 * Applies an eye effect over each frame by chaining two blend passes, each weighted by a measured
 * brightness. While imageTexture is valid, it looks up a brightness pair for textureInfo.faceId in
 * brightnessProcessor.textureCache. On a miss, it measures the pair from the region texture and
 * the mask asset, then builds leftLayer through blurPass and rightLayer through blendBlurPass
 * once. The effect filter is rebuilt when eyeParams.blendType changes. With an effect requested,
 * applyBrightnessPass blends the input with leftLayer using the first brightness, then blends that
 * result with rightLayer using the second, and the final texture goes to the group's draw.
 */
package app.elrobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Pair;

import factory.EffectFilter;

import app.filter.gpu.BlendWeightFilter;

import java.nio.FloatBuffer;
import java.util.HashMap;

import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import app.image.ImageUtils;

import app.edit.FaceDetectProperty;

import app.fentarel.EditorCacheDirs;

import app.adjust.AdjustValue;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import geometry2.GlQuadBuffers;
import logging.Logger2;

import base.FilterGroup;
import base.GlFilter;

public final class EyeEffectFilter extends FilterGroup {

    public FaceDetectProperty textureInfo;
    public AdjustValue eyeParams;
    public GlFilter maskFilter;

    /**
     * first is measured via blurPass and weights the leftLayer pass; second is measured via
     * blendBlurPass and weights the rightLayer pass; (0,0) when there is no image or region
     * texture.
     */
    public Pair<Float, Float> brightnessRange;
    public int currentEffectType;

    public RenderTarget2 leftLayer;
    public RenderTarget2 rightLayer;
    public GlTextureInfo imageTexture;
    public EffectFilter effectFilter;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    /**
     * Dereferenced on every draw with a valid imageTexture, so it must be assigned before such a
     * draw; onDestroy nulls it.
     */
    public ImageBrightnessProcessor brightnessProcessor;

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        // Nothing is drawn until the group is initialized.
        if (!initialized) {
            return;
        }

        // Without an image texture, the pair is zeroed and both layers are released, so the next
        // valid texture rebuilds them.
        if (!GlUtils.isTextureValid(this.imageTexture)) {
            this.brightnessRange = new Pair<>(0.0F, 0.0F);
            if (GlUtils.isTargetValid(this.leftLayer)) {
                this.leftLayer.release();
                this.leftLayer = null;
            }
            if (GlUtils.isTargetValid(this.rightLayer)) {
                this.rightLayer.release();
                this.rightLayer = null;
            }
        } else {
            // The processor's view size follows the output size on every frame and sizes all of
            // its passes.
            this.brightnessProcessor.viewWidth = this.outputWidth;
            this.brightnessProcessor.viewHeight = this.outputHeight;
            int regionID = this.textureInfo.faceId;
            String assetName = this.eyeParams.maskResource;
            FloatBuffer vertices = this.vertexBuffer;
            FloatBuffer textures = this.textureBuffer;
            // Keyed by boxed faceId and only cleared in onDestroy, so each face id is measured at
            // most once while this filter lives.
            HashMap cache = this.brightnessProcessor.textureCache;
            Pair<Float, Float> result;
            if (cache.containsKey(regionID)) {
                result = (Pair<Float, Float>) cache.get(regionID);
            } else {
                // The region texture for this face becomes the image input of both brightness
                // reads.
                this.brightnessProcessor.applyBlur =
                        this.brightnessProcessor.frameRenderer.getRegionInfo(regionID);
                // An invalid region texture yields (0,0) without caching, so the measurement is
                // retried on the next frame.
                if (GlUtils.isTextureValid(this.brightnessProcessor.applyBlur)) {
                    GlTextureInfo applyBlendedBlur = this.brightnessProcessor.applyBlendedBlur;
                    // The mask texture is loaded once from eyeParams.maskResource and reused for
                    // later faces.
                    if (!GlUtils.isTextureValid(applyBlendedBlur)) {
                        Bitmap bitmap = BitmapLoader.loadBitmap(
                                0, 512, this.brightnessProcessor.context, assetName, true);
                        // When the bitmap is invalid this only logs, and the measurement still
                        // runs with applyBlendedBlur as it is.
                        if (!ImageUtils.isValid(bitmap)) {
                            Logger2.log("GPUDimpleParamsCreator",
                                    " fillDimpleTextureInfo isBitmapValid false");
                        } else {
                            applyBlendedBlur.loadBitmap(bitmap, true);
                        }
                    }
                    ImageBrightnessProcessor processor = this.brightnessProcessor;
                    // false selects blurPass for the mask, matching how leftLayer is built; the
                    // true read below selects blendBlurPass, matching rightLayer.
                    float blur = processor.readAverageBrightness(
                            processor.applyBlur, applyBlendedBlur, false, processor.viewWidth, processor.viewHeight, vertices, textures);
                    processor = this.brightnessProcessor;
                    float blurred = processor.readAverageBrightness(
                            processor.applyBlur, applyBlendedBlur, true, processor.viewWidth, processor.viewHeight, vertices, textures);
                    result = new Pair<>(
                            blur,
                            blurred);
                    cache.put(regionID, result);
                } else {
                    result = new Pair<>(0.0F, 0.0F);
                }
            }

            this.brightnessRange = result;

            // Each layer is built once while imageTexture stays valid and is reused until
            // released.
            if (!GlUtils.isTargetValid(this.leftLayer)) {
                ImageBrightnessProcessor processor = this.brightnessProcessor;
                int imageTexId = this.imageTexture.texId;
                this.leftLayer = processor.blurPass(imageTexId, processor.viewWidth, processor.viewHeight, this.vertexBuffer, this.textureBuffer);
            }

            if (!GlUtils.isTargetValid(this.rightLayer)) {
                ImageBrightnessProcessor processor = this.brightnessProcessor;
                int imageTexId = this.imageTexture.texId;
                this.rightLayer = processor.blendBlurPass(imageTexId, processor.viewWidth, processor.viewHeight, this.vertexBuffer, this.textureBuffer);
            }
        }


        int effect = this.eyeParams.blendType;
        // Changing blendType destroys the old filter and builds, initializes and sizes a new one
        // before it is used below.
        if (this.currentEffectType != effect) {
            GlUtils.destroyFilter(this.effectFilter);
            this.effectFilter = null;
            this.currentEffectType = effect;
            this.effectFilter = EditorCacheDirs.createBlendFilter(this.currentEffectType, this.context);
            this.effectFilter.init();
            this.effectFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }

        // An effect without both layers and a ready filter falls through to the plain draw at the
        // end.
        if (!this.eyeParams.hasNoEffect()) {
            if (GlUtils.isTargetValid(this.leftLayer) && GlUtils.isTargetValid(this.rightLayer)
                    && GlUtils.isFilterReady(this.effectFilter)
            ) {
                int leftLayerTextureId = leftLayer.textureIds[0];
                // Chain: pass one blends textureId with leftLayer at brightnessRange.first; pass
                // two blends pass one's output with rightLayer at brightnessRange.second.
                RenderTarget2 leftRentTarget = applyBrightnessPass(this.brightnessRange.first, this.eyeParams.strength, textureId, leftLayerTextureId);
                int leftRentTargetTextureId = leftRentTarget.textureIds[0];
                int rightLayerTextureId = rightLayer.textureIds[0];
                RenderTarget2 rightRentTarget = applyBrightnessPass(this.brightnessRange.second, this.eyeParams.strength, leftRentTargetTextureId, rightLayerTextureId);
                int target = rightRentTarget.textureIds[0];
                super.onDraw(target, cubeBuffer, textureBuffer);
                // Both targets from applyBrightnessPass are released only after the group draw has
                // read the final texture.
                rightRentTarget.release();
                leftRentTarget.release();
                return;
            }
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }

        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /**
     * Draws baseTexId with currentTexId as the second texture into a new pooled target at output
     * size and returns it; the caller owns that target and must release it.
     */
    public final RenderTarget2 applyBrightnessPass(
            float targetBrightness,
            float strength,
            int baseTexId,
            int currentTexId
    ) {

        RenderTarget2 layerTarget = FramebufferPool.getInstance(
                        context)
                .acquire(outputWidth, outputHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, layerTarget.frameBufferIds[0]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Only a BlendWeightFilter takes targetBrightness and strength; other effect types ignore
        // both. setFloat takes the value before the location, the reverse of setInteger here.
        if (this.effectFilter instanceof BlendWeightFilter) {
            ((BlendWeightFilter)this.effectFilter).setInteger(
                    ((BlendWeightFilter)this.effectFilter).usingInputLumLocation, 1);
            ((BlendWeightFilter)this.effectFilter).setFloat(targetBrightness,
                    ((BlendWeightFilter)this.effectFilter).inputLumLocation);
            ((BlendWeightFilter)this.effectFilter).setFloat(strength,
                    ((BlendWeightFilter)this.effectFilter).blendWeightLocation);
        }

        this.effectFilter.setSecondTexture(currentTexId, true);
        this.effectFilter.onOutputSizeChanged(outputWidth, outputHeight);
        this.effectFilter.setOutputFrameBuffer(layerTarget.frameBufferIds[0]);
        this.effectFilter.onDraw(baseTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // Unbinds the framebuffer so the caller's next draw does not land in the returned target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return layerTarget;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isTextureValid(this.imageTexture)) {
            GlUtils.releaseTexture(this.imageTexture);
            this.imageTexture = null;
        }
        if (GlUtils.isTargetValid(this.leftLayer)) {
            this.leftLayer.release();
            this.leftLayer = null;
        }
        if (GlUtils.isTargetValid(this.rightLayer)) {
            this.rightLayer.release();
            this.rightLayer = null;
        }
        ImageBrightnessProcessor processor = this.brightnessProcessor;
        if (processor != null) {
            processor.textureCache.clear();
            if (processor.blurFilter != null) {
                processor.blurFilter.dispose();
                processor.blurFilter = null;
            }
            if (processor.blendFilter != null) {
                processor.blendFilter.dispose();
                processor.blendFilter = null;
            }
            if (GlUtils.isFilterReady(processor.shaderFilter)) {
                processor.shaderFilter.destroy();
                processor.shaderFilter = null;
            }
            GlUtils.releaseTexture(processor.applyBlendedBlur);

            this.brightnessProcessor = null;
        }

        if (GlUtils.isFilterReady(this.effectFilter)) {
            GlUtils.destroyFilter(this.effectFilter);
            this.effectFilter = null;
        }
        if (GlUtils.isFilterReady(this.maskFilter)) {
            GlUtils.destroyFilter(this.maskFilter);
            this.maskFilter = null;
        }
        if (GlUtils.isTargetValid(this.leftLayer)) {
            this.leftLayer.release();
            this.leftLayer = null;
        }
        if (GlUtils.isTargetValid(this.rightLayer)) {
            this.rightLayer.release();
            this.rightLayer = null;
        }
        this.vertexBuffer = null;
        this.textureBuffer = null;
    }

    public EyeEffectFilter(Context context) {
        super(context);
    }
}
