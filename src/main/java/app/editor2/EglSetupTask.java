/*
 * Builds a pbuffer EGL context on the first run only, makes it current on the calling thread and
 * caches it in the static pbuffer; every run then hands that context to the factory's
 * sharedContext. Each run first releases the ImageTextureRender singleton if one exists. Any EGL
 * failure throws a RuntimeException before the cache is assigned, so the next run starts over from
 * scratch.
 */
package app.editor2;

import app.render2.ImageTextureRender;
import gl.egl.PBufferEgl;
import gl.egl.SharedEglContextFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Prepares an offscreen EGL context on the texture loader's thread (ExecutorTask) and shares it
 * with the surface's context factory. It is created once and reused on later runs.
 */
public final class EglSetupTask implements Runnable {
    /** The loader thread's pbuffer context, kept current there. */
    static PBufferEgl pbuffer;
    /**
     * Receives the cached context at the end of every run.
     */
    public final SharedEglContextFactory f$0;

    public EglSetupTask(SharedEglContextFactory contextFactory) {
        this.f$0 = contextFactory;
    }

    @Override
    public final void run() {
        PBufferEgl pBufferEgl;
        // Released on every run, including runs that reuse the cached context.
        ImageTextureRender textureRender = ImageTextureRender.getInstance();
        if (textureRender != null) {
            textureRender.release();
        }
        if (pbuffer == null) {
            pBufferEgl = new PBufferEgl();
            pBufferEgl.display = EGL10.EGL_NO_DISPLAY;
            // The chained assignment stores EGL_NO_CONTEXT both in the field and in shareContext,
            // so the new context is created sharing with no other context.
            EGLContext shareContext = pBufferEgl.eglContext = EGL10.EGL_NO_CONTEXT;
            pBufferEgl.surface = EGL10.EGL_NO_SURFACE;
            EGLDisplay display = pBufferEgl.display = (pBufferEgl.egl = (EGL10) EGLContext.getEGL()).eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (!pBufferEgl.egl.eglInitialize(display, null)) {
                throw new RuntimeException("unable to initialize EGL10");
            }
            // RGB 888, pbuffer surface, OpenGL ES 2 renderable
            int[] configAttribs = {12324, 8, 12323, 8, 12322, 8, 12339, 1, 12352, 4, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Asks for at most one matching config, which is then used for both the context and
            // the surface.
            if (!pBufferEgl.egl.eglChooseConfig(pBufferEgl.display, configAttribs, configs, 1, numConfigs)) {
                throw new RuntimeException("unable to find RGB888+pbuffer EGL config");
            }
            // client version 2
            int[] contextAttribs = {12440, 2, 12344};
            pBufferEgl.eglContext = pBufferEgl.egl.eglCreateContext(pBufferEgl.display, configs[0], shareContext, contextAttribs);
            pBufferEgl.checkError("eglCreateContext");
            if (pBufferEgl.eglContext == null) {
                throw new RuntimeException("null context");
            }
            // 1x1 surface
            int[] surfaceAttribs = {12375, 1, 12374, 1, 12344};
            pBufferEgl.surface = pBufferEgl.egl.eglCreatePbufferSurface(pBufferEgl.display, configs[0], surfaceAttribs);
            pBufferEgl.checkError("eglCreatePbufferSurface");
            if (pBufferEgl.surface == null) {
                throw new RuntimeException("surface was null");
            }
            if (pBufferEgl.egl == null) {
                throw new RuntimeException("not configured for makeCurrent");
            }
            pBufferEgl.checkError("before makeCurrent");
            EGL10 egl = pBufferEgl.egl;
            EGLDisplay eglDisplay = pBufferEgl.display;
            EGLSurface eglSurface = pBufferEgl.surface;
            // The same pbuffer surface is bound for drawing and for reading, and nothing here
            // unbinds the context after run returns.
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, pBufferEgl.eglContext)) {
                String message = "eglMakeCurrent failed " + pBufferEgl.egl.eglGetError();
                throw new RuntimeException(message);
            }
            // Assigned only after every step has succeeded, so a partly built PBufferEgl is never
            // cached.
            pbuffer = pBufferEgl;
        } else {
            // Later runs skip all EGL calls and reuse the context that was made current on the
            // thread of the first run.
            pBufferEgl = pbuffer;
        }
        // The factory gets the context on every run, whether it was just created or reused: the
        // surface's context shares its textures.
        f$0.sharedContext = pBufferEgl.eglContext;
    }
}
