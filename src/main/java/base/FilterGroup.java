/*
 * Runs child GlFilters as a chain in which each child's output texture becomes the next child's
 * input. addFilter appends a child and rebuilds mergedFilters, a flat list in which nested groups
 * are replaced by their children. onDraw needs that list to be non-empty, but it walks filters.
 * Every child except the last draws into a pooled offscreen framebuffer of the group's size, and
 * the last draws into the group's own framebuffer with the caller's geometry. Init, size changes,
 * destruction and the MVP matrix are passed on to the children.
 */
package base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import geometry2.FrameBufferCache;
import geometry2.FrameBufferPool;
import geometry2.GlErrorCheck;
import geometry2.GlQuadBuffers;
import geometry2.TextureFrameBuffer;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class FilterGroup extends GlFilter {



    public ArrayList<GlFilter> filters = null;
    /**
     * Flat copy of filters, which stays null until updateMergedFilters first runs.
     */
    public ArrayList<GlFilter> mergedFilters;

    public FilterGroup(Context context) {
        super(context);
        filters = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        for (GlFilter f : filters) {
            f.destroy();
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Children added to the public list without calling updateMergedFilters leave this list
        // null or stale, so the group draws nothing.
        if (!isInitialized || mergedFilters == null || mergedFilters.size() == 0) {
            return;
        }

        FrameBufferCache frameBufferCache = FrameBufferPool.create(context);

        TextureFrameBuffer previousTex = null;
        int size = filters.size();
        int prevTexture = textureId;
        // With children A, B and C, A draws the input into buffer X, B draws X into buffer Y, and
        // then C draws Y to the group's output.
        for (int i = 0; i < size - 1; i++) {

            GlFilter filter = filters.get(i);
            TextureFrameBuffer currentTex = frameBufferCache.obtain(width, height);
            filter.setInputFramebuffer(currentTex.framebufferId);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentTex.framebufferId);
            GLES20.glViewport(0, 0, currentTex.width, currentTex.height);
            GlErrorCheck.check("onDraw1");
            // Intermediate passes use the shared full-quad buffers, and only the last pass gets
            // the caller's geometry.
            filter.onDraw(prevTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            prevTexture = currentTex.textureId;
            // The older buffer goes back to the pool only after this pass has read from it.
            if (previousTex != null) {
                previousTex.returnToPool();
            }

            previousTex = currentTex;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

        GlFilter last = filters.get(filters.size() - 1);
        GLES20.glViewport(0, 0, width, height);

        last.setMvpMatrix(last.mvpMatrix);
        last.setInputFramebuffer(framebufferId);
        last.onDraw(prevTexture, cubeBuffer, textureBuffer);

        // The final pass reads this buffer, so it is freed only now; with a single child, no
        // buffer was taken.
        if (previousTex != null) {
            previousTex.returnToPool();
        }
    }

    @Override
    public void onInit() {
        for (GlFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        for (GlFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public final void setMvpMatrix(float[] mvpMatrix) {
        // The caller's matrix goes only to the first child and the rest get identity, so the
        // transform is applied once along the chain.
        if (filters != null && !filters.isEmpty()) {
            float[] mvpMatrix2 = new float[16];
            Matrix.setIdentityM(mvpMatrix2, 0);
            for (GlFilter filter : this.filters) {
                if (filter != null) {
                    if (filter == filters.get(0)) {
                        filter.setMvpMatrix(mvpMatrix);
                    } else {
                        filter.setMvpMatrix(mvpMatrix2);
                    }
                }
            }
        }
    }

    public final void addFilter(GlFilter aFilter) {
        if (aFilter == null) {
            return;
        }
        filters.add(aFilter);
        updateMergedFilters();
    }


    /**
     * For example, [A, group(B, C), D] becomes [A, B, C, D]. Nested groups are rebuilt first,
     * empty ones add nothing, and repeated filters are kept.
     */
    public final void updateMergedFilters() {
        if (filters == null) {
            return;
        }
        if (mergedFilters == null) {
            mergedFilters = new ArrayList<>();
        } else {
            mergedFilters.clear();
        }

        for (GlFilter filter : filters) {
            if (filter instanceof FilterGroup) {
                FilterGroup filterGroup = (FilterGroup) filter;
                filterGroup.updateMergedFilters();
                ArrayList<GlFilter> mergedFilters = ((FilterGroup) filter).mergedFilters;
                if (mergedFilters != null && !mergedFilters.isEmpty()) {
                    this.mergedFilters.addAll(((FilterGroup) filter).mergedFilters);
                }
                continue;
            }
            mergedFilters.add(filter);
        }
    }
}
