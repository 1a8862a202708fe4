package adjust;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * Single-input filter with the uniforms "alpha" and "brightness" (the caller's shader shifts the
 * colour by brightness). Both stored values are sent again after init.
 */
public final class HsvFilter extends GlFilter {
    public float alpha;
    public float brightness;
    public int alphaLocation = -1;
    public int brightnessLocation = -1;

    public HsvFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setHsvValues(alpha, alphaLocation);
        setHsvValues(brightness, brightnessLocation);
    }

    /** Sends one float uniform. */
    public void setHsvValues(float value, int location) {
        setFloat(value, location);
    }
}
