package app.filter.gpu;

import android.content.Context;

import app.gl.GlUtils;
import base.GlFilter;
import base.FilterGroup;
import lookup.property.LookupProperty;

public final class TextureFilter extends FilterGroup {

    public BlendGroupFilter frameBuffer;
    public GlFilter filter;

    public TextureFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.release(frameBuffer);
        // The cache reference is only dropped, not released; filter is left untouched.
        bitmapCache = null;
    }

    public LookupProperty bitmapCache;
}
