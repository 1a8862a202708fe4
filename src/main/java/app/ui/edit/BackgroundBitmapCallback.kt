/*
 * Takes a loaded background bitmap and writes it to the first layer of the shared container. It
 * then refreshes adapter row 0, applies the event path in the view model, clears the pattern
 * selection and closes the panel. At cutout level Level2 it only copies the layer's stored image
 * path into the adapter.
 */
package app.ui.edit

import android.graphics.Bitmap
import androidx.core.util.Consumer
import app.events.model.BackgroundEvent
import com.alnolix.midaza.utils.normal.ContainerHelper
import app.itemtype.EditLevel
class BackgroundBitmapCallback(val fragment: CutoutPatternFragment, val event: BackgroundEvent) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        val path = event.path
        val f = fragment
        // Drops the result if the fragment is no longer attached or there is no first layer to
        // write into.
        if (!f.isAdded || f.isRemoving || f.isDetached || ContainerHelper.getContainerItem2().getFirstLayer() == null) {
            return
        }
        if (f.getViewModel().cutoutLevel == EditLevel.Level2) {
            val newPath = ContainerHelper.getContainerItem2().getFirstLayer().background.background.imagePath
            f.itemAdapter.imagePath = newPath ?: ""
            f.itemAdapter.notifyItemChanged(0)
            return
        }
        ContainerHelper.getContainerItem2().getFirstLayer().background.background.bitmap = bitmap
        f.itemAdapter.imagePath = path ?: ""
        f.itemAdapter.notifyItemChanged(0)
        f.getViewModel().applyImagePath(path, true)
        f.patternAdapter.updateSelectedPosition(-1)
        f.closePanelIfOpen()
    }
}
