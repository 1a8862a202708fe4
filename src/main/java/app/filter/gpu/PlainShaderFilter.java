/*
 * Wraps a caller-supplied vertex and fragment shader pair in EffectFilter, with no uniforms or
 * overrides of its own.
 */
package app.filter.gpu;

import android.content.Context;

import factory.EffectFilter;

/**
 * 普通 shader 滤镜 - 不设置额外的 uniform
 */
public final class PlainShaderFilter extends EffectFilter {
    public PlainShaderFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
