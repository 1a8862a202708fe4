/*
 * Connects the editor's container state to the removal flow. computeScale turns a display size
 * into a scale measured against a fixed 707×1206 canvas and the container item's scale. loadMask
 * loads the first layer's image into maskBitmap, and release frees it. The companion reads the
 * CropRegionTracker and EditorManager singletons at call time. buildConfig copies their values
 * into a PatchItem, and mapPaths moves crop-local points into container coordinates.
 */
package app.removal

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Size
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import app.navigation.FragmentNavigator
import app.editor2.EditorManager
import app.image.ChecksumUtils
import app.image.ImageUtils
import layout.CropRegionTracker
import app.model2.ItemImageLoader
import app.model2.PatchItem
import app.model2.TextureLayer
import app.container.ContainerMatrixState
import kotlin.math.max
import kotlin.math.min

class ImageRemoveHandler : RemoveHandlerBase() {

    var maskBitmap: Bitmap? = null
    var project: TextureLayer? = null
    /**
     * This is the reference size that computeScale divides the display's short and long sides by.
     */
    private val canvasSize = Size(707, 1206)

    /**
     * The short side is measured against the canvas width and the long side against its height, so
     * 1080×1920 and 1920×1080 give the same result. Example: 1080/707≈1.528 and 1920/1206≈1.592.
     * The smaller value, 1.528, is divided by item.scale, so a scale of 2 gives ≈0.764. If the
     * short side is zero or negative, the method returns 1.0.
     */
    fun computeScale(displayWidth: Int, displayHeight: Int): Float {
        val minSize = min(displayWidth.toDouble(), displayHeight.toDouble()).toInt()
        val maxSize = max(displayWidth.toDouble(), displayHeight.toDouble()).toInt()

        if (minSize > 0) {
            var scaleWidth = minSize.toFloat() / canvasSize.width
            val scaleHeight = maxSize.toFloat() / canvasSize.height
            if (scaleWidth > scaleHeight) {
                scaleWidth = scaleHeight
            }

            val item = CheckUtils.requireEditorManager(AppApplication.appContext, "mContext", AppApplication.appContext, "getInstance(...)").containerItem
            return scaleWidth / item.scale
        }
        return 1.0f
    }

    fun loadMask(): Boolean {
        val item = EditorManager.getInstance(AppApplication.appContext).containerItem
        val textureLayer = item.getFirstLayer()
        // The previous bitmap is recycled before the reload, so any earlier reference to
        // maskBitmap must not be used after this call.
        ImageUtils.recycleBitmap(maskBitmap)

        // project is replaced, and the vignette shown, only when a first layer exists.
        if (textureLayer != null) {
            project = textureLayer
            textureLayer.vignette.visible = true
        }

        // Requires a first layer: the !! throws when getFirstLayer returned null.
        val context = textureLayer!!.context
        val assetPath = textureLayer.assetPath
        val sampleSize = FragmentNavigator.maxSize
        // Both bounds use FragmentNavigator.maxSize, and the return value reports whether the
        // loaded bitmap is valid.
        val itemImage = ItemImageLoader.loadItemImage(sampleSize, sampleSize, context, assetPath, true)
        maskBitmap = itemImage.bitmap
        return ImageUtils.isValid(maskBitmap)
    }

    /** Drops the cached mask bitmap. */
    fun release() {
        ImageUtils.recycleBitmap(maskBitmap)
        // Clearing the field after recycling stops later calls from reading a recycled bitmap.
        maskBitmap = null
    }

    companion object {

        /**
         * Builds a new PatchItem on each call from the current crop tracker size and bounds plus
         * the container item's offset, overlay position and scale. The region sizes go through
         * ChecksumUtils.roundFloatToInt to become integers.
         */
        fun buildConfig(): PatchItem {
            val context = AppApplication.appContext
            val config = PatchItem(context)
            val selectionTracker = CropRegionTracker.getInstance()
            config.width = selectionTracker.getSize().width
            config.height = selectionTracker.getSize().height

            config.offsetX = EditorManager.getInstance(context).containerItem.offsetX
            config.offsetY = EditorManager.getInstance(context).containerItem.offsetY
            config.regionWidth = ChecksumUtils.roundFloatToInt(selectionTracker.bounds.width())
            config.regionHeight = ChecksumUtils.roundFloatToInt(selectionTracker.bounds.height())
            config.overlayX = EditorManager.getInstance(context).containerItem.overlayX
            config.overlayY = EditorManager.getInstance(context).containerItem.overlayY
            config.overlayScale = EditorManager.getInstance(context).containerItem.scale
            return config
        }

        /**
         * Keeps the nesting and order of the input, and an empty path yields an empty list. Each
         * point is shifted by the crop bounds' left and top, then mapped by rectMatrix. Example:
         * point (10,20) with bounds left 100 and top 50 becomes (110,70) before mapping. The
         * bounds and matrix are read for every point.
         */
        fun mapPaths(paths: List<List<PointF>>): ArrayList<ArrayList<PointF>> {
            val result = ArrayList<ArrayList<PointF>>()
            for (path in paths) {
                val mappedPath = ArrayList<PointF>()
                for (point in path) {
                    val px = point.x
                    val py = point.y
                    val bounds = CropRegionTracker.getInstance().bounds
                    val output = FloatArray(2)
                    val input = floatArrayOf(px + bounds.left, py + bounds.top)
                    val matrix = ContainerMatrixState.rectMatrix
                    matrix.mapPoints(output, input)
                    mappedPath.add(PointF(output[0], output[1]))
                }
                result.add(mappedPath)
            }
            return result
        }
    }
}
