/*
 * Looks up the locations of five shader uniforms (texture size, scope rectangle, rotation center,
 * rotation angle, intensity) in the program held by the GlFilter base. It does so after the base
 * initialization and keeps them in public fields for the code that sets their values.
 */
package app.bodyfilter;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * 读取着色器各uniform位置的OpenGl程序
 */

public final class ScopeEffectProgram extends GlFilter {
    public int textureSizeLocation;
    public int scopeRectLocation;
    public int rotationCenterLocation;
    public int rotationAngleLocation;
    public int intensityLocation;

    @Override
    public final void onInit() {
        super.onInit();
        // Each lookup returns -1 when the linked shader has no active uniform of that name.
        this.textureSizeLocation = GLES20.glGetUniformLocation(this.programHandle, "textureSize");
        this.scopeRectLocation = GLES20.glGetUniformLocation(this.programHandle, "scopeRect");
        this.rotationCenterLocation = GLES20.glGetUniformLocation(this.programHandle, "rotationCenter");
        this.rotationAngleLocation = GLES20.glGetUniformLocation(this.programHandle, "rotationAngle");
        this.intensityLocation = GLES20.glGetUniformLocation(this.programHandle, "intensity");
    }

    public ScopeEffectProgram(Context context, String vs, String fs) {
        super(context, vs, fs);
    }
}
