package app.bodyfilter;

import android.content.Context;

import app.body.BodyManualAdjustProperty;
import base.FilterGroup;
import base.GlFilter;

/**
 * The manual body adjust chain: the stage filters for tall / slim (blurFilter), head, waist, hip
 * (rect or radial) and breasts, and a plain pass when no stage applies. The renderer creates the
 * stages, sets their uniforms from bodyProperty and rebuilds the filter list.
 */
public final class BodyFilterGroup extends FilterGroup {
    public BodyManualAdjustProperty bodyProperty;
    public SmoothBlurFilter blurFilter;
    public PointBulgeFilter enlargeFilter;
    public ScopeEffectProgram shrinkFilter;
    public RotateFilter rotateFilter;
    public CenterBulgeFilter bulgeFilter;
    public BreastBloatingFilter breastFilter;
    public GlFilter baseFilter;

    public BodyFilterGroup(Context context) {
        super(context);
    }

    /** Creates the tall / slim filter when it is missing or no longer initialized. */
    public void ensureBlurFilter() {
        if (blurFilter == null || !blurFilter.isInitialized) {
            blurFilter = new SmoothBlurFilter(context);
            blurFilter.init();
        }
    }
}
