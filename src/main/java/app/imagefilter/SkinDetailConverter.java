/*
 * Applies touch-based skin retouching, choosing on each call between a plain pass, an
 * acne-or-smooth pass, a conceal pass, or both chained through a pooled intermediate framebuffer.
 * The choice depends on the shared TouchSessionManager, the mode and the blurParams control point.
 * Any render failure falls back to the plain pass. After each frame the intermediate target is
 * freed, and a task queued in the session manager runs once on the calling thread.
 */
package app.imagefilter;

import android.content.Context;

import app.brush.ControlPoint;
import app.brush2.TouchSessionManager;
import app.gl.GlUtils;
import app.gpu.skin.FaceBeautyFilter;
import app.gpu.skin.SkinBeautyFilter;
import app.gpu.skin.SkinDetailFilter;
import app.image.MatrixUtils;
import base.GlFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import logging.Logger2;
import touch.AiTouchType;

import java.util.concurrent.atomic.AtomicReference;

public final class SkinDetailConverter extends ContextFilter {

    public final TouchSessionManager config;
    public final ControlPoint blurParams;

    public AiTouchType mode;
    public boolean useAcneAndSmooth;
    public boolean useConceal;

    public SkinDetailFilter concealFilter;
    public FaceBeautyFilter acneFilter;
    public SkinBeautyFilter smoothFilter;
    public final GlRenderer pool;

    public RenderTarget2 intermediateBuffer;
    public GlFilter skinDetailFilter;

    public SkinDetailConverter(Context context) {
        super(context);
        config = TouchSessionManager.getInstance();
        blurParams = new ControlPoint();
        pool = GlRenderer.create(context);
    }

    @Override
    public final boolean convert(int textureId, int outputFbo) {
        // Both flags are recomputed on every frame. With no active session, or no valid current
        // info, both are forced off and the plain pass is used.
        if (config.isActive && GlUtils.isValid(config.currentInfo)) {
            final ControlPoint params = blurParams;
            // Example: x = 0.5 with mode AI_TOUCH_ACNE_AND_SMOOTH and a running session sets
            // useAcneAndSmooth; y = 0 and pressure = 0 leave useConceal false, so only
            // renderAcneAndSmooth draws. Any other non-null mode needs a cancelled session
            // instead.
            final boolean editMode = params.x > 0f;
            useConceal = params.y != 0f || params.pressure != 0f;
            if (mode == null) {
                useAcneAndSmooth = false;
            } else if (mode == AiTouchType.AI_TOUCH_ACNE_AND_SMOOTH) {
                useAcneAndSmooth = editMode && config.isRunning;
            } else {
                useAcneAndSmooth = editMode && config.isCancelled;
            }
        } else {
            useAcneAndSmooth = false;
            useConceal = false;
        }

        try {
            if (useAcneAndSmooth && useConceal) {
                renderConcealAndSkinDetail(textureId, outputFbo);
            } else if (useAcneAndSmooth) {
                renderAcneAndSmooth(textureId, outputFbo);
            } else if (useConceal) {
                renderConceal(textureId, outputFbo);
            } else {
                skinDetailFilter.onOutputSizeChanged(width, height);
                skinDetailFilter.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
                pool.render(skinDetailFilter, textureId, outputFbo, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);
            }
        } catch (Throwable e) {
            // Any Throwable is caught and logged, and the frame is then redrawn with the plain
            // filter so the output is still written.
            Logger2.logError("SkinDetailTextureConverter", "convert: render failed", e);
            // Fallback: simple render to output
            skinDetailFilter.onOutputSizeChanged(width, height);
            skinDetailFilter.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
            pool.render(skinDetailFilter, textureId, outputFbo, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);
        } finally {
            // This runs whether drawing succeeded or not, so the pooled intermediate target never
            // outlives one frame.
            GlUtils.releaseTarget(intermediateBuffer);
            intermediateBuffer = null;
        }

        final AtomicReference<Runnable> task = config.pendingTask;
        if (task.get() != null) {
            // getAndSet clears the slot atomically, so a queued task is run by only one caller and
            // only once.
            final Runnable r = task.getAndSet(null);
            if (r != null) r.run();
        }

        return true;
    }

    public final void ensureFilters() {
        final AiTouchType mode = this.mode;
        final Context c = context;
        // Only the filter for the current mode is created, and only when it is missing or no
        // longer alive; a null mode creates nothing.
        if (mode == AiTouchType.AI_TOUCH_ACNE_AND_SMOOTH) {
            FaceBeautyFilter f = acneFilter;
            if (!GlUtils.isAlive(f)) {
                f = new FaceBeautyFilter(c);
                f.onInit();
            }
            acneFilter = f;
        } else if (mode != null) {
            SkinBeautyFilter f = smoothFilter;
            if (!GlUtils.isAlive(f)) {
                f = new SkinBeautyFilter(c);
                f.onInit();
            }
            smoothFilter = f;
        }
    }

    public final void renderAcneAndSmooth(int textureId, int outputFbo) {
        // This branch mirrors the one in ensureFilters, so the filter for the current mode must
        // already exist. Each filter gets the target framebuffer id in two fields before drawing.
        if (mode == AiTouchType.AI_TOUCH_ACNE_AND_SMOOTH) {
            final FaceBeautyFilter f = acneFilter;
            f.width = width;
            f.height = height;
            f.outputFramebuffer = outputFbo;
            f.outputFbo = outputFbo;
            f.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
            acneFilter.onDraw(textureId, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);
        } else {
            final SkinBeautyFilter f = smoothFilter;
            f.width = width;
            f.height = height;
            f.outputFramebuffer = outputFbo;
            f.outputTexture = outputFbo;
            f.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
            smoothFilter.onDraw(textureId, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);
        }
    }

    public final void renderConcealAndSkinDetail(int textureId, int outputFbo) {
        // Any leftover target is freed first. If the pool returns an unusable target, only the
        // conceal pass runs, reading straight from the input.
        GlUtils.releaseTarget(intermediateBuffer);
        intermediateBuffer = null;
        intermediateBuffer = FramebufferPool.getInstance(context).obtain(width, height);
        if (!GlUtils.isValid(intermediateBuffer)) {
            Logger2.log("SkinDetailTextureConverter", "renderConcealAndSkinDetail: intermediate framebuffer is invalid");
            renderConceal(textureId, outputFbo);
            return;
        }

        final int fbo = intermediateBuffer.framebufferIds[0];
        // The acne or smooth result goes into the intermediate target, and the conceal pass then
        // reads that texture and writes to the caller's framebuffer.
        renderAcneAndSmooth(textureId, fbo);

        final int texId = intermediateBuffer.textureIds[0];
        renderConceal(texId, outputFbo);
    }

    public final void renderConceal(int textureId, int outputFbo) {
        final SkinDetailFilter f = concealFilter;
        f.outputFramebuffer = outputFbo;
        f.outputTexture = outputFbo;
        f.onOutputSizeChanged(width, height);
        concealFilter.setMvpMatrix(MatrixUtils.IDENTITY_MATRIX);
        concealFilter.onDraw(textureId, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);
    }

    @Override
    public final void release() {
        GlUtils.releaseTarget(intermediateBuffer);
        intermediateBuffer = null;
        GlUtils.release(concealFilter);
        GlUtils.release(acneFilter);
        GlUtils.release(smoothFilter);
        GlUtils.release(skinDetailFilter);

        concealFilter = null;
        acneFilter = null;
        smoothFilter = null;
        skinDetailFilter = null;

        // Besides GL objects, this also resets the shared session state and the control point, so
        // the next frame starts with both flags off.
        config.reset();
        mode = null;
        useAcneAndSmooth = false;
        useConceal = false;
        blurParams.reset();
    }
}
