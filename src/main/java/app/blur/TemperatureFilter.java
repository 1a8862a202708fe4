/*
 * Looks up the shader's temperature uniform after base initialisation; LightingGroupFilter writes
 * its value before each combining pass.
 */
package app.blur;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class TemperatureFilter extends EffectFilter {
    public int temperatureLocation;

    public TemperatureFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.temperatureLocation = GLES20.glGetUniformLocation(this.program, "temperature");
    }
}
