package app.filter3;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * Draws its input scaled by an amount (uniform "blendAmount", location blendMatrix): 1, the value
 * after init, keeps the input as it is, 0 leaves it transparent.
 */
public final class BlendFilter extends GlFilter {
    public int blendMatrix = -1;

    public BlendFilter(Context context) {
        super(context, "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform lowp float blendAmount;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * blendAmount;\n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        blendMatrix = GLES20.glGetUniformLocation(programId, "blendAmount");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBlendAmount(1.0f, blendMatrix);
    }

    public void setBlendAmount(float amount, int location) {
        setFloat(Math.max(0.0f, Math.min(1.0f, amount)), location);
    }
}
