package geometry2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/** GL error logging and simple texture helpers. */
public final class GlErrorCheck {

    private static final String TAG = "GlErrorCheck";

    private GlErrorCheck() {
    }

    /** Logs every queued GL error flag with the label; errors are not thrown. */
    public static void check(String label) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, label + ": glError " + error);
        }
    }

    public static void checkError(String label) {
        check(label);
    }

    public static void checkGlError(String label) {
        check(label);
    }

    /** Deletes the texture; -1 and 0 are ignored. */
    public static void deleteTexture(int textureId) {
        if (textureId != -1 && textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * Uploads the bitmap: into a new texture when textureId is -1, else into the given texture
     * (replacing its storage). Returns the texture id, or -1 for a missing or recycled bitmap. The
     * bitmap is recycled afterwards when asked.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int id = textureId;
        if (id == -1) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            id = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return id;
    }
}
