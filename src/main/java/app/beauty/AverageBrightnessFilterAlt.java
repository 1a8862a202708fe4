/*
 * Same single-uniform filter as the other brightness filter; FilterPipeline.applyBrightness
 * creates this one lazily and also uploads the uniform itself before drawing.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class AverageBrightnessFilterAlt extends EffectFilter {
    public float averageBrightness;
    public int averageBrightnessLocation;

    public AverageBrightnessFilterAlt(final Context context, final String vertexShader, final String fragmentShader) {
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
        // The clamp to [0.01, 1] keeps the uniform in range even if the public field was set out
        // of range, e.g. 2.0 is sent as 1.0.
        this.averageBrightness = Math.max(0.01F, Math.min(1.0F, this.averageBrightness));
        this.setFloat(this.averageBrightness, this.averageBrightnessLocation);
    }
}
