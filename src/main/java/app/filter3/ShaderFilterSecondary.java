/*
 * Another ThirdTextureFilter subclass that only forwards the given context and both shader sources
 * to the parent constructor.
 */
package app.filter3;

import android.content.Context;

import factory.ThirdTextureFilter;

public final class ShaderFilterSecondary extends ThirdTextureFilter {

    public ShaderFilterSecondary(final Context context, final String vertexShader, final String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
