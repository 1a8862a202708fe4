/*
 * Draws the input texture in one pass through a GpuAiTouchFilter straight into the caller's
 * framebuffer, with an identity MVP and a viewport of width by height. resize must run first,
 * because it obtains the filter that convert uses.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import app.filter3.GpuAiTouchFilter;
import app.gl.GlUtils;
import app.image.MatrixUtils;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import logging.Logger2;

public final class ColorTextureConverter extends ContextFilter {

    public String tag;
    public GpuAiTouchFilter filter;

    @Override
    public final boolean convert(int textureId, int outputFbo) {
        Logger2.log(tag, "......................convert....................");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        filter.outputFramebuffer = outputFbo;
        GLES20.glViewport(0, 0, width, height);

        filter.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
        filter.onDraw(textureId, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);

        return true;
    }

    @Override
    public final void resize(int width, int height) {
        // Repeating the current size returns early, so the filter is not fetched or sized again.
        if (this.width == width && this.height == height) return;

        this.width = width;
        this.height = height;
        // createIfNeeded receives the current filter, so an existing instance can be handed back
        // rather than rebuilt.
        filter = GpuAiTouchFilter.createIfNeeded(context, filter);
        filter.width = width;
        filter.height = height;
    }

    @Override
    public final void release() {
        GlUtils.release(filter);
    }

    public ColorTextureConverter(Context context) {
        super(context);
    }
}
