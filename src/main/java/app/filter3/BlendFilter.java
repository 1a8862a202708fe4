/*
 * A GL pass that weights its input and can mask it. onInit finds the two uniforms, onInitialized
 * resets the weight to 1 and sends the mask flag, and setTexture switches the mask on or off along
 * with the texture it sets.
 */
package app.filter3;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * Draws its input scaled by a weight (uniform "blendWeight", 1 after init keeps the input). When a
 * second texture is set, the result is also masked by that texture's alpha.
 */
public final class BlendFilter extends EffectFilter {
    /**
     * Both locations stay -1 until onInit looks them up.
     */
    public int blendLocation = -1;
    public int hasMaskLocation = -1;
    public boolean hasMask;

    public BlendFilter(Context context) {
        super(context, "precision highp float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float blendWeight;\n" +
                "uniform int hasMask;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate) * blendWeight;\n" +
                "    if (hasMask == 1) {\n" +
                "        color *= texture2D(inputImageTexture2, textureCoordinate2).a;\n" +
                "    }\n" +
                "    gl_FragColor = color;\n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        blendLocation = GLES20.glGetUniformLocation(programId, "blendWeight");
        hasMaskLocation = GLES20.glGetUniformLocation(programId, "hasMask");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setWeights(1.0f, blendLocation);
        setInteger(hasMaskLocation, hasMask ? 1 : 0);
    }

    /** Clamped to 0..1. */
    public void setWeights(float weight, int location) {
        // Clamps before sending, so 1.5 is sent as 1 and -0.2 as 0. The location argument lets it
        // write any float uniform of this program.
        setFloat(Math.max(0.0f, Math.min(1.0f, weight)), location);
    }

    /** The second texture is the mask. */
    @Override
    public void setTexture(int id, boolean shared) {
        super.setTexture(id, shared);
        // Any id other than -1 turns the mask on. All four input channels, alpha included, are
        // then multiplied by the weight and by the texture's alpha, so a mask alpha of 0.5 halves
        // both colour and opacity.
        hasMask = id != -1;
        setInteger(hasMaskLocation, hasMask ? 1 : 0);
    }
}
