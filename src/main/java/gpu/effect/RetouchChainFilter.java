/*
 * Drives one retouch step from the RetouchProperty in settings. If the mask filter is not ready,
 * the input is drawn unchanged. Non-blendable settings outside three intensity-gated retouch types
 * use a cached path. It renders the mask once through blendFilter into cachedResult, reuses it on
 * later draws, and frees it on the last operation. Every other case renders a fresh mask per draw
 * when the property is active, then hands the result to FilterGroup's own draw.
 */
package gpu.effect;

import android.content.Context;
import android.text.TextUtils;

import app.filter.gpu.IntensityBitmapFilter;
import app.filter.gpu.PassThroughFilter2;
import app.filter.gpu.ColorDodgeBlendFilter;
import app.filter.gpu.PremultipliedSwitchFilter;

import base.FilterGroup;
import base.GlFilter;

import java.nio.FloatBuffer;

import app.gl2.GlTextureInfo;
import app.gl.GlUtils;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import app.edit.RetouchProperty;

public final class RetouchChainFilter extends FilterGroup {
    /**
     * Masked render of the input, reused across draws on the cached path and freed in onDestroy or
     * once isLastOperation is set.
     */
    public RenderTarget2 cachedResult;
    public BlendPaintProgram maskStage;
    public PassThroughFilter2 curveStage;
    public ColorDodgeBlendFilter grainStage;
    public PremultipliedSwitchFilter vignetteStage;
    public PyramidBlurFilter pyramidStage;
    public RetouchMatteFilter matteStage;
    public SmoothPointFilter pointStage;
    public IntensityBitmapFilter bilateralStage;
    public ThresholdBlurProgram iterativeStage;
    public TwoPassFilter toneCurveStage;
    public RetouchFilter retouchStage;
    public GlFilter maskFilter;
    public GlFilter outputFilter;
    public GlTextureInfo texture;
    /**
     * Must be non-null before onDraw, which reads it on every draw once the mask filter is ready.
     */
    public RetouchProperty settings;
    public GlRenderer blendFilter;

    public RetouchChainFilter(Context context) {
        super(context);
    }

    /**
     * Destroys the owned stages and outputFilter. It only drops maskFilter and releases
     * cachedResult only if it is still valid.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.destroy(this.pyramidStage);
        GlUtils.destroy(this.pointStage);
        GlUtils.destroy(this.bilateralStage);
        GlUtils.destroy(this.iterativeStage);
        GlUtils.destroy(this.matteStage);
        GlUtils.destroy(this.curveStage);
        GlUtils.destroy(this.toneCurveStage);
        GlUtils.destroy(this.retouchStage);
        GlUtils.destroy(this.grainStage);
        GlUtils.destroy(this.vignetteStage);
        GlUtils.destroy(this.maskStage);
        GlUtils.destroy(this.outputFilter);
        this.maskFilter = null;
        GlUtils.releaseTexture(this.texture);
        if (GlUtils.isValid(this.cachedResult)) {
            this.cachedResult.release();
        }
    }

    /**
     * Draws nothing until the group is initialized.
     */
    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        if (this.isInitialized) {
            // With no usable mask filter, the input texture is passed straight through, after also
            // being set as maskStage's texture.
            if (!GlUtils.isReady(this.maskFilter)) {
                this.maskStage.setTexture(i, true);
                super.onDraw(i, floatBuffer, floatBuffer2);
                return;
            }
            if (GlUtils.isReady(this.maskStage)) {
                this.maskStage.setTexture(i, true);
            }
            // This condition selects the cached path: a non-blendable setting that is not type 6
            // with an overlay path, type 8 or type 4 at strength. Strength means an absolute
            // intensity of at least 0.005. So type 8 at -0.01 skips the cache, while 0.004 uses
            // it.
            if (!this.settings.isBlendable()) {
                RetouchProperty retouchProperty = this.settings;
                if (retouchProperty.retouchType != 6
                        || TextUtils.isEmpty(retouchProperty.overlayBlendPath)
                        || !(Math.abs(retouchProperty.intensity) >= 0.005f)) {
                    RetouchProperty retouchProperty2 = this.settings;
                    if (retouchProperty2.retouchType != 8 || !(Math.abs(retouchProperty2.intensity) >= 0.005f)) {
                        RetouchProperty retouchProperty3 = this.settings;
                        if (retouchProperty3.retouchType != 4 || !(Math.abs(retouchProperty3.intensity) >= 0.005f)) {
                            // The masked result is kept until the last operation releases it
                            if (!GlUtils.isValid(this.cachedResult)) {
                                int paintType = this.settings.paintType;
                                // Paint types 2 and 3 never produce a masked render, so they draw
                                // the raw input below.
                                if (paintType != 3 && paintType != 2) {
                                    RenderTarget2 obtain = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
                                    // blendFilter draws maskFilter over the input into the new
                                    // target. The target is kept only if it is valid.
                                    this.blendFilter.render(this.maskFilter, i, obtain.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                    if (GlUtils.isValid(obtain)) {
                                        this.cachedResult = obtain;
                                    }
                                }
                            }
                            // On this path nothing is drawn when maskStage is not ready.
                            if (GlUtils.isReady(this.maskStage)) {
                                if (GlUtils.isValid(this.cachedResult)) {
                                    super.onDraw(this.cachedResult.textureIds[0], floatBuffer, floatBuffer2);
                                } else {
                                    super.onDraw(i, floatBuffer, floatBuffer2);
                                }
                            }
                            if (this.settings.isLastOperation && GlUtils.isValid(this.cachedResult)) {
                                this.cachedResult.release();
                            }
                            return;
                        }
                    }
                }
            }
            RetouchProperty retouchProperty4 = this.settings;
            // Inactive settings and paint types 2 and 3 draw the input unchanged. Otherwise a
            // fresh masked render is made for this draw only.
            if (retouchProperty4.isActive) {
                int paintType = retouchProperty4.paintType;
                if (paintType != 3 && paintType != 2) {
                    RenderTarget2 obtain2 = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
                    this.blendFilter.render(this.maskFilter, i, obtain2.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    super.onDraw(obtain2.textureIds[0], floatBuffer, floatBuffer2);
                    // Returned with recycle rather than release because it is not kept across
                    // draws.
                    obtain2.recycle();
                    return;
                }
            }
            super.onDraw(i, floatBuffer, floatBuffer2);
        }
    }
}
