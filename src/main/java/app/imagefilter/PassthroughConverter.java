/*
 * Draws an input texture through a makeup filter group into a framebuffer via a GlRenderer. filter
 * and renderer must be assigned before convert. setSize only records the size, and convert resizes
 * the group to it on every call.
 */
package app.imagefilter;

import android.content.Context;

import java.nio.FloatBuffer;

import app.filter4.MakeupFilterGroup;
import app.gl.GlUtils;
import app.makeup.MakeupState;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.GlRenderer;

public final class PassthroughConverter extends ContextFilter {
    public MakeupFilterGroup filter;
    public GlRenderer renderer;
    public int cachedWidth;
    public int cachedHeight;
    public MakeupState colorParams;

    public PassthroughConverter(Context context) {
        super(context);
    }

    @Override
    public boolean convert(int textureId, int framebuffer) {
        MakeupFilterGroup filter = this.filter;
        int width = this.width;
        int height = this.height;

        // Sizing on each draw keeps the group in step with setSize, which never touches the filter
        // itself.
        filter.setSize(width, height);

        GlRenderer renderer = this.renderer;
        FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;

        renderer.drawFilterToFbo(filter, textureId, framebuffer, vertexBuffer, texCoordBuffer);
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        int i = this.width;
        if (i == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public void release() {
        // The filter is nulled after release, so convert must not run again until a new group is
        // assigned.
        if (GlUtils.isObjectValid(this.filter)) {
            GlUtils.releaseObject(this.filter);
            this.filter = null;
        }

    }
}
