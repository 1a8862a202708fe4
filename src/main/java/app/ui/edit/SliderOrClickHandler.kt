/*
 * Runs one callback chosen by kind. Kind 0 treats the value as a slider Float and writes it as the
 * size of BgBlurViewModel's current layer before refreshing the preview. Kind 1 starts a purchase
 * from a ProFragment, and every other kind opens this app's system settings page from
 * MainActivity. Only kind 0 reads the value.
 */
package app.ui.edit

import editbottom.EditFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.edit.viewmodel.BgBlurViewModel
import app.purchase.ui.ProFragment
import com.alnolix.midaza.ui.activity.MainActivity

/**
 * Slider, click and dialog callback shared by several screens; [kind] selects the handler for [target].
 */
class SliderOrClickHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as EditFragment
                // A null value, or a missing current layer, returns before anything is changed or
                // refreshed.
                val progress = (value as Float?) ?: return
                val sliced = progress.toFloat()
                val presenter = BaseBottomFragment.Companion
                val layer = BgBlurViewModel.getCurrentLayer() ?: return
                layer.size = sliced
                presenter.refreshPreview(true)
            }

            1 -> {
                val self = target as ProFragment
                // If no purchase matches the selected product and trial choice, the flow stops
                // before any view model state changes.
                val subsItem = self.purchaseManager.findPurchase(self.selectedProductId, self.trailSelected) ?: return
                self.proViewModel.startPurchase(self.hostActivity, subsItem)
                // The purchase flow is flagged active only after startPurchase has been called.
                self.proViewModel.setPurchaseFlowActive(true)
            }

            else -> {
                val self: Context = target as MainActivity
                // Opens the system settings page of this app
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // Uri.fromParts with the "package" scheme gives a package:<name> URI, which tells
                // the settings screen which app to open.
                intent.data = Uri.fromParts("package", self.getPackageName(), null)
                self.startActivity(intent)
            }
        }
    }
}
