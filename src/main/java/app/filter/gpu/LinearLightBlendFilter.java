/*
 * Blends a second texture over the first with a linear-light formula. The premultiplied flag
 * chooses whether the second input is unpremultiplied on the way in and the result premultiplied
 * on the way out. The flag's location is found in onInit, and its value is written once in
 * onInitialized.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class LinearLightBlendFilter extends EffectFilter {

    public int premultipliedLocation;
    public boolean premultiplied = false;

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programHandle, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }

    /**
     * Pixels whose base alpha is at most 0.00001 become transparent black. Otherwise the blend
     * colour is scaled by the base alpha, the linear-light value B = Cb + 2·Cs − 1 is clamped to
     * 0..1 and mixed with Cs by base alpha, and the result is composited source-over onto the
     * base. Example with both alphas 1: Cb.rgb 0.5 and Cs.rgb 0.75 give B = 0.5 + 1.5 − 1 = 1.0
     * and Cr = 1.0, and because src.a is 1 the composite stays 1.0. unpremultiply divides by at
     * least 0.00001, so a zero alpha never divides by zero.
     */
    public LinearLightBlendFilter(Context context) {
        super(context, "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform int premultiplied;\n" +
                "\n" +
                "vec4 unpremultiply(vec4 s) {\n" +
                "    return vec4(s.rgb/max(s.a, 0.00001), s.a);\n" +
                "}\n" +
                "\n" +
                "vec4 premultiply(vec4 s) {\n" +
                "    return vec4(s.rgb * s.a, s.a);\n" +
                "}\n" +
                "\n" +
                "vec4 normalBlend(vec4 Cb, vec4 Cs) {\n" +
                "    vec4 dst = premultiply(Cb);\n" +
                "    vec4 src = premultiply(Cs);\n" +
                "    return unpremultiply(src  +dst * (1.0 - src.a));\n" +
                "}\n" +
                "\n" +
                "vec3 saturate(vec3 v) {\n" +
                "    return clamp(v, 0.0, 1.0);\n" +
                "}\n" +
                "\n" +
                "vec4 blendBaseAlpha(vec4 Cb, vec4 Cs, vec4 B) {\n" +
                "    vec4 Cr = vec4((1.0 - Cb.a) * Cs.rgb + Cb.a * saturate(B.rgb), Cs.a);\n" +
                "    return normalBlend(Cb, Cr);\n" +
                "}\n" +
                "\n" +
                "vec4 linearLightBlend(vec4 Cb, vec4 Cs) {\n" +
                "    vec4 B  = Cb + 2.0 * Cs - 1.0;\n" +
                "    return blendBaseAlpha(Cb, Cs, B);\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "   if (premultiplied == 1) {\n" +
                "        blendColor = unpremultiply(blendColor);\n" +
                "   }\n" +
                "    if (baseColor.a <=0.00001){\n" +
                "        gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                "    } else {\n" +
                "       if (premultiplied == 1) {\n" +
                "           gl_FragColor = premultiply(linearLightBlend(baseColor, blendColor * baseColor.a));\n" +
                "       } else {\n" +
                "           gl_FragColor = linearLightBlend(baseColor, blendColor * baseColor.a);\n" +
                "       } \n" +
                "    }\n" +
                "}");
    }
}
