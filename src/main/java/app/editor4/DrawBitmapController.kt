/*
 * Copies each valid brush frame into the current layer's blur brushBitmap and tells
 * bgBlurViewModel whether it was a commit.
 */
package app.editor4

import android.graphics.Bitmap
import doodle.BrushMode
import app.edit.viewmodel.BgBlurViewModel
import app.image.ImageUtils

/**
 * 涂抹效果控制器
 */
class DrawBitmapController : BaseEditController() {

    var bgBlurViewModel: BgBlurViewModel? = null

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, isPreview: Boolean, isCommit: Boolean) {
        // 校验bitmap是否有效
        if (!ImageUtils.isValid(bitmap)) {
            return
        }
        // Without a current layer, the frame is dropped and the view model is not told.
        val layerItem = getCurrentItem() ?: return
        val blurProperty = layerItem.blur
        blurProperty.brushBitmap = bitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        bgBlurViewModel?.accept(isCommit)
    }
}
