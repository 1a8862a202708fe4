/*
 * Copies pixels from GL back into memory. Every crop overload turns its source into one
 * framebuffer id and passes it to readFramebuffer, which binds it, reads the region and unbinds
 * it. The alias names all go through the RenderTarget2 overload.
 */
package gpu;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.gl2.GlTextureInfo;

/**
 * Reads a width x height region at (x, y) of a framebuffer (or a texture) back into an ARGB_8888
 * bitmap. Must run on the GL thread; returns null for an invalid target or size.
 */
public final class BitmapCropper {

    private BitmapCropper() {
    }

    public static Bitmap crop(RenderTarget2 target, int width, int height, int x, int y) {
        return target == null ? null : readFramebuffer(target.framebufferIds[0], width, height, x, y);
    }

    public static Bitmap crop(FrameBuffer target, int width, int height, int x, int y) {
        return target == null ? null : readFramebuffer(target.frameBufferIds[0], width, height, x, y);
    }

    /** A texture is attached to a temporary framebuffer for the read. */
    public static Bitmap crop(GlTextureInfo texture, int width, int height, int x, int y) {
        // -1 marks a texture with no GL object. The temporary framebuffer is deleted right after
        // the read.
        if (texture == null || texture.texId == -1) return null;
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.texId, 0);
        Bitmap bitmap = readFramebuffer(fbo[0], width, height, x, y);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        return bitmap;
    }

    /**
     * Same as crop(RenderTarget2, ...).
     */
    public static Bitmap cropToBitmap(RenderTarget2 target, int width, int height, int x, int y) {
        return crop(target, width, height, x, y);
    }

    public static Bitmap cropRegion(RenderTarget2 target, int width, int height, int x, int y) {
        return crop(target, width, height, x, y);
    }

    public static Bitmap cropFromTarget(RenderTarget2 target, int width, int height, int x, int y) {
        return crop(target, width, height, x, y);
    }

    public static Bitmap readBitmap(RenderTarget2 target, int width, int height, int x, int y) {
        return crop(target, width, height, x, y);
    }

    public static Bitmap toBitmap(RenderTarget2 target, int width, int height, int x, int y) {
        return crop(target, width, height, x, y);
    }

    private static Bitmap readFramebuffer(int framebufferId, int width, int height, int x, int y) {
        // -1 marks an unset framebuffer, and a zero or negative size returns null before any
        // buffer is made.
        if (framebufferId == -1 || width <= 0 || height <= 0) return null;
        // Each RGBA pixel takes four bytes, so 100 x 50 needs 20000 bytes. The buffer is direct so
        // GL can write into it.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        // GL counts rows from the bottom, so the first row in the buffer is row y of the
        // framebuffer.
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Rewinding makes copyPixelsFromBuffer start at the first byte.
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // RGBA bytes match the ARGB_8888 layout in memory, so no channel swap is needed.
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }
}
