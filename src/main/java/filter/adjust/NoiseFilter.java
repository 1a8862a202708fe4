/*
 * Looks up the shader's amount uniform once the program is linked, then sends the field's value
 * after initialization. The second texture and its coordinates are handled by EffectFilter.
 */
package filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * Dispersion pass over native shader 10 (radial red/blue split); amount is its one uniform.
 */
public class NoiseFilter extends EffectFilter {
    public float amount;
    public int amountLocation;

    public NoiseFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must come after super.onInit so programId exists; GL returns -1 when the shader declares
        // no such uniform.
        amountLocation = GLES20.glGetUniformLocation(programId, "amount");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(amount, amountLocation);
    }
}
