package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class TextureSlotFilter extends EffectFilter {

    public TextureSlotFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void setTexture(int id, boolean shared) {
        int oldTextureId = textureId;
        // The old texture is deleted only when the id changes and the old texture is not shared.
        if (id != oldTextureId && !textureShared) {
            GLES20.glDeleteTextures(1, new int[]{oldTextureId}, 0);
        }
        // This only switches the active unit to 3; no texture is bound here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        textureId = id;
        textureShared = shared;
    }
}
