/*
 * Blend filter built from caller-supplied shaders. It always runs them with the premultiplied
 * uniform at 0, so inputs are treated as straight alpha.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class NonPremultipliedBlendFilter extends EffectFilter {
    public int premultipliedLocation;

    public NonPremultipliedBlendFilter(Context context, String vertexString, String fragString) {
        super(context, vertexString, fragString);
    }

    @Override
    public void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setInteger(premultipliedLocation, 0);
    }

    @Override
    public void setInputTexture(int textureId, boolean targetTextureId) {
        // Stores the second texture id together with a changed flag; texture unit 3 is made active
        // first.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        secondTextureId = textureId;
        secondTextureChanged = true;
    }
}
