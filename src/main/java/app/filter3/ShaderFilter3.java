/*
 * Three-texture filter with no behavior of its own beyond forwarding both shader sources.
 */
package app.filter3;

import android.content.Context;

import factory.ThirdTextureFilter;

public final class ShaderFilter3 extends ThirdTextureFilter {
    public ShaderFilter3(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
