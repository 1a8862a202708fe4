/*
 * Supplies GLSurfaceView with its EGL contexts. Each created context asks for the set GLES client
 * version and shares GL objects with sharedContext. destroyContext frees whatever context
 * GLSurfaceView hands back.
 */
package gl.egl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates the editor surface's EGL context, shared with sharedContext (none by default), for the
 * given GLES client version.
 */
public final class SharedEglContextFactory implements GLSurfaceView.EGLContextFactory {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public int clientVersion;
    /**
     * Set this before the surface creates its context; EGL_NO_CONTEXT gives an unshared context.
     */
    public EGLContext sharedContext = EGL10.EGL_NO_CONTEXT;

    public SharedEglContextFactory(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // The attribute list is key, value pairs closed by EGL_NONE.
        int[] attrs = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
        return egl.eglCreateContext(display, config, sharedContext, attrs);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
