package app.bodyfilter;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * Belly slimming: pinches the image towards one centre (0..1 texture units) within a radius
 * relative to the width, by strength (negative pushes outwards).
 */
public final class PointPinchFilter extends GlFilter {
    public int sizeUniform = -1;
    public int centerUniform = -1;
    public int radiusUniform = -1;
    public int strengthUniform = -1;

    public PointPinchFilter(Context context, String vertex, String fragment) {
        super(context, vertex, fragment);
    }

    @Override
    public void onInit() {
        super.onInit();
        sizeUniform = GLES20.glGetUniformLocation(programId, "textureSize");
        centerUniform = GLES20.glGetUniformLocation(programId, "center");
        radiusUniform = GLES20.glGetUniformLocation(programId, "radius");
        strengthUniform = GLES20.glGetUniformLocation(programId, "strength");
    }
}
