package app.filter3;

import android.content.Context;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

/**
 * Lays a processed result (the second texture) over the original (the input) by the result's
 * alpha; the AI touch filters store its output as their pre-processed face.
 */
public final class SmoothingFilter extends EffectFilter {

    public SmoothingFilter(Context context) {
        super(context, GlUtils.readRawResource(R.raw.gpu_ai_final_blend_fragment_filter, context));
    }
}
