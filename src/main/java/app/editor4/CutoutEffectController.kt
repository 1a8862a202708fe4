/*
 * Takes brush output frames into the current layer's cutout preview and tracks whether the user is
 * touching to see the original. drawFrame stores a copy of each valid bitmap and tells viewModel
 * whether the frame was a commit. onTouchOriginal forwards only changes of touch state to the
 * compare helper.
 */
package app.editor4

import android.graphics.Bitmap
import doodle.BrushMode
import androidx.core.util.Consumer
import app.editor.GraphicsItemCompareHelper
import app.image.ImageUtils
import app.imagefilter.LogUtil
import logging.Logger2

/**
 * 抠图特效控制器
 */
class CutoutEffectController : BaseEditController() {

    var viewModel: Consumer<Boolean>? = null
    /**
     * Last touch state sent on; onTouchOriginal uses it to drop repeated calls with the same
     * value.
     */
    var touchedOriginal = false

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, isPreview: Boolean, isCommit: Boolean) {
        // 校验bitmap是否有效
        if (!ImageUtils.isValid(bitmap)) {
            return
        }
        val layerItem = getCurrentItem() ?: return

        val cutoutProperty = layerItem.background
        // A new mutable ARGB_8888 copy is stored, so the preview does not share the caller's
        // bitmap object.
        cutoutProperty.preview = bitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        viewModel?.accept(isCommit)
    }

    /**
     * 触摸原图回调
     * @param isOriginalTouch 是否触摸原图
     */
    fun onTouchOriginal(isOriginalTouch: Boolean) {
        if (touchedOriginal == isOriginalTouch) {
            Logger2.log("CutoutEffectController", "onTouchOriginal: $isOriginalTouch skip------ ")
            return
        }
        LogUtil.logFlag("onTouchOriginal: ", "CutoutEffectController", isOriginalTouch)
        touchedOriginal = isOriginalTouch
        GraphicsItemCompareHelper.getInstance().setGridVisibility(getContainerItem4(), isOriginalTouch)
    }

    /** Asks the preview for a full redraw. */
    fun requestRender() = app.editor.EventLogger.requestRender()

    /**
     * 重置抠图
     */
    fun resetCutout() {
        // Marks the scene not ready before handing the render-cache reset task to undoCallback.
        getContainerItem4().ready = false
        undoCallback.invoke(ResetRenderCacheTask())
    }
}
