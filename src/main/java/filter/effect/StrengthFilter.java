/*
 * Supplies only a fragment shader, so EffectFilter's default vertex shader and unit-3 second input
 * feed it; step picks multiply or screen for each channel separately.
 */
package filter.effect;

import android.content.Context;

import factory.EffectFilter;

/**
 * Overlay blend (blend types 5 and 6): dark base pixels multiply, light ones screen, mixed in by
 * the overlay's alpha.
 */
public final class StrengthFilter extends EffectFilter {

    public StrengthFilter(Context context) {
        // Example: base 0.25, overlay 0.6, alpha 0.5 gives lo 0.3, then 0.25 + (0.3 − 0.25) × 0.5
        // = 0.275; a base of 0.75 takes hi = 1 − 2 × 0.25 × 0.4 = 0.8. Output alpha is the larger
        // input alpha.
        super(context, "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    vec3 lo = 2.0 * base.rgb * over.rgb;\n" +
                "    vec3 hi = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - over.rgb);\n" +
                "    vec3 ov = mix(lo, hi, step(0.5, base.rgb));\n" +
                "    gl_FragColor = vec4(mix(base.rgb, ov, over.a), max(base.a, over.a));\n" +
                "}");
    }
}
