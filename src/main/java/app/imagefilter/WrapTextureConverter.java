/*
 * Draws an input texture through a face-adjustment filter into a framebuffer, logging each
 * conversion under tag. setSize obtains the filter and must run before convert, which uses the
 * size setSize stores.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gl.GlUtils;
import app.image.MatrixUtils;
import logging.Logger2;
import face.gl.FaceAdjustFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;

public final class WrapTextureConverter extends ContextFilter {
    public String tag;
    public FaceAdjustFilter wrapFilter;

    public WrapTextureConverter(Context context) {
        super(context);
    }

    @Override
    public boolean convert(int textureId, int framebuffer) {
        Logger2.log(tag, "......................convert....................");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        wrapFilter.outputFramebuffer = framebuffer;

        GLES20.glViewport(0, 0, this.width, this.height);

        float[] matrix = MatrixUtils.IDENTITY;
        wrapFilter.setMvpMatrix(matrix);

        FloatBuffer vertexCoords = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoords = GlQuadBuffers.texCoordBuffer;

        wrapFilter.onDraw(textureId, vertexCoords, texCoords);
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        if (this.width == width) {
            if (this.height == height) return;
        }
        this.width = width;
        this.height = height;
        // FaceAdjustFilter.create receives the current filter, which may be null, and its result
        // replaces it. This happens only when the size changes, since equal sizes return early.
        FaceAdjustFilter filter = FaceAdjustFilter.create(context, wrapFilter);
        this.wrapFilter = filter;
        filter.setSize(width, height);
    }

    @Override
    public void release() {
        FaceAdjustFilter wrapFilter = this.wrapFilter;
        // Only a valid filter is released, and the field is cleared afterwards so the next size
        // change passes null to create.
        if (GlUtils.isObjectValid(wrapFilter)) {
            GlUtils.releaseObject(this.wrapFilter);
            this.wrapFilter = null;
        }

    }
}
