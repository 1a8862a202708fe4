/*
 * One step of a masked intensity chain: applyIntensity draws a region mask through a
 * MaskUnionFilter, with the incoming texture as second input and a clamped strength, into a pooled
 * frame, and returns that frame's texture. cachedFrame keeps the newest output across calls so
 * successive calls chain, while previousFrame holds the superseded frame only until it is
 * recycled.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.MaskCompositeFilter;
import app.filter.gpu.MaskUnionFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import beauty.filter.BeautyResources;
import beauty.filter.TouchUpProperty;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class IntensityPass {
    public Context context;
    public BeautyResources outputTarget;
    public GlRenderer renderer;
    public RenderTarget2 cachedFrame;
    public RenderTarget2 previousFrame;
    public TouchUpProperty transformFilter;
    public MaskUnionFilter intensityFilter;
    public MaskCompositeFilter colorFilter;
    public GlTextureInfo lutFilter;

    public final int applyIntensity(int textureId, boolean active, RenderTarget2 target, float strength, int width, int height) {
        // When the step is inactive or the mask frame isn't ready, nothing is drawn, cachedFrame
        // is left as it is, and textureId is returned as given.
        if (active && GlUtils.isFrameReady(target)) {
            this.previousFrame = this.cachedFrame;
            int maskTexture = target.textureIds[0];
            Context ctx = this.context;
            this.intensityFilter = MaskUnionFilter.create(ctx, this.intensityFilter);
            RenderTarget2 t = FramebufferPool.getInstance(ctx).obtain(width, height);
            int fbo = t.framebufferIds[0];
            GLES20.glBindFramebuffer(36160, fbo);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            this.intensityFilter.onOutputSizeChanged(width, height);
            // The mask is the primary input and the chained texture is the second one.
            this.intensityFilter.setSecondTexture(textureId, true);
            MaskUnionFilter mask = this.intensityFilter;
            // Strength is clamped to [0, 1] and kept in the filter's field too, e.g. 1.4 is drawn
            // as 1.0 and -0.3 as 0.0.
            mask.setFloat(mask.strength = Math.max(0.0F, Math.min(1.0F, strength)), mask.strengthLocation);
            this.renderer.draw(this.intensityFilter, maskTexture, fbo, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            this.cachedFrame = t;
            // The old frame is recycled only after the draw, because the incoming textureId may be
            // its texture from the previous step in the chain.
            if (this.previousFrame != null) {
                this.previousFrame.recycle();
                this.previousFrame = null;
            }

            textureId = this.cachedFrame.textureIds[0];
        }

        return textureId;
    }

    public IntensityPass() {
    }
}
