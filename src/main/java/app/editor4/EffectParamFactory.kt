/*
 * Builds a MaskStickerItem from the crop tracker's size and bounds and from the EditorManager
 * scene's size, preview size and scale. The class body adds nothing, and both entry points live in
 * the companion object.
 */
package app.editor4

import android.content.Context
import app.editor2.LayerManager
import app.editor2.EditorManager
import app.geom.IntSize
import app.graphics.overlay.BitmapUtils
import app.sticker.item.MaskStickerItem
import kotlin.math.roundToInt
import layout.CropRegionTracker

/**
 * 特效参数创建
 */
class EffectParamFactory : BaseEditController() {
    companion object {

        @JvmStatic
        fun getLayerItemManager3(): LayerManager {
            // Looks up the layer manager through the app context on each call.
            return EditorManager.getInstance(getAppContext()).layerItemManager
        }
        /**
         * create Effect Param
         */
        @JvmStatic
        fun createEffectParam(context: Context): MaskStickerItem {
            val param = MaskStickerItem(context)
            // displayX and displayY take the crop size's width and height, not a position.
            param.displayX = CropRegionTracker.getInstance().size.width
            param.displayY = CropRegionTracker.getInstance().size.height
            param.width = EditorManager.getInstance(context).containerItem.width
            param.height = EditorManager.getInstance(context).containerItem.height
            param.previewWidth = EditorManager.getInstance(context).containerItem.previewWidth
            param.previewHeight = EditorManager.getInstance(context).containerItem.previewHeight
            // alpha receives the scene's scale value unchanged.
            param.alpha = EditorManager.getInstance(context).containerItem.scale
            val bounds = CropRegionTracker.getInstance().bounds
            // The bounds are rounded to whole pixels before BitmapUtils picks the texture size.
            // For example, 1000.4 x 750.6 becomes 1000 x 751.
            val effectTextureSize = BitmapUtils.computeDownscaledSize(
                IntSize(
                    bounds.width().roundToInt(),
                    bounds.height().roundToInt()
                )
            )
            param.size = effectTextureSize
            return param
        }
    }
}
