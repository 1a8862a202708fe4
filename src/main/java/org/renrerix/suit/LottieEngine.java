/*
 * Drives frame rendering of a LottieTemplate into an offscreen GL framebuffer through a native
 * engine. loadOnGLThread loads the template, allocates the output framebuffer and initialises the
 * native side. draw then runs queued tasks, advances image asset renderers, draws natively, lets
 * an optional external renderer paint into the same framebuffer and finally applies the watermark.
 * Work posted from other threads waits in mRunOnDraw until the next draw on the thread recorded as
 * the GL thread. destory releases the native engine, after which the guarded methods return early.
 */
package org.renrerix.suit;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import render.BaseTouchHandler;

import org.renrerix.asset.LottieTemplateAudioAssetManager;
import org.renrerix.asset.LottieTemplateImageAssetManager;
import org.renrerix.gl.GLFramebuffer;
import org.renrerix.gl.GLSurfaceOrientation;
import org.renrerix.suit.filters.LottieWaterMarkFilter;
import org.renrerix.utils.LLog;

@Keep
public class LottieEngine {
    /**
     * -1 stands for not yet known, and backgroundColor() then reads the value from the native
     * engine. mBackgroundColorSet records an explicit color so loadOnGLThread can apply it after
     * init.
     */
    private int mBackgroundColor = -1;
    private boolean mBackgroundColorSet = false;

    /**
     * Tasks posted from non-GL threads, drained at the start of each draw.
     */
    private final BlockingQueue<Runnable> mRunOnDraw = new LinkedBlockingDeque<>();
    /**
     * Time of the last drawn frame, -1 before any draw. draw compares against it so that repeating
     * a time skips the asset renderers.
     */
    private long mFrameTimeNs = -1;
    /**
     * Id of the thread that first called draw. runOnDraw treats that thread as the GL thread, and
     * until it is set every task is queued.
     */
    private long mGLThreadId = -1;

    /**
     * Non-zero while a native engine is held; isLoaded tests only this value.
     */
    private long mNativePtr;

    private LottieTemplate mTemplate;
    private GLFramebuffer mOutputFrameBuffer;
    private LottieWaterMarkFilter mWaterFilter;
    private LottieExternalCanvasRenderer mExternalRenderer;
    private GLSurfaceOrientation mSurfaceOrientation = GLSurfaceOrientation.kTopLeft_GrSurfaceOrigin;

    /**
     * Defaults to a bottom-left surface origin, unlike the field's top-left initial value.
     */
    public LottieEngine(LottieTemplate template) {
        this(template, GLSurfaceOrientation.kBottomLeft_GrSurfaceOrigin);
    }

    public LottieEngine(LottieTemplate template, GLSurfaceOrientation orientation) {
        mTemplate = template;
        mSurfaceOrientation = orientation;
    }

    public int backgroundColor() {
        if (mBackgroundColor == -1 && isLoaded()) {
            mBackgroundColor = nativeGetBackgroundColor(mNativePtr);
        }
        return mBackgroundColor;
    }

    /**
     * Reads the pixels of the output framebuffer, which exists only after loadOnGLThread.
     */
    public Bitmap captureImage() {
        return mOutputFrameBuffer.imageFromFramebufferContents();
    }

    public long currentTimeNS() {
        return mFrameTimeNs;
    }

    /**
     * Zeroing the pointer makes a second call, including the one from finalize, return early.
     * Dropping the template also turns endDraw into a no-op.
     */
    public void destory() {
        if (!isLoaded()) {
            return;
        }
        nativeRelease(mNativePtr);
        mNativePtr = 0;
        mTemplate = null;
    }

    public void draw(long frameTimeNS) {
        if (!isLoaded()) {
            return;
        }
        // Queued tasks run first so that settings posted from other threads take effect on this
        // frame.
        runPendingOnDrawTasks();
        if (mGLThreadId == -1) {
            mGLThreadId = Thread.currentThread().getId();
        }
        // Asset renderers advance only when the time changes, so redrawing the same time does not
        // redo their work.
        if (frameTimeNS != mFrameTimeNs) {
            LottieTemplateImageAssetManager imageAssetManager = mTemplate.imageAssetManager();
            if (imageAssetManager != null) {
                for (LottieAssetRenderer renderer : imageAssetManager.renders()) {
                    renderer.draw(frameTimeNS);
                }
            }
        }
        // prepare and restore bracket the native draw; restore receives the template's context.
        BaseTouchHandler.prepare();

        nativeDraw(frameTimeNS, mNativePtr);
        BaseTouchHandler.restore(mTemplate.context());

        // The external renderer paints into the same output framebuffer after the native pass, so
        // its content lies on top.
        if (mExternalRenderer != null) {
            mExternalRenderer.renderCanvasFrameBuffer(mOutputFrameBuffer, frameTimeNS);
        }
        mFrameTimeNs = frameTimeNS;
        // The watermark is drawn only when the native engine reports the frame as dirty.
        boolean remained = isFrameDirty();
        if (mWaterFilter != null && remained) {
            mWaterFilter.draw();
        }
    }

    /**
     * Checks mTemplate rather than isLoaded, since destory clears the template. Audio asset
     * renderers are reached only here, not in draw.
     */
    public void endDraw() {
        if (mTemplate == null) {
            return;
        }
        LottieTemplateImageAssetManager imageAssetManager = mTemplate.imageAssetManager();
        if (imageAssetManager != null) {
            for (LottieAssetRenderer renderer : imageAssetManager.renders()) {
                renderer.endDraw();
            }
        }
        LottieTemplateAudioAssetManager audioAssetManager = mTemplate.audioAssetManager();
        if (audioAssetManager != null) {
            for (LottieAssetRenderer renderer : audioAssetManager.renders()) {
                renderer.endDraw();
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        destory();
    }

    public long frameTimeNsAtFrameIndex(float frame) {
        if (!isLoaded()) {
            return 0;
        }
        return nativeFrameTimeAtFrameIndex(frame, mNativePtr);
    }

    public void invalidate() {
        if (!isLoaded()) {
            return;
        }
        nativeInvalidate(mNativePtr);
    }

    /**
     * Reports dirty when not loaded, so callers treat an unloaded engine as needing a redraw.
     */
    public boolean isFrameDirty() {
        if (!isLoaded()) {
            return true;
        }
        return nativeIsFrameDirty(mNativePtr);
    }

    public boolean isLoaded() {
        return mNativePtr != 0;
    }

    /**
     * Creating GL objects needs the GL thread. It allocates a framebuffer with texture and render
     * target sized to the template's scaled size, then passes the framebuffer and texture ids, the
     * orientation ordinal and the template's native pointer to nativeInit.
     */
    public void loadOnGLThread(float scale) {
        mTemplate.load(scale);
        mOutputFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE_AND_RENDER,
                mTemplate.scalingSize(),
                0,
                new GLFramebuffer.GLTextureOptions());
        nativeInit(mOutputFrameBuffer.getFramebuffer(),
                mOutputFrameBuffer.getTexture(),
                mSurfaceOrientation.ordinal(),
                mTemplate.getNativePtr());

        // A color set before loading is applied now, since setBackgroundColor skipped the native
        // call while unloaded.
        if (mBackgroundColorSet) {
            nativeSetBackgroundColor(mBackgroundColor, mNativePtr);
        }
        // A watermark set before loading had no framebuffer or canvas size yet; both are supplied
        // here.
        if (mWaterFilter != null) {
            mWaterFilter.setOutputFramebuffer(mOutputFrameBuffer);
            mWaterFilter.setCanvasSize(mTemplate.scalingSize());
        }
    }

    public void markInvalidate() {
        if (!isLoaded()) {
            return;
        }
        nativeMarkInvalidate(mNativePtr);
    }

    public GLFramebuffer outputFrameBuffer() {
        return mOutputFrameBuffer;
    }

    public float outputFrames() {
        if (!mTemplate.isLoaded()) {
            return 0.0f;
        }
        // Frame count from time: 1,000,000,000 ns at 33,333,333 ns per frame gives about 30.0.
        return currentTimeNS() / (float)mTemplate.frameDurationNS() * 1.0f;
    }

    public float progress() {
        if (!mTemplate.isLoaded()) {
            return 0;
        }
        // Fraction of the duration, clamped to the range 0 to 1. The initial time of -1 yields 0,
        // and 1,000,000,000 of 2,000,000,000 ns yields 0.5.
        float p = mFrameTimeNs / (float)mTemplate.durationTimeNs() * 1.0f;
        if (p < 0) {
            p = 0;
        }
        return Math.min(p, 1.0f);
    }

    public void runOnDraw(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Before the first draw mGLThreadId is -1, which no thread id matches, so the task is
        // queued.
        if (Thread.currentThread().getId() == mGLThreadId) {
            runnable.run();
        } else {
            synchronized (mRunOnDraw) {
                mRunOnDraw.add(runnable);
            }
        }
    }

    public void runPendingOnDrawTasks() {
        // Drains the queue until it is empty. An interrupted take is logged and the loop checks
        // the queue again.
        while (!mRunOnDraw.isEmpty()) {
            try {
                mRunOnDraw.take().run();
            } catch (InterruptedException e) {
                LLog.e(e, "LottieEngine: runPendingOnDrawTasks  %s", e);
            }
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mBackgroundColorSet = true;
        if (!isLoaded()) {
            return;
        }
        // The stored value is kept either way, so loadOnGLThread can reapply it.
        nativeSetBackgroundColor(color, mNativePtr);
    }

    public void setExternalRenderer(LottieExternalCanvasRenderer logoRenderer) {
        mExternalRenderer = logoRenderer;
    }

    public void setResourceCacheLimit(final int value) {
        // Posted through runOnDraw so the native call happens on the GL thread, either inline or
        // at the next draw.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nSetResourceCacheLimit(mNativePtr, value);
            }
        });
    }

    public void setWatermark(Bitmap waterMark, boolean autoRecycle) {
        if (waterMark == null) {
            return;
        }
        // Replaces any earlier watermark filter. mOutputFrameBuffer may still be null before
        // loading; loadOnGLThread then supplies it along with the canvas size.
        mWaterFilter = new LottieWaterMarkFilter(waterMark, autoRecycle);
        mWaterFilter.setOutputFramebuffer(mOutputFrameBuffer);
        if (mTemplate.isLoaded()) {
            mWaterFilter.setCanvasSize(mTemplate.scalingSize());
        }
    }

    public LottieTemplate template() {
        return mTemplate;
    }

    private native int nativeGetBackgroundColor(long lottieEnginePtr);
    private native void nativeDraw(long frameTimeNS, long lottieEnginePtr);
    private native void nativeRelease(long lottieEnginePtr);
    private native void nSetResourceCacheLimit(long lottieEnginePtr, int value);
    private native void nativeInit(int framebuffer, int texture, int surfaceOrigin, final long lottieTemplatePtr);
    private native void nativeInvalidate(long lottieEnginePtr);
    private native void nativeMarkInvalidate(long lottieEnginePtr);
    private native boolean nativeIsFrameDirty(long lottieEnginePtr);
    private native long nativeFrameTimeAtFrameIndex(float frame, long lottieEnginePtr);
    private native void nativeSetBackgroundColor(int color, long lottieEnginePtr);
}
