package app.edit.tracker

import android.graphics.Bitmap

/**
 * Tracks the loaded enhance source: whether it has alpha decides the upload extension (.png or .jpg).
 */
class EnhanceTracker {
    fun hasAlpha(bitmap: Bitmap?) = bitmap?.hasAlpha() == true
}
