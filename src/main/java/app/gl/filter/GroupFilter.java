/*
 * Chains child filters into one pass. Each child except the last draws into a pooled framebuffer
 * whose texture feeds the next child. The last child draws into the group's own framebuffer using
 * the caller's buffers. The flattened list acts only as a gate on drawing. filters is not created
 * here, so it must be assigned before addFilter, setSize, prepare, drawFrame or release. The side
 * filters and texture are not drawn, only released with the group.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import base.GlFilter;

import com.alnolix.midaza.utils.ClothesReleaseReference;

import app.edit.ImageEditState;

import filter.effect.CutoutFilter;

import geometry2.GlQuadBuffers;

import app.gl.GlUtils;
import app.gl.GlUtils2;

import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.gl2.GlTextureInfo;

public final class GroupFilter extends GlFilter {

    /**
     * Direct children in draw order; a nested group stays a single entry here.
     */
    public ArrayList filters;

    /**
     * Children with nested groups expanded in place. drawFrame only checks whether this list is
     * empty.
     */
    public ArrayList flattenedFilters;

    public ProgressRingFilter ringFilter;

    public BgMatrixFilter bgMatrixFilter;

    public CutoutFilter renderTarget;

    public CutoutOutlineFilter outlineFilter;

    public GlFilter extraFilter;

    public GlTextureInfo texture;

    public ImageEditState config;

    public GroupFilter(Context context) {
        super(context);
    }

    /**
     * Null is ignored; any other filter triggers a full rebuild of the flat list.
     */
    public final void addFilter(GlFilter filter) {
        if (filter == null) {
            return;
        }
        filters.add(filter);
        rebuildFlatFilters();
    }

    /**
     * Recurses into nested groups, so [x, B[y, z], w] flattens to [x, y, z, w]. A nested group
     * that has no filters list contributes nothing.
     */
    public final void rebuildFlatFilters() {
        if (filters == null) {
            return;
        }
        if (flattenedFilters == null) {
            flattenedFilters = new ArrayList();
        } else {
            flattenedFilters.clear();
        }
        for (Object filter : filters) {
            // Nested groups contribute their own flattened filters
            if (filter instanceof GroupFilter) {
                GroupFilter group = (GroupFilter) filter;
                // The child is rebuilt first so that its list reflects its current children.
                group.rebuildFlatFilters();
                ArrayList flat = group.flattenedFilters;
                if (flat != null && !flat.isEmpty()) {
                    flattenedFilters.addAll(flat);
                }
            } else {
                flattenedFilters.add(filter);
            }
        }
    }

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        ArrayList filters = this.filters;
        for (int i = 0, size = filters.size(); i < size; i++) {
            ((GlFilter) filters.get(i)).setSize(width, height);
        }
    }

    @Override
    public final void setMvpMatrix(float[] matrix) {
        // Only the first child gets the caller's matrix; every later child gets a fresh identity,
        // so only the first stage is transformed. Null entries are skipped.
        if (filters == null || filters.isEmpty()) return;
        final float[] cloneMatrix = new float[16];
        Matrix.setIdentityM(cloneMatrix, 0);
        for (Object filter : filters) {
            if (filter == null) {
                continue;
            }
            final GlFilter glFilter = (GlFilter) filter;
            if (glFilter == filters.get(0)) {
                glFilter.setMvpMatrix(matrix);
            } else {
                glFilter.setMvpMatrix(cloneMatrix);
            }
        }
    }

    @Override
    public final void prepare() {
        for (Object filter : filters) {
            ((GlFilter) filter).init();
        }

        // Set only after every child has been initialised; drawFrame does nothing until then.
        this.initialized = true;
    }

    @Override
    public final void drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer texBuffer) {
        if (!initialized) return;

        // Even with children present, drawing is skipped when the flattened list is empty, for
        // example when the group holds only empty nested groups.
        if (flattenedFilters == null || flattenedFilters.size() == 0) {
            return;
        }
        final ArrayList filters = this.filters;
        final FramebufferPool pool = FramebufferPool.getInstance(context);
        RenderTarget2 bufferToRecycle = null;
        // Every filter but the last renders into a pooled framebuffer that feeds the next one
        for (int i = 0; i < filters.size() - 1; i++) {
            final GlFilter filter = (GlFilter) filters.get(i);
            // Each intermediate stage gets a pooled target the size of the group, which is cleared
            // before drawing.
            final RenderTarget2 framebuffer = pool.obtain(width, height);
            ClothesReleaseReference.clearFramebuffer(framebuffer);

            filter.setInputTexture(framebuffer.framebufferIds[0]);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.framebufferIds[0]);
            GLES20.glViewport(0, 0, framebuffer.width, framebuffer.height);
            GlUtils2.checkGlError("onDraw1");
            // Intermediate stages always use the shared full-screen quad; the caller's buffers
            // reach only the last stage.
            filter.drawFrame(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // The stage's output becomes the next input. The buffer from the stage before is
            // released only now, after it has been sampled, so at most two pooled buffers are
            // held. With three children: f0 writes A, f1 reads A and writes B, A is released, then
            // f2 reads B.
            textureId = framebuffer.textureIds[0];
            if (bufferToRecycle != null) bufferToRecycle.release();
            bufferToRecycle = framebuffer;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GlFilter endFilter = (GlFilter) filters.get(filters.size() - 1);
        GLES20.glViewport(0, 0, this.width, this.height);
        endFilter.setMvpMatrix(endFilter.mvpMatrix);
        endFilter.setInputTexture(framebuffer);
        endFilter.drawFrame(textureId, vertexBuffer, texBuffer);

        // The buffer read by the last child is released only after that child has drawn. With a
        // single child the loop never runs and this stays null.
        if (bufferToRecycle != null) {
            bufferToRecycle.release();
        }
    }

    @Override
    public final void release() {
        // Children are destroyed and the side filters and texture released. The fields are nulled,
        // but the filters list itself is kept.
        for (Object filterWrapper : filters) {
            ((GlFilter) filterWrapper).destroy();
        }
        GlUtils.releaseFilter(ringFilter);
        GlUtils.releaseFilter(bgMatrixFilter);
        GlUtils.releaseFilter(outlineFilter);
        GlUtils.releaseFilter(extraFilter);
        GlUtils.releaseTexture(texture);

        ringFilter = null;
        bgMatrixFilter = null;
        outlineFilter = null;
        extraFilter = null;
        config = null;
        texture = null;
    }
}
