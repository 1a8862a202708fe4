package app.edit2

import android.graphics.Bitmap

class BitmapStore{
    private var bitmaps = linkedMapOf<Int, Bitmap?>()
    /**
     * Returns null both for an unknown key and for a key stored with a null bitmap.
     */
    fun getBitmap(key: Int):Bitmap?{
        return bitmaps[key]
    }

    companion object Factory {
        @Volatile
        private var INSTANCE: BitmapStore? = null
    }
}
