/*
 * Pushes a crop rectangle into the edit view model's image settings, then passes the target size
 * and the activity's bottom offset to the canvas controller's base render.
 */
package app.activity.callbacks

import android.graphics.RectF
import app.geom.IntSize
import com.alnolix.midaza.ui.activity.ImageEditActivity

class ApplyCropRectTask(
    val activity: ImageEditActivity,
    val rect: RectF?,
    val params: IntSize?
) : () -> Unit {
    override fun invoke() {
        val editViewModel = activity.editViewModel
        // rect must be non-null here; a null rect throws before anything is changed.
        val cropRect = rect!!
        val photoItem = editViewModel.imageSettings
        if (photoItem != null) {
            photoItem.setSrcRect(cropRect)
        }
        val canvasController = activity.canvasController
        if (canvasController != null) {
            // The offset is truncated, so 12.7 becomes 12.
            val bottomOffset = activity.canvasBottomOffset.toInt()
            // With no base render the crop stays applied, but size and offset are left as they
            // were.
            val canvasState = canvasController.baseRender ?: return
            canvasState.targetSize = params
            canvasState.bottomOffset = bottomOffset
        }
    }
}
