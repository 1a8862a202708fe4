/*
 * Wraps one OpenGL framebuffer and its colour texture, and tracks their size, depth and whether
 * the GL objects exist. init creates both objects through OpenGlUtils and records the size and an
 * optional cache. release deletes them and resets both ids to -1. Between those calls,
 * activateFramebuffer binds the framebuffer with a matching viewport and unActivateFramebuffer
 * restores the default one. The read-back methods copy pixels out through that bind and unbind
 * pair, so every call here needs a current GL context on the calling thread.
 */
package com.android.inshot.pallet.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.android.inshot.pallet.util.OpenGlUtils;

import java.nio.IntBuffer;

public class TextureFrameBuffer {
    /**
     * Shared instance that is never initialized, so isValid and fit are false for it and
     * activating it does nothing.
     */
    public static final TextureFrameBuffer INVALID_TEXTURE = new TextureFrameBuffer();

    int mDepth = 1;
    private IFrameBufferCache mFrameBufferCache;
    /**
     * Ids live in one-element arrays because glDeleteTextures and glDeleteFramebuffers take an int
     * array plus an offset; -1 marks that no object exists.
     */
    private int[] mFrameBufferId = new int[1];
    private boolean mInitialized = false;
    int mHeight = -1;
    private int[] mTextureId = new int[1];
    int mWidth = -1;

    public TextureFrameBuffer() {
        this.mTextureId[0] = -1;
        this.mFrameBufferId[0] = -1;
    }

    public void activateFramebuffer() {
        // 36160 = GL_FRAMEBUFFER
        if (this.mInitialized && GLES20.glIsFramebuffer(this.mFrameBufferId[0])) {
            // Binding is skipped when the id no longer names a framebuffer, and the viewport is
            // set to this buffer's size so that draws cover it exactly.
            GLES20.glBindFramebuffer(36160, this.mFrameBufferId[0]);
            GLES20.glViewport(0, 0, this.mWidth, this.mHeight);
        }
    }

    public void cache() {
        IFrameBufferCache iFrameBufferCache = this.mFrameBufferCache;
        if (iFrameBufferCache != null) {
            iFrameBufferCache.put(this);
        }
    }

    public boolean fit(int width, int height) {
        return this.mInitialized && width == this.mWidth && height == this.mHeight;
    }

    public int getBufferSize() {
        // Size in bytes at four per pixel per layer; for example, 100x50 with depth 1 gives 20000.
        return this.mWidth * this.mHeight * this.mDepth * 4;
    }

    public int getFrameBufferId() {
        return this.mFrameBufferId[0];
    }

    public int getHeight() {
        return this.mHeight;
    }

    public int getTextureId() {
        return this.mTextureId[0];
    }

    public int getWidth() {
        return this.mWidth;
    }

    public IntBuffer imageBufferFromFramebufferContents() {
        activateFramebuffer();
        int width = this.mWidth;
        int height = this.mHeight;
        // One int holds one RGBA pixel of four unsigned bytes, so width*height ints cover the
        // whole image.
        IntBuffer allocate = IntBuffer.allocate(width * height);
        // 6408 = GL_RGBA, 5121 = GL_UNSIGNED_BYTE
        GLES20.glReadPixels(0, 0, this.mWidth, this.mHeight, 6408, 5121, allocate);
        // Resets the position to zero so that a later copyPixelsFromBuffer reads from the first
        // pixel.
        allocate.clear();
        unActivateFramebuffer();
        return allocate;
    }

    public Bitmap imageFromFramebufferContents() {
        IntBuffer imageBufferFromFramebufferContents = imageBufferFromFramebufferContents();
        if (imageBufferFromFramebufferContents == null) {
            Log.w("TextureFrameBuffer", "%s imageFromFramebufferContents can not get image buffer");
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
        createBitmap.copyPixelsFromBuffer(imageBufferFromFramebufferContents);
        return createBitmap;
    }

    public void init(IFrameBufferCache iFrameBufferCache, int width, int height) {
        // Element 0 of the returned array is the framebuffer id and element 1 is the texture id.
        int[] genFrameBufferAndTexture = OpenGlUtils.genFrameBufferAndTexture(width, height, false);
        this.mFrameBufferId[0] = genFrameBufferAndTexture[0];
        this.mTextureId[0] = genFrameBufferAndTexture[1];
        this.mInitialized = true;
        this.mWidth = width;
        this.mHeight = height;
        this.mFrameBufferCache = iFrameBufferCache;
    }

    public void init(IFrameBufferCache iFrameBufferCache, int width, int height, int depth) {
        // Same as the two-dimensional form, but it also records depth, which getBufferSize and the
        // three-argument fit use.
        int[] genFrameBufferAnd3DTexture = OpenGlUtils.genFrameBufferAnd3DTexture(width, height, depth, false);
        this.mFrameBufferId[0] = genFrameBufferAnd3DTexture[0];
        this.mTextureId[0] = genFrameBufferAnd3DTexture[1];
        this.mInitialized = true;
        this.mWidth = width;
        this.mHeight = height;
        this.mDepth = depth;
        this.mFrameBufferCache = iFrameBufferCache;
    }

    public boolean isInitialized() {
        return this.mInitialized;
    }

    public boolean isValid() {
        // Also false after release, since release clears the flag and resets both ids to -1.
        return this.mInitialized && this.mWidth > 0 && this.mHeight > 0 && this.mDepth > 0 && this.mTextureId[0] != -1 && this.mFrameBufferId[0] != -1;
    }

    public void release() {
        // A second release, or a release on an uninitialized buffer, returns here, so the GL
        // delete calls run at most once per init.
        if (!this.mInitialized) {
            return;
        }
        this.mInitialized = false;
        GLES20.glDeleteTextures(1, this.mTextureId, 0);
        GLES20.glDeleteFramebuffers(1, this.mFrameBufferId, 0);
        // With the cache dropped, later calls to cache do nothing.
        this.mFrameBufferCache = null;
        this.mTextureId[0] = -1;
        this.mFrameBufferId[0] = -1;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TextureFrameBuffer{" + '@' + Integer.toHexString(hashCode()));
        sb.append(", mWidth = " + this.mWidth);
        sb.append(", mHeight = " + this.mHeight);
        sb.append(", mDepth = " + this.mDepth);
        sb.append('}');
        return sb.toString();
    }

    public void unActivateFramebuffer() {
        if (this.mInitialized) {
            // Binds 0, the default framebuffer, and not whatever was bound before activation.
            GLES20.glBindFramebuffer(36160, 0);
        }
    }

    public boolean fit(int width, int height, int depth) {
        return this.mInitialized && width == this.mWidth && height == this.mHeight && this.mDepth == depth;
    }

}
