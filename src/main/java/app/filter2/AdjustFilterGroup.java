/*
 * Filter group that holds per-key adjust and mask filters in insertion-ordered maps, plus stale
 * counterparts of each, and chains active filters as draw passes through addActiveFilter. onDraw
 * releases and clears both live maps before drawing the chain. releaseFilters and onDestroy
 * release every held filter and the output texture, and onDestroy also releases the layout
 * texture.
 */
package app.filter2;

import android.content.Context;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.GlFilter;

import java.nio.FloatBuffer;
import java.util.LinkedHashMap;

public final class AdjustFilterGroup extends base.FilterGroup {
    public GlFilter outputTexture;
    public int frameCounter;
    /**
     * Keyed by Long. LinkedHashMap keeps insertion order, so forEach visits filters in the order
     * they were put in.
     */
    public final LinkedHashMap<Long, AdjustFilter> adjustFilters;
    public final LinkedHashMap<Long, AdjustFilter> staleAdjustFilters;
    public final LinkedHashMap<Long, AreaMaskFilter> maskFilters;
    public final LinkedHashMap<Long, AreaMaskFilter> staleMaskFilters;
    public final GlTextureInfo layoutInfo;

    public AdjustFilterGroup(Context context) {
        super(context);
        this.adjustFilters = new LinkedHashMap();
        this.staleAdjustFilters = new LinkedHashMap();
        this.maskFilters = new LinkedHashMap();
        this.staleMaskFilters = new LinkedHashMap();
        this.layoutInfo = new GlTextureInfo();
    }

    @Override
    public final void onDestroy() {
        this.releaseFilters();
        GlUtils.releaseTexture(this.layoutInfo);
        super.onDestroy();
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (!this.adjustFilters.isEmpty()) {
            this.adjustFilters.forEach(new ReleaseAdjustFilterAction());
            this.adjustFilters.clear();
        }

        if (!this.maskFilters.isEmpty()) {
            this.maskFilters.forEach(new ReleaseMaskFilterAction());
            this.maskFilters.clear();
        }

        super.onDraw(textureId, vertexBuffer, texCoordBuffer);
    }

    /** Appends a mask or adjust filter to the chain as one pass (its own onDraw runs). */
    public final void addActiveFilter(GlFilter filter) {
        this.addFilter(filter);
    }

    /**
     * Releases the filters in all four maps before clearing them, so no map is emptied while it
     * still references live GL filters. It then drops the output texture and empties the inherited
     * filter lists, skipping either list if it is null.
     */
    public final void releaseFilters() {
        this.staleAdjustFilters.forEach(new RecycleAdjustFilterAction());
        this.adjustFilters.forEach(new ClearAdjustFilterAction());
        this.staleMaskFilters.forEach(new RecycleMaskFilterAction());
        this.maskFilters.forEach(new ClearMaskFilterAction());
        this.staleAdjustFilters.clear();
        this.adjustFilters.clear();
        this.staleMaskFilters.clear();
        this.maskFilters.clear();
        GlUtils.release(this.outputTexture);
        this.outputTexture = null;
        if (this.mergedFilters != null) {
            this.mergedFilters.clear();
        }

        if (this.filters != null) {
            this.filters.clear();
        }

    }
}
