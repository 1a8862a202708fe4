/*
 * Scales the opacity of the input texture by a float uniform, in one of two modes chosen by an int
 * uniform. Premultiplied input has all four channels multiplied by alpha, while straight input has
 * only its alpha channel scaled. Locations are looked up in onInit, and onInitialized uploads the
 * current field values, so settings made before initialisation take effect.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

public final class AlphaFilter extends GlFilter {

    public int alphaLocation, premultipliedLocation;
    /**
     * Read only in onInitialized, so switching it afterwards does not reach the shader.
     */
    public boolean premultiplied = true;
    /**
     * Example: colour (0.8, 0.6, 0.4, 1.0) with alpha 0.5 gives (0.4, 0.3, 0.2, 0.5) when
     * premultiplied and (0.8, 0.6, 0.4, 0.5) otherwise.
     */
    public float alpha = 1.0f;

    public AlphaFilter(Context context) {
        super(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "precision highp float;varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float alpha;\n" +
                "uniform int premultiplied;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    if (premultiplied == 1) {\n" +
                "        gl_FragColor = color * alpha;\n" +
                "    } else {\n" +
                "        gl_FragColor = vec4(color.rgb, color.a * alpha);\n" +
                "    }\n" +
                "}\n");
    }

    @Override
    public final void onInit() {
        super.onInit();
        alphaLocation = GLES20.glGetUniformLocation(programHandle, "alpha");
        premultipliedLocation = GLES20.glGetUniformLocation(programHandle, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setAlpha(alpha);
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }

    /**
     * Keeps the field in step with the uniform. setFloat takes the value first and the location
     * second, the reverse order of setInteger.
     */
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        setFloat(alpha, alphaLocation);
    }
}
