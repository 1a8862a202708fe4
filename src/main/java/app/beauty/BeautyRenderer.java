/*
 * Filter group that, when outputTarget is ready, reworks each frame before handing it to its own
 * filters: a chain of masked intensity steps for forehead, cheeks, nose and chin builds a texture,
 * a mask composite merges that texture into the incoming frame, and seven per-region blend layers
 * are applied to the result. The intensity pass keeps its newest output in cachedFrame between
 * steps, and that frame is released once the composite has read it. onDestroy tears down the
 * filters, textures and frames held by each pass and nulls the references.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.MaskCompositeFilter;
import app.gl.GlUtils;
import base.FilterGroup;
import base.GlFilter;
import beauty.filter.BeautyResources;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class BeautyRenderer extends FilterGroup {
    public GlFilter frameBuffer;
    /**
     * Its ready flag chooses between the full chain and the pass-through draw in onDraw; it is
     * released in onDestroy.
     */
    public BeautyResources outputTarget;
    public FilterPipeline filterPipeline;
    public PipelineResources pipelineResources;
    /**
     * Runs the masked intensity chain and the mask composite; its cachedFrame carries the last
     * intensity output from the chain to the composite.
     */
    public IntensityPass intensityPass;
    /**
     * Applies the per-region blend layers to the composited frame.
     */
    public OverlayRenderer blendPass;

    public BeautyRenderer(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        // The group's own teardown runs first; each pass block below checks its holder for null,
        // and the holders are nulled at the end, so a repeated call skips those blocks.
        super.onDestroy();
        if (GlUtils.isFilterReady(this.frameBuffer)) {
            GlUtils.destroyFilter(this.frameBuffer);
            this.frameBuffer = null;
        }

        if (this.intensityPass != null) {
            if (GlUtils.isFilterReady(this.intensityPass.intensityFilter)) {
                GlUtils.destroyFilter(this.intensityPass.intensityFilter);
                this.intensityPass.intensityFilter = null;
            }

            if (GlUtils.isFilterReady(this.intensityPass.colorFilter)) {
                GlUtils.destroyFilter(this.intensityPass.colorFilter);
                this.intensityPass.colorFilter = null;
            }

            // lutFilter is a texture, not a filter, so it is checked and deleted with the texture
            // helpers instead of destroyFilter.
            if (GlUtils.isTextureReady(this.intensityPass.lutFilter)) {
                GlUtils.deleteTexture(this.intensityPass.lutFilter);
                this.intensityPass.lutFilter = null;
            }

            // The last intensity output is handed to releaseFrame before the pass is dropped, and
            // the field is nulled either way.
            GlUtils.releaseFrame(this.intensityPass.cachedFrame);
            this.intensityPass.cachedFrame = null;
            this.intensityPass = null;
        }

        if (this.blendPass != null) {
            if (GlUtils.isFilterReady(this.blendPass.blendFilter)) {
                GlUtils.destroyFilter(this.blendPass.blendFilter);
                this.blendPass.blendFilter = null;
            }

            if (GlUtils.isFilterReady(this.blendPass.maskFilter)) {
                GlUtils.destroyFilter(this.blendPass.maskFilter);
                this.blendPass.maskFilter = null;
            }

            if (GlUtils.isFilterReady(this.blendPass.mixFilter)) {
                GlUtils.destroyFilter(this.blendPass.mixFilter);
                this.blendPass.mixFilter = null;
            }

            if (GlUtils.isFilterReady(this.blendPass.copyFilter)) {
                GlUtils.destroyFilter(this.blendPass.copyFilter);
                this.blendPass.copyFilter = null;
            }

            if (GlUtils.isFilterReady(this.blendPass.outputFilter)) {
                GlUtils.destroyFilter(this.blendPass.outputFilter);
                this.blendPass.outputFilter = null;
            }

            this.blendPass = null;
        }

        if (this.outputTarget != null) {
            this.outputTarget.release();
            this.outputTarget = null;
        }

        // brightnessFilter here is the one FilterPipeline.applyBrightness creates lazily, so it is
        // destroyed along with the other pipeline effects.
        if (this.filterPipeline != null) {
            if (GlUtils.isFilterReady(this.filterPipeline.colorEffect)) {
                GlUtils.destroyFilter(this.filterPipeline.colorEffect);
                this.filterPipeline.colorEffect = null;
            }

            if (GlUtils.isFilterReady(this.filterPipeline.bilateralEffect)) {
                GlUtils.destroyFilter(this.filterPipeline.bilateralEffect);
                this.filterPipeline.bilateralEffect = null;
            }

            if (GlUtils.isFilterReady(this.filterPipeline.brightnessFilter)) {
                GlUtils.destroyFilter(this.filterPipeline.brightnessFilter);
                this.filterPipeline.brightnessFilter = null;
            }

            if (GlUtils.isFilterReady(this.filterPipeline.averageBrightnessFilter)) {
                GlUtils.destroyFilter(this.filterPipeline.averageBrightnessFilter);
                this.filterPipeline.averageBrightnessFilter = null;
            }

            if (GlUtils.isFilterReady(this.filterPipeline.vignetteEffect)) {
                GlUtils.destroyFilter(this.filterPipeline.vignetteEffect);
                this.filterPipeline.vignetteEffect = null;
            }

            if (GlUtils.isFilterReady(this.filterPipeline.lutEffect)) {
                GlUtils.destroyFilter(this.filterPipeline.lutEffect);
                this.filterPipeline.lutEffect = null;
            }

            if (GlUtils.isFilterReady(this.filterPipeline.shaderFilter)) {
                GlUtils.destroyFilter(this.filterPipeline.shaderFilter);
                this.filterPipeline.shaderFilter = null;
            }

            this.filterPipeline = null;
        }

        if (this.pipelineResources != null) {
            if (GlUtils.isFilterReady(this.pipelineResources.effect)) {
                GlUtils.destroyFilter(this.pipelineResources.effect);
                this.pipelineResources.effect = null;
            }

            this.pipelineResources = null;
        }

    }

    /**
     * Needs outputTarget non-null, and intensityPass and blendPass set whenever outputTarget is
     * ready, since both are dereferenced without checks.
     */
    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // When outputTarget.ready is false the frame is drawn unchanged. Otherwise it goes
        // through both chains.
        if (this.outputTarget.ready) {
            // Every intermediate frame in both chains is obtained from the pool at the group's
            // output size w by h.
            IntensityPass pass = this.intensityPass;
            int w = outputWidth;
            int h = outputHeight;

            // The intensity chain starts from the lut texture, not from the incoming frame; each
            // applyIntensity call returns either a new texture or the one it received.
            int processedTex = pass.lutFilter.texId;
            // Steps run forehead, cheeks, nose, chin with masks filterStage2 to filterStage5; with
            // only cheeks and chin active, processedTex goes lut texture, then cheeks output, then
            // chin output.
            processedTex = pass.applyIntensity(processedTex, 
                this.intensityPass.transformFilter.hasForeheadStrength(), 
                this.intensityPass.outputTarget.filterStage2, 
                this.intensityPass.transformFilter.foreheadStrength, w, h);
            processedTex = pass.applyIntensity(processedTex, 
                this.intensityPass.transformFilter.hasCheeksStrength(), 
                this.intensityPass.outputTarget.filterStage3, 
                this.intensityPass.transformFilter.cheeksStrength, w, h);
            processedTex = pass.applyIntensity(processedTex, 
                this.intensityPass.transformFilter.hasNoseStrength(), 
                this.intensityPass.outputTarget.filterStage4, 
                this.intensityPass.transformFilter.noseStrength, w, h);
            processedTex = pass.applyIntensity(processedTex, 
                this.intensityPass.transformFilter.hasChinStrength(), 
                this.intensityPass.outputTarget.filterStage5, 
                this.intensityPass.transformFilter.chinStrength, w, h);
            
            // Composite the processed texture into the input frame through the mask
            int maskTex = this.intensityPass.outputTarget.filterStage1.textureIds[0];
            IntensityPass pass2 = this.intensityPass;
            Context ctx = pass2.context;
            // create receives the current colorFilter and its result is stored back in the field,
            // which onDestroy later destroys.
            pass2.colorFilter = MaskCompositeFilter.create(ctx, pass2.colorFilter);
            // target receives the composite and becomes the starting frame of the blend chain
            // below.
            RenderTarget2 target = FramebufferPool.getInstance(ctx).obtain(w, h);
            int fbo = target.framebufferIds[0];
            GLES20.glBindFramebuffer(36160, fbo);
            GLES20.glViewport(0, 0, w, h);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            pass2.colorFilter.onOutputSizeChanged(w, h);
            // Three inputs: the frame passed to onDraw as primary texture, the filterStage1 mask
            // as second, and the chained intensity output as third.
            pass2.colorFilter.setSecondTexture(maskTex, true);
            pass2.colorFilter.setThirdTexture(processedTex);
            pass2.renderer.draw(pass2.colorFilter, textureId, fbo, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            // Released only after the composite draw: when any intensity step ran, processedTex is
            // this frame's texture, so releasing it earlier would free a texture the draw still
            // samples.
            RenderTarget2 cached = pass2.cachedFrame;
            if (cached != null) {
                cached.release();
                pass2.cachedFrame = null;
            }
            
            // Each applyBlend takes the previous frame and returns the one for the next layer, so
            // every layer blends onto the result of the layers before it, in the order forehead,
            // eye, eyebrows, cheeks, nose, mouth, chin.
            OverlayRenderer blend = this.blendPass;
            int w2 = outputWidth;
            int h2 = outputHeight;
            
            // Region layers use soft light; the eye layer overlay and the mouth layer vivid light.
            // Each is gated on its absolute strength exceeding 0.005, so 0.004 or -0.004 skips it.
            RenderTarget2 t = blend.applyBlend(target, 
                Math.abs(blend.touchUpProperty.foreheadStrength) > 0.005F, 
                blend.resources.filterStage6, 
                blend.touchUpProperty.foreheadStrength, 
                OverlayRenderer.BlendMode.SOFT_LIGHT, w2, h2);
            t = blend.applyBlend(t, 
                Math.abs(blend.touchUpProperty.eyeStrength) > 0.005F, 
                blend.resources.filterStage7, 
                blend.touchUpProperty.eyeStrength, 
                OverlayRenderer.BlendMode.OVERLAY, w2, h2);
            t = blend.applyBlend(t, 
                Math.abs(blend.touchUpProperty.eyebrowsStrength) > 0.005F, 
                blend.resources.filterStage8, 
                blend.touchUpProperty.eyebrowsStrength, 
                OverlayRenderer.BlendMode.SOFT_LIGHT, w2, h2);
            t = blend.applyBlend(t, 
                Math.abs(blend.touchUpProperty.cheeksStrength) > 0.005F, 
                blend.resources.filterStage9, 
                blend.touchUpProperty.cheeksStrength, 
                OverlayRenderer.BlendMode.SOFT_LIGHT, w2, h2);
            t = blend.applyBlend(t, 
                Math.abs(blend.touchUpProperty.noseStrength) > 0.005F, 
                blend.resources.filterStage10, 
                blend.touchUpProperty.noseStrength, 
                OverlayRenderer.BlendMode.SOFT_LIGHT, w2, h2);
            t = blend.applyBlend(t, 
                Math.abs(blend.touchUpProperty.mouthStrength) > 0.005F, 
                blend.resources.filterStage11, 
                blend.touchUpProperty.mouthStrength, 
                OverlayRenderer.BlendMode.VIVID_LIGHT, w2, h2);
            t = blend.applyBlend(t, 
                Math.abs(blend.touchUpProperty.chinStrength) > 0.005F, 
                blend.resources.filterStage12, 
                blend.touchUpProperty.chinStrength, 
                OverlayRenderer.BlendMode.SOFT_LIGHT, w2, h2);
            
            // The final frame goes through the group's own filters and is released only after that
            // draw has consumed its texture.
            super.onDraw(t.textureIds[0], vertexBuffer, texCoordBuffer);
            t.release();
        } else {
            super.onDraw(textureId, vertexBuffer, texCoordBuffer);
        }
    }
}
