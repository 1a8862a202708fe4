/*
 * Single-input effect filter built from a caller-supplied fragment shader. Its premultiplied int
 * uniform follows the boolean field and is sent as 1 or 0 before each draw. The location is read
 * in onInit, after the program links.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class PremultipliedAlphaFilter extends EffectFilter {
    public boolean premultiplied;
    public int premultipliedLocation;

    public PremultipliedAlphaFilter(Context context,  String fragString) {
        super(context, fragString);

    }

    @Override
    public void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
