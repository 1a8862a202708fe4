/*
 * Responds to crop region changes on the image edit screen. Every change queues a task that
 * applies the rect and size. When updateLayout is set, it also resizes the GL touch bounds and the
 * touch control view. With saveContainer it transforms the container item. It then pushes the
 * region back into CropRegionTracker and sizes every mask sticker to a downscaled copy of the
 * tracker's bounds.
 */
package app.activity.callbacks

import android.graphics.RectF
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.editor2.EditorManager
import app.geom.IntSize
import layout.CropRegionTracker
import app.executor.DeferredTaskQueue
import app.image.ChecksumUtils
import app.editor3.LayerItemUtil
import app.imageedit.BaseImageEditActivity.Companion as CanvasTransformUtils
import app.graphics.overlay.BitmapUtils
import app.sticker.item.MaskStickerItem

class TouchRectCallback(
    updateLayout: Boolean, activity: ImageEditActivity,
    saveContainer: Boolean, refreshGesture: Boolean
) : CropRegionTracker.RegionListener {

    private val updateLayout = updateLayout
    private val activity = activity
    private val saveContainer = saveContainer
    /**
     * Passed as the third argument to CropRegionTracker.updateRegion.
     */
    private val refreshGesture = refreshGesture

    override fun onRegionChanged(rect: RectF?, size: IntSize?) {
        // The crop task is queued on every call, even when updateLayout is false or rect and size
        // are null.
        DeferredTaskQueue.getInstance().runOrQueue(ApplyCropRectTask(activity, rect, size))

        if (this.updateLayout) {
            // With updateLayout true, rect and size must be non-null, or the !! throws.
            GLTouchManager.getInstance().updateViewBounds(rect!!, size!!)
            // For example, a 1080x1350 region gives the touch control view layout params of 1080
            // by 1350 px. Reassigning layoutParams requests a new layout.
            val layoutParams = activity.binding.touchControlView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = size.width
            layoutParams.height = size.height
            activity.binding.touchControlView.layoutParams = layoutParams

            if (saveContainer) {
                val context = AppApplication.appContext
                val g = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                CanvasTransformUtils.applyRectTransform(rect, size, g)
            }
            activity.getEditViewModel()
            // The tracker is updated before its bounds are read below.
            CropRegionTracker.getInstance()
                .updateRegion(size, rect, refreshGesture)

            // Mask stickers are resized only while the editor has a current image.
            if (EditorManager.getInstance(LayerItemUtil.context).currentImage() != null) {
                val imageItems = EditorManager.getInstance(LayerItemUtil.context).getItems()
                val bounds = CropRegionTracker.getInstance().bounds
                // Bounds are rounded to whole pixels before downscaling; for example, 1079.6 by
                // 1349.4 becomes 1080 by 1349.
                val computedSize = BitmapUtils.computeDownscaledSize(
                    IntSize(
                        ChecksumUtils.roundFloatToInt(bounds.width()),
                        ChecksumUtils.roundFloatToInt(bounds.height())
                    )
                )
                for (baseItem in imageItems) {
                    // Only MaskStickerItem layers receive the new size; other items keep theirs.
                    if (baseItem is MaskStickerItem) {
                        baseItem.size = computedSize
                    }
                }
            }
        }
    }
}
