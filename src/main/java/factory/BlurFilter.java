package factory;

import android.content.Context;

import base.GlFilter;

/**
 * A GL filter that needs no context: by default it copies its input; subclasses give their own
 * fragment shader (HorizontalFlipFilter mirrors it).
 */
public class BlurFilter extends GlFilter {

    public BlurFilter() {
        super((Context) null);
    }

    public BlurFilter(String fragmentShader) {
        super(null, fragmentShader);
    }

    public BlurFilter(String vertexShader, String fragmentShader) {
        super(null, vertexShader, fragmentShader);
    }

    /** Frees the program (same as destroy). */
    public void dispose() {
        destroy();
    }

    /** The given filter when it is initialized, else a new initialized pass-through filter. */
    public static BlurFilter ensure(BlurFilter filter) {
        if (filter != null && filter.isInitialized) {
            return filter;
        }
        BlurFilter created = new BlurFilter();
        created.init();
        return created;
    }

    public static BlurFilter obtain(BlurFilter filter) {
        return ensure(filter);
    }

    public static BlurFilter prepare(BlurFilter filter) {
        return ensure(filter);
    }
}
