/*
 * A function object that handles events for four hosts, chosen by kind, casting target and value
 * to the types each branch expects. Kind 0 applies an enhance result and re-enables GL touch. Kind
 * 1 writes a new flag onto the current background layer. Kind 2 applies a relight unlock response
 * to the view model, the processing fragment and the dialog. Any other kind opens page 3 from
 * MainActivity with LaunchEntry.DEFAULT.
 */
package app.ui.edit

import editbottom.EditFragment as BgBlurFragment
import app.entry.LaunchEntry
import app.makeup.state.UnlockResponse
import app.ui.edit.FragmentUtils
import app.launch.PageLauncher
import app.util2.AppLogger
import app.ui.aiprocessing.RelightProcessingFragment
import app.edit.viewmodel.BaseEditViewModel2
import app.viewmodel.BgViewModel
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import com.alnolix.midaza.ui.activity.MainActivity
import app.collage.IntValueMenuItem
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.flow.update

class MultiEventHandler(
    private val target: Any?,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                target as AIEnhanceFragment
                val result = value as BaseEditViewModel2.DefaultNodeItem
                // A result that arrives while isBackEnterEditPage is set leaves touch, loading and
                // selection untouched.
                if (target.getEnhanceViewModel().isBackEnterEditPage) return

                GLTouchManager.getInstance().setTouchEnabled(true)
                GLTouchManager.getInstance().setDrawableEnabled(true)

                val newItem = result.item
                // Only an IntValueMenuItem replaces the selected item; the loading, refresh and
                // layer steps run for any result.
                if (newItem != null && newItem is IntValueMenuItem) {
                    target.getEnhanceViewModel().selectedItem.selectedFlow.update { newItem }
                }
                target.setLoading(false)
                target.needsRefresh = true
                target.refreshPendingBitmap(17)
                target.getEditorViewModel().refreshLayers()
            }
            1 -> {
                target as BgBlurFragment
                val item = value as Int?
                item?.let {
                    val bgVM = target.bgViewModel
                    val currentItem = BgViewModel.getCurrentLayer()

                    // Writing the same flag again does nothing, so processing starts only on a
                    // real change. With no current layer, the value is dropped.
                    if (currentItem != null && currentItem.flag != item) {
                        currentItem.flag = item
                        bgVM.setProcessing(true)
                    }
                }
            }
            2 -> {
                target as RelightFragment
                val result = value as UnlockResponse?
                AppLogger.log("RelightFragment", "observeUnlockResult unlockResponse=$result")
                result?.let {
                    val isUnlock = it.reward
                    // Responses that arrive before unlockChecked is set are logged and otherwise
                    // ignored.
                    if (!target.unlockChecked) return@let
                    target.getRelightViewModel().setUnlocked(isUnlock)

                    // A refused unlock removes any open RelightProcessingFragment, clears the
                    // working state, refreshes the unlock state and dismisses and drops the
                    // dialog.
                    if (!isUnlock) {
                        val processingFragment = FragmentUtils.findFragment(
                            target.hostActivity,
                            RelightProcessingFragment::class.java
                        )
                        if (processingFragment is RelightProcessingFragment) {
                            processingFragment.removeSelf()
                            target.getRelightViewModel().setWorking(false)
                        }
                        target.refreshUnlockState(false)
                        if (target.dialog?.isShowing == true) {
                            target.dialog?.dismiss()
                            target.dialog = null
                        }
                    } else {
                        // On a reward, the unlock state is refreshed only while the dialog is
                        // showing; the view model was already set unlocked above.
                        if (target.dialog?.isShowing == true) {
                            target.refreshUnlockState(true)
                        }

                        // For a one-time free unlock, the view model is marked once and set
                        // unlocked again.
                        if (it.isOnceForFree) {
                            target.getRelightViewModel().markOnce(true)
                            target.getRelightViewModel().setUnlocked(true)
                        }
                    }
                }
            }
            else -> {
                val activity = target as MainActivity
                // The dialog value is only cast; the launch uses the activity alone.
                value as MaterialDialogBuilder
                PageLauncher.launch(activity, 3, LaunchEntry.DEFAULT)
            }
        }
    }
}
