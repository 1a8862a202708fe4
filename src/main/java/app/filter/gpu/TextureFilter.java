/*
 * Group filter that holds a blend filter, a single child filter and a lookup property. onDestroy
 * runs the base teardown, then releases the blend filter through GlUtils.release and drops the
 * lookup property reference.
 */
package app.filter.gpu;

import android.content.Context;

import app.gl.GlUtils;
import base.GlFilter;
import base.FilterGroup;
import lookup.property.LookupProperty;

public final class TextureFilter extends FilterGroup {

    public BlendGroupFilter blendFilter;
    public GlFilter filter;

    public TextureFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.release(blendFilter);
        lookupProperty = null;
    }

    public LookupProperty lookupProperty;
}
