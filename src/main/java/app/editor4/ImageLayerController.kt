/*
 * Builds a new sticker layer from an image file described by a bottom-item node, placing it either
 * fresh on the canvas or to match a previous layer. Decoding comes first, and a failed or invalid
 * decode returns null before any layer exists. The layer then takes its sizes from the crop
 * tracker and the editor's container item, its scale and transform from last when given, and its
 * labels from the node. The decoded bitmap is only measured and is never attached to the layer
 * here, and it is recycled before returning.
 */
package app.editor4

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.ArrayMap
import app.collage.BottomItemNodeEffect
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.events.EventBus
import app.geom.IntSize
import app.image.CacheFolderUtils
import app.image.ImageUtils
import app.model2.StickerItem
import app.sticker.bitmap.EmojiBitmapHelper
import com.alnolix.midaza.utils.CommonUtils
import graphics.item.BaseItem
import graphics.item.PhotoItem
import gpu.BitmapLoader
import layout.CropRegionTracker

class ImageLayerController : BaseEditController() {
    val utils: CommonUtils = CommonUtils
    fun refreshView() {
        EventLogger.refresh(true, EventBus.getInstance())
    }

    fun createImageLayer(
        context: Context,
        data: BottomItemNodeEffect,
        last: StickerItem?
    ): StickerItem? {
        val imagePath: String? = data.rootPath2.value as String?
        val parsedUri: Uri = CacheFolderUtils.pathToUri(imagePath)!!
        // The node's intensity becomes the layer's layerIndex below.
        val resourceId: Int = data.intensity

        var layer: StickerItem? = null
        var bitmap: Bitmap?
        try {
            val cache: ArrayMap<String, Bitmap> = EmojiBitmapHelper.bitmapCache
            bitmap = BitmapLoader.decode(1, 750, context, parsedUri.getPath(), true)
            if (!ImageUtils.isValid(bitmap)) {
                bitmap = null
            }
        } catch (exception: Exception) {
            bitmap = null
        }

        if (!ImageUtils.isValid(bitmap)) {
            return null
        }

        val canvasSize: IntSize = CropRegionTracker.getInstance().getSize()
        val containerItem: PhotoItem = EditorManager.getInstance(context).getContainerItem()
        val bitmapValid: Boolean = ImageUtils.isValid(bitmap)

        // An invalid bitmap has already returned, so at this point a layer is always created.
        if (bitmapValid) {
            layer = StickerItem(context)
            // The display size comes from the crop region, while width, height, offsets and alpha
            // come from the container item, with alpha taking the container's scale value.
            layer.displayX = canvasSize.width
            layer.displayY = canvasSize.height
            layer.width = containerItem.width
            layer.height = containerItem.height
            layer.offsetX = containerItem.pivotX
            layer.offsetY = containerItem.pivotY
            layer.alpha = containerItem.scale
            layer.layerIndex = resourceId
        }

        if (layer != null) {
            layer.assetName = parsedUri.toString()
            if (ImageUtils.isValid(bitmap)) {
                // baseWidth and baseHeight are the bitmap's pixel size, and they feed fitScale and
                // the centring translate below.
                layer.baseWidth = bitmap!!.getWidth().toFloat()
                layer.baseHeight = bitmap.getHeight().toFloat()
                layer.pinned = true

                // If the previous layer has the same size, its scale is copied. Otherwise its zoom
                // relative to its own fit is applied to this layer's fit. Example: last.fitScale
                // 0.5 and last.scale 1.0 (twice its fit) with this fitScale 0.25 gives 0.25 * 1.0
                // / 0.5 = 0.5, also twice its fit.
                if (last != null) {
                    if (layer.isSameSize(last)) {
                        layer.scale = last.scale
                    } else {
                        layer.scale = layer.fitScale() * last.scale / last.fitScale()
                    }
                } else {
                    layer.scale = layer.fitScale()
                }

                // The matrix is rebuilt from identity so no earlier state leaks into the
                // placement. Steps are post-concatenated in the order translate, scale, then an
                // optional rotate.
                layer.transform.reset()

                if (last == null) {
                    // With no previous layer, the image is centred in the container and scaled
                    // about the container's centre. Example: width 1000 and baseWidth 600 shift x
                    // by 200, then scale about x = 500.
                    layer.transform.postTranslate(
                        (layer.width - layer.baseWidth) / 2.0f,
                        (layer.height - layer.baseHeight) / 2.0f
                    )
                    layer.transform.postScale(
                        layer.scale,
                        layer.scale,
                        layer.width / 2.0f,
                        layer.height / 2.0f
                    )
                } else {
                    // With a previous layer, the image centre lands on last's destination centre
                    // moved by this layer's offsets, and scaling uses that same point.
                    layer.transform.postTranslate(
                        last.getDstCenterX() - layer.baseWidth / 2.0f + layer.offsetX,
                        last.getDstCenterY() - layer.baseHeight / 2.0f + layer.offsetY
                    )
                    layer.transform.postScale(
                        layer.scale,
                        layer.scale,
                        last.getDstCenterX() + layer.offsetX,
                        last.getDstCenterY() + layer.offsetY
                    )

                    // Rotation carries over only when the sizes match, so a replacement of a
                    // different size starts unrotated.
                    val rotation: Float = if (layer.isSameSize(last)) last.getDstRotation() else 0.0f
                    if (rotation != 0.0f) {
                        layer.transform.postRotate(
                            last.getDstRotation(),
                            last.getDstCenterX(),
                            last.getDstCenterY()
                        )
                    }
                }
                // Called only after every transform step, so it sees the final matrix.
                layer.updateCornerPoints()
            }

            // These labels are copied from the node whether or not the transform branch ran.
            layer.locked3 = data.isMarkedFavorite()
            layer.tag = data.itemFeature
            layer.label = data.itemName
            layer.category = data.groupFeature
        }

        // Reached only on the success path, so the layer must not depend on these pixels
        // afterwards.
        ImageUtils.recycleBitmap(bitmap)
        return layer
    }

    companion object {
        /**
         * Resolved on each access through the application context rather than stored.
         */
        val layerItemManager4: LayerManager
            get() {
                return EditorManager.getInstance(BaseEditController.Companion.getAppContext()).getLayerItemManager()
            }

        /**
         * Returns the selected item only when it is a StickerItem, otherwise null.
         */
        val selectedLayer: StickerItem?
            get() {
                val item: BaseItem? = layerItemManager4.findSelectedItem()
                if (item != null && item is StickerItem) {
                    return item
                }
                return null
            }
    }
}
