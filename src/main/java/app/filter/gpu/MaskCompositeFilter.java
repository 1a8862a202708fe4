/*
 * Composites a foreground over a background through a third, mask texture in one pass. Vertex
 * positions pass through without a matrix, and three coordinate sets are forwarded. The fragment
 * shader turns the mask texel into a weight according to the readAlphaFromMask mode and mixes
 * background RGB toward foreground RGB by that weight, keeping the background alpha. create reuses
 * a prior instance when GlUtils.isValid accepts it; otherwise it builds one, sets the mode field
 * and calls init. onInit finds the mode location, and onInitialized uploads the mode.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import androidx.datastore.preferences.protobuf.EnumOrdinals;
import app.gl.GlUtils;
import factory.ThirdTextureFilter;

/**
 * MaskCompositeFilter - 使用 mask 合成新的前景和背景
 * 输入：
 *   - inputImageTexture: 背景纹理
 *   - inputImageTexture2: 前景输入纹理
 *   - inputImageTexture3: mask 纹理
 * 输出：
 *   - mask=0 位置显示 inputImageTexture（背景）
 *   - mask=1 位置显示 inputImageTexture2（前景输入）
 *
 * shader 中的 mask 读取方式：
 * - 模式 0: 从 max(.r, .a) 读取 mask 值
 * - 模式 1: 从 .a 通道读取 mask 值
 * - 其他模式: 从 .r 通道读取 mask 值
 */
public final class MaskCompositeFilter extends ThirdTextureFilter {

    // mask 读取模式（create 中设为 3）
    public int readAlphaFromMask;
    /**
     * Stored by onInit and used only by onInitialized.
     */
    public int readAlphaFromMaskLocation;

    /**
     * When old passes the check it is returned untouched, so its mode field is not reset to 3 on
     * reuse.
     */
    public static MaskCompositeFilter create(Context context, MaskCompositeFilter old) {
        if (GlUtils.isValid(old)) {
            return old;
        }

        // Unlike the two-input filters, this vertex shader has no uMVPMatrix, so positions are
        // used as given. Example: a mask weight of 0.25, background RGB (1, 0, 0) with alpha 0.8,
        // and foreground (0, 0, 1) give (0.75, 0, 0.25) with alpha 0.8. Foreground alpha never
        // reaches the output.
        MaskCompositeFilter filter = new MaskCompositeFilter(context,
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        "attribute vec4 inputTextureCoordinate3;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "varying vec2 textureCoordinate3;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position =  position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 =  inputTextureCoordinate2.xy;\n" +
                        "    textureCoordinate3 =  inputTextureCoordinate3.xy;\n" +
                        "}",
                "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        "varying highp vec2 textureCoordinate3;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "uniform sampler2D inputImageTexture3;\n" +
                        "uniform int readAlphaFromMask;\n" +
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
                        "    highp vec4 backgroundColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    highp vec4 inputColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "    highp vec4 maskColor = texture2D(inputImageTexture3, textureCoordinate3);\n" +
                        "    \n" +
                        "    // 根据配置读取 mask 的 alpha 值\n" +
                        "    float maskAlpha = getAlpha(maskColor, readAlphaFromMask);\n" +
                        "    \n" +
                        "    // 使用 mask alpha 混合背景和输入图像\n" +
                        "    highp vec3 resultColor = mix(backgroundColor.rgb, inputColor.rgb, maskAlpha);\n" +
                        "    gl_FragColor = vec4(resultColor, backgroundColor.a);\n" +
                        "}");
        // Set before init, so the field already holds 3 before any initialization hook reads it;
        // an int field would otherwise start at 0.
        filter.readAlphaFromMask = 3;
        // Initialization happens inside create, after the mode has been set.
        filter.init();
        return filter;
    }

    public MaskCompositeFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        readAlphaFromMaskLocation = GLES20.glGetUniformLocation(programId, "readAlphaFromMask");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        readAlphaFromMask = readAlphaFromMask;
        // The mode passes through EnumOrdinals.ordinalOf before upload. The shader reads max(.r, .a) for 0, .a for
        // 1, and .r for anything else.
        setInteger(readAlphaFromMaskLocation, EnumOrdinals.ordinalOf(readAlphaFromMask));
    }
}
