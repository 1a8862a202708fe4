/*
 * A three-input GL pass. The vertex stage forwards one coordinate set per texture, and the
 * fragment stage takes, per pixel, a weighted mix of the input and the retouched image.
 */
package app.filter3;

import android.content.Context;

import factory.ThirdTextureFilter;

/**
 * Blends the model's retouched image (third texture) into the input where the model mask (second
 * texture, an ALPHA_8 mask read from its alpha) is set; elsewhere the input stays.
 */
public final class AcneFilter2 extends ThirdTextureFilter {

    /**
     * Each texture is sampled with its own coordinate attribute, so the mask and the retouched
     * image can be mapped differently from the input.
     */
    public AcneFilter2(Context context) {
        // The mask's alpha is the mix weight: 0 keeps the input, 1 takes the retouched colour, and
        // 0.5 averages them. The output alpha always comes from the input; the retouched image's
        // alpha is not used.
        super(context, "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                "attribute vec4 inputTextureCoordinate3;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "varying vec2 textureCoordinate3;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                "}",
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "varying vec2 textureCoordinate3;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D inputImageTexture3;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float mask = texture2D(inputImageTexture2, textureCoordinate2).a;\n" +
                "    vec4 retouched = texture2D(inputImageTexture3, textureCoordinate3);\n" +
                "    gl_FragColor = vec4(mix(base.rgb, retouched.rgb, mask), base.a);\n" +
                "}");
    }
}
