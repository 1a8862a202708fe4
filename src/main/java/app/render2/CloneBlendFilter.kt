package app.render2

import android.content.Context
import android.graphics.Color
import android.opengl.GLES20
import factory.EffectFilter

/**
 * Lays the layer's clone result (second input) over the frame (first input) by the clone's alpha.
 * With the flag at flagLocation set to 1 the cloned area is tinted with the colour.
 */
class CloneBlendFilter(context: Context) : EffectFilter(context, FRAGMENT_SHADER) {
    @JvmField var colorLocation = -1
    @JvmField var flagLocation = -1

    override fun onInit() {
        super.onInit()
        colorLocation = GLES20.glGetUniformLocation(programId, "inputColor")
        flagLocation = GLES20.glGetUniformLocation(programId, "showColor")
    }

    /** ARGB colour, uploaded on the next draw. */
    fun setColor(color: Int) {
        setFloatVec4(colorLocation, floatArrayOf(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f))
    }

    companion object {
        const val FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform vec4 inputColor;\n" +
            "uniform int showColor;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 clone = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    vec3 rgb = clone.rgb;\n" +
            "    if (showColor == 1) {\n" +
            "        rgb = mix(rgb, inputColor.rgb, 0.5 * inputColor.a);\n" +
            "    }\n" +
            "    gl_FragColor = vec4(mix(base.rgb, rgb, clone.a), base.a);\n" +
            "}"
    }
}
