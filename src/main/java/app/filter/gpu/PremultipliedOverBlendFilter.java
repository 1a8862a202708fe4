/*
 * Composites a second texture over a base texture while keeping the base alpha, with an optional
 * premultiplied mode. The flag's uniform location is read in onInit and refreshed before every
 * draw.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class PremultipliedOverBlendFilter extends EffectFilter {
    public boolean premultiplied = false;
    public int premultipliedLocation;
    /**
     * The shader computes blend × blend.a + base × (1 − blend.a × base.a) and keeps the base alpha
     * as the output alpha. With the flag off, base (0.2, 0.2, 0.2, 1.0) under blend (1, 0, 0, 0.5)
     * gives (0.6, 0.1, 0.1, 1.0). With the flag on, the blend colour is first divided by its
     * alpha, held to at least 0.00001 so that zero alpha does not divide by zero. The output RGB
     * is then multiplied by the base alpha.
     */
    public PremultipliedOverBlendFilter(Context context) {
        super(context,
                "attribute vec4 position;\nuniform mat4 uMVPMatrix;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "}",
                "precision highp float;\n" +
                "varying  vec2 textureCoordinate;\n" +
                "varying  vec2 textureCoordinate2;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform int premultiplied;\n" +
                "\n" +
                "vec4 unpremultiply(vec4 s) {\n" +
                "   return vec4(s.rgb/max(s.a, 0.00001), s.a);\n" +
                "}\n" +
                "\n" +
                "vec4 premultiply(vec4 s) {\n" +
                "   return vec4(s.rgb * s.a, s.a);\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "   if (premultiplied == 1) {\n" +
                "        blendColor = unpremultiply(blendColor);\n" +
                "   }\n" +
                "    vec4 result = blendColor * blendColor.a + baseColor  *(1.0 - blendColor.a * baseColor.a);\n" +
                "       if (premultiplied == 1) {\n" +
                "           gl_FragColor = premultiply(vec4(result.rgb,baseColor.a));\n" +
                "       } else {\n" +
                "           gl_FragColor = vec4(result.rgb,baseColor.a);\n" +
                "       } \n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Pushed as 1 or 0 on every draw, so a change to premultiplied takes effect on the next
        // frame.
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
