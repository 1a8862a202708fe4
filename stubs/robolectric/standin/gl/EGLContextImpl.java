// Stand-in for the host's EGL context object (com.google.android.gles_jni.EGLContextImpl, whose GLImpl is native GLES 1.x).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * The real context builds a native GLImpl in its constructor (also for EGL10.EGL_NO_CONTEXT);
 * this one keeps only the handle. Found before android-all's class on the plain classpath, like
 * EGLImpl beside it.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    /**
     * No GL object: GLSurfaceView only hands it on to the renderer (and GLDebugHelper.wrap takes
     * null). A proxy can't be made here: javax.microedition.khronos.opengles.GL is loaded in the
     * Robolectric sandbox while GL10 and this class are not, which breaks loader constraints.
     */
    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return mEGLContext == ((EGLContextImpl) o).mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
