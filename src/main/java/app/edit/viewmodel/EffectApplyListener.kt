/*
 * Records an applied enhance-export step, then decides whether the area recognizer must run before
 * the save dialog appears. onStateChanged first pushes a StepLayer onto the shared command history
 * and notifies the view model. It then inspects the editor's current scene and its first layer. If
 * recognition is started, the save state and dialog are left untouched here; in every other case
 * they are set at the end.
 */
package app.edit.viewmodel

import app.adjust2.AdjustProperty
import com.alnolix.midaza.AppApplication
import com.google.android.play.core.integrity.EditStepTypes
import app.ui.edit.EventDispatcher
import app.editor2.EditorManager
import app.collections.ListUtils2
import app.history.CommandHistoryManager
import app.editor3.LayerStateUtil
import app.selective.AreaRecognitionManager
import app.callback.RenderCallback
import app.model2.Scene
import app.model2.ShapeItem
import app.data2.StepExportEnhance
import app.data2.StepLayer

class EffectApplyListener : RenderCallback {
    /**
     * This is an optional step whose copy goes into each pushed StepLayer; a null step is passed
     * through as null.
     */
    val resultKey: StepExportEnhance?
    val project: Scene
    val bottomViewModel: EnhanceExportViewModel

    constructor(
        project: Scene,
        step: StepExportEnhance?,
        enhanceExportViewModel: EnhanceExportViewModel
    ) {
        resultKey = step
        this.project = project
        this.bottomViewModel = enhanceExportViewModel
    }

    override fun onStateChanged(isChanged: Boolean, empty: Boolean) {
        CommandHistoryManager.HOLDER.instance.pushCommand(
            StepLayer(
                EditStepTypes.D,
                0,
                project.copy(),
                LayerStateUtil.snapshotLayers(),
                resultKey?.copy()
            )
        )
        bottomViewModel.onStepApplied()
        val editorInfo =
            EditorManager.getInstance(AppApplication.mContext).currentScene
        var isDetecting = false
        // With no asset path on the current scene's first layer, no recognition runs and the
        // method goes straight to the save dialog.
        val assetPath = editorInfo.firstLayer?.assetPath
        if (assetPath != null) {
            val recognizer = AreaRecognitionManager.getInstance()
            // This layer is read from the layer manager's list, while assetPath above comes from
            // currentScene.firstLayer.
            val layerItem =
                ListUtils2.firstOrNull(
                    EditorManager.getInstance(
                        AppApplication.mContext
                    ).layerManager.layers
                )
            val shapeItem: ShapeItem? = layerItem as? ShapeItem
            var adjustProperty: AdjustProperty? = null
            // The check counts effects only when the first layer is a ShapeItem holding an
            // AdjustProperty; any other layer counts as having none.
            if (shapeItem != null) {
                val property: Any? = shapeItem.effect
                adjustProperty =
                    if (property is AdjustProperty) property else null
            }
            // This is true only when the color balance property exists and its area masks list is
            // non-empty; a null anywhere along the chain gives false.
            val hasEffects = (adjustProperty?.colorBalanceProperty?.areaMasks?.isNotEmpty() == true)
            if (!hasEffects) {
                recognizer.selectRegion(assetPath)
                bottomViewModel.setProcessing(true)
                isDetecting = false
            } else {
                val cachedRegion = recognizer.getCachedRegion(assetPath)
                if (cachedRegion == null) {
                    // Model recognition runs only when masks exist and no region is cached; its
                    // result reaches the view model through EventDispatcher.
                    isDetecting = recognizer.startModelRecognition(
                        assetPath,
                        true,
                        false,
                        0,
                        { EventDispatcher(bottomViewModel, 2)(it) }
                    )
                    // If startModelRecognition returns false, isDetecting stays false, processing
                    // is not set, and the dialog is shown immediately below.
                    if (isDetecting) {
                        bottomViewModel.busyState.value = true
                        bottomViewModel.setProcessing(true)
                    }
                } else {
                    recognizer.selectRegion(assetPath)
                    bottomViewModel.setProcessing(true)
                    isDetecting = false
                }
            }
        }
        if (!isDetecting) {
            bottomViewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            bottomViewModel.showDialog.value = true
        }
    }

    override fun onFinished() {}
}
