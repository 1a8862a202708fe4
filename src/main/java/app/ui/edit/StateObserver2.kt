/*
 * Handles callbacks for three fragments, chosen by kind. Kind 0 drives an EditFragment's
 * background blur flow. It steps from level 2 back to level 1, or at level 1 either applies the
 * current blur layer (logging analytics, resetting render state and capturing off the main thread)
 * or reports that no layer is selected. Kind 1 tears down a RefineFragment session in a fixed
 * order, and any other kind reveals an AiExpandProcessingFragment's cancel button.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.container.ContainerMatrixState
import app.curve.BlurItemLists
import app.events.model.ResetEvent
import editbottom.EditFragment
import app.edit.viewmodel.BgBlurViewModel
import app.analytics2.EditedModulesEventHelper
import app.analytics2.ModulesEventHelper
import app.executor.DeferredTaskQueue
import app.facedetect.FaceDetectProcessorWrapper
import app.report.ErrorReporter
import app.reportinfo.ReportInfo
import app.editor.TouchUtils
import app.ui.aiprocessing.AiExpandProcessingFragment
import app.itemtype.EditLevel
import app.ui.view.show
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.functions.Function1

class StateObserver2(private val kind: Int, private val fragment: Fragment) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val frag = (fragment as EditFragment)
                val view = p1 as View?

                if (frag.isAnimating) return
                when (frag.editLevel) {
                    EditLevel.Level2 -> {
                        // Going back from level 2 means exiting it first and then entering level
                        // 1.
                        frag.exitLevel2()
                        frag.enterLevel1()
                    }

                    EditLevel.Level1 -> {
                        val layer = BgBlurViewModel.getCurrentLayer()
                        if (layer != null) {
                            val item = BlurItemLists.findById(layer.type)
                            // A layer whose blur item is not downloaded is reported, and the
                            // action stops before any panel state changes.
                            if (!BgBlurViewModel.isDownloaded(frag.getAppContext(), item)) {
                                ErrorReporter.report("BgBlur", ReportInfo.current())
                                return
                            }
                        }
                        val blurLayer = BgBlurViewModel.getCurrentLayer()
                        // A missing layer and type -1 both count as no layer. For example, type
                        // 201 is a real layer, but type -1 is not.
                        val isBlurLayerNull =
                            if (blurLayer != null) blurLayer.type == -1 else true

                        // The editing flag is posted before the branch below, so it is set even
                        // when no layer is selected.
                        frag.getPanelViewModel().panelState.isEditing.postValue(true)

                        if (!isBlurLayerNull) {
                            GLTouchManager.getInstance().setTouchEnabled(true)
                            frag.editViewModel.isApplied = true
                            frag.setPanelVisible(false)
                            val viewModel = frag.editViewModel
                            val core = viewModel.editCore
                            val currentLayer = BgBlurViewModel.getCurrentLayer()
                            if (currentLayer == null || currentLayer.type == -1) {
                                TouchUtils.performEditAction(7)
                                core.getRenderState().isDirty = false
                                core.eventHandler.invoke(ResetEvent())
                                DeferredTaskQueue.getInstance().runOrQueue {
                                    viewModel.updatePreview(true)
                                }
                                viewModel.updatePreview(true)
                            } else {
                                val layer = BgBlurViewModel.getCurrentLayer()
                                if (layer != null && layer.type != -1) {
                                    EditedModulesEventHelper.editedModules.add("BgBlur")
                                    // Pending module events are cleared before this module's name
                                    // is added and flushed.
                                    ModulesEventHelper.pendingEvents.clear()
                                    val id = layer.type
                                    // Type ranges map to analytics names: 100–104 is Blur, 200–205
                                    // is Bokeh, 300–304 is Mosaic, and anything else is Glitch.
                                    // For example, 202 gives Bokeh and 150 gives Glitch.
                                    val moduleName = if (id in 100..104) {
                                        "Blur"
                                    } else if (id in 200..205) {
                                        "Bokeh"
                                    } else if (id in 300..304) {
                                        "Mosaic"
                                    } else {
                                        "Glitch"
                                    }
                                    ModulesEventHelper.addEvent(moduleName)
                                    ModulesEventHelper.flushEvents()
                                }
                                // The render state is marked clean and a ResetEvent is sent before
                                // the capture is launched.
                                core.getRenderState().isDirty = false
                                core.eventHandler.invoke(ResetEvent())
                                // Both captures run in order on Dispatchers.Default, inside a
                                // coroutine tied to the view model's scope.
                                viewModel.viewModelScope.launch {
                                    withContext(Dispatchers.Default) {
                                        viewModel.captureFullImageTexture(false)
                                        viewModel.capture(core.getRenderState(), false)
                                    }
                                }
                            }
                            // The container matrix is refreshed after either apply path.
                            ContainerMatrixState.refreshContainerMatrix()
                        } else {
                            frag.onNoLayerSelected()
                        }
                    }

                    else -> {

                    }
                }
            }

            1 -> {
                val frag = fragment as RefineFragment
                val b = p1 as Boolean
                // Tear-down order: reset refine state and the compare button, re-enable touch,
                // stop face detection and drop its observers, apply and refresh the image, leave
                // edit mode, and hide the list. leftCallback is called last and may be null.
                frag.refineViewModel.resetState()
                frag.updateCompareButton(false)
                GLTouchManager.getInstance().setTouchEnabled(true)
                frag.faceMoving = false
                frag.getFaceViewModel().stopDetection()
                FaceDetectProcessorWrapper.getInstance().deleteObservers()
                GLTouchManager.getInstance().setTouchEnabled(true)
                GLTouchManager.getInstance().setTouchEnabled(true)
                frag.getImageViewModel().applyChanges()
                frag.getImageViewModel().refreshPreview()
                frag.exitEditMode()
                frag.postVisibility(frag.binding.refineList, false)
                frag.leftCallback?.invoke()
            }

            else -> {
                val frag = (fragment as AiExpandProcessingFragment)
                val long: Long? = p1 as Long?

                val btnCancel = frag.binding.btnCancel
                btnCancel.show()
            }
        }
    }

}
