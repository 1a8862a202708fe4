package filter.shadow;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * Split tone, shadows (native shader 51): the 1x1 tone colour is the second texture, blended in by
 * amount.
 */
public class ShadowColorFilter extends EffectFilter {
    public float amount;
    public int amountLocation;

    public ShadowColorFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(programId, "amount");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(amount, amountLocation);
    }

    /** The tone colour texture (second input). */
    public void setColor(int textureId, boolean shared) {
        setTexture(textureId, shared);
    }
}
