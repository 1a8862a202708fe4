/*
 * Adds nothing to EffectFilter; its output depends only on the shader sources passed to the
 * constructor.
 */
package gpu.effect;

import android.content.Context;

import factory.EffectFilter;

public final class PassThroughFilter extends EffectFilter {
    public PassThroughFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
