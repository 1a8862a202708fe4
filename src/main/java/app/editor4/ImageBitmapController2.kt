/*
 * Puts brush frames into the selected mask sticker and posts a redraw event for every valid frame.
 * It passes the bitmap to captureViewModel only on commit.
 */
package app.editor4

import android.graphics.Bitmap
import doodle.BrushMode
import app.edit.viewmodel.BitmapCaptureViewModel
import app.editor.EventLogger
import app.editor2.EditorManager
import app.events.EventBus
import app.image.ImageUtils
import app.sticker.item.MaskStickerItem

/**
 * 涂抹效果控制器
 */
class ImageBitmapController2 : BaseEditController() {

    var captureViewModel: BitmapCaptureViewModel? = null

    companion object {
        @JvmStatic
        fun getStickerItem(): MaskStickerItem? {
            // Returns null when nothing is selected or when the selection is not a
            // MaskStickerItem.
            val item =
                EditorManager.getInstance(getAppContext()).layerItemManager.findSelectedItem() ?: return null
            if (item is MaskStickerItem) {
                return item
            }
            return null
        }
    }

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, isPreview: Boolean, isCommit: Boolean) {
        // 校验bitmap是否有效
        if (!ImageUtils.isValid(bitmap)) {
            return
        }

        //更新影像
        getStickerItem()?.let { item ->
            item.setMaskBitmap(bitmap)
        }
        // Posted for every valid frame, even when no mask sticker is selected.
        EventLogger.post(true, EventBus.getInstance())
        if (isCommit) {
            // Unlike the other brush controllers, this view model gets the bitmap itself rather
            // than the commit flag.
            captureViewModel?.accept(bitmap)
        }
    }
}
