package app.bodyfilter;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.brush2.RegionInfoCache;
import app.brush2.TouchSessionCache;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.region.CachedDeformation;
import base.GlFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.util.ArrayList;

/**
 * Builds the frame a body is cut from (AllaRenFilter): the input with every other body's deformed
 * crop drawn back at its region, so the current body's crop (maskTexture, or segTexture for the
 * effect input) already shows its neighbours deformed.
 */
public final class BodyDeformer {
    public Context context;
    public TouchSessionCache sessionCache;
    public GlRenderer renderer;
    /** Plain copy filter for prepareTarget. */
    public GlFilter filter;
    public BodyAutoAdjustFilter bodyFilter;
    /** Draws a cached crop back at its region (created on first use). */
    public GlFilter warpFilter;
    public GlTextureInfo maskTexture;
    public GlTextureInfo segTexture;
    public RegionInfoCache regionCache;
    public int width;
    public int height;

    /** A pooled width x height target holding a copy of the texture. */
    public RenderTarget2 prepareTarget(int textureId) {
        RenderTarget2 target = FramebufferPool.getInstance(context).obtain(width, height);
        filter.setOutputSize(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderer.render(filter, textureId, target.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target;
    }

    /**
     * Draws the deformed crop of each cached body other than index at its region into the target
     * (alt: the crops deformed from the effect input).
     */
    public void applyRegions(int index, RenderTarget2 target, ArrayList regions, boolean alt) {
        if (regions == null || !GlUtils.isTargetValid(target)) {
            return;
        }
        if (!GlUtils.isUsable(warpFilter)) {
            warpFilter = new GlFilter(context);
            warpFilter.init();
        }
        for (Object item : regions) {
            CachedDeformation region = (CachedDeformation) item;
            RenderTarget2 crop = alt ? region.altTarget : region.target;
            RectF rect = region.region;
            if (region.index == index || !GlUtils.isTargetValid(crop) || rect.isEmpty()) {
                continue;
            }
            warpFilter.setOutputSize((int) rect.width(), (int) rect.height());
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
            GLES20.glViewport((int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
            warpFilter.setOutputFrameBuffer(target.framebufferIds[0]);
            warpFilter.onDraw(crop.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
