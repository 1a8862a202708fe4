/*
 * Draws a diagonal colour gradient that covers the output and never samples the input texture.
 * setGradientColors uploads up to seven colours as packed RGB floats together with their count.
 * The fragment shader takes the mean of the x and y texture coordinates as the position along the
 * gradient and interpolates linearly between the two neighbouring colours. onDraw binds the
 * filter's framebuffer, sets the viewport to the output size and clears it to transparent before
 * the base draw, and onDestroy releases the helper texture.
 */
package app.filter.gpu;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import app.gl.GlUtils2;
import app.gl2.GlTextureInfo;
import base.GlFilter;

import java.nio.FloatBuffer;
import java.util.List;

public final class GradientFilter extends GlFilter {

    public int gradientCountLocation;
    public int gradientColorLocation;
    public final GlTextureInfo gradientHelper = new GlTextureInfo();

    /**
     * Each entry up to the seventh goes through Color.parseColor, which throws on an unparsable
     * string. The shader array holds 21 floats, which is room for 7 RGB colours; later entries are
     * not used.
     */
    public final void setGradientColors(List<String> colors) {
        // Both uniform locations are assigned in onInit, and until then the fields hold 0, so this
        // belongs after initialisation.
        setInteger(gradientCountLocation, Math.min(colors.size(), 7));
        int[] intColors = new int[Math.min(colors.size(), 7)];
        for (int i = 0; i < intColors.length; i++) {
            intColors[i] = Color.parseColor(colors.get(i));
        }
        // The shader reads three floats per colour, so colour i occupies slots 3i to 3i+2. With
        // three colours that is nine of the 21 slots.
        float[] gradientColors = GlUtils2.colorsToRgbFloats(intColors);
        setFloatArray(gradientColorLocation, gradientColors);
    }

    @Override
    public final void onInit() {
        super.onInit();
        gradientColorLocation = GLES20.glGetUniformLocation(programHandle, "gradientColor");
        gradientCountLocation = GLES20.glGetUniformLocation(programHandle, "gradientCount");
    }

    public GradientFilter(Context context) {
        // Worked example with three colours: texture coordinates (0.2, 0.3) give position 0.25, so
        // indexF = 0.25 × 2 = 0.5, index 0 and off 0.5, which is the midpoint of colours 0 and 1.
        // At position 0.75 the result is the midpoint of colours 1 and 2. Output alpha is always
        // 1.0.
        super(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float gradientColor[21]; // 渐变颜色数组\n" +
                "uniform int gradientCount; // 渐变颜色数量\n" +
                "\n" +
                "vec4 drawGradient() {\n" +
                "    float avgCoord = (textureCoordinate.x + textureCoordinate.y) / 2.0; // 计算 x 和 y 坐标的平均值作为渐变位置\n" +
                "    float indexF = avgCoord * (float(gradientCount) - 1.0); // 计算渐变位置在渐变颜色数组中的索引\n" +
                "    int index = int(indexF);\n" +
                "    float off = indexF - float(index); // 计算渐变位置在当前颜色和下一个颜色之间的偏移量\n" +
                "    vec3 curPix;\n" +
                "    curPix.r = gradientColor[0 + index * 3] + (gradientColor[3 + index * 3] - gradientColor[0 + index * 3]) * off; // 在两个相邻颜色之间进行线性插值\n" +
                "    curPix.g = gradientColor[1 + index * 3] + (gradientColor[4 + index * 3] - gradientColor[1 + index * 3]) * off;\n" +
                "    curPix.b = gradientColor[2 + index * 3] + (gradientColor[5 + index * 3] - gradientColor[2 + index * 3]) * off;\n" +
                "    return vec4(curPix, 1.0);\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = drawGradient(); // 获取渐变颜色，并将其作为片元的最终颜色输出\n" +
                "}\n");
    }

    @Override
    public final void onDestroy() {
        if (gradientHelper != null) {
            gradientHelper.release();
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Drawing goes into this filter's framebuffer at the full output size, and the target is
        // cleared to transparent black first so it starts empty each frame.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
