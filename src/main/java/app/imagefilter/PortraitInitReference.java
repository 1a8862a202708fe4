package app.imagefilter;

import android.content.Context;

import app.gl.GlUtils;
import face.gl.FaceAdjustFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.GlRenderer;

/**
 * The face adjustment stage: draws the input through adjustFilter (face reshaping) into the
 * target framebuffer at the stage size. adjustFilter must be assigned before convert.
 */
public final class PortraitInitReference extends ContextFilter {
    public String tag;
    public FaceAdjustFilter adjustFilter;
    private GlRenderer renderer;

    public PortraitInitReference(Context context) {
        super(context);
    }

    @Override
    public boolean convert(int textureId, int framebuffer) {
        adjustFilter.onOutputSizeChanged(width, height);
        if (renderer == null) {
            renderer = GlRenderer.create(context);
        }
        renderer.render(adjustFilter, textureId, framebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = this.outputWidth = width;
        this.height = this.outputHeight = height;
    }

    @Override
    public void release() {
        GlUtils.releaseResource(adjustFilter);
        adjustFilter = null;
        initialized = false;
    }
}
