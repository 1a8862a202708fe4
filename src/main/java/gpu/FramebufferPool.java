package gpu;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Per-thread pool of RGBA render targets (GL objects belong to the context current on the thread
 * that made them). Returned targets are kept for reuse up to a budget of one eighth of RAM,
 * between 10 MB and 512 MB; the oldest are deleted beyond it.
 */
public final class FramebufferPool {

    private static final ThreadLocal<FramebufferPool> POOLS = new ThreadLocal<>();

    private final ArrayList<RenderTarget2> free = new ArrayList<>();
    private final long budgetBytes;
    private long freeBytes;

    private FramebufferPool(long budgetBytes) {
        this.budgetBytes = budgetBytes;
    }

    /** The pool of the calling thread; context is read only when the pool is made. */
    public static FramebufferPool getInstance(Context context) {
        FramebufferPool pool = POOLS.get();
        if (pool == null) {
            long totalMb = 1024L;
            try {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
                if (info.totalMem > 0) totalMb = info.totalMem / 1024L / 1024L;
            } catch (Throwable t) {
                // Keeps the 1024 MB assumption.
            }
            long budgetKb = Math.max(10 * 1024, Math.min(512 * 1024, totalMb * 1024 / 8));
            pool = new FramebufferPool(budgetKb * 1024);
            POOLS.set(pool);
        }
        return pool;
    }

    /** A target of exactly this size: a returned one if any, else a new one. Contents undefined. */
    public RenderTarget2 obtain(int width, int height) {
        for (Iterator<RenderTarget2> it = free.iterator(); it.hasNext(); ) {
            RenderTarget2 t = it.next();
            if (t.width == width && t.height == height) {
                it.remove();
                freeBytes -= bytes(t);
                t.inPool = false;
                return t;
            }
        }
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebuffer = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        int texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new RenderTarget2(this, texture, framebuffer, width, height);
    }

    public RenderTarget2 acquire(int width, int height) {
        return obtain(width, height);
    }

    /** Deletes every target waiting for reuse. */
    public void clear() {
        for (RenderTarget2 t : new ArrayList<>(free)) {
            t.destroy();
        }
        free.clear();
        freeBytes = 0;
    }

    void recycle(RenderTarget2 target) {
        target.inPool = true;
        free.add(target);
        freeBytes += bytes(target);
        while (freeBytes > budgetBytes && !free.isEmpty()) {
            free.get(0).destroy();
        }
    }

    void forget(RenderTarget2 target) {
        if (free.remove(target)) {
            freeBytes -= bytes(target);
        }
        target.inPool = false;
    }

    private static long bytes(RenderTarget2 t) {
        return 4L * Math.max(0, t.width) * Math.max(0, t.height);
    }
}
