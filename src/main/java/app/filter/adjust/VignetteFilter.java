/*
 * A one-pass GL vignette whose amount field is sent to the shader in onInitialized; getOrCreate
 * reuses a held filter or initialises a new one.
 */
package app.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import base.GlFilter;

/**
 * Vignette: amount above 0 darkens the edges, below 0 lightens them (0 neutral).
 */
public class VignetteFilter extends GlFilter {
    /**
     * d is 0 within 0.3 of the centre and rises smoothly to about 0.97 at a corner (distance
     * 0.707). With amount 0.5 a corner pixel is multiplied by about 0.51; with -0.5 it moves about
     * halfway to white. Distances are in texture coordinates, so on a non-square photo the
     * untouched centre is an ellipse in pixels.
     */
    public static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float d = smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5)));\n"
            + "    vec3 r = amount >= 0.0 ? c.rgb * (1.0 - amount * d) : mix(c.rgb, vec3(1.0), -amount * d);\n"
            + "    gl_FragColor = vec4(clamp(r, 0.0, 1.0), c.a);\n"
            + "}";

    public float amount;
    public int amountLocation;

    public VignetteFilter(Context context) {
        super(context, NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Returns from when still valid, otherwise a new initialised filter. */
    public static VignetteFilter getOrCreate(Context context, VignetteFilter from) {
        if (GlUtils.isValid(from)) return from;
        VignetteFilter filter = new VignetteFilter(context);
        filter.init();
        return filter;
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(programId, "amount");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(amount, amountLocation);
    }
}
