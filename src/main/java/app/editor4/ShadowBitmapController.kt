/*
 * Copies brush frames into the current layer's cutout background, choosing the target by brush
 * index. It then tells cutoutViewModel the commit flag.
 */
package app.editor4

import android.graphics.Bitmap
import doodle.BrushMode
import app.edit.viewmodel.CutoutViewModel
import app.image.ImageUtils

/**
 * 阴影效果控制器
 */
class ShadowBitmapController: BaseEditController()  {

    var cutoutViewModel: CutoutViewModel? = null
    var hasShadow = false

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, isPreview: Boolean, isCommit: Boolean) {
        // 校验bitmap是否有效
        if (!ImageUtils.isValid(bitmap)) {
            return
        }
        val layerItem = getCurrentItem() ?: return

        val cutoutProperty = layerItem.background
        val bm = bitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        // Brush index 1 writes the copy to the brush mask bitmap; any other index replaces the
        // preview instead.
        if (cutoutProperty.brush.index == 1) {
            cutoutProperty.brush.maskBitmap = bm
        } else {
            cutoutProperty.preview = bm
        }
        cutoutViewModel?.accept(isCommit)
    }
}
