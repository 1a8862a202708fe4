package app.ui.edit

import android.graphics.RectF
import sollelia.CropView

/**
 * Animation step of AIEditExpandFragment's ratio change (as ImageRectUpdater is AiExpandFragment's):
 * both rects go to the expand property, the mask view follows, and the canvas is redrawn.
 */
class RectUpdateHandler(private val owner: AIEditExpandFragment, private val view: CropView) : (RectF, RectF) -> Unit {
    override fun invoke(targetRect: RectF, imageRect: RectF) {
        val property = owner.expandViewModel.editorSession.getExpandProperty()
        property.getExpandRect().set(targetRect)
        property.getPreviewRect().set(imageRect)
        view.syncExpandRect()
        owner.refreshCanvas(true)
    }
}
