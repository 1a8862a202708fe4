/*
 * Dispatches a callback result by mode to one of four fragments, casting both the target and the
 * result to the types that mode needs. Mode 0 handles an unlock response on the cartoon page, mode
 * 1 resets the beauty filter page, mode 2 toggles loading on the cutout page, and any other mode
 * updates the eraser state on the remove page. A target or result of the wrong type makes the cast
 * throw ClassCastException.
 */
package app.ui.edit

import android.app.Dialog
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alnolix.midaza.databinding.FragmentBottomBeautyFilterBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.events.EventBus as AppEventBus
import app.edit.event.UpdateEvent
import app.makeup.state.UnlockResponse
import app.touch.brush.BrushTouchItem
import app.coordinator.CoordinatorRemoveFragment
import app.ui.unlock.UnlockLoadingFragment
import app.ui.edit.FragmentUtils
import logging.Logger2 as LogUtils
import app.util.pref.UnlockPreferences

class ResultHandler5(private val target: Fragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val fragment = target as AIEditCartoonFragment
                // A null response is accepted and leaves everything unchanged.
                val response = result as UnlockResponse?
                if (response != null) {
                    val unlockId = response.unlockId
                    val reward = response.reward
                    LogUtils.d("unlockResponse", "reward = " + reward + ";" + response.info)
                    val viewModel = fragment.unlockViewModel
                    val styleAdapter = fragment.styleAdapter
                    // The reward flag is stored before any branch, so later reads of isRewarded
                    // see this response.
                    viewModel.isRewarded = reward
                    val pendingUnlock = viewModel.pendingUnlock
                    // A pending unlock is consumed either way: rewarded applies its item, not
                    // rewarded only stops waiting, and both clear it.
                    if (pendingUnlock != null) {
                        if (reward) {
                            viewModel.applyUnlockedItem(pendingUnlock.item)
                        } else {
                            viewModel.unlockState.isWaiting = false
                        }
                        viewModel.pendingUnlock = null
                    }
                    // Without a reward the page rolls back: it closes the loading screen, restores
                    // the selected style if it is not applied, and drops the failure dialog.
                    if (!reward) {
                        // The loading screen is looked up on the host activity, and its timer is
                        // cancelled only when it is found, so no stale timeout fires later.
                        val loadingFragment = FragmentUtils.findFragment(fragment.getHostActivity(), UnlockLoadingFragment::class.java)
                        if (loadingFragment is UnlockLoadingFragment) {
                            loadingFragment.dismissLoading()
                            val unlockViewModel = fragment.unlockViewModel
                            unlockViewModel.pendingUnlock = null
                            val unlockState = unlockViewModel.unlockState
                            unlockState.timer.cancel()
                            unlockState.isWaiting = false
                        }
                        val style = styleAdapter.getSelectedStyle()
                        if (style != null && !fragment.isStyleApplied(style)) {
                            fragment.applyStyle(style)
                        }
                        val failedDialog: Dialog? = fragment.mFailedDialog
                        if (failedDialog != null && failedDialog.isShowing) {
                            fragment.mFailedDialog?.dismiss()
                            fragment.mFailedDialog = null
                        }
                    }
                    // With a reward the unlock is saved under unlockId first, so the style or
                    // watermark steps below already see it as unlocked.
                    if (reward) {
                        UnlockPreferences.getInstance(fragment.context).setUnlocked(unlockId, true)
                        val failedDialog: Dialog? = fragment.mFailedDialog
                        // If the failure dialog is still up, the selected style is picked again
                        // with true; the dialog itself stays open on this path.
                        if (failedDialog != null && failedDialog.isShowing) {
                            LogUtils.d("unlockResponse", "mFailedDialog?.isShowing")
                            val style = styleAdapter.getSelectedStyle()
                            if (style != null) {
                                fragment.selectStyle(style, true)
                            }
                        }
                        val selectedStyle = fragment.unlockViewModel.selectedStyle
                        if (selectedStyle != null) {
                            // For a selected style with id 12, an unlockId of "watermark_12"
                            // removes the watermark, while any other id, such as "12", refreshes
                            // the result.
                            if (TextUtils.equals(unlockId, "watermark_" + selectedStyle.id)) {
                                fragment.removeWatermark()
                            } else {
                                fragment.resultViewModel.refreshResult()
                            }
                        }
                    }
                }
            }
            // Resets adjust values and filter, clears the selection and compare, then announces
            // the change with UpdateEvent(0) before refreshing the reset button.
            1 -> {
                val fragment = target as BeautyFilterFragment
                fragment.setLoading(true)
                fragment.filterViewModel.resetAdjust()
                fragment.setCompareEnabled(false)
                fragment.editStateViewModel.clearSelection()
                fragment.filterViewModel.resetFilter()
                AppEventBus.getInstance().post(UpdateEvent(0))
                fragment.updateResetButton()
                val viewPager = fragment.getBinding<FragmentBottomBeautyFilterBinding>().viewPager
                // Pager swiping stays off after the reset, and the optional reset listener is told
                // last.
                BasePageFragment.setPagerScrollEnabled(fragment, viewPager, false)
                fragment.onResetListener?.onReset()
            }
            2 -> {
                val fragment: BaseEditFragment<*> = target as BackgroundCutoutFragment
                // The result must be a non-null Boolean; true shows loading and false hides it.
                if (result as Boolean) {
                    fragment.showLoading(true)
                } else {
                    fragment.showLoading(false)
                }
            }
            else -> {
                val fragment = target as CoordinatorRemoveFragment
                val touchItem = GLTouchManager.getInstance().touchCallback?.getOperation()
                // Only a brush operation changes the eraser state: brush mode 0 or 1 gives state
                // 4, and any other mode gives 3.
                if (touchItem is BrushTouchItem) {
                    val brushMode = touchItem.brushConfig.mode
                    if (brushMode != 0 && brushMode != 1) {
                        fragment.updateEraserState(3)
                    } else {
                        fragment.updateEraserState(4)
                    }
                }
                // Runs whether or not the current operation is a brush.
                fragment.removeViewModel.state.refreshEvent.j(true)
            }
        }
    }
}
