/*
 * Holds the uniform locations for a circular bulge program whose shader text comes from the
 * caller. onInit looks them up once super.onInit has linked the program; setting their values is
 * left to the caller.
 */
package app.bodyfilter;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * Hip bulge (radial hip): the caller's shader (gpu_body_bloat) swells a circle; uniforms textureSize,
 * center, radius and intensity.
 */
public final class CenterBulgeFilter extends GlFilter {
    /**
     * Each location is -1 until onInit, or when the program lacks that name; GL ignores uniform
     * writes to -1.
     */
    public int sizeLocation = -1;
    public int centerLocation = -1;
    public int radiusLocation = -1;
    public int intensityLocation = -1;

    public CenterBulgeFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        sizeLocation = GLES20.glGetUniformLocation(programId, "textureSize");
        centerLocation = GLES20.glGetUniformLocation(programId, "center");
        radiusLocation = GLES20.glGetUniformLocation(programId, "radius");
        intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    }
}
