/*
 * Owns up to three GL objects, a texture, a framebuffer and a render buffer, which are created in
 * the constructor and deleted together by destroy. The constructor makes or adopts the texture
 * first. Unless the mode is TEXTURE_OES, it then makes a framebuffer with that texture as colour
 * attachment 0, plus a 16-bit depth render buffer for FBO_AND_TEXTURE_AND_RENDER. Callers draw
 * after activateFramebuffer, upload a bitmap with bindTexture and read results back with
 * imageFromFramebufferContents. Its GL calls must run on the thread whose GL context made the
 * objects.
 */
package org.renrerix.gl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A GL texture of a given size, with a framebuffer drawing into it (and a depth/stencil render
 * buffer) as the mode asks. Made on the GL thread.
 */
public class GLFramebuffer {

    public enum GLFramebufferMode {
        /** A framebuffer with a 2D texture. */
        FBO_AND_TEXTURE,
        /** A framebuffer with a 2D texture and a depth/stencil render buffer. */
        FBO_AND_TEXTURE_AND_RENDER,
        /** An external (OES) texture only, fed by a SurfaceTexture. */
        TEXTURE_OES
    }

    /** Texture parameters. */
    public static class GLTextureOptions {
        public int minFilter = GLES20.GL_LINEAR;
        public int magFilter = GLES20.GL_LINEAR;
        public int wrapS = GLES20.GL_CLAMP_TO_EDGE;
        public int wrapT = GLES20.GL_CLAMP_TO_EDGE;
        public int internalFormat = GLES20.GL_RGBA;
        public int format = GLES20.GL_RGBA;
        public int type = GLES20.GL_UNSIGNED_BYTE;
    }

    private final GLFramebufferMode mMode;
    private final GLSize mSize;
    private final GLTextureOptions mOptions;
    private int mTexture;
    private int mFramebuffer;
    private int mRenderbuffer;

    /**
     * [texture] is an existing texture to draw into, or 0 to make one.
     */
    public GLFramebuffer(GLFramebufferMode mode, GLSize size, int texture, GLTextureOptions options) {
        mMode = mode;
        // A null size or null options are replaced by defaults, so later reads of width, height
        // and texture parameters never meet null.
        mSize = size == null ? GLSize.create(0) : size;
        mOptions = options == null ? new GLTextureOptions() : options;
        mTexture = texture;
        // An adopted texture is not reconfigured: its filters, wrap and storage stay as the caller
        // set them, yet destroy still deletes it.
        if (mTexture == 0) {
            mTexture = generateTexture();
        }
        if (mode != GLFramebufferMode.TEXTURE_OES) {
            generateFramebuffer();
        }
    }

    private int generateTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // External textures take the OES target, and the parameters below are set on whichever
        // target applies.
        int target = mMode == GLFramebufferMode.TEXTURE_OES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, mOptions.minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, mOptions.magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, mOptions.wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, mOptions.wrapT);
        // Storage is allocated only for 2D textures with a real size; the null data leaves the
        // contents undefined until something is drawn into them or uploaded.
        if (target == GLES20.GL_TEXTURE_2D && mSize.isSize()) {
            GLES20.glTexImage2D(target, 0, mOptions.internalFormat, mSize.width, mSize.height, 0,
                    mOptions.format, mOptions.type, null);
        }
        // Restores the default binding so later texture calls elsewhere don't change this texture.
        GLES20.glBindTexture(target, 0);
        return ids[0];
    }

    private void generateFramebuffer() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        mFramebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTexture, 0);
        if (mMode == GLFramebufferMode.FBO_AND_TEXTURE_AND_RENDER) {
            GLES20.glGenRenderbuffers(1, ids, 0);
            mRenderbuffer = ids[0];
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mRenderbuffer);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16,
                    mSize.width, mSize.height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, mRenderbuffer);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        }
        // Leaves the default framebuffer as the target; drawing here needs activateFramebuffer
        // first.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTexture() {
        return mTexture;
    }

    public int getFramebuffer() {
        return mFramebuffer;
    }

    /** Makes this framebuffer the draw target over its whole size. */
    public void activateFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        // The viewport is set each time because another target may have left a different one.
        GLES20.glViewport(0, 0, mSize.width, mSize.height);
    }

    /** Uploads [bitmap] into the texture (null leaves it as it is). */
    public void bindTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Reads the framebuffer's pixels back into a bitmap. */
    public Bitmap imageFromFramebufferContents() {
        if (!mSize.isSize()) {
            return null;
        }
        // Four bytes per RGBA pixel: a 100x50 framebuffer needs 20000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(mSize.width * mSize.height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        GLES20.glReadPixels(0, 0, mSize.width, mSize.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Rewound so copyPixelsFromBuffer reads from the first byte.
        pixels.rewind();
        Bitmap bitmap = Bitmap.createBitmap(mSize.width, mSize.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    /** Deletes the texture and buffers. */
    public void destroy() {
        // Each id is zeroed after deletion, so a second destroy deletes nothing again.
        if (mFramebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFramebuffer}, 0);
            mFramebuffer = 0;
        }
        if (mRenderbuffer != 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{mRenderbuffer}, 0);
            mRenderbuffer = 0;
        }
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
    }
}
