/*
 * Builds a one-pass GL filter that moves each pixel towards or away from its own grey. onInit
 * finds the amount uniform and onInitialized sends the amount field to it; getOrCreate hands back
 * a held filter or initialises a new one.
 */
package app.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import base.GlFilter;

/**
 * Colour strength of a masked area: amount above 0 makes colours richer, below 0 moves them
 * towards grey (0 neutral, -1 grey).
 */
public class ColorFilter extends GlFilter {
    /**
     * The luma uses the weights 0.299, 0.587 and 0.114, and mix with factor 1 + amount scales each
     * channel's distance from that grey. With luma 0.5, red 0.7 and amount 0.5, red becomes 0.5 +
     * 1.5 × 0.2 = 0.8, clamped to 0..1.
     */
    public static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    gl_FragColor = vec4(clamp(mix(vec3(l), c.rgb, 1.0 + amount), 0.0, 1.0), c.a);\n"
            + "}";

    public float amount;
    public int amountLocation;

    public ColorFilter(Context context) {
        super(context, NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Returns from when still valid, otherwise a new initialised filter. */
    public static ColorFilter getOrCreate(Context context, ColorFilter from) {
        if (GlUtils.isValid(from)) return from;
        ColorFilter filter = new ColorFilter(context);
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
