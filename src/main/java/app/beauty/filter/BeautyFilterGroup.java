/*
 * Holds the beauty filters behind an enabled flag and a ColorProperty: a foundation filter and an
 * overlay filter. On destroy it tears down the group first, then releases each held filter that is
 * still active and clears its field.
 */
package app.beauty.filter;

import android.content.Context;

import app.edit.ColorProperty;
import app.gl.GlUtils;

import base.FilterGroup;
import base.GlFilter;

public final class BeautyFilterGroup extends FilterGroup {

    public boolean enabled;

    public ColorProperty settings;

    public SingleFaceFoundationFilter foundationFilter;
    public GlFilter overlayFilter;

    public BeautyFilterGroup(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (GlUtils.isFilterActive(this.foundationFilter)) {
            GlUtils.destroyFilter(this.foundationFilter);
            this.foundationFilter = null;
        }

        if (GlUtils.isFilterActive(this.overlayFilter)) {
            GlUtils.destroyFilter(this.overlayFilter);
            this.overlayFilter = null;
        }
    }
}
