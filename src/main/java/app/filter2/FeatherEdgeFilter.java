/*
 * Effect filter built from caller-supplied shader sources; AreaMaskFilter uses it to process the
 * blurred mask's edges when feathering.
 */
package app.filter2;

import android.content.Context;

import factory.EffectFilter;

public final class FeatherEdgeFilter extends EffectFilter {
    public FeatherEdgeFilter(Context context, String vertexShaderCode, String fragmentShaderCode) {
        super(context, vertexShaderCode, fragmentShaderCode);
    }
}
