/*
 * Runs a caller-supplied vertex and fragment shader pair and sets a premultiplied int uniform.
 * onInit finds its location, and onInitialized sends the boolean field, which starts false, as 1
 * or 0.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * PremultipliedShaderFilter - uses vertex shader and fragment shader
 * Supports premultiplied uniform parameter
 */
public final class PremultipliedShaderFilter extends EffectFilter {
    public int premultipliedLocation;
    public boolean premultiplied;

    public PremultipliedShaderFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        premultiplied = premultiplied;
        // The flag reaches the shader only here, so it must be set before onInitialized runs.
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
