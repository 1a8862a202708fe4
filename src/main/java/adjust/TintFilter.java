package adjust;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * Two-input filter of the hair part colour: the caller's shader tints the image towards the
 * "inputColor" uniform (rgb, strength in a) inside the mask given as the second texture.
 */
public final class TintFilter extends EffectFilter {
    public int colorLocation = -1;

    public TintFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        colorLocation = GLES20.glGetUniformLocation(programId, "inputColor");
    }

    public void setColor(int location, float[] rgba) {
        setFloatVec4(location, rgba);
    }
}
