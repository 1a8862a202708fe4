package eliminate;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * Tints the image with one colour through the subject mask (the second input), the mask zoomed
 * about its centre by scale. Uniform locations are valid once onInit has run.
 */
public final class ColorEffectFilter extends EffectFilter {
    public int color;
    public int colorLocation = -1;
    public int scaleLocation = -1;

    public ColorEffectFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        colorLocation = GLES20.glGetUniformLocation(programId, "inputColor");
        scaleLocation = GLES20.glGetUniformLocation(programId, "scale");
    }

    /** Sets an RGBA colour (0..1 each) at location. */
    public void setColorUniform(int location, float[] rgba) {
        setFloatVec4(location, rgba);
    }

    public void setScale(float scale, int location) {
        setFloat(scale, location);
    }
}
