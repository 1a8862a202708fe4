package imageloader

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.adjust2.CurvesToolValue2
import app.cache.BitmapCache
import app.image.ExecutorTask
import app.image.ImageUtils
import java.util.concurrent.locks.ReentrantLock

/**
 * Renders one curve preset's thumbnail from the placeholder bitmap, caches it under [key] and
 * shows it on [imageView] if the view is still tagged with this task.
 */
class BitmapLoadTask(
    val placeholderBitmap: Bitmap?,
    val curves: CurvesToolValue2,
    val loadLock: ReentrantLock,
    val imageLoader: ImageConfig,
    val key: String,
    val imageView: ImageView,
) : ExecutorTask<Void, Void, Bitmap?>() {

    override fun doInBackground(params: Array<out Void>?): Bitmap? {
        val source = placeholderBitmap
        if (!ImageUtils.isValid(source) || future?.isCancelled == true) return null
        // One render at a time: the adapter's tasks share the lock.
        loadLock.lock()
        val result = try {
            imageLoader.render(source!!, curves)
        } finally {
            loadLock.unlock()
        }
        if (result != null) {
            BitmapCache.getInstance().put(key, BitmapDrawable(imageView.resources, result))
        }
        return result
    }

    override fun onPostExecute(result: Bitmap?) {
        if (result != null && imageView.tag === this) {
            imageView.setImageBitmap(result)
        }
    }
}
