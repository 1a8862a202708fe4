/*
 * A one-pass GL sharpen. onInit finds the two uniforms, onInitialized sends the sharpness field,
 * and onOutputSizeChanged sends a texel step of one pixel; getOrCreate reuses a held filter or
 * initialises a new one.
 */
package app.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import base.GlFilter;

/**
 * Unsharp sharpen: the centre pixel minus its four neighbours, scaled by sharpness (0 neutral).
 * The texel step comes from the output size.
 */
public class SharpenFilter extends GlFilter {
    /**
     * In a flat area the four neighbours sum to 4 × centre, so nothing changes. At an edge with
     * centre 0.6, neighbours summing to 2.0 and sharpness 0.5, the value becomes 0.6 + 0.4 × 0.5 =
     * 0.8.
     */
    public static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float sharpness;\n"
            + "uniform vec2 texelSize;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 n = texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb\n"
            + "           + texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb\n"
            + "           + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb\n"
            + "           + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb;\n"
            + "    vec3 s = c.rgb + (4.0 * c.rgb - n) * sharpness;\n"
            + "    gl_FragColor = vec4(clamp(s, 0.0, 1.0), c.a);\n"
            + "}";

    public float sharpness;
    public int sharpnessLocation;
    public int texelSizeLocation;

    public SharpenFilter(Context context) {
        super(context, NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Returns from when still valid, otherwise a new initialised filter. */
    public static SharpenFilter getOrCreate(Context context, SharpenFilter from) {
        if (GlUtils.isValid(from)) return from;
        SharpenFilter filter = new SharpenFilter(context);
        filter.init();
        return filter;
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(programId, "sharpness");
        texelSizeLocation = GLES20.glGetUniformLocation(programId, "texelSize");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(sharpness, sharpnessLocation);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // A zero size is skipped, since 1f / 0 would give an infinite step. Until a positive size
        // arrives, texelSize keeps GL's initial zero, so every neighbour equals the centre and no
        // sharpening shows.
        if (width > 0 && height > 0) {
            // A 1000 × 500 output gives a step of 0.001 by 0.002, which is one pixel each way in
            // texture coordinates.
            setFloatVec2(texelSizeLocation, new float[]{1f / width, 1f / height});
        }
    }
}
