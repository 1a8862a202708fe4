package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import com.applovin.impl.sdk.t0_2
import com.alnolix.midaza.AppApplication

class BitmapCaptureCallback : BitmapCaptureListener {
    var owner: Any? = null
    /**
     * Without a layer the bitmap is dropped. With one, owner must be a SelectiveAdjustViewModel or
     * the cast throws.
     */
    override fun onCaptureBitmap(bitmap: Bitmap) {
        val context = AppApplication.mContext
        if (t0_2.a(context, "mContext", context, "getInstance(...)").containerItem
                .getFirstLayer() != null
        ) {
            (owner as SelectiveAdjustViewModel).bitmapLiveData.postValue(bitmap)
        }
    }
}
