/*
 * Draws a non-separable color blend in one fragment pass. The blend layer's hue and saturation are
 * combined with the base layer's luminance, and the result is then mixed back toward the base by
 * blendWeight. Only a fragment shader is passed to the superclass. onInit stores the blendWeight
 * and premultiplied uniform locations, and onInitialized uploads a fixed weight of 1.0 and the
 * flag. onDraw replaces the inherited draw with its own attribute setup, a single texture binding
 * on unit 0 and a four-vertex strip.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import factory.EffectFilter;

/**
 * Color blend filter - non-separable color blend mode with optional premultiplied input
 *
 * Inputs:
 * - inputImageTexture: Base layer (background)
 * - inputImageTexture2: Blend layer (foreground)
 */
public final class ColorBlendFilter extends EffectFilter {

    /**
     * Location of blendWeight, the mix factor between the untouched base RGB (0.0) and the full
     * blend result (1.0).
     */
    public int blendWeightLocation;
    public int premultipliedLocation;

    /**
     * When true, the shader divides the blend layer by its alpha before blending and premultiplies
     * the blend result afterwards. The flag is uploaded as 1 or 0.
     */
    public boolean premultiplied = false;

    public ColorBlendFilter(Context context) {
        // lum weights RGB by 0.299, 0.587 and 0.114. setLum shifts the blend color by the
        // luminance difference, and clipColor pulls channels below 0 or above 1 back toward that
        // luminance. Example: blend (1, 0, 0) has lum 0.299, and against a base of lum 0.5 it
        // becomes (1.201, 0.201, 0.201), which clipColor maps to about (1.0, 0.287, 0.287), still
        // lum 0.5. The blend layer is scaled by the base alpha first. Base texels with alpha at or
        // below 0.00001 give transparent black, and the 0.00001 floors keep the divisions finite.
        super(context,
                // fragment shader - color blend mode
                "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "uniform float blendWeight;\n" +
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
                        "float lum(vec4 C) {\n" +
                        "    return 0.299 * C.r + 0.587 * C.g + 0.114 * C.b;\n" +
                        "}\n" +
                        "\n" +
                        "vec4 clipColor(vec4 C) {\n" +
                        "    float l = lum(C);\n" +
                        "    float  n = min(C.r, min(C.g, C.b));\n" +
                        "    float x = max(C.r, max(C.g, C.b));\n" +
                        "    if (n < 0.0) {\n" +
                        "        return vec4(clamp((l + ((C.rgb - l) * l) / max(l - n, 0.00001)), 0.0, 1.0), C.a);\n" +
                        "    }\n" +
                        "    if (x > 1.) {\n" +
                        "        return vec4(clamp(l + (((C.rgb - l) * (1. - l)) / max(x - l, 0.00001)), 0.0, 1.0), C.a);\n" +
                        "    }\n" +
                        "    return C;\n" +
                        "}\n" +
                        "\n" +
                        "vec4 setLum(vec4 C, float l) {\n" +
                        "    float d = l - lum(C);\n" +
                        "    return clipColor(vec4(C.rgb + d, C.a));\n" +
                        "}\n" +
                        "\n" +
                        "vec4 colorBlend(vec4 Cb, vec4 Cs) {\n" +
                        "    vec4 B = setLum(Cs, lum(Cb));\n" +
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
                        "           vec4 blendColor = premultiply(colorBlend(baseColor, blendColor* baseColor.a));\n" +
                        "           vec3 resultColor = mix(baseColor.rgb, blendColor.rgb, blendWeight);\n" +
                        "           gl_FragColor = vec4(resultColor, blendColor.a);\n" +
                        "       } else {\n" +
                        "           vec4 blendColor = colorBlend(baseColor, blendColor* baseColor.a);\n" +
                        "           vec3 resultColor = mix(baseColor.rgb, blendColor.rgb, blendWeight);\n" +
                        "           gl_FragColor = vec4(resultColor, blendColor.a);\n" +
                        "       } \n" +
                        "    }\n" +
                        "}");
    }

    @Override
    public final void onInit() {
        super.onInit();
        // If the shader has no active uniform of that name, the location is -1, and GL silently
        // ignores uploads to -1.
        blendWeightLocation = GLES20.glGetUniformLocation(programId, "blendWeight");
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // The weight is fixed at 1.0 here, so the output RGB is the full blend result unless this
        // uniform is changed later.
        setFloat(1.0f, blendWeightLocation);
        premultiplied = premultiplied;
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }

    @Override
    public final void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        // Queued tasks run while this program is current and before the isInitialized check, so
        // they run even when the draw is skipped.
        runPendingOnDrawTasks();

        if (isInitialized) {
            // The buffers are rewound because glVertexAttribPointer reads from the buffer's
            // current position. Each vertex takes two floats.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(attribPosition);

            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(attribTextureCoordinate);

            // A texture of -1 or a sampler location of -1 skips the binding and leaves whatever is
            // already bound on the active unit.
            if (texture != -1) {
                if (uniformTexture != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                    GLES20.glUniform1i(uniformTexture, 0);
                }
            }

            // This hook runs last before the draw call, after both attributes and unit 0 are set
            // up.
            onDrawArraysPre();
            // Four vertices drawn as a triangle strip form one quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(attribPosition);
            GLES20.glDisableVertexAttribArray(attribTextureCoordinate);

            // Leaves the currently active unit with no 2D texture bound after the draw.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }
}
