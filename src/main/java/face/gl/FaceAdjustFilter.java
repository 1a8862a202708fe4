/*
 * Wraps a FaceAdjustWrapper in a filter group: each draw has the wrapper render the face-adjusted
 * image into a pooled framebuffer, then runs this group's own filters over that texture. create
 * builds the graph once: it picks low-memory mode from GL limits, empties the face caches, wires a
 * FaceAdjustContext with the same caches and fresh deform filters into the wrapper, and
 * initializes everything. Without a wrapper, draws go straight to the group.
 */
package face.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import app.brush2.FaceReleaser;
import app.brush2.GestureCache;
import app.brush2.RegionInfoCache;
import app.detect.FaceSegmentInfo;
import app.gl.GlUtils;

import base.FilterGroup;
import base.GlFilter;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.HashMap;

import precompute.PrecomputeConfig;

import logging.Logger2;

public final class FaceAdjustFilter extends FilterGroup {

    public FaceAdjustWrapper wrapper;

    public GlFilter originalFilter;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isNotNull(wrapper)) {
            wrapper.onDestroy();
            wrapper = null;
        }
        if (GlUtils.isNotNull(originalFilter)) {
            GlUtils.release(originalFilter);
            originalFilter = null;
        }
    }

    @Override
    public final void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // The wrapper writes into the pooled buffer through outputFramebuffer, and the buffer is
        // recycled only after super.onDraw has read its texture.
        if (GlUtils.isNotNull(wrapper)) {
            final FramebufferPool rendererPool = FramebufferPool.getInstance(context);
            RenderTarget2 frameBuffer = rendererPool.obtain(width, height);
            wrapper.outputFramebuffer = frameBuffer.framebufferIds[0];
            wrapper.onDraw(textureId, cubeBuffer, textureBuffer);
            super.onDraw(frameBuffer.textureIds[0], cubeBuffer, textureBuffer);
            frameBuffer.recycle();
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Forwarded so the wrapper sizes its canvas and crop buffers to the same output.
        if (GlUtils.isNotNull(wrapper)) {
            wrapper.onOutputSizeChanged(width, height);
        }
    }

    public FaceAdjustFilter(Context context) {
        super(context);
    }

    /**
     * A non-null filter is returned unchanged, so repeated calls keep one instance; otherwise the
     * GL queries and object creation below need a current GL context on this thread.
     */
    public static FaceAdjustFilter create(Context context, FaceAdjustFilter filter) {
        if (GlUtils.isNotNull(filter)) {
            return filter;
        }
        FaceAdjustFilter faceAdjustFilter = new FaceAdjustFilter(context);
        final int[] maxTexturesSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTexturesSize, 0);
        Logger2.log(Log.INFO, "GPUFaceAdjustFilter", "createPrecomputeData finish maxTextureSize " + maxTexturesSize[0]);

        final int[] maxVerticesSize = new int[1];
        GLES20.glGetIntegerv(33000, maxVerticesSize, 0);
        Logger2.log(Log.INFO, "GPUFaceAdjustFilter", "createPrecomputeData finish maxVerticesSize " + maxVerticesSize[0]);
        // Only ever switches lowMemoryMode on, and does so before the SingleFaceDeformFilter
        // constructors below read PrecomputeConfig.
        if (maxTexturesSize[0] < 4183) {
            PrecomputeConfig.lowMemoryMode = true;
        }
        if (!GlUtils.isNotNull(faceAdjustFilter.wrapper)) {
            Context filterContext = faceAdjustFilter.context;
            FaceAdjustWrapper wrapper = new FaceAdjustWrapper(filterContext);
            GestureCache textureCache = wrapper.textureCache = GestureCache.getInstance();
            RegionInfoCache faceMapper = wrapper.faceMapper = RegionInfoCache.getInstance();
            wrapper.renderInfo = new FaceSegmentInfo();
            wrapper.outputWidth = 0;
            wrapper.outputHeight = 0;
            // release and drop all cached face entries
            HashMap entries = textureCache.entries;
            entries.forEach(new FaceReleaser());
            entries.clear();
            faceMapper.clearAll();

            FaceAdjustContext faceData = new FaceAdjustContext();
            faceData.context = filterContext;
            faceData.gpuImage = GlRenderer.getInstance(filterContext);
            GlFilter deformFilter = faceData.deformFilter;
            if (!GlUtils.isNotNull(deformFilter)) {
                deformFilter = new GlFilter(filterContext);
                deformFilter.init();
            }
            faceData.deformFilter = deformFilter;
            SingleFaceDeformFilter faceFilter = faceData.faceFilter;
            if (!GlUtils.isNotNull(faceFilter)) {
                // Constructing a SingleFaceDeformFilter also empties the RegionInfoCache instance
                // and SlotAllocator entries. This instance is separate from the wrapper's own
                // faceFilter: the wrapper uses this one to redraw other faces and its own for the
                // current face.
                faceFilter = new SingleFaceDeformFilter(filterContext);
                faceFilter.init();
            }
            faceData.faceFilter = faceFilter;
            faceData.textureCache = GestureCache.getInstance();
            faceData.faceMapper = RegionInfoCache.getInstance();
            // The context gets the same getInstance caches as the wrapper, and every field is set
            // before wrapper.init() runs.
            wrapper.faceData = faceData;
            faceAdjustFilter.wrapper = wrapper;
            wrapper.init();
        }
        if (!GlUtils.isNotNull(faceAdjustFilter.originalFilter)) {
            faceAdjustFilter.originalFilter = new GlFilter(faceAdjustFilter.context);
            faceAdjustFilter.originalFilter.init();
        }
        faceAdjustFilter.init();
        return faceAdjustFilter;
    }
}
