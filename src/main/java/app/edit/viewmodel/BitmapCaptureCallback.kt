/*
 * Posts a captured bitmap to the owning SelectiveAdjustViewModel's bitmapLiveData, but only while
 * the editor has a first layer. owner must be set to that view model beforehand, or the cast
 * throws.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

class BitmapCaptureCallback : BitmapCaptureListener {
    var owner: Any? = null
    override fun onCaptureBitmap(bitmap: Bitmap) {
        val context = AppApplication.mContext
        if (CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                .getFirstLayer() != null
        ) {
            (owner as SelectiveAdjustViewModel).bitmapLiveData.postValue(bitmap)
        }
    }
}
