/*
 * Hands caller-supplied vertex and fragment shader sources unchanged to EffectFilter, adding
 * nothing else.
 */
package app.filter3;

import android.content.Context;

import factory.EffectFilter;

/**
 * 使用给定着色器源码的 {@link EffectFilter}。
 */
public final class ShaderFilterAlt extends EffectFilter {

    public ShaderFilterAlt(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
