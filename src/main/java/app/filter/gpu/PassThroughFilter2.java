package app.filter.gpu;

import android.content.Context;

import factory.EffectFilter;

/**
 * Colour addition: the second texture (unit 3) is an offset map around mid grey, added to the
 * input. Grey 128 leaves a pixel as it is, lighter greys brighten and darker ones darken; the
 * input's alpha is kept.
 */
public final class PassThroughFilter2 extends EffectFilter {

    public PassThroughFilter2(Context context) {
        super(context, "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 offset = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    gl_FragColor = vec4(clamp(base.rgb + (offset.rgb - 0.5) * base.a, 0.0, 1.0), base.a);\n" +
                "}");
    }
}
