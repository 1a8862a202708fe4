/*
 * Holds a GL program id together with a reference count and an owner class, and deletes the
 * program on release.
 */
package base;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

public final class GLProgram2 {

    public int programId = -1;
    public int refCount = 0;


    public Class<?> ownerClass;

    public GLProgram2(String vertexShader, String fragmentShader) {
    }

    public void release() {
        // ownerClass is read here, so it must be set before release is called.
        Log.d(
                "GLProgram",
                "release program: "
                        + ownerClass.getSimpleName()
                        + " refCount: "
                        + refCount
                        + " programId: "
                        + programId
                        + " isGLThread: "
                        + (EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT));
        // Only a warning is logged, and deletion is still attempted without a current context.
        if (EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT) {
            Log.d(
                    "GLProgram",
                    "Warning: To release the Program object, you must set up the GL context");
        }
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            // Resetting the id to -1 makes a second release skip the delete.
            programId = -1;
        }
    }
}
