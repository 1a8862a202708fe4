package gpu;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An RGBA texture with its framebuffer, handed out by FramebufferPool. release() gives it back to
 * its pool for reuse; destroy() deletes the GL objects. The id arrays have several names in the
 * tree; each group is one shared array.
 */
public final class RenderTarget2 {

    /** Stand-in for "no target": no GL objects, release does nothing. */
    public static final RenderTarget2 EMPTY = new RenderTarget2(null, -1, -1, -1, -1);

    public final int[] textureIds = new int[]{-1};
    public final int[] textures = textureIds;
    public final int[] colorTextureIds = textureIds;
    public final int[] framebufferIds = new int[]{-1};
    public final int[] frameBufferIds = framebufferIds;
    public final int[] framebuffers = framebufferIds;
    public final int[] frameBuffers = framebufferIds;
    public final int[] ids = framebufferIds;
    public int width;
    public int height;

    FramebufferPool pool;
    boolean inPool;

    /** A target with no GL objects yet (ids -1, not pooled). */
    public RenderTarget2() {
        this(null, -1, -1, 0, 0);
    }

    RenderTarget2(FramebufferPool pool, int textureId, int framebufferId, int width, int height) {
        this.pool = pool;
        this.textureIds[0] = textureId;
        this.framebufferIds[0] = framebufferId;
        this.width = width;
        this.height = height;
    }

    public int[] getFrameBuffers() {
        return framebufferIds;
    }

    public boolean isValid() {
        return textureIds[0] != -1 && framebufferIds[0] != -1 && !inPool;
    }

    /** Gives the target back to its pool; it must not be used afterwards. */
    public void release() {
        if (pool != null && !inPool && textureIds[0] != -1) {
            pool.recycle(this);
        }
    }

    public void recycle() {
        release();
    }

    public void unlock() {
        release();
    }

    /** Deletes the texture and framebuffer. */
    public void destroy() {
        if (this == EMPTY) return;
        if (framebufferIds[0] != -1) {
            GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferIds[0] = -1;
        }
        if (textureIds[0] != -1) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = -1;
        }
        if (pool != null) pool.forget(this);
    }

    /** Reads the target's pixels back into a new ARGB_8888 bitmap, or null without a target. */
    public Bitmap toBitmap() {
        if (width <= 0 || height <= 0 || framebufferIds[0] == -1) return null;
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    @Override
    public String toString() {
        return "RenderTarget2{" + width + "x" + height + ", tex=" + textureIds[0] + ", fbo=" + framebufferIds[0] + '}';
    }
}
