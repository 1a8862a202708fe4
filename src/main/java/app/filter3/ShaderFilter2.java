/*
 * Passes caller-supplied vertex and fragment shader sources straight to ThirdTextureFilter, adding
 * no behaviour of its own.
 */
package app.filter3;

import android.content.Context;

import factory.ThirdTextureFilter;

/**
 * 使用给定着色器源码的 {@link ThirdTextureFilter}。
 */
public final class ShaderFilter2 extends ThirdTextureFilter {

    public ShaderFilter2(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
