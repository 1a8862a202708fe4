package preview

import android.graphics.Bitmap

/**
 * The preview of the photo being opened, handed from the screen that opens the AI edit screen to
 * that screen (shown as its placeholder and used as the first texture).
 */
class PreviewBitmapHolder private constructor() {

    @Volatile
    var bitmap: Bitmap? = null

    companion object {
        private val instance = PreviewBitmapHolder()

        @JvmStatic
        fun getInstance(): PreviewBitmapHolder = instance
    }
}
