/*
 * Click listener that serves two screens chosen by type: type 0 applies the brush edit, and any
 * other type confirms the retain prompt. A brush click must pass the shown, debounce, pending and
 * pro-prompt guards. It then marks the view model pending, logs which brush modules have undo
 * steps, and saves the image through BitmapProcessor.
 */
package app.ui.edit

import app.core.Analytics
import android.view.View
import androidx.fragment.app.Fragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ClickUtils
import app.dialog4.RetainPromptDialog
import app.history.UndoRedoManager
import analytics.EventLogger
import app.capture2.BitmapProcessor
import app.events.EventBus
import app.analytics2.EditedModulesEventHelper
import app.version.VersionFactory
import app.edit.viewmodel.EditorImageLoadListener
import kotlin.math.abs

class ClickHandler2(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (type) {
            0 -> {
                val brushFragment = fragment as BrushFragment
                // Clicks that arrive before the fragment has been shown are ignored.
                if (!brushFragment.wasShown) return
                val nowTime = System.currentTimeMillis()
                // Drops clicks within 300 ms of the last one. ClickUtils.lastClickTime is shared,
                // so a click recorded elsewhere also blocks this one.
                if (abs(nowTime - ClickUtils.lastClickTime) < 300) return
                ClickUtils.lastClickTime = nowTime

                // pending is set below before saving starts, so a second click during the save
                // returns here.
                if (brushFragment.getBrushViewModel().pending) return
                // The pro unlock prompt is already showing
                if (brushFragment.getUnlockViewModel().hasLayer()
                    && brushFragment.getUnlockViewModel().getMenuItem()?.unlockType == 2
                ) {
                    // The click is only logged as a pro entry; the edit is not applied while the
                    // pro prompt is showing.
                    Analytics.logProEntry(
                        "Brush", EventBus.getInstance()
                    )
                    return
                }
                brushFragment.releasePreviewViews()

                val brushViewModel = brushFragment.getBrushViewModel()
                // This is set before the no-step check, so both the quick finish and the save path
                // start from a pending model.
                brushViewModel.pending = true
                // When hasStep(null) reports no step, nothing is tracked or saved and the apply
                // finishes at once.
                if (!UndoRedoManager.getInstance().hasStep(null)) {
                    brushViewModel.finishApply()
                    return
                }
                val brushtracker = brushViewModel.useBrushTracker
                EditedModulesEventHelper.editedModules.add("Brush")
                // The step name and the event name differ only for highlight: the "High Light"
                // step is logged as "Highlight".
                if (UndoRedoManager.getInstance().hasStep("Blush")) {
                    brushtracker.addEvent("Blush")
                }
                if (UndoRedoManager.getInstance().hasStep("Eye Shadow")) {
                    brushtracker.addEvent("Eye Shadow")
                }
                if (UndoRedoManager.getInstance().hasStep("High Light")) {
                    brushtracker.addEvent("Highlight")
                }
                if (UndoRedoManager.getInstance().hasStep("Glitter")) {
                    brushtracker.addEvent("Glitter")
                }
                if (UndoRedoManager.getInstance().hasStep("Eyeliner")) {
                    brushtracker.addEvent("Eyeliner")
                }
                brushtracker.flushEvents(
                    AppApplication.mContext
                )

                val versionController = VersionFactory.buildVersion(9, 25)
                // The listener receives the same version controller that is passed for processing.
                BitmapProcessor.getInstance().processAndSave(versionController,
                    EditorImageLoadListener(brushViewModel, versionController))
            }
            else -> {
                val retainPromptDialog = fragment as RetainPromptDialog
                // Only a dialog that is showing logs the choice and starts the trial; the listener
                // call is skipped when the listener is null.
                if (retainPromptDialog.shown) {
                    EventLogger.logSelectContent(AppApplication.mContext, "Retain_Prompt", "Continue")
                    (retainPromptDialog.listener)?.onStartTrial()
                }
            }
        }
    }
}
