/*
 * Watches the hair view model's model-download state and updates the HairColorFragment's UI for
 * each emission. subscribeModelLoadState hands every value of the state flow to
 * HairColorModelStateCollector. While loading, the collector shows progress. On success, it
 * restores the screen and may reapply the prior selection. On failure, it replaces the progress
 * dialog with a retry dialog that is built once and kept in fragment.dialog.
 */
package app.ui.edit

import android.graphics.Typeface
import androidx.core.content.ContextCompat as ContextColors
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import app.image.ImageUtils
import logging.Logger
import app.makeup.state.BaseViewModel
import app.ui.dialog.bindDismissToLifecycle
import app.util2.ResourceUtils
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.callbacks.onCancel
import geometry.GeometryUtils
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class HairColorModelLoadCoroutine(
    private val fragment: HairColorFragment,
) {

    /**
     * Suspends while collecting, so it runs until the calling scope is cancelled or the flow
     * completes.
     */
    suspend fun subscribeModelLoadState() {
        fragment.hairViewModel.stateFlowHolder.flow.collect(
            HairColorModelStateCollector(fragment)
        )
    }

    class HairColorModelStateCollector(
        private val fragment: HairColorFragment,
    ) : FlowCollector<BaseViewModel.LoadState?> {

        override suspend fun emit(value: BaseViewModel.LoadState?) {
            // Emissions are dropped while the view model reports loading or the fragment is not
            // visible. A null state is also ignored.
            if (fragment.hairViewModel.isLoading || !fragment.isVisible) return

            value?.run {
                when {
                    loading -> {
                        Logger.d("progress = ", "onModelDownloadUpdate", progress)

                        fragment.hairDialog?.updateProgress(progress)
                    }

                    result -> {
                        fragment.dismissColorDialog()
                        fragment.setScrollLocked(false)
                        fragment.updateLoadingProgress(false, null)

                        fragment.hairColorAdapter.run {
                            val index = prevSelectedPosition
                            // The prior selection is reapplied only outside positions 1 to 4 and
                            // only with a valid preview bitmap: position 0 or 5 qualifies, but 3
                            // does not. getOrNull and the safe cast turn an out-of-range position
                            // or a non-EffectItem into null.
                            if (index !in 1..<5 && ImageUtils.isValid(fragment.hairViewModel.previewHolder.bitmap)) {
                                fragment.selectItem(items.getOrNull(prevSelectedPosition) as? explore.config.EffectItem)
                            }
                        }
                    }

                    else -> {
                        // A state that is neither loading nor result is treated as a failed
                        // download. The retry dialog appears only when the progress dialog was
                        // open; otherwise the init event is sent.
                        if (fragment.hairDialog?.isVisible == true) {
                            fragment.dismissColorDialog()

                            if (fragment.dialog == null) {
                                fragment.dialog = MaterialDialogBuilder(fragment.getHostActivity()).apply {

                                    title(ResourceUtils.dialogTitle(R.dimen.dp_8, this, R.string.network_failed))
                                    message(R.string.network_download_failed_detail)

                                    // noAutoDismiss keeps the dialog open after a button press, so
                                    // the retry and cancel handlers decide what happens next.
                                    noAutoDismiss()
                                    positiveButton(R.string.network_retry)
                                    negativeButton(R.string.cancel)

                                    bindDismissToLifecycle(fragment)

                                    cancelable(false)

                                    positiveButton {
                                        fragment.retryModelDownload()
                                    }
                                    negativeButton {
                                        fragment.cancelModelDownload()
                                    }
                                    onCancel {

                                    }
                                }
                            }

                            // Button colours and the bold retry label are reapplied on every show,
                            // including when the dialog is reused.
                            fragment.dialog?.apply {
                                val actionPositive = GeometryUtils.getActionButton(this, WhichButton.POSITIVE)
                                val actionNegative = GeometryUtils.getActionButton(this, WhichButton.NEGATIVE)

                                actionNegative.updateTextColor(ContextColors.getColor(context, R.color.dialog_btn_black))
                                actionPositive.updateTextColor(ContextColors.getColor(context, R.color.dialog_btn_black))

                                actionPositive.setTypeface(actionPositive.typeface, Typeface.BOLD)

                                show()
                            }
                        } else {
                            BaseFragment.sendInitEvent()
                        }
                    }
                }
            }
        }
    }
}
