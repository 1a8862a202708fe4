/*
 * Posts each captured bitmap to EventHelper as a UiEvent tagged 1.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.analytics2.EventHelper
import app.capture2.BitmapCaptureListener
import app.ui.edit.UiEvent

class CaptureBitmapCallback : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        val event = UiEvent(bitmap, 1)
        EventHelper.post(event)
    }
}
