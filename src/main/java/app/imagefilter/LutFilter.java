package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import factory.ContextFilter;
import geometry2.GlQuadBuffers;

/**
 * Draws the input into the target framebuffer through matrix (a rotation by quarter turns for
 * the frame stage), at the converter's width and height.
 */
public class LutFilter extends ContextFilter {
    public final float[] matrix = new float[16];

    public LutFilter(Context context) {
        super(context);
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public boolean convert(int textureId, int framebuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
        setMvpMatrix(matrix);
        onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return true;
    }
}
