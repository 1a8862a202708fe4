/*
 * Builds a value chosen by type from owner, creating a fresh object on every call. Type 0 returns
 * an AdjustItemViewModel built from an AdjustFragment. Type 1 runs face detection on a copy of a
 * Bitmap and returns Unit. Any other type returns a FragmentNavigator for an ImageEditActivity.
 */
package app.ui.edit

import android.graphics.Bitmap

import app.navigation.FragmentNavigator
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.facedetect.FaceDetector
import app.edit.viewmodel.AdjustItemViewModel
import app.graphics.overlay.BitmapUtils
import app.activity.callbacks.HideFragmentCallback
import app.activity.callbacks.ShowFragmentCallback
import logging.Logger2

class LazyProviderFunction(
    private val owner: Any,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when(type){
            0->{
                val fragment = owner as AdjustFragment
                return AdjustItemViewModel(fragment.adjustViewModel().adjustItemProvider)
            }
            1->{
                val bitmap = owner as Bitmap
                // Detection runs on the copy only when both the original and the copy pass
                // isValid; errors are logged, not thrown.
                try {
                    if (BitmapUtils.isValid(bitmap)) {
                        val config = Bitmap.Config.ARGB_8888
                        val bitmapCopy: Bitmap? = BitmapUtils.copy(bitmap)
                        if (BitmapUtils.isValid(bitmapCopy)) {
                            val detector = FaceDetector.getInstance()
                            detector.detect(bitmapCopy!!)
                        }
                    }
                } catch (e: Exception) {
                    Logger2.log("MakeupViewModel", "registerDetectObserver error: " + e.message)
                } finally {
                    // The original bitmap is recycled on every path, including failure, so the
                    // caller must not use it afterwards.
                    BitmapUtils.recycle(bitmap)
                }
                return Unit
            }else->{
            val activity = owner as ImageEditActivity
            return FragmentNavigator(
                activity.supportFragmentManager,
                ShowFragmentCallback(activity),
                HideFragmentCallback(activity),
                activity.navigationState
            )
        }
        }
    }

}
