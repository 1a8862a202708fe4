/*
 * Renders the input texture through a RetouchChainFilter into the caller's framebuffer in one draw
 * with an identity MVP. resize stores the size, builds the chain once through initRenderer and
 * passes the new size to it; convert relies on that having happened.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import app.edit.RetouchProperty;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.MatrixUtils;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import gpu.effect.RetouchChainFilter;
import logging.Logger2;

public final class ItemImageConverter extends ContextFilter {

    public String tag;

    public RetouchChainFilter renderer;

    @Override
    public final boolean convert(int textureId, int outputFbo) {
        Logger2.log(tag, "......................convert....................");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        renderer.outputFramebuffer = outputFbo;
        GLES20.glViewport(0, 0, width, height);

        renderer.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
        renderer.onDraw(textureId, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);

        return true;
    }

    @Override
    public final void resize(int width, int height) {
        // An unchanged size returns before logging, so the chain is only built on a resize that
        // brings a new size.
        if (this.width == width && this.height == height) return;

        Logger2.log("ItemImageLoader", " width " + width + " height " + height);

        this.width = width;
        this.height = height;

        initRenderer();

        if (this.renderer != null) {
            this.renderer.onOutputSizeChanged(width, height);
        }
    }

    public final void initRenderer() {
        if (this.renderer != null) {
            return;
        }

        // The chain gets fresh texture, settings and cached-result holders plus its own
        // GlRenderer, and it is stored in the field before onInit runs.
        final RetouchChainFilter chain = new RetouchChainFilter(context);
        chain.texture = new GlTextureInfo();
        chain.settings = new RetouchProperty();
        chain.cachedResult = new RenderTarget2();
        chain.blendFilter = GlRenderer.create(context);
        this.renderer = chain;
        chain.onInit();
    }

    @Override
    public final void release() {
        GlUtils.release(renderer);
    }

    public ItemImageConverter(Context context) {
        super(context);
    }
}
