/*
 * Uploads an unclamped float strength uniform for a caller-supplied shader pair and always sets
 * premultiplied to 0. onInit finds both locations, and onInitialized sends the values.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * 力度/强度滤镜 - 使用 strength 参数控制效果强度
 * premultiplied uniform 参数固定为 0
 */
public final class StrengthFilter extends EffectFilter {
    public float strength;
    public int strengthLocation;
    public int premultipliedLocation;

    public StrengthFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(programId, "strength");
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        strength = strength;
        // There is no clamping, so values outside 0..1 reach the shader unchanged.
        setFloat(strength, strengthLocation);
        // Fixed at 0: this class has no field that could change it.
        setInteger(premultipliedLocation, 0);
    }
}
