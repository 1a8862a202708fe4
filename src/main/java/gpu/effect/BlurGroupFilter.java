/*
 * A two-pass offset blur whose horizontal and vertical scales both come from the single blurRadius
 * field. It also has a helper that writes a fixed sigma into each child program that declares one.
 * PyramidBlurFilter sets blurRadius and then queues applyOffsets through DeferredRunnable.
 */
package gpu.effect;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

import java.util.Iterator;

public final class BlurGroupFilter extends TwoPassOffsetFilter {
    public float blurRadius;

    public BlurGroupFilter(Context context, String vertexCode1, String fragCode1, String vertexCode2, String fragCode2) {
        super(context, vertexCode1, fragCode1, vertexCode2, fragCode2);
    }

    @Override
    public final float getWidthScale() {
        return this.blurRadius;
    }

    @Override
    public final float getHeightScale() {
        return this.blurRadius;
    }

    /**
     * Writes 2.0 into the "sigma" uniform of every program in filters.
     */
    public final void applySigma() {
        Iterator it = this.filters.iterator();
        while (it.hasNext()) {
            GlFilter glFilter = (GlFilter) it.next();
            int glGetUniformLocation = GLES20.glGetUniformLocation(glFilter.programId, "sigma");
            // glGetUniformLocation returns -1 when a program has no "sigma" uniform, so those
            // children are skipped.
            if (glGetUniformLocation != -1) {
                glFilter.setFloat(2.0f, glGetUniformLocation);
            }
        }
    }
}
