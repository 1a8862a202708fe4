/*
 * Copies each valid brush frame into the current layer's cutout preview and reports commit or
 * preview to cutoutBackgroundViewModel.
 */
package app.editor4

import android.graphics.Bitmap
import doodle.BrushMode
import app.edit.viewmodel.CutoutBackgroundViewModel
import app.image.ImageUtils

/**
 * 蒙层效果控制器
 */
class MaskBitmapController: BaseEditController()  {

    var cutoutBackgroundViewModel: CutoutBackgroundViewModel? = null

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, isPreview: Boolean, isCommit: Boolean) {
        //校验bitmap是否有效
        if (!ImageUtils.isValid(bitmap)) {
            return
        }
        val layerItem = getCurrentItem() ?: return

        val cutoutProperty = layerItem.background
        // An invalid frame or a missing layer both return before the view model is called.
        cutoutProperty.preview = bitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        cutoutBackgroundViewModel?.accept(isCommit)
    }
}
