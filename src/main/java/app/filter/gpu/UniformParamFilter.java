package app.filter.gpu;

import android.content.Context;

import base.GlFilter;

/**
 * 通过构造方法设置 vertex shader 和 fragment shader 的滤镜，不设置额外的 uniform
 */
public final class UniformParamFilter extends GlFilter {
    /**
     * Sets no uniforms beyond those GlFilter handles; the shaders run as given.
     */
    public UniformParamFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
