/*
 * Computes the union of two masks as a per-pixel maximum and writes it as an opaque grey image.
 * Each input has its own read mode that picks which channel holds the mask value, and the first
 * input's value is scaled by strength before the max. create reuses a prior instance when
 * GlUtils.isValid accepts it; otherwise it builds the filter, sets both modes to 3 and strength to
 * 1.0, and calls init. onInit looks up the three uniform locations, and onInitialized uploads the
 * values, clamping strength to 0..1 first.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import androidx.datastore.preferences.protobuf.EnumOrdinals;
import app.gl.GlUtils;
import factory.EffectFilter;

/**
 * Mask Union 滤镜：计算两个 mask 的并集
 *
 * 并集公式：A ∪ B = max(A, B)
 *
 * shader 中的 alpha 读取方式：
 * - 模式 0: 从 max(.r, .a) 读取（Alpha8 格式）
 * - 模式 1: 从 .a 通道读取
 * - 其他模式: 从 .r 通道读取（黑底白色灰度图）
 *
 * 输入：
 * - inputImageTexture: 第一个 mask 纹理
 * - inputImageTexture2: 第二个 mask 纹理
 * - inputTextureStrength: 第一个输入纹理的强度大小
 */
public final class MaskUnionFilter extends EffectFilter {

    // 从第一个输入纹理读取 alpha 的模式（create 中设为 3）
    public int readAlphaMode;
    /**
     * Location of the readAlphaFromTexture uniform; the Java field names differ from the uniform
     * names.
     */
    public int readAlphaLocation;

    // 从第二个输入纹理读取 alpha 的模式（create 中设为 3）
    public int readAlphaMode2;
    /**
     * Location of readAlphaFromTexture2, the mode for the second mask.
     */
    public int readAlpha2Location;

    // 第一个输入纹理的强度大小
    public float strength;
    /**
     * Location of inputTextureStrength, which scales only the first mask.
     */
    public int strengthLocation;

    /**
     * A reused instance keeps its own modes and strength; only a newly built one gets the defaults
     * set below.
     */
    public static MaskUnionFilter create(Context context, MaskUnionFilter old) {
        if (GlUtils.isValid(old)) {
            return old;
        }

        // Example: a first mask value of 0.8 with strength 0.5 becomes 0.4, the second mask value
        // is 0.3, so the max is 0.4 and the output is (0.4, 0.4, 0.4, 1.0). With strength 0 the
        // output is just the second mask.
        MaskUnionFilter filter = new MaskUnionFilter(context,
                "attribute vec4 position;\n" +
                        "uniform mat4 uMVPMatrix;" +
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
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "uniform int readAlphaFromTexture;\n" +
                        "uniform int readAlphaFromTexture2;\n" +
                        "uniform float inputTextureStrength;\n" +
                        "\n" +
                        "// 根据模式读取 alpha 值\n" +
                        "float getAlpha(vec4 color, int readMode) {\n" +
                        "    if (readMode == 0) {\n" +
                        "        // Alpha8 格式：从 max(.r, .a) 读取\n" +
                        "        return max(color.r, color.a);\n" +
                        "    } else if (readMode == 1) {\n" +
                        "        // RGBA 格式：从 .a 通道读取\n" +
                        "        return color.a;\n" +
                        "    } else {\n" +
                        "        // 黑底白色灰度图：从 .r 通道读取\n" +
                        "        return color.r;\n" +
                        "    }\n" +
                        "}\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    highp vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "\n" +
                        "    // 根据配置读取 alpha 值\n" +
                        "    float alpha1 = getAlpha(baseColor, readAlphaFromTexture);\n" +
                        "    float alpha2 = getAlpha(blendColor, readAlphaFromTexture2);\n" +
                        "\n" +
                        "    // 将第一个输入的 alpha 与强度相乘\n" +
                        "    alpha1 = alpha1 * inputTextureStrength;\n" +
                        "\n" +
                        "    // 求并集：A ∪ B = max(A, B)\n" +
                        "    // 取两个 mask 的最大值作为并集结果\n" +
                        "    float outAlpha = max(alpha1, alpha2);\n" +
                        "\n" +
                        "    // 输出为黑底白色灰度图：RGB 通道使用 outAlpha，Alpha 通道为 1.0\n" +
                        "    // 白色区域（outAlpha=1.0）代表 mask 覆盖区域\n" +
                        "    // 黑色区域（outAlpha=0.0）代表非覆盖区域\n" +
                        "    gl_FragColor = vec4(outAlpha, outAlpha, outAlpha, 1.0);\n" +
                        "}");
        filter.readAlphaMode = 3;
        filter.readAlphaMode2 = 3;
        // A strength of 1.0 leaves the first mask unscaled.
        filter.strength = 1.0f;
        filter.init();
        return filter;
    }

    public MaskUnionFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        readAlphaLocation = GLES20.glGetUniformLocation(programId, "readAlphaFromTexture");
        readAlpha2Location = GLES20.glGetUniformLocation(programId, "readAlphaFromTexture2");
        strengthLocation = GLES20.glGetUniformLocation(programId, "inputTextureStrength");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        readAlphaMode = readAlphaMode;
        // The mode is passed through EnumOrdinals.ordinalOf before upload. The shader treats 0 and 1 specially and
        // reads .r for any other value.
        setInteger(readAlphaLocation, EnumOrdinals.ordinalOf(readAlphaMode));
        readAlphaMode2 = readAlphaMode2;
        // The second mode goes through the same conversion as the first before upload.
        setInteger(readAlpha2Location, EnumOrdinals.ordinalOf(readAlphaMode2));
        // The clamp also rewrites the stored field; for example, 1.5 becomes 1.0 and -0.2 becomes
        // 0.0 before upload.
        strength = Math.max(0.0f, Math.min(1.0f, strength));
        setFloat(strength, strengthLocation);
    }
}
