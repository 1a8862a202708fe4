/*
 * Reacts to hair-model load states from the hair view model's flow and drives the download bottom
 * sheet and the failure dialog. Invoking the class collects the flow, and each state is ignored
 * once releaseState is true or the fragment is not visible. A loading state forwards its progress
 * to the sheet. A successful result closes the sheet and the loading indicator, then reloads the
 * mask for a selected hairpart item. A failure replaces the sheet with a retry dialog.
 */
package app.ui.edit

import android.app.Dialog
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.curve.HairEditOptions
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.MaterialDialog
import app.util2.ResourceUtils
import logging.Logger2
import app.makeup.state.BaseViewModel
import app.ui.dialog.bindDismissToLifecycle
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class HairVolumeLoadStateCollector(private val fragment: HairEditFragment) {
    suspend operator fun invoke() {
        // collect suspends for as long as collection runs, so the calling coroutine stays here
        // until the flow ends or the coroutine is cancelled.
        fragment.hairViewModel.stateFlowHolder.flow.collect(Collector(fragment))
    }

    class Collector(private val fragment: HairEditFragment) : FlowCollector<BaseViewModel.LoadState?> {
        override suspend fun emit(loadState: BaseViewModel.LoadState?) {
            // A null releaseState counts as not released, because only true stops processing.
            if (fragment.hairViewModel.releaseState.value != true && fragment.isVisible) {
                // A null state is skipped.
                if (loadState != null) {
                    if (loadState.loading) {
                        val progress = loadState.progress
                        Logger2.logValue("onModelDownloadUpdate progress = ", "HairEditFragment", progress)
                        // When there is no bottom sheet, the progress value is dropped.
                        fragment.bottomSheet?.updateProgress(progress)
                    } else {
                        if (loadState.result) {
                            val hairVolumeBottomSheet = fragment.bottomSheet
                            // Success is acted on only while both the bottom sheet and its dialog
                            // are showing. Otherwise nothing happens, including the mask reload.
                            if (hairVolumeBottomSheet == null || !hairVolumeBottomSheet.isVisible) {
                                return
                            }
                            // The !! throws if a visible sheet has no dialog.
                            val hairDialog: Dialog = hairVolumeBottomSheet.dialog!!
                            if (!hairDialog.isShowing) {
                                return
                            }
                            hairVolumeBottomSheet.dismiss()
                            fragment.updateLoadingProgress(false, null)
                            // If lastSelected is out of range, getOrNull yields null and no mask
                            // is loaded.
                            val currentPosition = fragment.adapter.lastSelected
                            val editItem = fragment.adapter.items.getOrNull(currentPosition)
                            if (editItem != null) {
                                // TextUtils.equals treats a null hairEditType as not equal, so no
                                // mask is loaded for it.
                                if (TextUtils.equals("hairpart", editItem.hairEditType)) {
                                    fragment.loadMask(currentPosition)
                                }
                            }
                        } else {
                            val hairVolumeBottomSheet2 = fragment.bottomSheet
                            // A failure with no visible sheet only sends the init event below.
                            if (hairVolumeBottomSheet2 != null && hairVolumeBottomSheet2.isVisible) {
                                hairVolumeBottomSheet2.dismiss()
                                // The failure dialog is built once and kept in the fragment's dialog.
                                // Later failures show the same instance again.
                                if (fragment.dialog == null) {
                                    val hostActivity = fragment.hostActivity
                                    val materialDialogBuilder = MaterialDialog(hostActivity)
                                    materialDialogBuilder.title(ResourceUtils.dialogTitle(R.dimen.dp_8, materialDialogBuilder,
                                            R.string.network_failed))
                                    materialDialogBuilder.message(R.string.network_download_failed_detail)
                                    // With both outside touches and cancel turned off, the dialog
                                    // closes only through its buttons.
                                    materialDialogBuilder.cancelOnTouchOutside(false)
                                    materialDialogBuilder.bindDismissToLifecycle(fragment)
                                    materialDialogBuilder.cancelable(false)
                                    // Retry runs NoNetworkCheckAction. Cancel only closes the dialog.
                                    materialDialogBuilder.positiveButton(R.string.network_retry, click = NoNetworkCheckAction(fragment))
                                    materialDialogBuilder.negativeButton(R.string.cancel)
                                    // ClearStateAction runs on every dismiss, whichever button
                                    // closed the dialog.
                                    materialDialogBuilder.onDismiss(ClearStateAction())
                                    fragment.dialog = materialDialogBuilder
                                }
                                val hairDialog2 = fragment.dialog
                                if (hairDialog2 != null) {
                                    // The buttons are restyled each time the dialog is shown, not
                                    // only when it is built. Both get the dialog_btn_black color,
                                    // and the positive button is made bold (style 1).
                                    val positiveButton: DialogActionButton = hairDialog2.getActionButton(WhichButton.POSITIVE)
                                    val negativeButton: DialogActionButton = hairDialog2.getActionButton(WhichButton.NEGATIVE)
                                    val context = hairDialog2.context
                                    negativeButton.updateTextColor(ContextCompat.getColor(context, R.color.dialog_btn_black))
                                    val context2 = hairDialog2.context
                                    positiveButton.updateTextColor(ContextCompat.getColor(context2, R.color.dialog_btn_black))
                                    val typeface = positiveButton.getTypeface()
                                    positiveButton.setTypeface(typeface, 1)
                                    hairDialog2.show()
                                }
                            } else {
                                // Reached when loading failed but no visible sheet was there to
                                // replace.
                                BaseFragment.sendInitEvent()
                            }
                        }
                    }
                } else {
                    return
                }
            } else {
                return
            }
        }
    }
}
