/*
 * Runs an effect shader with its "premultiplied" uniform held at 0: onInit looks up the location
 * once, and onDrawArraysPre writes 0 before every draw.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class PremultipliedFilter3 extends EffectFilter {
    public int premultipliedLocation;

    public PremultipliedFilter3(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onDrawArraysPre() {
        super.onDrawArraysPre();
        setInteger(this.premultipliedLocation, 0);
    }

    @Override
    public final void onInit() {
        super.onInit();
        // onInit must run before drawing; until then the field holds 0, and GL returns -1 if the
        // shader lacks the uniform.
        this.premultipliedLocation = GLES20.glGetUniformLocation(this.programId, "premultiplied");
    }
}
