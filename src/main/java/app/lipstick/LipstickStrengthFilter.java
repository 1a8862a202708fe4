/*
 * An effect filter whose shader takes an input colour and a strength. Both uniform locations are
 * read after the program is built, and strength starts at 0 until a caller sets it.
 */
package app.lipstick;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class LipstickStrengthFilter extends EffectFilter {
    public LipstickStrengthFilter(Context context, String vertexShaderString, String fragmentShaderString) {
        super(context, vertexShaderString, fragmentShaderString);
    }

    public int inputColorLocation;
    public int strengthLocation;


    @Override
    public final void onInit() {
        super.onInit();
        this.inputColorLocation = GLES20.glGetUniformLocation(this.program, "inputColor");
        this.strengthLocation = GLES20.glGetUniformLocation(this.program, "strength");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(0.0f, this.strengthLocation);
    }
}
