/*
 * Holds the EGL10 display, context and surface of an offscreen EGL setup, and provides error
 * draining and teardown for them.
 */
package gl.egl;

import android.util.Log;

import com.alnolix.midaza.server.JsonConfigParser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class PBufferEgl {

  public EGL10 egl;


  public EGLContext eglContext;


  public EGLSurface surface;


  public EGLDisplay display;


  /**
   * Loops until eglGetError returns EGL_SUCCESS, so every queued error is logged in hex. It then
   * throws once if any error was seen.
   */
  public void checkError(String tag) {
    int error;
    boolean isErr = false;

    // Drain every pending EGL error, logging each one
    while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
      Log.e("PBufferSurfaceEGL10", JsonConfigParser.Companion.concatStrings(tag, ": EGL error: 0x").append(Integer.toHexString(error)).toString());
      isErr = true;
    }
    if (isErr)
      throw new RuntimeException("EGL error encountered (see log)");
  }

  /**
   * The context is unbound only if it is current, and then the surface and context are destroyed.
   * All fields are nulled afterwards, so a second call does nothing.
   */
  public void release() {
    EGL10 egl = this.egl;
    if (egl != null) {
      if (egl.eglGetCurrentContext().equals(eglContext)) {
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
      }
      egl.eglDestroySurface(display, surface);
      egl.eglDestroyContext(display, eglContext);
    }
    display = null;
    eglContext = null;
    surface = null;
    this.egl = null;
  }
}
