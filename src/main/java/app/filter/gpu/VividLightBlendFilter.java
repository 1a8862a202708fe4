/*
 * Applies a vivid-light blend of a second texture onto a base texture. All the work is done in a
 * fixed fragment shader, and the class has no parameters on the Java side.
 */
package app.filter.gpu;

import android.content.Context;

import factory.EffectFilter;

public final class VividLightBlendFilter extends EffectFilter {
    /**
     * Per channel, blend values below 0.5 colour-burn the base with 2 × blend, and the rest
     * colour-dodge it with 2 × (blend − 0.5). The guards return the blend itself at exactly 0 or
     * 1, so neither division hits zero. Base 0.6 with blend 0.25 burns to 1 − 0.4 / 0.5 = 0.2.
     * With blend 0.75 it dodges to min(0.6 / 0.5, 1) = 1, and a blend of exactly 0.5 leaves the
     * base unchanged. The base alpha acts as opacity, so at alpha 0.5 the burn case outputs 0.2 ×
     * 0.5 + 0.6 × 0.5 = 0.4. Alpha at or below 0.00001 gives transparent black.
     */
    public VividLightBlendFilter(Context context) {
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
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "\n" +
                "// blendColorDodge function\n" +
                "float blendColorDodge(float base, float blend) {\n" +
                "    return (blend == 1.0) ? blend : min(base / (1.0 - blend), 1.0);\n" +
                "}\n" +
                "\n" +
                "vec3 blendColorDodge(vec3 base, vec3 blend) {\n" +
                "    return vec3(blendColorDodge(base.r, blend.r), blendColorDodge(base.g, blend.g), blendColorDodge(base.b, blend.b));\n" +
                "}\n" +
                "\n" +
                "// blendColorBurn function\n" +
                "float blendColorBurn(float base, float blend) {\n" +
                "    return (blend == 0.0) ? blend : max((1.0 - ((1.0 - base) / blend)), 0.0);\n" +
                "}\n" +
                "\n" +
                "vec3 blendColorBurn(vec3 base, vec3 blend) {\n" +
                "    return vec3(blendColorBurn(base.r, blend.r), blendColorBurn(base.g, blend.g), blendColorBurn(base.b, blend.b));\n" +
                "}\n" +
                "\n" +
                "// blendVividLight function\n" +
                "float blendVividLight(float base, float blend) {\n" +
                "    return (blend < 0.5) ? blendColorBurn(base, (2.0 * blend)) : blendColorDodge(base, (2.0 * (blend - 0.5)));\n" +
                "}\n" +
                "\n" +
                "vec3 blendVividLight(vec3 base, vec3 blend) {\n" +
                "    return vec3(blendVividLight(base.r, blend.r), blendVividLight(base.g, blend.g), blendVividLight(base.b, blend.b));\n" +
                "}\n" +
                "\n" +
                "vec3 blendVividLight(vec3 base, vec3 blend, float opacity) {\n" +
                "    return (blendVividLight(base, blend) * opacity + base * (1.0 - opacity));\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    \n" +
                "    if (baseColor.a <= 0.00001){\n" +
                "        gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                "    } else {\n" +
                "        gl_FragColor = vec4(blendVividLight(baseColor.rgb, blendColor.rgb, baseColor.a), baseColor.a);\n" +
                "    }\n" +
                "}");
    }

}
