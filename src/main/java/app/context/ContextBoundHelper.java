/*
 * Passes a context and a fragment shader string straight to the EffectFilter constructor and adds
 * nothing of its own.
 */
package app.context;

import android.content.Context;

import factory.EffectFilter;

public final class ContextBoundHelper extends EffectFilter {
    public ContextBoundHelper(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }
}
