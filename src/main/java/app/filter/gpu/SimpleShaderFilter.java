package app.filter.gpu;

import android.content.Context;

import factory.EffectFilter;

/**
 * 简单 Shader 加载滤镜 - 通过构造方法设置 vertex shader 和 fragment shader
 */
public final class SimpleShaderFilter extends EffectFilter {
    /**
     * Sets no uniforms beyond those EffectFilter handles; the shaders run as given.
     */
    public SimpleShaderFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
