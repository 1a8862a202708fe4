/*
 * Builds a GlFilter, not an EffectFilter, from a caller-supplied shader pair, and adds no uniforms
 * or overrides.
 */
package app.filter.gpu;

import android.content.Context;

import base.GlFilter;

/**
 * 简单参数滤镜 - 不设置额外的 uniform
 */
public final class SimpleParamFilter extends GlFilter {
    public SimpleParamFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
