/*
 * Handles the preview dialog on the image edit screen in the same way as ApplyMidazaCallback, but
 * it logs no analytics event. It refreshes layers after hiding items only while the save fragment
 * is absent.
 */
package app.activity.callbacks

import android.os.Bundle
import graphics.item.BaseItem
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.navigation.FragmentNavigator
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.purchase.ui.PermissionUtils
import midaza.bodyeditor.faceapp.R
import app.dialog4.PreviewDialog

class EditPreviewCallback(private val activity: ImageEditActivity) : PreviewDialog.PreviewListener {

    override fun onPreviewClick() {
        // The pro page opens with its source tagged as LayerPreviewMidazaPro under Key_Pro_From.
        val data = Bundle().apply { putString("Key_Pro_From", "LayerPreviewMidazaPro") }
        val d = activity
        // The pro activity class is cast to Class<Any?> to fit navigateWithAnimation, which also
        // takes the tagged Bundle and four animation resources in the order shown.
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
        // When an ImageSaveFragment is found, the items are still hidden but the layer list is not
        // refreshed.
        if (FragmentNavigator.findFragment(d, ImageSaveFragment::class.java) == null) {
            d.getEditViewModel().refreshLayers()
        }
    }
}
