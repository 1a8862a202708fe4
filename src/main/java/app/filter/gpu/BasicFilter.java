/*
 * Thin EffectFilter subclass that passes a fragment shader string to its base and adds no state or
 * behaviour.
 */
package app.filter.gpu;

import android.content.Context;

import factory.EffectFilter;

public final class BasicFilter extends EffectFilter {

    public BasicFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }
}
