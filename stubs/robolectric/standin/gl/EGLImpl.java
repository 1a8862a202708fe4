// Stand-in for the host's EGL 1.0 driver behind javax.microedition.khronos.egl (com.google.android.gles_jni.EGLImpl over libEGL).
package com.google.android.gles_jni;

import java.util.concurrent.atomic.AtomicLong;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Robolectric draws no OpenGL, and it never loads javax.* into its sandbox: EGLContext.getEGL()
 * (EGL10 for GLSurfaceView and the editor's pbuffer contexts) comes from android-all on the plain
 * classpath, where the real EGLImpl's native class init throws. The test classes come first on
 * that classpath, so this class is the one found: one display with one RGBA8888 config, fresh
 * handles for contexts and surfaces, the current context kept per thread. Nothing is drawn.
 * (Kept in stubs/robolectric, a test source root; its package is the framework's.)
 */
public class EGLImpl implements EGL10 {

    private static final int EGL_SUCCESS = 0x3000;
    private static final long DISPLAY = 1L;
    private static final AtomicLong handles = new AtomicLong(100);
    private static final ThreadLocal<EGLContext> currentContext = new ThreadLocal<>();
    private static final ThreadLocal<EGLSurface> currentSurface = new ThreadLocal<>();
    private static final EGLDisplayImpl display = new EGLDisplayImpl(DISPLAY);

    public EGLImpl() {}

    @Override
    public EGLDisplay eglGetDisplay(Object displayId) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return display != null && display != EGL_NO_DISPLAY;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    /** One config matches any request: RGBA 8888, no depth or stencil, pbuffer and window. */
    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (count != null && count.length > 0) count[0] = 1;
        if (configs != null && configs.length > 0 && size > 0) configs[0] = new EGLConfigImpl(1L);
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Only the four colour sizes read 8, and depth, stencil and every other attribute read 0,
        // whereas a real driver reports the chosen config's actual values.
        switch (attribute) {
            case EGL_RED_SIZE:
            case EGL_GREEN_SIZE:
            case EGL_BLUE_SIZE:
            case EGL_ALPHA_SIZE:
                value[0] = 8;
                break;
            default:
                value[0] = 0;
        }
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        // The share context and the attribute list are ignored, and each call only takes the next
        // number from the shared counter.
        return new EGLContextImpl(handles.incrementAndGet());
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return new EGLSurfaceImpl(handles.incrementAndGet());
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurfaceImpl(handles.incrementAndGet());
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return new EGLSurfaceImpl(handles.incrementAndGet());
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        boolean none = context == null || context == EGL_NO_CONTEXT;
        currentContext.set(none ? null : context);
        currentSurface.set(none ? null : draw);
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        EGLContext context = currentContext.get();
        return context != null ? context : EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return currentContext.get() != null ? display : EGL_NO_DISPLAY;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        EGLSurface surface = currentSurface.get();
        return surface != null ? surface : EGL_NO_SURFACE;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        if (currentContext.get() == context) currentContext.remove();
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object target) {
        return true;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        // Every attribute reads 1, so EGL_WIDTH and EGL_HEIGHT report a 1 x 1 surface whatever
        // size was asked for, unlike a real driver.
        value[0] = 1;
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        // Empty for every name, whereas a real driver returns its vendor, version and extension
        // strings.
        return "";
    }

    @Override
    public int eglGetError() {
        // Always EGL_SUCCESS, even after eglInitialize returns false, because no call in this stub
        // records an error.
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglReleaseThread() {
        currentContext.remove();
        currentSurface.remove();
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }

    public static int getInitCount(EGLDisplay display) {
        return 1;
    }
}
