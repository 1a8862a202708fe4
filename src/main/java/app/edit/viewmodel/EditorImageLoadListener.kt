/*
 * Handles the outcome of loading the editor image for a BrushViewModel. When the exported scene's
 * first layer has a non-empty asset path, it records a StepLayer in the shared
 * CommandHistoryManager and opens the scene in the EditorManager. Otherwise, and on any error, it
 * queues a ParentFragmentProvider6 task and marks the view model busy. The effect manager is reset
 * before either path.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.recyclerview.widget.ToStringSaveStateHelpers
import app.capture2.CaptureResultCallback
import com.alnolix.midaza.AppApplication
import app.ui.edit.ParentFragmentProvider6
import app.editor2.EditorManager
import app.executor.DeferredTaskQueue
import app.history.CommandHistoryManager
import app.format.EditItem
import app.editor3.LayerStateUtil
import app.model2.Scene
import app.data2.EditStep
import app.data2.StepLayer
import app.version.Version

class EditorImageLoadListener : CaptureResultCallback {
    val viewModel: BrushViewModel
    val aiBodyItem: Version

    constructor(vModel: BrushViewModel, aiBodyItem: Version) {
        this.viewModel = vModel
        this.aiBodyItem = aiBodyItem
    }

    override fun onResult(result: EditItem, z: Boolean) {
    }

    override fun onStart() {
        ToStringSaveStateHelpers.postSaveState(true, false, viewModel.saveState)
    }

    override fun exportBitmap(
        project: Scene,
        stepData: EditStep?,
        result: Bitmap?,
        z: Boolean
    ) {
        val textureLayer = project.firstLayer
        val layerName = textureLayer?.assetPath

        // A missing first layer gives a null name, so an absent layer, a null path and an empty
        // path all take the fallback branch below.
        if (!layerName.isNullOrEmpty()) {
            viewModel.history.getEffectManager()?.reset()
            // The step is tagged with the Version's major and minor values and carries the payload
            // already stored in the history for the same major value.
            CommandHistoryManager.HOLDER.instance.pushCommand(
                StepLayer(
                    aiBodyItem.major,
                    aiBodyItem.minor,
                    project.copy(),
                    LayerStateUtil.snapshotLayers(),
                    CommandHistoryManager.HOLDER.instance
                        .getStepPayload(aiBodyItem.major)
                )
            )
            EditorManager.getInstance(AppApplication.mContext)
                .open(AppApplication.mContext, project, SheetCallback(viewModel))
        } else {
            viewModel.history.getEffectManager()?.reset()
            DeferredTaskQueue.getInstance().runOrQueue({ ParentFragmentProvider6(viewModel, 1).invoke() })
            viewModel.setBusy(true)
        }
    }

    /**
     * This is the same fallback as an exported scene without a layer path, so a failure and an
     * empty result leave the view model in one state.
     */
    override fun onError(exception: Exception) {
        viewModel.history.getEffectManager()?.reset()
        DeferredTaskQueue.getInstance().runOrQueue({ ParentFragmentProvider6(viewModel, 1).invoke() })
        viewModel.setBusy(true)
    }
}
