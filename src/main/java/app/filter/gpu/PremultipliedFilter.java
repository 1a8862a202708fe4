/*
 * ThirdTextureFilter variant that finds the premultiplied uniform in onInit and always sets it to
 * 0 in onInitialized. Unlike the switch filters, it has no field to change that value.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.ThirdTextureFilter;

public final class PremultipliedFilter extends ThirdTextureFilter {

    public int premultipliedLocation;

    public PremultipliedFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programHandle, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setInteger(premultipliedLocation, 0);
    }
}
