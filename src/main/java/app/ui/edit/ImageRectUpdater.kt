/*
 * Copies the new expand and preview rects into the session's expand property, syncs the crop view
 * to them, then posts a loading state.
 */
package app.ui.edit

import android.graphics.RectF
import sollelia.CropView

class ImageRectUpdater(val owner: AiExpandFragment, val view: CropView) : (RectF, RectF) -> Unit {
    override fun invoke(targetRect: RectF, imageRect: RectF) {
        owner.expandViewModel.editorSession.getExpandProperty().getExpandRect().set(targetRect)
        owner.expandViewModel.editorSession.getExpandProperty().getPreviewRect().set(imageRect)
        view.syncExpandRect()
        owner.postLoadingState(true)
    }
}
