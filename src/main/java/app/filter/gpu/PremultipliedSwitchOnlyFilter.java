/*
 * EffectFilter taking only a fragment shader, with a premultiplied switch. onInit locates the
 * uniform, and onInitialized uploads 1 when the field is true and 0 otherwise, so the field needs
 * its value before initialisation.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class PremultipliedSwitchOnlyFilter extends EffectFilter {

    public int premultipliedLocation;
    public boolean premultiplied;

    public PremultipliedSwitchOnlyFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programHandle, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
