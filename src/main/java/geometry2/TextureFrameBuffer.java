/*
 * Describes one GL framebuffer with its attached RGBA texture, its size, whether its GL objects
 * are still alive, and the pool it returns to.
 */
package geometry2;

import android.opengl.GLES20;

public class TextureFrameBuffer {

    /**
     * Shared instance that starts invalid, with -1 size and ids, and has no pool.
     */
    public static final TextureFrameBuffer NONE = new TextureFrameBuffer();

    private static final int GL_FORMAT = GLES20.GL_RGBA;
    private static final int GL_TYPE = GLES20.GL_UNSIGNED_BYTE;

    public boolean isValid = false;

    public final int format = GL_FORMAT;
    public final int type = GL_TYPE;

    public int width = -1;
    public int height = -1;

    public int textureId = -1;
    public int framebufferId = -1;

    public FrameBufferPool pool;

    /**
     * Puts the buffer back into its pool's cache, keyed by itself with identity equality. The get
     * check keeps a second call from re-adding it. A buffer with no pool, which includes one
     * already evicted, is ignored.
     */
    public final void returnToPool() {
        if (pool != null) {
            if (pool.lruCache.get(this) == null) {
                pool.lruCache.put(this, this);
            }
        }
    }

    @Override
    public String toString() {
        return "TextureFrameBuffer{" +
                "@" + Integer.toHexString(hashCode()) +
                ", mWidth=" + width +
                ", mHeight=" + height +
                ", mFormat=" + format +
                ", mType=" + type +
                '}';
    }
}
