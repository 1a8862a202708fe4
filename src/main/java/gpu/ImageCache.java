package gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Shared cache of the effect images (lookup tables, overlay blends) the renderers load by path.
 * A cached bitmap that a caller has recycled is loaded again.
 */
public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /** The image at path (file, Uri or asset) at full size, or null when it can't be read. */
    public synchronized Bitmap loadImage(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Bitmap bitmap = cache.get(path);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        bitmap = BitmapLoader.load(0, 0, context, path, false);
        if (bitmap != null) {
            cache.put(path, bitmap);
        } else {
            cache.remove(path);
        }
        return bitmap;
    }
}
