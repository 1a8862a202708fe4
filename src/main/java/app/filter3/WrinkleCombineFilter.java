/*
 * EffectFilter whose fragment shader is read from the raw resource
 * gpu_ai_wrinkle_multiply_combine_fragment_filter when the filter is constructed.
 */
package app.filter3;

import android.content.Context;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

public final class WrinkleCombineFilter extends EffectFilter {

    public WrinkleCombineFilter(Context context) {
        super(context, GlUtils.readRawShader(R.raw.gpu_ai_wrinkle_multiply_combine_fragment_filter, context));
    }
}
