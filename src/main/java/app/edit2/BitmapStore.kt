package app.edit2

import android.graphics.Bitmap

class BitmapStore{
    private var bitmaps = linkedMapOf<Int, Bitmap?>()

    /** The source bitmap of each face, by face index (the makeup page stores them per tab). */
    val map: LinkedHashMap<Int, Bitmap?> get() = bitmaps
    /**
     * Returns null both for an unknown key and for a key stored with a null bitmap.
     */
    fun getBitmap(key: Int):Bitmap?{
        return bitmaps[key]
    }

    companion object Factory {
        @Volatile
        private var INSTANCE: BitmapStore? = null

        fun getInstance(): BitmapStore = INSTANCE ?: synchronized(this) {
            INSTANCE ?: BitmapStore().also { INSTANCE = it }
        }
    }
}
