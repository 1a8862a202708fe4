/*
 * Copies the image rectangle it receives into the expand controller's layout info, then redraws
 * the editor canvas.
 */
package app.ui.edit

import android.graphics.RectF

class ImageRectListener(private val editor: AIEditExpandFragment) : Function2<RectF, RectF, kotlin.Unit?> {

    override fun invoke(rect: RectF, imageRect: RectF) {
        editor.expandViewModel.expandController.getLayoutInfo().getImageRect().set(imageRect)
        editor.refreshCanvas(true)
    }
}
