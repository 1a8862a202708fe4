/*
 * Acts as one function object whose work is chosen by handlerType when it is built. Type 0 passes
 * reward-unlock state from an AiExpandFragment to its processing screen. Type 1 drives the
 * CutoutMenuFragment's download UI from ResultState updates. Any other value dismisses a
 * BottomToneFragment's current dialog and sends the init event. The fragment is stored as Any and
 * cast on each call, so handlerType and fragment class must agree or the cast throws; for type 1
 * the fragment holds the state (pendingDownload, dialog, bottomSheet, pendingItem) that later
 * download updates read and reuse.
 */
package app.ui.edit

import com.afollestad.materialdialogs.callbacks.onCancel
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.curve.BottomItemData
import app.dialog4.CloudDownloadDialogFragment
import logging.Logger2
import app.makeup.state.ResultState
import app.makeup.state.RewardState
import app.navigation.FragmentNavigator
import app.ui.aiprocessing.AiExpandProcessingFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/**
 * The input depends on handlerType: a nullable RewardState for 0, a non-null ResultState for 1,
 * and a MaterialDialog otherwise. A null input in branch 1 makes the cast throw.
 */
class DownloadStateHandler(
    private val fragment: Any,
    private val handlerType: Int
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (handlerType) {
            0 -> {
                val aiExpandFragment = fragment as AiExpandFragment
                // A null reward state is ignored, and the branch still returns Unit.
                val rewardState = input as RewardState?
                if (rewardState != null) {
                    val navigator = FragmentNavigator
                    val activity = aiExpandFragment.getHostActivity()
                    // The update is used only if the processing fragment is found for the host
                    // activity through FragmentNavigator. Otherwise it is dropped.
                    val fragmentInstance = navigator.findFragment(activity, AiExpandProcessingFragment::class.java)
                    if (fragmentInstance is AiExpandProcessingFragment) {
                        // The layer is hidden only once loading has finished and a layer exists.
                        // For example, loading=false with a layer hides it, while loading=true
                        // leaves it in place. The state is passed to the processing fragment
                        // either way.
                        if (!rewardState.loading && aiExpandFragment.editViewModel.hasLayer()) {
                            aiExpandFragment.editViewModel.hideLayerAnimated()
                            Logger2.print("subscribeRewardState", "requestDismissUnLockView---4")
                        }
                        fragmentInstance.updateRewardState(rewardState)
                    }
                }
                return Unit
            }
            1 -> {
                val cutoutMenuFragment = fragment as CutoutMenuFragment
                val resultState = input as ResultState
                // State 1 shows or updates the progress sheet, 2 applies the pending choice and
                // closes the sheet, 3 shows the retry dialog, and 4 clears pendingDownload and
                // shows a network-error toast. Any other code falls through with no effect.
                val state = resultState.state
                val progress = resultState.progress
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state == 4) {
                                Logger2.print("CutoutMenuFragment", "网络不可用")
                                // With pendingDownload false, later progress updates no longer
                                // reopen the sheet, and a later completion does not apply the
                                // pending item.
                                cutoutMenuFragment.pendingDownload = false
                                ToastHelper.showToast(cutoutMenuFragment.getString(R.string.network_error_resource))
                            }
                        } else {
                            Logger2.print("CutoutMenuFragment", "下载失败")
                            // The progress sheet is dismissed before the retry dialog is shown.
                            cutoutMenuFragment.dismissSheet()
                            // The dialog is built once and cached on the fragment. Later failures
                            // reuse it, and the progress branch only hides it, so it can be shown
                            // again.
                            if (cutoutMenuFragment.dialog == null) {
                                val builder = MaterialDialog(cutoutMenuFragment.getHostActivity())
                                builder.lifecycleOwner(cutoutMenuFragment)
                                builder.cornerRadius(res = R.dimen.dp_8)
                                builder.title(res = R.string.network_failed)
                                builder.message(res = R.string.network_download_failed_detail)
                                // With noAutoDismiss, tapping a button does not close the dialog;
                                // the click callbacks handle that.
                                builder.noAutoDismiss()
                                builder.positiveButton(res = R.string.network_retry)
                                builder.negativeButton(res = R.string.cancel)
                                builder.cancelOnTouchOutside(false)
                                // The positive click goes to DialogStateCallback with mode 1 and
                                // the negative click to FragmentCallbackRouter with mode 0. A
                                // cancel, such as a back press, runs CloseDialogAction.
                                builder.positiveButton(click = DialogStateCallback(cutoutMenuFragment, 1))
                                builder.negativeButton(click = FragmentCallbackRouter(cutoutMenuFragment, 0) as (com.afollestad.materialdialogs.MaterialDialog) -> Unit)
                                builder.onCancel(CloseDialogAction())
                                cutoutMenuFragment.dialog = builder
                            }
                            // Button colors and the bold typeface (style 1) are set again before
                            // every show, including when the cached dialog is reused.
                            cutoutMenuFragment.dialog?.let {
                                val positiveButton = it.getActionButton(WhichButton.POSITIVE)
                                val negativeButton = it.getActionButton(WhichButton.NEGATIVE)
                                val fontColor = ContextCompat.getColor(it.context, R.color.dialog_btn_black)
                                negativeButton.updateTextColor(fontColor)
                                val color = ContextCompat.getColor(it.context, R.color.dialog_btn_black)
                                positiveButton.updateTextColor(color)
                                positiveButton.setTypeface(positiveButton.getTypeface(), 1)
                                it.show()
                            }
                        }
                    } else {
                        Logger2.print("CutoutMenuFragment", "下载完成")
                        if (cutoutMenuFragment.pendingDownload) {
                            // Completion selects the first entry of BottomItemData.filterChoices
                            // only when a download was requested. A null entry is still stored as
                            // pendingItem but is not pushed into the edit state.
                            val pendingItem = BottomItemData.filterChoices[0]
                            cutoutMenuFragment.pendingItem = pendingItem
                            if (pendingItem != null) {
                                cutoutMenuFragment.menuViewModel.editState.currentItem.value = pendingItem
                            }
                        }
                        cutoutMenuFragment.dismissSheet()
                    }
                } else {
                    Logger2.print("CutoutMenuFragment", "下载中 progress $progress contentType ${resultState.message}")
                    // Any visible retry dialog is hidden while progress arrives. The instance
                    // stays cached.
                    cutoutMenuFragment.dialog?.hide()
                    if (cutoutMenuFragment.pendingDownload) {
                        // The sheet is created once with the starting progress under the
                        // "progress" argument and then cached. Its dismissListener is a
                        // RefreshListener bound to this fragment.
                        if (cutoutMenuFragment.bottomSheet == null) {
                            val dialog = CloudDownloadDialogFragment()
                            val bundle = Bundle()
                            bundle.putFloat("progress", progress)
                            dialog.setArguments(bundle)
                            cutoutMenuFragment.bottomSheet = dialog
                            dialog.dismissListener = RefreshListener(cutoutMenuFragment)
                        }
                        // If the sheet is already added, only its progress changes. Otherwise it
                        // is shown in the child fragment manager and given the initial progress.
                        // For example, a first update at 10 shows it at 10, and a next update at
                        // 35 only moves it to 35.
                        val isAdded = cutoutMenuFragment.bottomSheet?.isAdded() ?: false
                        if (isAdded) {
                            cutoutMenuFragment.bottomSheet?.updateProgress(progress)
                        } else {
                            cutoutMenuFragment.bottomSheet?.show(cutoutMenuFragment.getChildFragmentManager(), "")
                            cutoutMenuFragment.bottomSheet?.setInitialProgress(progress)
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Every handlerType other than 0 or 1 ends here. The current dialog, if any, is
                // dismissed, and then the init event is sent in every case.
                val ownerFragment = fragment as BottomToneFragment
                input as MaterialDialog
                ownerFragment.currentDialog?.dismiss()
                BaseFragment.sendInitEvent()
                return Unit
            }
        }
    }
}
