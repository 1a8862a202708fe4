/*
 * Adapts one untyped target to both a material filter and capture callbacks. matches casts it to
 * LipstickFragment, while every capture callback casts it to ReshapeViewModel, so the target must
 * fit whichever path is used or a ClassCastException follows. The capture start, format, error and
 * finish callbacks all post SaveUIState values to the view model's saveState. Finishing also
 * empties three bitmap holders and schedules CaptureFinishRunnable on the main thread.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.model2.Scene
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.callback.FilterCondition
import app.format.EditItem
import app.billing2.SubscriptionManager
import app.executor.ThreadSchedule
import logging.Logger2
import app.coordinator.LipstickFragment
import com.alnolix.midaza.data.itembean.lipstick.LipstickMaterialItem

class ReshapeViewModelCallback(val target: Any) : CaptureResultCallback,
    FilterCondition {
    
    override fun matches(item: Any): Boolean {
        if (item is LipstickMaterialItem) {
            // A lipstick item with unlockType 0 always matches; any other unlock type needs a pro
            // subscription; any item that is not a LipstickMaterialItem never matches.
            return if (item.unlockType == 0) {
                true
            } else {
                SubscriptionManager.getInstance((target as LipstickFragment).hostContext).isPro()
            }
        }
        return false
    }
    
    override fun onResult(format: EditItem, keepAlpha: Boolean) {
        val captureLiveData = (target as ReshapeViewModel).saveState
        // PNG, or any format with keepAlpha, posts (true, true); plain JPG posts (false, false);
        // any other format posts nothing.
        if (format === EditItem.PNG || keepAlpha) {
            captureLiveData.postValue(BaseEditViewModel2.SaveUIState(true, true))
        } else if (format === EditItem.JPG) {
            captureLiveData.postValue(BaseEditViewModel2.SaveUIState(false, false))
        }

        Logger2.a("ReshapeViewModel", "onIdentifyFormat()")
    }
    
    override fun exportBitmap(scene: Scene, editStep: EditStep?, bitmap: Bitmap?, isFinal: Boolean) {
        Logger2.a("ReshapeViewModel", "onFinish()")
        val viewModel = target as ReshapeViewModel
        viewModel.bitmapCache.clear()
        viewModel.sourceHolder.clear()
        viewModel.originalHolder.clear()
        ThreadSchedule.runOnMain(CaptureFinishRunnable(viewModel, scene))
    }
    
    override fun onError(e: Exception) {
        Logger2.a("ReshapeViewModel", "onError()")
        val viewModel: BaseEditViewModel2 = target as ReshapeViewModel
        // Clears the saving state and asks the page to show its dialog.
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.postValue(true)
    }
    
    override fun onStart() {
        val captureLiveData = (target as ReshapeViewModel).saveState
        captureLiveData.postValue(BaseEditViewModel2.SaveUIState(true, false))
        Logger2.a("ReshapeViewModel", "notifyCaptureStart()")
    }
}
