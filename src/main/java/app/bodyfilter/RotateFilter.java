/*
 * Stores the uniform locations of a caller-supplied program for a rotated rectangular scope.
 * onInit fetches them by name once super.onInit has linked the program, and the caller writes
 * their values. The location names match ScopeEffectProgram's, so both programs can be given the
 * same kinds of values.
 */
package app.bodyfilter;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * Rectangular hip: the caller's shader (native shader 49) reshapes a turned rectangle; uniforms
 * named as in ScopeEffectProgram (textureSize, scopeRect, rotationCenter, rotationAngle, intensity).
 */
public final class RotateFilter extends GlFilter {
    /**
     * Each location is -1 until onInit, or when the program lacks that name; GL ignores writes to
     * -1.
     */
    public int sizeLocation = -1;
    public int rectLocation = -1;
    public int centerLocation = -1;
    public int radianLocation = -1;
    public int intensityLocation = -1;

    public RotateFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These lookups read programId, so they are only valid after super.onInit.
        sizeLocation = GLES20.glGetUniformLocation(programId, "textureSize");
        rectLocation = GLES20.glGetUniformLocation(programId, "scopeRect");
        centerLocation = GLES20.glGetUniformLocation(programId, "rotationCenter");
        radianLocation = GLES20.glGetUniformLocation(programId, "rotationAngle");
        intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    }
}
