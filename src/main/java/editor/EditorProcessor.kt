package editor

import android.content.Context
import android.graphics.Bitmap
import app.image.ImageUtils

/** Final step of a local removal: turns the inpainted bitmap into the editor's ARGB_8888 result. */
object EditorProcessor {

    @JvmStatic
    fun getInstance(context: Context?): EditorProcessor = this

    /** Null for a missing or recycled bitmap; another config is copied to ARGB_8888. */
    fun process(bitmap: Bitmap?): Bitmap? {
        if (!ImageUtils.isValid(bitmap)) return null
        if (bitmap!!.config == Bitmap.Config.ARGB_8888) return bitmap
        return bitmap.copy(Bitmap.Config.ARGB_8888, true)
    }
}
