/*
 * Shows or hides a processing dialog on a gallery details fragment, following the view model's
 * loading flow. The job collects that flow only while the fragment is at least STARTED. True
 * creates the dialog if needed and shows it under a fixed tag unless one is already there. False
 * clears loadStarted and dismisses the fragment's dialog and any other dialog with that tag.
 */
package gallery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.dialog4.ProcessingDialog
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeLoadingDialogJob(private val fragment: GalleryDetailsFragment) {
    /**
     * repeatOnLifecycle cancels collection below STARTED and starts a fresh collector each time
     * the fragment is started again.
     */
    suspend operator fun invoke() = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) { LoadingStateCollector(fragment).collectLoadingState() }

    internal class LoadingStateCollector(private val fragment: GalleryDetailsFragment) {
        /**
         * The return type is Nothing because collecting this flow ends only by cancellation or an
         * exception.
         */
        suspend fun collectLoadingState(): Nothing = fragment.viewModel.loading.collect(
                LoadingDialogVisibilityCollector(fragment)
        )

        class LoadingDialogVisibilityCollector(private val fragment: GalleryDetailsFragment) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (value) {
                    // A dialog with this tag already in the child manager, such as one restored
                    // after recreation, is left as it is.
                    if (fragment.childFragmentManager.findFragmentByTag("ProcessingDialogFragment") != null) {
                        return
                    }

                    if (fragment.processingDialog == null) {
                        fragment.setupProcessingDialog()
                    }
                    if (fragment.processingDialog?.isAdded == false && fragment.processingDialog?.isVisible == false) {
                        try {
                            fragment.processingDialog?.show(
                                fragment.childFragmentManager,
                                "ProcessingDialogFragment"
                            )
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    fragment.loadStarted = false
                    if (fragment.processingDialog?.isAdded == true || fragment.processingDialog?.fragmentManager != null) {
                        // This dismiss variant does not fail after the fragment has saved its
                        // state.
                        fragment.processingDialog?.dismissAllowingStateLoss()
                    }
                    val dialog = fragment.childFragmentManager.findFragmentByTag("ProcessingDialogFragment") as? ProcessingDialog ?: return
                    // This catches a tagged instance that differs from the fragment's field, which
                    // the dismiss above would not reach.
                    if (dialog != fragment.processingDialog && (dialog.isAdded || dialog.fragmentManager != null)) {
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }
}
