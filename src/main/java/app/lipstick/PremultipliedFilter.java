/*
 * A single-input filter whose integer premultiplied uniform selects between the shader's two alpha
 * outputs. Its location is looked up after the program is built.
 */
package app.lipstick;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

public final class PremultipliedFilter extends GlFilter {
    public PremultipliedFilter(Context context, String vertexShaderString, String fragmentShaderString) {
        super(context, vertexShaderString, fragmentShaderString);
    }

    public int premultipliedLocation;

    @Override
    public final void onInit() {
        super.onInit();
        this.premultipliedLocation = GLES20.glGetUniformLocation(this.program, "premultiplied");
    }

    /**
     * Sets the uniform to 0, the straight-alpha branch, until a caller switches it.
     */
    @Override
    public final void onInitialized() {
        super.onInitialized();
        setInteger(this.premultipliedLocation, 0);
    }
}
