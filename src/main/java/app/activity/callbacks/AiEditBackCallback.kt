/*
 * Handles the system back press on the AI edit screen. The press is ignored while the screen is
 * processing, loading or showing the control layout. Otherwise fragments may consume it, and if
 * none does, the view model navigates back and the edit page exits.
 */
package app.activity.callbacks

import androidx.activity.OnBackPressedCallback
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import app.backpress.BackHandlerHelper

class AiEditBackCallback(private val activity: ImageAIEditActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val d = activity
        // Returning here consumes the press, so back does nothing at all during these busy states.
        if (d.isProcessing || d.isLoading || d.binding.layoutControl.isShowing()) {
            return
        }
        if (BackHandlerHelper.handleBackPress(d.supportFragmentManager)) {
            return
        }
        activity.proViewModel.navigateBack()
        activity.exitEditPage()
    }
}
