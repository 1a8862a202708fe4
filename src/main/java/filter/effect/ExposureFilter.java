package filter.effect;

import android.content.Context;

import factory.EffectFilter;

/**
 * Additive (linear dodge) blend (blend type 7): the overlay brightens the base by its colour
 * times its alpha, clamped to 1.
 */
public final class ExposureFilter extends EffectFilter {

    public ExposureFilter(Context context) {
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
                "    gl_FragColor = vec4(min(base.rgb + over.rgb * over.a, vec3(1.0)), max(base.a, over.a));\n" +
                "}");
    }
}
