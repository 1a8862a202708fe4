/*
 * Static GL helpers in three groups: many named null checks, many named release paths that all go
 * through one private free method, and framebuffer, error and raw-resource helpers where several
 * names again share one body. Any name in a group gives the same result, so changing a shared body
 * changes every alias of it at once.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import base.GlFilter;
import gpu.FrameBuffer;
import gpu.RenderTarget2;

/**
 * Shared GL helpers. The tree calls the same few helpers under many names: every is-/has- check
 * below is a null check on the GL object (filter, target, framebuffer, texture) the caller
 * holds, and every release-/destroy- helper frees that object when it is there: a filter is
 * destroyed, a pooled target goes back to its pool, a framebuffer or texture is deleted.
 */
public final class GlUtils {

    /**
     * Log tag for the warnings and errors written below.
     */
    private static final String TAG = "GlUtils";

    /**
     * Private, so the class is only used through its static methods.
     */
    private GlUtils() {
    }

    /**
     * Only null is tested. A filter, target or texture that has already been freed but is still
     * referenced passes this check and every check below it.
     */
    public static boolean isValid(Object object) {
        return object != null;
    }

    public static boolean isTextureValid(Object object) {
        return object != null;
    }

    public static boolean isInitialized(Object object) {
        return object != null;
    }

    public static boolean isTargetValid(Object object) {
        return object != null;
    }

    public static boolean isAlive(Object object) {
        return object != null;
    }

    public static boolean isFilterReady(Object object) {
        return object != null;
    }

    public static boolean isFilterValid(Object object) {
        return object != null;
    }

    public static boolean isReady(Object object) {
        return object != null;
    }

    public static boolean isFrameBufferValid(Object object) {
        return object != null;
    }

    public static boolean isRenderTargetValid(Object object) {
        return object != null;
    }

    public static boolean isPresent(Object object) {
        return object != null;
    }

    public static boolean isValidTarget(Object object) {
        return object != null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isAvailable(Object object) {
        return object != null;
    }

    public static boolean isFilterInitialized(Object object) {
        return object != null;
    }

    public static boolean isValidFilter(Object object) {
        return object != null;
    }

    public static boolean isValidTexture(Object object) {
        return object != null;
    }

    public static boolean isFramebufferValid(Object object) {
        return object != null;
    }

    public static boolean isObjectValid(Object object) {
        return object != null;
    }

    public static boolean hasTexture(Object object) {
        return object != null;
    }

    public static boolean isTarget(Object object) {
        return object != null;
    }

    public static boolean isRenderTargetReady(Object object) {
        return object != null;
    }

    public static boolean isSet(Object object) {
        return object != null;
    }

    public static boolean isFilterActive(Object object) {
        return object != null;
    }

    public static boolean isNonNull(Object object) {
        return object != null;
    }

    public static boolean isValidBuffer(Object object) {
        return object != null;
    }

    public static boolean isUsable(Object object) {
        return object != null;
    }

    public static boolean isFrameValid(Object object) {
        return object != null;
    }

    public static boolean isValidRenderTarget(Object object) {
        return object != null;
    }

    public static boolean isBlurFilterReady(Object object) {
        return object != null;
    }

    public static boolean isValidFrame(Object object) {
        return object != null;
    }

    public static boolean isBufferPresent(Object object) {
        return object != null;
    }

    public static boolean isAllocated(Object object) {
        return object != null;
    }

    public static boolean isBlurFilterValid(Object object) {
        return object != null;
    }

    public static boolean isTextureReady(Object object) {
        return object != null;
    }

    public static boolean isFrameReady(Object object) {
        return object != null;
    }

    public static boolean isBlurFilterActive(Object object) {
        return object != null;
    }

    public static boolean check(Object object) {
        return object != null;
    }

    public static boolean checkResult(Object object) {
        return object != null;
    }

    public static boolean process(Object object) {
        return object != null;
    }

    public static boolean retain(Object object) {
        return object != null;
    }

    public static boolean setTransform(Object object) {
        return object != null;
    }

    public static boolean bindTexture(Object object) {
        return object != null;
    }

    /** A linked program id: neither -1 (none) nor 0 (failed). */
    public static boolean isProgramValid(int program) {
        return program != -1 && program != 0;
    }

    /** Frees a filter, target, framebuffer or texture; null does nothing. */
    private static void free(Object object) {
        // Null returns before any type test, so every release alias accepts null.
        if (object == null) return;
        // The known types are tested in this order and the first match wins; only the last branch
        // uses reflection.
        if (object instanceof GlFilter) {
            ((GlFilter) object).destroy();
        } else if (object instanceof RenderTarget2) {
            ((RenderTarget2) object).release();
        } else if (object instanceof FrameBuffer) {
            ((FrameBuffer) object).release();
        } else {
            // Other GL holders (GlTextureInfo and the like) free themselves with destroy() or
            // release().
            for (String name : new String[]{"destroy", "release"}) {
                // getMethod finds only public no-argument methods, inherited ones included.
                // destroy is tried before release, so an object with both gets only destroy, and
                // one with neither is left as it is, with nothing logged.
                try {
                    Method m = object.getClass().getMethod(name);
                    m.invoke(object);
                    return;
                } catch (NoSuchMethodException ignored) {
                    // try the next name
                } catch (Exception e) {
                    // Any failure other than a missing method is logged and ends the attempt
                    // without trying release. This covers an exception thrown inside destroy
                    // (wrapped by invoke) and a method that cannot be accessed.
                    Log.w(TAG, "free failed for " + object.getClass().getName(), e);
                    return;
                }
            }
        }
    }

    /**
     * Each release alias from here on calls free, with no step before or after it.
     */
    public static void release(Object object) {
        free(object);
    }

    public static void releaseTexture(Object object) {
        free(object);
    }

    public static void destroy(Object object) {
        free(object);
    }

    public static void destroyFilter(Object object) {
        free(object);
    }

    public static void releaseFilter(Object object) {
        free(object);
    }

    public static void releaseTarget(Object object) {
        free(object);
    }

    public static void releaseObject(Object object) {
        free(object);
    }

    public static void recycle(Object object) {
        free(object);
    }

    public static void releaseResource(Object object) {
        free(object);
    }

    public static void releaseFrameBuffer(Object object) {
        free(object);
    }

    public static void recycleTexture(Object object) {
        free(object);
    }

    public static void safeRelease(Object object) {
        free(object);
    }

    public static void releaseBuffer(Object object) {
        free(object);
    }

    public static void deleteTexture(Object object) {
        free(object);
    }

    public static void releaseTextureInfo(Object object) {
        free(object);
    }

    public static void releaseQuietly(Object object) {
        free(object);
    }

    /**
     * Takes an object, not a program id. An int argument is boxed to Integer, where free finds no
     * destroy or release method, so nothing happens.
     */
    public static void destroyProgram(Object object) {
        free(object);
    }

    public static void releaseFrame(Object object) {
        free(object);
    }

    public static void recycleRenderTarget(Object object) {
        free(object);
    }

    /**
     * An int argument picks the overload below and deletes a texture. A boxed Integer picks this
     * one, where free finds no destroy or release method on it and does nothing.
     */
    public static void deleteResource(Object object) {
        free(object);
    }

    /** Deletes a texture by id (-1 and 0 are ignored). */
    public static void deleteResource(int textureId) {
        // GL never hands out 0 as a texture name, and -1 stands for no texture here, so neither
        // value reaches glDeleteTextures.
        if (textureId != -1 && textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public static void bindFramebuffer(int framebufferId) {
        // Id 0 binds the default window framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    /** Binds the framebuffer and clears it to transparent black. */
    public static void clearFramebuffer(int framebufferId) {
        // The framebuffer stays bound afterwards, so the next draw lands in it. The clear colour
        // set here also stays in GL state for later glClear calls.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public static void clearFrameBuffer(int framebufferId) {
        clearFramebuffer(framebufferId);
    }

    public static void prepareFramebuffer(int framebufferId) {
        clearFramebuffer(framebufferId);
    }

    /** Readies a framebuffer for drawing: binds and clears it. */
    public static void checkGlError(int framebufferId) {
        // Overloaded by argument type: an int binds and clears a framebuffer, while a String
        // drains and logs the error flags.
        clearFramebuffer(framebufferId);
    }

    /** Logs every queued GL error flag with the label. */
    public static void checkGlError(String label) {
        int error;
        // glGetError returns and resets one flag per call. Looping until GL_NO_ERROR logs every
        // pending error and leaves none for the next check.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, label + ": glError " + error);
        }
    }

    /** The text of a raw resource (a shader source), or "" when it cannot be read. */
    public static String readRawResource(int resId, Context context) {
        // try-with-resources closes the stream on every path, including a read that fails part
        // way.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after all chunks are read, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, which covers a resource id that does not exist
            // (Resources.NotFoundException). The caller then gets an empty shader source instead
            // of an exception.
            Log.e(TAG, "readRawResource failed: " + resId, e);
            return "";
        }
    }

    /**
     * This and the aliases below return exactly what readRawResource returns, including the empty
     * string on failure.
     */
    public static String readRawString(int resId, Context context) {
        return readRawResource(resId, context);
    }

    public static String readShader(int resId, Context context) {
        return readRawResource(resId, context);
    }

    public static String readRawShader(int resId, Context context) {
        return readRawResource(resId, context);
    }

    public static String readRawText(int resId, Context context) {
        return readRawResource(resId, context);
    }

    public static String readRaw(int resId, Context context) {
        return readRawResource(resId, context);
    }

    public static String loadRawShader(int resId, Context context) {
        return readRawResource(resId, context);
    }
}
