/*
 * Pools RGBA framebuffer-and-texture pairs per thread so that GL objects of a given size can be
 * reused. create makes one pool per thread and sizes it from device memory. obtain hands out a
 * cached buffer of matching size by removing it from the LRU cache, or allocates a new one. The
 * caller owns that buffer until TextureFrameBuffer.returnToPool puts it back. Only buffers sitting
 * in the cache count toward its size or get deleted by eviction and clear.
 */
package geometry2;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;
import android.util.LruCache;

import logging.Logger2;

import java.lang.reflect.Field;
import java.util.Map;

public final class FrameBufferPool implements FrameBufferCache {
    /**
     * Keeping one pool per thread means each buffer is created, reused and deleted on the same
     * thread.
     */
    public static final ThreadLocal<FrameBufferCache> perThreadCache = new ThreadLocal<>();

    public FrameBufferLruCache lruCache;
    public long cacheBytes;
    public Map<TextureFrameBuffer, TextureFrameBuffer> framebufferMap;

    /**
     * context is used only on the first call on each thread; later calls return the existing pool
     * and ignore it.
     */
    public static FrameBufferCache create(Context context) {
        if (perThreadCache.get() == null) {
            Logger2.log("FrameBufferCache", "FrameBufferCache created");
            long totalMemoryMb;
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                Logger2.log("MemoryUtils", memoryInfo.totalMem / 1024L / 1024L + "M");
                totalMemoryMb = memoryInfo.totalMem / 1024L / 1024L;
            } catch (Throwable t) {
                t.printStackTrace();
                totalMemoryMb = 1024L;
            }
            // One eighth of total RAM in kilobytes, clamped to 10240..524288 KB; 2048 MB gives
            // 2048*1024/8 = 262144, 8192 MB gives 1048576 and is capped at 524288, and the 1024 MB
            // fallback gives 131072. KB matches the unit of sizeOf.
            long cacheSize = Math.max(
                    10 * 1024,
                    Math.min(512 * 1024,
                            (totalMemoryMb * 1024 / 8)));
            Logger2.log("FrameBufferCache", "cacheSize: " + cacheSize);
            FrameBufferPool fbCache = new FrameBufferPool();
            fbCache.cacheBytes = cacheSize;
            fbCache.cacheBytes = Math.max(10 * 1024, cacheSize);
            fbCache.lruCache = new FrameBufferLruCache((int) fbCache.cacheBytes);
            // Direct access to the backing map avoids copying it on every lookup
            try {
                // If this fails, framebufferMap stays null and obtain falls back to snapshot() on
                // every call.
                Field field = LruCache.class.getDeclaredField("map");
                field.setAccessible(true);
                Object obj = field.get(fbCache.lruCache);
                if (obj instanceof Map) {
                    fbCache.framebufferMap = (Map<TextureFrameBuffer, TextureFrameBuffer>) obj;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            perThreadCache.set(fbCache);
        }
        return perThreadCache.get();
    }

    @Override
    public TextureFrameBuffer obtain(int width, int height) {
        Map<TextureFrameBuffer, TextureFrameBuffer> framebufferMap = this.framebufferMap;
        if (framebufferMap == null) {
            framebufferMap = lruCache.snapshot();
        }
        TextureFrameBuffer fb = null;

        // The loop breaks right after lruCache.remove changes the map it is iterating, so the
        // iterator is never advanced afterwards.
        for (Map.Entry<TextureFrameBuffer, TextureFrameBuffer> entry : framebufferMap.entrySet()) {
            TextureFrameBuffer _v = entry.getValue();
            if (!_v.isValid) {
                continue;
            }
            // format and type are final fields fixed to GL_RGBA and GL_UNSIGNED_BYTE in
            // TextureFrameBuffer, so in practice only width and height decide the match.
            if (width == _v.width
                    && height == _v.height
                    && GLES20.GL_RGBA == _v.format
                    && GLES20.GL_UNSIGNED_BYTE == _v.type) {
                fb = lruCache.remove(entry.getKey());
                break;
            }
        }
        if (fb != null) {
            return fb;
        }

        // No match: a new framebuffer and texture are created, which requires a GL context current
        // on this thread; the new buffer enters the cache only when it is returned.
        fb = new TextureFrameBuffer();

        int[] frameBuffers = new int[1];

        GLES20.glGenFramebuffers(1,
                frameBuffers,
                0);
        int framebuffer = frameBuffers[0];

        int[] textureIds = new int[1];
        GLES20.glGenTextures(
                1,
                textureIds,
                0);

        int textureId = textureIds[0];

        GLES20.glBindTexture(
                GLES20.GL_TEXTURE_2D,
                textureId);
        // Allocates storage of the requested size with no initial pixels (null data), so contents
        // are undefined until drawn into.
        GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                fb.format,
                width,
                height,
                0,
                fb.format,
                fb.type,
                null);

        // 设置纹理过滤参数
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);

        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);

        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);

        GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                textureId,
                0);

        // Leaves both bindings at 0 rather than restoring whatever was bound before obtain was
        // called.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        fb.framebufferId = framebuffer;
        fb.textureId = textureId;
        fb.isValid = true;

        fb.width = width;
        fb.height = height;
        fb.pool = this;

        return fb;
    }

    @Override
    public void clear() {
        // Every cached entry is evicted, so its GL objects are deleted; buffers currently handed
        // out are not in the cache and are untouched.
        lruCache.evictAll();
    }


}
