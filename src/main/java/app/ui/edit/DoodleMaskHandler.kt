/*
 * Bridges doodle events into the patch-removal editor. Each bitmap change stores the mask on the
 * editor manager's current item, bumps its version and refreshes the preview. Finishing a doodle
 * disables touch, marks the editor as precomputing and launches the view model's precompute with
 * an ImageBlendCallback. When the bitmap is invalid, that callback receives false at once instead.
 */
package app.ui.edit

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.graphics.overlay.BitmapUtils
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.launch
import logging.Logger
import doodle.PatchTouchHandler

class DoodleMaskHandler(@JvmField val editor: AIRemoveFragment, val precomputeHelper: PatchTouchHandler) {

    fun onDoodleBitmapChanged(bitmap: Bitmap?) {
        Logger.d("setupPatchMask", "onDoodleBitmapChanged")
        val context: Context = AppApplication.mContext
        val item = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").currentItem()
        // With no current item the change is dropped and nothing is refreshed.
        if (item != null) {
            item.maskBitmap = bitmap
            // The version is incremented on every change, including a null bitmap.
            item.maskVersion++
            val patchProperty = editor.patchViewModel().patchProperty()
            if (BitmapUtils.isValid(bitmap)) {
                // hasMask is only ever set to true here, so an invalid bitmap leaves the earlier
                // value in place.
                patchProperty.hasMask = true
            }
            editor.refreshPreview(true)
        }
    }

    fun onDoodleFinish(bitmap: Bitmap) {
        Logger.d("setupPatchMask", "onDoodleFinish")
        editor.doodleListener.onDoodleFinish()
        Logger.d("preComputeExecuteProvider", "onPrecomputeStart")
        editor.precomputing = true
        editor.setTouchEnabled(false)
        val viewModel = editor.patchViewModel()
        val callback = ImageBlendCallback(precomputeHelper, editor, bitmap)
        // The invalid case still goes through the callback, after touch has already been disabled
        // and precomputing set.
        if (!BitmapUtils.isValid(bitmap)) {
            callback.accept(false)
            return
        }
        // precompute runs in viewModelScope, so it is cancelled together with the view model.
        viewModel.viewModelScope.launch {
            viewModel.precompute(callback)
        }
    }
}
