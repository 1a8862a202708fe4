package app.billing

import app.bitmap.BitmapAnalyzer
import kotlinx.coroutines.CoroutineDispatcher

class ImageSaveRepository(val ioDispatcher: CoroutineDispatcher) {

    val memoryCache = BitmapAnalyzer()

    companion object {
        @Volatile
        private var instance: ImageSaveRepository? = null

        // Double-checked locking: only the dispatcher from the first call is kept, and later
        // arguments are ignored.
        fun getInstance(ioDispatcher: CoroutineDispatcher): ImageSaveRepository =
            instance ?: synchronized(this) {
                instance ?: ImageSaveRepository(ioDispatcher).also { instance = it }
            }
    }
}
