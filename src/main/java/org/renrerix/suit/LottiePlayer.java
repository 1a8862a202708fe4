/*
 * Plays a Lottie template into a GL surface view added to a caller-supplied container, keeping
 * video frames in step with an audio player. The playback controls (play, pause, seek, stop,
 * invalidate, capture, destroy) do their work by queueing runnables through runOnDraw and waking
 * the GL thread. PlayerRenderer.onRender drains that queue before it draws, so those steps run on
 * the GL thread in the order they were queued. While playing, each render advances the frame time
 * by one frame and compares media time with wall time through the shared FrameTiming. It then
 * sleeps or skips ahead, and requests the next render until the template duration is reached.
 * Status and progress changes are posted to the container's main-thread handler for the delegates;
 * load must run before any control has effect.
 */
package org.renrerix.suit;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import surface.GLSurfaceView2;
import app.media.source.FrameTiming;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.renrerix.asset.LottieLayerModel;
import org.renrerix.codec.AVUtils;
import org.renrerix.codec.filter.AudioPauseTask;
import org.renrerix.codec.filter.AudioPlayer;
import org.renrerix.codec.filter.AudioStartTask;
import org.renrerix.gl.GLImageOrientation;
import org.renrerix.gl.GLProgram;
import org.renrerix.gl.GLSize;
import org.renrerix.gl.GLSurfaceOrientation;
import org.renrerix.gl.GLTextureProgram;
import org.renrerix.gl.extend.GLVerticeCoordinateFillModeBuilder;
import org.renrerix.gl.extend.GLVerticeCoordinateFillModeBuilderImpl;
import org.renrerix.gl.extend.ViewCoordinates;
import org.renrerix.utils.LLog;

@Keep
public class LottiePlayer implements MediaPlayer,AudioPlayer.AudioPlayerListener {
    private LottieTemplate mTemplate;
    private LottiePlayerDelegate mPayerDelegate;
    private LottiePlayerLoadDelegate mLoadDelegate;
    /**
     * Work queued for the GL thread: producers are any thread via runOnDraw, and the only consumer
     * is runPendingOnDrawTasks inside onRender.
     */
    private final BlockingQueue<Runnable> mRunOnDraw = new LinkedBlockingDeque<>();
    /**
     * Aspect-preserving mapping from the scaled template size to the output size; onRender
     * recalculates it into the two shared float buffers every frame.
     */
    private GLVerticeCoordinateFillModeBuilder mTextureCoordinateBuilder = new GLVerticeCoordinateFillModeBuilderImpl(true);

    private int mEGLContextClientVersion = 2;
    private GLSurfaceView2 mSurfaceView;
    private ViewGroup mContainer;

    private javax.microedition.khronos.egl.EGLContext mEGLContext;
    private EGLContext mDroidEGLContext;
    /**
     * When set, onRender only drains queued tasks and neither draws nor advances time; set by
     * destroy, capture and unholdVideoCodecs while they wait on a GL task.
     */
    private boolean mSurfaceViewIgnoreForUpdates;
    private LottieEngine mEngine;
    private GLTextureProgram mProgram;
    private FloatBuffer mVerticesBuffer;
    private FloatBuffer mTextureBuffer;
    /**
     * Becomes true only after the first post-load draw at time 0 has run on the GL thread; until
     * then onRender just clears the frame.
     */
    private boolean mInitialized;

    /**
     * Viewport size for clearFrame: the surface size, replaced by the template's scaling size once
     * the engine loads.
     */
    private GLSize mPreviewSize = GLSize.create(0);

    private LottiePlayerStatus mStatus = LottiePlayerStatus.Unknown;

    /**
     * Playback position in nanoseconds, read and advanced by onRender and reset by stop, seek and
     * play-after-completion.
     */
    private long mFrameTimeNs = 0;
    /**
     * Hand-off slot between the GL task in captureImageAtFrameTime and the waiting caller; cleared
     * after each read.
     */
    private Bitmap mCaptureBitmap;
    /**
     * Sync state shared by setEnableRender and onRender: syncFrame marks an active sync,
     * timestampUs the media time in microseconds at sync start, and durationUs the elapsedRealtime
     * milliseconds at sync start.
     */
    private FrameTiming mMediaSyncClock;
    private AudioPlayer mAudioPlayer;

    public LottiePlayer(ViewGroup container, LottieTemplate template) {
        this.mContainer = container;
        this.mTemplate = template;
        this.mEngine = new LottieEngine(template, GLSurfaceOrientation.kBottomLeft_GrSurfaceOrigin);
        this.mAudioPlayer = new AudioPlayer();
        // The audio player only gets a weak reference back, so it does not keep this player alive.
        this.mAudioPlayer.listener = new WeakReference<>(this);
        mTextureCoordinateBuilder.setFillMode(GLVerticeCoordinateFillModeBuilder.FillModeType.PreserveAspectRatio);
        mMediaSyncClock = new FrameTiming();
    }

    /**
     * Needs a current EGL context on the calling thread, because the texture program is built
     * there and EGL14 reports the context current on that thread.
     */
    private void initOnGLThread() {
        if (null == mProgram) {
            this.mProgram = new GLTextureProgram();
        }
        mDroidEGLContext = EGL14.eglGetCurrentContext();
    }

    public int getBackgroundColor() {
        return mEngine.backgroundColor();
    }


    public EGLContext getDroidEGLContext() {
        return mDroidEGLContext;
    }

    public javax.microedition.khronos.egl.EGLContext getEGLContext() {
        return mEGLContext;
    }

    /**
     * Runs on the GL thread. internalStop comes first, while the engine and audio player still
     * exist to be paused and ended. The references are then nulled and the status drops to Unknown
     * without notifying anyone.
     */
    private void internalDestory() {
        mSurfaceViewIgnoreForUpdates = true;
        internalStop();
        if (mEngine != null) {
            mEngine.destory();
        }
        if (mTemplate != null) {
            mTemplate.destory();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.destory();
        }
        mEngine = null;
        mTemplate = null;
        mLoadDelegate = null;
        mPayerDelegate = null;
        mAudioPlayer = null;
        mStatus = LottiePlayerStatus.Unknown;
    }

    /**
     * Disabling clears the sync clock. Enabling starts a new sync only if none is active. It
     * records the wall-clock start now, and leaves the media timestamp at 0 so onRender fills it
     * on the first playing frame.
     */
    private void setEnableRender(boolean enableRender) {
        if (null == mTemplate) {
            return;
        }
        mTemplate.setEnableRender(enableRender);
        if (!enableRender) {
            mMediaSyncClock.timestampUs = 0;
            mMediaSyncClock.syncFrame = false;
            mMediaSyncClock.durationUs = 0;
        } else if (!mMediaSyncClock.syncFrame) {
            mMediaSyncClock.timestampUs = 0;
            mMediaSyncClock.durationUs = SystemClock.elapsedRealtime();
            mMediaSyncClock.syncFrame = true;
        }
    }

    /**
     * Runs the one-time engine load when the surface size is first known and the template has a
     * valid design size.
     */
    private void internalSurfaceChanged(final GLSize size) {
        mPreviewSize = size;
        if (!isInitialized() && mTemplate.designSize().isSize()) {
            float width_ratio = (float) size.width / mTemplate.designSize().width;
            float height_ratio = (float) size.height / mTemplate.designSize().height;
            // The larger ratio makes the template cover the surface. For example, a 1080x1920
            // design on an 800x1280 surface gives 0.741 and 0.667, so 0.741 is used.
            float ratio = Math.max(width_ratio, height_ratio);
            mEngine.loadOnGLThread(ratio);
            mPreviewSize = mTemplate.scalingSize();
            mTextureCoordinateBuilder.setOutputSize(mPreviewSize);

            // On a successful load the audio mixer is wired to the player's queue. The load
            // delegate is notified on the main thread, and that callback then queues the first
            // draw at time 0. That draw is what sets mInitialized.
            if (mEngine.isLoaded()) {
                mTemplate.audioAssetManager().mixer().setProcessQueue(mAudioPlayer.processQueue);
                mTemplate.audioAssetManager().mixer().link(mAudioPlayer);
                notifyPlayerStatus(LottiePlayerStatus.ReadyToPlay);
                notifyPlayerLoadStatus(LottiePlayerLoadStatus.Completed, new Runnable() {
                    @Override
                    public void run() {
                        runOnDraw(new Runnable() {
                            @Override
                            public void run() {
                                mEngine.draw(0);
                                mInitialized = true;
                                LLog.e("%s initialized", LottiePlayer.this.getClass().getSimpleName());
                            }
                        });
                    }
                });
            }
            LLog.e("surfaceSize : %s designSize : %s  scalingSize: [ %s ： %s ]   mPreviewSize : [ %s : %s ]  ratio : %s", size, mTemplate.designSize()
                    , mTemplate.scalingSize(), mTemplate.scalingSize().getRatioFloat(),
                    mPreviewSize, mPreviewSize.getRatioFloat(), (float) mPreviewSize.width / mTemplate.designSize().width);
        }
    }

    /**
     * Skips the work when the target equals the current time. internalStop resets the time to 0
     * before the renderers are moved, so the seek sets the time afterwards and draws that frame at
     * once.
     */
    private void internalSeek(long time, long limit) {
        if (!isLoaded()) {
            return;
        }
        if (time == currentTimeNs()) {
            return;
        }
        internalStop();
        // The limit is passed to both audio and image renderers so each positions itself within
        // the same bound.
        for (LottieAssetRenderer r : mTemplate.audioAssetManager().renders()) {
            r.seekTo(time, limit);
        }

        List<LottieImageAssetRenderer> renders = mTemplate.imageAssetManager().renders();
        for (LottieImageAssetRenderer r : renders) {
            r.seekTo(time, limit);
        }
        setCurrentTimeNs(time);
        mEngine.draw(time);
    }

    /**
     * No-op when already ReadyToPlay or after teardown. Otherwise it rewinds to 0, and pauses
     * audio synchronously at the front of the audio queue so the pause runs before any queued
     * audio work. It then ends the engine draw and clears the sync clock.
     */
    private void internalStop() {
        if (mStatus == LottiePlayerStatus.ReadyToPlay || mEngine == null) {
            return;
        }
        setCurrentTimeNs(0);
        if (null != mAudioPlayer) {
            AudioPauseTask pauseTask = new AudioPauseTask(mAudioPlayer);
            mAudioPlayer.processQueue.runSynchronouslyAtFrontOnQueue(pauseTask);
        }
        mEngine.endDraw();
        notifyPlayerStatus(LottiePlayerStatus.ReadyToPlay);
        setEnableRender(false);
    }

    private void setCurrentTimeNs(long currentTimeNs) {
        mFrameTimeNs = currentTimeNs;
    }

    /**
     * Progress and time are read on the calling GL thread and only the delegate call is posted.
     * The delegate is checked again on the main thread because teardown may have nulled it in
     * between.
     */
    private void notifyProgress() {
        if (null == mPayerDelegate) {
            return;
        }
        final float progress = mEngine.progress();
        final long timeNS = mEngine.currentTimeNS();

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == mPayerDelegate) {
                    return;
                }
                mPayerDelegate.onProgressChanged(LottiePlayer.this, progress, timeNS);
            }
        });
    }

    /**
     * On the main thread the load delegate is told first and loadCompleted runs after it, so
     * delegate code sees the status before the first draw is queued.
     */
    private void notifyPlayerLoadStatus(final LottiePlayerLoadStatus status, final Runnable loadCompleted) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLoadDelegate) {
                    mLoadDelegate.onLoadStatusChanged(LottiePlayer.this, status);
                }
                if (null != loadCompleted) {
                    loadCompleted.run();
                }
            }
        });
    }

    /**
     * Repeated statuses are dropped. mStatus changes at once on the calling thread, while the
     * delegate hears about it later on the main thread.
     */
    private void notifyPlayerStatus(final LottiePlayerStatus status) {
        if (status == mStatus) {
            return;
        }
        mStatus = status;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == mPayerDelegate) {
                    return;
                }
                mPayerDelegate.onStatusChanged(LottiePlayer.this, status);
            }
        });
    }

    public final class PlayerRenderer implements GLSurfaceView2.Renderer {

        /**
         * Returns false without drawing when playback is complete and nothing is queued, while
         * ignoring updates (after draining tasks), or before initialization (after clearing to the
         * clear colour).
         */
        public final boolean onRender() {
            if (mStatus == LottiePlayerStatus.Completed && mRunOnDraw.size() == 0) {
                return false;
            }
            if (mSurfaceViewIgnoreForUpdates) {
                runPendingOnDrawTasks();
                return false;
            }

            // Queued tasks run before drawing, so a play or seek queued by a control takes effect
            // in this same pass.
            runPendingOnDrawTasks();
            if (!isInitialized()) {
                clearFrame();
                return false;
            }
            // The engine renders into its own framebuffer first. clearFrame then binds the default
            // framebuffer, so the engine's texture can be drawn onto the screen.
            mEngine.draw(mFrameTimeNs);
            mProgram.useProgram();
            clearFrame();
            mTextureCoordinateBuilder.calculate(mTemplate.scalingSize(), GLImageOrientation.DownMirrored, mVerticesBuffer, mTextureBuffer);
            mProgram.draw(mEngine.outputFrameBuffer().getTexture(), mVerticesBuffer, mTextureBuffer);

            if (mStatus == LottiePlayerStatus.Playing) {
                // Advances by one frame duration. For example, at about 33,333,333 ns per frame,
                // ten renders move the time about 333 ms forward.
                mFrameTimeNs += mTemplate.frameDurationNS();
                setCurrentTimeNs(mFrameTimeNs);
                // Difference between the media clock and the wall clock since playback started
                long nowUs = currentTimeNs() / 1000;
                long delayMs;
                if (!mMediaSyncClock.syncFrame) {
                    delayMs = 0;
                } else {
                    if (mMediaSyncClock.timestampUs == 0) {
                        mMediaSyncClock.timestampUs = nowUs;
                    }
                    // Example: with the sync started at wall time 1000 ms and timestampUs 33,333,
                    // a frame at nowUs 366,666 gives 333,333 us, or 333 ms. If the wall clock
                    // reads 1300 the delay is 33 ms and the thread sleeps. At 1400 it is -67 ms,
                    // and 67,000,000 ns are added to the frame time.
                    long elapsedUs = (long) ((nowUs - mMediaSyncClock.timestampUs) * 1.0F);
                    // The two most negative long values pass through undivided; every other value
                    // is converted to milliseconds by integer division.
                    long elapsedMs = elapsedUs != -9223372036854775807L && elapsedUs != Long.MIN_VALUE ? elapsedUs / 1000 : elapsedUs;
                    delayMs = mMediaSyncClock.durationUs + elapsedMs - SystemClock.elapsedRealtime();
                }
                // While no sync is active the delay is 0, so the frame is neither delayed nor
                // skipped.
                if (delayMs > 0) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(delayMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LLog.e("InterruptedException sleepTimeMs :  %d ", delayMs);
                    }
                }
                // Being behind makes the next frame jump forward by the lag, so video drops frames
                // rather than drifting from audio.
                if (delayMs < 0) {
                    mFrameTimeNs += AVUtils.ms2ns(Math.abs(delayMs));
                }

                notifyProgress();
                // Reaching the template duration stops the loop: the status becomes Completed and
                // audio is paused. Because no new render is requested, onRender then returns false
                // until a task is queued.
                if (mFrameTimeNs >= mTemplate.durationTimeNs()) {
                    notifyPlayerStatus(LottiePlayerStatus.Completed);
                    setEnableRender(false);
                    AudioPauseTask pauseTask = new AudioPauseTask(mAudioPlayer);
                    mAudioPlayer.processQueue.runSynchronouslyAtFrontOnQueue(pauseTask);
                } else {
                    // Ask the GL thread for the next frame
                    GLSurfaceView2.GLThread glThread = mSurfaceView.mGLThread;
                    GLSurfaceView2.GLThreadManager threadManager = GLSurfaceView2.sGLThreadManager;
                    synchronized (threadManager) {
                        glThread.mRequestRender = true;
                        threadManager.notifyAll();
                    }
                }
            }
            return true;
        }

        public final void clearFrame() {
            // glClearColor clamps each component to 1, so these arguments clear to opaque white
            // over the whole preview size.
            GLES20.glViewport(0, 0, mPreviewSize.width, mPreviewSize.height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(255, 255, 255, 255);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    public final class EglContextFactory implements GLSurfaceView2.EGLContextFactory {

        /**
         * The standard EGL attribute key for the requested client version, paired below with
         * mEGLContextClientVersion.
         */
        private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public final javax.microedition.khronos.egl.EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, mEGLContextClientVersion, EGL10.EGL_NONE};
            // With a client version of 0 no attribute list is passed, and EGL picks its default
            // version.
            int[] atlIntArr = (mEGLContextClientVersion != 0 ? attrib_list : null);
            javax.microedition.khronos.egl.EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, atlIntArr);
            // Kept so getEGLContext can hand the player's context to other code.
            mEGLContext = context;
            return context;
        }

        @Override
        public final void destroyContext(EGL10 egl, EGLDisplay display, javax.microedition.khronos.egl.EGLContext context) {
            if (!egl.eglDestroyContext(display, context)) {
                LLog.e("DefaultContextFactory", "display:" + display + " context: " + context);
            }
        }
    }

    /**
     * Wraps a queued runnable with its creation time. The runnable is silently dropped if more
     * than timeoutMs elapse before the GL thread gets to it, so a Long.MAX_VALUE timeout means it
     * always runs.
     */
    public static final class RunOnDrawTask implements Runnable {
        public Runnable runnable;
        public long createdTimeMs;
        public long timeoutMs;

        @Override
        public final void run() {
            if (null != runnable && System.currentTimeMillis() - createdTimeMs <= timeoutMs) {
                runnable.run();
            }
        }
    }

    /**
     * take cannot block here because the loop only runs while the queue is non-empty and only the
     * GL thread consumes it. Tasks queued during the drain run in the same call.
     */
    public void runPendingOnDrawTasks() {
        while (!mRunOnDraw.isEmpty()) {
            try {
                mRunOnDraw.take().run();
            } catch (InterruptedException e) {
                LLog.e(e, "LottieEngine: runPendingOnDrawTasks  %s", e);
            }
        }
    }

    /**
     * Null runnables are ignored, and nothing is posted once the container is gone, so callers may
     * pass optional callbacks directly.
     */
    public void runOnMainThread(Runnable r) {
        if (null == r) {
            return;
        }
        if (null != mContainer) {
            mContainer.getHandler().post(r);
        }
    }

    @Override
    public boolean load() {
        if (isLoaded()) {
            LLog.e("The %s has been loaded. Do not call the load method more than once.", this);
            return false;
        }
        mSurfaceView = new GLSurfaceView2(mContainer.getContext());
        mContainer.addView(mSurfaceView);

        mSurfaceView.setEGLContextClientVersion(mEGLContextClientVersion);
        mSurfaceView.setEGLContextFactory(new EglContextFactory());
        mSurfaceView.setRenderer(new PlayerRenderer());
        // render only when a frame is requested
        mSurfaceView.setRenderMode(0);

        mVerticesBuffer = GLProgram.createFloatBuffer(ViewCoordinates.imageVertices);
        mTextureBuffer = GLProgram.createFloatBuffer(ViewCoordinates.noRotationTextureCoordinates);

        return true;
    }

    @Override
    public void seek(long timeNS) {
        seek(timeNS, null);
    }

    /**
     * The seek runs on the GL thread without drawing. internalStop leaves the status at
     * ReadyToPlay, so the new position shows on the next invalidate or play. completionTask then
     * runs on the main thread.
     */
    public void seek(final long timeNS, final Runnable completionTask) {
        if (!isLoaded()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                internalStop();
                setCurrentTimeNs(timeNS);
                for (LottieAssetRenderer r : mTemplate.audioAssetManager().renders()) {
                    r.seekTo(mFrameTimeNs);
                }
                List<LottieImageAssetRenderer> renders = mTemplate.imageAssetManager().renders();
                for (LottieAssetRenderer r : renders) {
                    r.seekTo(mFrameTimeNs);
                }
                runOnMainThread(completionTask);
            }
        });
    }

    public void runOnDraw(Runnable runnable) {
        runOnDraw(runnable, Long.MAX_VALUE);
    }

    /**
     * Tasks queued before load are kept but cannot wake a GL thread, so they wait until the first
     * render after the surface view exists.
     */
    public void runOnDraw(Runnable runnable, long timeoutMs) {
        if (null == runnable) {
            return;
        }
        synchronized (mRunOnDraw) {
            RunOnDrawTask task = new RunOnDrawTask();
            task.runnable = runnable;
            task.createdTimeMs = System.currentTimeMillis();
            task.timeoutMs = timeoutMs;
            mRunOnDraw.add(task);
        }
        if (mSurfaceView != null) {
            // Wake the GL thread so the queued task runs
            GLSurfaceView2.GLThread glThread = mSurfaceView.mGLThread;
            GLSurfaceView2.GLThreadManager threadManager = GLSurfaceView2.sGLThreadManager;
            synchronized (threadManager) {
                glThread.mRequestRender = true;
                threadManager.notifyAll();
                return;
            }
        }
        LLog.e("runOnDraw requestRender failed");
    }

    @Override
    public void play() {
        if(null == mEngine){
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                switch (mStatus) {
                    case ReadyToPlay:
                        break;
                    case Paused:
                        break;
                    case Completed:
                        setCurrentTimeNs(0);
                        break;
                    default:
                        return;
                }
                notifyPlayerStatus(LottiePlayerStatus.Playing);
                mEngine.draw(mFrameTimeNs);
                AudioStartTask startTask = new AudioStartTask(mAudioPlayer);
                mAudioPlayer.processQueue.runSynchronouslyAtFrontOnQueue(startTask);
                // Render is enabled last, so the sync clock's wall-clock start follows the audio
                // start.
                setEnableRender(true);
            }
        });
    }

    @Override
    public void pause() {
        if (!isLoaded()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                AudioPauseTask pauseTask = new AudioPauseTask(mAudioPlayer);
                mAudioPlayer.processQueue.runSynchronouslyAtFrontOnQueue(pauseTask);
                notifyPlayerStatus(LottiePlayerStatus.Paused);
                setEnableRender(false);
            }
        });
    }

    @Override
    public void stop() {
        if (!isLoaded()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                internalStop();
            }
        });
    }

    @Override
    public void destory() {
        // A second call after teardown returns here, because internalDestory nulls the engine and
        // template.
        if (null == mEngine || null == mTemplate) {
            return;
        }
        // Set first so onRender stops drawing and only drains tasks while teardown is pending.
        mSurfaceViewIgnoreForUpdates = true;
        // The caller waits up to 3 seconds for teardown on the GL thread. The second call on this
        // thread covers a task that did not run in time; whichever side claims teardown first runs
        // it, and the other does nothing.
        final Semaphore semaphore = new Semaphore(0);
        final AtomicBoolean teardownClaimed = new AtomicBoolean(false);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (teardownClaimed.compareAndSet(false, true)) {
                    internalDestory();
                }
                semaphore.release();
            }
        });
        try {
            semaphore.tryAcquire(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (teardownClaimed.compareAndSet(false, true)) {
            internalDestory();
        }
        // View removal happens on the calling thread after teardown, whichever thread performed
        // it.
        if (mSurfaceView != null) {
            mContainer.removeView(mSurfaceView);
        }
    }

    @Override
    public LottiePlayer setVolume(float volume) {
        mTemplate.audioAssetManager().setDubVolume(volume);
        mTemplate.audioAssetManager().setExteranalVolume(volume);
        mTemplate.audioAssetManager().setVideoSoundVolume(volume);
        return this;
    }

    public boolean isLoaded() {
        if (mTemplate == null) {
            return false;
        }
        return mTemplate.isLoaded();
    }

    @Override
    public long durationTimeNs() {
        if (!isLoaded()) {
            return 0;
        }
        return mTemplate.durationTimeNs();
    }

    @Override
    public long currentTimeNs() {
        // Reports 0 rather than the stored position until the template is loaded; onRender's sync
        // maths relies on this value.
        if (!isLoaded()) {
            return 0;
        }
        return mFrameTimeNs;
    }

    public void invalidate() {
        invalidate(null);
    }

    public void invalidate(Runnable drawCompleted) {
        invalidate(mFrameTimeNs, drawCompleted);
    }

    public LottiePlayerStatus status() {
        return mStatus;
    }

    /**
     * Marks the engine dirty and redraws at the given time only when not playing, since the
     * playing loop redraws every frame anyway. Without a callback the task gets a 10 ms timeout,
     * so a stale invalidation is dropped instead of drawing late.
     */
    public void invalidate(final long time, final Runnable drawCompleted) {
        LottiePlayer.this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                mEngine.markInvalidate();
                if (status() != LottiePlayerStatus.Playing) {
                    mEngine.draw(time);
                }
                runOnMainThread(drawCompleted);
            }
        }, null == drawCompleted ? 10 : Long.MAX_VALUE);
    }

    /*
    拿到引擎当前所有图层
     */
    public List<LottieLayer> presentLayers() {
        // Returns a fixed-size empty list after teardown, so callers must not add to the result.
        if (null == mTemplate) {
            return Arrays.asList();
        }
        return mTemplate.presentLayers();
    }

    //外部引擎渲染
    public void setExternalRenderer(LottieExternalCanvasRenderer renderer) {
        mEngine.setExternalRenderer(renderer);
    }

    public boolean isInitialized() {
        // Both the template load and the first GL draw must have completed.
        return isLoaded() && mInitialized;
    }

    public LottiePlayer setLoadDelegate(LottiePlayerLoadDelegate delegate) {
        mLoadDelegate = delegate;
        return this;
    }

    public LottiePlayer setDelegate(LottiePlayerDelegate delegate) {
        mPayerDelegate = delegate;
        return this;
    }

    public LottiePlayer setWatermark(Bitmap bitmap, boolean autoFit) {
        mEngine.setWatermark(bitmap, autoFit);
        return this;
    }

    public LottiePlayer setDobVolume(float dobVolume){
        mTemplate.audioAssetManager().setDubVolume(dobVolume);
        return this;
    }

    public LottiePlayer setVideoSoundVolume(float videoSoundVolume){
        mTemplate.audioAssetManager().setVideoSoundVolume(videoSoundVolume);
        return this;
    }

    public LottiePlayer setExteranalVolume(float exteranalVolume){
        mTemplate.audioAssetManager().setExteranalVolume(exteranalVolume);
        return this;
    }

    public LottiePlayer setBackgroundColor(int color) {
        mEngine.setBackgroundColor(color);
        return this;
    }

    public LottieLayer layerById(long number, LottieLayerModel.LottieLayerType layerType) {
        if (null == mTemplate) {
            return null;
        }
        return mTemplate.layerById(number, layerType);
    }

    /**
     * Blocks until the GL thread has run the capture, so it must not be called from the GL thread.
     * The playback position is restored afterwards, but internalSeek stops playback first, so
     * capturing during play leaves the player ReadyToPlay.
     */
    public Bitmap captureImageAtFrameTime(final long time){
        if(!isLoaded()){
            return null;
        }
        mSurfaceViewIgnoreForUpdates = true;
        final long previousTimeNs = currentTimeNs();
        final Semaphore semaphore = new Semaphore(0);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (mEngine == null) {
                    semaphore.release();
                    return;
                }
                // Seeking is skipped when the target is the current time, so the current frame is
                // captured without moving any renderer.
                if (time != previousTimeNs) {
                    internalSeek(time, Long.MAX_VALUE);
                }
                mCaptureBitmap = mEngine.captureImage();
                if (time != previousTimeNs) {
                    internalSeek(previousTimeNs, Long.MAX_VALUE);
                }
                semaphore.release();
            }
        });

        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so normal rendering resumes even if the wait is interrupted.
            mSurfaceViewIgnoreForUpdates = false;
        }
        Bitmap bitmap = mCaptureBitmap;
        mCaptureBitmap = null;
        return bitmap;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        LLog.e("%s finalize", getClass().getSimpleName());
    }

    /**
     * Resets every image renderer and then stops playback on the GL thread, blocking the caller
     * until both are done.
     */
    public void unholdVideoCodecs(){
        final Semaphore semaphore = new Semaphore(0);
        mSurfaceViewIgnoreForUpdates = true;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                List<LottieImageAssetRenderer> renders = mTemplate.imageAssetManager().renders();
                for (LottieImageAssetRenderer r : renders) {
                    r.reset();
                }
                internalStop();
                semaphore.release();
            }
        });
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mSurfaceViewIgnoreForUpdates = false;
        }
    }

    /**
     * Player lifecycle: ReadyToPlay after load or stop, Playing while the render loop advances,
     * then Paused or Completed; Unknown after teardown.
     */
    @Keep
    public enum LottiePlayerStatus {
        Unknown,
        Failed,
        ReadyToPlay,
        Paused,
        Playing,
        Completed
    }

    /**
     * Reported to the load delegate; only Completed is sent, and only after a successful engine
     * load.
     */
    @Keep
    public enum LottiePlayerLoadStatus {
        Unknown,
        Failed,
        Loading,
        Completed
    }
}
