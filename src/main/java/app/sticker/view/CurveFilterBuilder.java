package app.sticker.view;

import android.content.Context;

import app.gl.GlUtils;
import factory.EffectFilter;

/**
 * Maps the image through a 512x512 lookup image (8x8 tiles of 64x64) held as the second
 * texture. build and obtainFilter keep a usable filter or make and initialise a new one.
 */
public class CurveFilterBuilder extends EffectFilter {
    public static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = c.b * 63.0;\n"
            + "    vec2 q1;\n"
            + "    q1.y = floor(floor(blue) / 8.0);\n"
            + "    q1.x = floor(blue) - q1.y * 8.0;\n"
            + "    vec2 q2;\n"
            + "    q2.y = floor(ceil(blue) / 8.0);\n"
            + "    q2.x = ceil(blue) - q2.y * 8.0;\n"
            + "    vec2 t = 0.5 / 512.0 + (63.0 / 512.0) * clamp(c.rg, 0.0, 1.0);\n"
            + "    vec3 a = texture2D(inputImageTexture2, q1 * 0.125 + t).rgb;\n"
            + "    vec3 b = texture2D(inputImageTexture2, q2 * 0.125 + t).rgb;\n"
            + "    gl_FragColor = vec4(mix(a, b, fract(blue)), c.a);\n"
            + "}";

    public CurveFilterBuilder(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public static CurveFilterBuilder build(Context context, CurveFilterBuilder from) {
        if (GlUtils.isValid(from)) return from;
        CurveFilterBuilder filter = new CurveFilterBuilder(context);
        filter.init();
        return filter;
    }

    public static CurveFilterBuilder obtainFilter(Context context, CurveFilterBuilder from) {
        return build(context, from);
    }

    /** The lookup image's texture; shared, so never deleted here. */
    public void setLookupTexture(int textureId) {
        setTexture(textureId, true);
    }
}
