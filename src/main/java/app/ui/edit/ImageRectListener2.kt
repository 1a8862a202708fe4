/*
 * Copies the new rect into the expand preview rect, ignoring the previous rect, then refreshes the
 * fragment's expand state.
 */
package app.ui.edit

import android.graphics.RectF

internal class ImageRectListener2(
    private val fragment: AiExpandFragment
) : Function2<RectF, RectF, Unit> {
    override fun invoke(previous: RectF, current: RectF) {
        fragment.expandViewModel.editorSession.getExpandProperty().getPreviewRect().set(current)
        fragment.refreshExpandState(true)
    }
}
