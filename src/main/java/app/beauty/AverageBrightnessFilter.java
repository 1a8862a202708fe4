/*
 * Shader filter that feeds one float uniform, averageBrightness, to its program: onInit looks up
 * the uniform's location, and each onDraw clamps the field and uploads it after the parent's draw
 * setup.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class AverageBrightnessFilter extends EffectFilter {
    public float averageBrightness;
    public int averageBrightnessLocation;

    public AverageBrightnessFilter(final Context context, final String vertexShader, final String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.averageBrightnessLocation = GLES20.glGetUniformLocation(this.programId, "averageBrightness");
    }

    @Override
    public final void onDraw() {
        super.onDraw();
        // Clamped to [0.01, 1] before every upload, so 0 is sent as 0.01 and 1.5 as 1.0.
        this.averageBrightness = Math.max(0.01F, Math.min(1.0F, this.averageBrightness));
        this.setFloat(this.averageBrightness, this.averageBrightnessLocation);
    }
}
