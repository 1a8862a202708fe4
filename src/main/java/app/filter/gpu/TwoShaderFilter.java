/*
 * EffectFilter that takes both vertex and fragment shader strings and passes them unchanged to its
 * base.
 */
package app.filter.gpu;

import android.content.Context;

import factory.EffectFilter;

public final class TwoShaderFilter extends EffectFilter {

    public TwoShaderFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
