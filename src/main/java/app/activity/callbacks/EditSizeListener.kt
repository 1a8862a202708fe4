/*
 * Propagates a new edit view size. The size is stored in the shared FaceEngine, and then the
 * activity recalculates its canvas container using the aspect ratio of the editor's container
 * item.
 */
package app.activity.callbacks

import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.geom.IntSize
import layout.ViewSizeTracker
import app.edit2.FaceEngine

class EditSizeListener(private val activity: ImageEditActivity) : ViewSizeTracker.SizeListener {

    override fun onSizeChanged(width: Int, height: Int) {
        val scene = FaceEngine.getInstance()
        // viewSize is replaced only on a real change, so a second 1080x1920 callback keeps the
        // existing IntSize.
        if (scene.viewSize.width != width || scene.viewSize.height != height) {
            scene.viewSize = IntSize(width, height)
        }
        val context = AppApplication.appContext
        val g = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        // Recalculation runs on every callback, even when the size did not change.
        activity.recalculateCanvasContainer(
            true, width, height, g.getAspect(), true, true
        )
    }
}
