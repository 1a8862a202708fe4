/*
 * Binds a framebuffer, sets the viewport and hands a texture to a GlFilter to draw, in three
 * forms: into a given framebuffer id, into a fresh pooled target it returns, or into a given
 * target. drawTexture adds optional blending. getInstance keeps one renderer per thread, like the
 * framebuffer pool it draws into. The output size comes from the filter's outputWidth and
 * outputHeight, falling back to width and height when those are not positive.
 */
package gpu;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import base.GlFilter;
import geometry2.GlQuadBuffers;

/**
 * Draws a texture through a filter into a framebuffer, or into a pooled RenderTarget2 it returns.
 * The tree calls the same few steps under several names; each alias below does its step.
 */
public final class GlRenderer {

    /**
     * Holds one renderer per thread; getInstance fills it on first use.
     */
    private static final ThreadLocal<GlRenderer> INSTANCES = new ThreadLocal<>();

    public Context context;

    private GlRenderer(Context context) {
        this.context = context;
    }

    /** The calling thread's renderer; a null context keeps the one it has. */
    public static GlRenderer getInstance(Context context) {
        GlRenderer renderer = INSTANCES.get();
        if (renderer == null) {
            renderer = new GlRenderer(context);
            INSTANCES.set(renderer);
        } else if (renderer.context == null && context != null) {
            renderer.context = context;
        }
        return renderer;
    }

    /**
     * This renderer is not stored in the thread-local slot, so getInstance will not return it.
     */
    public static GlRenderer create(Context context) {
        return new GlRenderer(context);
    }

    // ---- filter, input texture, framebuffer ----

    /** Binds the framebuffer and draws the texture through the filter at the filter's size. */
    public void render(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        // The output size takes precedence: outputWidth 0 with width 720 gives 720.
        int w = filter.outputWidth > 0 ? filter.outputWidth : filter.width;
        int h = filter.outputHeight > 0 ? filter.outputHeight : filter.height;
        // With no known size, the viewport set by earlier drawing is kept.
        if (w > 0 && h > 0) {
            GLES20.glViewport(0, 0, w, h);
        }
        // The filter receives the id of the framebuffer bound just above before it draws.
        filter.setOutputFrameBuffer(framebufferId);
        filter.onDraw(textureId, vertexBuffer, texCoordBuffer);
    }

    /**
     * Each of these forwards unchanged to the five-argument render.
     */
    public void draw(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void drawFilter(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void drawFilterToFbo(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void renderToFrameBuffer(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void renderInto(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void renderFilter(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void drawToFramebuffer(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void renderToFramebuffer(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void renderToTarget(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void drawFace(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    public void drawFrame(GlFilter filter, int textureId, int framebufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        render(filter, textureId, framebufferId, vertexBuffer, texCoordBuffer);
    }

    // ---- filter, input texture -> new pooled target ----

    /**
     * Draws into a cleared pooled target of the filter's output size and returns it; the caller
     * releases it.
     */
    public RenderTarget2 render(GlFilter filter, int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // The size is chosen as in the other render and passed to the pool as it is.
        int w = filter.outputWidth > 0 ? filter.outputWidth : filter.width;
        int h = filter.outputHeight > 0 ? filter.outputHeight : filter.height;
        // The renderer's own context is preferred and the filter's is used only when it has none.
        // The pool reads it only on its first use on this thread.
        RenderTarget2 target = FramebufferPool.getInstance(context != null ? context : filter.context).obtain(w, h);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
        GLES20.glViewport(0, 0, w, h);
        // A reused pooled target keeps its old contents, so it is cleared to transparent black
        // first.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.setOutputFrameBuffer(target.framebufferIds[0]);
        filter.onDraw(textureId, vertexBuffer, texCoordBuffer);
        // The target is still the bound framebuffer when it is returned.
        return target;
    }

    /**
     * Each of these forwards to the four-argument render and returns its target.
     */
    public RenderTarget2 renderToTarget(GlFilter filter, int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        return render(filter, textureId, vertexBuffer, texCoordBuffer);
    }

    public RenderTarget2 renderFilter(GlFilter filter, int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        return render(filter, textureId, vertexBuffer, texCoordBuffer);
    }

    public RenderTarget2 renderWithFilter(GlFilter filter, int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        return render(filter, textureId, vertexBuffer, texCoordBuffer);
    }

    public RenderTarget2 renderToBuffer(GlFilter filter, int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        return render(filter, textureId, vertexBuffer, texCoordBuffer);
    }

    // ---- input texture, target, filter ----

    /** Draws the texture through the filter into the target, over what it holds. */
    public void drawInto(int textureId, RenderTarget2 target, GlFilter filter) {
        // The viewport follows the target's size rather than the filter's, and the shared
        // full-screen quad buffers are used.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferIds[0]);
        GLES20.glViewport(0, 0, target.width, target.height);
        filter.setOutputFrameBuffer(target.framebufferIds[0]);
        filter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

    /**
     * Same as drawInto.
     */
    public void drawWithMask(int textureId, RenderTarget2 target, GlFilter filter) {
        drawInto(textureId, target, filter);
    }

    // ---- input texture, framebuffer, filter, blend factor ----

    /**
     * Draws the full quad into the framebuffer. blend 0 draws without blending; any other value
     * blends with glBlendFunc(GL_ONE, blend), e.g. GL_ONE_MINUS_SRC_ALPHA for premultiplied
     * source-over.
     */
    public static void drawTexture(int textureId, int framebufferId, GlFilter filter, int blend) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        int w = filter.outputWidth > 0 ? filter.outputWidth : filter.width;
        int h = filter.outputHeight > 0 ? filter.outputHeight : filter.height;
        if (w > 0 && h > 0) {
            GLES20.glViewport(0, 0, w, h);
        }
        // GL_ZERO is 0, the no-blending value. With source factor GL_ONE the result is src + dst *
        // blend, so a premultiplied source of alpha 0.25 with GL_ONE_MINUS_SRC_ALPHA keeps 0.75 of
        // dst.
        if (blend != GLES20.GL_ZERO) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, blend);
        } else {
            // Disabling here stops blend state left by earlier draws from affecting this one.
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        filter.setOutputFrameBuffer(framebufferId);
        filter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // Blending is switched back off so later draws on this context start unblended.
        if (blend != GLES20.GL_ZERO) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * Static forward to drawTexture.
     */
    public static void drawWithBlend(int textureId, int framebufferId, GlFilter filter, int blend) {
        drawTexture(textureId, framebufferId, filter, blend);
    }

    public static void renderTexture(int textureId, int framebufferId, GlFilter filter, int blend) {
        drawTexture(textureId, framebufferId, filter, blend);
    }

    public static void renderToFbo(int textureId, int framebufferId, GlFilter filter, int blend) {
        drawTexture(textureId, framebufferId, filter, blend);
    }

    /**
     * Instance form of drawTexture for callers that hold a renderer.
     */
    public void drawFiltered(int textureId, int framebufferId, GlFilter filter, int blend) {
        drawTexture(textureId, framebufferId, filter, blend);
    }
}
