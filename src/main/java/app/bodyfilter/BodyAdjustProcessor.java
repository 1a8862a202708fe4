package app.bodyfilter;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import app.body.BodyAutoAdjustProperty;
import app.body.BodySegmentInfo;
import app.brush2.RegionInfoCache;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import app.gpu.EffectRenderer;
import app.gpu.ShaderFilter;
import app.imageutil.SegmentUtils;
import app.region.CachedDeformation;
import base.GlFilter;
import com.taltenia.libshottools.JniHandler;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * The deforming half of AllaRenFilter: deforms the current body's crop through autoAdjustFilter
 * (sized cropWidth x cropHeight), and composes every cached body crop back onto a full-size copy of
 * the input (primaryOutput, or secondaryOutput for the effect input).
 */
public final class BodyAdjustProcessor {
    public Context context;
    public GlRenderer renderer;
    public EffectRenderer effectRenderer;
    /** Plain copy filter for prepareTarget and copyTo. */
    public GlFilter inputSizeFilter;
    public BodyAutoAdjustFilter autoAdjustFilter;
    public SmoothBlurFilter blurFilter;
    /** Draws a cached crop back at its region. */
    public GlFilter scratchFilter;
    public ShaderFilter reshapeFilter;
    public RegionInfoCache regionCache;
    public BodySegmentInfo segmentInfo;
    public BodySegmentInfo bodyInfo;
    public int cachedFrameId = -1;
    public int cachedRenderId = -1;
    /** Effect passes of the input (-1: not produced yet). */
    public int primaryTextureId = -1;
    public int secondaryTextureId = -1;
    public int width;
    public int height;
    public int cropWidth;
    public int cropHeight;
    public RenderTarget2 primaryOutput;
    public RenderTarget2 secondaryOutput;

    /**
     * Hands the body and the property to the deform filter at the crop size, and gives it this
     * body's precompute texture, built once per detection from the body's control segments.
     */
    public void updateProperty(BodyAutoAdjustProperty property) {
        BodyAutoAdjustFilter filter = autoAdjustFilter;
        if (filter == null || bodyInfo == null) {
            return;
        }
        filter.shapeParams = property;
        filter.adjustParams = bodyInfo;
        filter.usingPreprocessTextureDirectly = false;
        int id = bodyInfo.index;
        if (!regionCache.isReady(id) && id >= 0 && bodyInfo.isValid()) {
            float[] data = null;
            try {
                float[] segments = SegmentUtils.flattenSegments(bodyInfo.segments);
                if (segments != null) {
                    data = JniHandler.createBodyPrecomputeData(filter.preComputeTexelWidth, filter.preComputeTexelHeight,
                            filter.unitsNumberX, filter.unitsNumberY, cropWidth, cropHeight, cropWidth, cropHeight, 0.0f, segments);
                }
            } catch (OutOfMemoryError e) {
                Log.e("BodyAdjustProcessor", "createBodyPrecomputeData oom", e);
            }
            if (data != null) {
                regionCache.setLevel(id, GlUtils2.createFloatTexture(FloatBuffer.wrap(data), filter.preComputeTexelWidth, filter.preComputeTexelHeight));
            }
        }
        if (filter.detectId != id || filter.preComputeTextureId == -1) {
            filter.preComputeTextureId = regionCache.isReady(id) ? regionCache.getLevel(id) : -1;
            filter.detectId = id;
        }
        filter.buildFilterChain();
        filter.onOutputSizeChanged(cropWidth, cropHeight);
    }

    /** A pooled width x height target holding a copy of the texture. */
    public RenderTarget2 prepareTarget(int textureId) {
        RenderTarget2 target = FramebufferPool.getInstance(context).obtain(width, height);
        copyTo(textureId, target);
        return target;
    }

    /** Draws the texture over the whole target. */
    public void copyTo(int textureId, RenderTarget2 target) {
        inputSizeFilter.setOutputSize(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderer.render(inputSizeFilter, textureId, target.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws the deformed crop of every cached body, the current one (index) included, at its region
     * into the target (alt: the crops deformed from the effect input).
     */
    public void applyRegions(int index, RenderTarget2 target, ArrayList regions, boolean alt) {
        if (regions == null || !GlUtils.isTargetValid(target)) {
            return;
        }
        for (Object item : regions) {
            CachedDeformation region = (CachedDeformation) item;
            RenderTarget2 crop = alt ? region.altTarget : region.target;
            RectF rect = region.region;
            if (!GlUtils.isTargetValid(crop) || rect.isEmpty()) {
                continue;
            }
            scratchFilter.setOutputSize((int) rect.width(), (int) rect.height());
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
            GLES20.glViewport((int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
            scratchFilter.setOutputFrameBuffer(target.framebufferIds[0]);
            scratchFilter.onDraw(crop.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
