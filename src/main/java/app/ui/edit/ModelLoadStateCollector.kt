/*
 * Collects the body view model's load-state flow and turns each state into UI on
 * BodyAdjustFragment. When menu item 6002 or 6003 is selected, a state shows progress, loads body
 * data once loaded, or shows a styled retry dialog on failure. For any other selection, a loaded
 * state starts detection when the fragment's loadState is ModelState.None. States that arrive
 * after the fragment is detached or the view model is released are dropped.
 */
package app.ui.edit

import android.app.Dialog
import androidx.core.content.ContextCompat as ContextColors
import app.edit.viewmodel.DetectProcessorCoroutine
import app.makeup.state.ModelLoadStatus.LoadState
import app.model.ModelState
import geometry.GeometryUtils
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import midaza.bodyeditor.faceapp.R
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

object ModelLoadStateCollector {

    /**
     * Suspends for as long as the flow is collected, handing each value to a LoadStateEmitter.
     */
    suspend fun subscribe(fragment: BodyAdjustFragment) {
        val host = fragment
        val loadStateFlow = host.bodyViewModel.loadStateFlow
        loadStateFlow.collect(LoadStateEmitter(host))
    }

    class LoadStateEmitter(private val fragment: BodyAdjustFragment) : FlowCollector<LoadState?> {

        override suspend fun emit(value: LoadState?) {
            val state = value ?: return
            val loaded = state.result
            val host = fragment
            if (!host.isAdded || host.bodyViewModel.isReleased) {
                return
            }
            // sliderState is stored before the menu check, so every non-null state accepted here
            // is recorded.
            host.sliderState = state
            val menuItem = host.selectedMenuItem
            if (menuItem != null) {
                val menuId = menuItem.id
                // menu items 6002 and 6003 show load progress and a retry dialog
                if (menuId == 6002 || menuId == 6003) {
                    if (state.loading) {
                        host.updateProgress(state.progress)
                        return
                    }
                    if (loaded) {
                        host.dismissProgressSheet()
                        host.loadBodyData()
                        return
                    }
                    val dialog: Dialog? = host.retryDialog
                    // A retry dialog already on screen is left alone, so repeated failure states
                    // do not show it again.
                    if (dialog != null && dialog.isShowing) {
                        return
                    }
                    host.dismissProgressSheet()
                    val retryDialog = host.retryDialog
                    if (retryDialog != null) {
                        val firstButton: DialogActionButton = GeometryUtils.getActionButton(retryDialog, 1)
                        val secondButton: DialogActionButton = GeometryUtils.getActionButton(retryDialog, 2)
                        val secondContext = retryDialog.context
                        secondButton.updateTextColor(ContextColors.getColor(secondContext, R.color.dialog_btn_black))
                        val firstContext = retryDialog.context
                        firstButton.updateTextColor(ContextColors.getColor(firstContext, R.color.dialog_btn_black))
                        // Style 1 is Typeface.BOLD, so the first button's text becomes bold.
                        firstButton.setTypeface(firstButton.getTypeface(), 1)
                        retryDialog.show()
                    }
                    // A failure in these menus returns even when there is no dialog, so it never
                    // reaches the detection launch below.
                    return
                }
            }
            if (loaded && host.loadState == ModelState.None) {
                val viewModel = host.bodyViewModel
                // Launched in viewModelScope, so detection is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch(block = DetectProcessorCoroutine(viewModel))
            }
        }
    }
}
