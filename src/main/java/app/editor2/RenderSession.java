package app.editor2;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.image.ExecutorTask;
import app.render2.ImageTextureRender;
import gl.egl.SharedEglContextFactory;
import com.alnolix.midaza.utils.DeviceCompat;

/**
 * The editor surface's renderer: draws through the current ImageTextureRender (set once the EGL
 * context factory is ready) and does nothing while none is set.
 */
public final class RenderSession implements GLSurfaceView.Renderer {

    /** Told once the context factory for the editor surface exists. */
    public interface EglReadyCallback {
        void onEglReady(SharedEglContextFactory contextFactory);
    }

    public volatile ImageTextureRender render;

    /**
     * Builds the context factory for this device's GLES version, sharing the texture loader's
     * context, and hands it on, on the loader thread (its context current for the callback's GL work).
     */
    public void prepare(Context context, EglReadyCallback callback) {
        SharedEglContextFactory factory = new SharedEglContextFactory(DeviceCompat.supportsGles3(context) ? 3 : 2);
        ExecutorTask.WORKER.execute(() -> {
            new EglSetupTask(factory).run();
            callback.onEglReady(factory);
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ImageTextureRender r = render;
        if (r != null) r.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        ImageTextureRender r = render;
        if (r != null) r.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        ImageTextureRender r = render;
        if (r != null) r.onDrawFrame(gl);
    }
}
