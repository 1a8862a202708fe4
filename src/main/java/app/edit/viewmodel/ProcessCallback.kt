/*
 * Handles the relight export result. exportBitmap takes width and height from targetSize. When the
 * scene's first layer has a non-empty asset path, it clears text state, releases bitmap input and
 * config, pushes a history step, then exports the scene with a ResetDialogListener. Otherwise, and
 * in onError, it clears text state and posts a save state of (false, false); onStart posts (true,
 * false).
 */
package app.edit.viewmodel

import app.version.Version
import app.format.EditItem
import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.data2.StepLayer
import app.editor2.EditorManager
import app.editor3.LayerStateUtil
import app.history.CommandHistoryManager
import app.model2.Scene
import com.alnolix.midaza.AppApplication

class ProcessCallback(
    private val viewModel: RelightViewModel,
    private val targetSize: Version
) : CaptureResultCallback {
    override fun onResult(item: EditItem, flag: Boolean) {
    }

    override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, flag: Boolean) {
        val viewModel = this.viewModel
        val width = this.targetSize.major
        val height = this.targetSize.minor
        
        val firstLayer = scene.firstLayer
        val assetPath = firstLayer?.assetPath
        
        // A null first layer also gives a null path, so a missing layer takes this branch.
        if (assetPath == null || assetPath.isEmpty()) {
            viewModel.relightController.clearTextState()
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        } else {
            viewModel.relightController.clearTextState()
            viewModel.bitmapInput.release()
            viewModel.configManager.clear()
            
            val payload = CommandHistoryManager.HOLDER.instance
            // The whole StepLayer, including getStepPayload(width), is built and pushed while
            // holding the history manager's lock.
            synchronized(payload) {
                payload.pushCommand(
                    StepLayer(width, height, scene.copy(), LayerStateUtil.snapshotLayers(), payload.getStepPayload(width))
                )
            }
            
            val context = AppApplication.mContext
            EditorManager.getInstance(context).exportScene(
                AppApplication.mContext,
                scene,
                ResetDialogListener(viewModel)
            )
        }
    }

    override fun onError(e: Exception) {
        this.viewModel.relightController.clearTextState()
        this.viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
    }

    override fun onStart() {
        this.viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
    }
}
