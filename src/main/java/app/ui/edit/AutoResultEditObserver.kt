/*
 * Switches the AI remove screen from showing the automatic removal result to manually editing that
 * result. The method returns early unless the fragment is added, a result can be shown, it has not
 * been shown yet, and the panel is not busy. It builds a mask-free step from the first auto
 * history step and makes it the only step of the manual stack. It starts a background compare
 * bitmap build from a snapshot of the current image. It then rebuilds the editable mask list from
 * the mask store session and points the mask property at the auto result path. Finally it
 * reconfigures the UI: edit level, gesture mode, back handling, compare mode, menu, title, child
 * fragment, animation, reset event and loading state.
 */
package app.ui.edit

import analytics.EventLogger
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Observer
import app.events.EventBus as AppEventBus
import app.edit.viewmodel.AIRemoveViewModel
import app.events.model.ResetEvent
import executor.TaskExecutor
import touchmode.GestureMode
import app.graphics.GraphicsManager
import app.history.step.MaskHistoryStep
import app.image.ImageUtils
import app.removal.AutoCategory
import app.removal.MaskUtils
import app.makeup.state.AutoResultEditButtonState
import app.compare.CompareMode
import app.itemtype.EditLevel
import com.jalralin.process.photographics.filter.remove.MaskData
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentAiRemoveBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class AutoResultEditObserver(
    val fragment: AIRemoveFragment
) : Observer<Boolean> {

    /**
     * The Boolean value is never read, so any change triggers the checks. autoResultShown is set
     * true further down, which makes every later call return at the first check.
     */
    override fun onChanged(value: Boolean) {
        if (!fragment.isAdded || !fragment.canShowResult() || fragment.autoResultShown || fragment.isPanelBusy()) return
        fragment.prepareResult()

        val historyManager = fragment.historyManager
        val createCompareBitmap = fragment.removeViewModel::createAutoResultEditCompareBitmap
        // The pending step is finished before the stack comparison and before the first auto step
        // is read.
        historyManager.finishPendingStep()
        // Returns when the auto stack is not current, even though prepareResult has already run.
        if (historyManager.currentStack != historyManager.autoStack) return
        val firstStep = historyManager.autoStack.itemAt(0) ?: return

        // Work on a copy of the first auto result step so the auto history stays untouched
        val editStep = if (firstStep is MaskHistoryStep) {
            // A first step that is not a MaskHistoryStep becomes a step with null masks and bitmap
            // and edited set to false.
            MaskHistoryStep(
                firstStep.id,
                firstStep.type,
                firstStep.container.copy(),
                firstStep.masks,
                firstStep.maskBitmap,
                firstStep.edited
            )
        } else {
            MaskHistoryStep(firstStep.id, firstStep.type, firstStep.container.copy(), null, null, false)
        }
        // The grid item of the new step has its masks emptied and its bitmap set to null, so
        // manual editing begins without masks.
        editStep.container.findGridImageItem()?.maskProperty?.let {
            it.updateMasks(emptyList())
            it.maskBitmap = null
        }

        // Snapshot of the current image, with its own mask bitmap, used for the comparison bitmap
        val compareItem = try {
            // Any throwable while taking the snapshot leaves compareItem null. The compare bitmap
            // update still runs with that null.
            val context = AppApplication.mContext
            val graphicsManager = GraphicsManager.getInstance(context)
            graphicsManager.container.findGridImageItem()?.let { currentItem ->
                val copyItem = currentItem.copy()
                val maskBitmap = copyItem.maskProperty.maskBitmap
                // Bitmap.copy returns a new mutable ARGB_8888 bitmap, so the snapshot's mask
                // bitmap is a separate object from the live item's. An invalid bitmap becomes
                // null.
                copyItem.maskProperty.maskBitmap = if (ImageUtils.isValid(maskBitmap)) {
                    maskBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                } else {
                    null
                }
                copyItem
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }

        val resultItem = editStep.container.findGridImageItem()
        if (resultItem != null) {
            // Each run takes the next counter value and passes it to updateCompareBitmap together
            // with the result item.
            val resultIndex = historyManager.initCounter.incrementAndGet()
            val pendingTexture = historyManager.pendingTexture
            // The field is cleared on this thread before the release task is queued on
            // TaskExecutor, so the field is null by the time the release runs.
            historyManager.pendingTexture = null
            TaskExecutor.getInstance().execute { pendingTexture?.release() }
            // Runs on the IO dispatcher in a new CoroutineScope, and this method continues without
            // waiting for it.
            CoroutineScope(Dispatchers.IO).launch {
                historyManager.updateCompareBitmap(compareItem, createCompareBitmap, resultItem, resultIndex)
            }
        }
        // Leaves the manual stack holding exactly the new step, then makes it the current stack.
        historyManager.manualStack.clear()
        historyManager.manualStack.push(editStep)
        historyManager.currentStack = historyManager.manualStack

        val removeViewModel = fragment.removeViewModel
        val autoResultPath = removeViewModel.autoResultPath
        // With no auto result path the auto edit is cancelled. The stack switch above has already
        // happened by then.
        if (autoResultPath.isNullOrEmpty()) {
            fragment.historyManager.cancelAutoResultEdit()
            return
        }

        val maskProperty = AIRemoveViewModel.getMaskProperty()
        val sessionManager = removeViewModel.maskStore
        val identity = AIRemoveViewModel.getIdentity()
        val session = sessionManager.sessions[identity]
        var maskList = ArrayList<MaskData>()
        if (session != null) {
            // Walks the categories in declaration order. Each auto mask is copied and given a
            // fresh key from MaskUtils.createKey. If an edited mask has the same key, its
            // editState is carried over. Example: auto key K with edited key K gives the copy the
            // edited state, and no match keeps the auto mask's state.
            for (category in AutoCategory.entries) {
                // associateBy keeps the last entry when edited masks share a key.
                val editedMasks = (session.editedMasks[category] ?: emptyList()).associateBy { it.key }
                for (maskData in session.autoMasks[category] ?: emptyList()) {
                    val newMask = MaskData()
                    newMask.copyFrom(maskData)
                    newMask.key = MaskUtils.createKey(newMask)
                    val editedMask = editedMasks[newMask.key]
                    if (editedMask != null) {
                        newMask.editState = editedMask.editState
                    }
                    maskList.add(newMask)
                }
            }
        }
        // A missing session, or one with no auto masks, falls back to the mask property's own
        // list.
        if (maskList.isEmpty()) {
            maskList = maskProperty.maskList
        }

        // Each entry goes through copyFrom into a new MaskData object, so editMaskList holds its
        // own objects rather than those of the session or the mask property.
        removeViewModel.editMaskList = maskList.map {
            val maskData = MaskData()
            maskData.copyFrom(it)
            maskData
        }
        // The mask property now points at the auto result with no masks and no bitmap, and the
        // view model's mask result is cleared.
        maskProperty.resultPath = autoResultPath
        maskProperty.mode = 1
        maskProperty.updateMasks(emptyList())
        maskProperty.maskBitmap = null
        removeViewModel.setMaskResult(null)

        EventLogger.logEvent(AppApplication.mContext, "Use_Auto_Result", "Edit_Click")
        fragment.resetPanel()
        // Set before the UI is reconfigured. The guard at the top relies on it to reject later
        // changes.
        fragment.autoResultShown = true
        fragment.attachEditLevel(
            EditLevel.Level3,
            (fragment.binding as FragmentAiRemoveBinding).autoResultEditFragmentContainer
        )
        AIRemoveFragment.resetState()
        fragment.setGestureMode(GestureMode.AutoRemoveEdit)
        AIRemoveFragment.setBackEnabled(false)
        fragment.imageEditViewModel.setCompareMode(CompareMode.AllType)
        fragment.imageEditViewModel.hideLayer()
        fragment.menuViewModel.setMenuVisibility(View.GONE)
        fragment.menuViewModel.editState.buttonState.value = AutoResultEditButtonState(false, false, false)
        fragment.setTitle(R.string.auto, false)
        // prepareResult is called a second time, now after the UI has been reconfigured.
        fragment.prepareResult()

        // Adds the child fragment only when none with that tag exists. commitNowAllowingStateLoss
        // commits synchronously and does not throw if state was already saved.
        if (fragment.childFragmentManager.findFragmentByTag("AutoRemoveResultEditFragment") == null) {
            fragment.childFragmentManager.beginTransaction()
                .replace(R.id.auto_result_edit_fragment_container, AutoRemoveResultEditFragment(), "AutoRemoveResultEditFragment")
                .commitNowAllowingStateLoss()
        }
        fragment.animateLayers(
            (fragment.binding as FragmentAiRemoveBinding).autoResultEditFragmentContainer,
            (fragment.binding as FragmentAiRemoveBinding).removeAutoLayout,
            null
        )

        AppEventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.m))

        // Loading is switched on as the last step.
        fragment.setLoading(true)
    }
}
