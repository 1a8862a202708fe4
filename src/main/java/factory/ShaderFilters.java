package factory;

import android.content.Context;

import base.GlFilter;

/** Helpers that keep a renderer's GL programs ready. */
public final class ShaderFilters {

    private ShaderFilters() {
    }

    /** The given filter when it is initialized, else a new initialized pass-through filter. */
    public static GlFilter ensureProgram(Context context, GlFilter filter) {
        if (filter != null && filter.isInitialized) {
            return filter;
        }
        GlFilter created = new GlFilter(context);
        created.init();
        return created;
    }
}
