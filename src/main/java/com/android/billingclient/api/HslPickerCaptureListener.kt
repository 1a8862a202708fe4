package com.android.billingclient.api

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import app.edit.viewmodel.HslAdjustViewModel

/** Capture callback of the HSL colour picker: the captured frame becomes the view model's preview bitmap. */
class HslPickerCaptureListener(private val viewModel: HslAdjustViewModel) : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        viewModel.previewBitmap.postValue(bitmap)
    }
}
