/*
 * Masks an image by the alpha of a second texture on the GPU. Where the mask alpha is exactly
 * zero, the fragment shader outputs transparent black. Elsewhere, when premultiplied is set, it
 * scales every channel of the base colour by the mask alpha; otherwise it keeps the base RGB and
 * puts the mask alpha in its place. The uniform location is looked up once in onInit, and the Java
 * flag is pushed to it before each draw, so the flag can change between frames.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class AlphaMaskBlendFilter extends EffectFilter {
    /**
     * Chooses the shader branch. With base (0.8, 0.6, 0.4, 1.0) and mask alpha 0.5, true gives
     * (0.4, 0.3, 0.2, 0.5) and false gives (0.8, 0.6, 0.4, 0.5).
     */
    public boolean premultiplied = false;
    public int premultipliedLocation;
    public AlphaMaskBlendFilter(Context context) {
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
                "////// Fragment Shader\n" +
                        "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "\n" +
                        "uniform int premultiplied;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    highp vec4 baseColor=texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    highp vec4 blendColor=texture2D(inputImageTexture2, textureCoordinate);\n" +
                        "    highp vec4 resultColor=baseColor;\n" +
                        "    if (blendColor.a==0.){\n" +
                        "        resultColor=vec4(0.0, 0.0, 0.0, blendColor.a);\n" +
                        "    } else {\n" +
                        "       if (premultiplied == 1) {\n" +
                        "            resultColor=baseColor * blendColor.a;\n" +
                        "       } else {\n" +
                        "           resultColor = vec4(baseColor.rgb, blendColor.a);\n" +
                        "       }\n" +
                        "    }\n" +
                        "    gl_FragColor=resultColor;\n" +
                        "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Needs the program that super.onInit() links, so it has to come after that call.
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // The uniform is a GLSL int, so the boolean is sent as 1 or 0, and the shader only tests
        // for 1.
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
    
    @Override
    public void setInputTexture(int textureId, boolean targetTextureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        // Stores the mask texture id together with a changed flag instead of binding it here;
        // texture unit 3 is made active first.
        secondTextureId = textureId;
        secondTextureChanged = true;
    }
}
