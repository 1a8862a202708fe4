package app.editor2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.image.ExecutorTask;
import app.render2.ImageTextureRender;
import com.alnolix.midaza.utils.DeviceCompat;
import gl.egl.SharedEglContextFactory;

/**
 * The AI edit screen's render manager, one per process: builds the GL context factory for the
 * screen's surface off the main thread, hands it to the load task on the main thread, draws
 * through the renderer the task installs, and releases that renderer when the screen goes.
 */
public final class GlContextProvider implements GLSurfaceView.Renderer {

    /** Told once the context factory for the screen's surface exists. */
    public interface OnContextReadyListener {
        void onContextReady(SharedEglContextFactory contextFactory);
    }

    /** The screen's view of the load: start, texture built (or failed), and render events. */
    public interface SavedStateProvider {
        void onBackForwardReloadFinish();

        void onStartLoadedImage();

        void onFinishCreateTexture(boolean isSuccess);
    }

    private static volatile GlContextProvider instance;

    public final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile SavedStateProvider listener;
    /** A callback still waiting for the renderer; dropped when the screen leaves early. */
    public volatile Object pendingCallback;
    public volatile OnContextReadyListener loadTask;
    public volatile ImageTextureRender renderer;

    /** Run on a worker: builds the context factory, then runs the load task on the main thread. */
    public final Runnable loadRunnable = this::load;

    private GlContextProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GlContextProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (GlContextProvider.class) {
                if (instance == null) {
                    instance = new GlContextProvider(context);
                }
            }
        }
        return instance;
    }

    private void load() {
        final OnContextReadyListener task = loadTask;
        loadTask = null;
        if (task == null) return;
        final SharedEglContextFactory factory = new SharedEglContextFactory(DeviceCompat.supportsGles3(context) ? 3 : 2);
        // The surface's context shares the texture loader's, made current on the loader thread first.
        try {
            ExecutorTask.WORKER.submit(new EglSetupTask(factory)).get();
        } catch (Exception e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            mainHandler.post(() -> {
                SavedStateProvider l = listener;
                if (l != null) l.onStartLoadedImage();
                l = listener;
                if (l != null) l.onFinishCreateTexture(false);
            });
            return;
        }
        mainHandler.post(() -> {
            SavedStateProvider l = listener;
            if (l != null) l.onStartLoadedImage();
            boolean ok = true;
            try {
                task.onContextReady(factory);
            } catch (RuntimeException e) {
                ok = false;
            }
            l = listener;
            if (l != null) l.onFinishCreateTexture(ok);
        });
    }

    /**
     * Drops the renderer. Its GL objects are freed on the surface's GL thread while the surface
     * still runs (resumed), otherwise at once; callback runs on the main thread afterwards.
     */
    public void release(GLSurfaceView surface, boolean resumed, Runnable callback) {
        final ImageTextureRender r = renderer;
        renderer = null;
        listener = null;
        pendingCallback = null;
        final Runnable done = () -> {
            if (r != null) r.release();
            if (callback != null) mainHandler.post(callback);
        };
        if (surface != null && resumed) {
            surface.queueEvent(done);
        } else {
            done.run();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ImageTextureRender r = renderer;
        if (r != null) r.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        ImageTextureRender r = renderer;
        if (r != null) r.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        ImageTextureRender r = renderer;
        if (r != null) r.onDrawFrame(gl);
    }
}
