/*
 * Adds nothing to GlFilter beyond passing the context to its constructor.
 */
package face.gl;

import android.content.Context;

import base.GlFilter;

public final class FaceAdjustPassFilter extends GlFilter {
    public FaceAdjustPassFilter(Context context) {
        super(context);
    }
}
