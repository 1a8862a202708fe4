/*
 * Composites an animated item over a frame. Draw first copies the source texture into the target
 * framebuffer through a filter sized from setSize. Then, when an engine and a visible item are
 * present, it renders the engine at the item's frame time and blends that output over the copy.
 * setSize must be called before draw, because the filter's output size is reassigned from width
 * and height on every call.
 */
package t7;

import android.content.Context;
import android.opengl.GLES20;

import org.renrerix.gl.GLFramebuffer;
import org.renrerix.suit.LottieWidgetEngine;

import base.GlFilter;
import geometry2.GlQuadBuffers;
import gpu.GlRenderer;

/** Draws a source texture into a framebuffer, then the engine's frame for an item blended over it. */
public class LottieFrameDrawer {
    public final Context context;
    public LottieWidgetEngine engine;
    private GlFilter filter;
    private int width;
    private int height;

    public LottieFrameDrawer(Context context) {
        this.context = context;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw(int sourceTexture, int targetFramebuffer, LottieItem item) {
        // Built and initialized once, on the first draw, then reused for both passes.
        if (filter == null) {
            filter = new GlFilter(context);
            filter.init();
        }
        filter.outputWidth = width;
        filter.outputHeight = height;
        GlRenderer renderer = GlRenderer.getInstance(context);
        renderer.draw(filter, sourceTexture, targetFramebuffer, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);
        // The source copy is already in place, so an absent or hidden item still leaves the plain
        // frame.
        if (engine == null || item == null || item.hidden) {
            return;
        }
        engine.draw(item.frameTimeNs);
        GLFramebuffer output = engine.outputFrameBuffer();
        if (output != null) {
            // Premultiplied engine output over the copied frame
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            renderer.draw(filter, output.getTexture(), targetFramebuffer, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Reached even when the engine gave no output buffer.
        engine.endDraw();
    }
}
