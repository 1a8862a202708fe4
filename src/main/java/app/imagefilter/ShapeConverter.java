/*
 * Draws the input texture through an EffectChain into the caller's framebuffer in one pass with an
 * identity MVP, once resize has obtained the chain and given it the output size.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.image.MatrixUtils;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gl.effects.EffectChain;

public final class ShapeConverter extends ContextFilter {

    public EffectChain filter;

    @Override
    public final boolean convert(int textureId, int outputFbo) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        filter.outputFramebuffer = outputFbo;
        GLES20.glViewport(0, 0, width, height);

        filter.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
        filter.onDraw(textureId, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);

        return true;
    }

    @Override
    public final void resize(int width, int height) {
        // The early return also requires an existing chain. Because release nulls the chain, a
        // later resize with the same size still rebuilds it.
        if (filter != null && this.width == width && this.height == height) {
            return;
        }

        this.width = width;
        this.height = height;

        // ensureInstance receives the current chain, so an existing one can be kept rather than
        // rebuilt.
        filter = EffectChain.ensureInstance(context, filter);
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public final void release() {
        if (GlUtils.isAlive(filter)) {
            GlUtils.release(filter);
            filter = null;
        }
    }

    public ShapeConverter(Context context) {
        super(context);
    }
}
