package app.activity.callbacks

import com.android.billingclient.api.k0_2
import com.alnolix.midaza.ui.activity.ImageEditActivity
import analytics.EventLogger
import app.purchase.ui.PermissionUtils
import midaza.bodyeditor.faceapp.R
import app.dialog4.PreviewDialog

class ApplyMidazaCallback(private val activity: ImageEditActivity) : PreviewDialog.PreviewListener {

    override fun onPreviewClick() {
        val data = k0_2.a("Key_Pro_From", "LayerPreviewMidazaPro")
        val d = activity
        d.getNavigationViewModel().navigateWithAnimation(
            PermissionUtils.resolveFragmentClass(data) as Class<*>,
            data,
            R.anim.slide_bottom_in_delay,
            R.anim.anim_default,
            R.anim.anim_default,
            R.anim.slide_bottom_out
        )
    }

    override fun onItemsSelected(items: ArrayList<*>) {
        val d = activity
        ImageEditActivity.applyHideItems(d, items)
        // Unlike the other preview callback, layers are always refreshed here.
        d.getEditViewModel().refreshLayers()
        val stringExtra = d.intent.getStringExtra("key.Midaza.menu")
        // The event is logged only when the launch intent carries a non-empty menu name, which
        // forms the event name.
        if (stringExtra != null && stringExtra.isNotEmpty()) {
            EventLogger.logContent(d, "InPhoto_$stringExtra", "ApplyMidaza")
        }
    }
}
