package app.gl.filter;

import android.content.Context;

/**
 * Adds no behavior to MaskFilter; only the supplied fragment shader differs.
 */
public final class EdgeMaskFilter extends MaskFilter {

    public EdgeMaskFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

}
