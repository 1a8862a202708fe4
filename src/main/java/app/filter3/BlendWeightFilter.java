/*
 * Shader effect built from the given shader code; in onInit, once the parent has set up the
 * program, it looks up the blendWeight uniform and passes 1.0 to setFloat for it.
 */
package app.filter3;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class BlendWeightFilter extends EffectFilter {

    public int uBlendWeightLocation;

    public BlendWeightFilter(Context mContext, String code) {
        super(mContext, code);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.uBlendWeightLocation = GLES20.glGetUniformLocation(this.program, "blendWeight");
        this.setFloat(1.0f, this.uBlendWeightLocation);
    }
}
