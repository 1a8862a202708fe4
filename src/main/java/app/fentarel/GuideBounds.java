package app.fentarel;

import android.content.Context;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

/**
 * Merges two layers into one: the main input plus the second texture (unit 3), added and clamped.
 * The eye renderers use it to join the two passes (left and right eye, or the plain and the
 * mirrored blur), each transparent outside its own part.
 */
public final class GuideBounds extends EffectFilter {

    public GuideBounds(Context context) {
        super(context, GlUtils.readRawResource(R.raw.gpu_mti_add_blend_filter, context));
    }
}
