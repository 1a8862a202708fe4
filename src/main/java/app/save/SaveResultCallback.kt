/*
 * Turns save and export callbacks into view model state changes and a crop task. target and params
 * hold either a view model and version, or gradient color and offset arrays. Every callback casts
 * target to EditViewModel, so only instances from the view model constructor can receive callbacks
 * without a ClassCastException.
 */
package app.save

import android.graphics.Bitmap
import app.background.ImageColorExtractor
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.edit.viewmodel.BaseEditViewModel2
import app.edit.viewmodel.CropTask
import app.edit.viewmodel.EditViewModel
import app.executor.ThreadSchedule
import app.imagefilter.BitmapFilterFactory
import app.model2.Scene
import app.version.Version
import com.alnolix.midaza.AppApplication
import app.format.EditItem
class SaveResultCallback : CaptureResultCallback {
    val target: Any
    val params: Any

    constructor(target: EditViewModel, params: Version) {
        this.target = target
        this.params = params
    }

    // Colors with their positions from 0 to 1
    constructor(colors: ArrayList<*>, offsets: ArrayList<*>) {
        // offsets needs at least as many Float entries as colors has Int entries, or a cast or
        // index error is thrown.
        val size = colors.size
        val colorArray = IntArray(size)
        val offsetArray = FloatArray(size)
        for (i in 0 until size) {
            colorArray[i] = colors[i] as Int
            offsetArray[i] = offsets[i] as Float
        }
        target = colorArray
        params = offsetArray
    }

    constructor(startColor: Int, endColor: Int) {
        target = intArrayOf(startColor, endColor)
        // Two colors sit at offsets 0 and 1; the three-color form adds 0.5 in the middle.
        params = floatArrayOf(0.0f, 1.0f)
    }

    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        target = intArrayOf(startColor, centerColor, endColor)
        params = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    override fun onStart() {}

    override fun onResult(item: EditItem, flag: Boolean) {
        val editViewModel = target as EditViewModel
        val saveState = editViewModel.saveState
        // PNG or a set flag calls updateState(true, true); JPG calls updateState(true, false) only
        // when a save state exists and is not saving; other items change nothing.
        if (item == EditItem.PNG || flag) {
            editViewModel.updateState(true, true)
        } else if (item == EditItem.JPG) {
            val value = saveState.value
            if (value != null && !value.saving) {
                editViewModel.updateState(true, false)
            }
        }
    }

    override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, flag: Boolean) {
        val editViewModel = target as EditViewModel
        val currentRenderVersion = (params as Version).major
        val firstLayer = scene.firstLayer
        // The texture is set before the crop task is posted, so the scene handed to the task
        // already carries it.
        firstLayer.mTextureInfo = BitmapFilterFactory.create(bitmap, true)
        ImageColorExtractor.prepareBlurredBackground(
            AppApplication.mContext,
            scene.firstLayer.mPath
        )
        ThreadSchedule.runOnMain(
            CropTask(editViewModel, currentRenderVersion, scene)
        )
    }

    override fun onError(e: Exception) {
        val baseEditViewModel: BaseEditViewModel2 = target as EditViewModel
        baseEditViewModel.updateState(false, false)
        // Uses postValue, so this may run off the main thread.
        baseEditViewModel.showDialog.postValue(true)
    }
}
