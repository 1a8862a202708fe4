/*
 * Tracks one OpenGL ES 2D texture together with the pixel size of the bitmap last uploaded into
 * it. Both load paths release the old texture when the bitmap's size changes, so a texture id is
 * never refilled with an image of different dimensions. release deletes the texture and resets
 * texId to the -1 marker that isValid and loadTexture check. Each GL call needs a current GL
 * context on the calling thread.
 */
package app.gl2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.gl.GlUtils2;

import app.image.ImageUtils;

import geometry2.GlErrorCheck;

import debug.DebugLogger;
public final class GlTextureInfo {
    public int width;
    public int height;
    public int texId = -1;

    /**
     * Hands the current id, or -1 after a size change, to GlUtils2.loadTexture and keeps the id it
     * returns. An invalid bitmap leaves the size and the texture unchanged.
     */
    public final void loadBitmap(Bitmap bitmap, boolean isMipmap) {
        if (!ImageUtils.isValid(bitmap)) return;
        // Example: a 512x512 texture given a 1024x512 bitmap is released first, so texId is -1
        // before the upload.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            release();
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        texId = GlUtils2.loadTexture(bitmap, texId, isMipmap);
        StringBuilder builder = new StringBuilder(" fillInfo ");
        DebugLogger.log(texId, "TextureInfo", builder);
    }

    /**
     * Uploads the bitmap as a mipmapped texture. Any failure leaves texId at -1.
     */
    public final void loadTexture(Bitmap bitmap) {
        if (!ImageUtils.isValid(bitmap)) return;
        // This size check keeps the texSubImage2D call below within bounds, because a reused id
        // always has the bitmap's own width and height.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            release();
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int texId = this.texId;
        boolean valid = ImageUtils.isValid(bitmap);
        int result = -1;
        int[] textures = new int[1];
        if (valid) {
            try {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                Bitmap argbBitmap;
                // A bitmap that is not ARGB_8888 is copied into that format for upload; otherwise
                // the same object is used.
                if (!config.equals(bitmap.getConfig())) {
                    argbBitmap = bitmap.copy(config, true);
                } else {
                    argbBitmap = bitmap;
                }
                if (texId == -1) {
                    // New mipmapped texture with linear filtering and clamped edges
                    GlUtils2.genTexture(textures);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, argbBitmap, 0);
                    // Mipmaps are generated after every upload because the minifying filter
                    // samples them; without them the texture would be incomplete.
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                } else {
                    // Reuse the existing texture and replace its contents
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, argbBitmap);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    // The old id is stored in textures[0] so the shared result assignment below
                    // returns it.
                    textures[0] = texId;
                }
                GlUtils2.checkGlError("loadMipmapTexture error");
                // After a successful upload, both the caller's bitmap and any ARGB copy are
                // recycled, so the caller must not draw or read the bitmap afterwards.
                bitmap.recycle();
                argbBitmap.recycle();
                Log.e("OpenGlUtils", "loadTexture: " + textures[0]);
                result = textures[0];
            } catch (Throwable e) {
                Log.e("OpenGlUtils", "loadTexture failed", e);
                // Deletes the reused id, or the newly generated one when there was no earlier
                // texture.
                GlErrorCheck.deleteTexture(texId != -1 ? texId : textures[0]);
            }
        }
        this.texId = result;
        StringBuilder builder = new StringBuilder(" fillInfo ");
        DebugLogger.log(this.texId, "TextureInfo", builder);
    }

    public final boolean isValid() {
        // Example: after release, texId is -1, so this returns false even though width and height
        // keep their old values.
        return texId != -1 && width > 0 && height > 0;
    }

    public final void release() {
        StringBuilder builder = new StringBuilder(" releaseTexture ");
        DebugLogger.log(texId, "TextureInfo", builder);
        GlErrorCheck.deleteTexture(texId);
        texId = -1;
        // glFinish blocks until all queued GL commands, including the delete, have completed.
        GLES20.glFinish();
    }

    @Override
    public final String toString() {
        return "TextureInfo{" +
                "width=" + width +
                ", height=" + height +
                ", texId=" + texId +
                '}';
    }
}
