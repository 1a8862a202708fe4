/*
 * Runs two GL passes per frame. First, a GlRenderer draws the input texture through textureFilter
 * into a temporary RenderTarget2. Then the expand blend filter draws that target's texture into
 * the caller's framebuffer. resize must run before convert, because it sets the viewport size and
 * creates the expand filter on first use; release frees only the expand filter.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.image.MatrixUtils;
import app.shader.BlendFilter;
import base.GlFilter;
import com.jalralin.process.R;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

/**
 * Draws the input through textureFilter, then through a BlendFilter compiled from the
 * gpu_ai_expand_filter raw shader into outputFbo.
 */
public final class AiExpandConverter extends ContextFilter {

    public BlendFilter expandFilter;
    public GlFilter textureFilter;

    @Override
    public final boolean convert(int textureId, int outputFbo) {
        final GlRenderer renderer = GlRenderer.create(context);
        final GlFilter filter = textureFilter;
        final FloatBuffer vertexBuffer = GlQuadBuffers.VERTEX_BUFFER;
        final FloatBuffer textureBuffer = GlQuadBuffers.TEXTURE_BUFFER;
        // The intermediate target must stay alive until the second draw has read its texture, so
        // it is released only after onDraw.
        final RenderTarget2 src = renderer.renderToTarget(filter, textureId, vertexBuffer, textureBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        expandFilter.outputFramebuffer = outputFbo;
        GLES20.glViewport(0, 0, width, height);

        expandFilter.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
        expandFilter.onDraw(src.textureIds[0], vertexBuffer, textureBuffer);

        src.release();

        return true;
    }

    @Override
    public final void resize(int width, int height) {
        // Calling resize again with the current size returns early, so neither filter is resized
        // twice.
        if (this.width == width && this.height == height) {
            return;
        }

        this.width = width;
        this.height = height;

        getExpandFilter();
        expandFilter.onOutputSizeChanged(width, height);
        textureFilter.onOutputSizeChanged(width, height);
    }

    public final BlendFilter getExpandFilter() {
        // The filter is created on the first call from the raw shader text and cached in the field
        // for later calls.
        if (expandFilter == null) {
            String shader = GlUtils.readRawString(R.raw.gpu_ai_expand_filter, context);
            expandFilter = new BlendFilter(context, shader);
            expandFilter.onInit();
        }

        return expandFilter;
    }

    @Override
    public final void release() {
        GlUtils.release(expandFilter);
    }

    public AiExpandConverter(Context context) {
        super(context);
    }
}
