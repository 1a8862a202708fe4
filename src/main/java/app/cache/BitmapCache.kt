package app.cache

import android.graphics.drawable.BitmapDrawable
import android.util.LruCache

/**
 * In-memory drawables by key (URL or path), bounded to an eighth of the heap by bitmap bytes.
 */
class BitmapCache private constructor() {

    private val cache = object : LruCache<String, BitmapDrawable>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: BitmapDrawable): Int = value.bitmap?.byteCount ?: 1
    }

    operator fun get(key: String?): BitmapDrawable? = if (key == null) null else cache.get(key)

    fun put(key: String?, drawable: BitmapDrawable?) {
        if (key != null && drawable != null) cache.put(key, drawable)
    }

    companion object {
        private val instance = BitmapCache()

        @JvmStatic
        fun getInstance(): BitmapCache = instance
    }
}
