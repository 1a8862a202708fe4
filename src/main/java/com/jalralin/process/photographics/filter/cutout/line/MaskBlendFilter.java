/*
 * Effect filter that adds a mask texture on texture unit 4 as a third shader input, with the
 * shader's "premultiplied" flag set to 1.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class MaskBlendFilter extends EffectFilter {

    /**
     * Texture bound to unit 4 on every draw; the outline filter sets it to -1.
     */
    public int maskTextureId;
    public int maskTextureHandle;
    public int maskCoordHandle;

    public MaskBlendFilter(Context context, String fs) {
        super(context, fs);
    }

    @Override
    public final void onBindTextures() {
        super.onBindTextures();
        int maskTid = this.maskTextureId;
        if (maskCoordHandle != -1) {
            glEnableVertexAttribArray(maskCoordHandle);
        }
        // Unit 4 is used so the mask does not collide with the texture units bound by
        // super.onBindTextures().
        glActiveTexture(GLES20.GL_TEXTURE4);
        glBindTexture(GL_TEXTURE_2D, maskTid);
        glUniform1i(maskTextureHandle, 4);
        if (maskCoordHandle != -1) {
            // There is no buffer with mask texture coordinates
            throw new NullPointerException();
        }
    }

    @Override
    public final void onProgramCreated() {
        super.onProgramCreated();
        maskTextureHandle = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture3");
        maskCoordHandle = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate3");
        setInt(GLES20.glGetUniformLocation(mGLProgId, "premultiplied"), 1);
    }
}
