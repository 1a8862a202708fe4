/*
 * LRU cache of pooled framebuffers, each keyed by the buffer itself. It measures entries in
 * kilobytes and releases the GL objects of entries it evicts.
 */
package geometry2;

import android.opengl.GLES20;
import android.util.LruCache;

public final class FrameBufferLruCache extends LruCache<TextureFrameBuffer, TextureFrameBuffer> {

    public FrameBufferLruCache(int maxSize) {
        super(maxSize);
    }

    // Size in kilobytes of an RGBA texture
    @Override
    public final int sizeOf(TextureFrameBuffer key, TextureFrameBuffer value) {
        // Integer kilobytes: 1920x1080 gives 1920*1080*4/1024 = 8100, while a 10x10 buffer gives
        // 400/1024 = 0 and costs nothing against maxSize.
        return value.width * value.height * 4 / 1024;
    }

    @Override
    public final void entryRemoved(boolean evicted, TextureFrameBuffer key, TextureFrameBuffer oldValue, TextureFrameBuffer newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Only evictions (size trimming or evictAll) delete GL objects; an explicit remove, as in
        // FrameBufferPool.obtain, passes evicted=false and leaves the buffer usable. These GL
        // calls need the owning thread's context to be current.
        if (evicted
                && oldValue != null
                && oldValue.isValid) {
            oldValue.isValid = false;
            int[] texIds = new int[1];
            texIds[0] = oldValue.textureId;
            GLES20.glDeleteTextures(1, texIds, 0);
            texIds[0] = oldValue.framebufferId;
            GLES20.glDeleteFramebuffers(1, texIds, 0);
            // With pool cleared, a later returnToPool on this buffer does nothing, so the deleted
            // ids cannot re-enter the cache.
            oldValue.pool = null;
            oldValue.textureId = -1;
            oldValue.framebufferId = -1;
        }
    }
}
