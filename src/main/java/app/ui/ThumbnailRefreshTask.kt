package app.ui

import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import android.view.View
import com.alnolix.midaza.databinding.FragmentImageSaveBinding

/**
 * Reapplies the thumbnail corner radius, redraws the thumbnail and resets the view's layer type.
 */
class ThumbnailRefreshTask(
    private val controller: ImageSaveFragment,
    private val view: View
) : Runnable {
    override fun run() {
        // All four corners get the same thumbnailRadius. If thumbnailDrawable is null, this is
        // skipped, but the redraw and layer reset still run.
        controller.thumbnailDrawable?.setCornerRadii(
            controller.thumbnailRadius,
            controller.thumbnailRadius, controller.thumbnailRadius, controller.thumbnailRadius
        )
        controller.binding!!.ivThumbnai.invalidate()
        // Resets the layer type after the redraw. binding!! above throws if the view was destroyed
        // before this ran.
        view.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
