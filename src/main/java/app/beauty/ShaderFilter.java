/*
 * Adds nothing to InputSizeFilter; the constructor passes the context and both shader sources
 * straight to the parent.
 */
package app.beauty;

import android.content.Context;

import factory.InputSizeFilter;

public final class ShaderFilter extends InputSizeFilter {
    public ShaderFilter(final Context context, final String vertexShader, final String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
