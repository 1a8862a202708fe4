package gpu;

import android.opengl.GLES20;

/**
 * An RGBA texture with its own framebuffer, owned by whoever made it (not pooled): create() or
 * setSize() makes the GL objects, release()/destroy() delete them. The id arrays have several
 * names in the tree; each group is one shared array.
 */
public class FrameBuffer {

    public final int[] textureIds = new int[]{-1};
    public final int[] textures = textureIds;
    public final int[] colorTextureIds = textureIds;
    public final int[] frameBufferIds = new int[]{-1};
    public final int[] framebufferIds = frameBufferIds;
    public final int[] frameBuffers = frameBufferIds;
    public int width;
    public int height;
    /** Numbers a producer stores alongside the image. */
    public float[] values;

    public FrameBuffer() {
    }

    /** Makes the texture and framebuffer at this size, replacing any earlier ones. */
    public void create(int width, int height) {
        release();
        GLES20.glGenFramebuffers(1, frameBufferIds, 0);
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureIds[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.width = width;
        this.height = height;
    }

    public void init(int width, int height) {
        create(width, height);
    }

    public void allocate(int width, int height) {
        create(width, height);
    }

    /** Creates the objects unless they already exist at this size. */
    public void setSize(int width, int height) {
        if (!isValid() || this.width != width || this.height != height) {
            create(width, height);
        }
    }

    public int[] getFrameBuffers() {
        return frameBufferIds;
    }

    public boolean isValid() {
        return textureIds[0] != -1 && frameBufferIds[0] != -1;
    }

    public void release() {
        if (frameBufferIds[0] != -1) {
            GLES20.glDeleteFramebuffers(1, frameBufferIds, 0);
            frameBufferIds[0] = -1;
        }
        if (textureIds[0] != -1) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = -1;
        }
    }

    public void destroy() {
        release();
    }
}
