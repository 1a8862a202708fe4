/*
 * Fragment-shader effect filter with one blendWeight uniform; onInit looks up its location once
 * the program exists and starts the weight at 1.0.
 */
package app.filter3;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

public final class BlendWeightFilter2 extends EffectFilter {
    public int blendWeightLocation;

    public BlendWeightFilter2(Context context) {
        super(context, GlUtils.readRawResource(R.raw.gpu_ai_out_fragment_filter, context));
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.blendWeightLocation = GLES20.glGetUniformLocation(this.program, "blendWeight");
        setBlendWeight(1.0f);
    }

    /**
     * Before onInit runs, the stored location is still the int field default of 0.
     */
    public final void setBlendWeight(float f) {
        setFloat(f, this.blendWeightLocation);
    }
}
