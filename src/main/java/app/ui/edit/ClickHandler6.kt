/*
 * Dispatches one click listener over three screens chosen by kind: 0 saves the AI touch edits, 1
 * steps back out of the makeup screen, and any other value resolves the rate dialog. The first two
 * branches share the 300 ms debounce on TimingState.startTime.
 */
package app.ui.edit

import app.analytics2.EditedModulesEventHelper
import app.analytics2.EditingEventHandler
import app.analytics2.ModulesEventHelper
import android.view.View
import androidx.fragment.app.Fragment
import app.capture2.BitmapProcessor
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState
import app.container.ContainerMatrixState
import app.dialog4.RateDialog
import app.editor4.ClearTempCache
import app.events.EventBus
import app.itemtype.EditLevel
import app.facedetect.FaceDetectProcessorWrapper
import app.edit2.MaskStateStore
import app.editor.EventLogger
import app.version.VersionFactory
import app.edit.viewmodel.FilterEventListener
import kotlin.math.abs

internal class ClickHandler6(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> with(fragment as AiTouchFragment) {
                val now = System.currentTimeMillis()
                // Ignore clicks within 300 ms of the previous one.
                if (abs(now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = now
                        // A layer whose menu item has unlockType 2 only logs the AITouch event and
                        // stops, before saving is set.
                        if (editViewModel.hasLayer()) {
                        val pending = editViewModel.getMenuItem()
                        if (pending != null && pending.unlockType == 2) {
                            EventLogger.log("AITouch", EventBus.getInstance())
                            return
                        }
                    }
                    // Once saving is set below, any later click returns here for as long as it
                    // stays true.
                    if (aiTouchViewModel.saving || readyToShow || suspended) return
                    AiTouchFragment.resetTouchMode()
                    aiTouchViewModel.saving = true
                    FaceDetectProcessorWrapper.getInstance().deleteObservers()
                    val viewModel = aiTouchViewModel
                    // Any non-zero float in valueMap or non-empty string in stringMap counts as
                    // modified; e.g. a layer holding 0f and -0.2f is modified, while all 0f values
                    // and empty strings are not.
                    val hasModifiedValues = with(MaskStateStore.getInstance()) {
                        valueMap.values.any { layer -> layer.values.any { it > 0f || it < 0f } } ||
                            stringMap.values.any { it != "" }
                    }
                    if (!hasModifiedValues) {
                        // Nothing changed, so the view model resets instead of saving.
                        viewModel.resetAll()
                    } else {
                        // Before saving, the editor's property key is cleared, the container item
                        // is marked clean and a ClearTempCache run is handed to undoCallback.
                        with(viewModel.editor) {
                            propertyKey = -1
                            getContainerItem4().dirty = false
                            undoCallback.invoke { ClearTempCache().invoke() }
                        }
                        ModulesEventHelper.flushEvents()
                        val handler = EditingEventHandler("Use_AITouch_Tidy")
                        // toSet removes duplicate levels, so several layers set to natural log
                        // Natural once; values other than natural and polished add no event.
                        MaskStateStore.getInstance().stringMap.values
                            .asSequence()
                            .filter { it.isNotEmpty() }
                            .toSet()
                            .forEach { level ->
                                when (level) {
                                    "natural" -> handler.addEvent("Natural")
                                    "polished" -> handler.addEvent("Polished")
                                }
                            }
                        handler.flushEvents(AppApplication.mContext)
                        EditedModulesEventHelper.editedModules.add("AITouch")
                        // Processing and saving go through BitmapProcessor, with
                        // FilterEventListener wrapping the view model.
                        BitmapProcessor.getInstance().processAndSave(
                            VersionFactory.buildVersion(1, 1),
                            FilterEventListener(viewModel),
                        )
                    }
                }
            }
            1 -> with(fragment as MakeupFragment) {
                val now = System.currentTimeMillis()
                if (abs(now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = now
                    // Level1 marks the screen loading and exits it; level 2 animates back to the
                    // tab it came from; other levels do nothing.
                    if (!makeupViewModel.isLoading && !animating) {
                        if (editLevel == EditLevel.Level1) {
                            makeupViewModel.isLoading = true
                            makeupViewModel.exit()
                        } else if (isLevel2()) {
                            setAnimating(true)
                            ContainerMatrixState.resetFocusPoint()
                            makeupViewModel.restoreTab(this.currentTab)
                            exitLevel2()
                        }
                    }
                }
            }
            else -> {
                val dialog = fragment as RateDialog
                // An unfinished dialog ignores the click; once finished, started picks onPositive
                // over onNegative, and the dialog is dismissed even without a callback.
                if (dialog.finished) {
                    if (dialog.started) {
                        dialog.resultCallback?.onPositive()
                    } else {
                        dialog.resultCallback?.onNegative()
                    }
                    dialog.dismiss()
                }
            }
        }
    }
}
