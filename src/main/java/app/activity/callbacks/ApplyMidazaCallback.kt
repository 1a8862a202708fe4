/*
 * Handles the preview dialog on the image edit screen. A preview click opens the pro page sliding
 * in from the bottom. A selection hides the chosen items, refreshes the layer list and logs the
 * menu that launched the screen.
 */
package app.activity.callbacks

import android.os.Bundle
import graphics.item.BaseItem
import com.alnolix.midaza.ui.activity.ImageEditActivity
import analytics.EventLogger
import app.purchase.ui.PermissionUtils
import midaza.bodyeditor.faceapp.R
import app.dialog4.PreviewDialog

class ApplyMidazaCallback(private val activity: ImageEditActivity) : PreviewDialog.PreviewListener {

    override fun onPreviewClick() {
        // The same Bundle both chooses the pro activity class and travels as the navigation
        // argument.
        val data = Bundle().apply { putString("Key_Pro_From", "LayerPreviewMidazaPro") }
        val d = activity
        d.getNavigationViewModel().navigateWithAnimation(
            PermissionUtils.getProActivity(data) as Class<Any?>,
            data,
            R.anim.slide_bottom_in_delay,
            R.anim.anim_default,
            R.anim.anim_default,
            R.anim.slide_bottom_out
        )
    }

    override fun onItemsSelected(items: ArrayList<BaseItem>) {
        val d = activity
        ImageEditActivity.applyHideItems(d, items)
        d.getEditViewModel().refreshLayers()
        val stringExtra = d.intent.getStringExtra("key.Midaza.menu")
        // Logging happens only when the launching intent carried a non-empty key.Midaza.menu
        // extra; for example, a value of Slim logs the event InPhoto_Slim with the content
        // ApplyMidaza.
        if (stringExtra != null && stringExtra.isNotEmpty()) {
            EventLogger.logContent(d, "InPhoto_$stringExtra", "ApplyMidaza")
        }
    }
}
