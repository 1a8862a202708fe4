/*
 * Effect filter using a fragment shader from a raw resource, whose blendThreshold uniform is
 * located after the program is built.
 */
package app.filter3;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

public final class SoftLightFilter extends EffectFilter {
    public int thresholdLocation;

    public SoftLightFilter(Context context) {
        super(context, GlUtils.readRawResource(R.raw.gpu_ai_soft_light_fragment_filter, context));
    }

    @Override
    public final void onInit() {
        super.onInit();
        // The threshold is reset to 0.0 on every init.
        this.thresholdLocation = GLES20.glGetUniformLocation(this.program, "blendThreshold");
        setFloat(0.0f, this.thresholdLocation);
    }
}
