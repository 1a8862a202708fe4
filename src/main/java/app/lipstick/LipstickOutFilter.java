/*
 * An effect filter whose fragment shader text comes from the caller; it adds no behaviour of its
 * own.
 */
package app.lipstick;

import android.content.Context;

import factory.EffectFilter;

public final class LipstickOutFilter extends EffectFilter {
    public LipstickOutFilter(Context context, String fragmentShaderString) {
        super(context, fragmentShaderString);
    }
}
